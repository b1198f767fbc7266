package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.DeviceInfo;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.ChannelInfo;
import valneRen.data.MultiLangText;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComDataStore;
import valneRen.game.comUI.ComUiRect;
import valneRen.game.comUI.RollField;

public class LoginScreen {
    public static String[] serverNames;
    public static String[] serverIds;
    public static String[] itemUrls;
    static int hintTimer;
    public static int hintIndex;
    public static boolean enableFcmCheck = true;


    static final byte STATE_SHOP = 11;
    static final byte STATE_FIND_PASSWORD = 5;
    static String defaultPassword = "";
    static String accountInput = "";
    static String idNumberInput = "";
    static String realNameInput = "";
    private static String acnoiceTitle;
    private static String acnoiceText;
    private static String infoText;
    private static int[] acnoiceBounds;
    private static int[] cancelRect;
    private static int[] confirmRect;
    private static int selectedOption;
    static String findLabel = "";
    static final byte STATE_GUEST = 4;
    public static final byte STATE_NAME_CONFIRM = 12;
    private static boolean agreed;
    private static int[] agreeRect;
    static final byte STATE_CHANGE_PASSWORD = 6;
    public static String accountName2 = "";
    static byte lastAction;

    static final byte STATE_BULLETIN = 13;
    static final byte STATE_SETTINGS = 15;
    static final byte STATE_HELP = 16;
    static final byte STATE_LOGIN = 2;
    static byte subMode;
    static short[] listOffsets;
    static short[] listHeights;
    static int listCount;
    static String[] menuItems;
    public static String[] helpTexts;
    static short[] tabOffsets;
    static short[] tabHeights;
    static int scrollTop;
    static int scrollMax;
    static int cursorCol;
    static int cursorRow;
    public static byte screenState;
    static int frameCounter;
    static int buttonSizeC;
    static int pendingTimer;
    static int pendingTimer2;
    static boolean listDirty;
    static int firstRow;
    static short[] detailBounds;
    static byte flowState;
    public static byte displayMode = 0;
    static String comListHelpKey = "comlisthelp";
    static String itemListHelpKey = "itemlisthelp";
    static int panelWidth = 360;
    static int panelHeight = 240;
    static int panelX = (Screen.getWidth() - panelWidth) / 2;
    static int panelY = (Screen.getHeight() - panelHeight) / 2;
    static String infoPanelKey = "infopanelbegin";
    public static String activityListKey = "activitylist";
    public static int pageNumber = 1;
    static int[] rowStates = new int[17];
    static boolean caretVisible = false;
    static boolean autoLogin2 = false;
    static boolean regPending = false;
    public static String noticeMsg = "";


    /**
     * Draws the announcement detail view: panel background, centred frame, title image centred in
     * the gap between panel top and frame, close icon, scrolled body text. Call only after
     * acnoiceTitle and acnoiceText are set; a null acnoiceText throws at the equals check.
     */
    public static void drawAcnoiceDetail() {
        CanvasDraw.drawImage(10406, panelX, panelY, 0);
        CanvasDraw.drawImage(10468,
                (Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2,
                (Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2, 0);
        // Vertical centre of the gap: with frame top at 100 and panelY 20, a 30-high image lands
        // at (100 - 20 - 30) / 2 + 20 = 45. The x offset uses the width of 10467, not of the image
        // 10470 that is drawn.
        CanvasDraw.drawImage(10470,
                (Screen.getWidth() - CanvasDraw.getImageWidth(10467, 0)) / 2,
                ((Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2 - panelY
                        - CanvasDraw.getImageHeight(10467, 0)) / 2 + panelY, 0);
        // The close icon swaps to 10352 while layoutPanelCheck() is non-negative and shows 10266
        // otherwise; it is always placed by the width of 10352, so both images are expected to be
        // the same size.
        CanvasDraw.drawImage(layoutPanelCheck() >= 0 ? 10352 : 10266,
                panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY, 0);

        final int tPaddingA = 15;
        int tTitleWidth = CanvasDraw.getImageWidth(10468, 0) - tPaddingA * 2;
        int tTitleHeight = CanvasDraw.getImageHeight(10468, 0) / 5 - 20;
        DialogHelper.drawFrame(5,
                (Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2 + tPaddingA,
                (Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2 + tPaddingA, tTitleWidth, tTitleHeight);

        // The title scrolls only when it is wider than the frame width minus 50; otherwise it
        // stays still.
        RollField.draw("AcnoiceDetailTitle", acnoiceTitle,
                (Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2 + tPaddingA * 2,
                (Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2 + 25,
                CanvasDraw.getImageWidth(10468, 0) - 30 - 20,
                CanvasDraw.getImageWidth(10468, 0) - 30 - 20 < TextRenderer.stringWidth(acnoiceTitle),
                14403488);

        short[] tScrollListRect = ComDataStore.getRect("acnoicedetaillist");
        // The frame is 20 wider than the list rect so that the scroll bar placed at rect[0] +
        // rect[2] falls inside it.
        DialogHelper.drawFrame(5,
                tScrollListRect[0], tScrollListRect[1],
                tScrollListRect[2] + 20, tScrollListRect[3]);
        // without a scroll bar the text may use its place as well
        int tRemainWidth;
        if (ComDataStore.drawScrollBar("acnoicedetaillist", tScrollListRect[0] + tScrollListRect[2], tScrollListRect[1] + 5, tScrollListRect[3] - 10)) {
            tRemainWidth = tScrollListRect[2] + 0;
        } else {
            tRemainWidth = tScrollListRect[2] + 20;
        }

        final int tPaddingC = 5;
        if (!acnoiceText.equals("")) {
            TextRenderer.setColor(14403488);
            // Text y is shifted up by rect[5], the scroll offset, while the second x/y pair gives
            // the unshifted visible origin; text is left out entirely when it is empty.
            TextRenderer.drawTextBox(acnoiceText,
                    tScrollListRect[0] + tPaddingC,
                    tScrollListRect[1] - tScrollListRect[5] + tPaddingC,
                    tScrollListRect[0] + tPaddingC,
                    tScrollListRect[1] + tPaddingC,
                    tRemainWidth - tPaddingC * 2, tScrollListRect[3] - tPaddingC * 2);
        }
    }


    /**
     * Lays out the visitor-info dialog over the 10406 panel: a centred button of style 28, a close
     * icon at the top-right, an "agree" checkbox label at the bottom-left, and a scroll area for
     * the text. Resets agreed to false and selectedOption to -1, so every call starts unagreed.
     */
    private static void initVisitorInfo(String text) {
        infoText = text;
        int sw = Screen.getWidth();
        int sh = Screen.getHeight();
        int w = CanvasDraw.getImageWidth(10406, 0);
        int h = CanvasDraw.getImageHeight(10406, 0);
        int x = (sw - w) / 2;
        int y = (sh - h) / 2;
        agreeRect = new int[]{x, y, w, h};
        int buttonW = DialogHelper.getButtonWidth(28);
        int buttonH = DialogHelper.getButtonHeight(28);
        int bx = x + (w - buttonW) / 2;
        int by = y + h - buttonH - 20;
        // The fifth element, 28, keeps the button style next to its bounds.
        acnoiceBounds = new int[]{bx, by, buttonW, buttonH, 28};
        int rightIconW = CanvasDraw.getImageWidth(10266, 0);
        cancelRect = new int[]{x + w - rightIconW, y, rightIconW,
                CanvasDraw.getImageHeight(10266, 0), 10266, 10352};
        String labelStr = MultiLangText.getText(1376, "di_\u540c\u610f", null)
                + MultiLangText.getText(1374, "di_\u7528\u6237\u534f\u8bae", null);
        int labelW = CanvasDraw.getImageWidth(8551, 0) + TextRenderer.stringWidth(labelStr) + 2;
        int buttonH2 = CanvasDraw.getImageHeight(8551, 0);
        // The last two entries are the unchecked and checked checkbox images; the width covers the
        // icon plus the label plus a 2-pixel gap.
        confirmRect = new int[]{x + 30, y + h - buttonH2 - 25, labelW, buttonH2,
                8551, 8552};
        ComDataStore.create("visitorInfo");
        int contentW = w - 30 * 2;
        int contentX = x + (w - contentW) / 2;
        short[] rect = {(short) contentX, (short) (y + 50),
                (short) (contentW - 10 * 2), (short) (h - 130)};
        ComDataStore.setRect("visitorInfo", rect);
        // Content height gets 50 extra so the last lines can scroll clear of the bottom; with
        // default flag 2 another 90 is added. This matches showTreaty.
        int textH = DialogHelper.getTextHeight(infoText, rect[2]) + 50;
        if (DeviceInfo.getDefaultFlag() == 2) {
            textH += 90;
        }
        ComDataStore.setContentSize("visitorInfo", rect[2], textH);
        agreed = false;
        selectedOption = -1;
    }

    static void clearList() {
        serverNames = null;
        hintTimer = 0;
    }

    /**
     * Shows the treaty text in a scroll area sized from frame 10468 with 20-pixel padding; the
     * width also leaves 20 for the scroll bar.
     */
    private static void showTreaty(String text) {
        noticeMsg = text;
        initPanel(0, 0);
        ButtonGroup.reset("treaty", true);
        ButtonGroup.prepare("treaty");
        ButtonBuilder.createSized("treaty_return", CanvasDraw.getImageWidth(10352, 0), CanvasDraw.getImageHeight(10352, 0));
        ButtonGroup.addButton("treaty", "treaty_return",
                panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY);
        ComDataStore.create("treatystr");
        final int tPaddingA = 20;
        final int tPaddingB = 20;
        final int tPaddingC = 20;
        final int tPaddingD = 40;
        short[] rect = new short[]{(short) ((Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2 + tPaddingA),
                (short) ((Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2 + tPaddingB),
                (short) (CanvasDraw.getImageWidth(10468, 0) - tPaddingC * 2 - 20),
                (short) (CanvasDraw.getImageHeight(10468, 0) - tPaddingD)};
        ComDataStore.setRect("treatystr", rect);
        int textH = DialogHelper.getTextHeight(noticeMsg, rect[2]) + 50;
        if (DeviceInfo.getDefaultFlag() == 2) {
            textH += 90;
        }
        ComDataStore.setContentSize("treatystr", rect[2], textH);
    }

    public static void resetMenu() {
        flowState = 9;
        clearList();
        layoutPanel();
        layoutButtons();
    }

    /**
     * Ticks the activity list. Returns -1 only when the list is closed with action 4, and 0
     * otherwise. flowState 9 is the list, 10 the detail view.
     */
    public static int updateComList() {
        if (flowState == 9) {
            // The grid is rebuilt once, on the first tick after the names arrive, and not every
            // frame.
            if (listDirty && serverNames != null) {
                listDirty = false;
                hintTimer = serverNames.length;
                layoutGridPage(activityListKey, firstRow, detailBounds);
            }
            int sel = pollAction();
            if (sel == 0) {
                // Pages hold 5 entries, so page 2 with hintIndex 3 picks serverIds[8]. The id is
                // then looked up again to get the index into itemUrls.
                int idx = ActivationService.indexOf(serverIds, serverIds[(pageNumber - 1) * 5 + hintIndex]);
                // A null URL means the detail has not been fetched yet, so a request is sent with
                // a waiting dialog. Otherwise the detail opens titled with its 1-based number,
                // e.g. "3、name".
                if (itemUrls[idx] == null) {
                    DialogHelper.showWaiting(MultiLangText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                    openBulletin(serverIds[(pageNumber - 1) * 5 + hintIndex]);
                } else {
                    flowState = 10;
                    showDetailPanel((idx + 1) + "\u3001" + serverNames[idx], itemUrls[idx]);
                }
            } else if (sel == 4) {
                return -1;
            }
        } else if (flowState == 10) {
            int r = UiTheme.updateDetail();
            // A result of 0 rebuilds the buttons on the way back; a result of 1 returns to the
            // list without rebuilding.
            if (r == 0) {
                flowState = 9;
                layoutButtons();
            } else if (r == 1) {
                flowState = 9;
            }
        }
        return 0;
    }

    public static void handleBack() {
        if (flowState == 9) {
            drawLayout(4, 5);
        } else {
            UiTheme.drawDetail();
        }
    }


    static void openSettings() {
        bakFlag = MODE_MAIN;
        buildSettingsPanel();
    }

    /**
     * Settings state machine: MODE_MAIN edits the grid, MODE_ILLU asks whether to update
     * resources. Returns -1 while it stays open, or the result of handleSettingsInput when that is
     * not 1.
     */
    static int updateSettings() {
        if (bakFlag == MODE_MAIN) {
            int r = handleSettingsInput();
            if (r != 1) {
                return r;
            }
            UiTheme.showConfirm(MultiLangText.getText(1545, "di_\u8bf4\u660e\u8d44\u6e90\u66f4\u65b0", null), 1);
            ButtonGroup.select("illu", 1);
            bakFlag = MODE_ILLU;
        } else if (bakFlag == MODE_ILLU) {
            int r = UiTheme.updateConfirm();
            if (r == 0) {
                bakFlag = MODE_MAIN;
                buildSettingsPanel();
            } else if (r == 1) {
                // Resources are cleared before Screen.refresh so the next frame loads them again.
                InputState.clearResources();
                bakFlag = MODE_MAIN;
                Screen.refresh();
            }
        }
        return -1;
    }

    static void renderSettings() {
        if (bakFlag == MODE_MAIN) {
            layoutSettingsControls();
        } else if (bakFlag == MODE_ILLU) {
            UiTheme.drawConfirm();
        }
    }

    public static boolean busy2;
    static byte bakFlag;
    static byte MODE_MAIN = 1;
    static byte MODE_ILLU = 2;

    /**
     * Builds the 17-row settings list and its three buttons. rowStates is seeded from the saved
     * settings, so edits stay local until confirmed. netState is reset so focus starts in the
     * list.
     */
    public static void buildSettingsPanel() {
        initPanel(0, 0);
        pendingTimer = CanvasDraw.getImageWidth(10407, 0);
        pendingTimer2 = CanvasDraw.getImageHeight(10407, 0);
        final int tInfoH = DialogHelper.getButtonHeight(8);
        String[] funcs = new String[]{"gameset_sure", "gameset_huifu", "gameset_return"};
        ComUiRect.create("gameset");
        int x = panelX + 10;
        int y = panelY + 10;
        int w = panelWidth - 10 * 2;
        int h = panelHeight - 10 * 2;
        ButtonGroup.reset("gameset", true);
        ButtonBuilder.createStyled(funcs[0], 28, 10543, 10543, "", buttonSizeC);
        // The label is a literal here, not taken from MultiLangText.
        ButtonBuilder.createStyled(funcs[1], 28, 10544, 10544, "恢复", buttonSizeC);
        ButtonBuilder.createSized(funcs[2], CanvasDraw.getImageWidth(10352, 0), CanvasDraw.getImageHeight(10352, 0));
        short[] rect = new short[]{(short) ((Screen.getWidth() - pendingTimer) / 2),
                (short) ((Screen.getHeight() - pendingTimer2) / 2),
                (short) CanvasDraw.getImageWidth(10407, 0),
                (short) CanvasDraw.getImageHeight(10407, 0)};
        ComUiRect.create("gameset");
        ComUiRect.setRect("gameset", rect);
        ComUiRect.setStyle("gameset", (byte) 1);
        for (int i = 0; i < 17; i++) {
            ComUiRect.addRow("gameset", CanvasDraw.getImageHeight(10444, 0) + 10);
        }
        for (int i = 0; i < 17; i++) {
            rowStates[i] = InputState.getSetting(i);
            ButtonBuilder.createSized("gameset_" + i, pendingTimer / 2, pendingTimer2 / 7);
        }
        // The buttons are added only when prepare returns 0; any other return keeps the existing
        // buttons, so they are not added twice.
        if (ButtonGroup.prepare("gameset") == 0) {
            ButtonGroup.addButton("gameset", funcs[0], panelX + buttonSizeC / 2, y + h - tInfoH);
            ButtonGroup.addButton("gameset", funcs[1], panelX + panelWidth - buttonSizeC * 3 / 2, y + h - tInfoH);
            ButtonGroup.addButton("gameset", funcs[2], panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY);
        }
        netState = 0;
    }

    // 0: focus in the settings list, 1: focus on the buttons
    public static byte netState;

    /**
     * Handles one frame of settings input. Returns -1 to stay open, 0 after save or return, and 1
     * when the resource-update confirm should open.
     */
    static int handleSettingsInput() {
        int r = 0;
        boolean confirmed = false;
        int choice = DialogHelper.getPointerState();
        if (choice == 0) {
            if (netState == 1 && ButtonGroup.getSelected("gameset") == 0) {
                if (RegistryStore.isKeyDown(1)) {
                    netState = 0;
                    RegistryStore.clearKeys();
                }
            }
            // Key 262144 moves focus to the buttons and ends the frame, so the same press is not
            // also handled by the list.
            if (RegistryStore.isKeyDown(262144)) {
                netState = 1;
                DialogHelper.clearSelection();
                RegistryStore.clearKeys();
                return -1;
            }
            String na = ButtonGroup.pollPressed("gameset", netState == 1 ? 3 : 2);
            if (na.endsWith("2")) {
                RegistryStore.clearKeys();
                confirmed = true;
            } else if (na.endsWith("1")) {
                netState = 1;
                RegistryStore.clearKeys();
                return -1;
            }
            if (ComUiRect.getCount("gameset") <= 0 && netState == 0) {
                netState = 1;
            } else {
                int data = ComUiRect.handleInput("gameset", netState != 0 ? 2 : 3);
                // Moving past the last row hands focus to the buttons. A result of -100 or less
                // returns focus to the list, and 10000 or more counts as a tap that confirms a
                // row.
                if (data == ComUiRect.getCount("gameset") && netState == 0) {
                    netState = 1;
                    RegistryStore.clearKeys();
                } else if (data <= -100) {
                    netState = 0;
                } else if (data >= 10000) {
                    netState = 0;
                    confirmed = true;
                }
            }
        }
        if (choice == 2 || confirmed) {
            if (netState == 0) {
                int i = ComUiRect.getSelected("gameset");
                if (i < 0) {
                    return -1;
                }
                // Each confirm steps to the next icon state of the row and wraps to 0 after the
                // last one. For example, with 3 icons the state goes 0, 1, 2, 0.
                if (rowStates[i] < tabSubIconIds[i].length - 1) {
                    rowStates[i]++;
                } else {
                    rowStates[i] = 0;
                }
                if (ComUiRect.getCount("gameset") != 0 && i >= 10000) {
                    i -= 10000;
                    Screen.log("click " + i);
                }
            } else if (netState == 1) {
                byte type = ButtonGroup.getSelected("gameset");
                if (type < 0) {
                    return -1;
                } else if (type == 0) {
                    // Sound is switched only when setting 2 actually changed, and before saving,
                    // so the saved value and the playing state agree.
                    if (InputState.getSetting(2) != rowStates[2]) {
                        if (rowStates[2] == 1) {
                            SoundManager.enable();
                        } else {
                            SoundManager.disable();
                        }
                    }
                    // All 17 rows are written back only on confirm; the return button (type 2)
                    // drops the edits.
                    for (int i = 0; i < 17; i++)
                        InputState.setSetting(i, rowStates[i]);
                    InputState.saveSettings();
                    ButtonGroup.reset("gameset", true);
                    return r;
                } else if (type == 1) {
                    return 1;
                } else if (type == 2) {
                    ButtonGroup.reset("gameset", true);
                    return r;
                }
            }
        }
        return -1;
    }

    /**
     * Draws the settings panel. Rows are clipped to the list rect and the old clip is restored at
     * the end. Each row is offset by rect[4], the scroll offset.
     */
    static void layoutSettingsControls() {
        final int tTitleW = CanvasDraw.getImageWidth(10443, 0);
        final int tTitleH = CanvasDraw.getImageHeight(10443, 0);
        final int n = CanvasDraw.getImageWidth(10444, 0);
        final int oneH = CanvasDraw.getImageHeight(10444, 0);
        CanvasDraw.drawImage(10406, (Screen.getWidth() - panelWidth) / 2, (Screen.getHeight() - panelHeight) / 2, 0);
        CanvasDraw.drawImage(10407,
                (Screen.getWidth() - pendingTimer) / 2,
                (Screen.getHeight() - pendingTimer2) / 2, 0);
        CanvasDraw.drawImage(10443,
                (Screen.getWidth() - tTitleW) / 2,
                (Screen.getHeight() - tTitleH - (panelHeight + pendingTimer2) / 2) / 2, 0);
        CanvasDraw.drawImage(layoutPanelCheck() >= 0 ? 10352 : 10266,
                panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY, 0);
        ButtonGroup.draw("gameset", true, false);
        short[] rect = ComUiRect.getRect("gameset");
        ComUiRect.drawScrollBar("gameset",  rect[0] + rect[2] - 20, rect[1] + 3, rect[3] - 5);
        int[] cs = TextRenderer.getClip();
        TextRenderer.setClip(rect[0], rect[1], rect[2], rect[3]);
        int count = ComUiRect.getCount("gameset");
        // two settings per row: odd entries go to the right half
        for (int i = 0; i < count; i++) {
            int id = buttonIdsTable[i];
            CanvasDraw.drawImage(id,
                    rect[0] + (i % 2 == 1 ? rect[2] / 2 : 0) + 5,
                    rect[1] + ComUiRect.getRowY("gameset", i)
                            - rect[4] + oneH / 2 - 5, 0);
            CanvasDraw.drawImage(10444,
                    rect[0] + (i % 2 == 1 ? rect[2] / 2 : 0) + rect[2] / 2 - n - 20,
                    rect[1] + ComUiRect.getRowY("gameset", i)
                            - rect[4] + oneH / 2 - 10, 0);
            CanvasDraw.drawImage(tabSubIconIds[i][rowStates[i]],
                    rect[0] + (i % 2 == 1 ? rect[2] / 2 : 0) + rect[2] / 2 - 20
                            - n / 2
                            - CanvasDraw.getImageWidth(tabSubIconIds[i][rowStates[i]], 0) / 2,
                    rect[1] + ComUiRect.getRowY("gameset", i)
                            - rect[4] + oneH / 2 - 5, 0);
        }
        TextRenderer.setClip(cs[0], cs[1], cs[2], cs[3]);
    }


    /**
     * Holds one label image per setting row, 17 in all, matching rowStates and the rows added in
     * buildSettingsPanel; the index is the setting number.
     */
    static final int[] buttonIdsTable = new int[]{
            10408, 10802, 10409, 10801, 10415, 10803, 10419, 10411, 10418,
            10413, 10412, 10420, 10410, 10414, 10417, 10416, 12159};


    /**
     * Sends the status request and hides the waiting dialog at once. updateLogin then polls
     * statusResult under lastAction 8.
     */
    static void startNetLoad() {
        ActivationService.requestStatus(GameConfig.getChannelNum(), ChannelInfo.getChannelId());
        DialogHelper.showWaiting(MultiLangText.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
        DialogHelper.setWaitingVisible(false);
        lastAction = 8;
    }

    static void openSuffixSelection() {
        initSuffixList();
        lastAction = 6;
    }

    /**
     * Login screen dispatcher keyed by lastAction. Returns -1 to stay, 9 when the status wait is
     * dismissed, 6 to leave suffix selection, or whatever handleInput returns.
     */
    static int updateLogin() {
        int r = -1;
        if (lastAction == 8) {
            if (DialogHelper.pollDialog() >= 0) {
                r = 9;
            } else if (!ActivationService.statusResult.equals("")) {
                if (ActivationService.statusResult.equals("1")) {
                    autoLogin2 = true;
                } else {
                    autoLogin2 = false;
                }
                resetLoginMenu();
                caretVisible = false;
                lastAction = 1;
            }
        } else if (DialogHelper.dialogVisible) {
            int r2 = DialogHelper.pollDialog();
            if (regPending) {
                if (r2 == 0) {
                    DialogHelper.showWaiting(MultiLangText.getText(1458, "di_\u8054\u7f51\u8d26\u53f7\u6ce8\u518c", null));
                    requestLogin(accountInput, defaultPassword, findLabel, realNameInput, idNumberInput, 0);
                    regPending = false;
                } else if (r2 == 1) {
                    DialogHelper.setWaitingVisible(false);
                    regPending = false;
                }
            } else {
                if (r2 >= 0)
                    DialogHelper.setWaitingVisible(false);
            }
        } else {
            if (lastAction == 1) {
                r = handleInput();
            } else if (lastAction == 2) {
                int r2 = UiTheme.updateConfirm();
                if (r2 == 0) {
                    lastAction = 1;
                } else if (r2 == 1) {
                    DialogHelper.showWaiting(MultiLangText.getText(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", null));
                    // The timeout allows 30 s per server address plus one more, e.g. 3 addresses
                    // give 120000 ms.
                    DialogHelper.setTimeout((ChannelInfo.serverAddresses.length + 1) * 30000);
                    enterGame();
                    startLogin();
                    screenState = 1;
                }
            } else if (lastAction == 4) {
                if (UiTheme.updateConfirm() == 0) {
                    lastAction = 1;
                    resetLoginMenu();
                }
            } else if (lastAction == 5) {
                if (updateFindPassword() == 0) {
                    lastAction = 1;
                }
            } else if (lastAction == 6) {
                int r2 = pollSuffixSelection();
                if (r2 == 1) {
                    if (accountName2 == null)
                        r = 6;
                    else {
                        // Only this one account type returns to the login menu; any other shows a
                        // tip and leaves with 6, and a null name leaves with 6 directly.
                        if (accountName2.equals("\u5e1d\u738b\u53f7")) {
                            resetLoginMenu();
                            lastAction = 1;
                        } else {
                            DialogHelper.showTip(MultiLangText.getText(1624, "di_\u63d0\u793a\u8be5\u8d26\u53f7\u7c7b", null));
                            r = 6;
                        }
                    }
                } else if (r2 == 0) {
                    r = 6;
                }
            } else if (lastAction == 7) {
                int r2 = updateGuestLogin();
                if (r2 == 3) {
                    lastAction = 1;
                    resetLoginMenu();
                } else if (r2 == 2) {
                    DialogHelper.showWaiting(MultiLangText.getText(1458, "di_\u8054\u7f51\u8d26\u53f7\u6ce8\u518c", null));
                    requestLogin(accountInput, defaultPassword, findLabel, "", "", 0);
                }
            }
        }
        return r;
    }

    /**
     * Draws whichever view lastAction selects. A visible dialog is drawn last, over a dimmed
     * screen.
     */
    static void drawComList() {
        if (lastAction == 8) {
            DialogHelper.drawDialog();
        } else {
            // With busy2 set, sub-views are drawn over a dimmed login panel instead of a bare
            // background.
            if (busy2 && lastAction != 1) {
                drawPanel();
                TextRenderer.fillAlphaRect(0, 60, 0, 0, Screen.getWidth(), Screen.getHeight());
            }
            if (lastAction == 1) {
                drawPanel();
            } else if (lastAction == 2) {
                UiTheme.drawConfirm();
            } else if (lastAction == 4) {
                UiTheme.drawConfirm();
            } else if (lastAction == 5) {
                drawFindPassword();
            } else if (lastAction == 6) {
                drawSuffixSelection();
            } else if (lastAction == 7) {
                drawGuestLogin();
            }
            if (DialogHelper.dialogVisible) {
                TextRenderer.fillAlphaRect(0, 30, 0, 0, Screen.getWidth(), Screen.getHeight());
                DialogHelper.drawDialog();
            }
        }
    }
}
