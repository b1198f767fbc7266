package valneRen.game;

import scriptAPI.device.LocalStorage;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.extAPI.ChannelSdk;
import valneRen.ChannelInfo;
import valneRen.GameMain;
import valneRen.data.MultiLangText;
import valneRen.game.channel.AppFameChannel;
import valneRen.game.channel.AppstoreTxChannel;
import valneRen.game.channel.ChannelAddressProvider;
import valneRen.game.channel.ChannelDispatcher;
import valneRen.game.channel.ChannelHandler;
import valneRen.game.channel.ChannelIdentity;
import valneRen.game.channel.ChannelOrderOpener;
import valneRen.game.channel.ChannelTongbuPay;
import valneRen.game.channel.ChannelUrlGame;
import valneRen.game.channel.ChinashouyouChannel;
import valneRen.game.channel.DjgameChannel;
import valneRen.game.channel.FacebookFlashChannel;
import valneRen.game.channel.FacebookIosChannel;
import valneRen.game.channel.JifengChannel;
import valneRen.game.channel.LenovoChannel;
import valneRen.game.channel.M360Channel;
import valneRen.game.channel.MsdkChannel;
import valneRen.game.channel.Nine1IosChannel;
import valneRen.game.channel.PpZhushouIosChannel;
import valneRen.game.channel.PpsChannel;
import valneRen.game.channel.QzoneChannel;
import valneRen.game.channel.Rx360;
import valneRen.game.channel.Rxbaoruan;
import valneRen.game.channel.SogouChannel;
import valneRen.game.channel.TiantianChannel;
import valneRen.game.channel.XiaomiChannel;
import valneRen.game.channel.XrenrenChannel;
import valneRen.game.channel.ZhangquChannel;
import valneRen.game.channel.ZhihuiyunChannel;

/**
 * Login front end driven once per frame: runLoginFlow handles input for the current screenState
 * and updateFrame draws it. States used here: 1 login, 2 register, 3 role creation, 4 server
 * select, 5 role page, 6 country, 7 info panel, 8 activation, 9 and 11 sub pages, 10 settings.
 */
public class LoginScreen {

    static short[] itemPos;
    static short[] helpIds;
    static int gridCol;
    static int blockWidth;
    static int fieldHeight;
    public static byte screenState;
    static String[] menuLabelKeys;
    public static byte selectedTab;
    public static final int loginTimeoutMs = 3000;
    public static final int listRowHeight = 45;
    public static long freezeTime;
    static byte menuSelection;
    static int scrollIndex;
    static int pageNum;
    static byte infoPanelType;
    public static String[] menuTexts;
    static short[] panelBounds;
    static short[] detailBounds;
    static int pageCount;
    static short[] gridBounds;
    static byte inputMode;
    static byte countryIndex;
    static final byte FCM_ACTIVE = 1;
    static long selectedServerId;
    static byte pendingFlag;
    static String serverTag;
    public static int selectedServerState;
    public static final byte KEY_SELECT = 11;
    public static boolean busy2;
    public static byte lastResult = -1;
    private static int enterStep = 0;
    static String itemListHelp = "itemlisthelp";
    static String infoPanelKey = "infopanelbegin";
    static String pendingMessage = "";
    public static String accountPassword = "";
    static String presetRoleName = "";
    static byte lastAction = -1;
    static boolean allowGuest = true;
    static String hintText = "";
    static String accountInput = "";
    static String defaultPassword = "";
    static String confirmPassword = "";
    static String realNameInput = "";
    static String idNumberInput = "";
    static boolean caretVisible = false;
    static boolean autoLogin2 = false;
    static boolean regPending = false;
    static boolean paused = false;
    static String roleName = "";
    static long countryTime = 1L;
    static String selectedServerName = "";
    static long selectedRegionId = 1L;
    static String currentServerName = "";
    public static String defaultText = MultiLangText.getText(2043, "di_标题无", (String[][]) null);

    static void sendCountryRequest(int step, int index) {
        LocalStorage.openMemoryWriter("reqNormalCountry");
        LocalStorage.writeShort2("reqNormalCountry", (short) step);
        LocalStorage.writeByte2("reqNormalCountry", (byte) index);

        byte[] data = LocalStorage.getMemoryBytes("reqNormalCountry");
        LocalStorage.closeOutput("reqNormalCountry");

        NetPacketSender.send((short) 5158, data);
    }

    public static void setAccountPassword(String pw) {
        accountPassword = pw;

    }

    public static void setRoleName(String name) {
        presetRoleName = name;

    }

    static void setPendingFlag(byte flag) {
        pendingFlag = flag;
    }

    /**
     * Returns -1 on every path except states 9 and 11, which pass on the result of their own
     * update. lastResult counts frames after a failure: from 0 it climbs each call, and at 5 the
     * engine is re-initialised with the channel address and the counter goes back to -1. While it
     * counts, the call returns before any screen input is handled.
     */
    public static int runLoginFlow() {
        updateNetState2();
        if (lastResult >= 0) {
            lastResult++;
            if (lastResult >= 5) {
                if (LocalStorage.initEngine(ChannelInfo.getAddress()) == -1) {
                    DialogHelper.showAlert(MultiLangText.getText(1618, "di_提示失败直连", (String[][]) null));
                }
                lastResult = -1;
            }

            return -1;
        } else if (lastResult == -1) {
            // enterStep gates the music prompt. 0 shows the confirm dialog, 1 polls it until the
            // result is not -1, and 2 means done. The registry is polled every frame whether or
            // not the prompt is active.
            if (enterStep < 2) {
                if (enterStep == 0) {
                    // ask once whether background music should be enabled
                    enterStep = 1;
                    DialogHelper.showConfirm("是否开启游戏音乐？", 0);
                    InputState.reset(2);
                } else {
                    int res = DialogHelper.getDialogResult();
                    if (res != -1) {
                        enterStep = 2;
                        InputState.set(2, res);
                        // A "yes" answer (res == 1) stores 3 in slot 15, and any other answer
                        // stores 1. Playback starts either way at volume 100 with loop count -1.
                        InputState.set(15, (res == 1) ? 3 : 1);
                        BgmController.setVolume(0, 100);
                        BgmController.play(0, 1, "login.mp3", -1);
                    }

                }
                RegistryStore.poll();
                RegistryStore.process();
            }
        } else {
            RegistryStore.poll();

            RegistryStore.process();

        }
        // ServerStatus.state -100 means no address has been requested yet. It is moved to 0 before
        // requesting, so the request goes out only once. State 0 then waits, and input is ignored
        // until the provider changes the state.
        if (screenState == 1) {

            if (ServerStatus.state == -100) {
                ServerStatus.state = 0;

                ChannelAddressProvider.requestAddress();

                return -1;
            } else if (ServerStatus.state == 0) {

                return -1;
            }
            int action = getLoginAction();
            int ok = getPendingAction();

            // channels with their own login SDK are dispatched separately
            if (PlatformInfo.getChannel().startsWith("Nine1")
                    || PlatformInfo.getChannel().startsWith("duoku")
                    || (PlatformInfo.getChannel().startsWith("Xrenren") && PlatformInfo.getOsName().equals(
                    "android")) || PlatformInfo.getChannel().startsWith("appstoreTX") || PlatformInfo.getChannel().startsWith("nine1IOS") || PlatformInfo.getChannel().startsWith("XUCZB") || PlatformInfo.getChannel().startsWith("tiantian") || PlatformInfo.getSubChannel().startsWith("appstoreAppFame") || PlatformInfo.getChannel().startsWith("txdt") || PlatformInfo.getSubChannel().startsWith("msdk") || PlatformInfo.getChannel().startsWith("Qzone") || PlatformInfo.getSubChannel().startsWith("appstoreUCZBIOS") || PlatformInfo.getChannel().startsWith("m360") || PlatformInfo.getChannel().startsWith("rx360") || PlatformInfo.getChannel().startsWith("sogou") || PlatformInfo.getChannel().startsWith("lenovo") || PlatformInfo.getChannel().startsWith("djgame") || PlatformInfo.getSubChannel().startsWith("facebookios") || PlatformInfo.getSubChannel().startsWith("zhangqu") || PlatformInfo.getChannel().startsWith("pps") || PlatformInfo.getChannel().startsWith("rxbaoruan") || (PlatformInfo.getSubChannel().startsWith("facebookFlash") && PlatformInfo.getChannel().equals("g139")) || PlatformInfo.getSubChannel().startsWith("PPzhushouIOS") || PlatformInfo.getChannel().startsWith("chinashouyou") || PlatformInfo.getSubChannel().startsWith("TongbutuiIOS") || PlatformInfo.getSubChannel().startsWith("zhihuiyun") || PlatformInfo.getChannel().startsWith("xiaomi") || PlatformInfo.getChannel().startsWith("youxitang") || PlatformInfo.getChannel().startsWith("dangleY") || (isAgeCheckRequired() && allowGuest)) {

                // Action 3 is the login request throughout this chain. Most channels hand only
                // action 3 to their SDK, and every other action goes to handleAction through the
                // final else.
                if ((PlatformInfo.getChannel().startsWith("Nine1") || PlatformInfo.getChannel().startsWith("duoku"))
                        && action == 3) {

                    ChannelDispatcher.login((byte) 0);

                } else if (PlatformInfo.getChannel().startsWith("nine1IOS")) {
                    if (action == 3) {

                        Nine1IosChannel.login();
                    } else if (action == 8) {

                        handleAction(action);
                    } else {

                        Nine1IosChannel.showPlatformMenu();

                    }
                } else if (PlatformInfo.getChannel().startsWith("Xrenren")
                        && PlatformInfo.getOsName().equals("android") && action == 3) {
                    XrenrenChannel.login();

                } else if (PlatformInfo.getChannel().startsWith("dangleY")
                        && action == 3) {
                    ChannelHandler.login();
                } else if (PlatformInfo.getChannel().startsWith("m360") && action == 3) {
                    M360Channel.login();
                } else if (PlatformInfo.getChannel().startsWith("rx360") && action == 3) {
                    Rx360.login();
                } else if (PlatformInfo.getChannel().startsWith("sogou") && action == 3) {
                    SogouChannel.login();
                } else if (PlatformInfo.getChannel().startsWith("djgame") && action == 3) {
                    DjgameChannel.login();
                } else if (PlatformInfo.getChannel().startsWith("lenovo") && action == 3) {
                    LenovoChannel.login();
                } else if (PlatformInfo.getChannel().startsWith("appstoreTX") && action == 3) {
                    if (action == 3) {
                        AppstoreTxChannel.login();
                    } else if (action == 7) {

                        handleAction(action);
                    } else {

                        AppstoreTxChannel.showPlatformMenu();
                    }
                } else if ((PlatformInfo.getSubChannel().equals("UCZBIOS") || PlatformInfo.getSubChannel().equals("UCDWSGIOS"))
                        && action == 3) {
                    ChannelOrderOpener.login();
                } else if (PlatformInfo.getSubChannel().equals("appstoreUCZBIOS")) {
                    if (action == 3) {
                        ChannelOrderOpener.login();
                    } else {
                        ChannelOrderOpener.showPlatformMenu();
                    }
                } else if (PlatformInfo.getChannel().startsWith("tiantian")
                        && action == 3) {
                    TiantianChannel.login();
                } else if (PlatformInfo.getSubChannel().startsWith("appstoreAppFame")) {

                    if (action == 3) {
                        AppFameChannel.login();
                    } else {
                        AppFameChannel.showPlatformMenu();
                    }
                } else if (PlatformInfo.getSubChannel().startsWith("facebookios")) {
                    if (action == 3) {
                        FacebookIosChannel.login();
                    } else {
                        FacebookIosChannel.showPlatformMenu();
                    }
                } else if (PlatformInfo.getChannel().startsWith("txdt")
                        || PlatformInfo.getSubChannel().startsWith("msdk")) {
                    // Action 3 logs in with mode 1, and action 10 logs in with mode 2.
                    if (action == 3 || action == 10) {
                        ChannelIdentity.prepareLogin();
                        MsdkChannel.login((action == 3) ? 1 : 2);
                    } else if (action == 8) {

                        handleAction(action);
                    } else {
                        MsdkChannel.showPlatformMenu();

                    }
                } else if (PlatformInfo.getChannel().startsWith("Qzone")
                        && action == 3) {

                    QzoneChannel.login();

                } else if (PlatformInfo.getSubChannel().startsWith("zhangqu")) {

                    handleAction(action);

                    ZhangquChannel.onLoginPage();

                } else if (PlatformInfo.getSubChannel().startsWith("PPzhushouIOS")) {

                    if (action == 3) {
                        PpZhushouIosChannel.login();
                    } else if (action == 8) {

                        handleAction(action);
                    } else {

                        PpZhushouIosChannel.showPlatformMenu();
                    }
                } else if (PlatformInfo.getSubChannel().startsWith("TongbutuiIOS")) {

                    if (action == 3) {
                        ChannelTongbuPay.login();
                    } else if (action == 8) {

                        handleAction(action);
                    } else {

                        ChannelTongbuPay.showPlatformMenu();
                    }
                } else if (PlatformInfo.getChannel().startsWith("pps") && action == 3) {
                    PpsChannel.login();
                } else if (PlatformInfo.getChannel().startsWith("rxbaoruan")
                        && action == 3) {
                    Rxbaoruan.login();
                } else if (PlatformInfo.getChannel().startsWith("chinashouyou")
                        && action == 3) {
                    ChinashouyouChannel.login();
                } else if (PlatformInfo.getChannel().startsWith("zhihuiyun")
                        && action == 3) {
                    ZhihuiyunChannel.login();
                } else if (PlatformInfo.getChannel().startsWith("xiaomi")
                        && action == 3) {
                    XiaomiChannel.login();
                } else if (PlatformInfo.getChannel().startsWith("youxitang")
                        && action == 3) {
                    ChannelUrlGame.login();
                } else if (isAgeCheckRequired() && !allowGuest) {
                    if (action == 3 || action == 5) {
                        DialogHelper.showConfirm("本游戏仅为13岁以上用户提供服务！", 1);
                    } else {
                        handleAction(action);
                    }
                } else if (PlatformInfo.getSubChannel().startsWith("facebookFlash")
                        && PlatformInfo.getChannel().equals("g139") && action == 3) {
                    FacebookFlashChannel.login();
                } else {

                    handleAction(action);

                }

            } else {
                // A pending action of -100 takes priority over the frame's login action.
                if (ok == -100) {
                    handleAction(ok);
                } else {
                    handleAction(action);
                }

            }

            return -1;
        } else if (screenState == 2) {

            handleDialogAction(getRegisterAction());

            if (PlatformInfo.getSubChannel().startsWith("zhangqu")) {
                ZhangquChannel.onRegisterPage();
            }

            return -1;
        } else if (screenState == 3) {
            handleRoleAction(getRoleAction());
            return -1;
        } else if (screenState == 4) {
            handleServerAction(getServerAction());
            return -1;
        } else if (screenState == 5) {
            int confirm = getRolePageAction();
            if (confirm == 9) {

                GameMain.onRolePageExit();

            } else {
                handleRolePageAction(confirm);
            }

            return -1;
        } else if (screenState == 6) {
            handleCountryAction(getCountryAction());
            return -1;
        } else if (screenState == 7) {
            handleInfoPanelAction(getInfoPanelAction());

            return -1;
        } else if (screenState == 8) {
            // Results 0 and 1 both lead to role page mode 3. Any other value keeps the activation
            // panel open.
            int f = getActivationAction();
            if (f == 0) {
                screenState = 5;
                setRolePageMode((byte) 3);
                initRolePage();
            } else if (f == 1) {
                screenState = 5;
                setRolePageMode((byte) 3);
                initRolePage();
            }

            return -1;
        } else if (screenState == 9) {

            return updateSubPage();
        } else if (screenState == 10) {
            handleSettingsAction(getSettingsAction());
        } else if (screenState == 11) {

            return updateExtraPage();

        }
        return -1;

    }

    /**
     * Drawing mirrors the state dispatch in runLoginFlow. The shared dialog is drawn on top while
     * a failure has been counting for at least two frames, or while the music prompt is open.
     */
    public static void updateFrame() {

        updateScreen2();

        if (screenState == 1) {

            if (ServerStatus.state != 0
                    && ServerStatus.state != -100) {
                tick();
            } else {
                EscortRequest.drawWaiting(2,
                        100, DialogHelper.waitTime, false);
            }
        } else if (screenState == 2) {
            drawNetState();
        } else if (screenState == 3) {
            drawSceneAlt();
        } else if (screenState == 4) {
            updateScreen();
        } else if (screenState == 5) {
            drawRolePage();
        } else if (screenState == 6) {
            drawCountrySelect();
        } else if (screenState == 7) {
            drawInfoPanel();
        } else if (screenState == 8) {
            drawActivationPanel();
        } else if (screenState == 9) {
            drawFrame();
        } else if (screenState == 10) {
            renderSettings();
        } else if (screenState == 11) {
            drawScreen();
        }
        if (lastResult >= 2 || enterStep == 1) {
            DialogHelper.drawDialog();
        }

    }

    /**
     * Action 7 creates a role. The name must be 2 to 10 characters long, and the checks run in
     * order: empty first, then too short, then too long.
     */
    static void handleRoleAction(int action) {
        if (action == 7) {
            if (roleName.equals("")) {
                DialogHelper.showAlert(MultiLangText.getText(2107, "di_角色名不能空", (String[][]) null) + "!");
            } else if (roleName.length() < 2) {
                DialogHelper.showAlert(MultiLangText.getText(2109, "di_角色名长度二", (String[][]) null) + "!");
            } else if (roleName.length() > 10) {
                DialogHelper.showAlert(MultiLangText.getText(2108, "di_角色名长度十", (String[][]) null) + "!");
            } else {

                DialogHelper.showLoading(MultiLangText.getText(1461, "di_联网创建角色", (String[][]) null));
                // The chosen country value is copied into selectedRegionId before the create
                // request is built.
                selectedRegionId = countryTime;
                sendRoleCreateRequest();

            }

        } else if (action == 6) {
            // Action 6 returns to login. It clears paused and the pending message before
            // startLogin, then switches to state 1.
            if (paused) {
                paused = false;
            }
            pendingMessage = "";
            startLogin();
            screenState = 1;
            if (PlatformInfo.getChannel().startsWith("pps")) {
                PpsChannel.onReturnToLogin();
            }
        } else if (action == 5) {
            screenState = 5;
            setRolePageMode((byte) 1);

            initRolePage();
        }
    }

    /**
     * Action 0 goes back to login with a per-channel return hook. Nine1 and duoku share the
     * dispatcher hook. Only the exact channel name "zhihuiyun" gets its hook, while other channels
     * match by prefix.
     */
    static void handleServerAction(int action) {
        if (action == 0) {
            screenState = 1;
            pendingMessage = "";
            startLogin();
            if (PlatformInfo.getChannel().startsWith("pps")) {
                PpsChannel.onReturnToLogin();
            } else if (!PlatformInfo.getChannel().startsWith("Nine1") && !PlatformInfo.getChannel().startsWith("duoku")) {
                if (PlatformInfo.getChannel().startsWith("djgame")) {
                    DjgameChannel.onReturnToLogin();
                } else if (PlatformInfo.getChannel().startsWith("sogou")) {
                    SogouChannel.onReturnToLogin();
                } else if (PlatformInfo.getChannel().startsWith("jifengy")) {
                    JifengChannel.onReturnToLogin();
                } else if (PlatformInfo.getChannel().startsWith("dangleY")) {
                    ChannelHandler.onReturnToLogin();
                } else if ("zhihuiyun".equals(PlatformInfo.getChannel())) {
                    ZhihuiyunChannel.onReturnToLogin();
                }
            } else {
                ChannelDispatcher.onReturnToLogin();
            }
        } else if (action == 1) {
            // Action 1 opens the account page. Nine1 and duoku open the SDK user center, and the
            // exact channel "nine1IOS" opens the iOS one.
            if (!PlatformInfo.getChannel().startsWith("Nine1") && !PlatformInfo.getChannel().startsWith("duoku")) {
                if (PlatformInfo.getChannel().equals("nine1IOS")) {
                    ChannelSdk.openIosUserCenter();
                } else {
                    showAccountPage();
                }
            } else {
                ChannelSdk.openUserCenter();
            }
        } else if (action == 2) {
            screenState = 5;
            setRolePageMode((byte) 0);
            initRolePage();
        } else if (action != 3) {
            if (action == 4) {
                // 1 = server under maintenance, 2 = server full
                if (selectedServerState == 1) {
                    DialogHelper.showAlert(defaultText + MultiLangText.getText(1631, "di_提示区服维护", (String[][]) null));
                } else if (selectedServerState == 2) {
                    DialogHelper.showAlert(defaultText + MultiLangText.getText(1632, "di_提示区服人满", (String[][]) null));
                } else {
                    enterGame();
                }
            } else if (action != 5) {
                if (action == 6) {
                    screenState = 7;
                    openNoticePanel();
                } else if (action == 10) {
                    screenState = 7;
                    openHelpPanel();
                } else if (action == 7) {
                    showServerList();
                } else if (action == 8) {
                    if (selectedServerState == 1) {
                        DialogHelper.showAlert(defaultText + MultiLangText.getText(1631, "di_提示区服维护",
                                (String[][]) null));
                    } else if (selectedServerState == 2) {
                        DialogHelper.showAlert(defaultText + MultiLangText.getText(1632, "di_提示区服人满",
                                (String[][]) null));
                    } else if (currentServerName.equals(selectedServerName)) {
                        enterGame();
                    } else {
                        LoginSession.connectServer(selectedServerId);
                    }
                }
            }
        }
    }

    /**
     * Register screen. Action 8 validates in a fixed order and shows only the first failing
     * message. Zhangqu and baiduy add their own length limits after the common checks.
     */
    static void handleDialogAction(int action) {
        if (action == 4) {

            busy2 = true;

            infoPanelType = 5;
            openInfoPanel();

        } else if (action == 5) {
            autoLogin2 = !autoLogin2;
            layoutPanel2();
        } else if (action == 8) {

            // "1" requires real-name data, "-1" disables the real-name check
            String realNameFlag = LoginSession.realNameMode;
            if (accountInput.equals("") || defaultPassword.equals("")
                    || confirmPassword.equals("")) {
                hintText = MultiLangText.getText(1470, "di_提示账密不空", (String[][]) null);
                DialogHelper.showAlert(hintText);
            } else if (!Screen.isValidInput(defaultPassword)
                    || !Screen.isValidInput(confirmPassword)) {
                hintText = MultiLangText.getText(1471, "di_提示账密不符", (String[][]) null);
                DialogHelper.showAlert(hintText);
            } else if (!defaultPassword.equals(confirmPassword)) {
                hintText = MultiLangText.getText(2125, "di_两次输入的密码", (String[][]) null);
                DialogHelper.showAlert(MultiLangText.getText(2125, "di_两次输入的密码", (String[][]) null) + "!");
            } else if (defaultPassword.length() < 6
                    || confirmPassword.length() < 6) {
                hintText = MultiLangText.getText(1472, "di_提示密码6位", (String[][]) null);
                DialogHelper.showAlert(hintText);
            } else if (!caretVisible) {
                hintText = MultiLangText.getText(1625, "di_提示未同条款", (String[][]) null);
                DialogHelper.showAlert(hintText);
            } else if ((realNameFlag.equals("1") && !autoLogin2)) {
                hintText = "请点击'更多信息'按钮，填写实名认证信息！";
                DialogHelper.showAlert(hintText);
            } else if ((realNameFlag.equals("1") && realNameInput.equals(""))
                    || ((!realNameFlag.equals("-1"))
                    && (!idNumberInput.equals("")) && realNameInput.equals(""))) {
                DialogHelper.showAlert(MultiLangText.getText(2590, "di_姓名不空", (String[][]) null));
            } else if ((realNameFlag.equals("1") && idNumberInput.equals(""))
                    || ((!realNameFlag.equals("-1"))
                    && (!realNameInput.equals("")) && idNumberInput.equals(""))) {
                DialogHelper.showAlert(MultiLangText.getText(2591, "di_身份证不空", (String[][]) null));
            } else if (!((realNameFlag.equals("-1"))
                    || (realNameInput.equals("")) || isValidChars(realNameInput))
                    && !hasReservedName()) {

                DialogHelper.showAlert(MultiLangText.getText(2592, "di_真实姓名为中文", (String[][]) null));
            } else if (!((realNameFlag.equals("-1"))
                    || (realNameInput.equals("")) || (realNameInput.length() >= 2 && realNameInput.length() < 15))
                    && !hasReservedName()) {
                DialogHelper.showAlert("姓名输入错误");
            } else if (!((realNameFlag.equals("-1"))
                    || (idNumberInput.equals("")) || isFailureCode(idNumberInput))
                    && !hasReservedName()) {
                DialogHelper.showAlert(MultiLangText.getText(2567, "di_身份证错误", (String[][]) null));
            } else if (PlatformInfo.getSubChannel().startsWith("zhangqu")) {
                if (accountInput.length() < 6 || accountInput.length() > 20) {
                    hintText = "账号总字符数在6-20之间";
                    DialogHelper.showAlert("账号总字符数在6-20之间");
                } else if (defaultPassword.length() < 6
                        || defaultPassword.length() > 20) {
                    hintText = "密码总字符数在6-20之间";
                    DialogHelper.showAlert("密码总字符数在6-20之间");
                } else {
                    // Zhangqu account and password are lowercased before registering, so the
                    // stored credentials differ from the typed ones.
                    accountInput = accountInput.toLowerCase();
                    defaultPassword = defaultPassword.toLowerCase();

                    ZhangquChannel.register(accountInput, defaultPassword);
                }
            } else if (PlatformInfo.getSubChannel().startsWith("baiduy")) {
                if (accountInput.length() < 4 || accountInput.length() > 10) {
                    hintText = "账号总字符数在4-10之间";
                    DialogHelper.showAlert("账号总字符数在4-10之间");
                } else if (defaultPassword.length() < 6
                        || defaultPassword.length() > 16) {
                    hintText = "密码总字符数在6-16之间";
                    DialogHelper.showAlert("密码总字符数在6-16之间");
                } else {
                    DialogHelper.showLoading(MultiLangText.getText(1458, "di_联网账号注册", (String[][]) null));
                    requestLogin(accountInput, defaultPassword, confirmPassword,
                            "", "", 0);
                }
            } else if (realNameFlag.equals("-1") || realNameInput.equals("")) {
                DialogHelper.showLoading(MultiLangText.getText(1458, "di_联网账号注册", (String[][]) null));

                requestLogin(accountInput, defaultPassword, confirmPassword,
                        "", "", 0);

            } else {
                regPending = true;
                DialogHelper.showConfirm(MultiLangText.getText(
                        2570,
                        "re_确认注册信息",
                        new String[][]{
                            {"姓名", realNameInput},
                            {"身份证", idNumberInput}}), 0);
                DialogHelper.setModal(true);
            }

        } else if (action == 9) {
            startLogin();
            screenState = 1;
        } else if (action == 10) {

            // Guest login uses fixed credentials with mode 1. The timeout allows 30 s per listed
            // server plus one, for example 3 servers give 120000 ms.
            requestLogin("vistor4", "123456", "123456", "", "", 1);
            DialogHelper.showLoading(MultiLangText.getText(1368, "di_游客生成", (String[][]) null));
            DialogHelper.setTimeout((PlatformInfo.getServerList().length + 1) * 30000);

        } else if (action == 11) {

            infoPanelType = 4;

            busy2 = true;

            UiTheme.showText("\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u4fbf\u554a\u968f\n\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\n\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\n",
                    0);

        }
    }

}
