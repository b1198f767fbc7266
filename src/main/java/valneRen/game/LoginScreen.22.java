package valneRen.game;

import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.data.AccountSettings;
import valneRen.game.channel.ChannelOrderOpener;
import valneRen.game.comUI.ComListPanel;

public class LoginScreen {
   static final byte STATE_BIND_WAIT = 13;
   public static byte screenState;
   static String[] menuLabelKeys;
   public static byte currentPage;
   static int lastErrorCode;
   static int columnGap;
   static final byte STATE_ACCOUNT = 1;
   static final byte KEY_MENU = 2;
   static final byte STATE_GUEST = 4;
   static final byte STATE_FIND_PASSWORD = 5;
   static final byte STATE_CHANGE_PASSWORD = 6;
   static int hintTimer;
   static short[] coordsBuffer;
   static int loginTimer;
   static int confirmMode;
   static final byte BUTTON_ROW_COUNT = 4;
   static final byte STATE_NETWORK_WAIT = 6;
   static final byte STATE_SERVER_SELECT = 7;
   static boolean loginInProgress;
   static String[] areaNames;
   static String[] categoryNames;
   static String[] recentNames;
   static long[] countryKeys;
   public static final byte KEY_SELECT = 11;
   public static boolean busy2;
   public static byte nextState2;
   static final byte LAYOUT_MODE = 2;
   static boolean loginInProgress2 = false;
   static String comListHelpKey = "comlisthelp";
   static String infoPanelKey = "infopanelbegin";
   static String pendingMessage = "";
   static boolean rememberPassword = true;
   static boolean allowGuest = true;
   static boolean autoLogin2 = false;
   public static String[] inputValues = new String[]{"", ""};
   static String countryChooseLabel = "lablecountrychoose";
   static String[] passwordFieldValues = new String[]{"", "", "", ""};
   public static String accountName2 = "";
   static long selectedRegionId = 1L;

   /**
    * Per-frame input handler for the login flow, dispatched on nextState2. Returns -1 while the
    * flow stays on this screen; any other value is a result passed up to the caller.
    */
   static int processState2() {
      int result = 0;
      boolean toggledOn = true;
      // While a dialog is up it owns input: every frame returns -1 and no page state below runs
      // until the dialog yields a result.
      if (DialogHelper.visible) {
         if (DialogHelper.getResult() >= 0) {
            // A dialog that reports a server error on the login page, once category names are
            // loaded, skips straight to the role page in mode 3 instead of staying on login.
            if (nextState2 == 1 && DialogHelper.getMessage().equals(valneRen.data.MultiLangText.getText(1619, "di_\u63d0\u793a\u670d\u5f02\u91cd\u8bd5", null)) && categoryNames != null) {
               enterRolePage();
               setMode2((byte)3);
               screenState = 5;
               valneRen.game.channel.ChannelOrderOpener.networkTimeout = false;
            }

            DialogHelper.setWaiting(false);
         }

         return -1;
      } else if (nextState2 == 9) {
         if (updateLogoScreen() == 0) {
            initLoginLayout2();
            nextState2 = 1;
            return -1;
         } else {
            return -1;
         }
      } else {
         if (nextState2 == 1) {
            // Channels with their own login UI use the channel login flow
            if (GameConfig.getMotherId().startsWith("tencent")
               || GameConfig.getMotherId().startsWith("XUCZB")
               || GameConfig.getMotherId().startsWith("Nine1")
               || GameConfig.getMotherId().startsWith("duoku")
               || GameConfig.getMotherId().startsWith("Xrenren") && GameConfig.getOs().equals("android")
               || GameConfig.getMotherId().startsWith("appstoreTX")
               || GameConfig.getMotherId().startsWith("nine1IOS")
               || GameConfig.getChannelId().startsWith("appstoreUCZBIOS")
               || GameConfig.getChannelId().startsWith("TongbutuiIOS")
               || GameConfig.getChannelId().startsWith("PPzhushouIOS")
               || GameConfig.getMotherId().startsWith("tiantian")
               || GameConfig.getChannelId().startsWith("appstoreAppFame")
               || GameConfig.getMotherId().startsWith("txdt")
               || GameConfig.getChannelId().startsWith("msdk")
               || GameConfig.getMotherId().startsWith("Qzone")
               || GameConfig.getMotherId().startsWith("m360")
               || GameConfig.getMotherId().startsWith("rx360")
               || GameConfig.getMotherId().startsWith("sogou")
               || GameConfig.getMotherId().startsWith("djgame")
               || GameConfig.getMotherId().startsWith("lenovo")
               || GameConfig.getChannelId().startsWith("facebookios")
               || GameConfig.getMotherId().startsWith("pps")
               || GameConfig.getMotherId().startsWith("rxbaoruan")
               || GameConfig.getChannelId().startsWith("facebookFlash") && GameConfig.getMotherId().equals("g139")
               || GameConfig.getMotherId().startsWith("chinashouyou")
               || GameConfig.getMotherId().startsWith("zhihuiyun")
               || GameConfig.getMotherId().startsWith("xiaomi")
               || GameConfig.getMotherId().startsWith("youxitang")
               || GameConfig.getMotherId().startsWith("dangleY")) {
               result = updateChannelLogin();
            } else {
               // The standard login screen uses result 9 to flip allowGuest and swallows it;
               // result 9 from the channel login is not swallowed and falls through to the suffix
               // list below.
               result = updateLoginScreen();
               if (result == 9) {
                  allowGuest = !allowGuest;
                  result = -1;
               }
            }

            // With flag 262144 set, input mode 1 forces result 8 regardless of what the page
            // returned, and the flags are cleared so this fires once.
            if (RegistryStore.hasFlag(262144)) {
               if (InputState.getInputMode() == 1) {
                  result = 8;
               }

               RegistryStore.clearFlags();
            }

            if (result == 2) {
               // Toggles rememberPassword; toggledOn is always true here, so this is a plain
               // negation.
               rememberPassword = rememberPassword ? false : toggledOn;
               return -1;
            } else if (result == 6) {
               // Channels whose id starts with "foreign" get no help page; the result is consumed
               // anyway.
               if (!GameConfig.getChannelId().startsWith("foreign")) {
                  busy2 = true;
                  nextState2 = 6;
                  initHelpLayout();
               }

               return -1;
            } else if (result == 7) {
               screenState = 10;
               openSettings();
               return -1;
            } else if (result == 9) {
               busy2 = false;
               nextState2 = 7;
               initSuffixList();
               return -1;
            } else {
               return result;
            }
         } else if (nextState2 == 2) {
            if (UiTheme.update() == 0) {
               nextState2 = 1;
               startLogin();
               return -1;
            } else {
               return -1;
            }
         } else if (nextState2 == 3) {
            if (UiTheme.update() == 0) {
               nextState2 = 6;
               initHelpLayout();
               return -1;
            } else {
               return -1;
            }
         } else if (nextState2 == 4) {
            result = pollAction();
            // Results 0 to 3 keep the action page open; only 4 returns to login, anything else is
            // ignored.
            if (result != 0 && result != 1 && result != 2 && result != 3) {
               if (result == 4) {
                  nextState2 = 1;
                  startLogin();
                  return -1;
               } else {
                  return -1;
               }
            } else {
               return -1;
            }
         } else if (nextState2 == 5) {
            result = DialogHelper.getResult();
            if (result == 0) {
               GameLifecycle.onConfirm();
               return -1;
            } else if (result == 1) {
               nextState2 = 1;
               startLogin();
               return -1;
            } else {
               return -1;
            }
         } else if (nextState2 == 6) {
            result = findHelpPageIndex();
            if (result == 0) {
               nextState2 = 1;
               startLogin();
               return -1;
            } else if (result == 1) {
               nextState2 = 3;
               String gameboxName = valneRen.data.MultiLangText.getText(1407, "di_gamebox", null);
               String hotlineLabel = valneRen.data.MultiLangText.getText(1551, "di_\u5ba2\u670d\u7535\u8bdd", null);
               String contactText;
               // Customer service contact text depends on the channel
               if (GameConfig.getMotherId().startsWith("tencent")) {
                  contactText = "4000000001\n" + gameboxName;
               } else if (GameConfig.getMotherId().startsWith("txdt")) {
                  contactText = "400-000-0001\nNorthwind\u51fa\u54c1\n\u84dd\u5cf0\u4f20\u5a92\u53d1\u884c";
               } else if (GameConfig.getMotherId().startsWith("appstore") && GameConfig.getChannelId().startsWith("gamebox")
                  || GameConfig.getMotherId().startsWith("appstore") && GameConfig.getChannelId().startsWith("appstore91")) {
                  contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000002\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-592-0000003";
               } else if (GameConfig.getMotherId().startsWith("appstore") && GameConfig.getChannelId().startsWith("appstoreUCZBIOS")) {
                  contactText = "\u5ba2\u670d\u7535\u8bdd\uff1a4000000004";
               } else if (GameConfig.getMotherId().startsWith("appstore") && GameConfig.getChannelId().startsWith("g139")) {
                  contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000005\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-592-0000006";
               } else if (GameConfig.getChannelId().startsWith("foreign")
                  || GameConfig.getMotherId().startsWith("FanTi")
                  || GameConfig.getChannelId().startsWith("appstoreZL")) {
                  contactText = "\uff08+86\uff090592-0000007\nskype\uff1aexamplesupport\nEMAIL\uff1aservice@studio.example";
               } else if (GameConfig.getMotherId().startsWith("appstore")) {
                  contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000005\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-592-0000006";
               } else if (!GameConfig.getChannelNum().equals("0000500500") && !GameConfig.getChannelNum().equals("0000500600")) {
                  if (GameConfig.getChannelNum().equals("0170190001")) {
                     contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000005\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-592-0000006";
                  } else if (GameConfig.getMotherId().startsWith("gamebox") && GameConfig.getChannelId().startsWith("googleplay")) {
                     contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000002\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-592-0000003";
                  } else if (GameConfig.getMotherId().startsWith("g139") && GameConfig.getChannelId().startsWith("googleplay")) {
                     contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000005\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-592-0000006";
                  } else if (GameConfig.getMotherId().startsWith("Nine")) {
                     contactText = "400-000-0002\n" + gameboxName;
                  } else if (GameConfig.getMotherId().startsWith("appstore91")) {
                     contactText = "4000000002\n" + gameboxName;
                  } else if (!GameConfig.getMotherId().startsWith("rxbaoruan")
                     && !GameConfig.getMotherId().startsWith("chinashouyou")
                     && !GameConfig.getMotherId().startsWith("boya")
                     && !GameConfig.getMotherId().startsWith("djgame")
                     && !GameConfig.getMotherId().startsWith("sogou")) {
                     if (GameConfig.getMotherId().startsWith("g139")) {
                        contactText = "400-000-0005 \n\u5ba2\u670d\u90ae\u7bb1\uff1asupport@publisher.example";
                     } else if (GameConfig.getMotherId().startsWith("XUCZB") || GameConfig.getChannelId().startsWith("appstoreUCZBIOS")) {
                        if (GameConfig.getChannelId().startsWith("UCZBIOS")) {
                           contactText = "400-000-0004\n\n\u79d1\u6280\u4e0e\u6570\u5b57[2012]575\u53f7";
                        } else if (GameConfig.getChannelId().equals("ucsgzb")) {
                           contactText = "400-000-0004\n" + gameboxName;
                        } else {
                           contactText = "400-000-0002\n" + gameboxName;
                        }
                     } else if (GameConfig.getMotherId().startsWith("appstoreTX")) {
                        contactText = "4000000001\n" + gameboxName;
                     } else if (GameConfig.getMotherId().startsWith("pps")) {
                        // This channel shows a forum notice instead of a contact text and returns
                        // before the hotline logic runs.
                        UiTheme.show("\u8bbf\u95ee\u8bba\u575b\uff1agamebbs.pps.tv" + "", 0);
                        return -1;
                     } else if (GameConfig.getChannelId().startsWith("FCM")) {
                        contactText = "4000000005\n";
                     } else if (GameConfig.getChannelId().startsWith("zhihuiyun")) {
                        contactText = "400-000-0002\n" + gameboxName;
                     } else if (GameConfig.getChannelId().startsWith("baiduy")) {
                        contactText = "400-000-0002\n" + gameboxName;
                     } else if (GameConfig.getChannelId().equals("gbsglm")) {
                        contactText = "400-000-0001\nNorthwind\u51fa\u54c1\n\u84dd\u5cf0\u4f20\u5a92\u53d1\u884c";
                     } else {
                        contactText = "400-000-0002\n" + gameboxName;
                     }
                  } else {
                     contactText = "400-000-0005 \n\u5ba2\u670d\u90ae\u7bb1\uff1asupport@publisher.example \n\u79d1\u6280\u4e0e\u6570\u5b57[2013]63\u53f7 \n\u6587\u7f51\u6e38\u5907\u5b57[2012]W-SLG051\u53f7";
                  }
               } else {
                  contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000002\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-592-0000003";
               }

               // The hotline label is prefixed only for channels whose texts above do not already
               // carry their own labels.
               if (!GameConfig.getMotherId().startsWith("appstore")
                  && (
                     !GameConfig.getMotherId().startsWith("g139") || !GameConfig.getChannelId().startsWith("googleplay")
                  )
                  && (
                     !GameConfig.getMotherId().startsWith("gamebox") || !GameConfig.getChannelId().startsWith("googleplay")
                  )
                  && !GameConfig.getChannelNum().equals("0000500500")
                  && !GameConfig.getChannelNum().equals("0170190001")) {
                  contactText = hotlineLabel + contactText;
               }

               // The alternative and foreign hotline overrides, then the channel number override,
               // run after the prefix step, so each later one replaces the text entirely,
               // including any label.
               if (useAltHotline()) {
                  if (GameConfig.getMotherId().startsWith("g139")) {
                     contactText = "\u5ba2\u670d\u7535\u8bdd1:4000000005\n\u5ba2\u670d\u7535\u8bdd2:0592-0000006";
                  } else if (GameConfig.getMotherId().startsWith("FanTi")) {
                     contactText = hotlineLabel + "\uff08+86\uff090592-0000007\nskype\uff1aexamplesupport\nEMAIL\uff1aservice@studio.example";
                  } else {
                     contactText = "\u5ba2\u670d\u7535\u8bdd1:4000000002\n\u5ba2\u670d\u7535\u8bdd2:0592-0000003";
                  }
               }

               if (useForeignHotline()) {
                  contactText = "Hotline : 19000000";
               }

               if (GameConfig.getChannelNum().equals("0090060002")) {
                  contactText = "1\u3001\u5ba2\u670d\u7535\u8bdd\uff1a400-000-0002\n2\u3001\u84dd\u5cf0\u4f20\u5a92\u53d1\u884c";
               }

               UiTheme.show(contactText, 0);
               return -1;
            } else if (result == 2) {
               // For this mother id the password reset is not offered; which alert appears depends
               // on the account name.
               if (GameConfig.getMotherId().equals("dangleY")) {
                  if (accountName2.equals("\u5e1d\u738b\u53f7")) {
                     DialogHelper.showAlert(valneRen.data.MultiLangText.getText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                  } else {
                     DialogHelper.showAlert("找回密码功能暂不支持当乐-乐乐号和用户名");
                  }
               } else if (!GameConfig.getChannelId().startsWith("g139")
                  && !GameConfig.getChannelId().startsWith("gamebox")
                  && !GameConfig.getChannelId().startsWith("appstore")
                  && !GameConfig.getMotherId().startsWith("gamebox")) {
                  DialogHelper.showWaiting(valneRen.data.MultiLangText.getText(1554, "di_\u627e\u56de\u5bc6\u7801", null));
                  openResetPassword();
               } else {
                  // These channels change the password through the account security flow (page 13)
                  // rather than the reset request.
                  nextState2 = 13;
                  AccountSecurityScreen.resetChangeFlow();
               }

               return -1;
            } else if (result == 3) {
               nextState2 = 8;
               DialogHelper.showConfirm(valneRen.data.MultiLangText.getText(2162, "di_\u662f\u8bbf\u95ee\u5b98\u7f51", null), 0);
               DialogHelper.setWaiting(false);
               return -1;
            } else if (result == 4) {
               nextState2 = 8;
               DialogHelper.showConfirm(valneRen.data.MultiLangText.getText(1620, "di_\u63d0\u793a\u8bbf\u95ee\u4e2d\u5fc3", null), 0);
               DialogHelper.setWaiting(false);
               return -1;
            } else if (result == 5) {
               if (GameConfig.getMotherId().startsWith("tencent")) {
                  scriptAPI.device.Screen.openUrl("http://bbs.g.qq.com/forum.php?mod=forumdisplay&fid=91");
               } else if (GameConfig.getMotherId().startsWith("txdt")) {
                  scriptAPI.device.Screen.openUrl("http://bbs.g.qq.com/forum.php?mod=forumdisplay&fid=91");
               }

               return -1;
            } else if (result == 6) {
               nextState2 = 10;
               initPasswordPanel();
               return -1;
            } else {
               return result;
            }
         } else if (nextState2 == 8) {
            result = DialogHelper.getResult();
            if (result == 0) {
               scriptAPI.device.Screen.openUrl(GameConfig.getChannelGw());
               nextState2 = 6;
               return -1;
            } else if (result == 1) {
               nextState2 = 6;
               return -1;
            } else {
               return -1;
            }
         } else if (nextState2 == 7) {
            result = pollSuffixSelection();
            if (result >= 0) {
               nextState2 = 1;
               return -1;
            } else {
               return -1;
            }
         } else if (nextState2 == 10) {
            result = handlePasswordInput();
            if (result == 3) {
               nextState2 = 6;
               initHelpLayout();
               return -1;
            } else if (result == 4) {
               // Checks run in order and only the first failure is reported: old password, both
               // new fields filled, matching, at least 6 characters each, then the text check.
               // Only when all pass is confirmation (page 11) asked.
               if (passwordFieldValues[1].equals("")) {
                  DialogHelper.showAlert(valneRen.data.MultiLangText.getText(1628, "di_\u63d0\u793a\u6709\u6548\u5bc6\u7801", null));
               } else if (passwordFieldValues[2].equals("")) {
                  DialogHelper.showAlert(valneRen.data.MultiLangText.getText(1539, "di_\u6807\u9898\u65b0\u5bc6\u7801", null));
               } else if (passwordFieldValues[3].equals("")) {
                  DialogHelper.showAlert(valneRen.data.MultiLangText.getText(1539, "di_\u6807\u9898\u65b0\u5bc6\u7801", null));
               } else if (!passwordFieldValues[2].equals(passwordFieldValues[3])) {
                  DialogHelper.showAlert(valneRen.data.MultiLangText.getText(1622, "di_\u63d0\u793a\u91cd\u5bc6\u4e0d\u540c", null));
               } else if (passwordFieldValues[2].length() < 6) {
                  DialogHelper.showAlert(valneRen.data.MultiLangText.getText(1481, "di_\u63d0\u793a\u65b0\u5bc66\u4f4d", null));
               } else if (passwordFieldValues[3].length() < 6) {
                  DialogHelper.showAlert(valneRen.data.MultiLangText.getText(1623, "di_\u63d0\u793a\u91cd\u5bc66\u4f4d", null));
               } else if (Screen.isValidText(passwordFieldValues[2]) && Screen.isValidText(passwordFieldValues[3]) && Screen.isValidText(passwordFieldValues[2])) {
                  nextState2 = 11;
                  DialogHelper.showConfirm(valneRen.data.MultiLangText.getText(1630, "di_\u63d0\u793a\u786e\u5b9a\u66f4\u5bc6", null), 0);
               } else {
                  DialogHelper.showAlert(valneRen.data.MultiLangText.getText(1621, "di_\u63d0\u793a\u5bc6\u780112\u4f4d", null));
               }

               return -1;
            } else {
               return result;
            }
         } else if (nextState2 == 11) {
            result = DialogHelper.getResult();
            if (result == 0) {
               // The flow goes back to the password page before the request so the waiting dialog
               // sits over it; the reply is shown through the dialog.
               nextState2 = 10;
               changePassword(
                  passwordFieldValues[0],
                  passwordFieldValues[1],
                  passwordFieldValues[2],
                  passwordFieldValues[3]
               );
               DialogHelper.showWaiting(valneRen.data.MultiLangText.getText(1610, "di_\u8054\u7f51\u6b63\u4fee\u5bc6\u7801", null));
               return -1;
            } else if (result == 1) {
               nextState2 = 10;
               initPasswordPanel();
               return -1;
            } else {
               return -1;
            }
         } else if (nextState2 == 13) {
            int flowResult = AccountSecurityScreen.updateChangeFlow();
            // The security flow keeps running until it returns 0 or 1; either value returns to the
            // help page and hands back the result from the start of this method, which is 0 here.
            if (flowResult != 0 && flowResult != 1) {
               return -1;
            } else {
               nextState2 = 6;
               return result;
            }
         } else if (nextState2 == 14) {
            result = updatePhase();
            if (result == 0) {
               nextState2 = 1;
               return -1;
            } else {
               if (result == 1) {
                  // Requests a guest login; the waiting timeout grows by 30000 per configured
                  // passport plus one, e.g. 2 passports give 90000.
                  requestLogin("vistor4", "123456", "123456", "", "", 1);
                  DialogHelper.showWaiting(valneRen.data.MultiLangText.getText(1368, "di_\u6e38\u5ba2\u751f\u6210", null));
                  DialogHelper.setTimeout((GameConfig.getPassports().length + 1) * 30000);
               }

               return -1;
            }
         } else if (nextState2 == 15) {
            result = getLoginStatus();
            if (result != 0 && result != 1) {
               return -1;
            } else {
               // When activation flag is "1" and settings are not locked, the pending message is
               // dropped; otherwise the login result is handled with 0. Both return to the login
               // page.
               if (ActivationService.activationFlag.equals("1") && !AccountSettings.isLocked()) {
                  pendingMessage = "";
                  nextState2 = 1;
               } else {
                  handleLoginResult(0);
                  nextState2 = 1;
               }

               return -1;
            }
         } else if (nextState2 == 16) {
            result = runRegistrationFlow();
            if (result == 0) {
               if (ActivationService.activationFlag.equals("1")) {
                  pendingMessage = "";
                  nextState2 = 1;
               } else {
                  handleLoginResult(0);
                  nextState2 = 1;
               }

               return -1;
            } else {
               // Result 1 handles the login result without the activation check; other non-zero
               // results keep the registration flow running.
               if (result == 1) {
                  handleLoginResult(0);
                  nextState2 = 1;
               }

               return -1;
            }
         } else {
            return -1;
         }
      }
   }

   /**
    * Mode 0 confirms the country under the list cursor and mode 1 cancels; other modes do nothing.
    * On tab 0 the choice is stored locally, on tab 1 a join request is sent.
    */
   static void handleSelection(int mode) {
      if (getTabState() == 0) {
         if (mode == 1) {
            closeCountryList();
            screenState = 3;
         } else if (mode == 0) {
            // The same selected index reads areaNames and countryKeys, so both arrays must stay
            // parallel and at least as long as the list.
            setCountryInfo(areaNames[ComListPanel.getSelectedIndex(countryChooseLabel)], countryKeys[ComListPanel.getSelectedIndex(countryChooseLabel)]);
            closeCountryList();
            screenState = 3;
         }
      } else if (getTabState() == 1) {
         if (mode == 1) {
            resetFlow();
            screenState = 4;
         } else if (mode == 0) {
            loginInProgress = true;
            DialogHelper.showWaiting(valneRen.data.MultiLangText.getText(1612, "di_\u8054\u7f51\u9009\u62e9\u52a0\u56fd", null));
            // The region id is stored before the request so the reply handler can read the chosen
            // region.
            selectedRegionId = countryKeys[ComListPanel.getSelectedIndex(countryChooseLabel)];
            requestJoinCountry();
         }
      }
   }

   public static void setAccountName(String text) {
      accountName2 = text;
   }

   /**
    * Per-frame drawing for the login flow, dispatched on nextState2 like processState2.
    */
   static void tick() {
      // While another page is busy over the login page, the login screen is drawn underneath
      // (except on listed channels) and dimmed by a mask.
      if (busy2 && nextState2 != 1) {
         if (!GameConfig.getMotherId().equals("nine1IOS")
            && !GameConfig.getMotherId().equals("appstore")
            && !GameConfig.getMotherId().equals("m360")
            && !GameConfig.getMotherId().equals("rx360")
            && !GameConfig.getMotherId().equals("sogou")
            && !GameConfig.getMotherId().equals("lenovo")
            && !GameConfig.getMotherId().equals("xiaomi")
            && !GameConfig.getMotherId().equals("djgame")
            && !GameConfig.getMotherId().startsWith("pps")
            && !GameConfig.getMotherId().startsWith("rxbaoruan")
            && !GameConfig.getMotherId().startsWith("chinashouyou")
            && !GameConfig.getMotherId().startsWith("youxitang")) {
            drawLoginScreen();
         }

         TextRenderer.drawMask(0, 60, 0, 0, Screen.getWidth(), Screen.getHeight());
      }

      if (nextState2 == 9) {
         drawLogoScreen();
      } else if (nextState2 == 1) {
         // This channel list must stay in step with the one in processState2 that picks
         // updateChannelLogin, so each channel's login is drawn the same way it is handled; the
         // two lists already differ in using equals or startsWith for some ids.
         if (!GameConfig.getMotherId().startsWith("tencent")
            && !GameConfig.getMotherId().startsWith("XUCZB")
            && !GameConfig.getMotherId().startsWith("Nine1")
            && !GameConfig.getMotherId().equals("duoku")
            && !GameConfig.getMotherId().startsWith("nine1IOS")
            && !GameConfig.getChannelId().startsWith("appstoreUCZBIOS")
            && !GameConfig.getChannelId().startsWith("TongbutuiIOS")
            && !GameConfig.getChannelId().startsWith("PPzhushouIOS")
            && !GameConfig.getChannelId().startsWith("appstoreAppFame")
            && !GameConfig.getMotherId().equals("m360")
            && !GameConfig.getMotherId().equals("rx360")
            && !GameConfig.getMotherId().equals("sogou")
            && !GameConfig.getMotherId().equals("djgame")
            && !GameConfig.getMotherId().equals("lenovo")
            && !GameConfig.getChannelId().startsWith("facebookios")
            && !GameConfig.getMotherId().startsWith("pps")
            && !GameConfig.getMotherId().startsWith("rxbaoruan")
            && !(GameConfig.getChannelId().startsWith("facebookFlash") && GameConfig.getMotherId().equals("g139"))
            && !GameConfig.getMotherId().startsWith("chinashouyou")
            && !GameConfig.getMotherId().startsWith("zhihuiyun")
            && !GameConfig.getMotherId().startsWith("xiaomi")
            && !GameConfig.getMotherId().startsWith("youxitang")
            && !GameConfig.getMotherId().startsWith("dangleY")) {
            drawLoginScreen();
         } else {
            drawChannelLogin();
         }
      } else if (nextState2 == 2) {
         UiTheme.draw();
      } else if (nextState2 == 3) {
         UiTheme.draw();
      } else if (nextState2 == 4) {
         drawLayout(14, 14);
      } else if (nextState2 == 5) {
         DialogHelper.draw();
      } else if (nextState2 == 6) {
         layoutTabs();
      } else if (nextState2 == 8) {
         DialogHelper.draw();
      } else if (nextState2 == 7) {
         drawSuffixList();
      } else if (nextState2 == 10) {
         drawPasswordPanel();
      } else if (nextState2 == 11) {
         drawPasswordPanel();
         DialogHelper.draw();
      } else if (nextState2 == 13) {
         AccountSecurityScreen.drawChangeFlow();
      } else if (nextState2 == 14) {
         renderPhase();
      } else if (nextState2 == 15) {
         updateLogin();
      } else if (nextState2 == 16) {
         stepFlow();
      }

      if (DialogHelper.visible) {
         TextRenderer.drawMask(0, 30, 0, 0, Screen.getWidth(), Screen.getHeight());
         // A timeout message is reworded to a server error unless the channel opener flagged a
         // real network timeout; processState2 matches that server-error text to leave for the
         // role page.
         if (!loginInProgress2
            && DialogHelper.getMessage().equals(valneRen.data.MultiLangText.getText(1129, "di_\u8054\u7f51\u8d85\u65f6", null))) {
            if (ChannelOrderOpener.networkTimeout) {
               DialogHelper.setMessage(valneRen.data.MultiLangText.getText(1129, "di_\u8054\u7f51\u8d85\u65f6", null));
            } else {
               DialogHelper.setMessage(valneRen.data.MultiLangText.getText(1619, "di_\u63d0\u793a\u670d\u5f02\u91cd\u8bd5", null));
            }
         }

         DialogHelper.draw();
      }
   }

   static void enterRegionPage(int action) {
      if (action == 4) {
         screenState = 4;
         layoutPasswordButtons();
      }
   }

   /**
    * Keeps up to 100 distinct names in first-free-slot order; when all slots are full the name is
    * silently dropped.
    */
   public static void addRecent(String name) {
      if (recentNames == null) {
         recentNames = new String[100];
      }

      // Store the name in the first free slot unless it is already listed
      if (Screen.indexOf(name, recentNames) < 0) {
         for (int i = 0; i < recentNames.length; i++) {
            if (recentNames[i] == null) {
               recentNames[i] = name;
               return;
            }
         }
      }
   }
}
