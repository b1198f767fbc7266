package valneRen.game;

import valneRen.ServerSession;
import valneRen.game.channel.ReyunIOS;

public class LoginScreen {
    static int headerHeight;
    public static byte loginStep;
    public static byte logoWaveIndex;
    public static long logoWaveTime;
    public static short[] logoTextPos;
    static int[] layoutValues;
    static int textBlockHeight;
    static int accountBoxWidth;
    static int buttonBoxWidth;
    static int passwordBoxWidth;
    static int accountBoxHeight;
    static int buttonBoxHeight;
    static int passwordBoxHeight;
    static int boxMarginX;
    static int boxMarginY;
    static byte panelState;
    static String[] serverGroupKeys;
    static byte[] serverGroupStatus;
    static String[][] serverNames;
    static String[][] serverNotes;
    public static String[][] serverAddresses;
    static String[][] serverPorts;
    static byte[][] serverStates;
    static int[][] serverNumbers;
    static int[][] serverOrders;
    static String[][] serverTags;
    static byte[][] serverTypes;
    static String[][] serverResHosts;
    static String[][][] serverResPaths;
    static int[][] serverCodes;
    public static String updateVersion;
    public static String updateUrl;
    public static String updateKey;
    public static int updateMode;
    static short[] panelIcons;
    static String[] countryBadges;
    static long[] countryKeys;
    static String[] countryIds;
    static String[] countryLeaders;
    static byte[] panelFlags;
    static short[] panelSizes;
    public static String gameServerInfo;
    public static String serverAddress;
    public static int serverStatus;
    private static String pendingAccount;
    private static String pendingPassword;
    public static boolean contentShown;
    public static byte contentType;
    static final byte SERVER_MANY = 2;
    static boolean cancelRequested = false;
    static boolean loginPending = false;
    static int panelWidth = 360;
    static int panelHeight = 240;
    static int panelX = (scriptAPI.core.Device.getScreenWidth() - valneRen.game.LoginScreen.panelWidth) / 2;
    static int panelY = (scriptAPI.core.Device.getScreenHeight() - valneRen.game.LoginScreen.panelHeight) / 2;
    static String infoPanelName = "infopanelbegin";
    static String statusText = "";
    public static String account = "";
    public static String password = "";
    static boolean rememberPassword = true;
    public static short[] logoWaveIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
    public static short[] logoTouchRect = null;
    private static String logoImage = "";
    static String registerMessage = "";
    static String registerAccount = "";
    static String registerPassword = "";
    static String registerText = "";
    public static byte loginType = 0;
    static boolean registered = false;
    static String titleText = "";
    static String[] passwordInputNames = {"passwordupdateinpuaccount", "passwordupdateinputpass", "passwordupdateinputnew",
            "passwordupdateinputrepain"};
    static String[] passwordInputs = {"", "", "", ""};
    public static String accountNote = "";
    private static int updateCheckState = -1;
    static String registeredAccount = "";
    static String registeredPassword = "";
    static boolean backgroundLoading = false;
    public static String serverName = valneRen.data.MultiLangText.getText(2043, "di_\u6807\u9898\u65e0", (String[][]) null);

    static void onLoginResult(int result) {
        if (result == 0) {
            loginPending = false;
            // A cancel made while the request was pending wins over a successful result: the reply
            // is dropped and the panel goes back to state 2.
            if (cancelRequested) {
                loginStep = 5;
                switchLoginPanel((byte) 2);
                resetLogin();
            } else {
                prepareLogin();
                if (titleText.equals("")) {
                    titleText = valneRen.data.MultiLangText.getText(2043, "di_\u6807\u9898\u65e0", (String[][]) null);
                }
                // The address is set before any branch, so the maintenance and full cases also
                // leave it stored.
                ServerSession.setServerAddress(serverAddress);
                // 0: open, 1: maintenance, 2: full
                if (serverStatus == 0) {
                    ServerSession.openConnection(serverAddress);
                    Dialogs.showWaiting(valneRen.data.MultiLangText.getText(1465, "di_\u8054\u7f51\u8f6c\u670d\u89d2\u8272", (String[][]) null));
                    connectGameServer(gameServerInfo);
                    backgroundLoading = true;
                    startLoading("bakload", 0, 0);
                } else if (serverStatus == 1) {
                    Dialogs.showAlert(valneRen.data.MultiLangText.getText(1635, "re_\u63d0\u793a\u6b63\u7ef4\u62a4",
                            new String[][]{{"\u670d\u52a1\u540d", serverName}}));
                    resetLogin();
                    switchLoginPanel((byte) 3);
                    loginStep = 5;
                } else if (serverStatus == 2) {
                    Dialogs.showAlert(valneRen.data.MultiLangText.getText(1636, "re_\u63d0\u793a\u5df2\u4eba\u6ee1",
                            new String[][]{{"\u670d\u52a1\u540d", serverName}}));
                    resetLogin();
                    switchLoginPanel((byte) 3);
                    loginStep = 5;
                } else {
                    switchRolePanel((byte) 0);
                    requestRoleList(valneRen.net.Http.getUserId(), valneRen.net.Http.getSessionId(), AppConfig.getChannelId());
                    Dialogs.showWaiting(valneRen.data.MultiLangText.getText(1468, "di_\u8054\u7f51\u89d2\u8272\u4fe1\u606f", (String[][]) null));
                }
                // The account is saved on success whatever the server status is. The password is
                // stored only when remembering is enabled, otherwise an empty string is written.
                valneRen.data.AccountStore.save(account, rememberPassword ? password : "", accountNote, rememberPassword);
                ReyunIOS.setLogin(account);
            }
        } else {
            Dialogs.showAlert(valneRen.data.MultiLangText.getText(1506, "di_\u63d0\u793a\u8d26\u5bc6\u9519\u8bef", (String[][]) null));
        }
    }

    public static void onServerList(String response) {
        if (response.equals("-1")) {
            setServerGroupStatus(-1);
        } else if (response.equals("-2")) {
            setServerGroupStatus(-2);
        } else if (response.equals("-3")) {
            setServerGroupStatus(-3);
        } else {
            setServerGroupStatus(0);
            String[] lines = scriptAPI.extAPI.StringUtil.split(response, "\n");
            int count = 0;
            if (lines != null) {
                count = lines.length;
            }
            String[] groupKeys = new String[count];
            String[] names = new String[count];
            String[] notes = new String[count];
            String[] addresses = new String[count];
            String[] ports = new String[count];
            String[] resInfos = new String[count];
            int[] codes = new int[count];
            int[] numbers = new int[count];
            int[] orders = new int[count];
            byte[] types = new byte[count];
            String[] tags = new String[count];
            byte[] states = new byte[count];
            int[] groupCounts = new int[serverGroupKeys.length];
            for (int i = 0; i < count; i++) {
                // Each server line is split on backquotes into twelve fields in a fixed order:
                // group key, name, address, port, resource info, code, number, type, tag, state,
                // order and note. A line with fewer fields fails here.
                String[] fields = scriptAPI.extAPI.StringUtil.split(lines[i], "`");
                groupKeys[i] = fields[0];
                names[i] = fields[1];
                // unknown group keys are counted in group 2
                int group = 0;
                while (true) {
                    if (group >= serverGroupKeys.length) {
                        group = 2;
                        break;
                    }
                    if (serverGroupKeys[group].equals(groupKeys[i])) {
                        break;
                    }
                    group++;
                }
                // These counts size the per-group arrays below. A fallback line counted in group 2
                // is never copied there, because the copy loop matches keys exactly, so group 2
                // can have trailing null slots.
                groupCounts[group]++;
                addresses[i] = fields[2];
                ports[i] = fields[3];
                resInfos[i] = fields[4];
                codes[i] = scriptAPI.core.Device.parseInt(fields[5]);
                numbers[i] = scriptAPI.core.Device.parseInt(fields[6]);
                types[i] = (byte) scriptAPI.core.Device.parseInt(fields[7]);
                tags[i] = fields[8];
                states[i] = (byte) scriptAPI.core.Device.parseInt(fields[9]);
                orders[i] = scriptAPI.core.Device.parseInt(fields[10]);
                notes[i] = fields[11];
            }
            String gameDir = "/game/" + ServerSession.getGameName();
            for (int i = 0; i < serverGroupKeys.length; i++) {
                int slot = 0;
                for (int j = 0; j < count; j++) {
                    if (groupKeys[j].equals(serverGroupKeys[i])) {
                        // A group's arrays are created only while the group is empty. On a second
                        // response with more servers in a group, the old arrays are reused and the
                        // larger slot index runs past their end.
                        if (serverNames[i] == null || serverNames[i].length <= 0) {
                            serverNames[i] = new String[groupCounts[i]];
                            serverNotes[i] = new String[groupCounts[i]];
                            serverAddresses[i] = new String[groupCounts[i]];
                            serverPorts[i] = new String[groupCounts[i]];
                            serverStates[i] = new byte[groupCounts[i]];
                            serverNumbers[i] = new int[groupCounts[i]];
                            serverOrders[i] = new int[groupCounts[i]];
                            serverTags[i] = new String[groupCounts[i]];
                            serverTypes[i] = new byte[groupCounts[i]];
                            serverResHosts[i] = new String[groupCounts[i]];
                            serverResPaths[i] = new String[groupCounts[i]][];
                            serverCodes[i] = new int[groupCounts[i]];
                        }
                        serverNames[i][slot] = names[j];
                        serverAddresses[i][slot] = addresses[j];
                        serverPorts[i][slot] = ports[j];
                        serverStates[i][slot] = states[j];
                        serverNumbers[i][slot] = numbers[j];
                        serverOrders[i][slot] = orders[j];
                        serverTags[i][slot] = tags[j];
                        serverTypes[i][slot] = types[j];
                        // The resource info holds a host followed by resource paths, separated by
                        // "Y". With only a host, the game's own /res/ and /other/ directories are
                        // used instead.
                        String[] resParts = scriptAPI.extAPI.StringUtil.split(resInfos[j], "Y");
                        serverResHosts[i][slot] = resParts[0];
                        if (resParts.length > 1) {
                            serverResPaths[i][slot] = new String[resParts.length - 1];
                            for (int k = 0; k < resParts.length - 1; k++) {
                                serverResPaths[i][slot][k] = resParts[k + 1];
                            }
                            // With at least five paths, the first two are rebuilt from paths three
                            // and four with the HD root appended after them. For example, paths
                            // {a,b,c,d,e} become {d+root, e+root, c, d, e}.
                            if (resParts.length >= 6) {
                                String hdRoot = AppConfig.getResourceRoot() + "/HD/";
                                serverResPaths[i][slot][0] = new StringBuilder().append(serverResPaths[i][slot][3]).append(hdRoot).toString();
                                serverResPaths[i][slot][1] = new StringBuilder().append(serverResPaths[i][slot][4]).append(hdRoot).toString();
                            }
                        } else {
                            serverResPaths[i][slot] = new String[]{new StringBuilder().append(gameDir).append("/res/").toString(),
                                    new StringBuilder().append(gameDir).append("/other/").toString()};
                        }
                        serverCodes[i][slot] = codes[j];
                        serverNotes[i][slot] = notes[j];
                        slot++;
                    }
                }
            }
            refreshServerList();
        }
    }

    static void initLayout() {
        boxMarginX = 10;
        boxMarginY = 10;
        accountBoxWidth = Dialogs.getFrameWidth(28);
        passwordBoxWidth = Dialogs.getFrameWidth(28);
        buttonBoxWidth = Dialogs.getFrameWidth(29);
        accountBoxHeight = Dialogs.getFrameHeight(28);
        buttonBoxHeight = Dialogs.getFrameHeight(29);
        passwordBoxHeight = Dialogs.getFrameHeight(28);
        textBlockHeight = MainCanvas.lineHeight * 4;
        headerHeight = scriptAPI.core.Sprites.getHeight(8550, 0);
    }

    /**
     * Groups 0 to 2 are left alone and only indices from 3 upward receive the status. Negative
     * values copy the server's error codes -1 to -3.
     */
    public static void setServerGroupStatus(int status) {
        for (int i = 3; i < serverGroupStatus.length; i++) {
            serverGroupStatus[i] = (byte) status;
        }
    }

    public static void onUpdateInfo(String response) {
        String[] parts = scriptAPI.extAPI.StringUtil.split(response, "`");
        int length = parts.length;
        // The reply needs at least four backquote-separated parts. Part 1 is the version, part 2
        // the URL, and part 3 a "key=mode" pair whose mode counts only if it is numeric.
        if (length >= 4) {
            updateCheckState = 1;
            updateVersion = parts[1];
            updateUrl = parts[2];
            String[] keyValue = scriptAPI.extAPI.StringUtil.split(parts[3], "=");
            if (keyValue.length > 0) {
                updateKey = keyValue[0];
                String modeText = keyValue.length > 1 ? keyValue[1] : null;
                if (modeText != null && scriptAPI.core.Device.isNumeric(modeText)) {
                    updateMode = scriptAPI.core.Device.parseInt(modeText);
                } else {
                    updateMode = 0;
                }
            }
            // the update mode only applies to the channel ids listed after "cid"
            for (int i = 0; i < length; i++) {
                String part = parts[i];
                if (part.startsWith("cid")) {
                    String channelId = AppConfig.getChannelId();
                    String[] allowed = scriptAPI.extAPI.StringUtil.split(part.substring(4), "&");
                    int matched;
                    search: {
                        if (allowed != null) {
                            for (int j = 0; j < allowed.length; j++) {
                                String prefix = allowed[j];
                                if (prefix != null && channelId.startsWith(prefix)) {
                                    matched = 1;
                                    break search;
                                }
                            }
                        }
                        matched = 0;
                    }
                    if (matched == 0) {
                        updateMode = 0;
                    }
                    return;
                }
            }
            // A complete reply without a "cid" part keeps the parsed mode for every channel.
            return;
        }
        // Reached only when fewer than four parts arrive. State 0 marks a failed check, and state
        // 1 a parsed one.
        updateCheckState = 0;
    }

    static void loadPanelSize() {
        panelWidth = scriptAPI.core.Sprites.getWidth(8505, 0);
        panelHeight = scriptAPI.core.Sprites.getHeight(8505, 0);
        panelX = (scriptAPI.core.Device.getScreenWidth() - panelWidth) / 2;
        panelY = (scriptAPI.core.Device.getScreenHeight() - panelHeight) / 2;
    }

    public static void requestBulletins(int page) {
        valneRen.net.Http.sendRequest(57,
                "common/bulletin/list.action?session=" + valneRen.net.Http.getSessionId() + "&currentPage=" + page
                + "&target=1,2,3,4,5,7,8,9,10,11,91");
    }

    public static void onRegisterResult(String response) {
        if (response.equals("-1")) {
            registerMessage = valneRen.data.MultiLangText.getText(1490, "di_\u63d0\u793a\u6ce8\u8d25\u540d\u5728", (String[][]) null);
            Dialogs.showAlert(registerMessage);
        } else if (response.equals("-8")) {
            registerMessage = valneRen.data.MultiLangText.getText(1521, "di_\u63d0\u793a\u6ce8\u518c\u5173\u95ed", (String[][]) null);
            Dialogs.showAlert(registerMessage);
        } else if (response.equals("-9")) {
            registerMessage = valneRen.data.MultiLangText.getText(1522, "di_\u63d0\u793a\u6ce8\u8d25\u5b83\u9519", (String[][]) null);
            Dialogs.showAlert(registerMessage);
        } else if (response.startsWith("-")) {
            String[] parts = scriptAPI.extAPI.StringUtil.split(response, "`");
            String fallback = valneRen.data.MultiLangText.getText(1522, "di_\u63d0\u793a\u6ce8\u8d25\u5b83\u9519", (String[][]) null);
            Dialogs.showAlert(parts.length > 1 ? parts[1] : fallback);
        } else {
            registered = true;
            scriptAPI.core.Device.log("\u6ce8\u518c\u6210\u529f");
            // A success reply is the session id, optionally followed by the server-assigned
            // account and password. Missing fields fall back to what the user typed.
            String[] parts = scriptAPI.extAPI.StringUtil.split(response, "`");
            valneRen.net.Http.setSessionId(parts[0]);
            if (parts.length >= 2) {
                registeredAccount = parts[1];
            } else {
                registeredAccount = registerAccount;
            }
            if (parts.length >= 3) {
                registeredPassword = parts[2];
            } else {
                registeredPassword = registerPassword;
                // A pending account is applied only when it matches the registered one and has a
                // non-empty password, and only when the server sent no password.
                if (pendingAccount != null && registeredAccount != null && pendingAccount.equals(registeredAccount)
                        && pendingPassword != null && !pendingPassword.equals("")) {
                    applyPendingAccount(registeredAccount);
                }
            }
            Dialogs.setDialogOpen(false);
            account = registeredAccount;
            password = registeredPassword;
            ReyunIOS.setRegister(account);
            valneRen.data.AccountStore.save(registeredAccount, rememberPassword ? registeredPassword : "", accountNote, rememberPassword);
            Dialogs.showWaiting(valneRen.data.MultiLangText.getText(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", (String[][]) null));
            // Each host gets 30 seconds, plus one extra slot. For example, 2 hosts give a 90000 ms
            // timeout.
            Dialogs.setTimeout((ServerSession.hosts.length + 1) * 30000);
            statusText = "";
            finishRegister();
        }
    }

    public static void loadSavedAccount() {
        valneRen.data.AccountStore.load();
        account = valneRen.data.AccountStore.getAccount();
        password = valneRen.data.AccountStore.getPassword();
        accountNote = valneRen.data.AccountStore.getAccountNote();
        rememberPassword = valneRen.data.AccountStore.isPasswordRemembered();
    }

    static void loadPanelTables(int mode) {
        panelIcons = EscortManager.iconTable[1];
        countryBadges = new String[EscortManager.valueTable[1].length];
        countryKeys = new long[EscortManager.valueTable[1].length];
        countryIds = new String[EscortManager.idTable[1].length];
        countryLeaders = new String[EscortManager.leaderTable[1].length];
        panelFlags = new byte[EscortManager.flagTable[1].length];
        panelSizes = new short[EscortManager.sizeTable[1].length];
        // All tables are read at index 1 and copied up to the length of valueTable[1]. The other
        // tables must be at least that long.
        for (int i = 0; i < EscortManager.valueTable[1].length; i++) {
            countryBadges[i] = EscortManager.nameTable[1][i];
            countryKeys[i] = EscortManager.valueTable[1][i];
            countryIds[i] = EscortManager.idTable[1][i];
            countryLeaders[i] = EscortManager.leaderTable[1][i];
            panelFlags[i] = EscortManager.flagTable[1][i];
            panelSizes[i] = EscortManager.sizeTable[1][i];
        }
    }

    public static void onPasswordChangeResult(String result) {
        if (result.equals("1")) {
            panelState = 8;
            // Only the first three of the four input fields are removed.
            for (int i = 0; i < 3; i++) {
                scriptAPI.core.Input.removeTextField(passwordInputNames[i]);
            }
            // Index 1 is the field named "passwordupdateinputpass". The inputs are then reset to
            // three entries instead of four.
            password = passwordInputs[1];
            passwordInputs = new String[]{"", "", ""};
            Dialogs.showAlert(valneRen.data.MultiLangText.getText(1524, "di_\u63d0\u793a\u4fee\u5bc6\u6210\u529f", (String[][]) null));
            Dialogs.setDialogOpen(false);
        } else {
            Dialogs.showAlert(valneRen.data.MultiLangText.getText(1525, "di_\u63d0\u793a\u4fee\u5bc6\u5931\u8d25", (String[][]) null));
        }
    }

    static void tick() {}

    public static void onIgnoredResult(String response) {}

    static void initLogoScreen() {
        if (AppConfig.getChannel().equals("TTsgfy")) {
            logoImage = "LOGO_TTSGFY.png";
        } else if (AppConfig.getChannel().equals("appstoreAppFame")) {
            logoImage = "LOGO_YUDING.png";
        } else if (AppConfig.getChannel().equals("appstoreFeiliu")) {
            logoImage = "logo_Common.png";
        } else if (!AppConfig.getChannel().equals("ucsgzb") && (!AppConfig.getPlatform().equals("txdt") || AppConfig.getChannel().equals("txdtSG"))
                && !AppConfig.getChannel().equals("appstoreUCZBIOS") && !AppConfig.getChannel().equals("UCZBIOS")) {
            logoImage = "logo_into.png";
        }
        scriptAPI.core.Sprites.createAnimation("beginInto_logo", 6795, 0, 0);
        scriptAPI.core.Sprites.loadAnimation("beginInto_logo");
        int logoHeight = scriptAPI.core.Sprites.getAnimationHeight("beginInto_logo");
        int textWidth = scriptAPI.core.Sprites.getWidth(6783, 0);
        int textHeight = scriptAPI.core.Sprites.getHeight(6783, 0);
        int centerX = MainCanvas.canvasWidth / 2;
        int centerY = MainCanvas.canvasHeight / 2;
        int textX = (MainCanvas.canvasWidth - textWidth) / 2;
        // The text sits halfway between the logo's height and the bottom of the canvas. Most
        // branches below raise it by two text heights.
        int textY = (logoHeight + MainCanvas.canvasHeight) / 2;
        int action;
        if (AppConfig.getPlatform().equals("XUCZB") && AppConfig.getChannel().equals("ucsgzb")) {
            textY -= textHeight * 2;
            action = 1;
        } else if (AppConfig.getPlatform().equals("tencentOpenPf")) {
            textY -= textHeight * 2;
            action = 0;
        } else if (AppConfig.getPlatform().equals("XUCZB") && AppConfig.getChannel().equals("UCZBIOS")) {
            textY -= textHeight * 2;
            action = 1;
        } else if (AppConfig.getChannel().equals("appstoreUCZBIOS")) {
            textY -= textHeight * 2;
            action = 1;
        } else if (!AppConfig.getPlatform().equals("appstoreTX") && !AppConfig.getChannel().equals("TXPS")) {
            if (!AppConfig.getPlatform().equals("appstoreAppFame") && !AppConfig.getChannel().equals("appstoreFeiliu")) {
                action = 2;
            } else {
                textY -= textHeight * 2;
                action = 0;
            }
        } else {
            textY -= textHeight * 2;
            action = 0;
        }
        scriptAPI.core.Sprites.setAction("beginInto_logo", action, -1);
        scriptAPI.core.Sprites.setPosition("beginInto_logo", centerX, centerY);
        logoWaveIds = new short[]{7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
        logoTouchRect = new short[]{0, 0, (short) MainCanvas.canvasWidth, (short) MainCanvas.canvasHeight};
        logoTextPos = new short[]{(short) textX, (short) textY};
        logoWaveIndex = -1;
        // Moving the start time back 2 s makes the first wave start about 1 s after the screen
        // appears, not 3 s.
        logoWaveTime = valneRen.GameClock.now() - 2000L;
        // This guard must match the one in drawLogoScreen, which skips the image on these
        // channels. The UCZB channels still load here even though they never draw it.
        if (!AppConfig.getChannel().equals("ucsgzb") && (!AppConfig.getPlatform().equals("txdt") || AppConfig.getChannel().equals("txdtSG"))) {
            scriptAPI.core.Images.load(logoImage);
        }
    }

    public static void onSilentResult(String response) {}

    static int updateLogoScreen() {
        int result = 0;
        // A touch anywhere on the screen returns 0, which ends the logo screen. Otherwise the
        // screen animates and returns -1.
        if (scriptAPI.core.Input.isPressedIn(1, logoTouchRect[0], logoTouchRect[1], logoTouchRect[2], logoTouchRect[3])) {
            scriptAPI.core.Input.clearPressed();
        } else {
            scriptAPI.core.Sprites.updateAnimation("beginInto_logo");
            long elapsed = valneRen.GameClock.now() - logoWaveTime;
            // a wave runs over the logo letters every 3 seconds, one letter per 45 ms
            if (logoWaveIndex == -1 && elapsed >= 3000L) {
                logoWaveIndex = 0;
                logoWaveTime = valneRen.GameClock.now();
            } else if (logoWaveIndex >= 0 && elapsed >= 45L) {
                logoWaveIndex++;
                // After the last letter the index goes back to -1, which waits another 3 seconds
                // before the next wave.
                if (logoWaveIndex == logoWaveIds.length) {
                    logoWaveIndex = -1;
                }
                logoWaveTime = valneRen.GameClock.now();
            }
            result = -1;
        }
        return result;
    }

    public static void onPanelText(String text) {
        if (text.equals("-1")) {
            Dialogs.showAlert(valneRen.data.MultiLangText.getText(1526, "di_\u63d0\u793a\u83b7\u53d6\u5931\u8d25", (String[][]) null));
        } else {
            Dialogs.setDialogOpen(false);
            panelState = 4;
            loadPanelSize();
            MainCanvas.showText(text, 0);
        }
    }

    static void drawLogoScreen() {
        if (AppConfig.getChannel().equals("ucsgzb")) {
            scriptAPI.core.Sprites.drawAnimation("beginInto_logo", 0);
        } else if (AppConfig.getPlatform().equals("txdt") && !AppConfig.getChannel().equals("txdtSG")) {
            scriptAPI.core.Sprites.drawAnimation("beginInto_logo", 0);
        } else if (AppConfig.getChannel().equals("appstoreUCZBIOS")) {
            scriptAPI.core.Sprites.drawAnimation("beginInto_logo", 0);
        } else if (AppConfig.getChannel().equals("UCZBIOS")) {
            scriptAPI.core.Sprites.drawAnimation("beginInto_logo", 0);
        } else if (!AppConfig.getChannel().startsWith("foreign")) {
            scriptAPI.core.Images.draw(logoImage, (scriptAPI.core.Device.getScreenWidth() - scriptAPI.core.Images.getWidth(logoImage)) / 2,
                    (scriptAPI.core.Device.getScreenHeight() - scriptAPI.core.Images.getHeight(logoImage)) / 2, 0, 0);
        }
        int baseX = logoTextPos[0];
        short baseY = logoTextPos[1];
        // On these platforms the letters start one letter-width further right.
        int x = AppConfig.getPlatform().startsWith("tencent") || AppConfig.getPlatform().startsWith("XUCZB") || AppConfig.getPlatform().startsWith("Nine1")
                || AppConfig.getPlatform().startsWith("duoku") || AppConfig.getPlatform().startsWith("nine1IOS") || AppConfig.getPlatform().equals("appstoreTX")
                ? baseX + scriptAPI.core.Sprites.getWidth(logoWaveIds[0], 0) : baseX;
        for (int i = 0; i < logoWaveIds.length; i++) {
            // the current letter rises by half its height, its neighbours by a quarter
            int lift = logoWaveIndex != -1 && (i == logoWaveIndex - 1 || i == logoWaveIndex + 1) ? scriptAPI.core.Sprites.getHeight(logoWaveIds[i], 0) / 4
                    : i == logoWaveIndex ? scriptAPI.core.Sprites.getHeight(logoWaveIds[i], 0) / 2 : 0;
            scriptAPI.core.Sprites.drawFrame(logoWaveIds[i], x, baseY - lift, 0);
            x += scriptAPI.core.Sprites.getWidth(logoWaveIds[i], 0);
        }
    }

    public static void onContentText(String text) {
        Dialogs.setDialogOpen(false);
        if (text.equals("-1")) {
            Dialogs.showAlert(valneRen.data.MultiLangText.getText(1406, "di_\u5185\u5bb9\u53d6\u5931\u8d25", (String[][]) null));
        } else {
            // Content type 3 marks this text view. contentShown is set only after the text is
            // handed to the canvas.
            contentType = 3;
            MainCanvas.showText(text, 0);
            contentShown = true;
        }
    }
}
