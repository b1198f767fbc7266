package valneRen.game;

import scriptAPI.device.Input;
import scriptAPI.extAPI.ConnectInfo;

import valneRen.ChannelInfo;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComListPanel;
import valneRen.game.comUI.ComUiRect;

public class LoginScreen {
    // Tab icon resource IDs
    static short[][] serviceIconIds = new short[][]{{8540, 8540}, {1019, 1019}, {8536, 8536}, {8538, 8539}, {329, 331}};

    static int[] pageCounts;
    static int[] pageOffsets;
    static String[] categoryKeys;
    static String[] categoryNames;
    static byte[] categoryPriorities;
    static String[][] serverNames2;
    public static String[][] entryUrls;

    static int bottomPadding;
    static int arrowWidth;
    static int gapSize;
    static byte promptState;
    static int entryMode;
    static int loginSource;
    static int currentPage2;
    static int lastPageCount;
    static int itemsOnPage;
    static int pageTotal;
    static int itemIndex2;
    static int areaMode;
    static int listMode;
    static int recentRowHeight;
    static int buttonGroupWidth2;
    static int buttonHeight2;
    static short[] infoRect;
    static short[] tabBounds;
    static short[] listBounds2;
    static short[] choiceBounds;
    static short[] leftButtonBounds;
    static short[] rightButtonBounds;
    static short[] fourthRect;
    static String[] updateHosts;
    public static String loginServer = null;
    public static int serverFlag = 0;
    public static int serverMode = 0;
    public static String accountTitle = null;
    public static String loginPath = null;
    public static String[] hostList = null;
    public static int errorCode = 0;
    public static String channelId = null;
    static int panelWidth = 360;
    static int panelHeight = 240;
    static int panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
    static int panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;

    /**
     * Always returns -1; the outcome is carried by promptState, the dialog shown, or the
     * connection started, not by the return value.
     */
    static int handleServerEntry() {
        int modeSnapshot = entryMode;
        String server;
        String targetServer;
        int requiredVersion;
        int latestVersion;
        String title;
        String path;
        String[] hosts;
        int code;
        String channel;
        // For source 2 the entry table must hold at least one URL in its first row; otherwise
        // nothing is set and no dialog or connection is started.
        if (loginSource == 2) {
            if (entryUrls == null || entryUrls[0] == null || entryUrls[0].length == 0) {
                return -1;
            }
            server = loginServer;
            targetServer = loginServer;
            requiredVersion = serverFlag;
            latestVersion = serverMode;
            title = accountTitle;
            path = loginPath;
            hosts = hostList;
            code = errorCode;
            channel = channelId;
        } else {
            server = loginServer;
            targetServer = loginServer;
            requiredVersion = serverFlag;
            latestVersion = serverMode;
            title = accountTitle;
            path = loginPath;
            hosts = hostList;
            code = errorCode;
            channel = channelId;
        }
        // Connection and channel settings are applied before any branch, so they hold even when
        // the update prompt is shown.
        ConnectInfo.setServer(loginServer);
        ConnectInfo.setClient(valneRen.app.AppInfo.getId());
        ChannelInfo.setLoginPath(path);
        ChannelInfo.setChannelId(channel);
        // The server needs a newer client: offer the update
        if (requiredVersion > ChannelInfo.getVersionCode()) {
            promptState = 5;
            String[] commands = {"update", GuiDraw.cancelCommand};
            short[] iconIds = {3295, 2547};
            String[] labels = {"版本更新", "返回"};
            GuiDraw.showConfirm(valneRen.data.TextRes.get(1515, "re_提示更最新版",
                    new String[][]{{"当前版本", ChannelInfo.getVersionName()}, {"最新版本", "" + latestVersion}}), commands,
                    iconIds, labels, 0);
            // Kept so the "update" command can use these hosts after the dialog closes.
            updateHosts = hosts;
        } else if (code == 0) {
            ChannelInfo.setAccountTitle(title);
            GuiDraw.showMessage(valneRen.data.TextRes.get(1465, "di_联网转服角色", (String[][]) null));
            connectToServer(targetServer);
        } else {
            enterServer(server, requiredVersion, latestVersion, title, path, hosts, code);
        }
        return -1;
    }

    /**
     * Sizes the panel to the larger of a screen fraction and the background image, then lays out
     * tabs, list and page buttons.
     */
    static void layoutServiceUi() {
        short[] screenSize = UiMetrics.getScreenSize();
        // Example: an 800x480 screen gives 600 wide; height 480*2/3 = 320, then 300 after the 20
        // trim, if the image is smaller.
        panelWidth = screenSize[0] * 3 / 4;
        panelWidth = panelWidth > scriptAPI.device.CanvasDraw.getImageWidth(10406, 0) ? panelWidth : scriptAPI.device.CanvasDraw.getImageWidth(10406, 0);
        panelHeight = screenSize[1] * 2 / 3;
        panelHeight = panelHeight > scriptAPI.device.CanvasDraw.getImageHeight(10406, 0) ? panelHeight : scriptAPI.device.CanvasDraw.getImageHeight(10406, 0);
        panelHeight -= 20;
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;

        int titleH = scriptAPI.device.CanvasDraw.getImageHeight(1876, 0);
        buttonGroupWidth2 = scriptAPI.device.CanvasDraw.getImageWidth(10288, 0) * 2 + scriptAPI.device.CanvasDraw.getImageWidth(10289, 0) * 2;
        buttonHeight2 = scriptAPI.device.CanvasDraw.getImageHeight(10288, 0);
        int tabHeight = scriptAPI.device.CanvasDraw.getImageHeight(8511, 0);
        int pageBarHeight = scriptAPI.device.CanvasDraw.getImageHeight(10251, 0);
        int pageBarWidth = scriptAPI.device.CanvasDraw.getImageWidth(10251, 0);
        String[] filterIcons = new String[]{"推荐", "最近", "全部"};
        // When the first server row is empty, the first category is dropped, so one fewer tab is
        // kept.
        int keepCount = categoryNames.length - (serverNames2[0].length <= 0 ? 1 : 0);
        String[] filteredTabs = new String[keepCount];
        int iconIdx = 0;
        int filterStart = serverNames2[0].length <= 0 ? 1 : 0;
        for (int k = filterStart; k < categoryNames.length; k++) {
            for (int m = 0; m < filterIcons.length; m++) {
                // The iconIdx guard keeps writes inside filteredTabs when more names match than
                // slots exist.
                if (!categoryNames[k].equals(filterIcons[m]) || iconIdx >= keepCount) continue;
                filteredTabs[iconIdx++] = categoryNames[k];
            }
        }
        // Sized by actual matches, which can be fewer than keepCount; filteredTabs slots past that
        // stay null.
        short[] iconIndices = new short[iconIdx];
        for (int tabIdx = 0; tabIdx < filteredTabs.length; tabIdx++) {
            for (int filterIdx = 0; filterIdx < filterIcons.length; filterIdx++) {
                if (!filterIcons[filterIdx].equals(filteredTabs[tabIdx])) continue;
                iconIndices[tabIdx] = (short) tabIdx;
                break;
            }
        }
        // With only two tabs the second uses icon row 2, skipping row 1.
        if (iconIndices.length == 2) {
            iconIndices[1] = 2;
        }
        ComListPanel.reset(chooseServiceLabel);
        infoRect = new short[4];
        infoRect[0] = (short) (panelX + gapSize * 3);
        infoRect[1] = (short) (panelY + tabHeight + 20);
        infoRect[2] = (short) (panelWidth - gapSize * 4);
        infoRect[3] = (short) (panelHeight - tabHeight - buttonHeight2 - 20);
        // If the info area would end above the page bar, it is moved down so its bottom sits 10
        // pixels above the bar.
        if (infoRect[1] + infoRect[3] < panelY + panelHeight - pageBarHeight - 5 - 5) {
            infoRect[1] = (short) (panelY + panelHeight - pageBarHeight - 5 - 5 - infoRect[3]);
        }
        listBounds2 = new short[4];
        listBounds2[0] = (short) (infoRect[0] - gapSize * 2 - 5);
        listBounds2[1] = (short) (infoRect[1] + titleH + 15);
        listBounds2[2] = (short) (infoRect[2] + gapSize * 2 + 10);
        listBounds2[3] = (short) (infoRect[3] - titleH - 16);
        ComListPanel.setBounds(chooseServiceLabel, new short[]{(short) (infoRect[0] - 2), (short) (infoRect[1] + 3), (short) (infoRect[2] + 3), infoRect[3]});
        for (int i = 0; i < iconIndices.length; ++i) {
            ComListPanel.addTab(chooseServiceLabel, serviceIconIds[iconIndices[i]], "", false, (byte) 43);
        }
        // The selected tab and grid size follow the same empty-first-row rule as the tab filter
        // above.
        if (serverNames2[0].length <= 0) {
            ComListPanel.setSelected(chooseServiceLabel, 0);
            layoutGrid(serviceListKey, serverNames2[1].length);
        } else {
            ComListPanel.setSelected(chooseServiceLabel, 1);
            layoutGrid(serviceListKey, serverNames2[0].length);
        }
        String[] btnLabels = new String[]{"services_leftbutton", "services_pageinput", "services_rightbutton", "services_closebtn"};
        leftButtonBounds = new short[4];
        leftButtonBounds[0] = 0;
        leftButtonBounds[1] = (short) (panelY + panelHeight - pageBarHeight - 5);
        // Left hit area runs from the screen's left edge to 15 pixels short of the centred button
        // group.
        leftButtonBounds[2] = (short) (scriptAPI.device.Screen.getWidth() / 2 - 15 - buttonGroupWidth2 / 2);
        leftButtonBounds[3] = (short) (scriptAPI.device.Screen.getHeight() - (panelY + panelHeight - pageBarHeight - 5));
        rightButtonBounds = new short[4];
        // Right hit area mirrors the left one, starting 15 pixels past the group's right edge.
        rightButtonBounds[0] = (short) (scriptAPI.device.Screen.getWidth() / 2 + buttonGroupWidth2 / 2 + 15);
        rightButtonBounds[1] = leftButtonBounds[1];
        rightButtonBounds[2] = (short) (scriptAPI.device.Screen.getWidth() / 2 - 15 - buttonGroupWidth2 / 2);
        rightButtonBounds[3] = leftButtonBounds[3];
        int pageBarY = panelY + panelHeight - pageBarHeight - 5;
        int pageBarX = (scriptAPI.device.Screen.getWidth() - buttonGroupWidth2) / 2 - pageBarWidth;
        ButtonGroup.create(pageButtonKey, true);
        ButtonGroup.clear(pageButtonKey);
        ButtonBuilder.createArea(btnLabels[0], leftButtonBounds[2], leftButtonBounds[3]);
        ButtonGroup.addButton(pageButtonKey, btnLabels[0], leftButtonBounds[0], leftButtonBounds[1]);
        int inputY = pageBarY + ((pageBarHeight - buttonHeight2) / 2 + 25);
        int inputX = pageBarX + pageBarWidth;
        ButtonBuilder.createArea(btnLabels[1], buttonGroupWidth2, buttonHeight2);
        ButtonGroup.addButton(pageButtonKey, btnLabels[1], inputX, inputY);
        int rightBarY = panelY + panelHeight - pageBarHeight - 5;
        int rightBarX = buttonGroupWidth2 + inputX;
        ButtonBuilder.createArea(btnLabels[2], rightButtonBounds[2], rightButtonBounds[3]);
        ButtonGroup.addButton(pageButtonKey, btnLabels[2], rightButtonBounds[0], rightButtonBounds[1]);
        int closeX = panelX + panelWidth - scriptAPI.device.CanvasDraw.getImageWidth(10352, 0);
        int panelTop = panelY;
        fourthRect = new short[4];
        // The close area extends 40 pixels left of the close image and from the top of the screen
        // down past the panel top, to enlarge the touch target.
        fourthRect[0] = (short) (closeX - 40);
        fourthRect[1] = 0;
        fourthRect[2] = (short) (scriptAPI.device.Screen.getWidth() - closeX + 40);
        fourthRect[3] = (short) (panelTop + 20 + scriptAPI.device.CanvasDraw.getImageHeight(10352, 0));
        ButtonBuilder.createArea(btnLabels[3], fourthRect[2], fourthRect[3]);
        ButtonGroup.addButton(pageButtonKey, btnLabels[3], fourthRect[0], fourthRect[1]);
        // Recomputed from the final panelWidth so later drawing centres on it.
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
    }

    /**
     * Lays out the tab variant: icon tabs, a recent row, the list area and the choose/return
     * buttons.
     */
    static void buildServiceTabs() {
        refreshPanelLayout(0, 0);
        recentRowHeight = bottomPadding;
        int titleH = scriptAPI.device.CanvasDraw.getImageHeight(1876, 0);
        int tabHeight = scriptAPI.device.CanvasDraw.getImageHeight(8511, 0);
        int headerHeight = scriptAPI.device.CanvasDraw.getImageHeight(8543, 0);
        String[] filterIcons = new String[]{"推荐", "全部", "挑战"};
        int keepCount = categoryNames.length - (serverNames2[0].length <= 0 ? 1 : 0);
        String[] filteredTabs = new String[keepCount];
        int filterStart = serverNames2[0].length <= 0 ? 1 : 0;
        int iconIdx = 0;
        for (int k = filterStart; k < categoryNames.length; k++) {
            for (int m = 0; m < filterIcons.length; m++) {
                if (!categoryNames[k].equals(filterIcons[m]) || iconIdx >= keepCount) continue;
                filteredTabs[iconIdx++] = categoryNames[k];
            }
        }
        short[] iconIndices = new short[iconIdx];
        int matchCount = 0;
        for (int tabIdx = 0; tabIdx < filteredTabs.length; tabIdx++) {
            for (int filterIdx = 0; filterIdx < filterIcons.length; filterIdx++) {
                if (!filterIcons[filterIdx].equals(filteredTabs[tabIdx])) continue;
                iconIndices[tabIdx] = (short) tabIdx;
                matchCount++;
                break;
            }
        }
        ComListPanel.reset(chooseServiceLabel);
        infoRect = new short[4];
        infoRect[0] = (short) (panelX + gapSize);
        // The tab area and tabBounds share the same top and height; only their x and width differ.
        infoRect[1] = (short) (panelY + 20 + headerHeight + tabHeight + recentRowHeight + 10);
        infoRect[2] = (short) (panelWidth - gapSize * 2);
        infoRect[3] = (short) (scriptAPI.device.CanvasDraw.getImageHeight(8508, 0) + 10 + titleH);
        tabBounds = new short[4];
        tabBounds[0] = (short) panelX;
        tabBounds[1] = (short) (panelY + 20 + headerHeight + tabHeight + recentRowHeight + 10);
        tabBounds[2] = (short) (panelWidth - gapSize * 2);
        tabBounds[3] = (short) (scriptAPI.device.CanvasDraw.getImageHeight(8508, 0) + 10 + titleH);
        listBounds2 = new short[4];
        listBounds2[0] = infoRect[0];
        listBounds2[1] = (short) (infoRect[1] + titleH + 10);
        listBounds2[2] = (short) (infoRect[2] - 20);
        listBounds2[3] = (short) (infoRect[3] - titleH - 10 - 10);
        ComListPanel.setTabArea(chooseServiceLabel, infoRect);
        ComListPanel.setTabSize(chooseServiceLabel, 34, 14);
        for (int j = 0; j < iconIndices.length; ++j) {
            ComListPanel.addIconTab(chooseServiceLabel, serviceIconIds[iconIndices[j]], null);
        }
        choiceBounds = new short[4];
        choiceBounds[0] = (short) (panelX + gapSize);
        choiceBounds[1] = (short) (panelY + 20 + headerHeight + tabHeight);
        choiceBounds[2] = infoRect[2];
        choiceBounds[3] = (short) recentRowHeight;
        ButtonGroup.create(chooseListKey, true);
        ButtonGroup.clear(chooseListKey);
        ButtonBuilder.createButton("ServiceTabchoose", 28, 8497, 8497, "选择", arrowWidth);
        ButtonGroup.addButton(chooseListKey, "ServiceTabchoose", panelX + gapSize + 5, panelY + panelHeight - 10 - bottomPadding);
        ButtonBuilder.createButton("ServiceTabreturn", 28, 8495, 8495, "返回", arrowWidth);
        ButtonGroup.addButton(chooseListKey, "ServiceTabreturn", panelX + panelWidth - gapSize - arrowWidth - 5, panelY + panelHeight - 10 - bottomPadding);
        ComUiRect.reset(serviceListKey);
        ComUiRect.setBounds(serviceListKey, listBounds2);
        // areaMode -1 matches no tab, so the next selection read always counts as a change.
        listMode = 0;
        areaMode = -1;
    }

    /**
     * Returns the mode state when a grid item is picked, slot when close is pressed, otherwise -1.
     */
    static int processPageButtons() {
        int area = 1;
        int slot = 0;
        int clicked = valneRen.gameHD.comUI.GridList.getClickedIndex(serviceListKey);
        if (clicked >= 0) {
            if (clicked < itemsOnPage) {
                // Converts the on-page position to a global index. Example: page 3 with 3x2 pages
                // and click 4 gives 4 + 2*6 = 16.
                itemIndex2 = clicked + (currentPage2 - 1) * pageRows * pageCols;
                listMode = 0;
                return getModeState();
            }
            // A click beyond the filled cells of the page clears the selection.
            itemIndex2 = -1;
        }
        areaMode = ComListPanel.getSelected(chooseServiceLabel);
        int previousArea = areaMode;
        ComListPanel.handleInput(chooseServiceLabel, 3);
        areaMode = ComListPanel.getSelected(chooseServiceLabel);
        // Page jumps are only read when the tab did not change in this frame.
        if (previousArea == areaMode) {
            String pageText = Input.getText("compage");
            if (pageText.length() > 0 && scriptAPI.device.Screen.isNumber(pageText)) {
                if (pageTotal > 1) {
                    int page = scriptAPI.device.Screen.parseInt(pageText);
                    // The typed page is clamped to 1..pageTotal.
                    if (page < 1) {
                        page = 1;
                    } else if (page >= pageTotal) {
                        page = pageTotal;
                    }
                    Input.clearText("compage");
                    int selectedArea = areaMode;
                    // Tab 0 maps to area 1, tab 1 to area 0 or 2 depending on whether the first
                    // server row has entries, other tabs map to themselves.
                    if (areaMode != 0) {
                        if (areaMode == 1) {
                            if (serverNames2[0].length <= 0) {
                                area = 2;
                            } else {
                                area = 0;
                            }
                        } else {
                            area = selectedArea;
                        }
                    }
                    int pageSize = pageRows * pageCols;
                    // The last page holds only lastPageCount entries, so only those slots are
                    // checked.
                    if (page == pageTotal) {
                        pageSize = lastPageCount;
                    }
                    for (; slot < pageSize; slot++) {
                        // Entries of this page are not loaded yet: request them
                        if (serverNames2[area][(page - 1) * pageRows * pageCols + slot] == null) {
                            // The load request is tagged with area + 31; the page is not switched
                            // until its entries exist.
                            area += 31;
                            dispatchPageLoad("digpage_", page, area);
                            return -1;
                        }
                    }
                    currentPage2 = page;
                    if (currentPage2 == pageTotal) {
                        itemsOnPage = lastPageCount;
                        return -1;
                    }
                    itemsOnPage = pageRows * pageCols;
                    return -1;
                }
                return -1;
            }
        } else if (areaMode == 0) {
            layoutGrid(serviceListKey, entryUrls[1].length);
        } else if (areaMode == 1) {
            if (serverNames2[0].length <= 0) {
                layoutGrid(serviceListKey, entryUrls[2].length);
            } else {
                layoutGrid(serviceListKey, entryUrls[0].length);
            }
        } else {
            layoutGrid(serviceListKey, entryUrls[areaMode].length);
        }
        String[] btnLabels = new String[]{"services_leftbutton", "services_pageinput", "services_rightbutton", "services_closebtn"};
        String pressed = ButtonGroup.handleInput(pageButtonKey, 3);
        // Only button results ending in "2" are acted on; the suffix is stripped to get the button
        // name.
        if (pressed.endsWith("2")) {
            String buttonName = pressed.substring(0, pressed.length() - 1);
            for (int i = 0; i < btnLabels.length; i++) {
                if (btnLabels[i].equals(buttonName)) {
                    if (i == 3) {
                        listMode = 2;
                        // slot is still 0 here because the page loop always returns before
                        // reaching this point.
                        return slot;
                    }
                    navigateRolePage(i);
                    break;
                }
            }
        }
        return -1;
    }

    /**
     * Returns -1 while nothing is chosen; returns the mode state once an item is picked, the
     * dialog state becomes 2, or confirm is pressed.
     */
    static int updateServiceSelection() {
        int listInputMode = 3;
        int dialogState = GuiDraw.getState();
        int result;
        if (dialogState == 0) {
            int previousArea = areaMode;
            ComListPanel.handleInput(chooseServiceLabel, 3);
            areaMode = (byte) ComListPanel.getSelected(chooseServiceLabel);
            // Overrides the line above; tab positions are stored one higher, so tab 0 becomes area
            // 1.
            areaMode = ComListPanel.getSelected(chooseServiceLabel) + 1;
            if (previousArea == areaMode) {
                // Pressing the recent row puts the list into mode 2 and consumes this frame.
                if (Input.isPressedIn(1, choiceBounds[0], choiceBounds[1], choiceBounds[2], choiceBounds[3])) {
                    listMode = 2;
                    GuiDraw.markPressed(choiceBounds[0], choiceBounds[1], choiceBounds[2], choiceBounds[3]);
                    return -1;
                }
                if (Input.isKeyPressed(131072)) {
                    listMode = 1;
                    GuiDraw.clearPressed();
                    ButtonGroup.setFocus(chooseListKey, 0);
                    Input.clearKeys();
                } else if (Input.isKeyPressed(262144)) {
                    listMode = 1;
                    GuiDraw.clearPressed();
                    ButtonGroup.setFocus(chooseListKey, ButtonGroup.getCount(chooseListKey) - 1);
                    Input.clearKeys();
                }
                if (listMode == 1) {
                    if (ButtonGroup.getFocus(chooseListKey) == 0 && Input.isKeyPressed(1)) {
                        listMode = 0;
                        Input.clearKeys();
                        result = 0;
                    } else {
                        result = 0;
                    }
                } else if (listMode == 2) {
                    if (Input.isKeyPressed(2)) {
                        listMode = 0;
                        Input.clearKeys();
                        result = 0;
                    } else if (Input.isKeyPressed(65536)) {
                        Input.clearKeys();
                        result = 1;
                    } else {
                        result = 0;
                    }
                } else {
                    result = 0;
                }
            } else if (categoryPriorities[areaMode] < 0) {
                String string = "";
                int index = 3;
                while (index < categoryPriorities.length) {
                    categoryPriorities[index] = (byte) 100;
                    // Keys are comma-joined with no trailing comma, e.g. keys at 3 and 4 give
                    // "a,b".
                    string = string + categoryKeys[index] + (index != categoryPriorities.length - 1 ? "," : "");
                    ++index;
                }
                requestAreaType(string);
                result = 0;
            } else {
                result = 0;
                resetScroll();
            }
            String string = ButtonGroup.handleInput(chooseListKey, listMode == 1 ? 3 : 2);
            if (string.endsWith("2")) {
                // A button ending in "2" forces the mode-state return below.
                dialogState = 2;
            } else if (string.endsWith("1")) {
                listMode = 1;
            }
            String listKey = serviceListKey;
            int picked = ComUiRect.handleInput(listKey, listMode != 0 ? 2 : listInputMode);
            if (ComUiRect.getItemCount(listKey) != 0) {
                // List results are encoded: 10000 and above is a picked item, the item count means
                // focus moved past the end, -1 means focus moved before the start, and -100 or
                // lower holds a focus index, e.g. -103 is index 3.
                if (picked >= 10000) {
                    int pickedIndex = picked - 10000;
                    listMode = 0;
                    result = 1;
                } else if (picked == ComUiRect.getItemCount(listKey)) {
                    int lastIndex = ComUiRect.getItemCount(listKey) - 1;
                    listMode = 1;
                    Input.clearKeys();
                } else if (picked == -1) {
                    listMode = 2;
                    Input.clearKeys();
                } else if (picked <= -100) {
                    int focusIndex = -picked - 100;
                    listMode = 0;
                }
            }
        } else {
            result = 0;
        }
        // Any nonzero result or a dialog state of 2 ends selection with the mode state.
        return dialogState != 2 && result == 0 ? -1 : getModeState();
    }

    // Service UI label keys
    static String infoPanelKey = "infopanelbegin";
    public static String activityListKey = "activitylist";
    static String chooseServiceLabel = "lableTabChooseService";
    static String chooseListKey = "comlistchooseservice";
    static String serviceListKey = "servicelist";
    static String pageButtonKey = "servicepagebtn";

    public static final String beginIntoLogo = "beginInto_logo";
    public static final String beginIntoWord = "beginInto_word";

    public static long logoFrameTime;
    public static short[] gridRect;
    static int pageRows = 3;
    static int pageCols = 2;
}
