package valneRen.game;
import scriptAPI.extAPI.TencentBridge;
import scriptAPI.extAPI.UcBridge;

import valneRen.ChannelInfo;
import valneRen.data.MultiLangText;

public class LoginScreen {

    static byte loginStep;

    public static byte screenState;

    static int bottomPadding;

    static int bottomMargin2;

    static long lastRefreshTime;

    static byte lastAction;

    static int blockHeight;

    public static long coolDownEnd;

    static short[] buttonRect2;

    static int areaMode;

    static int currentPage2;

    static int itemsOnPage;

    static int entryCount;

    static int pageTotal;

    static int itemIndex2;

    static int colCount;

    static int pageCount;

    static int listMode;

    static boolean extendedMode;

    static String logBuffer;

    static String filterPrefix;

    static String pageKey;

    static String pendingInfo;

    static boolean hasSession;

    static byte enterCount;

    static String[][] serverNames2;

    static String[][] entryDescs;

    public static String[][] entryUrls;

    static String[][] descTable;

    static byte[][] entryFlags;

    static int[][] serverMinLevels;

    static int[][] serverMaxLevels;

    static String[][] entryIcons;

    static String[][] entryKeys;

    static String[][][] roleExtras;

    public static long[] itemIds;

    public static String loginServer;

    public static String accountTitle;

    public static int errorCode;

    public static boolean pendingReset;

    public static byte nextState2;

/** 弹窗宽度 */
static int panelWidth = 360;

/** 弹窗左上角 X 坐标 */
static int panelX = (scriptAPI.device.Screen.width() - panelWidth) / 2;

/** 弹窗左上角 Y 坐标 */
static int panelY = (scriptAPI.device.Screen.height() - panelHeight) / 2;

/** 信息面板键 */
static String infoPanelKey = "infopanelbegin";

static String pendingMessage = "";

public static short[] cachedIcons = null;

/** 角色选择组件键 */
static String chooseRoleComponent = "comlistchooseRole";

static int columnCount = 3;

static int pageStep = 2;

/** 当前页码 */
static int curPage = 1;

/** 布局行数 */
static int pageRows = 3;

/** 布局列数 */
static int pageCols = 2;

/** 弹窗文本 */
private static String hintText2 = "";

/** 挑战弹窗键 */
private static String challengeDetailKey = "chllengeacnoiceDetail";

static boolean busy = false;


    /**
     * Returns false as soon as any single character passes Screen.isValidChar, and true only when
     * no character does; an empty string therefore returns true.
     */
    static boolean isValidChars(String s0) {

        boolean z = false;

        for (int i1 = 0; i1 < s0.length(); i1++) {

            if (scriptAPI.device.Screen.isValidChar(s0.substring(i1, i1 + 1))) {

                return z;
            }
        }

        return true;
    }
/**
 * Channels listed in the condition skip the logo screen, use the SDK login layout and go straight
 * to state 1. All other channels show the logo first and wait in state 9 while the controller
 * state is 0.
 */
public static void startLogin() {

    initScreenLayout();

    initInputFields();

    // Xrenren is only excluded on android, and facebookFlash only together with mother id g139; on
    // other combinations those channels take the logo path.
    if (!GameConfig.getMotherId().startsWith("tencent")
            && !GameConfig.getMotherId().startsWith("XUCZB")
            && !GameConfig.getMotherId().startsWith("Nine1")
            && !GameConfig.getMotherId().startsWith("duoku")
            && (!GameConfig.getMotherId().startsWith("Xrenren") || !GameConfig.getOs().equals("android"))
            && !GameConfig.getMotherId().startsWith("appstoreTX")
            && !GameConfig.getMotherId().startsWith("nine1IOS")
            && !GameConfig.getChannelId().startsWith("appstoreUCZBIOS")
            && !GameConfig.getMotherId().startsWith("tiantian")
            && !GameConfig.getChannelId().startsWith("appstoreAppFame")
            && !GameConfig.getMotherId().startsWith("txdt")
            && !GameConfig.getChannelId().startsWith("msdk")
            && !GameConfig.getMotherId().startsWith("Qzone")
            && !GameConfig.getMotherId().startsWith("m360")
            && !GameConfig.getMotherId().startsWith("rx360")
            && !GameConfig.getMotherId().startsWith("sogou")
            && !GameConfig.getMotherId().startsWith("lenovo")
            && !GameConfig.getMotherId().startsWith("djgame")
            && !GameConfig.getChannelId().startsWith("facebookios")
            && !GameConfig.getChannelId().startsWith("TongbutuiIOS")
            && !GameConfig.getChannelId().startsWith("PPzhushouIOS")
            && !GameConfig.getMotherId().startsWith("pps")
            && !GameConfig.getMotherId().startsWith("rxbaoruan")
            && (!GameConfig.getChannelId().startsWith("facebookFlash")
                    || !GameConfig.getMotherId().equals("g139"))
            && !GameConfig.getMotherId().startsWith("chinashouyou")
            && !"zhihuiyun".equals(GameConfig.getMotherId())
            && !GameConfig.getMotherId().startsWith("xiaomi")
            && !GameConfig.getMotherId().startsWith("youxitang")
            && !GameConfig.getMotherId().startsWith("dangleY")) {

        // Only the jifengy and ydjd mother ids get a custom account name and channel suffix before
        // the logo screen loads.
        if (GameConfig.getMotherId()
                .startsWith("jifengy")) {

            setAccountName("帝王号");

            setChannelSuffix("jifengy");

        } else if (GameConfig.getMotherId()
                .startsWith("ydjd")) {

            setAccountName("帝王号");

            setChannelSuffix("gbyd");

        }

        loadLogoScreen();

        // Controller state 0 defers layout, so nextState2 becomes 9 instead of building the login
        // layout now.
        if (valneRen.GameController.getState() == 0) {

            nextState2 = 9;
        } else {

            initLoginLayout2();

            nextState2 = 1;
        }
    } else {

        resetState();

        initLoginLayout();

        nextState2 = 1;

        // Tencent tokens are copied in after initLoginLayout, so the layout reset cannot overwrite
        // them.
        if (GameConfig.getMotherId()
                .startsWith("tencent")) {

            setToken(TencentBridge.getToken());

            setRefreshToken(TencentBridge.getRefreshToken());
        }
    }

    // extendedMode is tested before it is set to false further down, so pendingMessage is only
    // cleared when the previous session left it on.
    if (extendedMode) {

        pendingMessage = "";
    }

    pendingReset = false;

    // Every field below is reset on every entry, so a repeated login starts with no session, an
    // empty filter and an enter count of zero.
    lastRefreshTime = valneRen.GameController.currentTime();

    extendedMode = false;

    pageKey = "";

    pendingInfo = "";

    logBuffer = "";

    hasSession = false;

    filterPrefix = "";

    enterCount = 0;

    busy = false;

}
    // 导航页
    static void navigatePage(int i1) {

        if (i1 == 0) {

            if (curPage != 1 && pageCount != 1) {

                curPage--;

                // colCount is only recomputed when going back; it equals columnCount * pageStep, 3
                // * 2 = 6 with the defaults.
                colCount = columnCount * pageStep;

                layoutRoleGrid(chooseRoleComponent, itemIds.length, buttonRect2);
            }

        } else if (i1 == 1) {

            if (pageCount > 1) {

                scriptAPI.device.RegistryStore.openPage("rolepage", MultiLangText.getText(115, "di_标题输入页码", (String[][]) null), "", 0, 1, 3, 1, false);
            }

        } else if (i1 == 2 && curPage != pageCount && pageCount != 1) {

            curPage++;

            layoutRoleGrid(chooseRoleComponent, itemIds.length, buttonRect2);
        }

    }

    /**
     * Any validateIdCard result from 0 to 4 counts as success; every other value, negative ones
     * included, is treated as a failure.
     */
    static boolean isFailureCode(String s0) {

        int i1 = valneRen.GameController.validateIdCard(s0);

        if (i1 == 0 || i1 == 1 || i1 == 2 || i1 == 3 || i1 == 4) {

            return false;
        }

        return true;
    }

    static void resetState() {

        loginStep = -1;

    }
    /**
     * Every branch maps areaMode onto a row of the server tables: 0 becomes row 1, 1 becomes row
     * 0, or row 2 when row 0 is empty, and any other value keeps its own number. The tables must
     * have at least that many rows, and itemIndex2 must be inside the chosen row.
     */
    static void handleAction2(int i1) {

        // Action 0 follows the sub stage. A pending cooldown (coolDownEnd > 0) shows state 4
        // instead of starting the login.
        if (i1 == 0) {

            if (getSubStage() == 0) {

                if (coolDownEnd > 0) {

                    screenState = 4;

                    resetFlow();
                } else {

                    screenState = 1;

                    // startLogin runs before the channel SDK login call, so the layout and reset
                    // fields exist before the SDK can report back.
                    startLogin();

                    if (GameConfig.getMotherId()
                            .startsWith("pps")) {

                        valneRen.game.channel.PpsChannel.login();
                    } else if (GameConfig.getMotherId()
                            .startsWith("djgame")) {

                        valneRen.game.channel.DjgameChannel.login();
                    } else if (GameConfig.getMotherId()
                            .startsWith("sogou")) {

                        valneRen.game.channel.SogouChannel.login();

                    }

                }

            } else if (getSubStage() == 1) {

                screenState = 3;

                refreshSidePanel();

            } else if (getSubStage() == 3) {

                screenState = 1;

                startLogin();

            } else if (getSubStage() == 4) {

                screenState = 9;

                resetPanel();

            }

        } else if (i1 == 1) {

            if (getSubStage() == 0) {

                int i2 = 0;

                i2 = areaMode;

                if (i2 == 0) {

                    i2 = 1;
                } else if (i2 == 1) {

                    if (serverNames2[0].length <= 0) {

                        i2 = 2;
                    } else {

                        i2 = 0;
                    }

                }

                // listMode 2 always uses the first entry of row 0, whatever the selected row and
                // index are; listMode 1 is not handled in this sub stage.
                if (listMode == 2) {

                    handleDialogChoice(entryUrls[0][0], itemIndex2, i2, listMode);
                } else if (listMode == 0) {

                    handleDialogChoice(entryUrls[i2][itemIndex2], itemIndex2, i2, listMode);

                }

            } else if (getSubStage() == 1) {

                if (listMode == 2) {

                    // In listMode 2 nothing happens unless row 0 of entryDescs has at least one
                    // entry; this protects the [0][0] reads.
                    if (entryDescs != null && entryDescs[0] != null && entryDescs[0].length >= 1) {

                        int i3 = areaMode;

                        if (i3 == 0) {

                            i3 = 1;
                        } else if (i3 == 1) {

                            if (serverNames2[0].length <= 0) {

                                i3 = 2;
                            } else {

                                i3 = 0;
                            }

                        }

                        applyRoleEntry(entryDescs[0][0], serverNames2[0][0], entryUrls[0][0], 0, i3, listMode, serverMinLevels[0][0], serverMaxLevels[0][0], descTable[0][0], entryKeys[0][0],
                                roleExtras[0][0], entryFlags[0][0], entryIcons[0][0]);

                        handleDialogChoice(entryUrls[0][0], itemIndex2, i3, listMode);
                    }

                } else if (listMode == 0 || listMode == 1) {

                    int i4 = itemIndex2;

                    int i5 = 0;

                    i5 = areaMode;

                    if (i5 == 0) {

                        i5 = 1;
                    } else if (i5 == 1) {

                        if (serverNames2[0].length <= 0) {

                            i5 = 2;
                        } else {

                            i5 = 0;
                        }

                    }

                    applyRoleEntry(entryDescs[i5][i4], serverNames2[i5][i4], entryUrls[i5][i4], i4, i5, listMode, serverMinLevels[i5][i4], serverMaxLevels[i5][i4], descTable[i5][i4], entryKeys[i5][i4],
                            roleExtras[i5][i4], entryFlags[i5][i4], entryIcons[i5][i4]);

                    handleDialogChoice(entryUrls[i5][i4], i4, i5, listMode);

                }

                // errorCode 0 means a transfer, so the role info comes from loginServer. Otherwise
                // the entry flag decides: 2 means the server is full, 1 means maintenance, and
                // anything else connects normally in mode 0.
                if (errorCode == 0) {

                    ChannelInfo.selectTransferAccount(accountTitle);

                    GuiDraw.showLoading(MultiLangText.getText(1465, "di_联网转服角色", (String[][]) null));

                    requestCharacterInfo(loginServer);

                } else {

                    int i6 = areaMode;

                    if (i6 == 0) {

                        i6 = 1;
                    } else if (i6 == 1) {

                        if (serverNames2[0].length <= 0) {

                            i6 = 2;
                        } else {

                            i6 = 0;
                        }

                    }

                    if (entryFlags[i6][itemIndex2] == 2) {

                        GuiDraw.showAlert(MultiLangText.getText(1639, "di_提示人满为患", (String[][]) null));
                    } else if (entryFlags[i6][itemIndex2] == 1) {

                        GuiDraw.showAlert(MultiLangText.getText(1633, "di_提示区服维护1", (String[][]) null));
                    } else {

                        ChannelInfo.selectAccount(accountTitle);

                        setMode((byte) 0);

                        connectToServer(valneRen.dispatch.ServerAddress.getHost(), valneRen.dispatch.ServerAddress.getPort(), GameConfig.getChannelNum());

                        GuiDraw.showLoading(MultiLangText.getText(1468, "di_联网角色信息", (String[][]) null));
                    }

                }

                refreshBottomPanel();

            }

        } else if (i1 == 2) {

            screenState = 1;

            startLogin();

        } else if (i1 == 3) {

            // b0 stays -1 when listMode 2 has no entries, so the last branch connects with empty
            // strings in mode 1.
            byte b0 = -1;

            String s10 = "";

            String s11 = "";

            int i7 = areaMode;

            if (i7 == 0) {

                i7 = 1;
            } else if (i7 == 1) {

                if (serverNames2[0].length <= 0) {

                    i7 = 2;
                } else {

                    i7 = 0;
                }

            }

            if (listMode == 2) {

                if (entryDescs != null && entryDescs[0] != null && entryDescs[0].length >= 1) {

                    b0 = entryFlags[0][0];

                    s10 = descTable[0][0];

                    s11 = entryDescs[0][0];
                }

            } else if (listMode == 0 || listMode == 1) {

                int i8 = itemIndex2;

                b0 = entryFlags[i7][i8];

                s10 = descTable[i7][i8];

                s11 = entryDescs[i7][i8];

            }

            // Flag 0 requests a transfer using the entry's own desc values instead of accountTitle
            // and loginServer.
            if (b0 == 0) {

                ChannelInfo.selectTransferAccount(s10);

                GuiDraw.showLoading(MultiLangText.getText(1465, "di_联网转服角色", (String[][]) null));

                requestCharacterInfo(s11);
            } else if (b0 == 1) {

                GuiDraw.showAlert(MultiLangText.getText(1633, "di_提示区服维护1", (String[][]) null));
            } else if (b0 == 2) {

                GuiDraw.showAlert(MultiLangText.getText(1639, "di_提示人满为患", (String[][]) null));
            } else {

                ChannelInfo.selectAccount(s10);

                setMode((byte) 1);

                connectToServer(valneRen.dispatch.ServerAddress.getHost(), valneRen.dispatch.ServerAddress.getPort(), GameConfig.getChannelNum());

                GuiDraw.showLoading(MultiLangText.getText(1468, "di_联网角色信息", (String[][]) null));

            }

        } else if (i1 == 4) {

            // Action 4 always connects in mode 0 after applying the chosen entry; the flag is not
            // checked here.
            if (listMode == 2) {

                if (entryDescs != null && entryDescs[0] != null && entryDescs[0].length >= 1) {

                    int i9 = areaMode;

                    if (i9 == 0) {

                        i9 = 1;
                    } else if (i9 == 1) {

                        if (serverNames2[0].length <= 0) {

                            i9 = 2;
                        } else {

                            i9 = 0;
                        }

                    }

                    applyRoleEntry(entryDescs[0][0], serverNames2[0][0], entryUrls[0][0], 0, i9, listMode, serverMinLevels[0][0], serverMaxLevels[0][0], descTable[0][0], entryKeys[0][0],
                            roleExtras[0][0], entryFlags[0][0], entryIcons[0][0]);

                    ChannelInfo.selectAccount(accountTitle);

                    setMode((byte) 0);

                    connectToServer(valneRen.dispatch.ServerAddress.getHost(), valneRen.dispatch.ServerAddress.getPort(), GameConfig.getChannelNum());

                    GuiDraw.showLoading(MultiLangText.getText(1468, "di_联网角色信息", (String[][]) null));

                }

            } else if (listMode == 0) {

                int i10 = areaMode;

                if (i10 == 0) {

                    i10 = 1;
                } else if (i10 == 1) {

                    if (serverNames2[0].length <= 0) {

                        i10 = 2;
                    } else {

                        i10 = 0;
                    }

                }

                int i11 = itemIndex2;

                applyRoleEntry(entryDescs[i10][i11], serverNames2[i10][i11], entryUrls[i10][i11], i11, i10, listMode, serverMinLevels[i10][i11], serverMaxLevels[i10][i11], descTable[i10][i11],
                        entryKeys[i10][i11], roleExtras[i10][i11], entryFlags[i10][i11], entryIcons[i10][i11]);

                ChannelInfo.selectAccount(accountTitle);

                setMode((byte) 0);

                connectToServer(valneRen.dispatch.ServerAddress.getHost(), valneRen.dispatch.ServerAddress.getPort(), GameConfig.getChannelNum());

                GuiDraw.showLoading(MultiLangText.getText(1468, "di_联网角色信息", (String[][]) null));

            } else if (listMode == 1) {

                int i12 = itemIndex2;

                int i13 = 0;

                i13 = areaMode;

                if (i13 == 0) {

                    i13 = 1;
                } else if (i13 == 1) {

                    if (serverNames2[0].length <= 0) {

                        i13 = 2;
                    } else {

                        i13 = 0;
                    }

                }

                applyRoleEntry(entryDescs[i13][i12], serverNames2[i13][i12], entryUrls[i13][i12], i12, i13, listMode, serverMinLevels[i13][i12], serverMaxLevels[i13][i12], descTable[i13][i12],
                        entryKeys[i13][i12], roleExtras[i13][i12], entryFlags[i13][i12], entryIcons[i13][i12]);

                ChannelInfo.selectAccount(accountTitle);

                setMode((byte) 0);

                connectToServer(valneRen.dispatch.ServerAddress.getHost(), valneRen.dispatch.ServerAddress.getPort(), GameConfig.getChannelNum());

                GuiDraw.showLoading(MultiLangText.getText(1468, "di_联网角色信息", (String[][]) null));
            }

        }

    }

    static boolean isValidEmail(String s0) {

        return (s0 == null || "".equals(s0) || s0.indexOf("@") >= 0)
                && (s0 == null || "".equals(s0)
                        || scriptAPI.device.Screen.isValidChar(scriptAPI.extAPI.StringUtil.split(s0, "@")[0]) && scriptAPI.extAPI.StringUtil.split(s0, "@")[0].length() >= 3)
                && (s0 == null || "".equals(s0)
                        || scriptAPI.device.Screen.isValidChar(scriptAPI.extAPI.StringUtil.split(scriptAPI.extAPI.StringUtil.split(s0, "@")[1], ".")[0])
                                && scriptAPI.extAPI.StringUtil.split(scriptAPI.extAPI.StringUtil.split(s0, "@")[1], ".")[0].length() >= 2)
                && (s0 == null || "".equals(s0)
                        || scriptAPI.device.Screen.isValidChar(scriptAPI.extAPI.StringUtil.split(scriptAPI.extAPI.StringUtil.split(s0, "@")[1], ".")[1])
                                && scriptAPI.extAPI.StringUtil.split(scriptAPI.extAPI.StringUtil.split(s0, "@")[1], ".")[1].length() >= 2);
    }

    /**
     * Returns -100 when a channel SDK already reports a logged-in user, having moved loginStep
     * from -1 to 0 first; otherwise returns -1. The loginStep == -1 guard makes each check fire at
     * most once until resetState runs again.
     */
    static int tryAutoLogin() {

        int i1 = -100;

        // The nine1IOS mother id never auto-logs in and always falls through to -1.
        if (!GameConfig.getMotherId()
                .equals("nine1IOS")) {

            if (GameConfig.getMotherId()
                    .equals("XUCZB")) {

                if ((GameConfig.getChannelId()
                        .equals("UCZBIOS")
                        || GameConfig.getChannelId().equals("UCDWSGIOS"))
                        && loginStep == -1) {

                    if (UcBridge.getLoginState() == 1) {

                        loginStep = 0;

                        return i1;
                    }
                }
            } else if (GameConfig.getChannelId()
                    .equals("appstoreUCZBIOS")) {

                if (loginStep == -1) {

                    if (UcBridge.getLoginState() == 1) {

                        loginStep = 0;

                        return i1;
                    }
                }
            } else if (GameConfig.getChannelId()
                    .equals("PPzhushouIOS")) {

                if (loginStep == -1) {

                    if (scriptAPI.extAPI.PpBridge.getLoginState() == 1) {

                        loginStep = 0;

                        return i1;
                    }
                }
            } else if (GameConfig.getMotherId()
                    .startsWith("tiantian")) {

                if (loginStep == -1) {

                    if (valneRen.game.channel.TiantianChannel.getLoginState() == 1) {

                        loginStep = 0;

                        return i1;
                    }

                }
            } else if (GameConfig.getChannelId()
                    .startsWith("facebookFlash")
                    && GameConfig.getMotherId()
                            .equals("g139")) {

                if (loginStep == -1) {

                    // This channel treats a login state of 0 as logged in, while the other
                    // channels test for 1.
                    if (valneRen.game.channel.FacebookFlashChannel.getLoginState() == 0) {

                        loginStep = 0;

                        return i1;
                    }

                }
            }

        }

        return -1;
    }

    // 导航页
    static void navigateRolePage(int i1) {

        if (i1 == 0) {

            if (currentPage2 != 1 && pageTotal != 1) {

                int i3 = 0;

                i3 = areaMode;

                if (i3 == 0) {

                    i3 = 1;
                } else if (i3 == 1) {

                    if (serverNames2[0].length <= 0) {

                        i3 = 2;
                    } else {

                        i3 = 0;
                    }

                }

                // Page 1 is assumed to always be loaded, so going back to it needs no check.
                if (currentPage2 == 2) {

                    currentPage2--;

                    entryCount = pageRows * pageCols;

                } else if (serverNames2[i3][(currentPage2 - 2) * pageRows * pageCols] != null
                        && serverNames2[i3][(currentPage2 - 1) * pageRows * pageCols - 1] != null) {

                    currentPage2--;

                    entryCount = pageRows * pageCols;
                } else {

                    dispatchPageLoad("pre", currentPage2 - 1, i3 + 31);

                }

            }

        } else if (i1 == 1) {

            if (pageTotal > 1) {

                scriptAPI.device.RegistryStore.openPage("compage", MultiLangText.getText(115, "di_标题输入页码", (String[][]) null), "", 0, 1, 3, 1, false);

            }

        } else if (i1 == 2) {

            if (currentPage2 != pageTotal && pageTotal != 1) {

                int i5 = 0;

                i5 = areaMode;

                if (i5 == 0) {

                    i5 = 1;
                } else if (i5 == 1) {

                    if (serverNames2[0].length <= 0) {

                        i5 = 2;
                    } else {

                        i5 = 0;
                    }

                }

                if (serverNames2[i5][currentPage2 * pageRows
                        * pageCols] != null) {

                    // The next page's last slot is offset by itemsOnPage when it is the final
                    // page, because that page may be only partly full.
                    if (
                    serverNames2[i5][currentPage2 + 1 == pageTotal ?
                            (
                            currentPage2 * pageRows * pageCols + itemsOnPage - 1) :
                            (currentPage2 + 1) * pageRows * pageCols - 1] != null) {

                        currentPage2++;

                        // entryCount is only shortened when the final page is reached; entryCount
                        // was already set to a full page when moving back.
                        if (currentPage2 == pageTotal) {

                            entryCount = itemsOnPage;

                        }

                    } else {

                        int i6 = i5 + 31;

                        dispatchPageLoad("post", currentPage2 + 1, i6);

                    }

                } else {

                    int i7 = i5 + 31;

                    dispatchPageLoad("post", currentPage2 + 1, i7);

                }

            }

        }

    }

    /**
     * 显示挑战详情弹窗
     *
     * @param text 挑战文本
     */
    public static void showChallengeDetail(String text) {
        hintText2 = text;
        valneRen.game.comUI.ButtonGroup.setVisible(challengeDetailKey, true);
        valneRen.game.comUI.ButtonGroup.clear(challengeDetailKey);
        // The close button sits against the panel's right edge, so its x is panelX + panelWidth
        // minus the button image width.
        int i1 = panelX + panelWidth - scriptAPI.device.CanvasDraw.getWidth(10352, 0);
        int top = panelY;
        valneRen.game.comUI.ButtonBuilder.build("acnoice_closebtn",
                scriptAPI.device.CanvasDraw.getWidth(10352, 0),
                scriptAPI.device.CanvasDraw.getHeight(10352, 0));
        valneRen.game.comUI.ButtonGroup.place(challengeDetailKey, "acnoice_closebtn", i1, top);
        valneRen.game.comUI.ComDataStore.create("transferredinstr");
        short[] ss = new short[4];
        // The text area is inset 15 px inside the centred background image; the width loses 30 px
        // for the two insets and 20 px more, and the height loses 30 px.
        ss[0]
            = (short) ((scriptAPI.device.Screen.width() - scriptAPI.device.CanvasDraw.getWidth(10468,
                0)) / 2 + 15);
        ss[1]
            = (short) ((scriptAPI.device.Screen.height() - scriptAPI.device.CanvasDraw.getHeight(10468,
                0)) / 2 + 15);
        ss[2]
            = (short) (scriptAPI.device.CanvasDraw.getWidth(10468,
                0) - 30 - 20);
        ss[3] = (short) (scriptAPI.device.CanvasDraw.getHeight(10468,
            0) - 30);
        valneRen.game.comUI.ComDataStore.setBounds("transferredinstr", ss);
        // The content height is the wrapped text height at that width plus 10 px, which lets the
        // store scroll any text taller than the visible bounds.
        int i2 = GuiDraw.measureText(hintText2, ss[2]) + 10;
        valneRen.game.comUI.ComDataStore.setContentSize("transferredinstr", ss[2], i2);
    }
}
