/*
 * Drives the title screen through screenState: 0 shows the banner and menu buttons, 1 overlays a
 * two-choice menu on a dimmed loading tip, 2 shows the banner with a waving version string and
 * waits for any key or touch. start() must run first: it switches to full screen, loads the banner
 * image and builds the menu, leaving state 0. Each frame handleInput reads keys, pointer and
 * dialog results and changes state or hands control to GameController, while update draws the
 * current state.
 */
package valneRen.game;

import scriptAPI.device.RegistryStore;
import valneRen.GameController;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;

public class StartScreen {

    static boolean ready;
    static boolean visible;

    static final short TEXT_ID_TITLE = 1729;
    static final short TEXT_ID_START = 1723;
    static final short TEXT_ID_OPTION = 1724;
    /**
     * Last menu choice after the +100 shift applied in handleMenuResult.
     */
    static int menuResult;
    private static final int MENU_NONE = 0;

    private static final int MENU_START = 1;

    private static final byte MENU_OPTION = 2;

    private static final short textIdHeader = 1844;
    private static final short textIdTitle = 1850;
    private static final short textIdSub = 1846;
    private static final short textIdFooter = 1851;
    private static final short textIdHint = 1847;
    private static final short textIdNote = 1852;
    private static final short textIdMore = 1848;

    /**
     * Set by buildMenu (0), openLoading (1), enterGameState (2) and handleMenuResult (back to 0).
     */
    static int screenState = 0;
    /**
     * Width and font height are read once at class load, while drawBanner and update also call
     * getWidth and getHeight live.
     */
    public static final int screenWidth = scriptAPI.device.Screen.getWidth();
    public static final int screenHeight = scriptAPI.device.Screen.getHeight();
    public static final int lineHeight = scriptAPI.device.TextRenderer.getFontHeight();
    /**
     * (byte)255 is -1, so the first increment in update makes it 0 and the first drawn frame
     * raises character 0.
     */
    static byte animFrame = (byte) 255;

    static String bannerText = "";


    static String panelId = "";
    /**
     * Fetched once when the class loads and drawn by drawLoading.
     */
    private static String loadingText = valneRen.data.MultiLangText.getText(1953, "", (String[][]) null);
    public static void setVisible(boolean flag) {
        visible = flag;
    }

    public static boolean getVisible() {
        return visible;
    }

    /**
     * Order matters: the banner image must be loaded before anything draws it, and buildMenu
     * leaves screenState at 0.
     */
    public static void start() {
        Screen.setFullScreen(true);
        layoutBanner();
        buildMenu();
    }

    public static void enterGameState() {
        screenState = 2;
    }

    // picks the banner image for the platform, channel and screen size
    public static void layoutBanner() {
        // Branches are tested in order and the first match wins. Platform flags 2 and 3 decide by
        // width alone, then channel and mother id checks, and only then the screen size.
        if (scriptAPI.device.DeviceInfo.getDefaultFlag() == 2) {
            if (scriptAPI.device.Screen.getWidth() > 480)
                bannerText = "";
            else
                bannerText = "";
            scriptAPI.device.TextRenderer.loadImage(bannerText);
        } else if (scriptAPI.device.DeviceInfo.getDefaultFlag() == 3) {
            int width = scriptAPI.device.Screen.getWidth();
            // With flag 3, a width of 720 fails the first test and takes the <= 800 branch.
            if (width <= 480) {
                bannerText = "";
            }else if (width <= 800) {
                bannerText = "";
            }else if (width <= 960) {
                bannerText = "";
            }else{
                bannerText = "";
            }
            scriptAPI.device.TextRenderer.loadImage(bannerText);
        } else if (!GameConfig.getMotherId().equals("") && !GameConfig.getMotherId().equals("")
                || GameConfig.getChannelId().equals("")
                || GameConfig.getChannelId().equals("") && (!GameConfig.getChannelId().equals("") || !GameConfig.getOs().equals(""))
                ) {
            bannerText = "";
            scriptAPI.device.TextRenderer.loadImage(bannerText);
        } else {
            // Exact resolutions are checked before ranges, so 480x320 takes this branch even
            // though the later height 240–320 range would also match it.
            if (scriptAPI.device.Screen.getHeight() == 320 && scriptAPI.device.Screen.getWidth() == 480) {
                bannerText = "";
            } else if (scriptAPI.device.Screen.getHeight() == 360 && scriptAPI.device.Screen.getWidth() == 640) {
                bannerText = "";
            } else if (scriptAPI.device.Screen.getHeight() == 320 && scriptAPI.device.Screen.getWidth() == 240) {
                bannerText = "";
            } else if (scriptAPI.device.Screen.getHeight() == 240 && scriptAPI.device.Screen.getWidth() == 320) {
                bannerText = "";
            } else if (scriptAPI.device.Screen.getHeight() == 480 && (scriptAPI.device.Screen.getWidth() == 800 || scriptAPI.device.Screen.getWidth() == 854)) {
                bannerText = "";
            } else if (scriptAPI.device.Screen.getHeight() == 600 && scriptAPI.device.Screen.getWidth() == 800) {
                if (GameConfig.getMotherId().equals("")) {
                    bannerText = "";
                } else {
                    bannerText = "";
                }
            } else if (scriptAPI.device.Screen.getHeight() == 768 && scriptAPI.device.Screen.getWidth() == 1024) {
                if (GameConfig.getMotherId().equals("")) {
                    bannerText = "";
                } else {
                    bannerText = "";
                }
            } else if (scriptAPI.device.Screen.getHeight() <= 320 && scriptAPI.device.Screen.getWidth() <= 240) {
                bannerText = "";
            } else if (scriptAPI.device.Screen.getHeight() >= 240 && scriptAPI.device.Screen.getHeight() <= 320 && scriptAPI.device.Screen.getWidth() <= 480) {
                bannerText = "";
            } else if (scriptAPI.device.Screen.getHeight() >= 320 && scriptAPI.device.Screen.getHeight() <= 360 && scriptAPI.device.Screen.getWidth() <= 640) {
                bannerText = "";
            } else if (scriptAPI.device.Screen.getHeight() >= 360 && scriptAPI.device.Screen.getHeight() <= 480
                    && (scriptAPI.device.Screen.getWidth() <= 800 || scriptAPI.device.Screen.getWidth() <= 854)) {
                bannerText = "";
            } else if (scriptAPI.device.Screen.getHeight() >= 480 && scriptAPI.device.Screen.getHeight() <= 600
                    && (scriptAPI.device.Screen.getWidth() <= 800 || scriptAPI.device.Screen.getWidth() <= 854)) {
                if (GameConfig.getMotherId().equals("")) {
                    bannerText = "";
                } else {
                    bannerText = "";
                }
            } else if (scriptAPI.device.Screen.getHeight() >= 600) {
                if (GameConfig.getMotherId().equals("")) {
                    bannerText = "";
                } else {
                    bannerText = "";
                }

            } else if (GameConfig.getMotherId().equals("")) {
                if (scriptAPI.device.Screen.getHeight() <= 480) {
                    bannerText = "";
                } else {
                    bannerText = "";
                }

            } else {
                bannerText = "";
            }
            // The image is loaded once here; drawBanner only draws it.
            scriptAPI.device.TextRenderer.loadImage(bannerText);

        }
    }

    public static void drawBanner() {
        // Centres the image: a 400-wide image on a 480-wide screen goes at x = (480 - 400) / 2 =
        // 40, with the vertical position from the live screen height.
        scriptAPI.device.TextRenderer.drawImage(
                bannerText,
                (screenWidth - scriptAPI.device.TextRenderer.getImageWidth(bannerText)) / 2,
                (scriptAPI.device.Screen.getHeight() - scriptAPI.device
                        .TextRenderer.getImageHeight(bannerText)) / 2, 0, 0);
    }

    public static void handleInput() {


        // While a dialog shows, input goes only to it and the screen state handlers are skipped;
        // setWaiting(false) runs once the poll is non-negative.
        if (GuiDraw.dialogShowing) {
            if (GuiDraw.pollDialog() >= 0)
                GuiDraw.setWaiting(false);
        } else if (screenState == 0)
            handleMenuInput();
        else if (screenState == 1)
            handleMenuResult();
        else if (screenState == 2) {
            // any key or a touch on the screen leaves the title screen
            if (RegistryStore.isKeyPressed(131072) || RegistryStore.isKeyPressed(262144)
                    || RegistryStore.isKeyPressed(8192)
                    || RegistryStore.isKeyPressed(16)
                    || RegistryStore.isKeyPressed(32) || RegistryStore.isKeyPressed(64)
                    || RegistryStore.isKeyPressed(128) || RegistryStore.isKeyPressed(256)
                    || RegistryStore.isKeyPressed(512)
                    || RegistryStore.isKeyPressed(1024)
                    || RegistryStore.isKeyPressed(2048) || RegistryStore.isKeyPressed(4096)
                    || RegistryStore.isKeyPressed(4096)
                    || RegistryStore.isKeyPressed(65536)
                    || RegistryStore.isKeyPressed(32768) || RegistryStore.isKeyPressed(16384)
                    || RegistryStore.isPointerIn(1, 0, 0, scriptAPI.device.Screen.getWidth(),
                    scriptAPI.device.Screen.getHeight())) {
                // Leaving the title: the canvas is reset and sprite set 1 loaded before the
                // controller moves to state 64.
                scriptAPI.device.CanvasDraw.reset();
                SpriteRes.load(1);
                GameController.setState(64);
            }

        }


    }

    public static void update() {
        if (screenState == 2) {
            drawBanner();
            // animFrame wraps at length * 3, so each character stays raised for three frames. For
            // a 5-character string frames run 0–14 and index 0–4; reaching 15 resets to 0.
            animFrame++;
            String gameVersion = valneRen.data.MultiLangText.getText(1641, "", (String[][])null);
            String gameText = valneRen.data.MultiLangText.getText(2043, "", (String[][])null);
            int len = gameVersion.length();
            if (animFrame == len * 3) {
                animFrame = 0;
            }
            // the character at index is drawn raised by 5 pixels
            int index = animFrame / 3;
            String preText = gameVersion.substring(0, index);
            String midText = gameVersion.substring(index, index + 1);
            String postText = gameVersion.substring(index + 1);
            // baseX centres the whole string and baseY puts it two font heights above the bottom
            // edge.
            int baseX = (scriptAPI.device.Screen.getWidth() - scriptAPI.device.TextRenderer.stringWidth(gameVersion)) / 2;
            int baseY = scriptAPI.device.Screen.getHeight() - scriptAPI.device.TextRenderer.getFontHeight() * 2;
            int stepPixel = scriptAPI.device.TextRenderer.stringWidth(gameText);
            GuiDraw.drawText(preText == null ? "" : preText, baseX, baseY, 0,
                    Screen.colors[0], 0);
            // The raised and trailing pieces are placed at index and index + 1 times the width of
            // text 2043, not measured from the preceding piece.
            GuiDraw.drawText(midText == null ? "" : midText, baseX + index
                    * stepPixel, baseY - 5, 0, Screen.colors[0], 0);
            GuiDraw.drawText(postText == null ? "" : postText, baseX
                    + (index + 1) * stepPixel, baseY, 0,
                    Screen.colors[0], 0);
        } else {
            // The banner and buttons are drawn first, then the state 1 overlay, then a dimmed
            // dialog on top. The version number is always drawn last, right-aligned 4 px from the
            // edge.
            openMenuPanel();

            if (screenState == 1) {
                drawLoading();
            }
            if (GuiDraw.dialogShowing) {
                scriptAPI.device.TextRenderer.fillAlphaRect(Screen.colors[2], 50, 0, 0,
                        scriptAPI.device.Screen.getWidth(),
                        scriptAPI.device.Screen.getHeight());
                GuiDraw.drawDialog();
            }
            GuiDraw.drawText(GameConfig.getVersionNum(), screenWidth - 4 - scriptAPI.device.TextRenderer.stringWidth(GameConfig.getVersionNum()), 1, Screen.colors[0], 0, 0);
        }
    }

    private static void buildMenu() {
        screenState = 0;
        short[] itemKeys = {};
        short[] itemSizes = {};
        final String[] itemStrings = new String[] { "", "",
                "" };
        ButtonGroup.create(panelId, true);
        int width = screenWidth / 2;
        int height = GuiDraw.getButtonHeight(1);
        int x = (screenWidth - width) / 2;
        // Stacks the buttons so the last ends at the bottom. With height 600, three buttons of
        // height 40 and 10 px gaps, y = 600 - 150 = 450, giving rows at 450, 500 and 550, each
        // half the screen wide and centred.
        int y = (scriptAPI.device.Screen.getHeight() - (itemKeys.length * (height + 10)));
        ButtonGroup.getButtonCount(panelId);
        for (int i = 0; i < itemKeys.length; i++) {
            ButtonBuilder.createButton(itemStrings[i], 1, itemKeys[i], itemSizes[i],
                    itemStrings[i], width);
            ButtonGroup.addButton(panelId, itemStrings[i],
                    x, y + (height + 10) * i);
        }
        // Selection starts on index 1.
        ButtonGroup.setSelected(panelId, 1);
    }

    private static void handleMenuInput() {
        // Key 262144 opens the choice menu, and input is cleared so the same press is not read
        // again.
        if (RegistryStore.isKeyPressed(262144)) {
            openLoading();
            RegistryStore.clearInput();
        }
        if (!ButtonGroup.pollEvent(panelId, 3).endsWith("")) {
            return;
        }
        // The selected index picks the next step: 0 login, 1 state 4 with ChallengeService.init, 2
        // the same plus startQuick; each calls create on the panel before switching.
        byte index = ButtonGroup.getSelected(panelId);
        if (index == 0) {
            ButtonGroup.create(panelId, true);
            GameController.setState(GameController.STATE_MENU_LOGIN);
            LoginScreen.enterLoginScreen();
        } else if (index == 1) {
            ButtonGroup.create(panelId, true);
            GameController.setState(4);
            ChallengeService.init();
        } else if (index == 2) {
            ButtonGroup.create(panelId, true);
            GameController.setState(4);
            ChallengeService.init();
            ChallengeService.startQuick();
        }
    }

    private static void openMenuPanel() {
        drawBanner();
        ButtonGroup.draw(panelId, true, true);


    }


    /**
     * Switches to state 1 and shows a 200-wide, 120-high menu centred horizontally 50 from the
     * top. Its two labels are built with the width of image TEXT_ID_TITLE plus 40.
     */
    private static void openLoading() {
        screenState = 1;
        short x = (short) ((scriptAPI.device.Screen.getWidth() - 200) / 2);
        String[] menuText = new String[] { "", "" };
        int width = scriptAPI.device.CanvasDraw.getImageWidth(TEXT_ID_TITLE, 0) + 40;
        ButtonBuilder.createButton(menuText[0], 0, TEXT_ID_TITLE,
                TEXT_ID_TITLE, null, width);
        ButtonBuilder.createButton(menuText[1], 0, TEXT_ID_START,
                TEXT_ID_OPTION, null, width);
        GuiDraw.showMenu(x, 50, 200, 120,
                menuText, 0, 0, 0);
    }

    private static void handleMenuResult() {
        menuResult = GuiDraw.getMenuResult();
        // Choices come back negative and adding 100 maps them: -100 becomes 0, which goes to
        // STATE_START and quits input, and -99 becomes 1, which returns to the menu. Other
        // negative results are ignored and state stays 1.
        if (menuResult < 0) {
            menuResult += 100;

            if (menuResult == 0) {
                GameController.setState(GameController.STATE_START);
                InputState.quit();
            } else if (menuResult == 1) {
                screenState = 0;
            }
        }
    }

    private static void drawLoading() {
        // Dims the whole screen at alpha 50 before the loading tip is drawn over it.
        scriptAPI.device.TextRenderer.fillAlphaRect(Screen.colors[2], 50, 0, 0,
                scriptAPI.device.Screen.getWidth(), scriptAPI.device.Screen.getHeight());
        GuiDraw.drawTip(loadingText, 0, 0, 0);
    }
    

}
