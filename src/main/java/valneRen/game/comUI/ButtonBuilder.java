/*
 * Keeps button definitions in two Hashtables keyed by name: one of size, style and images, one of
 * labels. A name is redefined simply by creating it again, which replaces both entries. draw reads
 * them back to paint either a styled button with its centred label or an area's outline and press
 * highlight. destroyAll empties both tables.
 */
package valneRen.game.comUI;

import java.util.Hashtable;

import valneRen.game.GuiDraw;

/**
 * Defines the game's buttons by name, for the button groups that place them. A button is either
 * a plain area of a size, which the screen draws itself, or a button of a style (see GuiDraw)
 * with an image for its normal and pressed looks and an optional word, as wide as asked and as
 * high as its style.
 */
public class ButtonBuilder {

	/** For each name, {width, height, style, image, pressed image}; style -1 is a plain area. */
	private static Hashtable sizes = new Hashtable();
	/** For each name with a word, the word. */
	private static Hashtable labels = new Hashtable();

	/** Defines a plain area of w by h. */
	public static void createButton(String name, int w, int h) {
		sizes.put(name, new int[] { w, h, -1, -1, -1 });
		// The label is removed too, so a name redefined as an area loses any word it had as a
		// styled button.
		labels.remove(name);
	}

	/** Defines a button of style, w wide, drawn with image (pressedImage when pressed) and label. */
	public static void createButton(String name, int style, int image, int pressedImage, String label, int w) {
		sizes.put(name, new int[] { w, GuiDraw.getButtonHeight(style), style, image, pressedImage });
		// A null or empty label stores nothing, and draw then skips the text.
		if (label != null && label.length() > 0) {
			labels.put(name, label);
		} else {
			labels.remove(name);
		}
	}

	/** Defines a button of style as wide as the style, with no word. */
	public static void createButton(String name, int style, int image, int pressedImage) {
		// The width comes from GuiDraw.getButtonWidth(style), and the null label leaves no word
		// stored.
		createButton(name, style, image, pressedImage, null, GuiDraw.getButtonWidth(style));
	}

	/** Width of the button name; 0 for a name not defined. */
	public static int getWidth(String name) {
		int[] b = (int[]) sizes.get(name);
		// An undefined name gives 0 instead of throwing.
		return b == null ? 0 : b[0];
	}

	public static int getHeight(String name) {
		int[] b = (int[]) sizes.get(name);
		return b == null ? 0 : b[1];
	}

	/** Draws the button name with its top-left corner at x, y; a plain area only when areas is set. */
	static void draw(String name, int x, int y, boolean pressed, boolean areas) {
		int[] b = (int[]) sizes.get(name);
		if (b == null) {
			return;
		}
		String label = (String) labels.get(name);
		// Style -1 marks an area. An area is outlined with frame style 0, and highlighted when
		// pressed, only when areas is true; otherwise nothing is drawn for it.
		if (b[2] >= 0) {
			GuiDraw.drawButton(x, y, b[2], b[0], pressed ? b[4] : b[3], pressed);
			if (label != null) {
				// The label is centred on the button: x at half its width, and y where a font-high
				// line sits in the middle, so a 32 high button with a 16 px font puts it 8 px
				// down.
				GuiDraw.drawText(label, x + b[0] / 2, y + (b[1] - GuiDraw.fontHeight) / 2, 1, GuiDraw.fontColors[0]);
			}
		} else if (areas) {
			GuiDraw.drawFrame(0, x, y, b[0], b[1]);
			if (pressed) {
				GuiDraw.drawHighlight(0, x, y, b[0], b[1]);
			}
		}
	}

	/** Forgets every button defined. */
	public static void destroyAll() {
		sizes.clear();
		labels.clear();
	}
}
