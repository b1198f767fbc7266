package valneRen.game;

import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.GameController;
import valneRen.data.MultiLangText;

/**
 * Animation demo screen — shows the demo caption text.
 */
public class AnimationDemoScreen {

    /**
     * Animation demo init (no-op).
     */
    public static void onLoad() {
    }

    /**
     * Animation demo input handler — leaves the screen on a tap anywhere.
     *
     */
    public static void handleTouch() {
        // Any pointer on screen counts, so the first tap ends the demo.
        boolean tapped = RegistryStore.isPointerIn(1, 0, 0,
                Screen.getWidth(), Screen.getHeight());
        if (tapped) {
            // Switches state first, then runs onExit and starts ChallengeService.
            GameController.setState(4);
            onExit();
            ChallengeService.init();
            RegistryStore.clearInput();
            return;
        }
    }

    /**
     * Draws the demo caption text.
     *
     */
    public static void drawDemo() {
        TextRenderer.setColor(0);
        TextRenderer.drawString(MultiLangText.getText(594,
                "di_动画演示", (String[][])null), 100, 100, 0);
    }

    /**
     * Exit animation demo (no-op).
     *
     */
    public static void onExit() {
    }
}
