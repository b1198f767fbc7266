package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.DeviceInfo;
import scriptAPI.device.RegistryStore;
import scriptAPI.baseAPI.Screen;
import scriptAPI.device.TextRenderer;
import scriptAPI.extAPI.StringUtil;
import valneRen.ChannelInfo;
import valneRen.GameController;
import valneRen.data.MultiLangText;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.gameHD.FirstCmdMenu;
import valneRen.gameHD.GeneralPanelHD;
import valneRen.net.NetRequest;

public class LoginScreen {

    static int panelWidth = 360;
    static int panelHeight = 240;
    static int panelX = (Screen.getWidth() - panelWidth) / 2;
    static int panelY = (Screen.getHeight() - panelHeight) / 2;
    static int buttonWidth;
    static int buttonSizeB;
    static int arrowWidth;
    static int bottomMargin2;
    static int bottomMargin;
    static int focusIndex;
    static int blinkTimer;
    static int headerHeight;
    static int bottomPadding;
    static String itemName;
    public static int configValueA;
    public static int configValueB;
    static byte flowState;
    static int firstRow;
    public static byte[] serverFlags;
    public static String[] serverIds;
    public static int[] serverStates;
    public static String[] namePrefixes;
    public static String[] nameSuffixes;
    public static String[] serverNames;
    public static String[] itemUrls;
    public static short[] horizonPos;
    static int configValueD;
    static int configValueE;
    static String commonListBeginNewLogin = "comlistbeginnewlogin";
    static String infoPanelKey = "infopanelbegin";
    public static String accountName = "";
    public static String accountPassword = "";
    static boolean rememberPassword = true;
    static boolean allowGuest = true;
    static final byte KEY_BACK = 9;
    static final byte KEY_CANCEL = 10;
    public static final byte KEY_SELECT = 11;
    static final byte KEY_CONFIRM = 2;

    static void initLoginLayout2() {
        initHelpLayout();
        panelWidth = CanvasDraw.getImageWidth(8649, 0);
        panelHeight = CanvasDraw.getImageHeight(8649, 0);
        panelX = (Screen.getWidth() - panelWidth) / 2;
        panelY = (Screen.getHeight() - panelHeight) / 2;
        int checkHeight = CanvasDraw.getImageHeight(8551, 0);
        int checkWidth = CanvasDraw.getImageWidth(8551, 0);
        int titleHeight = CanvasDraw.getImageHeight(4464, 0);
        int labelWidth = CanvasDraw.getImageWidth(4420, 0);
        String rememberText = MultiLangText.getText(1554, "", (String[][]) null);
        buttonWidth = CanvasDraw.getImageWidth(8550, 0);
        bottomMargin = CanvasDraw.getImageHeight(8550, 0);
        headerHeight = (panelHeight - titleHeight - bottomMargin * 2 - bottomMargin2 - checkHeight - bottomPadding) / 7;
        String[] itemKeys = {"", "", "", "", "", "", "", "", ""};
        String[] itemLabels = {"", "", "", "", "", "", "", "", ""};
        short[] imageIds = {};
        short[] pressedImageIds = {};
        ButtonGroup.create(commonListBeginNewLogin, true);
        ButtonGroup.clear(commonListBeginNewLogin);
        int y = titleHeight + (panelY + headerHeight * 3);
        for (int index = 0; index < itemLabels.length; index++) {
            if (index < 2) {
                ButtonBuilder.define(itemKeys[index], buttonWidth, bottomMargin);
                ButtonGroup.addItem(commonListBeginNewLogin, itemKeys[index], panelX + (panelWidth - buttonWidth - labelWidth - 5) / 2 + labelWidth, y);
                y += headerHeight + bottomMargin;
                continue;
            }
            if (index == 2) {
                ButtonBuilder.define(itemKeys[index], TextRenderer.stringWidth(rememberText) + checkWidth, checkHeight);
                ButtonGroup.addItem(commonListBeginNewLogin, itemKeys[index], panelX + (panelWidth - buttonSizeB) / 2 + 40, y + 5);
                y += headerHeight + checkHeight;
                continue;
            }
            if (index == 3) {
                ButtonBuilder.defineImage(itemKeys[index], 29, imageIds[index], pressedImageIds[index], itemLabels[index], buttonSizeB);
                ButtonGroup.addItem(commonListBeginNewLogin, itemKeys[index], panelX + (panelWidth - buttonSizeB) / 2, y - 10);
                y += headerHeight / 2 + bottomMargin2;
                continue;
            }
            if (index == 4) {
                ButtonBuilder.defineImage(itemKeys[index], 28, imageIds[index], pressedImageIds[index], itemLabels[index], arrowWidth);
                ButtonGroup.addItem(commonListBeginNewLogin, itemKeys[index], panelX + (panelWidth - buttonSizeB) / 2 - buttonSizeB / 2 - arrowWidth / 4, y - 5);
                continue;
            }
            if (index == 5) {
                ButtonBuilder.defineImage(itemKeys[index], 28, imageIds[index], pressedImageIds[index], itemLabels[index], arrowWidth);
                ButtonGroup.addItem(commonListBeginNewLogin, itemKeys[index], panelX + (panelWidth - buttonSizeB) / 2 + buttonSizeB * 3 / 2 - arrowWidth * 3 / 4, y - 5);
                y = Screen.getHeight() - 10 - (CanvasDraw.getImageHeight(6077, 0) + 6) * 3;
                continue;
            }
            if (index == 8 && isWindowsPhone()) {
                continue;
            }
            ButtonBuilder.define(itemKeys[index], CanvasDraw.getImageWidth(imageIds[index], 0), CanvasDraw.getImageHeight(imageIds[index], 0));
            ButtonGroup.addItem(commonListBeginNewLogin, itemKeys[index], Screen.getWidth() - CanvasDraw.getImageWidth(imageIds[index], 0) - 20, y - (CommonUI.layoutBaseY - horizonPos[1]) - 30);
            y += CanvasDraw.getImageHeight(imageIds[index], 0) + 16;
        }
        if (isWindowsPhone()) {
            int rememberX = ButtonGroup.getItemX(commonListBeginNewLogin, itemKeys[2]);
            int rememberY = ButtonGroup.getItemY(commonListBeginNewLogin, itemKeys[2]);
            int rememberWidth = CanvasDraw.getImageWidth(8530, 0) + checkWidth;
            String extraText = "";
            TextRenderer.layoutLines(extraText);
            int extraWidth = TextRenderer.getLayoutWidth(extraText);
            int startX = rememberX - (extraWidth + 10 + checkWidth) / 2;
            ButtonGroup.setItemPosition(commonListBeginNewLogin, itemKeys[2], startX, rememberY);
            ButtonBuilder.define("", extraWidth + 40, checkHeight);
            ButtonGroup.addItem(commonListBeginNewLogin, "", startX + rememberWidth + 10, rememberY);
        }
        onLoginClosed();
        focusIndex = 0;
        int defaultFocus = accountName.equals("") ? 0 : accountPassword.equals("") ? 1 : 3;
        ButtonGroup.setFocus(commonListBeginNewLogin, defaultFocus);
        RegistryStore.clearInput("beginAccountInput");
        RegistryStore.clearInput("beginpasswordInput");
        if (DeviceInfo.getDefaultFlag() != 3 || AppConfig.getChannel().equals("gamebox")) {
            ChallengeService.startPreload();
        }
    }

    static void onLoginClosed() {
    }

    public static void showInfoMessage(String text) {
        UIUtil.showMessage(text, 0);
        UIUtil.setModal(false);
        UIUtil.setWaiting(false);
    }

    static int handleLoginInput() {
        int keyCode = -1;
        String value = RegistryStore.getInput("beginAccountInput");
        if (!value.equals("")) {
            accountName = value;
        }

        value = RegistryStore.getInput("beginpasswordInput");
        if (!value.equals("")) {
            accountPassword = value;
        }

        int action = UIUtil.getKeyAction();
        if (action == 0) {
            if (focusIndex == 0 && ButtonGroup.getFocus(commonListBeginNewLogin) == ButtonGroup.getItemCount(commonListBeginNewLogin) - 1) {
                if (RegistryStore.isKeyPressed(2)) {
                    RegistryStore.releaseKeys();
                }

            }
            String selected = ButtonGroup.handleKeys(commonListBeginNewLogin, focusIndex == 0 ? 3 : 2);
            if (selected.endsWith("2")) {
                action = 2;
            } else if (selected.endsWith("1")) {
                focusIndex = 0;
            }

            reset();
        }

        if (action == 2) {
            String hint;
            if (focusIndex == 0) {
                if (ButtonGroup.getFocus(commonListBeginNewLogin) == 0) {
                    hint = MultiLangText.getText(1366, "", (String[][]) null);
                    if (AppConfig.getChannel().equals("jifengy")) {
                        hint = "";
                    }
                    if (AppConfig.getPlatform().startsWith("zhangqu")) {
                        RegistryStore.openInputBox(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, "beginAccountInput", hint, accountName, 0, 6, 19, 0, false);
                    } else {
                        if (DeviceInfo.getDefaultFlag() == 3) {
                        }
                        RegistryStore.openInputBox(0, "beginAccountInput", hint, accountName, 0, 3, 16, 3, false);
                    }
                } else if (ButtonGroup.getFocus(commonListBeginNewLogin) == 1) {
                    if (AppConfig.getPlatform().startsWith("zhangqu")) {
                        RegistryStore.openInputBox(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, "beginpasswordInput", MultiLangText.getText(1367, "", (String[][]) null), accountPassword, 0, 6, 19, 0, true);
                    } else {
                        RegistryStore.openInputBox(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, "beginpasswordInput", MultiLangText.getText(1367, "", (String[][]) null), accountPassword, 0, 6, 12, 3, true);
                    }
                } else {
                    action = ButtonGroup.getFocus(commonListBeginNewLogin);
                    if (action == 8) {
                        if (isWindowsPhone()) {
                            action = 9;
                        }
                    }
                    return action;
                }
            } else if (focusIndex == 1) {
            }
        }

        return keyCode;
    }

    static void drawLoginScreen() {
        panelWidth = CanvasDraw.getImageWidth(8649, 0);
        panelHeight = CanvasDraw.getImageHeight(8649, 0);
        panelX = (Screen.getWidth() - panelWidth) / 2;
        panelY = (Screen.getHeight() - panelHeight) / 2;
        if (!AppConfig.getChannel().startsWith("tencent") && !AppConfig.getChannel().startsWith("") && !AppConfig.getChannel().startsWith("Nine1")
                && !AppConfig.getChannel().startsWith("") && !AppConfig.getPlatform().startsWith("TongbutuiIOS")
                && !AppConfig.getPlatform().startsWith("") && (!AppConfig.getChannel().startsWith("Xrenren") || !AppConfig.getOsName().equals("android"))
                && !AppConfig.getChannel().startsWith("appstoreTX") && !AppConfig.getChannel().startsWith("tiantian") && !AppConfig.getChannel().startsWith("")
                && !AppConfig.getPlatform().startsWith("") && !AppConfig.getChannel().startsWith("Qzone") && !AppConfig.getChannel().startsWith("")
                && !AppConfig.getChannel().startsWith("dangleY")) {
            CanvasDraw.getImageHeight(8551, 0);
            int checkWidth = CanvasDraw.getImageWidth(8551, 0);
            String[] itemKeys = {"", "", "", "", "", "", "", "", ""};
            CanvasDraw.drawImage(8649, panelX - (CanvasDraw.getImageWidth(8649, 0) - panelWidth) / 2 + 5, panelY, 0);
            CanvasDraw.drawImage(8550, ButtonGroup.getItemX(commonListBeginNewLogin, itemKeys[0]), ButtonGroup.getItemY(commonListBeginNewLogin, itemKeys[0]) - 5, 0);
            CanvasDraw.drawImage(8550, ButtonGroup.getItemX(commonListBeginNewLogin, itemKeys[1]), ButtonGroup.getItemY(commonListBeginNewLogin, itemKeys[1]) - 5, 0);
            ButtonGroup.draw(commonListBeginNewLogin, true, false);
            int accountIcon;
            if (AppConfig.getChannel().equals("jifengy")) {
                accountIcon = 7727;
            } else {
                accountIcon = 8655;
            }
            CanvasDraw.getImageWidth(accountIcon, 0);
            int titleHeight = CanvasDraw.getImageHeight(4464, 0);
            if (!"".equals(AppConfig.getChannel())) {
                String title = MultiLangText.getText(2289, "", (String[][]) null);
                int titleX = panelX + 100;
                int titleY = panelY + headerHeight * 3 / 2;
                UIUtil.drawText(title, titleX, (titleHeight - CommonUI.fontHeight) / 2 + titleY, 0, 1502486);
                CanvasDraw.drawImage(4464, panelX + 70, panelY + headerHeight * 3 / 2, 0);
            }
            CanvasDraw.drawImage(accountIcon, ButtonGroup.getItemX(commonListBeginNewLogin, itemKeys[0]) - CanvasDraw.getImageWidth(accountIcon, 0) - 10,
                    ButtonGroup.getItemY(commonListBeginNewLogin, "beginAccountInput"), 0);
            CanvasDraw.drawImage(8652, ButtonGroup.getItemX(commonListBeginNewLogin, itemKeys[1]) - CanvasDraw.getImageWidth(8652, 0) - 10,
                    ButtonGroup.getItemY(commonListBeginNewLogin, "beginpasswordInput"), 0);
            TextRenderer.setColor(CommonUI.textColors[0]);
            blinkTimer++;
            String maskedPassword = accountPassword.length() > 0 ? "******" : accountPassword;
            if (DeviceInfo.getDefaultFlag() == 3) {
                maskedPassword = "";
                for (int i = 0; i < accountPassword.length(); i++) {
                    maskedPassword = maskedPassword + "*";
                }
            }
            // Blinking text cursor behind the focused input field.
            if ((ButtonGroup.getFocus(commonListBeginNewLogin) == 0 || ButtonGroup.getFocus(commonListBeginNewLogin) == 1) && blinkTimer % 40 < 20) {
                if (blinkTimer > 300) {
                    blinkTimer = 0;
                }
                TextRenderer.drawString("|",
                        ButtonGroup.getItemX(commonListBeginNewLogin, "beginAccountInput") + 10 + (ButtonGroup.getFocus(commonListBeginNewLogin) == 0
                                ? TextRenderer.stringWidth(accountName) > CanvasDraw.getImageWidth(8550, 0) - 20 ? CanvasDraw.getImageWidth(8550, 0) - 20
                                : TextRenderer.stringWidth(accountName) : TextRenderer.stringWidth(maskedPassword)),
                        ButtonGroup.getItemY(commonListBeginNewLogin,
                                ButtonGroup.getFocus(commonListBeginNewLogin) == 0 ? "beginAccountInput" : "beginpasswordInput")
                                + (bottomMargin - CommonUI.fontHeight) / 2 - 6, 0);
            }
            CanvasDraw.drawImage(8551, ButtonGroup.getItemX(commonListBeginNewLogin, "beginRemenberPassword"),
                    ButtonGroup.getItemY(commonListBeginNewLogin, "beginRemenberPassword") - 15, 0);
            UIUtil.drawClippedText(accountName, ButtonGroup.getItemX(commonListBeginNewLogin, "beginAccountInput") + 10,
                    ButtonGroup.getItemY(commonListBeginNewLogin, "beginAccountInput") + (bottomMargin - CommonUI.fontHeight) / 2 - 4,
                    CanvasDraw.getImageWidth(8550, 0) - 20, CommonUI.textColors[0]);
            UIUtil.drawText(maskedPassword, ButtonGroup.getItemX(commonListBeginNewLogin, "beginpasswordInput") + 10,
                    ButtonGroup.getItemY(commonListBeginNewLogin, "beginpasswordInput") + (bottomMargin - CommonUI.fontHeight) / 2 - 3, 0, CommonUI.textColors[0]);
            CanvasDraw.drawImage(8530, ButtonGroup.getItemX(commonListBeginNewLogin, "beginRemenberPassword") + checkWidth + 7,
                    ButtonGroup.getItemY(commonListBeginNewLogin, "beginRemenberPassword") - 10, 0);
            if (isWindowsPhone()) {
                TextRenderer.drawStringColored("", checkWidth + ButtonGroup.getItemX(commonListBeginNewLogin, "") + 3,
                        ButtonGroup.getItemY(commonListBeginNewLogin, "") - 15, 0, 0);
                CanvasDraw.drawImage(8551, ButtonGroup.getItemX(commonListBeginNewLogin, ""),
                        ButtonGroup.getItemY(commonListBeginNewLogin, "") - 15, 0);
                if (allowGuest) {
                    CanvasDraw.drawImage(8552, ButtonGroup.getItemX(commonListBeginNewLogin, ""),
                            ButtonGroup.getItemY(commonListBeginNewLogin, "") - 15, 0);
                }
            }
            drawExtras();
            if (rememberPassword) {
                CanvasDraw.drawImage(8552, ButtonGroup.getItemX(commonListBeginNewLogin, "beginRemenberPassword"),
                        ButtonGroup.getItemY(commonListBeginNewLogin, "beginRemenberPassword") - 20, 0);
            }
            short[] iconIds = {};
            int lastIndex = 9;
            if (AppConfig.getDistributor().equals("") || AppConfig.getDistributor().equals("")) {
                lastIndex = 8;
            }
            for (int index = 6; index < lastIndex; index++) {
                if ((index != 8 || !isWindowsPhone()) && (index != 6 || !AppConfig.getPlatform().startsWith("foreign"))) {
                    CanvasDraw.drawImage(iconIds[index], ButtonGroup.getItemX(commonListBeginNewLogin, itemKeys[index]),
                            ButtonGroup.getItemY(commonListBeginNewLogin, itemKeys[index]), 0);
                }
            }
        } else {
            drawChannelLogin();
        }
    }

    public static void requestCharacterInfo(String serverKey) {
        itemName = serverKey;
		NetRequest.send(101,
                "/getCharacterInfo?session=" + NetRequest.getSession() + "&channel=" + ChannelInfo.getChannelId() + "&serverKey=" + serverKey + "&version=" + ChannelInfo.getVersion());
    }

    public static void applyServerList(String result) {
        String[] lines = StringUtil.split(result, "`");
        if (lines[0].startsWith("-") && Screen.parseInt(lines[0]) < 0) {
            UIUtil.showAlert(lines[1]);
            if (GameController.getState() != 24) {
                startLogin();
            }

        } else {
            lines = StringUtil.split(result, "\n");
            firstRow = lines.length - 1;

            serverIds = new String[firstRow];
            serverStates = new int[firstRow];
            namePrefixes = new String[firstRow];
            nameSuffixes = new String[firstRow];
            serverNames = new String[firstRow];
            itemUrls = new String[firstRow];
            serverFlags = new byte[firstRow];

            for (int row = 0; row < firstRow; row++) {
                String[] parts = StringUtil.split(lines[row], "`");
                if (parts.length > 0) {
                    serverIds[row] = parts[0];
                    if (Screen.isNumber(parts[1])) {
                        serverStates[row] = Screen.parseInt(parts[1]);
                    }
                    namePrefixes[row] = parts[2];
                    nameSuffixes[row] = parts[3];
                    serverNames[row] = parts[4];
                    if (Screen.isNumber(parts[5])) {
                        serverFlags[row] = (byte) Screen.parseInt(parts[5]);
                    }
                } else {
                    serverIds[row] = "";
                    serverStates[row] = 0;
                    namePrefixes[row] = "";
                    nameSuffixes[row] = "";
                    serverNames[row] = "";
                    serverFlags[row] = 0;
                }
            }

            String[] align = StringUtil.split(lines[firstRow], "`");
            if (Screen.isNumber(align[0])) {
                configValueA = Screen.parseInt(align[0]);
            }
            if (Screen.isNumber(align[1])) {
                configValueE = Screen.parseInt(align[1]);
            }
            if (Screen.isNumber(align[2])) {
                configValueB = Screen.parseInt(align[2]);
            }
            if (Screen.isNumber(align[3])) {
                configValueD = Screen.parseInt(align[3]);
            }
            if (GameController.getState() == 24) {
                LoginFlow.onServerListLoaded();
            } else if (GameController.getState() == 84) {
                GeneralPanelHD.reload();
                FirstCmdMenu.netRequestPending = true;
                UIUtil.setWaiting(false);
            } else if (DeviceInfo.getDefaultFlag() != 3 && DeviceInfo.getDefaultFlag() != 3) {
                if (GeneralPanelHD.panelState == 12) {
                    GeneralPanelHD.reload();
                }
            } else {
                GeneralPanelHD.reload();
            }
        }
    }

    public static void onServerMessage(String response) {
        String[] errorParts = StringUtil.split(response, "`");
        if (errorParts[0].startsWith("-") && Screen.parseInt(errorParts[0]) < 0) {
            UIUtil.showAlert(errorParts[1]);
        } else {
            String[] parts = StringUtil.split(response, "`");
            String id = parts[0];
            int index = ChallengeService.indexOf(serverIds, id);
            itemUrls[index] = parts[1];
            flowState = 10;
            if (GameController.getState() == 71) {
                showDetailPanel(index + 1 + "" + serverNames[index], itemUrls[index]);
            } else if (GameController.getState() == 24) {
	            LoginFlow.onServerInfoLoaded();
            } else if (GameController.getState() == 6 || GameController.getState() == 9) {
	            CommonUI.showPopup(itemUrls[index], (short) 8289, null, 0);
            } else if (GameController.getState() == 84 && GeneralPanelHD.panelState == 13) {
	            CommonUI.showPopup(itemUrls[index], (short) 8289, null, 0);
            } else if (GeneralPanelHD.panelState == 13) {
	            CommonUI.showPopup(itemUrls[index], (short) 8289, null, 0);
            } else {
                showDetailPanel(index + 1 + "" + serverNames[index], itemUrls[index]);
            }

            UIUtil.setWaiting(false);
        }
    }

    public static void openBulletin(String bulletinId) {
		NetRequest.send(58,
                "common/bulletin/read.action?session=" + NetRequest.getSession() + "&bulletinId=" + bulletinId + "&target=1,6,91");
    }

    public static boolean isWindowsPhone() {
        return (AppConfig.getChannel().startsWith("gamebox") && AppConfig.getPlatform().startsWith("windowsPhone")) || (AppConfig.getChannel().startsWith("") && AppConfig.getPlatform().startsWith("windowsPhone")) || (AppConfig.getChannel().startsWith("gamebox") && AppConfig.getPlatform().startsWith("windowsPhoneStore")) || (AppConfig.getChannel().startsWith("") && AppConfig.getPlatform().startsWith("windowsPhoneStore")) || (AppConfig.getChannel().startsWith("") && AppConfig.getPlatform().startsWith("windowsPhoneStore")) || (AppConfig.getChannel().startsWith("") && AppConfig.getPlatform().startsWith("windowsPhone")) || (AppConfig.getChannel().startsWith("") && AppConfig.getPlatform().startsWith("windowsPhoneStore")) || (AppConfig.getChannel().startsWith("") && AppConfig.getPlatform().startsWith("windowsPhone"));
    }
}
