package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.extAPI.TextUtil;
import valneRen.ChannelInfo;
import valneRen.data.AccountSettings;
import valneRen.data.I18N;
import valneRen.game.comUI.ButtonGroup;
import valneRen.gameHD.comUI.HdButtonGroup;
import valneRen.net.Session;

public class LoginScreen {

    // 帮助标签区域：x, y, 宽, 高
    static short[] tabArea;
    static int helpFocus;
    // 标签名
    static String[] helpTabs;
    // 标签文字位图id，标签图标位图id
    static short[] tabLabelImages;
    static short[] tabIconImages;
    // 标签起始坐标
    static int tabStartX;
    static int tabStartY;
    // 标签之间空隙
    static int tabGapX;
    // 上下间隙
    static int tabGapY;

    static final byte MODE_A = 2;
    static final byte BUTTON_ROW_COUNT = 4;
    static int areaMode;
    static int currentPage2;
    static int itemsOnPage;
    static int entryCount;
    static int pageTotal;
    static int colCount;
    static int pageCount;
    // 每个分类的页面信息
    static int[][] countryIndexes;
    static short[] listBounds2;
    static boolean extendedMode;
    static String filterPrefix;
    // 页码key
    static String pageKey;
    static String pendingInfo;
    static boolean hasSession;
    static String[] categoryKeys;
    static String[] categoryNames;
    static byte[] categoryPriorities;
    static String[][] serverNames2;
    static String[][] entryDescs;
    public static String[][] entryUrls;
    static String[][] approxInfo;
    static byte[][] entryFlags;
    static int[][] serverMinLevels;
    static int[][] serverMaxLevels;
    static String[][] entryIcons;
    static byte[][] entryLevels;
    static String[][] entryKeys;
    static String[][][] roleExtras;
    static int[][] entryCounts;
    static int[][] itemSlots;
    static boolean autoLoginPending;
    static boolean bakMode;
    static String[] recentNames;
    public static int selectedIndex4;
    public static final byte KEY_SELECT = 11;
    public static byte nextState2;
    static String comListHelpKey = "comlisthelp";
    // 位图起始坐标
    static int panelWidth = 360, panelHeight = 240;
    static int panelX = (Screen.getWidth() - panelWidth) / 2;
    static int panelY = (Screen.getHeight() - panelHeight) / 2;
    static String infoPanelKey = "infopanelbegin";
    static String pendingMessage = "";
    public static String accountName = "";
    static boolean autoLogin3 = false;
    // 角色昵称
    static String roleName = "";
    static int columnCount = 3;
    static int pageStep = 2;
    static int curPage = 1;
    static int pageRows = 3;
    static int colCount2 = 2;
    static String challengeItemKey = "challengeitemlist";
    static boolean hasPendingJump = false;
    static boolean busy = false;

    /**
     * Parses the login reply, a newline-separated list of backtick-separated records, and rebuilds
     * the category tabs and per-tab room tables from it. Record 0 holds role data, record 1 the
     * optional type list, and the last record an optional selected index.
     */
    public static void handleLoginResult(String result) {
        DialogHelper.setWaiting(false);
        String[] resultParts = TextUtil.split(result, "`");
        // A first field that starts with "-" and parses below zero marks a failure. The server
        // text in the second field is shown only when present and the region is not restricted;
        // otherwise the generic login-failure text is used.
        if (resultParts[0].startsWith("-") && Screen.parseInt(resultParts[0]) < 0) {
            if (resultParts.length < 2) {
                DialogHelper.showMessage(I18N.get(1527, "di_提示登陆失败", (String[][]) null));
            } else if (isRestrictedRegion()) {
                DialogHelper.showMessage(I18N.get(1527, "di_提示登陆失败", (String[][]) null));
            } else {
                DialogHelper.showMessage(resultParts[1]);
            }
            return;
        }
        // 分割每个room 数据
        String[] roomRecords = TextUtil.splitEx(result, "\n", false);
        if (!filterPrefix.equals("")
                && (roomRecords.length >= 1 && roomRecords[1].startsWith(filterPrefix)
                        || roomRecords[1].startsWith("1`1`6")
                        || roomRecords[1].startsWith("1`1`120")
                        || roomRecords[1].startsWith("1`1`230"))) {
            hasSession = false;
            String[] roleParts = TextUtil.splitEx(roomRecords[0], "`", false);
            pendingMessage = roleParts[0];
            Session.setRoleId(roleParts[0]);

            if (roleParts.length > 5) {
                String safeFlag = roleParts[5];
                if (!safeFlag.equals("")) {
                    AccountSettings.setSafeFlag(safeFlag);
                }

                if (recentNames != null && Screen.indexOf(accountName, recentNames) >= 0) {
                    AccountSettings.setSafeFlag("1");
                }
            }
            Session.setArea(roleParts[1]);
            String tempgu = roleParts[2];
            // An eleven-digit all-zero mobile value is stored as empty, so the empty check below
            // treats it as "no mobile bound".
            if (tempgu.equals("00000000000")) {
                tempgu = "";
            }

            AccountSettings.setMobile(tempgu);
            // With no mobile, input state 13 at zero and extended mode off, the wait indicator is
            // left on and autoLoginPending is set.
            if (tempgu.equals("") && InputState.getValue(13) == 0 && !extendedMode) {
                DialogHelper.setWaiting(true);
                autoLoginPending = true;
            } else {
                autoLoginPending = false;
            }
            String tempa = null;
            // A non-empty field 3 turns auto-login on and is later handed to showAccountLogin.
            // This is read only when there are at least five fields and extended mode is off.
            if (!extendedMode && roleParts.length > 4) {

                tempa = roleParts[3];

                if (!tempa.equals("")) {
                    autoLogin3 = true;
                    AccountSettings.setAutoLogin(autoLogin3);
                } else {
                    autoLogin3 = false;
                    AccountSettings.setAutoLogin(autoLogin3);
                }

            }

            if (roleParts.length > 6) {
                String flag = roleParts[6];
                if (!flag.equals("")) {
                    Session.setExtra(flag);
                }
            }
            String[] typeEntries = new String[0];
            // If the first field of record 1 is a single character, record 1 is treated as a room
            // row rather than a type list, and no extra tabs are built.
            if (!roomRecords[1].equals("")) {
                typeEntries = TextUtil.splitEx(roomRecords[1], "`", false);

                String temp = typeEntries[0];
                if (temp.length() == 1) {
                    typeEntries = new String[0];
                }

            }

            // Three fixed tabs (recent, recommended, all) use keys "1" to "3" and priority 0. Each
            // "key:name" type entry from the server adds a tab after them with priority -100. For
            // example, two type entries give five tabs.
            int tablength = 3;

            String[] names2 = new String[] { "最近", "推荐", "全部" };

            if (typeEntries != null) {
                tablength = typeEntries.length + 3;

                categoryKeys = new String[tablength];
                categoryNames = new String[tablength];
                categoryPriorities = new byte[tablength];

                for (int i = 0; i < tablength; i++) {

                    if (i < 3) {
                        categoryKeys[i] = "" + (i + 1);
                        categoryNames[i] = names2[i];
                        categoryPriorities[i] = 0;
                    } else {
                        String[] names = TextUtil.split(typeEntries[i - 3], ":");
                        categoryKeys[i] = names[0];
                        categoryNames[i] = names[1];
                        categoryPriorities[i] = -100;
                    }
                }
            }

            String[] roomEntries2;
            // 每个分类新增的体验条目数
            int[] lengthtemp = new int[tablength];
            // 每个分类原有的条目数
            int[] leng = new int[tablength];
            // In bak mode, a row is kept if it contains "体验" or has exactly five fields. The loops
            // skip record 0 and the trailing record.
            if (bakMode) {
                int length = 0;
                for (int i = 1; i < roomRecords.length - 1; i++) {
                    if (roomRecords[i].indexOf("体验") >= 0) {
                        length++;
                    } else if (TextUtil.split(roomRecords[i], "`").length == 5) {
                        length++;
                    }
                }

                roomEntries2 = new String[length];
                int index2 = 0;
                for (int i = 1; i < roomRecords.length - 1; i++) {
                    if (roomRecords[i].indexOf("体验") >= 0) {

                        roomEntries2[index2] = roomRecords[i];

                        if (roomEntries2[index2].startsWith("1")) {
                            lengthtemp[0]++;
                        } else if (roomEntries2[index2].startsWith("2")) {
                            lengthtemp[1]++;
                        } else if (roomEntries2[index2].startsWith("3")) {
                            lengthtemp[2]++;
                        }
                        index2++;
                    } else if (TextUtil.split(roomRecords[i], "`").length == 5) {
                        roomEntries2[index2] = roomRecords[i];
                        index2++;
                    }
                }
            } else if (typeEntries.length == 0 && !roomRecords[1].equals("")) {
                // With no type list, rows 1 to length-2 are rooms. For example, 8 records give 6
                // entries.
                roomEntries2 = new String[roomRecords.length - 2];

                for (int i = 0; i < roomEntries2.length; i++) {
                    roomEntries2[i] = roomRecords[i + 1];
                }

            } else {
                // With a type list, record 1 is skipped as well. For example, 8 records give 5
                // entries.
                roomEntries2 = new String[roomRecords.length - 3];
                for (int i = 0; i < roomEntries2.length; i++) {
                    roomEntries2[i] = roomRecords[i + 2];
                }
            }

            int length2 = roomEntries2.length;
            String[] categoryIds = new String[length2];// 分类id
            String[] roomNames = new String[length2];
            String[] roomDescs = new String[length2];
            String[] roomUrls = new String[length2];
            String[] roomInfos = new String[length2];
            String[] roomResources = new String[length2];
            int[] roomCounts = new int[length2];
            int[] minLevels = new int[length2];
            int[] maxLevels = new int[length2];
            byte[] levels = new byte[length2];
            String[] icons = new String[length2];
            byte[] flags = new byte[length2];

            int[] categoryCounts = new int[tablength];
            // A first entry starting with "1" clears the tables so they are reallocated below, and
            // resets the 3x4 page info. A first entry starting with "2" or "3" switches to
            // extended mode.
            if (roomEntries2[0].startsWith("1")) {

                serverNames2 = null;
                countryIndexes = new int[3][4];
            } else if (roomEntries2[0].startsWith("2")
                    || roomEntries2[0].startsWith(("3"))) {
                extendedMode = true;

            }

            for (int b3 = 0; b3 < length2; b3++) {

                String[] tempa4 = TextUtil.split(roomEntries2[b3], "`");
                // A five-field row is page info: a 1-based category number and four ints. Any
                // other row is a room and is read up to index 11, so it needs at least 12 fields.
                if (tempa4.length != 5) {
                    categoryIds[b3] = tempa4[0];
                    roomNames[b3] = tempa4[1];

                    // An unknown category id falls back to tab 2, the "all" tab.
                    int type6 = 2;

                    for (int i = 0; i < categoryKeys.length; i++) {
                        if (categoryKeys[i].equals(categoryIds[b3])) {
                            type6 = Integer.valueOf(i).intValue();
                            break;
                        }
                    }

                    categoryCounts[type6]++;

                    roomUrls[b3] = tempa4[2];
                    roomInfos[b3] = tempa4[3];
                    roomResources[b3] = tempa4[4];

                    roomCounts[b3] = Screen.parseInt(tempa4[5]);
                    minLevels[b3] = Screen.parseInt(tempa4[6]);
                    levels[b3] = (byte) Screen.parseInt(tempa4[7]);

                    icons[b3] = tempa4[8];

                    flags[b3] = (byte) Screen.parseInt(tempa4[9]);
                    maxLevels[b3] = Screen.parseInt(tempa4[10]);
                    roomDescs[b3] = tempa4[11];

                } else {
                    int tempInt2 = Screen.parseInt(tempa4[0]) - 1;// 分类序号
                    // Page-info rows whose category falls outside countryIndexes, or whose row
                    // holds fewer than four ints, are ignored.
                    if (countryIndexes == null || tempInt2 < 0
                            || tempInt2 >= countryIndexes.length
                            || countryIndexes[tempInt2].length < BUTTON_ROW_COUNT) {
                        continue;
                    }
                    for (int b7 = 0; b7 < BUTTON_ROW_COUNT; b7++) {
                        countryIndexes[tempInt2][b7] = Screen.parseInt(tempa4[b7 + 1]);
                    }
                }
            }

            // Allocation happens only after the reset above; otherwise earlier tables are reused
            // and filled in place.
            if (serverNames2 == null) {
                serverNames2 = new String[tablength][];
                entryDescs = new String[tablength][];
                entryUrls = new String[tablength][];
                approxInfo = new String[tablength][];
                entryFlags = new byte[tablength][];
                serverMinLevels = new int[tablength][];
                serverMaxLevels = new int[tablength][];
                entryIcons = new String[tablength][];
                entryLevels = new byte[tablength][];
                entryKeys = new String[tablength][];
                roleExtras = new String[tablength][][];
                entryCounts = new int[tablength][];
            }
            String urlPrefix = "/game/" + ChannelInfo.getChannelId();
            for (int b3 = 0; b3 < tablength; b3++) {

                if (bakMode) {
                    if (serverNames2[b3] == null) {
                        serverNames2[b3] = new String[lengthtemp[b3]];
                        entryDescs[b3] = new String[lengthtemp[b3]];
                        entryUrls[b3] = new String[lengthtemp[b3]];
                        approxInfo[b3] = new String[lengthtemp[b3]];
                        entryFlags[b3] = new byte[lengthtemp[b3]];
                        serverMinLevels[b3] = new int[lengthtemp[b3]];
                        serverMaxLevels[b3] = new int[lengthtemp[b3]];
                        entryIcons[b3] = new String[lengthtemp[b3]];
                        entryLevels[b3] = new byte[lengthtemp[b3]];
                        entryKeys[b3] = new String[lengthtemp[b3]];
                        roleExtras[b3] = new String[lengthtemp[b3]][];
                        entryCounts[b3] = new int[lengthtemp[b3]];
                    } else if (lengthtemp[b3] > 0) {
                        // Existing rows are copied into arrays enlarged by the new bak-mode count.
                        // New rows are appended starting at the old length, which is kept in leng.
                        int newLength = (leng[b3] = serverNames2[b3].length) + lengthtemp[b3];
                        // 用于备份
                        String[] oldNames = serverNames2[b3];
                        String[] oldDescs = entryDescs[b3];
                        String[] oldUrls = entryUrls[b3];
                        String[] oldInfos = approxInfo[b3];
                        byte[] oldFlags = entryFlags[b3];
                        int[] oldMinLevels = serverMinLevels[b3];
                        int[] oldMaxLevels = serverMaxLevels[b3];
                        String[] oldIcons = entryIcons[b3];
                        byte[] oldLevels = entryLevels[b3];
                        String[] oldKeys = entryKeys[b3];
                        String[][] oldExtras = roleExtras[b3];
                        int[] oldCounts = entryCounts[b3];

                        serverNames2[b3] = new String[newLength];
                        entryDescs[b3] = new String[newLength];
                        entryUrls[b3] = new String[newLength];
                        approxInfo[b3] = new String[newLength];
                        entryFlags[b3] = new byte[newLength];
                        serverMinLevels[b3] = new int[newLength];
                        serverMaxLevels[b3] = new int[newLength];
                        entryIcons[b3] = new String[newLength];
                        entryLevels[b3] = new byte[newLength];
                        entryKeys[b3] = new String[newLength];
                        roleExtras[b3] = new String[newLength][];
                        entryCounts[b3] = new int[newLength];

                        int oldLength = oldNames.length;

                        for (int b7 = 0; b7 < oldLength; b7++) {
                            serverNames2[b3][b7] = oldNames[b7];
                            entryDescs[b3][b7] = oldDescs[b7];
                            entryUrls[b3][b7] = oldUrls[b7];
                            approxInfo[b3][b7] = oldInfos[b7];
                            entryFlags[b3][b7] = oldFlags[b7];
                            serverMinLevels[b3][b7] = oldMinLevels[b7];
                            serverMaxLevels[b3][b7] = oldMaxLevels[b7];
                            entryIcons[b3][b7] = oldIcons[b7];
                            entryLevels[b3][b7] = oldLevels[b7];
                            entryKeys[b3][b7] = oldKeys[b7];
                            roleExtras[b3][b7] = oldExtras[b7];
                            entryCounts[b3][b7] = oldCounts[b7];
                        }
                    }

                } else if (serverNames2[b3] == null) {
                    // Slot count for a tab comes from page-info int 3, with negative values
                    // clamped to zero.
                    int rowSize = Math.max(0, countryIndexes[b3][3]);
                    serverNames2[b3] = new String[rowSize];
                    entryDescs[b3] = new String[rowSize];
                    entryUrls[b3] = new String[rowSize];
                    approxInfo[b3] = new String[rowSize];
                    entryFlags[b3] = new byte[rowSize];
                    serverMinLevels[b3] = new int[rowSize];
                    serverMaxLevels[b3] = new int[rowSize];
                    entryIcons[b3] = new String[rowSize];
                    entryLevels[b3] = new byte[rowSize];
                    entryKeys[b3] = new String[rowSize];
                    roleExtras[b3] = new String[rowSize][];
                    entryCounts[b3] = new int[rowSize];
                }

                int index2;
                if (bakMode) {
                    if (lengthtemp[b3] <= 0) {
                        continue;
                    }
                    index2 = leng[b3];
                } else {
                    // Fill starts at the first slot of the current page: (page - 1) * per-page.
                    // For example, page 3 with 6 per page starts at slot 12.
                    index2 = (countryIndexes[b3][0] - 1) * countryIndexes[b3][1];
                }

                for (int b4 = 0; b4 < length2; b4++) {
                    if (categoryIds[b4] != null
                            && categoryIds[b4].equals(categoryKeys[b3])
                            && index2 >= 0 && index2 < serverNames2[b3].length) {
                        serverNames2[b3][index2] = roomNames[b4];
                        entryUrls[b3][index2] = roomUrls[b4];
                        approxInfo[b3][index2] = roomInfos[b4];
                        entryFlags[b3][index2] = flags[b4];
                        serverMinLevels[b3][index2] = minLevels[b4];
                        serverMaxLevels[b3][index2] = maxLevels[b4];
                        entryIcons[b3][index2] = icons[b4];
                        entryLevels[b3][index2] = levels[b4];
                        // The resource field splits on "Y". The first part is the entry key, and
                        // the rest become extras.
                        String[] tempa4 = TextUtil.split(roomResources[b4], "Y");
                        entryKeys[b3][index2] = tempa4[0];

                        if (tempa4.length > 1) {
                            roleExtras[b3][index2] = new String[tempa4.length - 1];

                            for (int b5i = 0; b5i < tempa4.length - 1; b5i++) {
                                roleExtras[b3][index2][b5i] = tempa4[b5i + 1];
                            }

                            // With six or more parts, extras 0 and 1 are replaced by extras 3 and
                            // 4, each followed by the assets version and "/HD/".
                            if (tempa4.length >= 6) {
                                String temp = GameConfig.getAssetsVersion()
                                        + "/HD/";

                                roleExtras[b3][index2][0] = roleExtras[b3][index2][3]
                                        + temp;
                                roleExtras[b3][index2][1] = roleExtras[b3][index2][4]
                                        + temp;
                            }

                        } else {
                            // With no extras, the channel's default res and other paths are used.
                            roleExtras[b3][index2] = new String[] {
                                    urlPrefix + "/res/",
                                    urlPrefix + "/other/" };
                        }

                        entryCounts[b3][index2] = roomCounts[b4];
                        entryDescs[b3][index2] = roomDescs[b4];
                        index2++;
                    }
                }
            }

            ListRefresher.refresh();
            if (extendedMode) {

                // A pending jump is applied once and then cleared together with the page key.
                // "pre" moves back and shows a full page of pageRows * colCount2 (3 * 2 = 6 at
                // defaults). "post" and "digpage" give the last page only itemsOnPage entries.
                if (!pendingInfo.equals("") && hasPendingJump) {
                    DialogHelper.setWaiting(false);
                    String[] curpa = TextUtil.split(pendingInfo, "_");
                    if (curpa[0].startsWith("pre")) {
                        currentPage2--;
                        entryCount = pageRows * colCount2;
                    } else if (curpa[0].startsWith("post")) {
                        currentPage2++;
                        if (currentPage2 == pageTotal) {
                            entryCount = itemsOnPage;
                        }
                    } else if (curpa[0].startsWith("digpage")) {
                        currentPage2 = Screen.parseInt(curpa[1]);
                        if (currentPage2 == pageTotal) {
                            entryCount = itemsOnPage;
                        } else {
                            entryCount = pageRows * colCount2;
                        }
                    }
                    pendingInfo = "";
                    pageKey = "";
                    hasPendingJump = false;
                } else if (!pageKey.startsWith("bakload")) {
                    if (pageKey.startsWith("pre")) {
                        currentPage2--;
                        entryCount = pageRows * colCount2;

                        DialogHelper.setWaiting(false);
                    } else if (pageKey.startsWith("post")) {
                        currentPage2++;
                        if (currentPage2 == pageTotal) {
                            entryCount = itemsOnPage;
                        }
                        DialogHelper.setWaiting(false);
                    } else if (pageKey.startsWith("digpage")) {

                        String[] temp3 = TextUtil.split(pageKey, "_");
                        currentPage2 = Screen.parseInt(temp3[1]);
                        if (currentPage2 == pageTotal) {
                            entryCount = itemsOnPage;
                        } else {
                            entryCount = pageRows * colCount2;
                        }
                        DialogHelper.setWaiting(false);

                    } else {
                        DialogHelper.setWaiting(false);
                    }
                }

                if (serverNames2 != null
                        || (serverNames2[0] != null
                                && serverNames2[0].length > 0 && serverNames2[0][0] != null)) {

                    dispatchPageLoad("bakload", 0, 0);
                }
            } else {
                if (busy) {
                    if (serverNames2 != null
                            || (serverNames2[0] != null
                                    && serverNames2[0].length > 0 && serverNames2[0][0] != null)) {
                        dispatchPageLoad("bakload", 0, 0);
                    }

                } else {
                    // The trailing record is used as the selected index only when it is numeric.
                    String idx = roomRecords[roomRecords.length - 1];

                    if (idx != null && !idx.equals("")
                            && Screen.isNumber(idx)) {
                        selectedIndex4 = Screen.parseInt(idx);
                    }

                    // Without auto-login, the result of checkUserData decides the next step: 0
                    // opens page 0, and anything else loads role data and sets next state 16. With
                    // auto-login, the account login is shown and the next state is 15.
                    if (!autoLogin3) {
                        if (checkUserData() == 0) {
                            openPage(0);
                        } else {
                            loadRoleData(false);
                            nextState2 = 16;
                        }
                    } else {
                        DialogHelper.setWaiting(false);
                        showAccountLogin(tempa, false);
                        nextState2 = 15;
                    }
                    ActivationService.onRoleLoaded(pendingMessage);
                }
            }

        }
    }

    /**
     * Button 0 pages back, 1 asks for a page number, and 2 pages forward. Pages are 1-based, and
     * nothing moves while there is only one page.
     */
    static void changeRolePage(int button) {
        if (button == 0) {
            // 向上翻页
            if (curPage != 1 && pageCount != 1) {
                int tempareaMode = areaMode;
                if (areaMode == 0 || areaMode != 1 || serverNames2[0].length > 0) {

                }

                if (curPage == 2) {
                    curPage--;
                    // Stepping back always restores a full page of columnCount * pageStep slots (3
                    // * 2 = 6 at defaults).
                    colCount = columnCount * pageStep;
                } else {
                    curPage--;
                    colCount = columnCount * pageStep;
                }

                layoutRoleGrid(challengeItemKey, itemSlots[0].length,
                        listBounds2);
            }
        } else if (button == 1)// 跳
        {
            if (pageCount > 1) {
                // The typed page number comes back under the "rolepage" key.
                RegistryStore.openInput("rolepage",
                        I18N.get(115, "di_标题输入页码",
                                (String[][]) null), "", 0, 1, 3, 1,
                        false);
            }
        } else if (button == 2)// 向下翻页
        {

            if (curPage != pageCount && pageCount != 1) {
                curPage++;
                layoutRoleGrid(challengeItemKey, itemSlots[0].length,
                        listBounds2);
            }
        }
    }

    /**
     * Sends request id 9 for the rooms of one area type, using the current session, channel and
     * game key. The target list is fixed.
     */
    public static void requestAreaType(String typeId) {
        Session.request(9,
                "common/area/type.action?session="
                        + Session.getSessionId() + "&channelId="
                        + ChannelInfo.getChannelId()
                        + "&gameKey=" + ChannelInfo.getGameKey()
                        + "&typeId=" + typeId
                        + "&target=11,12,13,14,15,16,17,18,19,20,21,91");
    }

    /**
     * Lays out and draws the help panel and its tabs in the same call. The panel is centred on
     * screen using the size of background image 8505.
     */
    static void layoutTabs() {
        // 布局坐标计算
        // 整体坐标
        panelWidth = CanvasDraw.getWidth(8505, 0);
        panelHeight = CanvasDraw.getHeight(8505, 0);
        panelX = (Screen.getWidth() - panelWidth) / 2;
        panelY = (Screen.getHeight() - panelHeight) / 2;

        // 绘制整体图片
        CanvasDraw.drawImage(8505, tabArea[0], tabArea[1], 0); // 背景
        // The close-button image changes while the close button is hit. It is placed at the
        // panel's right edge using the width of image 10352, so both images are assumed to be the
        // same width.
        CanvasDraw.drawImage(
                hitTestCloseButton() >= 0 ? 10352 : 10266,
                panelX +
                        panelWidth -
                        CanvasDraw.getWidth(10352, 0),
                panelY, 0);
        // 选项位图大小
        int bw = CanvasDraw.getWidth(10174, 0);
        int bh = CanvasDraw.getHeight(10174, 0);
        // 选项之间的间隙
        tabGapX = (tabArea[2] - (helpTabs.length * bw))
                / (helpTabs.length + 1);
        tabStartX = tabArea[0] + tabGapX;
        // 选项上下间隙
        tabGapY = (tabArea[3] - bh) / 2;
        tabStartY = tabArea[1] + tabGapY;

        // 选项图标高度
        int tmpTextHeight = CanvasDraw.getHeight(tabIconImages[0], 0);
        // 选项左右文字间隙
        int textSpacingX = (CanvasDraw.getWidth(10174, 0) - CanvasDraw.getWidth(
                10173, 0)) / 2;
        // 选项上下文字间隙
        int textSpacingY = (CanvasDraw.getHeight(10174, 0) - tmpTextHeight
                - textSpacingX - CanvasDraw.getHeight(tabLabelImages[0], 0)) / 2;

        // 选中的命令
        int j = HdButtonGroup.getSelectedIndex();
        String ui = HdButtonGroup.getActiveMenu();
        // The highlight is shown only while the active menu is "NewHelpCmd"; otherwise no tab is
        // framed.
        if (ui == null || !ui.equals("NewHelpCmd")) {
            j = -1;
        }
        for (int b3 = 0; b3 < helpTabs.length; b3++) {

            // 填充选项的背景
            CanvasDraw
                    .drawImage(10174, tabStartX
                            + b3 * bw
                            + tabGapX * b3,
                            tabStartY, 0);

            // 绘制选项的位图
            CanvasDraw.drawImage(tabIconImages[b3], tabStartX
                    + b3 * bw + tabGapX
                    * b3 + textSpacingX, tabStartY
                    + textSpacingX + 0, 0);

            // 绘制选项的文字
            CanvasDraw.drawImage(tabLabelImages[b3], tabStartX
                    + b3
                    * bw + tabGapX * b3 + (bw - CanvasDraw.getWidth(tabLabelImages[b3], 0)) / 2, tabStartY
                    + textSpacingX + tmpTextHeight + textSpacingY
                    + 0 - 10,
                    0);
            // 选中的选项
            if (j == b3) {

                // The selection frame extends 3 pixels beyond the tab on each side.
                DialogHelper
                        .drawFrame(3,
                                tabStartX
                                        + (tabGapX + bw)
                                        * j
                                        - 3,
                                tabStartY - 3,
                                bw + 6, bh + 6);
            }
        }
    }

    /**
     * Returns the 1-based position in bts of the selected help tab. Otherwise it returns 0 or -1
     * depending on the dialog focus and buttons handled below.
     */
    static int findHelpPageIndex() {
        int buttonCount = 3;
        int selectItem = 0;
        // 获取选中的命令
        int j = HdButtonGroup.getSelectedIn("NewHelpCmd");
        String[] bts = new String[] { "helpconnectguesthelp",
                "helpfindpassword",
                "help_net", "help_netCenter", "help_netBBS",
                "updatePasswordhelp" };
        if (j >= 0) {
            for (int b3 = 0; b3 < bts.length; b3++) {
                // This compares references, so a match needs the very same String instance that is
                // in helpTabs.
                if (helpTabs[j] == bts[b3]) {
                    return b3 + 1;
                }
            }
        }

        int idx = DialogHelper.getState();

        int b3;
        if (idx == 0) {
            // Key 262144 closes the dialog and moves focus to 1, clearing keys so the press is not
            // handled twice.
            if (RegistryStore.isKeyPressed(262144)) {
                DialogHelper.dismiss();
                helpFocus = 1;
                RegistryStore.clearKeys();
            }

            if (helpFocus == 0) {
                b3 = 0;
            } else if (helpFocus == 1) {
                if (RegistryStore.isKeyPressed(1)) {
                    helpFocus = 0;
                    RegistryStore.clearKeys();
                    b3 = 0;
                } else if (RegistryStore.isKeyPressed(65536)) {
                    b3 = 1;
                    RegistryStore.clearKeys();
                } else {
                    b3 = 0;
                }
            } else {
                b3 = 0;
            }

            // Two buttons are offered unless focus is 1, in which case three are offered. A result
            // ending in "1" sets focus 1 and returns -1, and a result ending in "2" is treated as
            // state 2.
            String text = ButtonGroup.update(comListHelpKey, helpFocus != 1 ? 2
                    : buttonCount);

            if (text.endsWith("2")) {
                idx = 2;
            } else if (text.endsWith("1")) {
                helpFocus = 1;
                return -1;
            }

        } else {
            b3 = 0;
        }

        // Only focus 1 yields a page index (0); every other path returns -1.
        if (idx == 2 || b3 != 0) {
            if (helpFocus == 1) {
                return selectItem;
            }

            if (helpFocus == 0) {

            }

        }
        return -1;
    }

}
