/*
 * Draws a centred text title over the popup panel. The title is set vertically in the middle of
 * the title band.
 */
package valneRen.game;

/** The title band of the popup panel, for panels whose title is a text. */
public class TitleBar {

	/** Draws the popup panel with title written in the middle of its title band. */
	public static void draw(String title) {
		UiTheme.drawBackground((short) -1);
		short[] r = UiTheme.rect;
		// The text's y centres it in the band: a 36 px band with a 16 px font puts it 10 px below
		// the panel top.
		GuiDraw.drawText(title, r[0] + r[2] / 2, r[1] + (UiTheme.titleHeight - UiTheme.fontHeight) / 2, 1, UiTheme.fontColors[1]);
	}
}
