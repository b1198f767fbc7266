/*
 * Keeps one shared, static drawing state for script text: the bound Graphics, the default and
 * current font, the text colour and an optional border colour, all reset by init. The game view
 * binds a Graphics with initGraphics or setGraphics. Scripts then set a font and colour, and every
 * draw call pushes the current colour (and, for text, the current font) onto that Graphics before
 * drawing, so nothing depends on what another drawer left on it. Images are decoded once into a
 * table keyed by name and are drawn whole. Wrapped text is laid out by wrap and drawn line by line
 * through drawString inside a clip narrowed for the call.
 */
package scriptAPI.device;

import engineBase.graphics.Graphics;
import engineBase.graphics.PngImage;
import engineBase.graphics.Font;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Text drawing for the game scripts, on the Graphics that the game view binds each frame.
 * Anchors are the J2ME ones, as in Graphics: 0 places the top-left corner, HCENTER 1, VCENTER 2,
 * RIGHT 8 and BOTTOM 32 shift the text.
 */
public class TextRenderer {

	/**
	 * Anchor bits are tested with &, so combined anchors such as HCENTER | BOTTOM work in
	 * drawWrapped; VCENTER is checked before BOTTOM, so with both set the text is centred.
	 */
	private static final int HCENTER = 1;
	private static final int VCENTER = 2;
	private static final int RIGHT = 8;
	private static final int BOTTOM = 32;

	/**
	 * Kept apart from font so that resetFont can fall back to it; while it is null and no font is
	 * set, every measure returns 0.
	 */
	private static Font defaultFont;
	private static Graphics graphics;
	/** The font text is drawn and measured in; null means the default font. */
	private static Font font;
	/** The font that pushFont replaced, for popFont. */
	private static Font pushedFont;
	/** Colour 0xRRGGBB of text, lines and plain fills. */
	private static int color;
	/** Colour of a one pixel border around text; -1 for none. */
	private static int borderColor = -1;

	/** Called before the game view is built: no font or Graphics is bound yet. */
	public static void init() {
		defaultFont = null;
		graphics = null;
		font = null;
		pushedFont = null;
		color = 0;
		borderColor = -1;
	}

	public static void setDefaultFont(Font font) {
		defaultFont = font;
	}

	/** Binds g and gives it the default font, when there is one. */
	public static void initGraphics(Graphics g) {
		graphics = g;
		if (defaultFont != null) {
			g.setFont(defaultFont);
		}
	}

	/**
	 * Unlike initGraphics this leaves g's font alone; drawString sets the font on every call
	 * anyway.
	 */
	public static void setGraphics(Graphics g) {
		graphics = g;
	}

	private static Font currentFont() {
		// font overrides defaultFont; when both are null the result is null, which the measuring
		// methods turn into 0.
		return font != null ? font : defaultFont;
	}

	/**
	 * Width of text in the current font; 0 for null or "", and 0 while no font is set.
	 */
	public static int stringWidth(String text) {
		Font f = currentFont();
		return f == null ? 0 : f.stringWidth(text);
	}

	/**
	 * Height of a line of text in the current font; 0 while no font is set.
	 */
	public static int getFontHeight() {
		Font f = currentFont();
		return f == null ? 0 : f.getHeight();
	}

	/**
	 * A plain font of the default face in the given style (J2ME bits: 1 bold, 2 italic; below 0 the
	 * default style) and size in pixels, for the text that follows.
	 */
	public static void setFont(int style, int size) {
		// Example: setFont(-1, 16) asks for DEFAULT_STYLE at 16 pixels, and setFont(1, 16) asks
		// for bold.
		font = Font.create(Font.DEFAULT_FACE, style < 0 ? Font.DEFAULT_STYLE : style, size);
	}

	/** Back to the default font. */
	public static void resetFont() {
		font = null;
	}

	/** As setFont, keeping the font it replaces for popFont. */
	public static void pushFont(int style, int size) {
		// Stores the font in effect, which may be the default one, so after popFont the field
		// holds that object rather than null. Only one level is kept: a second pushFont before
		// popFont replaces the kept font.
		pushedFont = currentFont();
		setFont(style, size);
	}

	/** Back to the font that the last pushFont replaced. */
	public static void popFont() {
		font = pushedFont;
		pushedFont = null;
	}

	/** Opaque colour 0xRRGGBB of the text, lines and plain fills that follow. */
	public static void setColor(int rgb) {
		// The mask drops any alpha byte, so 0x80FF0000 becomes 0xFF0000. Clearing borderColor here
		// means a plain setColor always ends bordered text.
		color = rgb & 0xffffff;
		borderColor = -1;
		if (graphics != null) {
			graphics.setColor(color);
		}
	}

	/** As setColor, and text gets a one pixel border in border's colour; border -1 draws none. */
	public static void setTextColors(int border, int rgb) {
		// setColor must run first because it resets borderColor; with the two lines swapped the
		// border would be lost.
		setColor(rgb);
		borderColor = border == -1 ? -1 : border & 0xffffff;
	}

	/**
	 * Draws text in the current font and colour at the anchor.
	 */
	public static void drawString(String text, int x, int y, int anchor) {
		if (graphics == null || text == null) {
			return;
		}
		// Set on every call, so a font set elsewhere on the shared Graphics never carries into
		// script text.
		graphics.setFont(currentFont());
		// The border is four copies shifted one pixel left, right, up and down; the main text is
		// drawn last so it sits on top of them.
		if (borderColor != -1) {
			graphics.setColor(borderColor);
			graphics.drawString(text, x - 1, y, anchor);
			graphics.drawString(text, x + 1, y, anchor);
			graphics.drawString(text, x, y - 1, anchor);
			graphics.drawString(text, x, y + 1, anchor);
		}
		graphics.setColor(color);
		graphics.drawString(text, x, y, anchor);
	}

	/**
	 * Draws text in rgb, leaving the current colour as it is.
	 */
	public static void drawStringColored(String text, int x, int y, int anchor, int rgb) {
		// drawString reads the field color, so rgb is swapped in and the old value restored
		// afterwards; the border colour, if one is set, still applies.
		int keep = color;
		color = rgb & 0xffffff;
		drawString(text, x, y, anchor);
		color = keep;
		// drawString left rgb on the Graphics, so the kept colour is set back on it.
		if (graphics != null) {
			graphics.setColor(color);
		}
	}

	/**
	 * Replaces the clip, so a new clip may be larger than the one before.
	 */
	public static void setClip(int x, int y, int w, int h) {
		if (graphics != null) {
			graphics.setClip(x, y, w, h);
		}
	}

	/**
	 * The clip as {x, y, w, h}, to give back to setClip later; the whole screen while no Graphics
	 * is bound.
	 */
	public static int[] getClip() {
		if (graphics == null) {
			return new int[] { 0, 0, Screen.getWidth(), Screen.getHeight() };
		}
		return graphics.getClip();
	}

	/** Fills the rect in the current colour. */
	public static void fillRect(int x, int y, int w, int h) {
		if (graphics != null) {
			// The colour is set again on each call, so a colour another drawer left on the
			// Graphics never leaks into the fill.
			graphics.setColor(color);
			graphics.fillRect(x, y, w, h);
		}
	}

	/**
	 * Fills the rect in rgb at alpha percent (0 clear to 100 opaque) over what is drawn, to dim it;
	 * the current colour is kept.
	 */
	public static void fillAlphaRect(int rgb, int alpha, int x, int y, int w, int h) {
		if (graphics == null) {
			return;
		}
		// Clamped to 0..100, then scaled to a byte: 50 gives 50*255/100 = 127, so 0x7F goes in the
		// top byte over rgb; 150 is taken as 100 and gives 255.
		alpha = alpha < 0 ? 0 : (alpha > 100 ? 100 : alpha);
		graphics.setARGBColor((alpha * 255 / 100) << 24 | (rgb & 0xffffff));
		graphics.fillRect(x, y, w, h);
		// setARGBColor left a translucent colour on the Graphics; putting color back keeps later
		// plain drawing opaque.
		graphics.setColor(color);
	}

	/** A one pixel line in the current colour, both ends included. */
	public static void drawLine(int x1, int y1, int x2, int y2) {
		if (graphics != null) {
			graphics.setColor(color);
			graphics.drawLine(x1, y1, x2, y2);
		}
	}

	/** Images by name (PngImage), from loadImage and createImage. */
	private static final Hashtable images = new Hashtable();
	/** The LocalStorage stream key that loadImage reads through. */
	private static final String IMAGE_STREAM = "TextRenderer.loadImage";

	/**
	 * Reads the asset of that path into the image of that name; an asset that is missing or is
	 * no image leaves no image. A name already loaded is not read again.
	 */
	public static void loadImage(String name) {
		// Only names absent from the table are read, so an asset that failed to load is tried
		// again on the next call.
		if (!images.containsKey(name)) {
			LocalStorage.openAssetStream(name, IMAGE_STREAM);
			byte[] png = LocalStorage.readAllBytes(IMAGE_STREAM);
			// The stream is closed whether or not any bytes came back.
			LocalStorage.closeInput(IMAGE_STREAM);
			if (png != null) {
				createImage(name, png);
			}
		}
	}

	/** Decodes png into the image of that name; data that is no image leaves no image. */
	public static void createImage(String name, byte[] png) {
		// png.length is read before decoding, so png must not be null; loadImage checks this
		// before it calls.
		PngImage img = PngImage.createImage(png, 0, png.length);
		if (img != null) {
			images.put(name, img);
		} else {
			// A failed decode also drops any older image under that name, so drawImage then draws
			// nothing for it.
			images.remove(name);
		}
	}

	/** Draws the named image at the anchor, mirrored by transform; a missing one draws nothing. */
	public static void drawImage(String name, int x, int y, int anchor, int transform) {
		PngImage img = (PngImage) images.get(name);
		if (img != null && graphics != null) {
			graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
		}
	}

	/** Width of the named image; 0 for a missing one. */
	public static int getImageWidth(String name) {
		PngImage img = (PngImage) images.get(name);
		return img == null ? 0 : img.getWidth();
	}

	public static int getImageHeight(String name) {
		PngImage img = (PngImage) images.get(name);
		return img == null ? 0 : img.getHeight();
	}

	/**
	 * As drawWrapped with anchor 0: lines start at x, the first at y.
	 */
	public static void drawWrapped(String text, int x, int y, int boxX, int boxY, int w, int h) {
		drawWrapped(text, x, y, boxX, boxY, w, h, 0);
	}

	/**
	 * Draws text broken into lines of at most w pixels (see wrap), one font height apart, from (x,
	 * y), and shows only what falls in the box (boxX, boxY, w, h) inside the current clip. A y
	 * above boxY scrolls the text up. HCENTER or RIGHT in anchor places each line across w;
	 * VCENTER or BOTTOM moves text shorter than h to the middle or the bottom of h.
	 */
	public static void drawWrapped(String text, int x, int y, int boxX, int boxY, int w, int h, int anchor) {
		if (graphics == null) {
			return;
		}
		// wrap and getFontHeight both use the current font, so lines are measured in the font they
		// are drawn in.
		String[] lines = wrap(text, w);
		int lineHeight = getFontHeight();
		// Example: h = 100 and three lines of height 20 leave free = 40, so VCENTER adds 20 to y
		// and BOTTOM adds 40. Text taller than h gives free <= 0 and is not moved.
		int free = h - lines.length * lineHeight;
		if (free > 0 && (anchor & VCENTER) != 0) {
			y += free / 2;
		} else if (free > 0 && (anchor & BOTTOM) != 0) {
			y += free;
		}
		// The drawing area is the box intersected with the current clip; an empty intersection
		// draws nothing and leaves the clip untouched.
		int[] clip = getClip();
		int left = Math.max(boxX, clip[0]);
		int top = Math.max(boxY, clip[1]);
		int right = Math.min(boxX + w, clip[0] + clip[2]);
		int bottom = Math.min(boxY + h, clip[1] + clip[3]);
		if (right <= left || bottom <= top) {
			return;
		}
		setClip(left, top, right - left, bottom - top);
		for (int i = 0; i < lines.length; i++) {
			int lineY = y + i * lineHeight;
			// Lines wholly above top, or starting at or below bottom, are skipped; lines that are
			// only partly visible are drawn and cut by the clip.
			if (lineY + lineHeight <= top || lineY >= bottom) {
				continue;
			}
			int lineX = x;
			if ((anchor & HCENTER) != 0) {
				lineX += (w - stringWidth(lines[i])) / 2;
			} else if ((anchor & RIGHT) != 0) {
				lineX += w - stringWidth(lines[i]);
			}
			// Anchor 0 is passed because the placement is already done here; passing anchor on
			// would shift each line a second time.
			drawString(lines[i], lineX, lineY, 0);
		}
		// The clip saved before narrowing is put back, so later drawing is not cut to the box.
		setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	/**
	 * Breaks text into lines no wider than width in the current font: a line ends at "\n" (a "\r"
	 * is dropped) and before the character that would make it wider. A line always holds at least
	 * one character, so a character wider than width stands alone. No lines for null or "".
	 */
	static String[] wrap(String text, int width) {
		Vector lines = new Vector();
		if (text != null) {
			StringBuffer line = new StringBuffer();
			// open is true while the line holds characters added since the last "\n": "a\n" gives
			// only "a", while "a\n\nb" gives "a", "", "b".
			boolean open = false;
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c == '\r') {
					continue;
				}
				if (c == '\n') {
					lines.addElement(line.toString());
					line.setLength(0);
					open = false;
					continue;
				}
				// The line is measured with the next character added: with every character 10 wide
				// and width 30, "abcd" gives "abc" then "d". The length check stops a character
				// wider than width from leaving an empty line before it.
				if (line.length() > 0 && stringWidth(line.toString() + c) > width) {
					lines.addElement(line.toString());
					line.setLength(0);
				}
				line.append(c);
				open = true;
			}
			if (open) {
				lines.addElement(line.toString());
			}
		}
		// An empty or null text gives a zero-length array, never null.
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
