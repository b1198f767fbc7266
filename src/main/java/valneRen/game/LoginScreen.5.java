package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.DeviceInfo;
import scriptAPI.baseAPI.MessageBuffer;
import scriptAPI.device.RegistryStore;
import scriptAPI.baseAPI.Screen;
import scriptAPI.device.TextRenderer;
import scriptAPI.extAPI.JifengPlatform;
import valneRen.ChannelInfo;
import valneRen.GameMain;
import valneRen.data.ResIdMapping;
import valneRen.game.channel.ChannelOrderPay;
import valneRen.game.channel.ChannelUrlGame;
import valneRen.game.channel.RenrenChannel;
import valneRen.game.channel.ZhangquChannel;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComDataStore;
import valneRen.gameHD.comUI.HdButtonBuilder;
import valneRen.gameHD.comUI.HdButtonGroup;
import valneRen.network.PacketSender;

// Login screen state, request URLs and list layouts.
public class LoginScreen {
    public static String[] stringList;
    static int currentIndex;
    public static byte screenState;
    static int layoutMode;
    public static int hintIndex;
    static int totalItems;
    static int blockHeight;
    static int blockWidth;
    static short[] gridBounds;
    static int lastPageItems;
    static int pageItemCount;
    static int itemCount;
    static byte flowState;
    final static byte BUTTON_ROW_COUNT = 4;
    final static byte STATE_READY = 5;
    static long expireTime;
    public static long coolDownEnd;
    public static String pendingRole;
    static int infoX, infoY, infoStyle;
    static String[] commandList;
    static int itemIndex;
    static int itemHeight;
    static int itemWidth;
    static short[] itemBounds;
    static int currentPage2;
    static int itemsOnPage;
    static int entryCount;
    static int pageTotal;
    static int loadStage;
    static int loadMode;
    static String cacheUrl;
    static String[] fileNames;
    static byte[][] fileData;
    static long lastRetryTime;
    static boolean loadReady;
    static byte nextState;
    static short[] listBounds2;
    static int listMode;
    static byte listVisible;
    private static String acnoiceTitle;
    private static String acnoiceText;
    public static boolean busy2;
    public static byte nextState2;
    public static boolean enableFcmCheck = true;
    static String comListHelpKey = "comlisthelp";

    // --- Panel layout ---
    static int
            panelWidth = 360,
            panelHeight = 240,
            panelX = (Screen.getWidth() - panelWidth) / 2,
            panelY = (Screen.getHeight() - panelHeight) / 2;
    static String infoPanelKey = "infopanelbegin";
    public static String accountName = "";
    public static String accountPassword = ""; //通行证登入帐号密码
    static int gap = 5;
    static int firstPage = 1;
    public static int pageNumber = 1;
    private static String accountDetailKey = "acnoiceDetail";

    static String idNumberInput = "";

    static String chinaHanLabel = valneRen.data.MultiLangText.getText(1958, "di_国汉", (String[][]) null);

    static long countryTime = 1;

    static String confirmText = valneRen.data.MultiLangText.getText(1580, "di_请选择", (String[][]) null);

    static long lastTimeMs = 0;

    static String displayTitle = "";

    static String noticeSubtitle = "";

    static byte noticeType = 0;

    static String noticeBody = "";

    static int pageRows = 3;

    static int pageCols = 2;

    static int menuType = 0;

    static void idle() {
    }

    /**
     * 生成分页的区域列表请求地址
     */
    public static String buildAreaListPageUrl(String session, String username, String md5, String password, String channelId, String source,
            String vipFlag, String gameKey, int pageSize, int cp, int pt, String target) {
        username = Screen.urlEncode(username);
        String url = "common/area/list.action?";
        if (null != session && !session.equals(""))
        {
            url = "common/area/list.action?session=" + session + "&";
        }
        if (!username.equals("")) {
            url += "username=" + username;
        }

        if (null != md5 && !md5.equals("")) {
            url += "@" + md5;
        }

        if (!username.equals("")) {
            url += "&password=" + encodeParam(password);
        }
        url += "&channelId=" + channelId;
        url += "&source=" + source;
        if (vipFlag != null) {
            if (vipFlag.startsWith("&")) {
                url += vipFlag;
            } else {
                url += "&" + vipFlag;
            }
        }
        url += "&gameKey=" + gameKey;
        url += "&pageSize=" + pageSize;
        url += "&currentPage=" + cp;
        if (pt != -1) {
            url += "&pageTarget=" + pt;
        }
        url += "&target=" + target;
        return url;
    }

    /**
     * 生成区域列表请求地址
     */
    public static String buildAreaListUrl(String session, String username, String md5, String password, String channelId, String source,
            String vipFlag, String gameKey, String target) {
        username = Screen.urlEncode(username);
        String url = "common/area/list.action?";
        if (null != session && !session.equals(""))
        {
            url = "common/area/list.action?session=" + session + "&";
        }
        url += "username=" + username;

        if (null != md5 && !md5.equals("")) {
            url += "@" + md5;
        }
        if (DeviceInfo.getDefaultFlag() == 1) {
            url += "&pageSize=" + 230;
        }
        url += "&password=" + encodeParam(password);
        url += "&channelId=" + channelId;
        url += "&source=" + source;
        if (vipFlag != null) {
            if (vipFlag.startsWith("&")) {
                url += vipFlag;
            } else {
                url += "&" + vipFlag;
            }
        }
        url += "&gameKey=" + gameKey;
        url += "&target=" + target;
        return url;
    }

    public static void reset() {
    }

    public static void setScreenState(byte state) {
        screenState = state;
    }

    public static void handleCommand(int n) {
        if (n == 3) {
            // When the check is disabled, login skips all empty-field and format validation.
            if (enableFcmCheck) {
                if (accountName.equals("") && accountPassword.equals("")) {
                    GuiDraw.showMessage(valneRen.data.MultiLangText.getText(1470, "di_提示账密不空", (String[][]) null));
                } else if (accountName.equals("")) {
                    GuiDraw.showMessage(valneRen.data.MultiLangText.getText(1476, "di_提示账号不空", (String[][]) null));
                } else if (accountPassword.equals("")) {
                    GuiDraw.showMessage(valneRen.data.MultiLangText.getText(2131, "di_密码不能为空", (String[][]) null));
                } else if (Screen.isValidAccount(accountName)
                        && Screen.isValidAccount(accountPassword)) {
                    LoginState.reset();
                    GuiDraw.showWaiting(valneRen.data.MultiLangText.getText(1505, "di_提示通行证登",
                            (String[][]) null));
                    // The wait allows 30 s per server plus one extra 30 s. With 2 servers this is
                    // 90000 ms.
                    GuiDraw.setWaitTimeout((ChannelInfo.servers.length + 1) * 30000);
                    if (PlatformInfo.getSubChannel().startsWith("zhangqu")) {
                        // Lower-casing happens before the length check, so both fields are sent
                        // lower-case. Lengths from 6 to 20 inclusive are accepted.
                        accountName = accountName.toLowerCase();
                        accountPassword = accountPassword.toLowerCase();
                        if (!(accountName.length() < 6) && !(accountName.length() > 20)) {
                            if (accountPassword.length() < 6 || accountPassword.length() > 20) {
                                //提示请输入6到20之间的密码
                                GuiDraw.showMessage("密码总字符数在6-20之间");
                            } else {
                                ZhangquChannel.login(accountName, accountPassword);
                            }
                        } else {
                            //提示请输入6到20之间的帐号
                            GuiDraw.showMessage("账号总字符数在6-20之间");
                        }
                    } else {
                        enterGame();
                    }
                } else {
                    GuiDraw.showMessage("账号或者密码不符合规范！");
                }
            } else {
                GuiDraw.showWaiting(valneRen.data.MultiLangText.getText(1505, "di_提示通行证登",
                        (String[][]) null));
                GuiDraw.setWaitTimeout((ChannelInfo.servers.length + 1) * 30000);
                enterGame();
            }
        } else if (n == 4) {
            if (PlatformInfo.getChannel().startsWith("jifengy")) {
                JifengPlatform.open();
            } else {
                openRegisterPage();
                screenState = 2;
            }
        } else if (n == 5) {
            if (PlatformInfo.getChannel().equals("dangleY") || PlatformInfo.getChannel().equals("jifengy") || PlatformInfo
                    .getChannel().equals("baiduy") || PlatformInfo.getChannel().equals("zhihuiyun")) {
                GuiDraw.showMessage(valneRen.data.MultiLangText.getText(68, "di_提示未开放", (String[][]) null));
            } else if (isRestrictedRegion()) {
                GuiDraw.showMessage("Tạm thời chưa mở");
            } else if (PlatformInfo.getSubChannel().startsWith("zhangqu")) {
                ZhangquChannel.openAccountCenter();
            } else {
                beginPhase();
                nextState2 = 14;
            }
        } else if (n == 7) {
            screenState = 10;
            openHelpPage();
        } else if (n == 8) {
            // For these two channel ids the exit command does nothing.
            if (!PlatformInfo.getChannelId().equals("0000500500") && !PlatformInfo.getChannelId().equals("0170190001")) {
                if (PlatformInfo.getChannel().startsWith("XUCZB")) {
                    ChannelOrderPay.exit();
                }
                else if (PlatformInfo.getChannel().startsWith("dangleY")) {
                    valneRen.game.channel.ChannelHandler.exit();
                } else if (PlatformInfo.getChannel().startsWith("lenovo")) {
                    valneRen.game.channel.LenovoChannel.exit();
                } else if (PlatformInfo.getChannel().startsWith("youxitang")) {
                    ChannelUrlGame.exit();
                } else if (PlatformInfo.getChannel().startsWith("Nine1") || PlatformInfo
                        .getChannel().startsWith("duoku")) {
                    valneRen.game.channel.NineOneChannel.exit();
                } else {
                    // The generic exit asks for confirmation and cannot be cancelled. nextState2 =
                    // 5 marks the pending step.
                    busy2 = true;
                    nextState2 = 5;
                    GuiDraw.showConfirm(valneRen.data.MultiLangText.getText(1953, "di_提示退出游戏",
                            (String[][]) null), 0);
                    GuiDraw.setCancelable(false);
                }
            }
        } else if (n == -100) {
            if (PlatformInfo.getChannel().equals("nine1IOS")) {
                valneRen.game.channel.NineOneIosChannel.openCenter();
            } else if (PlatformInfo.getChannel().equals("XUCZB")) {
                if (PlatformInfo.getSubChannel().equals("UCZBIOS") || PlatformInfo.getSubChannel().equals("UCDWSGIOS")) {
                    valneRen.game.channel.UcIosChannel.openCenter();
                }
            } else if (PlatformInfo.getSubChannel().equals("appstoreUCZBIOS")) {
                valneRen.game.channel.UcIosChannel.openCenter();
            } else if (PlatformInfo.getSubChannel().equals("TongbutuiIOS")) {
                valneRen.game.channel.TongbutuiChannel.openCenter();
            } else if (PlatformInfo.getSubChannel().equals("PPzhushouIOS")) {
                valneRen.game.channel.PpChannel.openCenter();
            } else if (PlatformInfo.getSubChannel().equals("Xrenren")) {
                RenrenChannel.openCenter();
            } else if (PlatformInfo.getSubChannel().startsWith("facebookFlash") && PlatformInfo.getChannel()
                    .equals("g139")) {
                valneRen.game.channel.FacebookChannel.openCenter();
            }
        }
    }

    /**
     * Both arguments are ignored. The panel takes its size from image 10406 and is centred on the
     * screen.
     */
    static void refreshPanelLayout(int n, int n2) {
        panelWidth = CanvasDraw.getImageWidth(10406, 0);
        panelHeight = CanvasDraw.getImageHeight(10406, 0);
        panelX = (Screen.getWidth() - panelWidth) / 2;
        panelY = (Screen.getHeight() - panelHeight) / 2;
    }

    static void drawPanelBackground(int n, int i, int n2, int n3) {
        TextRenderer.fillRect(0, 30, n, i, n2, n3);
    }

    static void drawFadeBands(int n, int n2, int n3, int n4, int n5) {
        // The second fillRect argument starts at 14 and drops by 2 per band, clamped at 0. The
        // lower group rises again from 0 to at most 14, mirroring the upper one.
        int n6 = 14;
        for (int i = 0; i < n5; i++) {
            if (n6 < 0) {
                n6 = 0;
            }
            TextRenderer.fillRect(0, n6, n, n2 + i * n4, n3, n4);
            n6 -= 2;
        }
        // The lower group starts three text lines (font height + 3 each) plus 2 px below the upper
        // one.
        n2 += (UiMetrics.fontHeight + 3) * 3 + 2;
        n6 = 0;
        for (int i = 0; i < n5; i++) {
            if (n6 >= 14) {
                n6 = 14;
            }
            TextRenderer.fillRect(0, n6, n, n2 + i * n4, n3, n4);
            n6 += 2;
        }
    }

    /**
     * Tiles the images leftwards so the strip ends at x = n, then rightwards from n. After that it
     * repeats from the first image until the view width is covered. Only images overlapping the
     * view are drawn.
     */
    public static void drawImageStrip(int n, int n2, short[] array) {
        int n3 = n;
        for (int i = 0; i < array.length * 2; i++) {
            int n4;
            if (i < array.length) {
                n4 = CanvasDraw.getImageWidth(array[array.length - 1 - i], 0);
                if (n3 >= 0 && n3 - n4 < UiMetrics.viewWidth) {
                    CanvasDraw.drawImage(array[array.length - 1 - i], n3 - n4, n2, 0);
                }
                n3 -= n4;
            } else {
                // The rightward pass restarts at n, where the leftward pass began.
                if (i == array.length) {
                    n3 = n;
                }

                n4 = CanvasDraw.getImageWidth(array[i - array.length], 0);
                if (n3 < UiMetrics.viewWidth && n3 + n4 >= 0) {
                    CanvasDraw.drawImage(array[i - array.length], n3, n2, 0);
                }
                n3 += n4;
            }
        }
        int n5 = 0;
        while (n5 < array.length && n3 < UiMetrics.viewWidth) {
            int n6 = CanvasDraw.getImageWidth(array[n5], 0);
            if (n3 < UiMetrics.viewWidth && n3 + n6 >= 0) {
                CanvasDraw.drawImage(array[n5], n3, n2, 0);
            }
            n3 += n6;
            ++n5;
        }
    }

    /**
     * Clears any previous file list before starting. Stage 0 checks the resource version and stage
     * 1 downloads. Both waits are non-cancelable, and other stages only reset fields.
     */
    static void startResourceLoad(int stage, String url) {
        loadStage = stage;
        cacheUrl = url;
        fileNames = null;
        fileData = (byte[][]) null;
        if (loadStage == 0) {
            loadMode = 0;
            GameSettings.setResourceUrl(url);
            GuiDraw.showWaiting(valneRen.data.MultiLangText.getText(1190, "di_联网资源版本", (String[][]) null));
            GuiDraw.setCancelable(false);
            loadReady = true;
            // Stamps the start time so retries are measured from this request.
            lastRetryTime = GameMain.currentTimeMillis();
        } else if (loadStage == 1) {
            loadMode = 2;
            GuiDraw.showWaiting(valneRen.data.MultiLangText.getText(1456, "di_联网资源下载", (String[][]) null));
            GuiDraw.setCancelable(false);
            loadReady = true;
        }
    }

    static void setNotice(long time, long expire, int resId, String title, String subtitle, byte type, String body,
            String role) {
        lastTimeMs = time;
        displayTitle = title;
        expireTime = expire;
        // coolDownEnd holds the mapped id for resId, not a time value.
        coolDownEnd = ResIdMapping.getMappingId((short) resId);
        noticeSubtitle = subtitle;
        noticeType = type;
        noticeBody = body;
        pendingRole = role;
        if (noticeSubtitle.equals("")) {
            noticeSubtitle = valneRen.data.MultiLangText.getText(2043, "di_标题无", (String[][]) null);
        } else if (noticeBody.equals("")) {
            noticeBody = valneRen.data.MultiLangText.getText(2043, "di_标题无", (String[][]) null);
        } else if (pendingRole.equals("")) {
            pendingRole = valneRen.data.MultiLangText.getText(1580, "di_请选择", (String[][]) null);
        }
    }

    // 请求国家信息：无名称时按编号查询
    public static void requestCountryInfo(long countryId, String countryName, int type) {
        // A leading byte selects the lookup key. 0 means a long id follows, and 1 means a name
        // string follows. The request type is written last.
        MessageBuffer.create("reqCountryInfo");
        if (countryName == null) {
            MessageBuffer.writeByte("reqCountryInfo", (byte) 0);
            MessageBuffer.writeLong("reqCountryInfo", countryId);
        } else {
            MessageBuffer.writeByte("reqCountryInfo", (byte) 1);
            MessageBuffer.writeString("reqCountryInfo", countryName);
        }
        MessageBuffer.writeByte("reqCountryInfo", (byte) type);
        byte[] data = MessageBuffer.toBytes("reqCountryInfo");
        // The buffer is released only after its bytes are copied out, then sent as packet 4106.
        MessageBuffer.release("reqCountryInfo");
        PacketSender.send((short) 4106, data);
    }

    public static void handleResult(String key) {
        // A result byte of 0 switches to state 71 and leaves this screen.
        if (MessageBuffer.readByte(key) == 0) {
            GameMain.changeState(71);
            exitScreen();
        }
    }

    /**
     * Splits listBounds2 into a pageRows x pageCols grid with 10 px between columns and 8 px
     * between rows, centred in the bounds. For example, a 400 x 300 bounds with 3 x 2 gives
     * itemWidth (400 - 5*10)/2 = 175 and itemHeight (300 - 5*8)/3 = 86, so the grid is 360 x 274
     * and is offset 20 px right and 13 px down.
     */
    static void layoutItemGrid(String name, int n) {
        short n2 = listBounds2[0];
        short n3 = listBounds2[1];
        short n4 = listBounds2[2];
        short n5 = listBounds2[3];
        itemIndex = n;
        itemWidth = (n4 - (pageCols + 3) * 10) / pageCols;
        itemHeight = (n5 - (pageRows + 2) * 8) / pageRows;
        int n6 = itemWidth * pageCols + (pageCols - 1) * 10;
        int n7 = itemHeight * pageRows + (pageRows - 1) * 8;
        itemBounds = new short[]{(short) (n2 + (n4 - n6) / 2), (short) ((n5 - n7) / 2 + n3),
                (short) n6, (short) n7};
        HdButtonGroup.create(name, true);
        HdButtonGroup.clear(name);
        int n8 = itemBounds[0];
        short n9 = itemBounds[1];
        currentPage2 = 1;
        // Paging counts for n items at pageRows*pageCols per page. With 14 items and 6 per page,
        // itemsOnPage is 2 (the last page), entryCount is 6 and pageTotal is 3. When the remainder
        // is 0, itemsOnPage becomes a full page, or all items when there is only one page.
        itemsOnPage = itemIndex % (pageRows * pageCols);
        entryCount = (itemIndex < pageRows * pageCols) ? itemIndex : (pageRows * pageCols);
        pageTotal = itemIndex / (pageRows * pageCols) + ((itemIndex % (pageRows * pageCols) == 0) ? 0 : 1);
        if (itemsOnPage == 0) {
            if (pageTotal == 1) {
                itemsOnPage = entryCount;
            } else {
                itemsOnPage = pageCols * pageRows;
            }
        }
        // Only the first page's buttons are created. Every pageCols-th button wraps to a new row
        // at the left edge, one itemHeight + 8 lower.
        for (int i = n9, j = 0; j < entryCount; ++j) {
            String text_1 = name + "name" + j;
            HdButtonBuilder.create(text_1, itemWidth, itemHeight);
            if (j < (pageRows * pageCols)) {
                if (j != 0 && j % pageCols == 0) {
                    short n10 = itemBounds[0];
                    i += (itemHeight + 8);
                    HdButtonGroup.addButton(name, text_1, n10, i);
                    n8 = n10 + itemWidth + 10;
                } else {
                    HdButtonGroup.addButton(name, text_1, n8, i);
                    n8 += itemWidth + 10;
                }
            }
        }
        listMode = 0;
        RegistryStore.refresh();
    }

    /**
     * The menu is built before being marked visible, so it is never drawn half-built.
     */
    static void showMenuList(String text, int i, int n) {
        menuType = i;
        buildMenuList(text, i, n);
        listVisible = 1;
    }

    static void setConfirmInfo(String text, int n, int n2, int n3) {
        confirmText = text;
        infoX = n;
        infoY = n2;
        infoStyle = n3;
    }

    public static void onVersionInfo(String s, int newVersion, int vformat, String updateUrl, String hdScriptUrl,
                         String[] urls, int version) {
        ChannelInfo.setScriptUrl(hdScriptUrl);
        ChannelInfo.setUpdateUrl(updateUrl);
        ChannelInfo.setLatestVersion(vformat);
        // A third URL is needed to derive the script base path.
        if (urls.length >= 3) {
            GameSettings.scriptBaseUrl = urls[2] + "HDScript/";
        }
        if (version == 0) {
            GuiDraw.showMessage(TextTable.texts[32]);
        } else {
            if (version == 1) {
                GuiDraw.showMessage(TextTable.texts[33]);
            } else {
                if (version == 2) {
                    GuiDraw.showMessage(TextTable.texts[34]);
                } else if (vformat > ChannelInfo.getVersionCode()
                            && GameMain.currentTimeMillis() - GameSettings.lastUpdatePrompt >= 86400000 * 7 // 每周最多提示一次
                            ) {
                    GameSettings.setLastUpdatePrompt(GameMain.currentTimeMillis());
                    flowState = 5;
                    String[] commands = {"update", GuiDraw.backCommand};
                    short[] textIds = {3295, 2547};
                    String[] defaultTexts = {"版本更新", "返回"};
                    String content = valneRen.data.MultiLangText.getText(1515, "re_提示更最新版",
                            new String[][]{{"当前版本", ChannelInfo.getVersionName()},
                                    {"最新版本", vformat + ""}});
                    GuiDraw.showChoice(content, commands, textIds, defaultTexts, 0);
                    // Keeps the server URLs for the chosen update command.
                    commandList = urls;
                } else {
                    // No update prompt is shown, so the check finishes and any loaded file lists
                    // are dropped.
                    nextState = 1;
                    finishUpdateCheck();
                    fileNames = null;
                    fileData = (byte[][]) null;
                }
            }
        }
    }

    /**
     * The same grid rule as layoutItemGrid, with firstPage as the column count and gap as the row
     * count (1 x 5 by default), so a page holds gap*firstPage entries.
     */
    static void layoutPageGrid(String text, int n_listMode, short[] array) {
        short n2 = array[0];
        short n3 = array[1];
        short n4 = array[2];
        short n5 = array[3];
        totalItems = n_listMode;
        blockWidth = (n4 - (firstPage + 3) * 10) / firstPage;
        blockHeight = (n5 - (gap + 2) * 8) / gap;
        int n6 = blockWidth * firstPage + (firstPage - 1) * 10;
        int n7 = blockHeight * gap + (gap - 1) * 8;
        gridBounds = new short[]{(short) (n2 + (n4 - n6) / 2), (short) ((n5 - n7) / 2 + n3),
                (short) n6, (short) n7};
        HdButtonGroup.create(text, true);
        HdButtonGroup.clear(text);
        int n8 = gridBounds[0];
        short n9 = gridBounds[1];
        lastPageItems = totalItems % (gap * firstPage);
        pageItemCount = (n_listMode < (gap * firstPage)) ? n_listMode : (gap * firstPage);
        itemCount = n_listMode / (gap * firstPage) + ((n_listMode % (gap * firstPage) == 0) ? 0 : 1);
        if (lastPageItems == 0) {
            if (itemCount == 1) {
                lastPageItems = pageItemCount;
            } else {
                lastPageItems = firstPage * gap;
            }
        }
        // On the last page only the leftover entries get buttons.
        if (pageNumber == itemCount) {
            pageItemCount = lastPageItems;
        }
        for (int i = n9, j = 0; j < pageItemCount; ++j) {
            // Button names carry the absolute entry index. The fixed 5 equals gap*firstPage only
            // while those stay at their defaults.
            String text_1 = text + ((pageNumber - 1) * 5 + j);
            HdButtonBuilder.create(text_1, blockWidth, blockHeight);
            if (j < (gap * firstPage)) {

                if (j != 0 && j % firstPage == 0) {
                    short n10 = gridBounds[0];
                    i += (blockHeight + 8);
                    HdButtonGroup.addButton(text, text_1, n10, i);
                    n8 = n10 + blockWidth + 10;
                } else {
                    HdButtonGroup.addButton(text, text_1, n8, i);
                    n8 += blockWidth + 10;
                }
            }
        }
        layoutMode = 0;
        RegistryStore.refresh();
    }

    static void setCountryLabel(String text, long n) {
        chinaHanLabel = text;
        countryTime = n;
    }

    // 显示公告详情
    public static void showNoticeDetail(String title, String text) {
        refreshPanelLayout(0, 0);
        acnoiceTitle = title;
        acnoiceText = text;
        ButtonGroup.create(accountDetailKey, true);
        ButtonGroup.clear(accountDetailKey);
        int n3, n4;
        // The close button sits at the panel's top-right corner, sized from image 10352.
        n3 = panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0);
        n4 = panelY;

        ButtonBuilder.create("acnoice_closebtn",
                CanvasDraw.getImageWidth(10352, 0), CanvasDraw.getImageHeight(10352, 0));
        ButtonGroup.addButton(accountDetailKey, "acnoice_closebtn", n3, n4);

        // 创建公告详细内容
        ComDataStore.create("acnoicedetaillist");
        // Text bounds inside image 10468 are inset 15 px on the left and 35 px on the right. They
        // start one fifth of the image height down and leave 15 px at the bottom.
        short[] detailBounds = new short[]{
                (short) ((Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2 + 15),
                (short) ((Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2 +
                        CanvasDraw.getImageHeight(10468, 0) / 5),
                // 宽
                (short) (CanvasDraw.getImageWidth(10468, 0) - 30 - 20),
                (short) (CanvasDraw.getImageHeight(10468, 0) * 4 / 5 - 15)};
        ComDataStore.setBounds("acnoicedetaillist", detailBounds);
        // 设置公告详细内容尺寸
        int totalH = GuiDraw.measureTextHeight(text, detailBounds[2]) + 10;
        ComDataStore.setContentSize("acnoicedetaillist", detailBounds[2], totalH);
    }

    public static void showHint(final String hintText, final String bodyText, final String acContent) {
    }

    /**
     * realName and IdCard are added only when both are non-empty. The device UUID is always sent
     * as imei.
     */
    public static String buildRegisterUrl(String user, String pwd, String repat, String realname, String idcard,
            String kValue,
            String last, String param, String session, int code) {
        String url = "system/user/register.action?username=" + encodeParam(user);

        url += "&password=" + encodeParam(pwd);
        url += "&repeatPassword=" + encodeParam(repat);
        url += "&channelId=" + kValue;
        if (realname != null && !realname.equals("") && idcard != null && !idcard.equals("")) {
            realname = Screen.urlEncode(realname);
            url += "&realName=" + realname;
            url += "&IdCard=" + encodeParam(idcard);
        }
        url += "&imei=" + DeviceInfo.getUuid();
        url += "&source=" + last;
        url += "&quick=" + code;
        if (param != null) {
            if (param.startsWith("&")) {
                url += param;
            } else {
                url += "&" + param;
            }
        }
        url += "&target=" + session;
        return url;
    }

    private static String encodeParam(String value) {
        return value == null ? null : Screen.urlEncode(value);
    }
}
