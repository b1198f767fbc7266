/*
 * Wraps an anti-aliased Paint that carries a typeface and a text size. Widths and heights are
 * measured with that Paint, and Graphics.setFont copies its typeface and size into its own paint.
 */
package engineBase.graphics;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A font in the J2ME Font style: face, style and pixel size held in an Android
 * Paint, which Graphics.setFont copies. Faces and styles take the J2ME values: face 32 is
 * monospace, style bits 1 bold and 2 italic (the same bits as Typeface.BOLD and ITALIC).
 */
public class Font {
	public static final int DEFAULT_FACE = 0;
	public static final int DEFAULT_STYLE = 0;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * A plain font of the default face, size in pixels.
	 */
	public Font(int size) {
		this(DEFAULT_FACE, DEFAULT_STYLE, size);
	}

	private Font(int face, int style, int size) {
		// Masking with 3 keeps only bold and italic, so the J2ME underline bit 4 is dropped; any
		// face other than 32 falls back to the default typeface.
		paint.setTypeface(Typeface.create(face == 32 ? Typeface.MONOSPACE : Typeface.DEFAULT, style & 3));
		paint.setTextSize(size);
	}

	public static Font create(int face, int style, int size) {
		return new Font(face, style, size);
	}

	/**
	 * Width of str in whole pixels, rounded up; 0 for null or "".
	 */
	public int stringWidth(String str) {
		return str == null ? 0 : (int) Math.ceil(paint.measureText(str));
	}

	/**
	 * Height of a line of text: from the top of the highest glyph to the bottom of the lowest.
	 */
	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Ascent is negative in Android metrics, so the difference is the full height: ascent -12
		// and descent 3 give 15.
		return fm.descent - fm.ascent;
	}
}
