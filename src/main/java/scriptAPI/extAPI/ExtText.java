package scriptAPI.extAPI;

import engineBase.graphics.ServerSession;

/**
 * Text settings of the extension API: the font its text is drawn in.
 */
public class ExtText {

	private static ServerSession defaultFont;

	public static void setDefaultFont(ServerSession font) {
		defaultFont = font;
	}
}
