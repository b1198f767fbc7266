package valneRen.game;
import scriptAPI.device.CanvasDraw;
import scriptAPI.device.DeviceInfo;
import scriptAPI.device.RegistryStore;
import scriptAPI.core.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.GameController;
import valneRen.data.MultiLangText;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComDataStore;
import valneRen.game.comUI.RollField;

public class LoginScreen {

    static int panelWidth = 360;
    static int panelHeight = 240;
    public final static byte lineHeight = 4;
    static int panelX = (Screen.getWidth() - panelWidth) / 2;
    static int panelY = (Screen.getHeight() - panelHeight) / 2;
    final static byte MODE_A = 2;
    static String infoPanelKey = "infopanelbegin";
    static String statusText = "";
    static String hintText = "";
    static String comListName = "comlistregedit";
    static int fieldHeight;
    static int bottomMargin;
    static int buttonWidth;
    static int panelState;
    static int rowSpacing;
    static int bottomPadding;
    static int bottomMargin2;
    static int listIndex;
    static String accountInput = "";
    static String defaultPassword = "";
    static String findLabel = "";
    static int buttonSizeB;
    static String realNameInput = "";
    static String idNumberInput = "";
    static boolean caretVisible = false;
    static long lastRefreshTime;
    static int pendingKind;
    static int editStage;
    static int blinkTimer;
    static boolean autoLogin2 = false;

    /**
     * 注册面板布局：计算面板位置，添加输入框、协议选项及按钮
     */
    static void layoutPanel2() {
        panelWidth = CanvasDraw.imageWidth(8505, 0);
        panelHeight = CanvasDraw.imageHeight(8505, 0);
        if (autoLogin2) {
            panelHeight = CanvasDraw.imageHeight(10636, 0);
        }
        panelX = (Screen.getWidth() - panelWidth) / 2;
        panelY = (Screen.getHeight() - panelHeight) / 2;
        blinkTimer = 0;
        rowSpacing = Theme.lineHeight * 4;

        int buttonHeightText = CanvasDraw.imageHeight(4463, 0);
        int buttonIconSize = CanvasDraw.imageHeight(4466, 0);
        int buttonSizeA = CanvasDraw.imageWidth(4466, 0);
        int buttonSizeC = CanvasDraw.imageWidth(8655, 0);

        bottomMargin = CanvasDraw.imageHeight(8550, 0) ;
        buttonWidth = CanvasDraw.imageWidth(8550, 0);
        pendingKind = (panelHeight - buttonHeightText - bottomMargin * 3 - buttonIconSize - bottomMargin2 - bottomPadding) / 3;

        if (autoLogin2) {
            pendingKind = (panelHeight - buttonHeightText - bottomMargin * 6 - buttonIconSize - bottomMargin2 - bottomPadding) / 6;
        }

        String[] titles = {"","","",
                "","","",
                "","","",
                ""};

        String[] tipTexts = {"","","",
                "","",
                MultiLangText.getText(1626, "", (String[][]) null),
                "","","",
                ""};
        short[] codeArr1 = {};
        short[] keyCodes = {};

        ButtonGroup.create(comListName, true);
        ButtonGroup.clear(comListName);
        int buttonX = buttonHeightText + panelY + pendingKind * 3;
        String tipText2 = MultiLangText.getText(1374, "", (String[][]) null);
        int tipTextWidth1 = TextRenderer.stringWidth(tipText2);
        String tipText1 = MultiLangText.getText(1376, "", (String[][]) null);
        int tipTextWidth2 = TextRenderer.stringWidth(tipText1);
        int tipTextWidthTotal = tipTextWidth2 + tipTextWidth1;

        boolean getUserOrNot = ! ChallengeService.accountState.equals("1")  &&   ! ChallengeService.accountState.equals("-1");
        for (int index = 0; index < titles.length; index++) {
            if (index < 3) {
                ButtonBuilder.create(titles[index], buttonWidth, bottomMargin);
                ButtonGroup.addItem(comListName, titles[index], panelX + (panelWidth - buttonSizeC - buttonWidth) / 2 + buttonSizeC, buttonX);
                buttonX += pendingKind + bottomMargin;
            }else if (index == 3) {
                ButtonBuilder.create(titles[index], buttonSizeA, buttonIconSize);
                if (getUserOrNot) {
                    ButtonGroup.addItem(comListName, titles[index],  panelX  + (panelWidth - buttonSizeB - buttonSizeA - tipTextWidthTotal) / 2, buttonX);
                }else {
                     ButtonGroup.addItem(comListName, titles[index], panelX + (panelWidth - buttonSizeB) / 2 + (buttonSizeB - buttonSizeA - tipTextWidthTotal) / 2, buttonX);
                }
            }else if (index == 4) {
                ButtonBuilder.create(titles[index], tipTextWidth1, Theme.lineHeight + 2);
                if (getUserOrNot) {
                    ButtonGroup.addItem(comListName, titles[index], panelX + (panelWidth - buttonSizeB - buttonSizeA - tipTextWidthTotal)/2 + buttonSizeA + tipTextWidth2, buttonX);
                }else {
                     ButtonGroup.addItem(comListName, titles[index],panelX + (panelWidth - buttonSizeB) / 2 + (buttonSizeB - buttonSizeA - tipTextWidthTotal) / 2 + buttonSizeA + tipTextWidth2, buttonX);
                }
            }else if( index ==5 ){
                if (getUserOrNot) {
                    ButtonBuilder.createStyled(titles[index],28,  autoLogin2 ?  codeArr1[index] : keyCodes[index], autoLogin2 ? codeArr1[index] : keyCodes[index], tipTexts[index], buttonSizeB);
                    ButtonGroup . addItem ( comListName , titles [ index ], panelX + (panelWidth + buttonSizeA+tipTextWidthTotal) / 2 , buttonX );
                }else {
                    ButtonGroup.addItem(comListName, titles[index],panelX + (panelWidth + buttonSizeA + tipTextWidthTotal) / 2 , buttonX);
                }
                buttonX += pendingKind + buttonIconSize + 15;
            }else if( index >5 && index< 8){
                ButtonBuilder.create(titles[index], buttonWidth, bottomMargin);
                if (autoLogin2) {
                    ButtonGroup. addItem ( comListName , titles [ index ], panelX + (panelWidth - buttonSizeC - buttonWidth) / 2 + buttonSizeC, buttonX + 35);
                    buttonX += pendingKind + bottomMargin;
                }else {
                    ButtonGroup.addItem(comListName, titles[index],  Screen.getWidth() , Screen.getHeight() );
                }
            } else if (index == 8) {
                ButtonBuilder.createStyled(titles[index], 29, keyCodes[index], codeArr1[index], tipTexts[index], buttonSizeB);
                ButtonGroup.addItem(comListName, titles[index], (panelWidth - buttonSizeB) / 2 + panelX, autoLogin2 ? buttonX+40 : buttonX);
            } else {
                ButtonBuilder.create(titles[index], CanvasDraw.imageWidth(10352, 0), CanvasDraw.imageHeight(10352, 0));
                ButtonGroup.addItem(comListName, titles[index], (panelX + panelWidth) - CanvasDraw.imageWidth(10352, 0), panelY);
            }
        }
        reset2();
        editStage = 0;
        if (Platform2.getChannelTag().startsWith("zhangqu")) {
            hintText = "账号总字符数在6-20之间,只能由数字和字母组成。密码总字符数在6-20之间,只能由数字和字母组成";
        } else if (Platform2.getChannel().equals("baiduy")) {
            hintText = "注：账号的长度请在4－10位之间，密码长度请在6－16位之间";
        } else {
            hintText = MultiLangText.getText(1572, "", (String[][]) null);
        }
    }

    public static boolean hasReservedName() {
        return Platform2.getSubChannel().startsWith("") || Platform2.getSubChannel().startsWith("")
                || Platform2.getSubChannel().startsWith("") || Platform2.getSubChannel().startsWith("") || Platform2.getSubChannel().startsWith("") || Platform2.getSubChannel().startsWith("")
                || Platform2.getSubChannel().startsWith("") || Platform2.getSubChannel().startsWith("") || Platform2.getChannel().startsWith("") || Platform2.getChannelTag().startsWith("");
    }

    static int handleInput() {
        int result = -1;
        String accSr = RegistryStore.takeInput("regeditAccountInput");
        if (!accSr.equals("")) {
            accountInput = accSr;
        }

        accSr = RegistryStore.takeInput("regeditpasswordInput");
        if (!accSr.equals("")) {
            defaultPassword = accSr;
        }

        accSr = RegistryStore.takeInput("regeditpasswordagain");
        if (!accSr.equals("")) {
            findLabel = accSr;
        }
        accSr = RegistryStore.takeInput("regeditrealname");
        if (!accSr.equals("")) {
            realNameInput = accSr;
        }
        accSr = RegistryStore.takeInput("regeditidnum");
        if (!accSr.equals("")) {
            idNumberInput = accSr;
        }

        if (DeviceInfo.getPlatform() == 3) {
            accountInput = RegistryStore.readInput("regeditAccountInput", accountInput);
            defaultPassword = RegistryStore.readInput("regeditpasswordInput", defaultPassword);
            findLabel = RegistryStore.readInput("regeditpasswordagain", findLabel);
            if (editStage == 0) {
                if (ButtonGroup.getSelectedIndex(comListName) == 0) {
                    RegistryStore.openInput(1, "regeditAccountInput", MultiLangText.getText(1366, "", (String[][]) null), accountInput, 0, 3, 16, 3, false);
                } else if (ButtonGroup.getSelectedIndex(comListName) == 1) {
                    RegistryStore.openInput(1, "regeditpasswordInput", MultiLangText.getText(1367, "", (String[][]) null), defaultPassword, 0, 6, 12, 3, false);
                } else if (ButtonGroup.getSelectedIndex(comListName) == 2) {
                    RegistryStore.openInput(1, "regeditpasswordagain", MultiLangText.getText(2193, "", (String[][]) null), findLabel, 0, 6, 12, 3, false);
                }
            }
        }
        int virtSr = GuiDraw.pollEvent();
        if (virtSr == 0) {
            String checkResult = ButtonGroup.update(comListName, editStage == 0 ? 3 : 2);
            if (checkResult.endsWith("2")) {
                virtSr = 2;
            } else if (checkResult.endsWith("1")) {
                editStage = 0;
            }

            onPause();

        }
        if (virtSr == 2) {
            if (editStage == 0) {

                if (ButtonGroup.getSelectedIndex(comListName) == 0) {
                    RegistryStore.openInput(DeviceInfo.getPlatform() == 3 ? 1 : 0,
                            "regeditAccountInput", MultiLangText.getText(1366, "", (String[][]) null), accountInput, 0, 6, 19, 3, false);
                } else if (ButtonGroup.getSelectedIndex(comListName) == 1) {
                    RegistryStore.openInput(DeviceInfo.getPlatform() == 3 ? 1 : 0,
                            "regeditpasswordInput", MultiLangText.getText(1367, "", (String[][]) null), defaultPassword, 0, 6, 19, 3, false);
                } else if (ButtonGroup.getSelectedIndex(comListName) == 2) {
                    RegistryStore.openInput(DeviceInfo.getPlatform() == 3 ? 1 : 0,
                            "regeditpasswordagain", MultiLangText.getText(2193, "", (String[][]) null), findLabel, 0, 6, 19, 3, false);
                } else if (ButtonGroup.getSelectedIndex(comListName) == 3) {
                    caretVisible = caretVisible ? false : true;
                }else if (ButtonGroup.getSelectedIndex(comListName) == 6) {
                    RegistryStore.openInput(DeviceInfo.getPlatform() == 3 ? 1 : 0,
                            "regeditrealname", MultiLangText.getText(2562, "", (String[][]) null), realNameInput, 0, 6, 8, 0, false);
                }else if (ButtonGroup.getSelectedIndex(comListName) == 7) {
                    RegistryStore.openInput(DeviceInfo.getPlatform() == 3 ? 1 : 0,
                            "regeditidnum", MultiLangText.getText(2563, "", (String[][]) null), idNumberInput, 0, 6, 25, 3, false);
                }
               else {
                    result = ButtonGroup.getSelectedIndex(comListName);
                }
            }
            else if (editStage == 1) { }
        }
        return result;
    }

    static void drawPanel() {
        panelWidth = CanvasDraw.imageWidth(8505, 0);
        panelHeight = CanvasDraw.imageHeight(8505, 0);
        if (autoLogin2) {
            panelHeight = CanvasDraw.imageHeight(10636, 0);
        }
        panelX = (Screen.getWidth() - panelWidth) / 2;
        panelY = (Screen.getHeight() - panelHeight) / 2;
        if (autoLogin2) {
            CanvasDraw.drawImage(10636, panelX, panelY, 0);
        }else {
            CanvasDraw.drawImage(8505, panelX, panelY, 0);
        }

        CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352 : 10266, panelX + panelWidth - CanvasDraw.imageWidth(10352, 0), panelY, 0);


        String[] titles = {"","","",
                "","","",
                "","","",
                "", ""};
        ButtonGroup.draw(comListName, true, false);

        CanvasDraw.drawImage(8550, ButtonGroup.getItemX(comListName, titles[0]), ButtonGroup.getItemY(comListName, titles[0]), 0);
        CanvasDraw.drawImage(8550, ButtonGroup.getItemX(comListName, titles[1]), ButtonGroup.getItemY(comListName, titles[1]), 0);

        CanvasDraw.drawImage(8550, ButtonGroup.getItemX(comListName, titles[2]), ButtonGroup.getItemY(comListName, titles[2]), 0);
        int buttonSizeC = CanvasDraw.imageWidth(8655, 0);
        int buttonsizeD = CanvasDraw.imageWidth(10632, 0);
        if (autoLogin2) {
            CanvasDraw.drawImage(8550, ButtonGroup.getItemX(comListName, titles[5]) + 10, ButtonGroup.getItemY(comListName, titles[5]), 0);
            CanvasDraw.drawImage(8550, ButtonGroup.getItemX(comListName, titles[6]) + 10, ButtonGroup.getItemY(comListName, titles[6]), 0);
            GuiDraw.drawOutlinedText("请填写下方实名认证信息！", panelX + (panelWidth - buttonSizeC - buttonWidth) / 2 - 10, ButtonGroup.getItemY(comListName, titles[5]) - 35, 0x84DFD6, 0X4D18, 0);
        }
        CanvasDraw.drawImage(8655, panelX + (panelWidth - buttonSizeC - buttonWidth) / 2 - 10, ButtonGroup.getItemY(comListName, titles[0]) + 3, 0);
        if (!hasReservedName()) {
            CanvasDraw.drawImage(8652, panelX + (panelWidth - buttonSizeC - buttonWidth) / 2 - 10, ButtonGroup.getItemY(comListName, titles[1]) + 3, 0);
        }else {
            CanvasDraw.drawImage(8652, panelX + (panelWidth - buttonSizeC - buttonWidth) / 2 - 40, ButtonGroup.getItemY(comListName, titles[1]) + 3, 0);
        }

        CanvasDraw.drawImage(8657, panelX + (panelWidth - buttonSizeC - buttonWidth) / 2 - 10, ButtonGroup.getItemY(comListName, titles[2]) + 3, 0);
        if (autoLogin2) {
            CanvasDraw.drawImage(10632, panelX + (panelWidth - buttonsizeD  - buttonWidth) / 2 - 10, ButtonGroup.getItemY(comListName, titles[5]) + 3, 0);
            CanvasDraw.drawImage(10633, panelX + (panelWidth - buttonsizeD  - buttonWidth) / 2 - 10, ButtonGroup.getItemY(comListName, titles[6]) + 3, 0);
        }

        RollField.draw("regeditStrTip", hintText + MultiLangText.getText(2614, "", (String[][]) null),
                panelX + 20, panelY + pendingKind + 5,
                panelWidth - 40 - CanvasDraw.imageWidth(10352, 0),
                TextRenderer.stringWidth(hintText + MultiLangText.getText(2614, "", (String[][]) null)) > panelWidth - 40 - 8,
                0xDEB887);

        TextRenderer.setColor(Theme.colors[0]);
        if (ComDataStore.update(infoPanelKey, 2L, lastRefreshTime) == 3) {
            lastRefreshTime = GameController.currentTime();
        }
        short[] j = ComDataStore.getData(infoPanelKey);
        int i = -j[5];
        TextRenderer.drawClipped(statusText, panelX + (panelWidth - buttonSizeB) / 2, ButtonGroup.getItemY(comListName, titles[10]) + bottomPadding + pendingKind + i, panelX + (panelWidth - buttonSizeB) / 2, ButtonGroup.getItemY(comListName, titles[10]) + bottomPadding + pendingKind, buttonSizeB, Theme.lineHeight * 4);

        String maskedPassword = defaultPassword.length() > 0 ? "******" : defaultPassword;
        String maskedAgain = findLabel.length() > 0 ? "******" : findLabel;
        if (DeviceInfo.getPlatform() == 3) {
            maskedPassword = "";
            maskedAgain = "";
            for (i = 0; i < defaultPassword.length(); i++) {
                maskedPassword += "*";
            }
            for (i = 0; i < findLabel.length(); i++) {
                maskedAgain += "*";
            }
        }
        blinkTimer++;
        if ((ButtonGroup.getSelectedIndex(comListName) == 0 || ButtonGroup.getSelectedIndex(comListName) == 1 || ButtonGroup.getSelectedIndex(comListName) == 2
                || ButtonGroup.getSelectedIndex(comListName) == 6 || ButtonGroup.getSelectedIndex(comListName) == 7 || ButtonGroup.getSelectedIndex(comListName) == 3)
                && blinkTimer % 40 < 20) {
            int temp;
            if (blinkTimer > 300) {
                blinkTimer = 0;
            }
            for (i = 0; i < 10; i++) {
                if (i == ButtonGroup.getSelectedIndex(comListName)) {
                    int textWidth = 0;
                    if (i == 1) {
                        textWidth = TextRenderer.stringWidth(maskedPassword);
                    } else if (i == 2) {
                        textWidth = TextRenderer.stringWidth(maskedAgain);
                    } else if (i == 0) {
                        textWidth = TextRenderer.stringWidth(accountInput);
                    }else if (autoLogin2 && i == 6) {
                        textWidth = TextRenderer.stringWidth(realNameInput);
                    }else if (autoLogin2 && i == 7) {
                        textWidth = TextRenderer.stringWidth(idNumberInput);
                    }
                    temp = (i > 5 ? 10 :0) + ButtonGroup.getItemX(comListName, titles[ i > 5 ? i - 1 : i]) + 5;
                    if (textWidth > CanvasDraw.imageWidth(8550, 0) - 15) {
                        textWidth = CanvasDraw.imageWidth(8550, 0) - 15;
                    }
                    TextRenderer.drawString("|", temp + textWidth, ButtonGroup.getItemY(comListName, titles[ i > 5 ? i - 1 : i]) + (CanvasDraw.imageHeight(4434, 0) - TextRenderer.getFontHeight()) / 2 + 5, 0);
                }
            }
        }
        GuiDraw.drawClippedText(accountInput, ButtonGroup.getItemX(comListName, titles[0]) + 5, ButtonGroup.getItemY(comListName, titles[0]) + (bottomMargin - Theme.lineHeight) / 2, CanvasDraw.imageWidth(8550, 0) - 15, Theme.colors[0]);
        GuiDraw.drawText(maskedPassword, ButtonGroup.getItemX(comListName, titles[1]) + 5, ButtonGroup.getItemY(comListName, titles[1]) + (bottomMargin - Theme.lineHeight) / 2, 0, Theme.colors[0]);
        GuiDraw.drawText(maskedAgain, ButtonGroup.getItemX(comListName, titles[2]) + 5, ButtonGroup.getItemY(comListName, titles[2]) + (bottomMargin - Theme.lineHeight) / 2, 0, Theme.colors[0]);
        if (autoLogin2) {
            GuiDraw.drawClippedText(realNameInput, ButtonGroup.getItemX(comListName,titles[5]) +  15, ButtonGroup.getItemY(comListName, titles[5])+ (bottomMargin - Theme.lineHeight) / 2, CanvasDraw.imageWidth(8550, 0) - 15, Theme.colors[0]);
            GuiDraw.drawClippedText(idNumberInput, ButtonGroup.getItemX(comListName,titles[6]) +  15, ButtonGroup.getItemY(comListName, titles[6])+ (bottomMargin - Theme.lineHeight) / 2, CanvasDraw.imageWidth(8550, 0) - 15, Theme.colors[0]);
        }

        CanvasDraw.drawImage(8551, ButtonGroup.getItemX(comListName, titles[3]), ButtonGroup.getItemY(comListName, titles[3]), 0);
        String tipText1 =  MultiLangText.getText(1376, "", (String[][]) null);
        String tipText2 =  MultiLangText.getText(1374, "", (String[][]) null);
        GuiDraw.drawText(tipText1,  ButtonGroup.getItemX(comListName, titles[3]) +  CanvasDraw.imageWidth(4466, 0) + 10, ButtonGroup.getItemY(comListName, titles[3]) + 5, 0, 0xFF7F50);
        GuiDraw.drawText(tipText2, ButtonGroup.getItemX(comListName,titles[3]) + TextRenderer.stringWidth(tipText1) +  CanvasDraw.imageWidth(4466, 0)+ 10, ButtonGroup.getItemY(comListName, titles[3]) + 5, 0,   ( (ButtonGroup.getSelectedIndex(comListName) == 4) ? 0xff0000  : Theme.colors[0]));
        int temp = ButtonGroup.getItemX(comListName, titles[3]) +  CanvasDraw.imageWidth(4466, 0)+ 10;
        int temp2 = ButtonGroup.getItemY(comListName, titles[3]) + 5;
        if ( ButtonGroup.getSelectedIndex(comListName) == 4) {
            TextRenderer.setColor(0xff0000);
        }else {
            TextRenderer.setColor(Theme.colors[0]);
        }
        // 协议链接下划线
        TextRenderer.drawLine( TextRenderer.stringWidth(tipText1) +temp, Theme.lineHeight + temp2,  temp + TextRenderer.stringWidth(tipText1) +  TextRenderer.stringWidth(tipText2) ,  Theme.lineHeight + temp2);
        if (caretVisible) {
            CanvasDraw.drawImage(8552, ButtonGroup.getItemX(comListName, titles[3]), ButtonGroup.getItemY(comListName, titles[3]), 0);
        }
        onResume();
    }
}
