package scriptAPI.device;

import engineBase.graphics.Graphics;
import engineBase.graphics.ServerSession;

/**
 * Text drawing for the game scripts, on the Graphics that the game view binds each frame.
 */
public class TextRenderer {

	private static ServerSession defaultFont;
	private static Graphics graphics;

	/** Called before the game view is built: no font or Graphics is bound yet. */
	public static void init() {
		defaultFont = null;
		graphics = null;
	}

	public static void setDefaultFont(ServerSession font) {
		defaultFont = font;
	}

	/** Binds g and gives it the default font, when there is one. */
	public static void initGraphics(Graphics g) {
		if (defaultFont != null) {
			g.setFont(defaultFont);
		}
	}

	public static void setGraphics(Graphics g) {
		graphics = g;
	}
}
