package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.DeviceInfo;
import scriptAPI.device.RandomSource;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import scriptAPI.extAPI.StringUtil;
import valneRen.GameController;
import valneRen.data.MultiLangText;
import valneRen.data.RecordTable;
import valneRen.dispatch.ChannelInfo;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComUiRect;

/**
 * 登录后的防沉迷(FCM)信息输入与角色创建界面。
 */
public class LoginScreen {

    static final byte ROW_SPACING = 16;
    static int bottomMargin;
    static int headerHeight;
    static int bottomPadding;
    static int bottomMargin2;
    static int bottomGap;
    static int arrowWidth;
    static int buttonSizeB;
    static int buttonSizeC;
    static int blinkTimer;                 // 光标闪烁计数
    public static String[] serverNames;
    static int gapHeight;
    static short[] classImageRect;
    static short[] camp1Rect;
    static int createRoleState;
    static int columnGap;
    static int temp2;
    static int genderChoiceIndex;
    static int selectedIndex;
    static long deadlineMillis;
    static short[] chatRect;
    static int cachedStage;
    static short[] panelBounds2;
    static int underlineWidth;
    static byte createRoleMode;
    static byte exitCode;
    static int[] panelRect;
    private static int subState;
    public static boolean busy2;
    static int panelWidth = 360;          //窗口宽度
    static int panelHeight = 240;         //窗口高度
    static int panelX = (Screen.width() - panelWidth) / 2;             //窗口坐标X
    static int panelY = (Screen.height() - panelHeight) / 2;           //窗口坐标Y
    static String infoPanelKey = "infopanelbegin";
    public static String userName = "";
    public static String userPassword = "";
    static String fcmRegionKey = "commonlistFCMMain";
    static String displayText = "";
    public static String[] captchaValues = {"", ""};
    static boolean[] flags = {true, false};
    static boolean fcmCheckEnabled = false;
    static String selectHttpID = "comlistcreaterole";
    static String roleName = "";
    static short[] imgId = new short[]{128, 129, 130, 131, 132, 717, 718, 719};
    static short[] buttonImages = new short[]{5724, 5725, 5726, 5727, 5832, 5833, 5834, 5835};
    static short[] emptyIconIds = {};
    static String selectedLang = MultiLangText.getText(1958, "", (String[][]) null);
    static long selectedIndex1 = 1L;
    static String nameListKey = "createrolelist";
    static String confirmText = MultiLangText.getText(1580, "", (String[][]) null);

    /**
     * 绘制防沉迷信息输入界面，并同步输入框中的姓名与证件号。
     */
    public static void drawNameInput() {
        String nameCode = RegistryStore.readValue("FCMNameinput");
        if (!nameCode.equals("")) {
            captchaValues[0] = nameCode;
        }
        String idCode = RegistryStore.readValue("FCMIdinput");
        if (!idCode.equals("")) {
            captchaValues[1] = idCode;
        }
        if (DeviceInfo.getDefaultFlag() == 3) {
            captchaValues[0] = RegistryStore.readValue("FCMNameinput", captchaValues[0]);
            captchaValues[1] = RegistryStore.readValue("FCMIdinput", captchaValues[1]);
            byte ui = ButtonGroup.selectedIndex(fcmRegionKey);
            if (ui == 0) {
                RegistryStore.showInputBox(1, "FCMNameinput", MultiLangText.getText(1575, "", (String[][]) null), captchaValues[0], 0, 1, 20, 0, false);
            } else if (ui == 1) {
                RegistryStore.showInputBox(1, "FCMIdinput", MultiLangText.getText(1578, "", (String[][]) null), captchaValues[1], 0, 18, 18, 3, false);
            }
        }
        String center[] = new String[]{"", "", "", ""};
        DialogHelper.drawFrame(4, panelBounds2[0], panelBounds2[1], panelBounds2[2], panelBounds2[3]);
        DialogHelper.drawFrame(5, panelBounds2[0] + 2, panelBounds2[1] + 2, panelBounds2[2] - 4, panelBounds2[3] - 8 - UiTheme.titleHeight - 8);
        TextRenderer.setColor(UiTheme.colors[0]);
        TextRenderer.drawTextBox(displayText, panelBounds2[0] + 10, panelBounds2[1] + UiTheme.lineHeight, panelBounds2[0] + 10, panelBounds2[1] + UiTheme.lineHeight, panelBounds2[2] - 10, panelBounds2[3]);
        ButtonGroup.setVisibility(fcmRegionKey, true, false);
        DialogHelper.drawString(MultiLangText.getText(1574, "", (String[][]) null), panelBounds2[0] + 10, ButtonGroup.buttonY(fcmRegionKey, center[0]), 0, UiTheme.colors[0]);
        String sLangId = MultiLangText.getText(1584, "", (String[][]) null) + "";
        DialogHelper.drawString(sLangId, panelBounds2[0] + 10 + TextRenderer.textWidth(MultiLangText.getText(1575, "", (String[][]) null)), ButtonGroup.buttonY(fcmRegionKey, center[0]), 0, UiTheme.colors[0]);
        DialogHelper.drawString(MultiLangText.getText(1578, "", (String[][]) null) + "", panelBounds2[0] + 10, ButtonGroup.buttonY(fcmRegionKey, center[1]), 0, UiTheme.colors[0]);
        TextRenderer.drawLine(ButtonGroup.buttonX(fcmRegionKey, center[0]), ButtonGroup.buttonY(fcmRegionKey, center[0]) + UiTheme.lineHeight - 2, ButtonGroup.buttonX(fcmRegionKey, center[0]) + underlineWidth, ButtonGroup.buttonY(fcmRegionKey, center[0]) + UiTheme.lineHeight - 2);
        TextRenderer.drawLine(ButtonGroup.buttonX(fcmRegionKey, center[1]), ButtonGroup.buttonY(fcmRegionKey, center[1]) + UiTheme.lineHeight - 2, ButtonGroup.buttonX(fcmRegionKey, center[1]) + underlineWidth, ButtonGroup.buttonY(fcmRegionKey, center[1]) + UiTheme.lineHeight - 2);
        blinkTimer++;
        if ((ButtonGroup.selectedIndex(fcmRegionKey) == 0 || ButtonGroup.selectedIndex(fcmRegionKey) == 1) && blinkTimer % 40 < 20) {
            if (blinkTimer > 300) {
                blinkTimer = 0;
            }
            byte sIdx = ButtonGroup.selectedIndex(fcmRegionKey);
            TextRenderer.drawText("|", ButtonGroup.buttonX(fcmRegionKey, center[sIdx]) + TextRenderer.textWidth(captchaValues[sIdx]), ButtonGroup.buttonY(fcmRegionKey, center[sIdx]), 0);
        }
        DialogHelper.drawString(captchaValues[0], ButtonGroup.buttonX(fcmRegionKey, center[0]), ButtonGroup.buttonY(fcmRegionKey, center[0]), 0, UiTheme.colors[0]);
        DialogHelper.drawString(captchaValues[1], ButtonGroup.buttonX(fcmRegionKey, center[1]), ButtonGroup.buttonY(fcmRegionKey, center[1]), 0, UiTheme.colors[0]);
    }

    /**
     * 根据状态直接进入登录流程，或先显示协议文本。
     */
    public static void handleUpdateCheck() {
        if (getUpdateState() == 1) {
            beginLogin(true);
            subState = 0;
        } else {
            showTreaty(InputState.buildText(new String[][]{{"", ActivationService.serviceName}}));
            subState = 1;
        }
    }

    /**
     * 按子状态处理当前步骤。
     *
     * @return 0 表示结束，-1 表示继续
     */
    public static int checkUpdateProgress() {
        int ui = 0;
        if (subState == 0) {
            ui = checkPanelState();
            if (ui == 0) {
                return 0;
            } else if (ui == 1) {
                showTreaty(InputState.buildText(new String[][]{{"", ActivationService.serviceName}}));
                subState = 1;
            }
        } else if (subState == 1) {
            ui = checkTreatyStatus();
            if (ui == 0) {
                InputState.restore(InputState.getTarget(), InputState.getSource(), true);
                return 0;
            }
        }
        return -1;
    }

    /**
     * 按子状态分派处理。
     */
    public static void advancePhase() {
        if (subState == 0) {
            runPhase();
        } else if (subState == 1) {
            drawTreaty();
        }
    }

    /**
     * 重置角色创建数据，并随机选取性别索引。
     */
    static void resetRoleData() {
        roleName = "";
        selectedLang = MultiLangText.getText(1958, "", (String[][]) null);
        genderChoiceIndex = RandomSource.nextInt(7);
        while (genderChoiceIndex < 4) {
            genderChoiceIndex = RandomSource.nextInt(7);
        }
        selectedIndex1 = 1L;
        flags[0] = true;
        flags[1] = false;
    }

    /**
     * 进入角色创建界面。
     */
    static void enterRoleScreen() {
        if (fcmCheckEnabled) {
            MultiLangText.getText(1579, "", new String[][]{{"", userName}, {"", userPassword.substring(0, 2) + "***"}});
        }
        refreshPanelLayout(420, 320);
        initRoleLayout();
        exitCode = 1;
        deadlineMillis = GameController.currentTime() + 5000L;
        if (DeviceInfo.getDefaultFlag() == 3) {
            if (!GameConfig.getMotherId().equals("gamebox")) {
                ActivationService.start();
            }
        }
    }

    /**
     * 先显示公告，或直接进入角色创建界面。
     */
    static void openAgreement() {
        if (getUpdateState() != 0) {
            showLatestAgreement();
            exitCode = 7;
        } else {
            enterRoleScreen();
            exitCode = 1;
        }
    }

    /**
     * 处理角色创建界面的输入。
     *
     * @return -1 表示继续停留在本界面
     */
    static int processUiState() {
        if (exitCode == 7) {
            int ui = checkNoticeState();
            if (ui == 0) {
                return 6;
            }
            if (ui == 1) {
                enterRoleScreen();
                exitCode = 1;
            }
        } else if (DialogHelper.dialogOpen) {
            if (DialogHelper.getDialogResult() >= 0) {
                DialogHelper.setDialogVisible(false);
            }
        } else if (exitCode == 1) {
            int ui = handleRoleNameInput();
            if (ui == 0) {
                flags[0] = true;
                flags[1] = false;
                genderChoiceIndex = RandomSource.nextInt(4) + 4;
            } else if (ui == 1) {
                flags[0] = false;
                flags[1] = true;
                genderChoiceIndex = RandomSource.nextInt(4);
            } else if (ui == 3) {
                pickRoleName();
            } else if (ui == 4) {
                if (confirmText.equals(MultiLangText.getText(1580, "", (String[][]) null))) {
                    DialogHelper.showCaption(MultiLangText.getText(1627, "", (String[][]) null));
                } else {
                    DialogHelper.showNotice(MultiLangText.getText(1594, "", (String[][]) null));
                    setStatusByte((byte) 0);
                    LoginScreen.applyRegion(1, 3);
                }
            } else {
                return ui;
            }
        } else if (exitCode == 5) {
            if (DialogHelper.getDialogResult() == 0) {
                LoginScreen.setMode((byte) 0);
                handleDialogChoice(ChannelInfo.getChannelId(),
                        ChannelInfo.getSubChannelId(),
                        GameConfig.getChannelNum());
                DialogHelper.showNotice(MultiLangText.getText(1611, "", (String[][]) null));
            }
        } else if (exitCode == 6) {
            String fiefSc = DeviceInfo.getPlaceholder("sc/fiefScene.sc");
            if (fiefSc == null) {
                exitCode = 1;
                DialogHelper.showNotice(MultiLangText.getText(1461, "", (String[][]) null));
                sendRoleCreateRequest();
            }
        }
        return -1;
    }

    /**
     * 绘制当前状态的界面。
     */
    static void drawCurrentScreen() {
        if (exitCode == 7) {
            dispatchNoticeStep();
        } else {
            if (busy2 && exitCode != 1) {
                drawRoleCreatePanel();
                TextRenderer.fillShade(0, 60, 0, 0, Screen.width(), Screen.height());
            }
            if (exitCode == 1) {
                drawRoleCreatePanel();
            } else if (exitCode == 5) {
                DialogHelper.clearDialog();
            } else if (exitCode == 6) {
                drawRoleCreatePanel();
                String fiefSc = DeviceInfo.getPlaceholder("sc/fiefScene.sc");
                int progress = 100;
                if (fiefSc != null) {
                    String splitSc[] = StringUtil.split(fiefSc, ",");
                    progress = Screen.parseProgress(splitSc[1]);
                }
                DialogHelper.setCaption(MultiLangText.getText(253, "", (String[][]) null) + "     " + progress + "%");
                DialogHelper.clearDialog();
            }
            if (DialogHelper.dialogOpen) {
                TextRenderer.fillShade(0, 30, 0, 0, Screen.width(), Screen.height());
                DialogHelper.clearDialog();
            }
        }
    }

    /**
     * 按性别索引随机组合角色名。
     */
    static void pickRoleName() {

        String[] NameText_0 = RecordTable.getType1Names();
        String[] NameText_1 = RecordTable.getType2Names();
        String[] NameText_2 = RecordTable.getType3Names();
        String[] NameText_3 = RecordTable.getType4Names();
        String[] randomName = new String[3];
        randomName[0] = NameText_0[RandomSource.nextInt(RecordTable.countOfType((byte) 1))];
        if (genderChoiceIndex >= 4) {
            if (RandomSource.nextInt(2) == 0) {
                randomName[1] = NameText_1[RandomSource.nextInt(RecordTable.countOfType((byte) 2))];
            } else {
                randomName[1] = NameText_3[RandomSource.nextInt(RecordTable.countOfType((byte) 4))];
            }
        } else if (genderChoiceIndex < 4) {
            if (RandomSource.nextInt(2) == 0) {
                randomName[1] = NameText_2[RandomSource.nextInt(RecordTable.countOfType((byte) 3))];
            } else {
                randomName[1] = NameText_3[RandomSource.nextInt(RecordTable.countOfType((byte) 4))];
            }
        }
        if (RandomSource.nextInt(5) <= 3) {
            if (genderChoiceIndex >= 4) {
                if (RandomSource.nextInt(2) == 0) {
                    randomName[2] = NameText_1[RandomSource.nextInt(RecordTable.countOfType((byte) 2))];
                } else {
                    randomName[2] = NameText_3[RandomSource.nextInt(RecordTable.countOfType((byte) 4))];
                }
            } else if (genderChoiceIndex < 4) {
                if (RandomSource.nextInt(2) == 0) {
                    randomName[2] = NameText_2[RandomSource.nextInt(RecordTable.countOfType((byte) 3))];
                } else {
                    randomName[2] = NameText_3[RandomSource.nextInt(RecordTable.countOfType((byte) 4))];
                }
            }
        } else {
            randomName[2] = "";
        }
        roleName = randomName[0] + randomName[1] + randomName[2];
        RegistryStore.clearValue("RoleNameInput");
    }

    /* ============= 角色创建面板 ============= */

    /**
     * 计算角色创建界面的布局并创建控件。
     */
    static void initRoleLayout() {
        refreshPanelLayout(0, 0);
        columnGap = 8;
        blinkTimer = 0;
        CanvasDraw.heightOf(4464, 0);
        int titleImageHeight = CanvasDraw.heightOf(8508, 0);
        gapHeight = (panelHeight - titleImageHeight - UiTheme.lineHeight * 5 - bottomMargin2 - bottomPadding) / 4;
        panelRect = new int[]{panelX + (panelWidth - CanvasDraw.widthOf(10497, 0)) / 2,
                panelY + panelHeight - gapHeight * 3 - bottomMargin2 - bottomPadding - titleImageHeight,
                panelWidth - (panelWidth - CanvasDraw.widthOf(10497, 0)) * 2 / 2,
                titleImageHeight};
        bottomMargin = CanvasDraw.heightOf(8528, 0);

        CanvasDraw.heightOf(imgId[0], 0);
        CanvasDraw.widthOf(imgId[0], 0);
        int configHeight = CanvasDraw.heightOf(buttonImages[0], 0);
        int configWidth = CanvasDraw.widthOf(buttonImages[0], 0);
        int iconHeight = CanvasDraw.heightOf(4468, 0);
        int iconWidth = CanvasDraw.widthOf(4468, 0);
        classImageRect = new short[]{
                (short) (panelRect[0] + 5),
                (short) (panelRect[1] + (panelRect[3] - configHeight - UiTheme.lineHeight) / 2 + (configHeight - iconHeight) / 2),
                (short) iconWidth,
                (short) iconHeight
        };
        camp1Rect = new short[]{
                (short) (configWidth + (panelRect[0] + 11) + iconWidth * 2),
                (short) ((configHeight - iconHeight) / 2 + panelRect[1] + (panelRect[3] - configHeight - UiTheme.lineHeight) / 2),
                (short) iconWidth,
                (short) iconHeight
        };
        placeRoleWidgets();
        ComUiRect.reset(nameListKey);
        chatRect = new short[]{};
        int yOff = UiTheme.lineHeight - 2;
        ComUiRect.setRect(nameListKey, chatRect);
        ComUiRect.addRow(nameListKey, yOff);
        if (fcmCheckEnabled) {
            ComUiRect.addRow(nameListKey, yOff);
        }
        cachedStage = DialogHelper.textHeight(
                MultiLangText.getText(1581, "", (String[][]) null), panelRect[2]);
        ComUiRect.addRow(nameListKey, cachedStage);
        ButtonGroup.select(selectHttpID, selectedIndex);
        serverNames = null;
        if (serverNames == null) {
            requestBulletinPage(1);
        }
    }

    /**
     * 布置角色创建界面的六个按钮。
     */
    static void placeWidgetsAlt() {
        String[] texts = new String[]{"", "", "", "", "",
                ""};
        String[] titles = new String[]{"", "", "", "", "", ""};
        short[] normalIds = new short[]{};
        short[] downIds = new short[]{};
        ButtonGroup.init(selectHttpID, true);
        ButtonGroup.clear(selectHttpID);
        int gap = (panelRect[3] - bottomPadding * 3) / 4;
        int rowY = panelRect[1] + gap;
        int serverX = camp1Rect[0] + camp1Rect[2] + columnGap + CanvasDraw.widthOf(8531, 0);
        int inputWidth1 = CanvasDraw.widthOf(10500, 0);
        int inputHeight1 = CanvasDraw.heightOf(10500, 0);
        temp2 = inputWidth1;
        int inputWidth2 = CanvasDraw.widthOf(8551, 0);
        int inputHeight2 = CanvasDraw.heightOf(8551, 0);
        int imageHeight = CanvasDraw.heightOf(imgId[0], 0);
        short iconLeft = classImageRect[0];
        int leftEdge = camp1Rect[0] + camp1Rect[2] - classImageRect[0] - inputWidth2 * 2 - 8
                - TextRenderer.textWidth(MultiLangText.getText(221, "", (String[][]) null)) * 2 + iconLeft - 7;
        int nameRowY = panelRect[1] + (panelRect[3] - imageHeight - UiTheme.lineHeight) / 2 + imageHeight + 10;
        int configHeight = CanvasDraw.heightOf(buttonImages[0], 0);
        int genderX = classImageRect[0] + classImageRect[2] + 3;
        int craftRow2_pos = configHeight + (panelRect[1] + (panelRect[3] - configHeight - UiTheme.lineHeight) / 2) + 10;
        int nextX = serverX;
        for (int i = 0; i < titles.length; i++) {
            if (i < 2) {
                ButtonBuilder.buildButton(texts[i], inputWidth2, inputHeight2);
                ButtonGroup.addButton(selectHttpID, texts[i],
                        TextRenderer.textWidth(MultiLangText.getText(221, "", (String[][]) null)) * (i + 1) + genderX
                        + (inputWidth2 + 5) * i, craftRow2_pos);
            } else if (i == 2) {
                ButtonBuilder.buildButton(texts[i], inputWidth1, inputHeight1);
                ButtonGroup.addButton(selectHttpID, texts[i], serverX, rowY);
                nextX += inputWidth1 + 5;
            } else if (i >= 3 && i < 5) {
                ButtonBuilder.buildImageButton(texts[i], 8, normalIds[i], downIds[i], titles[i], buttonSizeC);
                ButtonGroup.addButton(selectHttpID, texts[i], nextX + 5, rowY);
                rowY += bottomGap + gap;
            } else {
                rowY += gap * 2 + bottomPadding + bottomGap - 10;
                ButtonBuilder.buildImageButton(texts[i], 29, normalIds[i], downIds[i], titles[i], buttonSizeB);
                ButtonGroup.addButton(selectHttpID, texts[i], panelX + (panelWidth - buttonSizeB) / 2, rowY);
            }
        }

    }

    /**
     * 布置角色创建界面的按钮。
     */
    static void placeRoleWidgets() {
        String[] texts = new String[]{"", "", "", "", "",
                "", "", ""};
        String[] titles = new String[]{"", "", "", "", "", "",
                "", ""};
        short[] normalIds = new short[]{};
        short[] downIds = new short[]{};
        ButtonGroup.init(selectHttpID, true);
        ButtonGroup.clear(selectHttpID);
        int gap = (panelRect[3] - bottomPadding * 3) / 4;
        int craftRow1_pos = panelRect[1] + gap;
        int serverX = camp1Rect[0] + camp1Rect[2] + columnGap + CanvasDraw.widthOf(8531, 0);
        int inputWidth1 = CanvasDraw.widthOf(10500, 0);
        int inputHeight1 = CanvasDraw.heightOf(10500, 0);
        temp2 = inputWidth1;
        int inputWidth2 = CanvasDraw.widthOf(8551, 0);
        int inputHeight2 = CanvasDraw.heightOf(8551, 0);  //性别
        int imageHeight = CanvasDraw.heightOf(imgId[0], 0);
        int craftRow2_pos_left = classImageRect[0] + camp1Rect[0] + camp1Rect[2] - classImageRect[0]
                - inputWidth2 * 2 - 10 - CanvasDraw.widthOf(8533, 0) * 2 - 7;
        int nameRowY = imageHeight + (panelRect[1] + (panelRect[3] - imageHeight - UiTheme.lineHeight) / 2);
        int configHeight = CanvasDraw.heightOf(buttonImages[0], 0);
        int genderX = classImageRect[0] + classImageRect[2] + 3;
        int craftRow2_pos = configHeight + (panelRect[1] + (panelRect[3] - configHeight - UiTheme.lineHeight) / 2) + 10;
        int nextX = serverX;
        for (int i = 0; i < titles.length; i++) {
            if (i < 2) {
                ButtonBuilder.buildButton(texts[i], inputWidth2, inputHeight2);
                ButtonGroup.addButton(selectHttpID, texts[i],
                        TextRenderer.textWidth(MultiLangText.getText(221, "", (String[][]) null)) * (i + 1) + genderX
                        + (inputWidth2 + 5) * i, craftRow2_pos);
            } else if (i == 2) {
                ButtonBuilder.buildButton(texts[i], inputWidth1, inputHeight1);
                ButtonGroup.addButton(selectHttpID, texts[i], serverX, craftRow1_pos);
                nextX += inputWidth1 + 5;
            } else if (i >= 3 && i < 5) {
                ButtonBuilder.buildImageButton(texts[i], 8, normalIds[i],
                        downIds[i], titles[i], DialogHelper.buttonWidth(8));
                ButtonGroup.addButton(selectHttpID, texts[i], nextX + 10, craftRow1_pos);
                craftRow1_pos += DialogHelper.buttonHeight(8) + gap;
            } else if (i == 5) {
                craftRow1_pos = panelRect[1] + panelRect[3] + gapHeight;
                ButtonBuilder.buildImageButton(texts[i], 28, normalIds[i],
                        downIds[i], titles[i], arrowWidth);
                ButtonGroup.addButton(selectHttpID, texts[i], panelX + (panelWidth - buttonSizeB) / 2 - arrowWidth, gapHeight + craftRow1_pos + bottomPadding);
            } else if (i == 6) {
                ButtonBuilder.buildImageButton(texts[i], 28, normalIds[i],
                        downIds[i], titles[i], arrowWidth);
                ButtonGroup.addButton(selectHttpID, texts[i], panelX + (panelWidth - buttonSizeB) / 2 + buttonSizeB, gapHeight + craftRow1_pos + bottomPadding);
            } else {
                ButtonBuilder.buildImageButton(texts[i], 29, normalIds[i],
                        downIds[i], titles[i], buttonSizeB);
                ButtonGroup.addButton(selectHttpID, texts[i], panelX + (panelWidth - buttonSizeB) / 2, craftRow1_pos + 5);
            }
        }

    }

}
