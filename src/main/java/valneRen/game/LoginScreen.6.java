package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.LocalStorage;
import scriptAPI.device.RegistryStore;
import scriptAPI.core.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.ChannelInfo;
import valneRen.GameController;
import valneRen.data.AccountSettings;
import valneRen.data.MultiLangText;
import valneRen.dispatch.NetPacketSender;
import valneRen.dispatch.RequestQueue;
import valneRen.game.channel.ChannelHandler;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComUiRect;

public class LoginScreen {
   static final byte KEY_CANCEL = 10;
   static int panelWidth = 360;
   static int panelHeight = 240;
   static int panelX = (Screen.getWidth() - panelWidth) / 2;
   static int panelY = (Screen.getHeight() - panelHeight) / 2;
   static String infoPanelKey = "infopanelbegin";
   static int bottomPadding;
   static int bottomMargin2;
   static int arrowWidth;
   static int buttonSizeB;
   static int gapSize;
   static boolean autoLogin;
   public static String accountName = "";
   public static String accountPassword = "";
   static boolean rememberPassword = true;
   static boolean allowGuest = true;
   static String cacheText = "";
   static String confirmText = MultiLangText.getText(1580, "", null);
   static short[] buttonIds;
   static String[] menuLabelKeys;
   static String loginListComponent = "comlistLogin";
   static String textContent = "";
   static String selectedValue = "";
   static String itemListName = "loginitemlist";
   static int focusIndex;
   public static String accountName2 = "";
   static String historyText = "";
   // result codes of the account login response
   public static byte CODE_MAX_LOGIN = -100;
   public static byte CODE_FAIL = -1;
   public static byte CODE_OK = 0;
   public static byte CODE_RETRY = 1;
   public static byte CODE_ROLE_SELECT = 2;
   public static byte CODE_ERROR_8 = 3;
   public static byte CODE_ERROR_9 = 4;
   public static byte CODE_FROM_SERVER = 6;
   public static byte CODE_SKIP = 8;
   public static byte CODE_MAINTENANCE = 9;
   public static String defaultText = MultiLangText.getText(2043, "", null);
   static boolean autoLoginPending;
   public static String[] serverNames;
   public static short[] listBounds;
   static int selectedIndex3;
   static boolean needsRedraw;
   static int gapHeight2;
   static int lineSpacing;
   static int listHeight;
   static int textHeight;
   public static String loginServer;
   public static String channelName;
   public static int rewardA;
   public static int rewardB;
   public static int rewardC;
   public static int serverFlag;
   public static int serverMode;
   public static String accountTitle;
   public static String loginPath;
   public static String[] hostList;
   public static int errorCode;
   public static String channelId;
   private static int connectStep;
   private static String cachedTextC;
   private static boolean pendingFlag;
   private static String cachedTextA;
   private static String cachedTextB;
   private static int loadState;
   private static long loginStartTime;
   private static String authUrl;
   private static String authArg;
   private static String authKey;
   private static int lastChannel;
   private static long authStartTime;
   private static boolean reconnectFlag;

   public static void setLoginConfig(
      String server,
      String channel,
      String text,
      int valueA,
      int valueB,
      int valueC,
      int flag,
      int mode,
      String title,
      String path,
      String[] hosts,
      int code,
      String id
   ) {
      loginServer = server;
      channelName = channel;
      defaultText = text;
      rewardA = valueA;
      rewardB = valueB;
      rewardC = valueC;
      serverFlag = flag;
      serverMode = mode;
      accountTitle = title;
      loginPath = path;
      hostList = hosts;
      errorCode = code;
      channelId = id;
      ChannelInfo.setAccountTitle(title);
      ChannelInfo.setLoginPath(path);
      ChannelInfo.setServerMode(mode);
      // a third host entry gives the root of the script folder
      if (hosts.length >= 3) {
         InputState.scriptRoot = hosts[2] + "HDScript/";
      }

      CanvasDraw.setup(ChannelInfo.getAppName(), hosts[0], 5120);
      CanvasDraw.load(InputState.entries[InputState.entryIndex(12)]);
   }

   private static void startSession(String url, String arg, String key, int channelNo, boolean reconnect) {
      authUrl = url;
      authArg = arg;
      authKey = key;
      lastChannel = channelNo;
      CanvasDraw.setup(url, arg, 102400);
      CanvasDraw.send(url, arg, key, false);
      GuiDraw.showWaiting(MultiLangText.getText(2808, "", null));
      GuiDraw.setAutoClose(false);
      GuiDraw.setTimeout(30000);
      GuiDraw.setBlocking(false);
      authStartTime = Screen.currentTime();
      reconnectFlag = reconnect;
   }

   static void changePassword(
      String username, final String oldPassword, final String newPassword, final String repeatPassword
   ) {
      String url = "system/user/password.action?username=" + username + "&oldPassword=" + oldPassword
         + "&newPassword=" + newPassword + "&repeatPassword=" + repeatPassword;
      RequestQueue.post(52, url);
   }

   static void requestLogin(String account, String password, String str3, String str4, String str5, int mode) {
      str4 = str4 == null ? "" : str4;
      str5 = str5 == null ? "" : str5;
      String type = "cType=" + ChannelInfo.getClientType();
      String extra = mode == 1 ? "" : "";
      RequestQueue.post(
         51,
         buildRegisterUrl(
            account, password, str3, str4, str5, ChannelInfo.getLoginName(), ChannelInfo.getChannelId(), type, extra, mode
         )
      );
      cachedTextA = account;
      cachedTextB = str4;
   }

   public static void showAccountLogin(String accountName, boolean isYouke) {
      cachedTextC = accountName;
      pendingFlag = isYouke;
      ChallengeService.start(PlatformInfo.getPlatform(), ChannelInfo.getClientType());
      GuiDraw.showWaiting(MultiLangText.getText(2808, "", null));
      GuiDraw.setBlocking(false);
      connectStep = 0;
   }

   private static void beginLogin(boolean usernameCheck) {
      requestAccessUrl();
      GuiDraw.showWaiting(MultiLangText.getText(2808, "", null));
      GuiDraw.setBlocking(false);
      loginStartTime = Screen.currentTime();
      autoLogin = usernameCheck;
      loadState = 0;
   }

   public static void handleLoginResponse(byte[] data) {
      LocalStorage.openBytesStream(data, "accountLogin");
      byte loginReturn = LocalStorage.readByte2("accountLogin");
      long time = LocalStorage.readLong2("accountLogin");
      GuiDraw.setBlocking(false);
      if (loginReturn == CODE_FAIL) {
         GameController.showServiceStatus(-2);
         NetPacketSender.setTime(time);
      } else if (loginReturn == CODE_OK) {
         byte[] temp = loadGameLoginData();
         NetPacketSender.send((short)4100, temp);
         AccountSettings.saveAccount(accountName, rememberPassword ? accountPassword : "", accountName2, rememberPassword);
      } else if (loginReturn == CODE_RETRY) {
         AccountSettings.saveAccount(accountName, rememberPassword ? accountPassword : "", accountName2, rememberPassword);
         NetPacketSender.setTime(time);
         loadDataTables("accountLogin");
      } else if (loginReturn == CODE_ROLE_SELECT) {
         setViewMode((byte)1);
         GuiDraw.showWaiting(MultiLangText.getText(1594, "", null));
         showDialog(1, 3);
      } else if (loginReturn == CODE_ERROR_8) {
         GuiDraw.showMessage(ChallengeService.errorMessages[8]);
      } else if (loginReturn == CODE_ERROR_9) {
         GuiDraw.showMessage(ChallengeService.errorMessages[9]);
      } else if (loginReturn == CODE_FROM_SERVER) {
         String errorStr = LocalStorage.readUTF2("accountLogin");
         GuiDraw.showMessage(errorStr);
      } else if (loginReturn == CODE_SKIP) {
      } else if (loginReturn == CODE_MAINTENANCE) {
         GuiDraw.showAlert(MultiLangText.getText(2876, "", null), 1);
      } else if (loginReturn == CODE_MAX_LOGIN) {
         GuiDraw.showAlert("IP达到最大登录数，登录失败！", 1);
      } else {
         GuiDraw.showMessage(ChallengeService.errorMessages[10]);
      }

      LocalStorage.closeInput("accountLogin");
   }

   public static byte[] readStoredBytes(long value) {
      LocalStorage.openMemoryWriter("data");
      LocalStorage.writeLong2("data", value);
      byte[] bytes = LocalStorage.getMemoryBytes("data");
      LocalStorage.closeOutput("data");
      return bytes;
   }

   public static byte[] buildStoredBytes(String text, byte type, int flag, long value) {
      LocalStorage.openMemoryWriter("data");
      LocalStorage.writeUTF2("data", text);
      LocalStorage.writeByte2("data", type);
      LocalStorage.writeByte2("data", (byte)flag);
      LocalStorage.writeLong2("data", value);
      byte[] bytes = LocalStorage.getMemoryBytes("data");
      LocalStorage.closeOutput("data");
      return bytes;
   }

   static void layoutLoginButtons() {
      int panelWidth_local = 0;
      int heightLimit = 0;
      String[] buttonNames = new String[]{"", "", "", "", ""};
      String[] buttonTexts = new String[]{"", "", "", "", ""};
      short[] buttonEnumValues = new short[]{};
      refreshPanelLayout(panelWidth_local, heightLimit);
      textContent = MultiLangText.getText(2138, "", null) + ",.";
      gapHeight2 = (CanvasDraw.getValue(10406, 0) - CanvasDraw.getValue(10497, 0)) / 2;
      gapHeight2 = (gapHeight2 - bottomMargin2 - bottomPadding) / 3;
      lineSpacing = CanvasDraw.getValue(8658, 0);
      listHeight = GameFont.fontHeight * 5 + 3;
      if (listHeight > panelHeight - (gapHeight2 * 3 + 130 + bottomPadding + bottomMargin2)) {
         listHeight = panelHeight - (gapHeight2 * 3 + 130 + bottomPadding + bottomMargin2) - 10;
      }

      listHeight = panelHeight - CanvasDraw.getValue(10497, 0) - gapHeight2 * 5 - bottomPadding - bottomMargin2;
      textHeight = GuiDraw.measureHeight(textContent, panelWidth - gapSize * 2 + 10);
      panelWidth_local = panelWidth;
      heightLimit = lineSpacing + bottomMargin2 + bottomPadding + GameFont.fontHeight * 5 + gapHeight2 * 6;
      refreshPanelLayout(panelWidth_local, heightLimit);
      if (LoginState.loginMode == 0) {
         buttonNames = new String[]{"LoginChangeAccount", "passwordmanager", "loginChangeRole", "loginEnterGame"};
         buttonTexts = new String[]{"", "", "", ""};
         buttonEnumValues = new short[]{};
      }

      // the button set depends on the distribution channel
      if (!PlatformInfo.getStore().startsWith("tencentOpenPf")
         && !PlatformInfo.getStore().startsWith("")
         && !PlatformInfo.getStore().equals("GMFive")
         && !PlatformInfo.getChannel().startsWith("")) {
         if (PlatformInfo.getChannel().startsWith("dangleY")
            || PlatformInfo.getChannel().startsWith("tencent")
            || PlatformInfo.getChannel().startsWith("") && !accountName2.equals("")
            || PlatformInfo.getChannel().startsWith("jifengy")
            || PlatformInfo.getChannel().startsWith("Xrenren")
            || PlatformInfo.getChannel().startsWith("appstoreTX")
            || PlatformInfo.getStore().startsWith("")
            || PlatformInfo.getStore().startsWith("")
            || PlatformInfo.getStore().startsWith("")
            || PlatformInfo.getStore().startsWith("appstoreAppFame")
            || PlatformInfo.getChannel().startsWith("")
            || PlatformInfo.getChannel().startsWith("")
            || PlatformInfo.getChannel().startsWith("sogou")
            || PlatformInfo.getChannel().startsWith("djgame")
            || PlatformInfo.getStore().startsWith("")
            || PlatformInfo.getStore().startsWith("")
            || PlatformInfo.getChannel().startsWith("lenovo")
            || PlatformInfo.getChannel().startsWith("")
            || PlatformInfo.getStore().startsWith("")
            || PlatformInfo.getChannel().startsWith("")
            || PlatformInfo.getChannel().startsWith("")
            || PlatformInfo.getChannel().startsWith("zhangqu")
            || PlatformInfo.getChannel().startsWith("chinashouyou")
            || PlatformInfo.getChannel().startsWith("baiduy")) {
            buttonNames = new String[]{"LoginChangeAccount", "loginChangeRole", "loginchooseservice", "loginEnterGame"};
            buttonTexts = new String[]{"", "", "", ""};
            buttonEnumValues = new short[]{};
         } else if (PlatformInfo.getChannel().startsWith("tiantian")
            || PlatformInfo.getChannel().startsWith("Qzone")
            || PlatformInfo.getChannel().startsWith("")
            || PlatformInfo.getChannel().startsWith("")
            || PlatformInfo.getChannel().startsWith("")
            || PlatformInfo.getChannel().startsWith("youxitang")) {
            buttonNames = new String[]{"loginChangeRole", "loginchooseservice", "loginEnterGame"};
            buttonTexts = new String[]{"", "", ""};
            buttonEnumValues = new short[]{};
         } else if (PlatformInfo.getChannel().startsWith("Nine1") || PlatformInfo.getChannel().startsWith("")) {
            buttonNames = new String[]{"LoginChangeAccount", "loginChangeRole", "loginchooseservice", "loginEnterGame"};
            buttonTexts = new String[]{"", "", "", ""};
            buttonEnumValues = new short[]{};
         }
      } else {
         buttonNames = new String[]{"loginChangeRole", "loginchooseservice", "loginEnterGame"};
         buttonTexts = new String[]{"", "", ""};
         buttonEnumValues = new short[]{};
      }

      ButtonGroup.init(loginListComponent, true);
      ButtonGroup.clear(loginListComponent);
      heightLimit = (panelWidth + gapSize * 3 - 5 - (buttonNames.length - 1) * 4 * arrowWidth / 5)
         / buttonNames.length;
      int buttonX = panelX + heightLimit / 2;
      int panelTop = panelY;
      panelWidth_local = panelHeight;
      int panelBottom = panelTop + panelWidth_local;

      // the last button is the wide one, centred above the others
      for (int i = 0; i < buttonNames.length; i++) {
         if (i < buttonNames.length - 1) {
            ButtonBuilder.create(
               buttonNames[i], 28, buttonEnumValues[i], buttonEnumValues[i], buttonTexts[i], arrowWidth * 4 / 5
            );
            ButtonGroup.addButton(loginListComponent, buttonNames[i], buttonX, panelBottom - gapHeight2 - bottomPadding);
            buttonX += arrowWidth * 4 / 5 + heightLimit;
         } else if (i == buttonNames.length - 1) {
            buttonX = panelX + (panelWidth - buttonSizeB) / 2;
            ButtonBuilder.create(
               buttonNames[i], 29, buttonEnumValues[i], buttonEnumValues[i], buttonTexts[i], buttonSizeB
            );
            ButtonGroup.addButton(
               loginListComponent, buttonNames[i], buttonX, panelBottom - gapHeight2 * 2 - bottomMargin2 - bottomPadding
            );
         }
      }

      ButtonGroup.setFocus(loginListComponent, ButtonGroup.getCount(loginListComponent) - 1);
      ComUiRect.reset(itemListName);
      listBounds = new short[]{
         (short)(panelX + gapSize * 2),
         (short)(panelY + gapHeight2),
         (short)(panelWidth - gapSize * 2 + gapSize),
         (short)listHeight
      };
      panelWidth_local = GameFont.fontHeight - 2;
      ComUiRect.setBounds(itemListName, listBounds);
      ComUiRect.addRow(itemListName, panelWidth_local);
      if (autoLoginPending && TextRenderer.stringWidth(historyText) > listBounds[2] - 5) {
         ComUiRect.addRow(itemListName, panelWidth_local * 2);
      }

      ComUiRect.addRow(itemListName, panelWidth_local);
      ComUiRect.addRow(itemListName, panelWidth_local);
      serverNames = null;
      if (serverNames == null) {
         requestBulletinPage(1);
         needsRedraw = true;
      }

      selectedIndex3 = 0;
   }

   static void layoutPasswordButtons() {
      int panelWidth_local = 0;
      int heightLimit = 0;
      String[] buttonNames = new String[]{"", "", "", ""};
      String[] buttonTexts = new String[]{"", "", "", ""};
      short[] buttonEnumValues = new short[]{};
      refreshPanelLayout(panelWidth_local, heightLimit);
      textContent = MultiLangText.getText(2138, "", null) + ",.";
      listHeight = GameFont.fontHeight * 5 + 3;
      if (listHeight > panelHeight - (gapHeight2 * 3 + 130 + bottomPadding + bottomMargin2)) {
         listHeight = panelHeight - (gapHeight2 * 3 + 130 + bottomPadding + bottomMargin2) - 10;
      }

      listHeight = panelHeight - CanvasDraw.getValue(10497, 0) - gapHeight2 * 5 - bottomPadding - bottomMargin2;
      textHeight = GuiDraw.measureHeight(textContent, panelWidth - gapSize * 2 + 10);
      gapHeight2 = (CanvasDraw.getValue(10406, 0) - CanvasDraw.getValue(10497, 0)) / 2;
      gapHeight2 = (gapHeight2 - bottomMargin2 - bottomPadding) / 3;
      if (PlatformInfo.getChannel().equals("")) {
         buttonNames = new String[]{"passwordChange", "passwordReturn", "passwordEnterGame"};
         buttonTexts = new String[]{"", "", ""};
         buttonEnumValues = new short[]{};
      }

      if (PlatformInfo.getStore().startsWith("gamebox")
         || PlatformInfo.getStore().startsWith("")
         || PlatformInfo.getStore().startsWith("king9")
         || PlatformInfo.getStore().startsWith("king7")) {
         if (AccountSettings.isLocked()) {
            buttonNames = new String[]{"passwordRealName", "passwordReturn", "passwordEnterGame"};
            buttonTexts = new String[]{"", "", ""};
            buttonEnumValues = new short[]{};
         } else {
            buttonNames = new String[]{
               "PassWrodBangding", "passwordChange", "passwordRealName", "passwordReturn", "passwordEnterGame"
            };
            buttonTexts = new String[]{"", "", "", "", ""};
            buttonEnumValues = new short[]{};
         }
      }

      if (PlatformInfo.getChannel().equals("")
         || PlatformInfo.getChannel().startsWith("") && PlatformInfo.getStore().startsWith("googleplay")
         || PlatformInfo.getChannel().startsWith("gamebox") && PlatformInfo.getStore().startsWith("googleplay")
         || PlatformInfo.getPlatform().startsWith("")
         || PlatformInfo.getPlatform().equals("")
         || PlatformInfo.getPlatform().equals("")
         || PlatformInfo.getPlatform().equals("")
         || PlatformInfo.getChannel().startsWith("")
         || isWindowsPhone()) {
         buttonNames = new String[]{"passwordChange", "passwordReturn", "passwordEnterGame"};
         buttonTexts = new String[]{"", "", ""};
         buttonEnumValues = new short[]{};
      }

      ButtonGroup.init(loginListComponent, true);
      ButtonGroup.clear(loginListComponent);
      heightLimit = (panelWidth - 10 - gapSize * 2 - (buttonNames.length - 1) * arrowWidth)
         / (buttonNames.length - 2);
      int buttonX = panelX + gapSize + 5;
      int panelTop = panelY;
      panelWidth_local = panelHeight;
      int panelBottom = panelTop + panelWidth_local;

      for (int i = 0; i < buttonNames.length; i++) {
         if (i < buttonNames.length - 1) {
            ButtonBuilder.create(
               buttonNames[i], 28, buttonEnumValues[i], buttonEnumValues[i], buttonTexts[i], arrowWidth
            );
            ButtonGroup.addButton(loginListComponent, buttonNames[i], buttonX, panelBottom - bottomPadding - gapHeight2);
            buttonX += arrowWidth + heightLimit;
         } else if (i == buttonNames.length - 1) {
            buttonX = panelX + (panelWidth - buttonSizeB) / 2;
            ButtonBuilder.create(
               buttonNames[i], 29, buttonEnumValues[i], buttonEnumValues[i], buttonTexts[i], buttonSizeB
            );
            ButtonGroup.addButton(
               loginListComponent, buttonNames[i], buttonX, panelBottom - bottomMargin2 - bottomPadding - gapHeight2 * 2
            );
         }
      }
   }

   static int pollListChoice() {
      byte secondIndex = 2;
      byte altenativeIndex = 3;
      ChannelHandler.update();
      if (serverNames != null && serverNames.length > 0) {
         if (needsRedraw) {
            resetRollList();
         }
      }

      int result = GuiDraw.pollResult();
      if (result == 0) {
         selectedValue = ButtonGroup.pollButton(loginListComponent, 3);
         if (selectedValue.endsWith("2")) {
            result = 2;
         } else if (selectedValue.endsWith("1")) {
            selectedIndex3 = 0;
            return -1;
         }

         String activityName = itemListName;
         int selectedIndex = ComUiRect.pollEvent(activityName, selectedIndex3 == 1 ? 3 : 2);
         if (ComUiRect.getRowCount(activityName) != 0) {
            if (selectedIndex >= 10000) {
               int idx = selectedIndex - 10000;
               selectedIndex3 = 0;
            } else if (selectedIndex == ComUiRect.getRowCount(activityName)) {
               int idx = ComUiRect.getRowCount(activityName) - 1;
               selectedIndex3 = 1;
               RegistryStore.reset();
            } else if (selectedIndex == -1) {
               RegistryStore.reset();
            } else if (selectedIndex <= -100) {
               int idx = -selectedIndex - 100;
               selectedIndex3 = 1;
            }
         }
      }

      if (result == 2) {
         if (selectedIndex3 == 0) {
            // drop the trailing event digit from the button name
            selectedValue = selectedValue.substring(0, selectedValue.length() - 1);
            String[] authenticity = new String[]{"", "", "", "", "", "", "", "", "", ""};
            if (selectedValue.equals(authenticity[0])) {
               result = 0;
               return result;
            }

            if (selectedValue.equals(authenticity[1])) {
               result = 1;
               return result;
            }

            if (selectedValue.equals(authenticity[2])) {
               result = secondIndex;
               return result;
            }

            if (selectedValue.equals(authenticity[3])) {
               result = 3;
               return result;
            }

            if (selectedValue.equals(authenticity[4])) {
               result = 4;
               return result;
            }

            if (selectedValue.equals(authenticity[5])) {
               result = 5;
               return result;
            }

            if (selectedValue.equals(authenticity[6])) {
               result = 6;
               return result;
            }

            if (selectedValue.equals(authenticity[7])) {
               result = 7;
               return result;
            }

            if (selectedValue.equals(authenticity[8])) {
               result = 8;
               return result;
            }

            if (selectedValue.equals(authenticity[9])) {
               result = 10;
               return result;
            }
         } else if (selectedIndex3 == 1) {
            int num = ComUiRect.getSelection(itemListName);
            byte num2 = (byte)(!autoLoginPending ? 2 : altenativeIndex);
            if (num >= num2) {
               result = 9;
               return result;
            }
         }
      }

      return -1;
   }
}
