package valneRen.game;

import valneRen.data.MultiLangText;
import valneRen.game.comUI.combo;

public class LoginScreen
{
    static final byte MAX_ITEMS = (byte)15;
    public static byte screenState;
    static boolean autoLogin;
    static int gapHeight = 0;

    static final byte DEFAULT_MODE = 1;
    static final byte MODE_A = 2;
    static final byte MODE_B = 3;
    static byte mode;
    static final byte BUTTON_ROW_COUNT = 4;

    static final byte STATE_READY = 5;
    static final byte STATE_NETWORK_WAIT = 6;
    static final byte STATE_SERVER_SELECT = 7;
    static int[] panelRect;
    public static String agreementUrl;
    public static String agreementId;
    public static String agreementToken;
    public static int agreementVersion;
    public static short cloudOffsetA;
    public static short cloudOffsetB;
    public static short[] horizonPos;
    private static int phase;
    private static String infoText;
    private static int[] acnoiceBounds;
    private static int[] agreeRect;
    private static int[] cancelRect;
    private static int[] confirmRect;
    private static boolean agreed;
    private static int selectedOption;
    private static int loadState;
    private static long loginStartTime;


    static int panelWidth = 360;

    /**
     * panelX and panelY are worked out once from the screen size when the class loads. They do not
     * follow later changes to the screen size.
     */
    static int panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;

    static int panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;


    static String infoPanelKey = "infopanelbegin";

    public static String accountPassword = "";

    static boolean paused = false;

    static boolean autoLogin3 = false;

    static String ROLE_LIST_KEY = "comlistcreaterole";

    static short[] emptyIconIds = { 7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847 };

    private static int listSelectedIndex = -1;


    public static final String[] cloudBackgrounds = { "bak_yun0", "bak_yun1" };

    public static final short[] cloudIds = { 5524, 7579, 7578 };

    public static final short[] cloudFrameIds = { 5523, 7581, 7580 };

    public static final String[] soldierBakNames = { "Bak_soldier1", "Bak_soldier2", "Bak_soldier3", "Bak_soldier4", "Bak_soldier5", "Bak_soldier6", "Bak_soldier7", "Bak_soldier8" };

    public static String horseBak1 = "Bak_horse1";
    public static String horseBak2 = "Bak_horse2";

    public static final String[] fireBakNames = { "Bak_fire1", "Bak_fire2", "Bak_fire3", "Bak_fire4", "Bak_fire5", "Bak_fire6" };
    public static String[] fireballBakNames = new String[] { "Bak_fireball1", "Bak_fireball2" };

    public static boolean animating = false;

    static int bakFrameId = 10266;

    /**
     * Layers are painted back to front: background fill, far clouds, scenery animations, near
     * clouds, filler strips, then the fire layers, which sit above everything. Reordering these
     * calls changes what covers what.
     */
    static void drawScene() {
        scriptAPI.device.TextRenderer.setColor(GameScreen.bgColors[0]);
        scriptAPI.device.TextRenderer.fillRect(0, 0, GameScreen.width, GameScreen.height);
        drawRow(cloudOffsetA, horizonPos[0], cloudFrameIds);
        scriptAPI.device.CanvasDraw.drawAnimation(cloudBackgrounds[0], 0);
        scriptAPI.device.CanvasDraw.drawAnimation(cloudBackgrounds[1], 0);
        scriptAPI.device.CanvasDraw.drawAnimation(fireBakNames[4], 0);
        scriptAPI.device.CanvasDraw.drawAnimation(fireBakNames[5], 0);
        for (int i = 0; i < fireballBakNames.length; i++) {
            scriptAPI.device.CanvasDraw.drawAnimation(fireballBakNames[i], 0);
        }
        scriptAPI.device.CanvasDraw.drawAnimation(horseBak1, 0);
        scriptAPI.device.CanvasDraw.drawAnimation(horseBak2, 0);
        for (int i = 0; i < soldierBakNames.length; i++) {
            scriptAPI.device.CanvasDraw.drawAnimation(soldierBakNames[i], 0);
        }
        drawRow(cloudOffsetB, horizonPos[1] - scriptAPI.device.CanvasDraw.getImageHeight(5524, 0), cloudIds);
        // fill the area above and below the scene with a tiled strip
        if (horizonPos[0] > 0) {
            for (int i = 0; i < GameScreen.width; i += scriptAPI.device.CanvasDraw.getImageWidth(2975, 0)) {
                scriptAPI.device.CanvasDraw.drawImage(2975, i, horizonPos[0] - scriptAPI.device.CanvasDraw.getImageHeight(2975, 0), 1);
            }
        }
        if (horizonPos[1] < GameScreen.height) {
            for (int i = 0; i < GameScreen.width; i += scriptAPI.device.CanvasDraw.getImageWidth(2975, 0)) {
                scriptAPI.device.CanvasDraw.drawImage(2975, i, horizonPos[1], 0);
            }
        }
        scriptAPI.device.CanvasDraw.drawAnimation(fireBakNames[0], 0);
        scriptAPI.device.CanvasDraw.drawAnimation(fireBakNames[1], 0);
        scriptAPI.device.CanvasDraw.drawAnimation(fireBakNames[2], 0);
        scriptAPI.device.CanvasDraw.drawAnimation(fireBakNames[3], 0);
        // The version string is drawn 50 pixels in from the right edge and 5 pixels from the top,
        // except on the FCM channel.
        if (!PlatformInfo.getChannel().equals("FCM")) {
            String str = PlatformInfo.getVersion();
            scriptAPI.device.TextRenderer.setFont(0, GameScreen.font);
            scriptAPI.device.TextRenderer.setColor(12829635);
            scriptAPI.device.TextRenderer.drawString(str, GameScreen.width - scriptAPI.device.TextRenderer.stringWidth(str) - 50, 5, 0);
        }
        if (!isRestrictedRegion() && 
                !PlatformInfo.getLanguage().startsWith("FanTi") && 
                !PlatformInfo.getChannel().startsWith("foreign") && 
                !PlatformInfo.getChannel().startsWith("windowsPhone")) {
            // The two notice lines are drawn only in screen state 1. They sit two text lines plus
            // 20 pixels above the bottom edge, and on msdk channels a further 100 pixels higher.
            if (screenState == 1) {
                scriptAPI.device.TextRenderer.setFont(0, GameScreen.font);
                scriptAPI.device.TextRenderer.setColor(16761125);
                int y = scriptAPI.device.Screen.getHeight() - (scriptAPI.device.TextRenderer.getFontHeight() + 2) * 2 - 20;
                if (PlatformInfo.getChannel().startsWith("msdk")) {
                    y = scriptAPI.device.Screen.getHeight() - 100 - (scriptAPI.device.TextRenderer.getFontHeight() + 2) * 2 - 5;
                }
                int textWidth = scriptAPI.device.TextRenderer.stringWidth("抵制不良游戏 拒绝盗版游戏 注意自我保护 谨防受骗上当");
                int x = (scriptAPI.device.Screen.getWidth() - textWidth) / 2;
                scriptAPI.device.TextRenderer.drawString("抵制不良游戏 拒绝盗版游戏 注意自我保护 谨防受骗上当", x, y, 0);
                scriptAPI.device.TextRenderer.drawString("适度游戏益脑 沉迷游戏伤身 合理安排时间 享受健康生活", x, y + scriptAPI.device.TextRenderer.getFontHeight() + 2, 0);
                scriptAPI.device.TextRenderer.resetFont();
            }
        }
    }

    public static int hitTestCloseButton() {
        int result = 0;
        int b = 0;
        int l = 0;
        int r = 0;
        int t = 0;
        // extra touch margin around the button except on device type 3
        if (scriptAPI.device.DeviceInfo.getDefaultFlag() == 3 || scriptAPI.device.DeviceInfo.getDefaultFlag() == 3) {
            b = 0;
            t = 0;
            r = 0;
            l = 0;
        } else {
            b = 8;
            t = 40;
            r = 40;
            l = 40;
        }
        // Hit priority is pressed, then held, then released, so a frame counting as both pressed
        // and held reports 0. Results are 0 pressed, 1 held, 2 released and -1 for no touch on the
        // button. The rectangle is the close image at the panel's top-right corner, grown by the
        // margins. With an image of width W and height H, the usual margins give x = panelX +
        // panelWidth - W - 40, y = panelY - 40, width W + 80 and height H + 48.
        if (valneRen.gameHD.Painter.isPressedIn(panelX + panelWidth - scriptAPI.device.CanvasDraw.getImageWidth(bakFrameId, 0) - l, panelY - t, scriptAPI.device.CanvasDraw.getImageWidth(bakFrameId, 0) + l + r, scriptAPI.device.CanvasDraw.getImageHeight(bakFrameId, 0) + t + b)) {
            result = 0;
        } else if (valneRen.gameHD.Painter.isHeldIn(panelX + panelWidth - scriptAPI.device.CanvasDraw.getImageWidth(bakFrameId, 0) - l, panelY - t, scriptAPI.device.CanvasDraw.getImageWidth(bakFrameId, 0) + l + r, scriptAPI.device.CanvasDraw.getImageHeight(bakFrameId, 0) + t + b)) {
            result = 1;
        } else if (valneRen.gameHD.Painter.isReleasedIn(panelX + panelWidth - scriptAPI.device.CanvasDraw.getImageWidth(bakFrameId, 0) - l, panelY - t, r + (l + scriptAPI.device.CanvasDraw.getImageWidth(bakFrameId, 0)), b + (scriptAPI.device.CanvasDraw.getImageHeight(bakFrameId, 0) + t))) {
            result = 2;
        } else {
            result = -1;
        }

        return result;
    }

    /**
     * animating is cleared before the images and animations are released, so anything checking the
     * flag stops using them.
     */
    public static void releaseImages2() {
        animating = false;
        scriptAPI.device.CanvasDraw.releaseImage(2975);
        scriptAPI.device.CanvasDraw.releaseImage(5524);
        scriptAPI.device.CanvasDraw.releaseImage(5523);
        for (int i = 0; i < fireBakNames.length; i++) {
            scriptAPI.device.CanvasDraw.releaseAnimation(fireBakNames[i], true);
        }
        for (int i = 0; i < soldierBakNames.length; i++) {
            scriptAPI.device.CanvasDraw.releaseAnimation(soldierBakNames[i], true);
        }
        for (int i = 0; i < fireballBakNames.length; i++) {
            scriptAPI.device.CanvasDraw.releaseAnimation(fireballBakNames[i], true);
        }
        scriptAPI.device.CanvasDraw.releaseAnimation(horseBak2, true);
        scriptAPI.device.CanvasDraw.releaseAnimation(horseBak1, true);
    }

    /**
     * Every check is a prefix match, so any channel id that starts with one of these codes counts
     * as well.
     */
    public static boolean isRestrictedRegion() {
        return PlatformInfo.getChannelId().startsWith("020001")
                || PlatformInfo.getChannelId().startsWith("020015")
                || PlatformInfo.getChannelId().startsWith("020016")
                || PlatformInfo.getChannelId().startsWith("020017")
                || PlatformInfo.getChannelId().startsWith("020023")
                || PlatformInfo.getLanguage().startsWith("YueNan")
                || PlatformInfo.getChannel().startsWith("YueNan");
    }

    /**
     * If getUpdateState is 1, login starts and the agreement is fetched first (phase 0). Otherwise
     * the locally built agreement text is shown at once (phase 1).
     */
    private static void beginPhase() {
        if (getUpdateState() == 1) {
            beginLogin(true);
            phase = 0;
        } else {
            initVisitorInfo(InputState.getAgreementText(new String[][] { { "游戏名", ChallengeService.gameName } }));
            phase = 1;
        }
    }

    /**
     * Returns 0 or 1 once the phase sequence has ended and -1 while it is still running. In phase
     * 1, 1 means the user accepted and 0 means they cancelled.
     */
    private static int updatePhase() {
        int result = 0;
        if (phase == 0) {
            int intResult = updateAgreementFetch();
            if (intResult == 0) {
                result = 0;
            } else {
                // On a successful fetch the phase switches to showing the agreement, but this
                // frame still reports -1. The first frame of phase 1 is therefore always an update
                // with no result yet.
                if (intResult == 1) {
                    initVisitorInfo(InputState.getAgreementText(new String[][] { { "游戏名", ChallengeService.gameName } }));
                    phase = 1;
                }

                result = -1;
            }
        } else if (phase == 1) {
            int intResult = updateAgreement();
            if (intResult == 0) {
                result = 0;
            } else if (intResult == 1) {
                result = 1;
            } else {
                result = -1;
            }
        } else {
            result = -1;
        }

        return result;
    }

    private static void renderPhase() {
        if (phase == 0) {
            runPhase();
        } else if (phase == 1) {
            drawAgreement();
        }
    }

    /**
     * Touch state 0 only records which control is under the pointer, and state 2 acts on that
     * recorded choice. Acting on release means dragging off a control between the two states keeps
     * the earlier selection. Returns 1 on accept, 0 on cancel and -1 otherwise.
     */
    private static int updateAgreement() {
        boolean falseFlag = false;
        int successCode = 1;
        int state = GuiDraw.getTouchState();
        if (state == 0) {
            if (scriptAPI.device.RegistryStore.isPointerInRect(1, agreeRect[0], agreeRect[1], agreeRect[2], agreeRect[3])) {
                GuiDraw.setPressedRect(agreeRect[0], agreeRect[1], agreeRect[2], agreeRect[3]);
                selectedOption = 0;
            } else if (scriptAPI.device.RegistryStore.isPointerInRect(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3])) {
                GuiDraw.setPressedRect(cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3]);
                selectedOption = 1;
            } else if (scriptAPI.device.RegistryStore.isPointerInRect(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
                GuiDraw.setPressedRect(confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3]);
                selectedOption = 2;
            } else {
                selectedOption = -1;
                // A touch outside all three controls is passed to the scrolling text box so the
                // agreement can be scrolled.
                combo.handleInput("visitorInfo", 3);
            }
        } else if (state == 2) {
            if (selectedOption == 0) {
                // Accept works only after the confirm toggle is on. Otherwise a tip is shown and
                // the screen stays.
                if (agreed) {
                    // The acceptance is stored with the current agreement version, which lets
                    // updateAgreementFetch skip the fetch later.
                    InputState.saveAgreement(InputState.getAgreementKey(), InputState.getAgreementVersion(), true);
                    // Clearing the pointer stops the same release from being handled again on the
                    // next frame.
                    scriptAPI.device.RegistryStore.clearPointer();
                    return successCode;
                } else {
                    GuiDraw.showTip(MultiLangText.getText(1625, "di_提示未同条款", (String[][]) null), 1);
                    scriptAPI.device.RegistryStore.clearPointer();
                }
            } else {
                if (selectedOption == 1) {
                    scriptAPI.device.RegistryStore.clearPointer();
                    return 0;
                }
                // Releasing on the confirm control flips the agreed flag; each release toggles it
                // once.
                if (selectedOption == 2) {
                    if (!agreed) {
                        agreed = true;
                    } else {
                        agreed = falseFlag;
                    }
                }
            }
        }
        return -1;
    }

    private static void drawAgreement() {
        scriptAPI.device.CanvasDraw.drawImage(10406, acnoiceBounds[0], acnoiceBounds[1], 0);
        scriptAPI.device.CanvasDraw.drawImage(10556, acnoiceBounds[0] + (acnoiceBounds[2] - scriptAPI.device.CanvasDraw.getImageWidth(10467, 0)) / 2, acnoiceBounds[1] + 10, 0);
        short[] infoBounds = combo.getBounds("visitorInfo");
        short x = infoBounds[0];
        short y = infoBounds[1];
        short w = infoBounds[2];
        short h = infoBounds[3];
        short lineHeight = infoBounds[5];
        // The frame is padded 5 pixels on each side and is wide enough for the text plus a 20
        // pixel scroll bar column.
        GuiDraw.drawFrame(5, x - 5, y - 5, w + 20 + 10, h + 10);
        // When no scroll bar is drawn, the text gets the bar's 20 pixels of extra width.
        int textWidth = w + (combo.drawScrollBar("visitorInfo", x + w, y + 5, h - 10) ? 0 : 20);
        if (infoText != null && !infoText.equals("")) {
            scriptAPI.device.TextRenderer.setColor(14403488);
            scriptAPI.device.TextRenderer.drawClippedString(infoText, x, y - lineHeight, x, y, textWidth, h);
        }
        GuiDraw.drawButton(agreeRect[0], agreeRect[1], agreeRect[4], agreeRect[2], 10461, selectedOption == 0 ? true : false);
        int cancelIcon = cancelRect[4];
        if (selectedOption == 1) {
            cancelIcon = cancelRect[5];
        }
        scriptAPI.device.CanvasDraw.drawImage(cancelIcon, cancelRect[0], cancelRect[1], 0);
        scriptAPI.device.CanvasDraw.drawImage(confirmRect[4], confirmRect[0], confirmRect[1], 0);
        // The tick is drawn 5 pixels above the box only while agreed is true.
        if (agreed) {
            scriptAPI.device.CanvasDraw.drawImage(confirmRect[5], confirmRect[0], confirmRect[1] - 5, 0);
        }
        String label = MultiLangText.getText(1376, "di_同意", (String[][]) null)
                + MultiLangText.getText(1374, "di_用户协议", (String[][]) null);
        scriptAPI.device.TextRenderer.setColor(16744272);
        // The label is right-aligned to the confirm rectangle and centred vertically in it.
        scriptAPI.device.TextRenderer.drawString(label, confirmRect[0] + confirmRect[2] - scriptAPI.device.TextRenderer.stringWidth(label), confirmRect[1] + (confirmRect[3] - scriptAPI.device.TextRenderer.getFontHeight()) / 2, 0);
    }

    /**
     * Returns 0 when the agreement step is finished or should be skipped, 1 when newer agreement
     * text is ready to show, and -1 to keep waiting. loadState 0 decides what to do and loadState
     * 1 polls the fetch started by startSession.
     */
    private static int updateAgreementFetch() {
        if (loadState == 0) {
            // Nothing starts while a wait indicator is active; the step reports 0 instead.
            if (GuiDraw.getWaitState() >= 0) {
                return 0;
            }

            if (agreementUrl != null) {
                // If the stored agreement version is already at least the offered one, the fetch
                // is skipped and 1 is returned at once.
                if (InputState.getAgreementVersion() >= agreementVersion) {
                    return 1;
                }

                startSession(agreementUrl,
                        agreementId,
                        agreementToken,
                        agreementVersion,
                        autoLogin);
                // Switching to loadState 1 makes later frames poll fetchUserAgreement instead of
                // starting another session.
                loadState = 1;
            } else {
                String content = MultiLangText.getText(2879, "di_获取用户协议失败提示", (String[][]) null);

                // give up after 20 seconds without agreement data
                if (scriptAPI.device.Screen.currentTimeMillis() - loginStartTime < 20000) {
                    // Within the 20 second window this keeps returning -1 unless listSelectedIndex
                    // is 0. In that case the index is reset to -1 and the step ends with 0 early.
                    if (listSelectedIndex != 0) {
                        return -1;
                    }

                    listSelectedIndex = -1;
                }

                // The failure tip is shown only when autoLogin is set. The step still returns 0
                // either way.
                if (autoLogin) {
                    GuiDraw.showTip(content, 1);
                }

                return 0;
            }
        } else if (loadState == 1) {
            int result = fetchUserAgreement();
            if (result == 0) {
                return 0;
            }

            // Any fetch result other than 0 or 1 falls through to -1 and the fetch is polled again
            // next frame.
            if (result == 1) {
                return 1;
            }
        }

        return -1;
    }

    /**
     * Each image is drawn once at the origin and each text lookup's result is thrown away. Only
     * the side effects of these calls matter. The repeated ids are simply requested again.
     */
    public static void resetUiTexts() {
        short[] setids = { 8504, 8658, 8649, 8550, 4398, 4412, 4410, 6077, 6079, 8493, 8500, 8499, 6077, 6079, 6078, 8548, 8549, 8546, 8547, 8228, 8531, 8659, 8529, 8535, 8513, 8514, 8656, 8651, 8528, 4468, 8533, 8534, 8551, 8552, 8502, 8501, 8498, 8496, 8494, 1863, 1864, 8504, 1044, 1047, 1045, 1043, 1046, 1072, 1074, 1076, 1075, 1073, 1059, 1060, 1061, 1058, 1064, 1065, 1062, 1063, 8511, 10251, 10250, 8090, 8091, 8092, 8093, 8540, 8541, 8536, 8537, 1018, 1019, 7997, 8510, 8509, 4, 1876, 40, 7792, 8544, 8545, 1964, 1019, 1019, 10406, 10288, 10352, 10465, 10464, 10289, 10254, 10255, 7966, 10266 };
        for (int i = 0; i < setids.length; i++) {
            scriptAPI.device.CanvasDraw.drawImage(setids[i], 0, 0, 0);
        }

        MultiLangText.getText(1581, "di_请设角色", (String[][]) null);

        MultiLangText.getText(221, "di_男", (String[][]) null);

        MultiLangText.getText(1603, "di_角色名", (String[][]) null);

        MultiLangText.getText(1604, "di_君主名", (String[][]) null);

        MultiLangText.getText(2138, "di_您好", (String[][]) null);

        MultiLangText.getText(1579, "re_密保资料", new String[][] { { "君主名", "" }, { "密码", accountPassword } });

        MultiLangText.getText(1581, "di_请设角色", (String[][]) null);

        MultiLangText.getText(1582, "di_君", (String[][]) null);

        MultiLangText.getText(1583, "di_主", (String[][]) null);

        MultiLangText.getText(1584, "di_名", (String[][]) null);

        MultiLangText.getText(1585, "di_等", (String[][]) null);

        MultiLangText.getText(1586, "di_级", (String[][]) null);

        MultiLangText.getText(1589, "di_国", (String[][]) null);

        MultiLangText.getText(1590, "di_家", (String[][]) null);

        MultiLangText.getText(1587, "di_区", (String[][]) null);

        MultiLangText.getText(1588, "di_服", (String[][]) null);

        MultiLangText.getText(1586, "di_级", (String[][]) null);

        MultiLangText.getText(2043, "di_标题无", (String[][]) null);

        MultiLangText.getText(2043, "di_标题无", (String[][]) null);

        MultiLangText.getText(1591, "di_上次登录", (String[][]) null);

        MultiLangText.getText(1592, "di_活动公告", (String[][]) null);

        MultiLangText.getText(53, "di_联网数据请求", (String[][]) null);

        MultiLangText.getText(1958, "di_国汉", (String[][]) null);
    }

    public static void setMode2(byte newMode) {
        mode = newMode;
    }
}
