/*
 * Holds the font the extension API's text uses; setDefaultFont only replaces it.
 */
package scriptAPI.extAPI;

import engineBase.graphics.Font;

/**
 * Text settings of the extension API: the font its text is drawn in.
 */
public class ExtText {

	private static Font defaultFont;

	public static void setDefaultFont(Font font) {
		defaultFont = font;
	}
}
