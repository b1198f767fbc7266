/*
 * Keeps one Paint for colour, font and anti-aliasing that every draw call uses, so setColor and
 * setFont last until they are changed. Positions are first moved by align() according to the
 * anchor bits, then drawn on the Canvas. Clips sit on top of the save count taken at creation, and
 * drawRegion wraps its mirroring scale in its own save and restore.
 */
package engineBase.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * J2ME-style Graphics over an Android Canvas. Anchors are the J2ME ones: 0 or TOP|LEFT places the
 * top-left corner, HCENTER 1, VCENTER 2, RIGHT 8 and BOTTOM 32 shift the image. setClip replaces
 * the clip, so a new clip may be larger than the old one.
 */
public class Graphics {
	private static final int HCENTER = 1;
	private static final int VCENTER = 2;
	private static final int RIGHT = 8;
	private static final int BOTTOM = 32;
	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** The canvas save count before the first clip; setClip goes back to it. */
	private final int saveCount;

	private Graphics(Canvas canvas) {
		this.canvas = canvas;
		// The canvas must not be restored below this count by other code while this Graphics is in
		// use, since setClip goes back to it.
		saveCount = canvas.getSaveCount();
		paint.setColor(0xff000000);
	}

	public static Graphics create(Canvas canvas) {
		return new Graphics(canvas);
	}

	/**
	 * Text drawn later uses the font's typeface and size. A null font is ignored.
	 */
	public void setFont(Font font) {
		if (font != null) {
			paint.setTypeface(font.paint.getTypeface());
			paint.setTextSize(font.paint.getTextSize());
		}
	}

	/**
	 * Opaque colour 0xRRGGBB for the fills that follow.
	 */
	public void setColor(int rgb) {
		// ORing forces the alpha byte to ff whatever the top byte of rgb holds, so 0x80112233
		// draws as opaque 0x112233.
		paint.setColor(0xff000000 | rgb);
	}

	/**
	 * Colour 0xAARRGGBB for the fills that follow, so that they blend with what is under them.
	 */
	public void setARGBColor(int argb) {
		paint.setColor(argb);
	}

	/**
	 * The clip as {x, y, w, h}; the whole canvas when no clip is set.
	 */
	public int[] getClip() {
		Rect r = canvas.getClipBounds();
		return new int[] { r.left, r.top, r.width(), r.height() };
	}

	public void setClip(int x, int y, int w, int h) {
		// Going back to the first save drops the previous clip before clipping again, so
		// successive clips do not intersect.
		canvas.restoreToCount(saveCount);
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/**
	 * A one pixel line from (x1, y1) to (x2, y2), both ends included.
	 */
	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setAntiAlias(false);
		// The half-pixel shift runs the line through pixel centres. Anti-aliasing is off so the
		// line stays one pixel wide, and the two points fill both end pixels.
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
		canvas.drawPoint(x1 + 0.5f, y1 + 0.5f, paint);
		canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, paint);
		// Only this method turns anti-aliasing off, so switching it back on restores the state set
		// at creation.
		paint.setAntiAlias(true);
	}

	/**
	 * Draws str in the current font and colour. The anchor places the text's box, which is as high
	 * as the font: 0 or TOP|LEFT puts its top-left corner at (x, y), HCENTER, RIGHT, VCENTER and
	 * BOTTOM shift it as for images.
	 */
	public void drawString(String str, int x, int y, int anchor) {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int w = (int) Math.ceil(paint.measureText(str));
		x = align(x, w, anchor, HCENTER, RIGHT);
		y = align(y, fm.descent - fm.ascent, anchor, VCENTER, BOTTOM);
		// Text is drawn at its baseline, so the box top moves down by -ascent. With ascent -12,
		// descent 3 and VCENTER at y 100, the box top is 100 - 7 = 93 and the baseline is 105.
		canvas.drawText(str, x, y - fm.ascent, paint);
	}

	/**
	 * Draws the whole image. The bitmap's density is honoured, so an image whose density differs
	 * from the canvas is scaled.
	 */
	public void drawImage(PngImage img, int x, int y, int anchor) {
		Bitmap b = bitmapOf(img);
		if (b != null) {
			canvas.drawBitmap(b, align(x, b.getWidth(), anchor, HCENTER, RIGHT),
					align(y, b.getHeight(), anchor, VCENTER, BOTTOM), null);
		}
	}

	/**
	 * Draws the region (sx, sy, w, h) of img. Transform bit 1 mirrors it left to right and bit 0
	 * top to bottom, as J2ME TRANS_MIRROR (2), TRANS_MIRROR_ROT180 (1) and TRANS_ROT180 (3); the
	 * rotating transforms 4 to 7 are not supported.
	 */
	public void drawRegion(PngImage img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		Bitmap b = bitmapOf(img);
		if (b == null) {
			return;
		}
		x = align(x, w, anchor, HCENTER, RIGHT);
		y = align(y, h, anchor, VCENTER, BOTTOM);
		int n = canvas.save();
		// Scaling by -1 about the centre of the destination rect flips the image in place;
		// transform 3 gives (-1, -1), which mirrors both ways.
		canvas.scale((transform & 2) != 0 ? -1 : 1, (transform & 1) != 0 ? -1 : 1, x + w / 2f, y + h / 2f);
		canvas.drawBitmap(b, new Rect(sx, sy, sx + w, sy + h), new Rect(x, y, x + w, y + h), null);
		canvas.restoreToCount(n);
	}

	private static int align(int v, int size, int anchor, int centre, int end) {
		// Centre is tested before end, so HCENTER|RIGHT centres. Example: width 40 at x 100 gives
		// 80 for HCENTER and 60 for RIGHT.
		if ((anchor & centre) != 0) {
			return v - size / 2;
		}
		return (anchor & end) != 0 ? v - size : v;
	}

	/**
	 * Null for a missing or released image, which is then not drawn.
	 */
	private static Bitmap bitmapOf(PngImage img) {
		if (img == null || img.getBitmap().isRecycled()) {
			return null;
		}
		return img.getBitmap();
	}
}
