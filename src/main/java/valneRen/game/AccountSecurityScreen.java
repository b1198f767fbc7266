package valneRen.game;

import scriptAPI.device.ArrayUtil;
import scriptAPI.device.CanvasDraw;
import scriptAPI.device.DeviceInfo;
import scriptAPI.device.LocalStorage;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import scriptAPI.extAPI.StringUtil;
import valneRen.data.AccountSettings;
import valneRen.data.MultiLangText;
import valneRen.dispatch.NetPacketSender;
import valneRen.net.SessionInfo;

public class AccountSecurityScreen {
    // --- Bind Phone: dialog state ---
    private static int bindState;
    private static final int BIND_PHASE_IDLE = 0;
    private static final int BIND_PHASE_SEND = 1;
    private static final int BIND_PHASE_VERIFY = 2;
    private static final int BIND_PHASE_DONE = 3;
    private static int bindSelection;
    private static final int BIND_SEL_PHONE = 0;
    private static final int BIND_SEL_CODE = 1;
    private static final int BIND_SEL_SEND = 2;
    private static final int BIND_SEL_CLOSE = 3;
    private static boolean keepFlow;
    private static int[] bindFrameRect;
    private static int[] bindPanelRect;
    private static int[] bindPhoneRect;
    private static int[] bindCodeRect;
    private static int[] bindSendRect;
    private static int[] bindCloseRect;
    private static int[] bindSubmitRect;
    private static String bindPhone;
    private static String bindCode;
    private static long bindDeadline;
    private static final int RESEND_INTERVAL_MS = 30000;
    private static final String BIND_PHONE_KEY = "input_phoneNum";
    private static final String BIND_CODE_KEY = "input_code";

    // --- Verification request: network wait tracking ---
    private static int bindWaitState = -1;
    private static long bindRequestTime;
    private static long bindReplyTime;
    private static String bindReplyText;

    // --- Feature flags ---
    private static short[] flagIds;
    private static boolean[] flagValues;

    // --- Change Password: dialog state ---
    private static int changeState;
    private static final int CHANGE_STEP_IDLE = 0;
    private static final int CHANGE_STEP_SENT = 1;
    private static final int CHANGE_STEP_VERIFY = 2;
    private static int changeSelection;
    private static int SEL_ACCOUNT = 0;
    private static int SEL_PHONE = 1;
    private static int SEL_CODE = 2;
    private static int SEL_SEND = 3;
    private static int SEL_SUBMIT = 4;
    private static int SEL_CANCEL = 5;
    private static int[] changeFrameRect;
    private static int[] changePanelRect;
    private static int[] changeAccountRect;
    private static int[] changePhoneRect;
    private static int[] changeCodeRect;
    private static int[] changeSendRect;
    private static int[] changeCloseRect;
    private static int[] changeSubmitRect;
    private static String changeAccount;
    private static String changePhone;
    private static String changeCode;
    private static long changeDeadline;
    private static final String CHANGE_ACCOUNT_KEY = "changePassword_input_account";
    private static final String CHANGE_PHONE_KEY = "changePassword_input_phoneNum";
    private static final String CHANGE_CODE_KEY = "changePassword_input_code";

    // --- Confirm request: network wait tracking ---
    private static int unbindWaitState = -1;
    private static int changeSendType;
    private static long changeRequestTime;
    private static long changeResponseTime;
    private static String changeResponse;

    // --- Unbind Phone: dialog state ---
    private static int unbindState;
    private static final int UNBIND_PHASE_IDLE = 0;
    private static final int UNBIND_PHASE_SEND = 1;
    private static final int UNBIND_PHASE_VERIFY = 2;
    private static final int UNBIND_PHASE_DONE = 3;
    private static int unbindSelection;
    private static final int UNBIND_SEL_PHONE = 0;
    private static final int UNBIND_SEL_CODE = 1;
    private static final int UNBIND_SEL_SEND = 2;
    private static final int UNBIND_SEL_CLOSE = 3;
    private static final int UNBIND_SEL_SUBMIT = 4;
    private static int[] unbindFrameRect;
    private static int[] unbindPanelRect;
    private static int[] unbindPhoneRect;
    private static int[] unbindCodeRect;
    private static int[] unbindSendRect;
    private static int[] unbindCloseRect;
    private static int[] unbindSubmitRect;
    private static String unbindPhone;
    private static String unbindCode;
    private static long unbindDeadline;
    private static final String UNBIND_PHONE_KEY = "unbinding_input_phoneNum";
    private static final String UNBIND_CODE_KEY = "unbinding_input_code";

    // --- Main bind (with choice): dialog state ---
    private static int agreeState;
    private static final int AGREE_PHASE_IDLE = 0;
    private static final int AGREE_PHASE_SEND = 1;
    private static final int AGREE_PHASE_VERIFY = 2;
    private static int agreeSelection;
    private static int[] agreeFrameRect;
    private static int[] agreePanelRect;
    private static int[] agreePhoneRect;
    private static int[] agreeCodeRect;
    private static int[] agreeSendRect;
    private static int[] agreeToggleRectA;
    private static int[] agreeToggleRectB;
    private static int[] agreeCloseRect;
    private static int[] agreeSubmitRect;
    private static String agreeBindPhone;
    private static String agreeBindCode;
    private static long agreeDeadline;
    private static int agreeChoice;
    private static final String AGREE_PHONE_KEY = "input_phoneNum";
    private static final String AGREE_CODE_KEY = "input_code";

    // --- Follow-up packet after a successful bind or unbind ---
    private static long unbindRequestTime;
    private static long unbindReplyTime;
    private static int unbindReplyCode;
    private static String unbindReplyText;

    // --- Public constants ---
    public static final short SCREEN_BIND = 1;
    public static final short SCREEN_UNBIND = 2;
    public static final int VERIFY_MODE_BIND = 1;
    public static final int VERIFY_MODE_CHANGE_PASSWORD = 2;
    public static final int VERIFY_MODE_UNBIND = 3;
    public static final int CONFIRM_MODE_BIND = 1;
    public static final int CONFIRM_MODE_CHANGE_PASSWORD = 2;
    public static final int CONFIRM_MODE_UNBIND = 3;

    public static void resetBindFlow() {
        resetBindFlow(true);
    }

    public static void resetBindFlow(boolean keep) {
        bindState = 0;
        bindSelection = -1;
        bindPhone = "";
        bindCode = "";
        bindDeadline = 0L;
        keepFlow = keep;
        int screenWidth = Screen.getWidth();
        int screenHeight = Screen.getHeight();
        int frameWidth = CanvasDraw.getImageWidth(8505, 0);
        int frameHeight = CanvasDraw.getImageHeight(8505, 0);
        int panelWidth = frameWidth - 30;
        int frameX = (screenWidth - frameWidth) / 2;
        int frameY = (screenHeight - frameHeight) / 2;
        int panelX = (frameWidth - panelWidth) / 2 + frameX;
        int panelY = frameY + 60;
        bindFrameRect = new int[]{frameX, frameY, frameWidth, frameHeight};
        bindPanelRect = new int[]{panelX, panelY, panelWidth, 110};
        int fieldWidth = CanvasDraw.getImageWidth(8550, 0);
        int fieldHeight = CanvasDraw.getImageHeight(8550, 0);
        int fieldX = panelX + 120;
        int phoneY = panelY + 15;
        bindPhoneRect = new int[]{fieldX, phoneY, fieldWidth, fieldHeight};
        int codeY = phoneY + fieldHeight + 10;
        bindCodeRect = new int[]{fieldX, codeY, fieldWidth, fieldHeight};
        int buttonWidth = GuiDraw.getButtonWidth(28);
        int buttonHeight = GuiDraw.getButtonHeight(28);
        bindSendRect = new int[]{panelX + 15, codeY + (fieldHeight - buttonHeight) / 2, buttonWidth, buttonHeight, 28};
        int closeWidth = CanvasDraw.getImageWidth(10266, 0);
        bindCloseRect = new int[]{frameX + frameWidth - closeWidth - 1, frameY + 1, closeWidth, CanvasDraw.getImageHeight(10266, 0)};
        int submitWidth = GuiDraw.getButtonWidth(28);
        int submitHeight = GuiDraw.getButtonHeight(28);
        bindSubmitRect = new int[]{panelX + (panelWidth - submitWidth) / 2, panelY + 110 + 12, submitWidth, submitHeight, 28};
    }

    public static boolean hasFlag(int flagId) {
        if (flagIds != null) {
            int idx = ArrayUtil.indexOf(flagId, flagIds);
            if (idx >= 0) {
                return flagValues[idx];
            }
        }
        return false;
    }

    public static int updateBindFlow() {
        if (bindState == BIND_PHASE_IDLE) {
            if (GuiDraw.dialogShowing) {
                GuiDraw.pollDialog();
                return -1;
            }
            String input = RegistryStore.getInput(BIND_PHONE_KEY);
            if (!input.equals("")) {
                bindPhone = input;
            }
            input = RegistryStore.getInput(BIND_CODE_KEY);
            if (!input.equals("")) {
                bindCode = input;
            }

            int eventState = GuiDraw.getPointerState();
            if (eventState == 0) {
                if (RegistryStore.isPointerIn(1, bindPhoneRect[0], bindPhoneRect[1], bindPhoneRect[2], bindPhoneRect[3])) {
                    GuiDraw.pressArea(bindPhoneRect[0], bindPhoneRect[1], bindPhoneRect[2], bindPhoneRect[3]);
                    bindSelection = BIND_SEL_PHONE;
                } else if (RegistryStore.isPointerIn(1, bindCodeRect[0], bindCodeRect[1], bindCodeRect[2], bindCodeRect[3])) {
                    GuiDraw.pressArea(bindCodeRect[0], bindCodeRect[1], bindCodeRect[2], bindCodeRect[3]);
                    bindSelection = BIND_SEL_CODE;
                } else if (RegistryStore.isPointerIn(1, bindSendRect[0], bindSendRect[1], bindSendRect[2], bindSendRect[3])) {
                    GuiDraw.pressArea(bindSendRect[0], bindSendRect[1], bindSendRect[2], bindSendRect[3]);
                    bindSelection = BIND_SEL_SEND;
                } else if (RegistryStore.isPointerIn(1, bindCloseRect[0], bindCloseRect[1], bindCloseRect[2], bindCloseRect[3])) {
                    GuiDraw.pressArea(bindCloseRect[0], bindCloseRect[1], bindCloseRect[2], bindCloseRect[3]);
                    bindSelection = BIND_SEL_CLOSE;
                } else if (RegistryStore.isPointerIn(1, bindSubmitRect[0], bindSubmitRect[1], bindSubmitRect[2], bindSubmitRect[3])) {
                    GuiDraw.pressArea(bindSubmitRect[0], bindSubmitRect[1], bindSubmitRect[2], bindSubmitRect[3]);
                    bindSelection = 4;
                } else {
                    bindSelection = -1;
                }
            } else if (eventState == 2) {
                if (bindSelection == BIND_SEL_PHONE) {
                    RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, BIND_PHONE_KEY, MultiLangText.getText(2564, "", null), bindPhone, 0, 3, 16, 1, false);
                } else if (bindSelection == BIND_SEL_CODE) {
                    RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, BIND_CODE_KEY, "", bindCode, 0, 3, 16, 1, false);
                } else if (bindSelection == BIND_SEL_SEND) {
                    long currentTime = Screen.currentTime();
                    if (bindDeadline < currentTime) {
                        String error = null;
                        if (bindPhone.equals("")) {
                            error = MultiLangText.getText(2475, "", null);
                        }
                        if (error != null) {
                            GuiDraw.showMessage(error, 1);
                        } else {
                            RegistryStore.clearInput(BIND_CODE_KEY);
                            bindCode = "";
                            String email = SessionInfo.getEmail();
                            ChannelInfo_buildVerifyRequest(SCREEN_BIND, SessionInfo.getSession(), email, SessionInfo.getExtParam(), GameConfig.getChannelId(), GameConfig.getGameKey(), "" + GameConfig.getVersionNum(), GameConfig.getTypeNum(), bindPhone);
                            bindState = BIND_PHASE_SEND;
                        }
                    }
                } else if (bindSelection == BIND_SEL_CLOSE) {
                    RegistryStore.clearInput(BIND_CODE_KEY);
                    RegistryStore.clearInput(BIND_PHONE_KEY);
                    RegistryStore.clearPointer();
                    return 0;
                } else if (bindSelection == 4) {
                    String error = null;
                    if (bindPhone.equals("")) {
                        error = MultiLangText.getText(2475, "", null);
                    } else if (bindCode.equals("")) {
                        error = MultiLangText.getText(2845, "", null);
                    }
                    if (error != null) {
                        GuiDraw.showMessage(error, 1);
                    } else {
                        String sessionId = SessionInfo.getSession();
                        String email = SessionInfo.getEmail();
                        String extParam = SessionInfo.getExtParam();
                        String channelStr = GameConfig.getChannelId();
                        String gameKey = GameConfig.getGameKey();
                        String versionStr = "" + GameConfig.getVersionNum();
                        String clientType = GameConfig.getTypeNum();

                        // Build phone bind confirm request
                        ChannelInfo_buildChangeRequest(SCREEN_BIND, sessionId, bindCode, email, extParam, channelStr, gameKey, versionStr, clientType, bindPhone);

                        bindState = BIND_PHASE_VERIFY;
                    }
                }
                bindSelection = -1;
                RegistryStore.clearPointer();
            }
        } else if (bindState == BIND_PHASE_SEND) {
            // Waiting for SMS send confirmation
            String reply = waitVerifyResponse();
            if (reply != null) {
                String[] parts = StringUtil.split(reply, "`");
                if (parts != null && parts.length >= 1 && parts[0].equals("1")) {
                    bindDeadline = Screen.currentTime() + RESEND_INTERVAL_MS;
                }
                bindState = BIND_PHASE_IDLE;
            }
        } else if (bindState == BIND_PHASE_VERIFY) {
            // Waiting for bind confirmation
            String reply = waitChangeResponse();
            if (reply != null) {
                if (reply.equals("")) {
                    bindState = BIND_PHASE_IDLE;
                } else {
                    String[] parts = StringUtil.split(reply, "`");
                    if (parts.length > 0 && parts[0].equals("1")) {
                        AccountSettings.setServerName(bindPhone);
                        RegistryStore.clearInput(BIND_CODE_KEY);
                        RegistryStore.clearInput(BIND_PHONE_KEY);
                        if (!keepFlow) {
                            return SCREEN_BIND;
                        }
                        sendUnbindConfirm();
                        GuiDraw.showWaiting(MultiLangText.getText(219, "", null));
                        GuiDraw.setCancelable(false);
                        GuiDraw.setShowButtons(false);
                        bindState = BIND_PHASE_DONE;
                        return -1;
                    }
                    bindState = BIND_PHASE_IDLE;
                }
            }
        } else if (bindState == BIND_PHASE_DONE) {
            // Waiting for the follow-up reply or for the dialog to close
            if (GuiDraw.pollDialog() >= 0) {
                return SCREEN_BIND;
            }
            if (unbindReplyTime > 0L) {
                return SCREEN_BIND;
            }
        }
        return -1;
    }

    public static void BindPhoneScreen_setBindDataRet(String string) {
        bindReplyTime = Screen.currentTime();
        bindReplyText = string;
    }

    public static void ChangePasswordScreen_setChangeDataRet(String string) {
        changeResponseTime = Screen.currentTime();
        changeResponse = string;
    }

    public static void drawBindFlow() {
        TextRenderer.fillAlphaRect(0, 70, 0, 0, Screen.getWidth(), Screen.getHeight());
        int frameX = bindFrameRect[0];
        int frameY = bindFrameRect[1];
        int frameWidth = bindFrameRect[2];
        int frameHeight = bindFrameRect[3];
        CanvasDraw.drawImage(8505, frameX, frameY, 0);
        GuiDraw.drawFrame(5, bindPanelRect[0], bindPanelRect[1], bindPanelRect[2], bindPanelRect[3]);
        int fontHeight = TextRenderer.getFontHeight();
        String text = MultiLangText.getText(2842, "", null);

        TextRenderer.setColor(14596231);
        TextRenderer.drawString(text, frameX + (frameWidth - TextRenderer.stringWidth(text)) / 2, frameY + 30, 0);

        int fieldX = bindPhoneRect[0];
        int fieldY = bindPhoneRect[1];
        int fieldWidth = bindPhoneRect[2];
        int fieldHeight = bindPhoneRect[3];
        CanvasDraw.drawImage(8550, fieldX, fieldY, 0);
        text = bindPhone;
        int color = UiTheme.fontColors[0];
        if (bindPhone.equals("")) {
            text = MultiLangText.getText(2844, "", null);
            color = 3158064;
        }
        TextRenderer.setColor(color);
        TextRenderer.drawString(text, fieldX + 10, fieldY + (fieldHeight - fontHeight) / 2, 0);
        int iconWidth = CanvasDraw.getImageWidth(10634, 0);
        int iconHeight = CanvasDraw.getImageHeight(10634, 0);
        CanvasDraw.drawImage(10634, fieldX - iconWidth - 2, fieldY + (fieldHeight - iconHeight) / 2, 0);

        fieldX = bindCodeRect[0];
        fieldY = bindCodeRect[1];
        fieldWidth = bindCodeRect[2];
        fieldHeight = bindCodeRect[3];
        CanvasDraw.drawImage(8550, fieldX, fieldY, 0);
        text = bindCode;
        color = UiTheme.fontColors[0];
        if (bindCode.equals("")) {
            text = MultiLangText.getText(2845, "", null);
            color = 3158064;
        }
        TextRenderer.setColor(color);
        TextRenderer.drawString(text, fieldX + 10, fieldY + (fieldHeight - fontHeight) / 2, 0);

        long currentTime = Screen.currentTime();
        long remaining = bindDeadline - currentTime;
        if (remaining < 0L) {
            GuiDraw.drawButton(bindSendRect[0], bindSendRect[1], bindSendRect[4], bindSendRect[2], 12075, bindSelection == BIND_SEL_SEND);
        } else {
            fieldX = bindSendRect[0];
            fieldY = bindSendRect[1];
            fieldWidth = bindSendRect[2];
            fieldHeight = bindSendRect[3];
            GuiDraw.drawButton(fieldX, fieldY, bindSendRect[4], fieldWidth, "", true);
            String countdown = remaining / 1000L + MultiLangText.getText(2846, "", null);
            TextRenderer.setColor(14596231);
            TextRenderer.drawString(countdown, fieldX + (fieldWidth - TextRenderer.stringWidth(countdown)) / 2, fieldY + (fieldHeight - fontHeight) / 2, 0);
        }

        CanvasDraw.drawImage(bindSelection == BIND_SEL_CLOSE ? 10352 : 10266, bindCloseRect[0], bindCloseRect[1], 0);

        GuiDraw.drawButton(bindSubmitRect[0], bindSubmitRect[1], bindSubmitRect[4], bindSubmitRect[2], 10461, bindSelection == 4);

        // Overlay for a pending request
        if (bindState == BIND_PHASE_SEND) {
            dismissVerifyHint();
        } else if (bindState == BIND_PHASE_VERIFY) {
            dismissChangeHint();
        } else if (bindState == BIND_PHASE_DONE) {
            GuiDraw.drawDialog();
        }
    }

    public static void AccountSecurity_loadFlags(String registryKey) {
        short count = LocalStorage.readShort2(registryKey);
        flagIds = new short[count];
        flagValues = new boolean[count];
        int i = 0;
        while (i < count) {
            flagIds[i] = LocalStorage.readShort2(registryKey);
            flagValues[i] = LocalStorage.readBoolean2(registryKey);
            ++i;
        }
    }

    // Initialize unbind phone flow UI
    public static void UnbindPhoneScreen_resetUnbindFlow() {
        unbindState = 0;
        unbindSelection = -1;
        unbindPhone = "";
        unbindCode = "";
        unbindDeadline = 0L;
        keepFlow = true;
        int screenWidth = Screen.getWidth();
        int screenHeight = Screen.getHeight();
        int frameWidth = CanvasDraw.getImageWidth(8505, 0);
        int frameHeight = CanvasDraw.getImageHeight(8505, 0);
        int panelWidth = frameWidth - 30;
        int frameX = (screenWidth - frameWidth) / 2;
        int frameY = (screenHeight - frameHeight) / 2;
        int panelX = (frameWidth - panelWidth) / 2 + frameX;
        int panelY = frameY + 60;
        unbindFrameRect = new int[]{frameX, frameY, frameWidth, frameHeight};
        unbindPanelRect = new int[]{panelX, panelY, panelWidth, 110};
        int fieldWidth = CanvasDraw.getImageWidth(8550, 0);
        int fieldHeight = CanvasDraw.getImageHeight(8550, 0);
        int fieldX = panelX + 120;
        int phoneY = panelY + 15;
        unbindPhoneRect = new int[]{fieldX, phoneY, fieldWidth, fieldHeight};
        int codeY = phoneY + fieldHeight + 10;
        unbindCodeRect = new int[]{fieldX, codeY, fieldWidth, fieldHeight};
        int buttonWidth = GuiDraw.getButtonWidth(28);
        int buttonHeight = GuiDraw.getButtonHeight(28);
        unbindSendRect = new int[]{panelX + 15, codeY + (fieldHeight - buttonHeight) / 2, buttonWidth, buttonHeight, 28};
        unbindCloseRect = new int[]{panelX + 15, panelY + 110 + 12, GuiDraw.getButtonWidth(28), GuiDraw.getButtonHeight(28), 28};

        int submitWidth = GuiDraw.getButtonWidth(28);
        unbindSubmitRect = new int[]{panelX + panelWidth - submitWidth - 15, panelY + 110 + 12, submitWidth, GuiDraw.getButtonHeight(28), 28};
    }

    public static void UnbindPhoneScreen_setUnbindReply(String string) {
        unbindReplyTime = Screen.currentTime();
        unbindReplyCode = LocalStorage.readInt2(string);
        unbindReplyText = LocalStorage.readUTF2(string);
    }

    // Main dispatch for unbind phone flow (SMS phase / verify phase)
    public static int updateUnbindFlow() {
        if (unbindState == UNBIND_PHASE_IDLE) {
            // Waiting for user: editing unbind dialog
            if (GuiDraw.dialogShowing) {
                GuiDraw.pollDialog();
                return -1;
            }
            String input = RegistryStore.getInput(UNBIND_CODE_KEY);
            if (!input.equals("")) {
                unbindCode = input;
            }
            input = RegistryStore.getInput(UNBIND_PHONE_KEY);
            if (!input.equals("")) {
                unbindPhone = input;
            }
            int eventState = GuiDraw.getPointerState();
            if (eventState == 0) {
                if (RegistryStore.isPointerIn(1, unbindPhoneRect[0], unbindPhoneRect[1], unbindPhoneRect[2], unbindPhoneRect[3])) {
                    GuiDraw.pressArea(unbindPhoneRect[0], unbindPhoneRect[1], unbindPhoneRect[2], unbindPhoneRect[3]);
                    unbindSelection = UNBIND_SEL_PHONE;
                } else if (RegistryStore.isPointerIn(1, unbindCodeRect[0], unbindCodeRect[1], unbindCodeRect[2], unbindCodeRect[3])) {
                    GuiDraw.pressArea(unbindCodeRect[0], unbindCodeRect[1], unbindCodeRect[2], unbindCodeRect[3]);
                    unbindSelection = UNBIND_SEL_CODE;
                } else if (RegistryStore.isPointerIn(1, unbindSendRect[0], unbindSendRect[1], unbindSendRect[2], unbindSendRect[3])) {
                    GuiDraw.pressArea(unbindSendRect[0], unbindSendRect[1], unbindSendRect[2], unbindSendRect[3]);
                    unbindSelection = UNBIND_SEL_SEND;
                } else if (RegistryStore.isPointerIn(1, unbindCloseRect[0], unbindCloseRect[1], unbindCloseRect[2], unbindCloseRect[3])) {
                    GuiDraw.pressArea(unbindCloseRect[0], unbindCloseRect[1], unbindCloseRect[2], unbindCloseRect[3]);
                    unbindSelection = UNBIND_SEL_CLOSE;
                } else if (RegistryStore.isPointerIn(1, unbindSubmitRect[0], unbindSubmitRect[1], unbindSubmitRect[2], unbindSubmitRect[3])) {
                    GuiDraw.pressArea(unbindSubmitRect[0], unbindSubmitRect[1], unbindSubmitRect[2], unbindSubmitRect[3]);
                    unbindSelection = UNBIND_SEL_SUBMIT;
                } else {
                    unbindSelection = -1;
                }
            } else if (eventState == 2) {
                // Pointer released: process selection
                if (unbindSelection == UNBIND_SEL_PHONE) {
                    RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, UNBIND_PHONE_KEY, MultiLangText.getText(1536, "", null), unbindPhone, 0, 3, 16, 1, false);
                } else if (unbindSelection == UNBIND_SEL_CODE) {
                    RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, UNBIND_CODE_KEY, MultiLangText.getText(2847, "", null), unbindCode, 0, 3, 16, 1, false);
                } else if (unbindSelection == UNBIND_SEL_SEND) {
                    // Send SMS verification
                    long currentTime = Screen.currentTime();
                    if (unbindDeadline < currentTime) {
                        String error = null;
                        if (unbindPhone.equals("")) {
                            error = MultiLangText.getText(2475, "", null);
                        }
                        if (error != null) {
                            GuiDraw.showMessage(error, 1);
                        } else {
                            RegistryStore.clearInput(UNBIND_CODE_KEY);
                            unbindCode = "";
                            String email = SessionInfo.getEmail();
                            ChannelInfo_buildVerifyRequest(3, SessionInfo.getSession(), email, SessionInfo.getExtParam(), GameConfig.getChannelId(), GameConfig.getGameKey(), "" + GameConfig.getVersionNum(), GameConfig.getTypeNum(), unbindPhone);
                            unbindState = UNBIND_PHASE_SEND;
                        }
                    }
                } else if (unbindSelection == UNBIND_SEL_CLOSE) {
                    RegistryStore.clearInput(UNBIND_CODE_KEY);
                    return 0;
                } else if (unbindSelection == UNBIND_SEL_SUBMIT) {
                    // Submit unbind confirmation
                    String error = null;
                    if (unbindPhone.equals("")) {
                        error = MultiLangText.getText(2475, "", null);
                    } else if (unbindCode.equals("")) {
                        error = MultiLangText.getText(2845, "", null);
                    }
                    if (error != null) {
                        GuiDraw.showMessage(error, 1);
                    } else {
                        String sessionId = SessionInfo.getSession();
                        String email = SessionInfo.getEmail();
                        String extParam = SessionInfo.getExtParam();
                        String channelStr = GameConfig.getChannelId();
                        String gameKey = GameConfig.getGameKey();
                        String versionStr = "" + GameConfig.getVersionNum();
                        String clientType = GameConfig.getTypeNum();
                        ChannelInfo_buildChangeRequest(3, sessionId, unbindCode, email, extParam, channelStr, gameKey, versionStr, clientType, unbindPhone);
                        unbindState = UNBIND_PHASE_VERIFY;
                    }
                }
                unbindSelection = -1;
                RegistryStore.clearPointer();
            }
        } else if (unbindState == UNBIND_PHASE_SEND) {
            // Waiting for SMS send confirmation
            String reply = waitVerifyResponse();
            if (reply != null) {
                String[] parts = StringUtil.split(reply, "`");
                if (parts != null && parts.length >= 1 && parts[0].equals("1")) {
                    unbindDeadline = Screen.currentTime() + 30000L;
                }
                unbindState = UNBIND_PHASE_IDLE;
            }
        } else if (unbindState == UNBIND_PHASE_VERIFY) {
            // Waiting for unbind confirmation from server
            String reply = waitChangeResponse();
            if (reply != null) {
                if (reply.equals("")) {
                    unbindState = UNBIND_PHASE_IDLE;
                } else {
                    String[] parts = StringUtil.split(reply, "`");
                    if (parts.length > 0 && parts[0].equals("1")) {
                        AccountSettings.setServerName(null);
                        RegistryStore.clearInput(UNBIND_CODE_KEY);
                        sendUnbindConfirm();
                        GuiDraw.showWaiting(MultiLangText.getText(219, "", null));
                        GuiDraw.setCancelable(false);
                        GuiDraw.setShowButtons(false);
                        unbindState = UNBIND_PHASE_DONE;
                    } else {
                        unbindState = UNBIND_PHASE_IDLE;
                    }
                }
            }
        } else if (unbindState == UNBIND_PHASE_DONE) {
            // Waiting for the follow-up reply or for the dialog to close
            if (GuiDraw.pollDialog() >= 0) {
                return 1;
            }
            if (unbindReplyTime > 0L) {
                return 1;
            }
        }
        return -1;
    }

    // Send a verification SMS request
    private static void ChannelInfo_buildVerifyRequest(int mode, String sessionId, String email, String extParam, String channelStr, String gameKey, String versionStr, String clientType, String phone) {
        GuiDraw.showWaiting(MultiLangText.getText(219, "", null));
        GuiDraw.setTimeout(20000);
        GuiDraw.setCancelable(false);
        GuiDraw.setShowButtons(false);
        String request = "" + mode;
        request = request + "&Email=" + email;
        request = request + "&Mobile=" + phone;
        request = request + "&channelId=" + channelStr;
        request = request + "&gameKey=" + gameKey;
        request = request + "&cVersion=" + versionStr;
        request = request + "&cType=" + clientType;
        if (mode == 1 || mode == 3) {
            request = request + "&Session=" + sessionId;
            request = request + "&extParam=" + extParam;
        }
        ChannelInfo_postVerifyRequest(request + "&Target=91");

        bindWaitState = 0;
    }

    // Send the request that confirms the verification code
    private static void ChannelInfo_buildChangeRequest(int mode, String sessionId, String vcode, String email, String extParam, String channelStr, String gameKey, String versionStr, String clientType, String phone) {
        GuiDraw.showWaiting(MultiLangText.getText(219, "", null));
        GuiDraw.setCancelable(false);
        GuiDraw.setShowButtons(false);
        changeSendType = mode;
        String request = "" + mode;
        request = request + "&Vcode=" + vcode;
        request = request + "&Session=" + sessionId;
        request = request + "&Email=" + email;
        request = request + "&extParam=" + extParam;
        request = request + "&mobile=" + phone;
        request = request + "&channelId=" + channelStr;
        request = request + "&gameKey=" + gameKey;
        request = request + "&cVersion=" + versionStr;
        request = request + "&cType=" + clientType;
        ChannelInfo_postChangeRequest(request + "&Target=91");

        unbindWaitState = 0;
    }

    // Post an asynchronous verification request
    private static void ChannelInfo_postVerifyRequest(String requestData) {
        bindRequestTime = Screen.currentTime();
        bindReplyTime = 0L;
        bindReplyText = null;
        valneRen.dispatch.ChannelInfo.sendRequest(31, requestData);
    }

    // Post an asynchronous confirm request
    private static void ChannelInfo_postChangeRequest(String requestData) {
        changeRequestTime = Screen.currentTime();
        changeResponseTime = 0L;
        changeResponse = null;
        valneRen.dispatch.ChannelInfo.sendRequest(32, requestData);
    }

    // Draw the unbind phone dialog
    public static void drawUnbindFlow() {
        TextRenderer.fillAlphaRect(0, 70, 0, 0, Screen.getWidth(), Screen.getHeight());
        int frameX = unbindFrameRect[0];
        int frameY = unbindFrameRect[1];
        int frameWidth = unbindFrameRect[2];
        int frameHeight = unbindFrameRect[3];
        CanvasDraw.drawImage(8505, frameX, frameY, 0);
        GuiDraw.drawFrame(5, unbindPanelRect[0], unbindPanelRect[1], unbindPanelRect[2], unbindPanelRect[3]);
        int fontHeight = TextRenderer.getFontHeight();
        String text = MultiLangText.getText(2848, "", null);

        TextRenderer.setColor(14596231);
        TextRenderer.drawString(text, frameX + (frameWidth - TextRenderer.stringWidth(text)) / 2, frameY + 30, 0);

        int fieldX = unbindPhoneRect[0];
        int fieldY = unbindPhoneRect[1];
        int fieldWidth = unbindPhoneRect[2];
        int fieldHeight = unbindPhoneRect[3];
        CanvasDraw.drawImage(8550, fieldX, fieldY, 0);
        text = unbindPhone;
        int color = UiTheme.fontColors[0];
        if (unbindPhone.equals("")) {
            text = MultiLangText.getText(2844, "", null);
            color = 3158064;
        }
        TextRenderer.setColor(color);
        TextRenderer.drawString(text, fieldX + 10, fieldY + (fieldHeight - fontHeight) / 2, 0);
        int iconWidth = CanvasDraw.getImageWidth(10634, 0);
        int iconHeight = CanvasDraw.getImageHeight(10634, 0);
        CanvasDraw.drawImage(10634, fieldX - iconWidth - 2, fieldY + (fieldHeight - iconHeight) / 2, 0);

        fieldX = unbindCodeRect[0];
        fieldY = unbindCodeRect[1];
        fieldWidth = unbindCodeRect[2];
        fieldHeight = unbindCodeRect[3];
        CanvasDraw.drawImage(8550, fieldX, fieldY, 0);
        text = unbindCode;
        color = UiTheme.fontColors[0];
        if (unbindCode.equals("")) {
            text = MultiLangText.getText(2845, "", null);
            color = 3158064;
        }
        TextRenderer.setColor(color);
        TextRenderer.drawString(text, fieldX + 10, fieldY + (fieldHeight - fontHeight) / 2, 0);

        long currentTime = Screen.currentTime();
        long remaining = unbindDeadline - currentTime;
        if (remaining < 0L) {
            GuiDraw.drawButton(unbindSendRect[0], unbindSendRect[1], unbindSendRect[4], unbindSendRect[2], 12075, unbindSelection == UNBIND_SEL_SEND);
        } else {
            fieldX = unbindSendRect[0];
            fieldY = unbindSendRect[1];
            fieldWidth = unbindSendRect[2];
            fieldHeight = unbindSendRect[3];
            GuiDraw.drawButton(fieldX, fieldY, unbindSendRect[4], fieldWidth, "", true);
            String countdown = remaining / 1000L + MultiLangText.getText(2846, "", null);
            TextRenderer.setColor(14596231);
            TextRenderer.drawString(countdown, fieldX + (fieldWidth - TextRenderer.stringWidth(countdown)) / 2, fieldY + (fieldHeight - fontHeight) / 2, 0);
        }

        GuiDraw.drawButton(unbindCloseRect[0], unbindCloseRect[1], unbindCloseRect[4], unbindCloseRect[2], 12076, unbindSelection == UNBIND_SEL_CLOSE);

        GuiDraw.drawButton(unbindSubmitRect[0], unbindSubmitRect[1], unbindSubmitRect[4], unbindSubmitRect[2], 10461, unbindSelection == UNBIND_SEL_SUBMIT);

        // Overlay for a pending request
        if (unbindState == UNBIND_PHASE_SEND) {
            dismissVerifyHint();
        } else if (unbindState == UNBIND_PHASE_VERIFY) {
            dismissChangeHint();
        } else if (unbindState == UNBIND_PHASE_DONE) {
            GuiDraw.drawDialog();
        }
    }

    // Initialize the main bind flow UI with its two choices
    public static void AgreeMainBindScreen_resetAgreeFlow() {
        agreeState = 0;
        agreeSelection = -1;
        agreeBindPhone = "";
        agreeBindCode = "";
        agreeDeadline = 0L;
        agreeChoice = 0;
        int screenWidth = Screen.getWidth();
        int screenHeight = Screen.getHeight();
        int frameWidth = CanvasDraw.getImageWidth(8505, 0);
        int frameHeight = CanvasDraw.getImageHeight(8505, 0);
        int panelWidth = frameWidth - 30;
        int frameX = (screenWidth - frameWidth) / 2;
        int frameY = (screenHeight - frameHeight) / 2;
        int panelX = (frameWidth - panelWidth) / 2 + frameX;
        int panelY = frameY + 40;
        agreeFrameRect = new int[]{frameX, frameY, frameWidth, frameHeight};
        agreePanelRect = new int[]{panelX, panelY, panelWidth, 140};
        int fieldWidth = CanvasDraw.getImageWidth(8550, 0);
        int fieldHeight = CanvasDraw.getImageHeight(8550, 0);
        int fieldX = panelX + 120;
        int phoneY = panelY + 15;
        agreePhoneRect = new int[]{fieldX, phoneY, fieldWidth, fieldHeight};
        int codeY = phoneY + fieldHeight + 10;
        agreeCodeRect = new int[]{fieldX, codeY, fieldWidth, fieldHeight};
        int buttonWidth = GuiDraw.getButtonWidth(28);
        int buttonHeight = GuiDraw.getButtonHeight(28);
        agreeSendRect = new int[]{panelX + 15, codeY + (fieldHeight - buttonHeight) / 2, buttonWidth, buttonHeight, 28};
        int toggleWidth = CanvasDraw.getImageWidth(1656, 0);
        int toggleHeight = CanvasDraw.getImageHeight(1656, 0);
        int toggleY = fieldHeight + codeY + 10;
        agreeToggleRectA = new int[]{panelX + 50, toggleY, toggleWidth, toggleHeight, 1656, 1657};
        agreeToggleRectB = new int[]{panelX + panelWidth - 100, toggleY, toggleWidth, toggleHeight, 1656, 1657};
        agreeCloseRect = new int[]{panelX + 15, panelY + 140 + 12, GuiDraw.getButtonWidth(28), GuiDraw.getButtonHeight(28), 28};

        int submitWidth = GuiDraw.getButtonWidth(28);
        agreeSubmitRect = new int[]{panelX + panelWidth - submitWidth - 15, panelY + 140 + 12, submitWidth, GuiDraw.getButtonHeight(28), 28};
    }

    public static int updateAgreeFlow() {
        if (agreeState == AGREE_PHASE_IDLE) {
            // Waiting for user: editing main bind dialog
            if (GuiDraw.dialogShowing) {
                GuiDraw.pollDialog();
                return -1;
            }
            String input = RegistryStore.getInput(AGREE_PHONE_KEY);
            if (!input.equals("")) {
                agreeBindPhone = input;
            }
            input = RegistryStore.getInput(AGREE_CODE_KEY);
            if (!input.equals("")) {
                agreeBindCode = input;
            }
            int eventState = GuiDraw.getPointerState();
            if (eventState == 0) {
                if (RegistryStore.isPointerIn(1, agreePhoneRect[0], agreePhoneRect[1], agreePhoneRect[2], agreePhoneRect[3])) {
                    GuiDraw.pressArea(agreePhoneRect[0], agreePhoneRect[1], agreePhoneRect[2], agreePhoneRect[3]);
                    agreeSelection = 0;
                } else if (RegistryStore.isPointerIn(1, agreeCodeRect[0], agreeCodeRect[1], agreeCodeRect[2], agreeCodeRect[3])) {
                    GuiDraw.pressArea(agreeCodeRect[0], agreeCodeRect[1], agreeCodeRect[2], agreeCodeRect[3]);
                    agreeSelection = 1;
                } else if (RegistryStore.isPointerIn(1, agreeSendRect[0], agreeSendRect[1], agreeSendRect[2], agreeSendRect[3])) {
                    GuiDraw.pressArea(agreeSendRect[0], agreeSendRect[1], agreeSendRect[2], agreeSendRect[3]);
                    agreeSelection = 2;
                } else if (RegistryStore.isPointerIn(1, agreeCloseRect[0], agreeCloseRect[1], agreeCloseRect[2], agreeCloseRect[3])) {
                    GuiDraw.pressArea(agreeCloseRect[0], agreeCloseRect[1], agreeCloseRect[2], agreeCloseRect[3]);
                    agreeSelection = 3;
                } else if (RegistryStore.isPointerIn(1, agreeSubmitRect[0], agreeSubmitRect[1], agreeSubmitRect[2], agreeSubmitRect[3])) {
                    GuiDraw.pressArea(agreeSubmitRect[0], agreeSubmitRect[1], agreeSubmitRect[2], agreeSubmitRect[3]);
                    agreeSelection = 4;
                } else if (RegistryStore.isPointerIn(1, agreeToggleRectA[0], agreeToggleRectA[1], agreeToggleRectA[2], agreeToggleRectA[3])) {
                    GuiDraw.pressArea(agreeToggleRectA[0], agreeToggleRectA[1], agreeToggleRectA[2], agreeToggleRectA[3]);
                    agreeSelection = 5;
                } else if (RegistryStore.isPointerIn(1, agreeToggleRectB[0], agreeToggleRectB[1], agreeToggleRectB[2], agreeToggleRectB[3])) {
                    GuiDraw.pressArea(agreeToggleRectB[0], agreeToggleRectB[1], agreeToggleRectB[2], agreeToggleRectB[3]);
                    agreeSelection = 6;
                } else {
                    agreeSelection = -1;
                }
            } else if (eventState == 2) {
                // Pointer released: process selection
                if (agreeSelection == 0) {
                    RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, AGREE_PHONE_KEY, MultiLangText.getText(2564, "", null), agreeBindPhone, 0, 3, 16, 1, false);
                } else if (agreeSelection == 1) {
                    RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, AGREE_CODE_KEY, MultiLangText.getText(2847, "", null), agreeBindCode, 0, 3, 16, 1, false);
                } else if (agreeSelection == 2) {
                    // Send SMS verification
                    long currentTime = Screen.currentTime();
                    if (agreeDeadline < currentTime) {
                        String error = null;
                        if (agreeBindPhone.equals("")) {
                            error = MultiLangText.getText(2475, "", null);
                        }
                        if (error != null) {
                            GuiDraw.showMessage(error, 1);
                        } else {
                            RegistryStore.clearInput(AGREE_CODE_KEY);
                            agreeBindCode = "";
                            agreeDeadline = Screen.currentTime() + 30000L;
                            String email = SessionInfo.getEmail();
                            ChannelInfo_buildVerifyRequest(1, SessionInfo.getSession(), email, SessionInfo.getExtParam(), GameConfig.getChannelId(), GameConfig.getGameKey(), "" + GameConfig.getVersionNum(), GameConfig.getTypeNum(), agreeBindPhone);
                            agreeState = AGREE_PHASE_SEND;
                        }
                    }
                } else if (agreeSelection == 3) {
                    RegistryStore.clearInput(AGREE_CODE_KEY);
                    RegistryStore.clearInput(AGREE_PHONE_KEY);
                    RegistryStore.clearPointer();
                    return 0;
                } else if (agreeSelection == 4) {
                    // Submit bind confirmation
                    String error = null;
                    if (agreeBindPhone.equals("")) {
                        error = MultiLangText.getText(2475, "", null);
                    } else if (agreeBindCode.equals("")) {
                        error = MultiLangText.getText(2845, "", null);
                    }
                    if (error != null) {
                        GuiDraw.showMessage(error, 1);
                    } else {
                        String sessionId = SessionInfo.getSession();
                        String email = SessionInfo.getEmail();
                        String extParam = SessionInfo.getExtParam();
                        String channelStr = GameConfig.getChannelId();
                        String gameKey = GameConfig.getGameKey();
                        String versionStr = "" + GameConfig.getVersionNum();
                        String clientType = GameConfig.getTypeNum();
                        ChannelInfo_buildChangeRequest(1, sessionId, agreeBindCode, email, extParam, channelStr, gameKey, versionStr, clientType, agreeBindPhone);
                        agreeState = AGREE_PHASE_VERIFY;
                    }
                } else if (agreeSelection == 5) {
                    agreeChoice = 0;
                } else if (agreeSelection == 6) {
                    agreeChoice = 1;
                }
                agreeSelection = -1;
                RegistryStore.clearPointer();
            }
        } else if (agreeState == AGREE_PHASE_SEND) {
            // Waiting for SMS send confirmation
            if (waitVerifyResponse() != null) {
                agreeState = AGREE_PHASE_IDLE;
            }
        } else if (agreeState == AGREE_PHASE_VERIFY) {
            // Waiting for final bind confirmation from server
            String reply = waitChangeResponse();
            if (reply != null) {
                if (reply.equals("")) {
                    agreeState = AGREE_PHASE_IDLE;
                } else {
                    String[] parts = StringUtil.split(reply, "`");
                    if (parts.length > 0 && parts[0].equals("1")) {
                        AccountSettings.setServerName(agreeBindPhone);
                        RegistryStore.clearInput(AGREE_CODE_KEY);
                        RegistryStore.clearInput(AGREE_PHONE_KEY);
                        return 1;
                    }
                    agreeState = AGREE_PHASE_IDLE;
                }
            }
        }
        return -1;
    }

    // Draw the main bind dialog
    public static void MainBindScreen_drawAgreeFlow() {
        TextRenderer.fillAlphaRect(0, 70, 0, 0, Screen.getWidth(), Screen.getHeight());
        int frameX = agreeFrameRect[0];
        int frameY = agreeFrameRect[1];
        int frameWidth = agreeFrameRect[2];
        int frameHeight = agreeFrameRect[3];
        CanvasDraw.drawImage(8505, frameX, frameY, 0);
        GuiDraw.drawFrame(5, agreePanelRect[0], agreePanelRect[1], agreePanelRect[2], agreePanelRect[3]);
        int fontHeight = TextRenderer.getFontHeight();
        String text = MultiLangText.getText(2842, "", null);

        if (agreeChoice == 1) {
            text = MultiLangText.getText(2843, "", null);
        }
        TextRenderer.setColor(14596231);
        TextRenderer.drawString(text, frameX + (frameWidth - TextRenderer.stringWidth(text)) / 2, frameY + 30, 0);

        int fieldX = agreePhoneRect[0];
        int fieldY = agreePhoneRect[1];
        int fieldWidth = agreePhoneRect[2];
        int fieldHeight = agreePhoneRect[3];
        CanvasDraw.drawImage(8550, fieldX, fieldY, 0);
        text = agreeBindPhone;
        int color = UiTheme.fontColors[0];
        if (agreeBindPhone.equals("")) {
            text = MultiLangText.getText(2844, "", null);
            color = 3158064;
        }
        TextRenderer.setColor(color);
        TextRenderer.drawString(text, fieldX + 10, fieldY + (fieldHeight - fontHeight) / 2, 0);
        int iconWidth = CanvasDraw.getImageWidth(10634, 0);
        int iconHeight = CanvasDraw.getImageHeight(10634, 0);
        CanvasDraw.drawImage(10634, fieldX - iconWidth - 2, fieldY + (fieldHeight - iconHeight) / 2, 0);

        fieldX = agreeCodeRect[0];
        fieldY = agreeCodeRect[1];
        fieldWidth = agreeCodeRect[2];
        fieldHeight = agreeCodeRect[3];
        CanvasDraw.drawImage(8550, fieldX, fieldY, 0);
        text = agreeBindCode;
        color = UiTheme.fontColors[0];
        if (agreeBindCode.equals("")) {
            text = MultiLangText.getText(2845, "", null);
            color = 3158064;
        }
        TextRenderer.setColor(color);
        TextRenderer.drawString(text, fieldX + 10, fieldY + (fieldHeight - fontHeight) / 2, 0);

        long currentTime = Screen.currentTime();
        long remaining = agreeDeadline - currentTime;
        if (remaining < 0L) {
            GuiDraw.drawButton(agreeSendRect[0], agreeSendRect[1], agreeSendRect[4], agreeSendRect[2], 12075, agreeSelection == 2);
        } else {
            fieldX = agreeSendRect[0];
            fieldY = agreeSendRect[1];
            fieldWidth = agreeSendRect[2];
            fieldHeight = agreeSendRect[3];
            GuiDraw.drawButton(fieldX, fieldY, agreeSendRect[4], fieldWidth, "", true);
            String countdown = remaining / 1000L + MultiLangText.getText(2846, "", null);
            TextRenderer.setColor(14596231);
            TextRenderer.drawString(countdown, fieldX + (fieldWidth - TextRenderer.stringWidth(countdown)) / 2, fieldY + (fieldHeight - fontHeight) / 2, 0);
        }

        int toggleX = agreeToggleRectA[0];
        int toggleY = agreeToggleRectA[1];
        int toggleWidth = agreeToggleRectA[2];
        int toggleHeight = agreeToggleRectA[3];
        int boxImage = agreeToggleRectA[4];
        int checkImage = agreeToggleRectA[5];
        CanvasDraw.drawImage(boxImage, toggleX, toggleY, 0);
        if (agreeChoice == 0) {
            CanvasDraw.drawImage(checkImage, toggleX + 1, toggleY + (toggleHeight - CanvasDraw.getImageHeight(checkImage, 0)) / 2, 0);
        }
        GuiDraw.drawText(MultiLangText.getText(2849, "", null), toggleX + toggleWidth + 3, toggleY + (toggleHeight - fontHeight) / 2, 3381657, 0, 0);

        toggleX = agreeToggleRectB[0];
        toggleY = agreeToggleRectB[1];
        toggleWidth = agreeToggleRectB[2];
        toggleHeight = agreeToggleRectB[3];
        boxImage = agreeToggleRectB[4];
        checkImage = agreeToggleRectB[5];
        CanvasDraw.drawImage(boxImage, toggleX, toggleY, 0);
        if (agreeChoice == 1) {
            CanvasDraw.drawImage(checkImage, toggleX + 1, toggleY + (toggleHeight - CanvasDraw.getImageHeight(checkImage, 0)) / 2, 0);
        }
        GuiDraw.drawText(MultiLangText.getText(2850, "", null), toggleX + toggleWidth + 3, toggleY + (toggleHeight - fontHeight) / 2, 3381657, 0, 0);

        GuiDraw.drawButton(agreeCloseRect[0], agreeCloseRect[1], agreeCloseRect[4], agreeCloseRect[2], 12076, agreeSelection == 3);

        GuiDraw.drawButton(agreeSubmitRect[0], agreeSubmitRect[1], agreeSubmitRect[4], agreeSubmitRect[2], 10461, agreeSelection == 4);

        // Overlay for a pending request
        if (agreeState == AGREE_PHASE_SEND) {
            dismissVerifyHint();
        } else if (agreeState == AGREE_PHASE_VERIFY) {
            dismissChangeHint();
        }
    }

    public static void resetChangeFlow() {
        changeState = 0;
        changeSelection = -1;
        changeAccount = "";
        changePhone = "";
        changeCode = "";
        changeDeadline = 0L;
        int screenWidth = Screen.getWidth();
        int screenHeight = Screen.getHeight();
        int frameWidth = CanvasDraw.getImageWidth(8505, 0);
        int frameHeight = CanvasDraw.getImageHeight(8505, 0);
        int panelWidth = frameWidth - 30;
        int frameX = (screenWidth - frameWidth) / 2;
        int frameY = (screenHeight - frameHeight) / 2;
        int panelX = (frameWidth - panelWidth) / 2 + frameX;
        int panelY = frameY + 40;
        changeFrameRect = new int[]{frameX, frameY, frameWidth, frameHeight};
        changePanelRect = new int[]{panelX, panelY, panelWidth, 140};
        int fieldWidth = CanvasDraw.getImageWidth(8550, 0);
        int fieldHeight = CanvasDraw.getImageHeight(8550, 0);
        int fieldX = panelX + 120;
        int accountY = panelY + 8;
        changeAccountRect = new int[]{fieldX, accountY, fieldWidth, fieldHeight};
        int phoneY = accountY + fieldHeight + 10;
        changePhoneRect = new int[]{panelX + 120, phoneY, fieldWidth, fieldHeight};
        int codeY = phoneY + fieldHeight + 10;
        changeCodeRect = new int[]{fieldX, codeY, fieldWidth, fieldHeight};
        int buttonWidth = GuiDraw.getButtonWidth(28);
        int buttonHeight = GuiDraw.getButtonHeight(28);
        changeSendRect = new int[]{panelX + 15, codeY + (fieldHeight - buttonHeight) / 2, buttonWidth, buttonHeight, 28};

        changeCloseRect = new int[]{panelX + 15, panelY + 140 + 12, GuiDraw.getButtonWidth(28), GuiDraw.getButtonHeight(28), 28};
        int submitWidth = GuiDraw.getButtonWidth(28);
        changeSubmitRect = new int[]{panelX + panelWidth - submitWidth - 15, panelY + 140 + 12, submitWidth, GuiDraw.getButtonHeight(28), 28};
    }

    public static int updateChangeFlow() {
        if (changeState == CHANGE_STEP_IDLE) {
            if (GuiDraw.dialogShowing) {
                GuiDraw.pollDialog();
                return -1;
            }
            String input = RegistryStore.getInput(CHANGE_ACCOUNT_KEY);
            RegistryStore.getInput(CHANGE_ACCOUNT_KEY);
            if (!input.equals("")) {
                changeAccount = input;
            }
            input = RegistryStore.getInput(CHANGE_PHONE_KEY);
            if (!input.equals("")) {
                changePhone = input;
            }
            input = RegistryStore.getInput(CHANGE_CODE_KEY);
            if (!input.equals("")) {
                changeCode = input;
            }
            int eventState = GuiDraw.getPointerState();
            if (eventState == 0) {
                if (RegistryStore.isPointerIn(1, changeAccountRect[0], changeAccountRect[1], changeAccountRect[2], changeAccountRect[3])) {
                    GuiDraw.pressArea(changeAccountRect[0], changeAccountRect[1], changeAccountRect[2], changeAccountRect[3]);
                    changeSelection = SEL_ACCOUNT;
                } else if (RegistryStore.isPointerIn(1, changePhoneRect[0], changePhoneRect[1], changePhoneRect[2], changePhoneRect[3])) {
                    GuiDraw.pressArea(changePhoneRect[0], changePhoneRect[1], changePhoneRect[2], changePhoneRect[3]);
                    changeSelection = SEL_PHONE;
                } else if (RegistryStore.isPointerIn(1, changeCodeRect[0], changeCodeRect[1], changeCodeRect[2], changeCodeRect[3])) {
                    GuiDraw.pressArea(changeCodeRect[0], changeCodeRect[1], changeCodeRect[2], changeCodeRect[3]);
                    changeSelection = SEL_CODE;
                } else if (RegistryStore.isPointerIn(1, changeSendRect[0], changeSendRect[1], changeSendRect[2], changeSendRect[3])) {
                    GuiDraw.pressArea(changeSendRect[0], changeSendRect[1], changeSendRect[2], changeSendRect[3]);
                    changeSelection = SEL_SEND;
                } else if (RegistryStore.isPointerIn(1, changeCloseRect[0], changeCloseRect[1], changeCloseRect[2], changeCloseRect[3])) {
                    GuiDraw.pressArea(changeCloseRect[0], changeCloseRect[1], changeCloseRect[2], changeCloseRect[3]);
                    changeSelection = SEL_SUBMIT;
                } else if (RegistryStore.isPointerIn(1, changeSubmitRect[0], changeSubmitRect[1], changeSubmitRect[2], changeSubmitRect[3])) {
                    GuiDraw.pressArea(changeSubmitRect[0], changeSubmitRect[1], changeSubmitRect[2], changeSubmitRect[3]);
                    changeSelection = SEL_CANCEL;
                } else {
                    changeSelection = -1;
                }
            } else if (eventState == 2) {
                if (changeSelection == SEL_ACCOUNT) {
                    RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, CHANGE_ACCOUNT_KEY, MultiLangText.getText(1366, "", null), changeAccount, 0, 3, 16, 3, false);
                } else if (changeSelection == SEL_PHONE) {
                    RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, CHANGE_PHONE_KEY, MultiLangText.getText(1536, "", null), changePhone, 0, 3, 16, 3, false);
                } else if (changeSelection == SEL_CODE) {
                    RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, CHANGE_CODE_KEY, MultiLangText.getText(2847, "", null), changeCode, 0, 3, 16, 1, false);
                } else if (changeSelection == SEL_SEND) {
                    long currentTime = Screen.currentTime();
                    if (changeDeadline < currentTime) {
                        String error = null;
                        if (changeAccount.equals("")) {
                            error = MultiLangText.getText(1537, "", null);
                        } else if (changePhone.equals("")) {
                            error = MultiLangText.getText(2475, "", null);
                        }
                        if (error != null) {
                            GuiDraw.showMessage(error, 1);
                        } else {
                            RegistryStore.clearInput(CHANGE_CODE_KEY);
                            changeCode = "";
                            String email = changeAccount + "@" + GameConfig.getChannelSuffix();
                            ChannelInfo_buildVerifyRequest(2, "", email, "", GameConfig.getChannelId(), GameConfig.getGameKey(), "" + GameConfig.getVersionNum(), GameConfig.getTypeNum(), changePhone);
                            changeState = CHANGE_STEP_SENT;
                        }
                    }
                } else if (changeSelection == SEL_SUBMIT) {
                    RegistryStore.clearInput(CHANGE_ACCOUNT_KEY);
                    RegistryStore.clearInput(CHANGE_CODE_KEY);
                    return 0;
                } else if (changeSelection == SEL_CANCEL) {
                    String error = null;
                    if (changeAccount.equals("")) {
                        error = MultiLangText.getText(1537, "", null);
                    } else if (changePhone.equals("")) {
                        error = MultiLangText.getText(2475, "", null);
                    } else if (changeCode.equals("")) {
                        error = MultiLangText.getText(2845, "", null);
                    }
                    if (error != null) {
                        GuiDraw.showMessage(error, 1);
                    } else {
                        String sessionId = SessionInfo.getSession();
                        String email = changeAccount + "@" + GameConfig.getChannelSuffix();
                        String channelStr = GameConfig.getChannelId();
                        String gameKey = GameConfig.getGameKey();
                        String versionStr = "" + GameConfig.getVersionNum();
                        String clientType = GameConfig.getTypeNum();
                        ChannelInfo_buildChangeRequest(2, sessionId, changeCode, email, "", channelStr, gameKey, versionStr, clientType, changePhone);
                        changeState = CHANGE_STEP_VERIFY;
                    }
                }
                changeSelection = -1;
                RegistryStore.clearPointer();
            }
        } else if (changeState == CHANGE_STEP_SENT) {
            // Waiting for SMS send confirmation
            String reply = waitVerifyResponse();
            if (reply != null) {
                String[] parts = StringUtil.split(reply, "`");
                if (parts != null && parts.length >= 1 && parts[0].equals("1")) {
                    changeDeadline = Screen.currentTime() + 30000L;
                }
                changeState = CHANGE_STEP_IDLE;
            }
        } else if (changeState == CHANGE_STEP_VERIFY) {
            // Waiting for change confirmation from server
            String reply = waitChangeResponse();
            if (reply != null) {
                if (reply.equals("")) {
                    changeState = CHANGE_STEP_IDLE;
                } else {
                    String[] parts = StringUtil.split(reply, "`");
                    if (parts.length > 0 && parts[0].equals("1")) {
                        AccountSettings.setServerName(null);
                        RegistryStore.clearInput(CHANGE_ACCOUNT_KEY);
                        RegistryStore.clearInput(CHANGE_CODE_KEY);
                        return SCREEN_BIND;
                    }
                    changeState = CHANGE_STEP_IDLE;
                }
            }
        }
        return -1;
    }

    public static void drawChangeFlow() {
        TextRenderer.fillAlphaRect(0, 70, 0, 0, Screen.getWidth(), Screen.getHeight());
        int frameX = changeFrameRect[0];
        int frameY = changeFrameRect[1];
        int frameWidth = changeFrameRect[2];
        int frameHeight = changeFrameRect[3];
        CanvasDraw.drawImage(8505, frameX, frameY, 0);
        GuiDraw.drawFrame(5, changePanelRect[0], changePanelRect[1], changePanelRect[2], changePanelRect[3]);
        int fontHeight = TextRenderer.getFontHeight();
        String text = MultiLangText.getText(2851, "", null);

        TextRenderer.setColor(14596231);
        TextRenderer.drawString(text, frameX + (frameWidth - TextRenderer.stringWidth(text)) / 2, frameY + (changePanelRect[1] - frameY - fontHeight) / 2, 0);

        int fieldX = changeAccountRect[0];
        int fieldY = changeAccountRect[1];
        int fieldWidth = changeAccountRect[2];
        int fieldHeight = changeAccountRect[3];
        CanvasDraw.drawImage(8550, fieldX, fieldY, 0);
        text = changeAccount;
        int color = UiTheme.fontColors[0];
        if (changeAccount.equals("")) {
            text = MultiLangText.getText(1537, "", null);
            color = 3158064;
        }
        TextRenderer.setColor(color);
        TextRenderer.drawString(text, fieldX + 10, fieldY + (fieldHeight - fontHeight) / 2, 0);
        int iconWidth = CanvasDraw.getImageWidth(8655, 0);
        int iconHeight = CanvasDraw.getImageHeight(8655, 0);
        CanvasDraw.drawImage(8655, fieldX - iconWidth - 2, fieldY + (fieldHeight - iconHeight) / 2, 0);

        fieldX = changePhoneRect[0];
        fieldY = changePhoneRect[1];
        fieldWidth = changePhoneRect[2];
        fieldHeight = changePhoneRect[3];
        CanvasDraw.drawImage(8550, fieldX, fieldY, 0);
        text = changePhone;
        color = UiTheme.fontColors[0];
        if (changePhone.equals("")) {
            text = MultiLangText.getText(2844, "", null);
            color = 3158064;
        }
        TextRenderer.setColor(color);
        TextRenderer.drawString(text, fieldX + 10, fieldY + (fieldHeight - fontHeight) / 2, 0);
        iconWidth = CanvasDraw.getImageWidth(10634, 0);
        iconHeight = CanvasDraw.getImageHeight(10634, 0);
        CanvasDraw.drawImage(10634, fieldX - iconWidth - 2, fieldY + (fieldHeight - iconHeight) / 2, 0);
        fieldX = changeCodeRect[0];
        fieldY = changeCodeRect[1];
        fieldWidth = changeCodeRect[2];
        fieldHeight = changeCodeRect[3];
        CanvasDraw.drawImage(8550, fieldX, fieldY, 0);
        text = changeCode;
        color = UiTheme.fontColors[0];
        if (changeCode.equals("")) {
            text = MultiLangText.getText(2845, "", null);
            color = 3158064;
        }
        TextRenderer.setColor(color);
        TextRenderer.drawString(text, fieldX + 10, fieldY + (fieldHeight - fontHeight) / 2, 0);

        long currentTime = Screen.currentTime();
        long remaining = changeDeadline - currentTime;
        if (remaining < 0L) {
            GuiDraw.drawButton(changeSendRect[0], changeSendRect[1], changeSendRect[4], changeSendRect[2], 12075, changeSelection == SEL_SEND);
        } else {
            fieldX = changeSendRect[0];
            fieldY = changeSendRect[1];
            fieldWidth = changeSendRect[2];
            fieldHeight = changeSendRect[3];
            GuiDraw.drawButton(fieldX, fieldY, changeSendRect[4], fieldWidth, "", true);
            String countdown = remaining / 1000L + MultiLangText.getText(2846, "", null);
            TextRenderer.setColor(14596231);
            TextRenderer.drawString(countdown, fieldX + (fieldWidth - TextRenderer.stringWidth(countdown)) / 2, fieldY + (fieldHeight - fontHeight) / 2, 0);
        }
        GuiDraw.drawButton(changeCloseRect[0], changeCloseRect[1], changeCloseRect[4], changeCloseRect[2], 12076, changeSelection == SEL_SUBMIT);
        GuiDraw.drawButton(changeSubmitRect[0], changeSubmitRect[1], changeSubmitRect[4], changeSubmitRect[2], 10461, changeSelection == SEL_CANCEL);
        if (changeState == CHANGE_STEP_SENT) {
            dismissVerifyHint();
        } else if (changeState == CHANGE_STEP_VERIFY) {
            dismissChangeHint();
        }
    }

    // Returns the verification reply once handled, "" when aborted, null while pending
    private static String waitVerifyResponse() {
        String result = null;
        if (bindWaitState == BIND_PHASE_IDLE) {
            if (GuiDraw.pollDialog() >= 0) {
                result = "";
            } else if (bindReplyText != null) {
                String[] answer = StringUtil.split(bindReplyText, "`");
                if (answer[0].equals("1")) {
                    GuiDraw.showMessage(MultiLangText.getText(317, "", null), 1);
                    GuiDraw.setShowButtons(false);
                    result = bindReplyText;
                } else {
                    String errorText = MultiLangText.getText(703, "", null);
                    GuiDraw.showMessage(answer.length > 1 ? answer[1] : errorText, 1);
                    GuiDraw.setShowButtons(false);
                    bindWaitState = 1;
                }
            }
        } else if (bindWaitState == 1 && GuiDraw.pollDialog() >= 0) {
            result = "";
        }
        return result;
    }

    private static void dismissVerifyHint() {
        if (bindWaitState == 0) {
            GuiDraw.drawDialog();
        } else if (bindWaitState == 1) {
            GuiDraw.drawDialog();
        }
    }

    // Returns the confirm reply once handled, "" when aborted, null while pending
    private static String waitChangeResponse() {
        String result = null;
        if (unbindWaitState == 0) {
            if (GuiDraw.pollDialog() >= 0) {
                result = "";
            } else if (changeResponse != null) {
                String[] answer = StringUtil.split(changeResponse, "`");
                int answerCount = answer.length;
                if (answerCount > 0 && answer[0].equals("1")) {
                    if (answerCount > 1) {
                        GuiDraw.showMessage(answer[1], 1);
                        GuiDraw.setShowButtons(false);
                        unbindWaitState = 1;
                    } else {
                        GuiDraw.showMessage(MultiLangText.getText(574, "", null), 1);
                        result = changeResponse;
                    }
                } else if (answerCount > 1) {
                    GuiDraw.showMessage(answer[1], 1);
                    GuiDraw.setShowButtons(false);
                    unbindWaitState = 1;
                } else {
                    GuiDraw.showMessage(MultiLangText.getText(558, "", null), 1);
                    result = changeResponse;
                }
            }
        } else if (unbindWaitState == 1 && GuiDraw.pollDialog() >= 0) {
            result = changeResponse;
        }
        return result;
    }

    private static void dismissChangeHint() {
        if (unbindWaitState == 0) {
            GuiDraw.drawDialog();
        } else if (unbindWaitState == 1) {
            GuiDraw.drawDialog();
        }
    }

    // Send the follow-up packet and wait for its reply
    private static void sendUnbindConfirm() {
        unbindRequestTime = Screen.currentTime();
        unbindReplyTime = 0L;
        NetPacketSender.send((short) 25220, new byte[]{0});
    }
}
