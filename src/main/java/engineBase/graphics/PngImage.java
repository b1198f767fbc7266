/*
 * Owns one Bitmap per image. Graphics reads it through getBitmap and skips it once release has
 * recycled it, and getGraphics wraps it in a fresh Canvas for off-screen drawing.
 */
package engineBase.graphics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * An image over an Android Bitmap: mutable off-screen images from createImage(w, h, alpha) and
 * decoded PNG data from createImage(bytes, offset, length).
 */
public class PngImage {
	private static Activity activity;
	private final Bitmap bitmap;

	private PngImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Records the activity; no image code here reads it yet.
	 */
	public static void setActivity(Activity act) {
		activity = act;
	}

	/**
	 * A mutable ARGB_8888 image; with hasAlpha false the bitmap is marked opaque.
	 */
	public static PngImage createImage(int w, int h, boolean hasAlpha) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.setHasAlpha(hasAlpha);
		return new PngImage(b);
	}

	/**
	 * Decodes PNG (or other BitmapFactory) data; null when it cannot be decoded.
	 */
	public static PngImage createImage(byte[] data, int offset, int length) {
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length);
		// BitmapFactory returns null for data it cannot decode; that null is passed on, so callers
		// test the result instead of catching an exception.
		return b == null ? null : new PngImage(b);
	}

	/**
	 * A new Graphics drawing into this image, which must be mutable.
	 */
	public Graphics getGraphics() {
		// Each call makes a new Canvas, so a clip set through one Graphics does not carry over to
		// another. BitmapFactory images are immutable, so only createImage(w, h, alpha) images can
		// be drawn into.
		return Graphics.create(new Canvas(bitmap));
	}

	/**
	 * The platform image; here the PngImage is its own image, read through getBitmap().
	 */
	public PngImage getImage() {
		return this;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/**
	 * Frees the pixels; the image cannot be drawn afterwards.
	 */
	public void release() {
		// After recycle, getBitmap still returns the object, but Graphics.bitmapOf sees isRecycled
		// and draws nothing.
		bitmap.recycle();
	}
}
