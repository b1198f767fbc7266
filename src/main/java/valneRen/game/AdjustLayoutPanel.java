/*
 * Lays out, handles and draws a centered panel whose four buttons nudge the two screen offsets
 * kept in InputState. initLayout must run first, because it builds the rectangle arrays that
 * handleInput and drawPanel read, and both throw a NullPointerException before that. A press
 * records the hit button in selectedIndex. The release applies a 5-step change for that button,
 * clamps it and writes both offsets back. drawPanel reads selectedIndex to show the pressed button
 * with its alternate image.
 */
package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.data.MultiLangText;

/**
 * Screen adaptation panel — four buttons change the two screen offsets
 * kept in InputState in steps of 5.
 */
public class AdjustLayoutPanel {

    /**
     * Each rectangle is {x, y, width, height}; panelRect is the 300x150 box, and the other four
     * are button hit areas sized from image 10250.
     */
    private static int[] panelRect;
    private static int[] leftTopRect;
    private static int[] rightTopRect;
    private static int[] leftBottomRect;
    private static int[] rightBottomRect;

    /**
     * Pressed button: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, -1 none; it keeps
     * its value after a release until a later press inside the panel or initLayout changes it.
     */
    private static int selectedIndex = -1;

    /**
     * Initialize the panel layout by centering a 300x150 box on screen
     * and placing the four buttons around its center.
     */
    public static void initLayout() {
        int panelX = (Screen.getWidth() - 300) / 2;
        int panelY = (Screen.getHeight() - 150) / 2;
        panelRect = new int[]{panelX, panelY, 300, 150};

        int btnW = CanvasDraw.getImageWidth(10250, 0);
        int btnH = CanvasDraw.getImageHeight(10250, 0);

        // The buttons sit 50 px either side of the panel center. The top row ends 8 px below the
        // vertical middle and the bottom row starts 28 px below it. Example: a 480x320 screen and
        // a 40x30 image give panelX 90, panelY 85, left x 150, right x 290, top y 138 and bottom y
        // 188, so the left button ends at 190, 50 px left of the center at 240.
        int leftBtnX = panelX + 150 - 50 - btnW;
        int topBtnY = panelY + 75 - btnH + 8;
        int rightBtnX = panelX + 150 + 50;
        int bottomBtnY = panelY + 75 + 28;

        leftTopRect = new int[]{leftBtnX, topBtnY, btnW, btnH};
        rightTopRect = new int[]{rightBtnX, topBtnY, btnW, btnH};
        leftBottomRect = new int[]{leftBtnX, bottomBtnY, btnW, btnH};
        rightBottomRect = new int[]{rightBtnX, bottomBtnY, btnW, btnH};

        selectedIndex = -1;
    }

    /**
     * Handle input for the offset adjustments.
     *
     * @return 0 if tapped outside the panel, 1 after an adjustment, -1 otherwise.
     */
    public static int handleInput() {
        // Pointer state 0 is handled as a press and 2 as a release; every other value, and every
        // press that lands on a button, returns -1.
        int touchType = GuiDraw.getPointerState();
        if (touchType == 0) {
            // Pressed — check the four buttons, then the area outside the panel
            if (RegistryStore.isPointerIn(1, leftTopRect[0], leftTopRect[1],
                    leftTopRect[2], leftTopRect[3])) {
                GuiDraw.pressArea(leftTopRect[0], leftTopRect[1],
                        leftTopRect[2], leftTopRect[3]);
                selectedIndex = 0;
            } else if (RegistryStore.isPointerIn(1, rightTopRect[0], rightTopRect[1],
                    rightTopRect[2], rightTopRect[3])) {
                GuiDraw.pressArea(rightTopRect[0], rightTopRect[1],
                        rightTopRect[2], rightTopRect[3]);
                selectedIndex = 1;
            } else if (RegistryStore.isPointerIn(1, leftBottomRect[0], leftBottomRect[1],
                    leftBottomRect[2], leftBottomRect[3])) {
                GuiDraw.pressArea(leftBottomRect[0], leftBottomRect[1],
                        leftBottomRect[2], leftBottomRect[3]);
                selectedIndex = 2;
            } else if (RegistryStore.isPointerIn(1, rightBottomRect[0], rightBottomRect[1],
                    rightBottomRect[2], rightBottomRect[3])) {
                GuiDraw.pressArea(rightBottomRect[0], rightBottomRect[1],
                        rightBottomRect[2], rightBottomRect[3]);
                selectedIndex = 3;
            } else if (RegistryStore.isPointerIn(1, 0, 0,
                    Screen.getWidth(), Screen.getHeight())
                    && !RegistryStore.isPointerIn(1, panelRect[0], panelRect[1],
                    panelRect[2], panelRect[3])) {
                // Tapped full screen outside panel — exit
                GuiDraw.resetPress();
                RegistryStore.clearInput();
                return 0;
            } else {
                // A press inside the panel but on no button clears the selection, so the following
                // release leaves both offsets unchanged.
                selectedIndex = -1;
            }
        } else if (touchType == 2) {
            // Released — adjust the offset of the selected button
            int offsetX = InputState.getOffsetX();
            int offsetY = InputState.getOffsetY();

            // The top row moves the first offset, left down and right up, within 0..80. The bottom
            // row moves the second offset the other way round, left up and right down, within
            // 0..150. Example: offsetX 78 with index 1 becomes 83 and is clamped to 80.
            if (selectedIndex == 0) {
                offsetX -= 5;  // first offset down, min 0
                if (offsetX < 0) offsetX = 0;
            } else if (selectedIndex == 1) {
                offsetX += 5;  // first offset up, max 80
                if (offsetX > 80) offsetX = 80;
            } else if (selectedIndex == 2) {
                offsetY += 5;  // second offset up, max 150
                if (offsetY > 150) offsetY = 150;
            } else if (selectedIndex == 3) {
                offsetY -= 5;  // second offset down, min 0
                if (offsetY < 0) offsetY = 0;
            }

            // Every release writes both offsets back and returns 1, including one with no button
            // selected.
            InputState.setOffsets(offsetX, offsetY);
            GuiDraw.resetPress();
            RegistryStore.clearInput();
            return 1;
        }
        return -1;
    }

    /**
     * Draw the panel window with its title and four adjustment buttons.
     */
    public static void drawPanel() {
        int lineH = TextRenderer.getFontHeight();

        // ---- Main panel window frame --
        GuiDraw.drawFrame(12,
                panelRect[0], panelRect[1],
                panelRect[2], panelRect[3]);

        // Title bar
        int titleX = panelRect[0] + 8;
        int titleY = panelRect[1] + 9;
        int titleW = panelRect[2] - 16;
        int titleH = 30;
        GuiDraw.drawFrame(10, titleX, titleY, titleW, titleH);

        String title = MultiLangText.getText(2865,
                "di_调整界面适配请操作", (String[][]) null);
        int titleTextX = titleX + (titleW - TextRenderer.stringWidth(title)) / 2;
        TextRenderer.drawString(title,
                titleTextX,
                titleY + (titleH - lineH) / 2, 0);

        // ---- Panel content area --
        String leftLabel = MultiLangText.getText(2863, "di_左侧", (String[][]) null);
        // This is half the span from the left button's left edge to the right button's right edge.
        // With the example layout, (290 + 40 - 150) / 2 = 90, so the label centers at x 240, the
        // panel middle, vertically centered on the button row.
        int labelOffset = (rightTopRect[0] + leftTopRect[2]
                - leftTopRect[0]) / 2;
        TextRenderer.drawString(leftLabel,
                leftTopRect[0] + labelOffset
                        - TextRenderer.stringWidth(leftLabel) / 2,
                leftTopRect[1] + (leftTopRect[3] - lineH) / 2, 0);
        // Each button shows image 10251 while selected and 10250 otherwise; the left column passes
        // 0x0002 and the right column 0x0000.
        CanvasDraw.drawImage(
                selectedIndex == 0 ? 10251 : 10250,
                leftTopRect[0], leftTopRect[1], 0x0002);

        CanvasDraw.drawImage(
                selectedIndex == 1 ? 10251 : 10250,
                rightTopRect[0], rightTopRect[1], 0x0000);

        String rightLabel = MultiLangText.getText(2864, "di_右侧", (String[][]) null);
        int labelOffset2 = (rightBottomRect[0] + leftBottomRect[2]
                - leftBottomRect[0]) / 2;
        TextRenderer.drawString(rightLabel,
                leftBottomRect[0] + labelOffset2
                        - TextRenderer.stringWidth(rightLabel) / 2,
                leftBottomRect[1] + (leftBottomRect[3] - lineH) / 2, 0);
        CanvasDraw.drawImage(
                selectedIndex == 2 ? 10251 : 10250,
                leftBottomRect[0], leftBottomRect[1], 0x0002);
        CanvasDraw.drawImage(
                selectedIndex == 3 ? 10251 : 10250,
                rightBottomRect[0], rightBottomRect[1], 0x0000);
    }

}
