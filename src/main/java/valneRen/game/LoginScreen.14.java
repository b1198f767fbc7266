package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.DeviceInfo;
import scriptAPI.core.ScreenInfo;
import scriptAPI.device.TextRenderer;
import scriptAPI.extAPI.RexuediwangAPI;

import valneRen.ChannelInfo;
import valneRen.Core;
import valneRen.data.MultiLangText;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComListPanel;
import valneRen.game.comUI.RollField;
import valneRen.net.RequestSender;

public class LoginScreen {
    static final byte KEY_CANCEL = 10;
    static int bottomMargin;
    static int buttonWidth;
    public static byte screenState;
    static int areaIndex;
    static int bottomPadding;
    static int listOffset;
    static int arrowWidth;
    static int gapSize;
    static int blinkTimer;
    static int regeditStep;
    public static String[] tipTexts;
    static int pageIndex;
    static short[] regionXs;
    static short[] regionYs;
    static int passwordStep;
    static short[] passwordBounds;
    static final byte SECOND_STEP = 2;
    static boolean dialogLocked;
    static byte countryStep;
    static int[][] countryIndexes;
    static int[] countryIds;
    static String[] countryNames;
    static short[] panelBounds;
    static int bottomMargin2;
    static int currentCountry;
    static boolean firstCountry;
    static long httpInfoRequestTime;
    static int httpFlag;
    static byte userTitle;
    public static long startTime;
    static boolean loginFlag;
    static String areaPageText;
    static String areaPageInfo;
    static boolean areaListRequested;
    static String[][] areaListData;
    static boolean specialMode;
    static byte bakStep;
    static String[] countryNotices;
    static String[] countryScales;
    static int[] countryEfficiencies;
    static int[] countryRanks;
    static short[] countryTechs;
    static short[] countryCities;
    static int[] countryMembers;
    static long[] countryMerits;
    static String[] countryNamesInfo;
    static long[] countryKeys;
    static String[] countryNames2;
    static String[] kingNames;
    static String[] countryDetails;
    static String[] countryCodes;
    static boolean areaListMode = false;
    static boolean loginRequested = false;
    static int panelWidth = 360;
    static int panelHeight = 240;
    static int panelX = (ScreenInfo.getWidth() - LoginScreen.panelWidth) / 2;
    static int panelY = (ScreenInfo.getHeight() - LoginScreen.panelHeight) / 2;
    static String commonListBeginNewLogin = "comlistbeginnewlogin";
    static String infoPanelName = "infopanelbegin";
    static String accountNumberName = "";
    public static String accountName = "";
    public static String accountPassword = "";
    static String deviceId = "";
    static boolean rememberPassword = true;
    static String statusText = "";
    static String regeditListName = "comlistregedit";
    static String accountText = "";
    static String passwordText = "";
    static String confirmText = "";
    static String nameText = "";
    static String extraText = "";
    static boolean autoLogin = false;
    static String chinaHanLabel = MultiLangText.getText(1958, "di_\u56fd\u6c49", (String[][]) null);
    static short[][] countryIcons = {{8557, 8559}, {8519, 8521}, {8517, 8518}, {8520, 8522}, {8567, 8569}, {8558, 8560},
            {8571, 8572}, {8561, 8562}, {8523, 8524}, {8563, 8565}, {8564, 8566}, {8554, 8556}, {8568, 8570},
            {8553, 8555}};
    static String reelPage = "lablecountrychoose";
    static String comListPageSelect = "comlistcountrychoose";
    public static String accountName2 = "";
    static int loginType = -1;

    public static void draw_l() {
        CanvasDraw.getImageHeight(4466, 0);
        int checkBoxWidth = CanvasDraw.getImageWidth(4466, 0);
        GuiDraw.drawPanel(13, panelX, panelY, panelWidth, panelHeight);
        ButtonGroup.draw(commonListBeginNewLogin, true, false);
        int offsetY = CanvasDraw.getImageWidth(4420, 0);
        CanvasDraw.drawImage(4420, panelX + (panelWidth - buttonWidth - offsetY - 5) / 2, ButtonGroup.getButtonY(commonListBeginNewLogin, "beginAccountInput") + 3, 0);
        CanvasDraw.drawImage(4416, panelX + (panelWidth - buttonWidth - offsetY - 5) / 2, ButtonGroup.getButtonY(commonListBeginNewLogin, "beginpasswordInput") + 3, 0);
        CanvasDraw.drawImage(6303, ButtonGroup.getButtonX(commonListBeginNewLogin, "beginAccountSuffix") - CanvasDraw.getImageWidth(6303, 0), ButtonGroup.getButtonY(commonListBeginNewLogin, "beginAccountSuffix") + (bottomMargin - CanvasDraw.getImageHeight(6303, 0)) / 2, 0);

        TextRenderer.setColor(Screen.colors[0]);
        // blinkTimer drives the caret blink: 20 frames shown, then 20 hidden, over a period of 40.
        // It is reset only inside the visible half and only after passing 300, so the reset falls
        // somewhere between 301 and 319 and never jumps mid-phase.
        blinkTimer++;
        if (ButtonGroup.getSelectedIndex(commonListBeginNewLogin) == 0 || ButtonGroup.getSelectedIndex(commonListBeginNewLogin) == 1) {
            if (blinkTimer % 40 < 20) {
                if (blinkTimer > 300)
                    blinkTimer = 0;
                // The caret goes after the drawn text. For the password field the width is
                // measured on "******", matching the mask drawn below rather than the real
                // password length.
                TextRenderer.drawString("|", ButtonGroup.getButtonX(commonListBeginNewLogin, "beginAccountInput") + 5 + TextRenderer.stringWidth(ButtonGroup.getSelectedIndex(commonListBeginNewLogin) == 0 ? accountName : accountPassword.length() == 0 ? "" : "******"), ButtonGroup.getButtonY(commonListBeginNewLogin, ButtonGroup.getSelectedIndex(commonListBeginNewLogin) == 0 ? "beginAccountInput" : "beginpasswordInput") + (CanvasDraw.getImageHeight(4434, 0) - TextRenderer.fontHeight()) / 2, 0);
            }
        }
        GuiDraw.drawText(accountName, ButtonGroup.getButtonX(commonListBeginNewLogin, "beginAccountInput") + 5, ButtonGroup.getButtonY(commonListBeginNewLogin, "beginAccountInput") + (bottomMargin - Screen.lineHeight) / 2, 0, Screen.colors[0]);
        // The password is always masked as six stars whatever its length, and an empty password
        // draws as empty.
        GuiDraw.drawText(accountPassword.length() > 0 ? "******" : accountPassword, ButtonGroup.getButtonX(commonListBeginNewLogin, "beginpasswordInput") + 5, ButtonGroup.getButtonY(commonListBeginNewLogin, "beginpasswordInput") + (bottomMargin - Screen.lineHeight) / 2, 0, Screen.colors[0]);
        GuiDraw.drawText(accountName2, ButtonGroup.getButtonX(commonListBeginNewLogin, "beginAccountSuffix") + 5, ButtonGroup.getButtonY(commonListBeginNewLogin, "beginAccountSuffix") + (bottomMargin - Screen.lineHeight) / 2, 0, Screen.colors[0]);
        CanvasDraw.drawImage(4466, ButtonGroup.getButtonX(commonListBeginNewLogin, "beginRemenberPassword"), ButtonGroup.getButtonY(commonListBeginNewLogin, "beginRemenberPassword"), 0);
        GuiDraw.drawText(MultiLangText.getText(1555, "di_\u8bb0\u4f4f\u5bc6\u7801", (String[][]) null), ButtonGroup.getButtonX(commonListBeginNewLogin, "beginRemenberPassword") + checkBoxWidth + 3, ButtonGroup.getButtonY(commonListBeginNewLogin, "beginRemenberPassword") - 2, 0, ButtonGroup.getSelectedIndex(commonListBeginNewLogin) == 2 ? 0xff0000 : Screen.colors[0]);
        clearState();
        // The tick image is drawn over the empty checkbox drawn above, so the draw order matters.
        if (rememberPassword) CanvasDraw.drawImage(4465, ButtonGroup.getButtonX(commonListBeginNewLogin, "beginRemenberPassword"), ButtonGroup.getButtonY(commonListBeginNewLogin, "beginRemenberPassword"), 0);
        short[] bitmapIds = new short[]{-1, -1, -1, 4398, 4412, 4410, 6077, 6079, 6078};//登录、注册、游客、设置、找回密码、退出游戏
        String[] btnNames = new String[]{"beginAccountInput", "beginpasswordInput", "beginRemenberPassword", "beginlogin", "beginRegedit", "beginGuest", "beginSetting", "beginFindPassword", "beginQuitGame"};
        // Only indices 6 to 8 (setting, find-password, quit) get images here. The lower entries of
        // both arrays keep the two lists aligned by index.
        for (int i = 6; i < 9; i++)
            CanvasDraw.drawImage(bitmapIds[i], ButtonGroup.getButtonX(commonListBeginNewLogin, btnNames[i]), ButtonGroup.getButtonY(commonListBeginNewLogin, btnNames[i]), 0);
    }

    static void draw_03() {

    }

    static int getNoAction() {
        return -1;
    }

    static void onExit() {
    }

    /**
     * Only the RXDW and GMFive channels with default flag 3 take the session path. They fill the
     * account fields from RexuediwangAPI and go straight to enterGame, and loginType stays 0 until
     * something else changes it. Every other case sets 1 at once, so the poller falls back to the
     * normal login screen.
     */
    public static void prepareSession() {
        loginType = 0;
        // The 10-second retry in pollSessionState is measured from this timestamp, so each retry
        // restarts the wait.
        startTime = ScreenInfo.getTime();
        if ((GameConfig.getChannelId().equals("RXDW") || GameConfig.getChannelId().equals("GMFive")) && DeviceInfo.getDefaultFlag() == 3) {
            accountNumberName = RexuediwangAPI.getSession();
            accountName = RexuediwangAPI.getAccount();
            accountPassword = "123321";
            enterGame();
        } else {
            loginType = 1;
        }
    }

    /**
     * Drives the session login started by prepareSession: 0 means pending, 1 means fall back to
     * manual login, 2 is also handed out once. A 1 or 2 is returned a single time and then cleared
     * to -1, so callers must act on it the first time they see it.
     */
    public static int pollSessionState() {
        // retry the session login once it has been pending for 10 seconds
        if (loginType == 0 && ScreenInfo.getTime() - startTime >= 10000L) {
            prepareSession();
        }
        int state = loginType;
        // Only the terminal states are consumed. A pending 0 keeps being reported until it times
        // out and is retried above.
        if (state == 1 || state == 2) {
            loginType = -1;
        }
        return state;
    }

    public static void requestAreaList() {
        areaListMode = true;
        String cVer = "cType=" + ChannelInfo.getClientType() + "&cVersion=" + ChannelInfo.getClientVersion();
        String area = ChannelInfo.getChannelId();
        String source = ChannelInfo.getSource();
        String path = "common/area/list.action?channelId=" + area;
        path += "&source=" + source;
        // cVer is built by concatenation and is never null here. A separating "&" is added only
        // when cVer does not already begin with one.
        if (cVer != null) path += (!cVer.startsWith("&") ? "&" : "") + cVer;
        path += "&gameKey=" + ChannelInfo.getSource();
        path += "&pageSize=6";
        path += "&currentPage=1";
        path += "&target=1,2,3,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91";
        // The page state is reset only if the request was actually queued. A failed send leaves
        // the previous list state untouched, while areaListMode is already set.
        if (RequestSender.send(50, path)) {
            areaPageInfo = "1`1`6";
            areaPageText = "";
            areaListRequested = true;
            countryIndexes = new int[3][4];
            areaListData = null;
        }
    }

    /**
     * Sends the server-list request that carries the credentials. specialMode asks for 80 entries
     * per page and the normal mode asks for 6. areaPageInfo records that as "page`page`size"
     * ("1`1`80" or "1`1`6"), so it must agree with the size sent. Cached list data and index
     * buckets are cleared so a stale list is never shown while the reply is pending.
     */
    public static void enterGame() {
        screenState = 1;
        areaListMode = false;
        loginRequested = true;
        specialMode = GameConfig.getSpecialAttr() == 1;
        String cVer = "cType=" + ChannelInfo.getClientType() + "&cVersion=" + ChannelInfo.getClientVersion();
        if (specialMode) {
            // The target list here includes 5 but not 6, unlike the normal branch below. Keep each
            // list matched to its mode when editing.
            RequestSender.send(50, applyServerConfig(accountNumberName, accountName, deviceId, accountPassword, ChannelInfo.getChannelId(), ChannelInfo.getSource(), cVer, ChannelInfo.getSource(), 80, 1, -1, "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91"));
            areaPageInfo = "1`1`80";
            bakStep = 0;
        } else {
            RequestSender.send(50, applyServerConfig(accountNumberName, accountName, deviceId, accountPassword, ChannelInfo.getChannelId(), ChannelInfo.getSource(), cVer, ChannelInfo.getSource(), 6, 1, -1, "1,2,3,5,6,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91"));
            areaPageInfo = "1`1`6";
        }
        areaPageText = "";
        areaListRequested = true;
        countryIndexes = new int[3][4];
        areaListData = null;
        loginFlag = false;
        autoLogin = false;
    }

    static void enterCountrySelect() {
        refreshPanelLayout(360, panelHeight);
        loadCountryList();
    }

    static int pollCountryChoice() {
        if (GuiDraw.dialogShowing) {
            if (GuiDraw.getDialogResult() >= 0) {
                GuiDraw.setDialogShowing(false);
            }
        } else {
            if (countryStep == 1) {
                return handleCountryInput();
            }
            if (countryStep == 2) {}
        }
        return -1;
    }

    static void drawCountrySelect() {
        if (countryStep == 1) {
            drawCountryDetail();
        } else if (countryStep == 2) {}
        if (GuiDraw.dialogShowing) {
            TextRenderer.fillTranslucentRect(0, 30, 0, 0, ScreenInfo.getWidth(), ScreenInfo.getHeight());
            GuiDraw.drawDialog();
        } else {
            dialogLocked = false;
        }
    }

    /**
     * Builds the country list from countryNames2. If no name matches countryNameLabels, or the
     * list is empty, a message is shown and the flow returns to state 4 when the login source is
     * 1, otherwise to state 3.
     */
    static void loadCountryList() {
        countryNames = null;
        countryDetails = null;
        countryNames = countryNames2;
        if (countryNames.length >= 1) {
            int currentIndex;
            for (currentIndex = 0; currentIndex < countryNames.length; currentIndex++) {
                if (countryNames[currentIndex].equals(chinaHanLabel)) break;
            }
            // The default selection is the entry equal to chinaHanLabel. If it is absent,
            // selection falls back to 0.
            if (currentIndex >= countryNames.length) currentIndex = 0;
            // zoneIds is sized to the smaller of the two lengths. The i bound below stops it
            // overflowing when countryNames is longer than the label table.
            int[] zoneIds = new int[countryNames.length > countryNameLabels.length ? countryNameLabels.length : countryNames.length];
            int actualCount = 0;
            for (int i = 0; i < countryNames.length; i++)
                for (int k = 0; k < countryNameLabels.length; ++k) {
                    if (i >= countryNameLabels.length) break;
                    if (countryNames[i].equals(countryNameLabels[k])) {
                        // Stores the index into countryNameLabels, which also indexes countryIcons
                        // in layoutCountryPanel. Both tables must stay the same length and in the
                        // same order.
                        zoneIds[actualCount++] = k;
                        break;
                    }
                }
            if (actualCount == 0) {
                GuiDraw.showMessage(MultiLangText.getText(1406, "di_\u5185\u5bb9\u53d6\u5931\u8d25", (String[][]) null));
                if (getLoginSource() == 1) {
                    resetFlow();
                    screenState = 4;
                } else {
                    returnToLoginOnError();
                    screenState = 3;
                }
            } else {
                countryIds = zoneIds;
                countryStep = 1;
                layoutCountryPanel();
            }
            // This also runs when no country matched. Selection and the first info request happen
            // on both branches, indexing countryKeys by the selected slot.
            ComListPanel.setSelectedIndex(reelPage, currentIndex);
            requestCountryInfo(countryKeys[ComListPanel.getSelectedIndex(reelPage)], null, 1);
            return;
        }
        GuiDraw.showMessage(MultiLangText.getText(1634, "di_\u63d0\u793a\u56fd\u5217\u4e3a\u7a7a", (String[][]) null));
        if (getLoginSource() == 1) {
            resetFlow();
            screenState = 4;
        } else {
            returnToLoginOnError();
            screenState = 3;
        }
    }

    static void layoutCountryPanel() {
        refreshPanelLayout(0, 0);
        int offsetY = CanvasDraw.getImageHeight(4419, 0);
        CanvasDraw.getImageWidth(4419, 0);

        int panelBottom = CanvasDraw.getImageHeight(8506, 0);
        // The detail panel is at least seven text lines plus UI metric 4 tall, even when image
        // 8506 is shorter.
        if (panelBottom < Screen.lineHeight * 7 + GuiDraw.getUiMetric(4))
            panelBottom = Screen.lineHeight * 7 + GuiDraw.getUiMetric(4);
        // The spare vertical space is split into quarters. For example, a height of 240 with a
        // bottom of 120, padding of 20 and offset of 20 gives 20.
        bottomMargin2 = (panelHeight - panelBottom - bottomPadding - offsetY) / 4;

        // These narrower bounds, inset by 6 gaps on each side, position the icon list. They are
        // replaced after setup by the wider detail bounds.
        panelBounds = new short[]{(short) (panelX + gapSize * 6), (short) (panelY + bottomMargin2 / 2 + offsetY + 10), (short) (panelWidth - gapSize * 12 - 5), (short) panelBottom};
        ComListPanel.reset(reelPage);
        ComListPanel.setBounds(reelPage, panelBounds);
        ComListPanel.setItemSize(reelPage, 37, 14);
        for (int i = 0; i < countryIds.length; i++)
            ComListPanel.addItem(reelPage, countryIcons[countryIds[i]], null);
        ButtonGroup.create(comListPageSelect, true);
        ButtonGroup.clear(comListPageSelect);
        ButtonBuilder.createTextButton("countrychoose", 28, 8497, 8497, "\u9009\u62e9", arrowWidth);
        ButtonGroup.addButton(comListPageSelect, "countrychoose", (ScreenInfo.getWidth() - arrowWidth) / 2, panelY + panelHeight - 8 - bottomPadding);
        ButtonBuilder.createImageButton("countryreturn", CanvasDraw.getImageWidth(10352, 0), CanvasDraw.getImageHeight(10352, 0));
        ButtonGroup.addButton(comListPageSelect, "countryreturn", panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY);
        // The screen starts in the loading state until drawCountryDetail finds non-empty details
        // for the current entry.
        firstCountry = true;
        // wider bounds used for the detail area once the list is set up
        panelBounds = new short[]{(short) (panelX + gapSize), (short) (panelY + bottomMargin2 / 2 + offsetY + 10), (short) (panelWidth - gapSize * 2), (short) panelBottom};
    }

    /**
     * Returns the selected button index once a confirm (command 2) arrives, and -1 otherwise.
     * While the details are missing, the loading indicator is shown on every call.
     */
    static int handleCountryInput() {
        // Having details for the current entry clears the pending-request timestamp, which stops
        // the timeout below from firing.
        if (countryDetails != null && countryDetails[currentCountry] != null) {
            httpInfoRequestTime = 0L;
        }
        // flag a request that has been waiting for more than 10 seconds
        if (httpInfoRequestTime != 0L && Core.currentTime() - httpInfoRequestTime > 10000L) {
            // httpFlag selects the text drawn in drawCountryDetail: 0 is the data-loading message
            // and 1 is the switch-request message shown after the timeout.
            httpFlag = 1;
        } else {
            httpFlag = 0;
        }

        int command = GuiDraw.getInputCommand();
        if (command == 0) {
            int previousIndex = currentCountry;
            ComListPanel.update(reelPage, 3);
            currentCountry = ComListPanel.getSelectedIndex(reelPage);
            String arrowBtnAction = ButtonGroup.handleInput(comListPageSelect, 3);
            // A button action ending in "2" is turned into a confirm, while one ending in "1"
            // leaves the command at 0.
            if (arrowBtnAction.endsWith("2")) command = 2;
            else if (arrowBtnAction.endsWith("1")) command = 0;
            if (currentCountry != previousIndex) {
                // Details are requested only when the selection changed and that entry has no
                // cached details, which avoids a new request on every frame.
                if (countryDetails == null || countryDetails[currentCountry] == null) {
                    httpInfoRequestTime = Core.currentTime();
                    requestCountryInfo(countryKeys[ComListPanel.getSelectedIndex(reelPage)], null, 1);
                }
            }
        }
        if (command == 2) {
            return ButtonGroup.getSelectedIndex(comListPageSelect);
        } else {
            if (httpFlag == 0) {
                if (firstCountry) {
                    GuiDraw.showLoading();
                }
            }
            return -1;
        }
    }

    static void drawCountryDetail() {
        if (countryDetails != null && countryDetails[currentCountry] != null && !countryDetails[currentCountry].equals("")) {
            firstCountry = false;
        } else {
            firstCountry = true;
        }
        int labelHeight = CanvasDraw.getImageHeight(GuiDraw.getUiMetric(37), 0);
        CanvasDraw.drawImage(10406, panelX, panelY, 0);
        CanvasDraw.drawImage(8512, panelX + (panelWidth - CanvasDraw.getImageWidth(8512, 0)) / 2, panelY + 5, 0);
        CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352 : 10266, panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY, 0);
        ComListPanel.draw(reelPage);
        ButtonGroup.draw(comListPageSelect, true, false);
        CanvasDraw.drawImage(8506, panelBounds[0], panelBounds[1] + labelHeight, 0);

        // Indexed by httpFlag, so the array must keep exactly two entries in the order 0 then 1.
        String[] textNames = new String[]{MultiLangText.getText(1594, "di_\u56fd\u5bb6\u6570\u636e", (String[][]) null), MultiLangText.getText(1595, "di_\u5207\u6362\u8bf7\u6c42", (String[][]) null)};
        if (firstCountry) {
            GuiDraw.drawText(textNames[httpFlag], panelBounds[0] + 10, panelBounds[1] + labelHeight + 5 + Screen.lineHeight, 0, Screen.colors[0]);
        } else {
            short flagImgId = GuiDraw.getIconId(TextUtil.toInt(countryCodes[currentCountry]), 0);
            int imgWidth = CanvasDraw.getImageWidth(flagImgId, 0);
            CanvasDraw.drawImage(flagImgId, panelBounds[0] + 40, panelBounds[1] + labelHeight + 50, 0);

            int columnX = panelBounds[0] + 30 + imgWidth + 50;
            int centerOffset = (panelBounds[0] + panelBounds[2] - columnX) / 2;
            CanvasDraw.drawImage(8507, columnX, panelBounds[1] + labelHeight + 12, 0);
            int labelBlockY = panelBounds[1] + labelHeight + 16 + 30;
            GuiDraw.drawBox(33, columnX + 60, labelBlockY - 29 - 8, 70, -1);
            GuiDraw.drawText(countryNamesInfo[ComListPanel.getSelectedIndex(reelPage)], columnX + 60 + 10, labelBlockY - 34, 0, 0xffa500);
            String[] detailTexts = new String[]{MultiLangText.getText(330, "di_\u56fd\u738b", (String[][]) null) + ":",
                    MultiLangText.getText(190, "di_\u89c4\u6a21", (String[][]) null),
                    MultiLangText.getText(331, "di_\u6548\u7387", (String[][]) null),
                    MultiLangText.getText(332, "di_\u6392\u540d", (String[][]) null),
                    MultiLangText.getText(1892, "di_\u6807\u9898\u79d1\u6280", (String[][]) null) + ":",
                    MultiLangText.getText(148, "di_\u57ce\u6c60", (String[][]) null) + ":",
                    MultiLangText.getText(1895, "di_\u6807\u9898\u6210\u5458", (String[][]) null) + ":",
                    MultiLangText.getText(1896, "di_\u6807\u9898\u6218\u529f", (String[][]) null) + ":",
                    MultiLangText.getText(1899, "di_\u6807\u9898\u516c\u544a", (String[][]) null) + ":"};
            int countryIdx = ComListPanel.getSelectedIndex(reelPage);
            String[] detailValues = new String[]{kingNames[countryIdx], countryScales[countryIdx], "" + countryEfficiencies[countryIdx], "" + countryRanks[countryIdx], "" + (int) countryTechs[countryIdx], "" + (int) countryCities[countryIdx], "" + countryMembers[countryIdx], "" + countryMerits[countryIdx], "" + countryNotices[countryIdx]};
            int rowY = labelBlockY + 3;
            for (int i = 0; i < detailTexts.length; i++) {
                // The first four values fill the left column, spaced 33 apart. The next four fill
                // a column 135 to the right, restarting near the top and spaced 34 apart. The last
                // entry, the notice, returns to the left column below, in a scrolling field that
                // scrolls only when its text is wider than the frame minus 10.
                if (i < 4) {
                    GuiDraw.drawBox(33, columnX + 60, rowY - 4, 70, -1);
                    GuiDraw.drawText(detailValues[i], columnX + 60 + 10, rowY, 0, 0xffa500);
                    rowY += 33;
                } else if (i >= 4 && i < detailTexts.length - 1) {
                    if (i == 4) {
                        columnX += 135;
                        rowY = panelBounds[1] + labelHeight + 10 + 3;
                    }
                    GuiDraw.drawBox(33, columnX + 87, rowY - 4, 70, -1);
                    GuiDraw.drawText(detailValues[i], columnX + 87 + 10, rowY, 0, 0xffa500);
                    rowY += 34;
                } else if (i == detailTexts.length - 1) {
                    rowY += 33;
                    columnX -= 135;
                    CanvasDraw.drawImage(8515, columnX + 60, rowY - 4, 0);
                    TextRenderer.setColor(0xffa500);
                    RollField.draw("xuanyan", detailValues[i], columnX + 60 + 5, rowY + 7, CanvasDraw.getImageWidth(8515, 0) - 10, TextRenderer.stringWidth(detailValues[i]) > CanvasDraw.getImageWidth(8515, 0) - 10, 0xffa500);
                }
            }
        }
    }

    static void enterInfoPanel() {
        userTitle = 1;
        initPasswordPanel();
    }

    static int pollInfoPanel() {
        if (GuiDraw.dialogShowing) {
            if (GuiDraw.getDialogResult() >= 0) {
                GuiDraw.setDialogShowing(false);
            }
        } else {
            if (userTitle == 1) {
                return handlePasswordInput();
            }
            if (userTitle == 2) {}
        }
        return -1;
    }

    static void drawInfoPanel() {
        if (userTitle == 1) {
            drawPasswordPanel();
        } else if (userTitle == 2) {}
    }
}
