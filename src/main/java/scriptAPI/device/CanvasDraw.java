package scriptAPI.device;

import engineBase.graphics.Graphics;

/**
 * Image, frame and shape drawing for the game scripts, on the Graphics that the game view binds.
 */
public class CanvasDraw {

	private static Graphics graphics;

	public static void setGraphics(Graphics g) {
		graphics = g;
	}
}
