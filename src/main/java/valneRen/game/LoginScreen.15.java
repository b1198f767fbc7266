package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.DeviceInfo;
import scriptAPI.device.RegistryStore;
import scriptAPI.core.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.data.MultiLangText;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;

public class LoginScreen {
    static int panelWidth = 360;
    static int panelHeight = 240;
    static int panelX = (Screen.getWidth() - panelWidth) / 2;
    static int panelY = (Screen.getHeight() - panelHeight) / 2;
    static short[] coordsBuffer;
    static int bottomMargin;
    static int buttonWidth;
    static int realNameRowSpacing;
    static short[] realNamePanelRect;
    static int rowSpacing2;
    static short[] panelRect3;
    static int bottomGap;
    static int arrowWidth;
    static int blinkTimer;
    static byte screenState2;
    public static boolean busy2;
    static final byte MODE_A = 2;
    static int lastErrorCode;
    static int blockHeight;
    static String infoPanelKey = "infopanelbegin";
    static int gap = 5;
    static String passwordChangeComponent = "comlistpasswordchange";
    static String[] passwordFieldKeys = new String[]{"passwordupdateinpuaccount", "passwordupdateinputpass", "passwordupdateinputnew", "passwordupdateinputrepain"};
    static String[] passwordFieldValues = new String[]{"", "", "", ""};
    public static boolean passwordSubmitted = false;
    static String passwordRealNameComponent = "comlistpasswordrealname";
    static String[] realNameFieldKeys = new String[]{"passwordrealnameinput", "passwordrealnameidnum"};
    static String[] realNameFieldValues = new String[]{"", ""};

    static void initPasswordPanel() {
        panelWidth = CanvasDraw.getImageWidth(10455, 0);
        panelHeight = CanvasDraw.getImageHeight(10455, 0);
        panelX = (Screen.getWidth() - panelWidth) / 2;
        panelY = (Screen.getHeight() - panelHeight) / 2;
        buttonWidth = CanvasDraw.getImageWidth(10463, 0);
        passwordFieldValues = new String[]{"", "", "", ""};
        panelRect3 = new short[]{(short) (panelX + (panelWidth - (buttonWidth + CanvasDraw.getImageWidth(10457, 0))) / 2), (short) panelY, (short) (panelWidth - (panelWidth - (buttonWidth + CanvasDraw.getImageWidth(10457, 0))) * 2 / 2), (short) panelHeight};
        rowSpacing2 = (panelRect3[3] - bottomGap - UiTheme.titleHeight - bottomMargin * 3 - 3 * 5) / 7;

        for (int i = 0; i < passwordFieldValues.length; ++i) {
            RegistryStore.clearInput(passwordFieldKeys[i]);
        }

        String[] itemNames = new String[]{"", "", "", "", "", ""};
        String[] labels = new String[]{"", "", "", "", "", ""};
        short[] images = new short[]{};
        ButtonGroup.create(passwordChangeComponent, true);
        ButtonGroup.removeAll(passwordChangeComponent);
        int labelWidth = CanvasDraw.getImageWidth(10457, 0);
        CanvasDraw.getImageHeight(10457, 0);
        int innerWidth = panelRect3[2] - 25 - labelWidth;
        int itemX = panelRect3[0] + 10 + labelWidth + 5;
        int itemY = panelRect3[1] + rowSpacing2 + rowSpacing2 * 2;
        itemY += UiTheme.titleHeight;

        for (int item = 0; item < itemNames.length; ++item) {
            if (item < 4) {
                // input fields, stacked one per row
                ButtonBuilder.createArea(itemNames[item], buttonWidth, bottomMargin);
                ButtonGroup.addItem(passwordChangeComponent, itemNames[item], itemX, itemY);
                itemY += bottomMargin + 5;
            } else if (item == itemNames.length - 1) {
                // close button in the top right corner
                ButtonBuilder.createArea(itemNames[item], CanvasDraw.getImageWidth(10352, 0), CanvasDraw.getImageHeight(10352, 0));
                ButtonGroup.addItem(passwordChangeComponent, itemNames[item], panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY);
            } else {
                ButtonBuilder.createButton(itemNames[item], 28, images[item], images[item], labels[item], arrowWidth);
                ButtonGroup.addItem(passwordChangeComponent, itemNames[item], item == 4 ? panelX + (panelWidth - arrowWidth) / 2 : panelRect3[0] + panelRect3[2] - arrowWidth - 10, panelRect3[1] + panelRect3[3] - rowSpacing2 - bottomGap);
            }
        }

        blinkTimer = 0;
    }

    static int handlePasswordInput() {
        for (int field = 0; field < 4; ++field) {
            String input = RegistryStore.takeInput(passwordFieldKeys[field]);
            if (!input.equals("")) {
                passwordFieldValues[field] = input;
            }

            if (DeviceInfo.getDefaultFlag() == 3) {
                passwordFieldValues[field] = RegistryStore.syncInput(passwordFieldKeys[field], passwordFieldValues[field]);
                if (ButtonGroup.getSelected(passwordChangeComponent) == field) {
                    String[] prompts = new String[]{MultiLangText.getText(1366, "", (String[][]) null), MultiLangText.getText(1367, "", (String[][]) null), MultiLangText.getText(2183, "", (String[][]) null), MultiLangText.getText(2190, "", (String[][]) null)};
                    RegistryStore.openInput(1, passwordFieldKeys[field], prompts[field], passwordFieldValues[field], 0, 6, 12, 3, false);
                }
            }
        }

        boolean keyHandled = false;
        int dialogResult = DialogHelper.getDialogResult();
        if (dialogResult == 0) {
            if (RegistryStore.isKeyPressed(131072)) {
                ButtonGroup.setSelected(passwordChangeComponent, 4);
                RegistryStore.clearKeyStates();
                keyHandled = true;
            } else if (RegistryStore.isKeyPressed(262144)) {
                ButtonGroup.setSelected(passwordChangeComponent, 5);
                keyHandled = true;
                RegistryStore.clearKeyStates();
            }

            String event = ButtonGroup.pollEvent(passwordChangeComponent, 3);
            if (event.endsWith("2")) {
                dialogResult = 2;
            } else if (event.endsWith("1")) {
                ;
            }
        }

        if (dialogResult == 2 || keyHandled) {
            if (ButtonGroup.getSelected(passwordChangeComponent) >= 0 && ButtonGroup.getSelected(passwordChangeComponent) < 4) {
                String[] prompts = new String[]{MultiLangText.getText(1366, "", (String[][]) null), MultiLangText.getText(1367, "", (String[][]) null), MultiLangText.getText(2183, "", (String[][]) null), MultiLangText.getText(2190, "", (String[][]) null)};
                RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, passwordFieldKeys[ButtonGroup.getSelected(passwordChangeComponent)], prompts[ButtonGroup.getSelected(passwordChangeComponent)], passwordFieldValues[ButtonGroup.getSelected(passwordChangeComponent)], 0, 6, ButtonGroup.getSelected(passwordChangeComponent) == 0 ? 16 : 12, 3, false);
            } else {
                if (ButtonGroup.getSelected(passwordChangeComponent) == 4) {
                    return 4;
                }

                if (ButtonGroup.getSelected(passwordChangeComponent) == 5) {
                    return 3;
                }
            }
        }

        return -1;
    }

    static void drawPasswordPanel() {
        panelWidth = CanvasDraw.getImageWidth(10455, 0);
        panelHeight = CanvasDraw.getImageHeight(10455, 0);
        panelX = (Screen.getWidth() - panelWidth) / 2;
        panelY = (Screen.getHeight() - panelHeight) / 2;
        CanvasDraw.drawImage(10455, panelX, panelY, 0);
        ButtonGroup.draw(passwordChangeComponent, true, false);
        CanvasDraw.drawImage(10456, panelRect3[0] + 10, panelRect3[1] + rowSpacing2, 0);
        String[] itemNames = new String[]{"", "", "", "", "", ""};
        short[] icons = new short[]{};
        CanvasDraw.drawImage(10463, ButtonGroup.getItemX(passwordChangeComponent, itemNames[0]) - 5 * 2, ButtonGroup.getItemY(passwordChangeComponent, itemNames[0]), 0);
        CanvasDraw.drawImage(10463, ButtonGroup.getItemX(passwordChangeComponent, itemNames[1]) - 5 * 2, ButtonGroup.getItemY(passwordChangeComponent, itemNames[1]), 0);
        CanvasDraw.drawImage(10463, ButtonGroup.getItemX(passwordChangeComponent, itemNames[2]) - 5 * 2, ButtonGroup.getItemY(passwordChangeComponent, itemNames[2]), 0);
        CanvasDraw.drawImage(10463, ButtonGroup.getItemX(passwordChangeComponent, itemNames[3]) - 5 * 2, ButtonGroup.getItemY(passwordChangeComponent, itemNames[3]), 0);
        CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352 : 10266, panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY, 0);

        for (int i = 0; i < 4; ++i) {
            CanvasDraw.drawImage(icons[i], panelRect3[0], ButtonGroup.getItemY(passwordChangeComponent, itemNames[i]) + (bottomMargin - CanvasDraw.getImageHeight(icons[i], 0)) / 2, 0);
        }

        // blinking text cursor after the selected field's text
        ++blinkTimer;
        if (ButtonGroup.getSelected(passwordChangeComponent) >= 0 && ButtonGroup.getSelected(passwordChangeComponent) < 4 && blinkTimer % 40 < 20) {
            if (blinkTimer > 300) {
                blinkTimer = 0;
            }

            byte selected = ButtonGroup.getSelected(passwordChangeComponent);
            String shown = !passwordFieldValues[selected].equals("") ? "******" : passwordFieldValues[selected];
            if (DeviceInfo.getDefaultFlag() == 3) {
                shown = "";

                for (int i = 0; i < passwordFieldValues[selected].length(); ++i) {
                    shown = shown + "*";
                }
            }

            if (selected == 0) {
                int cursorX = ButtonGroup.getItemX(passwordChangeComponent, itemNames[ButtonGroup.getSelected(passwordChangeComponent)]) - 5;
                TextRenderer.drawString("|", cursorX + (TextRenderer.stringWidth(passwordFieldValues[0]) > CanvasDraw.getImageWidth(10463, 0) - 15 ? CanvasDraw.getImageWidth(10463, 0) - 15 : TextRenderer.stringWidth(passwordFieldValues[0])), ButtonGroup.getItemY(passwordChangeComponent, itemNames[ButtonGroup.getSelected(passwordChangeComponent)]) + (CanvasDraw.getImageHeight(4434, 0) - TextRenderer.getFontHeight()) / 2 + 3, 0);
            } else {
                int cursorX = ButtonGroup.getItemX(passwordChangeComponent, itemNames[ButtonGroup.getSelected(passwordChangeComponent)]) - 5;
                TextRenderer.drawString("|", cursorX + (TextRenderer.stringWidth(shown) > CanvasDraw.getImageWidth(10463, 0) - 15 ? CanvasDraw.getImageWidth(10463, 0) - 15 : TextRenderer.stringWidth(shown)), ButtonGroup.getItemY(passwordChangeComponent, itemNames[ButtonGroup.getSelected(passwordChangeComponent)]) + (CanvasDraw.getImageHeight(4434, 0) - TextRenderer.getFontHeight()) / 2 + 3, 0);
            }
        }

        for (int i = 0; i < 4; ++i) {
            // only the account field is shown in clear text
            String shown = i == 0 ? passwordFieldValues[i] : (!passwordFieldValues[i].equals("") ? "******" : passwordFieldValues[i]);
            if (DeviceInfo.getDefaultFlag() == 3) {
                shown = "";
                for (int j = 0; j < passwordFieldValues[i].length(); ++j) {
                    shown = shown + "*";
                }
            }

            DialogHelper.drawClippedString(shown, ButtonGroup.getItemX(passwordChangeComponent, itemNames[i]) - 5, ButtonGroup.getItemY(passwordChangeComponent, itemNames[i]) + (CanvasDraw.getImageHeight(4434, 0) - TextRenderer.getFontHeight()) / 2 + 5, CanvasDraw.getImageWidth(10463, 0) - 15, UiTheme.textColors[0]);
        }

    }

    static void initRealNamePanel() {
        panelWidth = CanvasDraw.getImageWidth(10455, 0);
        panelHeight = CanvasDraw.getImageHeight(10455, 0);
        panelX = (Screen.getWidth() - panelWidth) / 2;
        panelY = (Screen.getHeight() - panelHeight) / 2;
        buttonWidth = CanvasDraw.getImageWidth(10654, 0);
        realNamePanelRect = new short[]{(short) (panelX + (panelWidth - (buttonWidth + CanvasDraw.getImageWidth(10632, 0))) / 2), (short) panelY, (short) (panelWidth - (panelWidth - (buttonWidth + CanvasDraw.getImageWidth(10632, 0))) * 2 / 2), (short) panelHeight};
        realNameRowSpacing = (realNamePanelRect[3] - bottomGap - UiTheme.titleHeight - bottomMargin * 3 - 3 * 5) / 7;

        for (int i = 0; i < 2; ++i) {
            RegistryStore.clearInput(realNameFieldKeys[i]);
        }

        String[] itemNames = new String[]{"", "", "", ""};
        String[] labels = new String[]{"", "", "", ""};
        short[] images = new short[]{};
        ButtonGroup.create(passwordRealNameComponent, true);
        ButtonGroup.removeAll(passwordRealNameComponent);
        int labelWidth = CanvasDraw.getImageWidth(10632, 0);
        int innerWidth = realNamePanelRect[0] - 25 - labelWidth;
        int itemX = realNamePanelRect[0] + 10 + labelWidth + 5;
        int itemY = realNamePanelRect[1] + realNameRowSpacing + realNameRowSpacing * 2;
        itemY += UiTheme.titleHeight;

        for (int item = 0; item < itemNames.length; ++item) {
            if (item < 2) {
                ButtonBuilder.createArea(itemNames[item], buttonWidth, bottomMargin);
                ButtonGroup.addItem(passwordRealNameComponent, itemNames[item], itemX, itemY + 20);
                itemY += bottomMargin + 2 * 20;
            } else if (item == itemNames.length - 1) {
                ButtonBuilder.createArea(itemNames[item], CanvasDraw.getImageWidth(10352, 0), CanvasDraw.getImageHeight(10352, 0));
                ButtonGroup.addItem(passwordRealNameComponent, itemNames[item], panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY);
            } else {
                ButtonBuilder.createButton(itemNames[item], 28, images[item], images[item], labels[item], arrowWidth);
                ButtonGroup.addItem(passwordRealNameComponent, itemNames[item], item == 2 ? panelX + (panelWidth - arrowWidth) / 2 : realNamePanelRect[0] + realNamePanelRect[2] - arrowWidth - 10, realNamePanelRect[1] + realNamePanelRect[3] - realNameRowSpacing - bottomGap);
            }
        }

        blinkTimer = 0;
    }

    static int handleRealNameInput() {
        for (int field = 0; field < 2; ++field) {
            String input = RegistryStore.takeInput(realNameFieldKeys[field]);
            if (!input.equals("")) {
                realNameFieldValues[field] = input;
            }

            if (DeviceInfo.getDefaultFlag() == 3) {
                realNameFieldValues[field] = RegistryStore.syncInput(realNameFieldKeys[field], realNameFieldValues[field]);
                if (ButtonGroup.getSelected(passwordRealNameComponent) == field) {
                    String[] prompts = new String[]{MultiLangText.getText(2562, "", (String[][]) null), MultiLangText.getText(2563, "", (String[][]) null)};
                    RegistryStore.openInput(1, realNameFieldKeys[field], prompts[field], realNameFieldValues[field], 0, 6, 12, 3, false);
                }
            }
        }

        boolean keyHandled = false;
        int dialogResult = DialogHelper.getDialogResult();
        if (dialogResult == 0) {
            if (RegistryStore.isKeyPressed(131072)) {
                ButtonGroup.setSelected(passwordRealNameComponent, 3);
                RegistryStore.clearKeyStates();
                keyHandled = true;
            } else if (RegistryStore.isKeyPressed(262144)) {
                ButtonGroup.setSelected(passwordRealNameComponent, 4);
                keyHandled = true;
                RegistryStore.clearKeyStates();
            }

            String event = ButtonGroup.pollEvent(passwordRealNameComponent, 3);
            if (event.endsWith("2")) {
                dialogResult = 2;
            } else if (event.endsWith("1")) {
                ;
            }
        }

        if (dialogResult == 2 || keyHandled) {
            byte selected = ButtonGroup.getSelected(passwordRealNameComponent);
            if (selected >= 0 && selected < 2) {
                String[] prompts = new String[]{MultiLangText.getText(2562, "", (String[][]) null), MultiLangText.getText(2563, "", (String[][]) null)};
                boolean nativeInput = DeviceInfo.getDefaultFlag() == 3;
                String key = realNameFieldKeys[selected];
                String prompt = prompts[selected];
                String value = realNameFieldValues[selected];
                boolean nameField = selected == 0;
                int maxLength = selected == 0 ? 80 : 25;
                RegistryStore.openInput(nativeInput ? 1 : 0, key, prompt, value, 0, 6, maxLength, nameField ? 0 : 3, false);
            } else {
                if (selected == 2) {
                    passwordSubmitted = true;
                    return 4;
                }

                if (selected == 3) {
                    return 3;
                }
            }
        }

        return -1;
    }

    static void drawRealNamePanel() {
        panelWidth = CanvasDraw.getImageWidth(10455, 0);
        panelHeight = CanvasDraw.getImageHeight(10455, 0);
        panelX = (Screen.getWidth() - panelWidth) / 2;
        panelY = (Screen.getHeight() - panelHeight) / 2;
        CanvasDraw.drawImage(10455, panelX, panelY, 0);
        ButtonGroup.draw(passwordRealNameComponent, true, false);
        CanvasDraw.drawImage(10653, realNamePanelRect[0] + 10, realNamePanelRect[1] + realNameRowSpacing, 0);
        String[] itemNames = new String[]{"", "", "", ""};
        short[] icons = new short[]{};
        CanvasDraw.drawImage(10654, ButtonGroup.getItemX(passwordRealNameComponent, itemNames[0]) - 5 * 2, ButtonGroup.getItemY(passwordRealNameComponent, itemNames[0]), 0);
        CanvasDraw.drawImage(10654, ButtonGroup.getItemX(passwordRealNameComponent, itemNames[1]) - 5 * 2, ButtonGroup.getItemY(passwordRealNameComponent, itemNames[1]), 0);
        CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352 : 10266, panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY, 0);

        for (int i = 0; i < 2; ++i) {
            CanvasDraw.drawImage(icons[i], realNamePanelRect[0], ButtonGroup.getItemY(passwordRealNameComponent, itemNames[i]) + (bottomMargin - CanvasDraw.getImageHeight(icons[i], 0)) / 2, 0);
        }

        // blinking text cursor after the selected field's text
        ++blinkTimer;
        if (ButtonGroup.getSelected(passwordRealNameComponent) == 0 && blinkTimer % 40 < 20) {
            if (blinkTimer > 300) {
                blinkTimer = 0;
            }

            int cursorX = ButtonGroup.getItemX(passwordRealNameComponent, itemNames[ButtonGroup.getSelected(passwordRealNameComponent)]) - 5;
            TextRenderer.drawString("|", cursorX + (TextRenderer.stringWidth(realNameFieldValues[0]) > CanvasDraw.getImageWidth(10654, 0) - 15 ? CanvasDraw.getImageWidth(10654, 0) - 15 : TextRenderer.stringWidth(realNameFieldValues[0])), ButtonGroup.getItemY(passwordRealNameComponent, itemNames[ButtonGroup.getSelected(passwordRealNameComponent)]) + (CanvasDraw.getImageHeight(4434, 0) - TextRenderer.getFontHeight()) / 2 + 3, 0);
        } else if (ButtonGroup.getSelected(passwordRealNameComponent) == 1 && blinkTimer % 40 < 20) {
            if (blinkTimer > 300) {
                blinkTimer = 0;
            }

            int cursorX = ButtonGroup.getItemX(passwordRealNameComponent, itemNames[ButtonGroup.getSelected(passwordRealNameComponent)]) - 5;
            TextRenderer.drawString("|", cursorX + (TextRenderer.stringWidth(realNameFieldValues[1]) > CanvasDraw.getImageWidth(10654, 0) - 15 ? CanvasDraw.getImageWidth(10654, 0) - 15 : TextRenderer.stringWidth(realNameFieldValues[1])), ButtonGroup.getItemY(passwordRealNameComponent, itemNames[ButtonGroup.getSelected(passwordRealNameComponent)]) + (CanvasDraw.getImageHeight(4434, 0) - TextRenderer.getFontHeight()) / 2 + 3, 0);
        }

        for (int i = 0; i < 2; ++i) {
            DialogHelper.drawClippedString(realNameFieldValues[i], ButtonGroup.getItemX(passwordRealNameComponent, itemNames[i]) - 5, ButtonGroup.getItemY(passwordRealNameComponent, itemNames[i]) + (CanvasDraw.getImageHeight(4434, 0) - TextRenderer.getFontHeight()) / 2 + 5, CanvasDraw.getImageWidth(10654, 0) - 15, UiTheme.textColors[0]);
        }

    }

    static void resetPanel() {
        initLayout();
        screenState2 = 5;
        busy2 = false;
    }
}
