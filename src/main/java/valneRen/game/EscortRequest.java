/*
 * Draws a centred waiting box whose dots go from none to three, adding one per second since a
 * given start time, and can shade the screen under it first. Screen size, colours and line height
 * come from UiTheme, and the frame and text are drawn through GuiDraw.
 */
package valneRen.game;

import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;

/**
 * The battle view that the map's battle actions open (a stand-in, BattleViewer, since the view is
 * not here), and the waiting mark that a screen shows while it waits on a server.
 */
public class EscortRequest extends BattleViewer {

	/**
	 * Draws the waiting mark in the middle of the screen: a frame of style, width wide, holding
	 * dots that count the seconds since since (in device ms), up to three. With dim the screen is
	 * shaded under it first.
	 */
	public static void drawWaiting(int style, int width, long since, boolean dim) {
		if (dim) {
			TextRenderer.fillAlphaRect(UiTheme.colors[2], 40, 0, 0, UiTheme.screenWidth, UiTheme.screenHeight);
		}
		int h = UiTheme.lineHeight + 20;
		int x = (UiTheme.screenWidth - width) / 2;
		int y = (UiTheme.screenHeight - h) / 2;
		GuiDraw.drawFrame(style, x, y, width, h);
		// Seconds elapsed, mod 4, give 0 to 3 dots: 2500 ms gives 2 and 4200 ms gives 0.
		String dots = "...".substring(0, (int) ((Screen.currentTime() - since) / 1000 % 4));
		// Placement uses the full three-dot width, so the dots grow to the right from a fixed left
		// edge.
		GuiDraw.drawText(dots, x + (width - TextRenderer.stringWidth("...")) / 2, y + 10, 0, UiTheme.fontColors[0]);
	}
}
