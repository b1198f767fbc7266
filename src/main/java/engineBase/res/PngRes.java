/*
 * Holds the PNG bytes and the frame table, and decodes them into a PngImage on first use. The
 * image lives in the static pngs table keyed by id, so clearImage or release frees it and the next
 * draw decodes it again. drawFrame turns a frame number into a source rect and a mirror code for
 * Graphics.drawRegion, which skips a null or released image.
 */
package engineBase.res;

import android.graphics.BitmapFactory;

import engineBase.graphics.Graphics;
import engineBase.graphics.PngImage;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

/**
 * An image resource: PNG bytes and frame rects (payload in Res). The decoded image is kept in
 * pngs by resource id, where ResManager counts and releases it.
 */
public class PngRes extends Res {
	/** Decoded images (PngImage) by Integer resource id. */
	public static Map pngs = new Hashtable();
	private byte[] data;
	/** Frame rects: x, y, w, h. */
	private short[][] frames;
	private int width;
	private int height;

	protected void load(DataInputStream in) throws IOException {
		data = new byte[in.readInt()];
		in.readFully(data);
		// The count is a short, so a negative value makes the allocation throw, which getRes
		// reports as bad data.
		frames = new short[in.readShort()][4];
		for (int i = 0; i < frames.length; i++) {
			for (int k = 0; k < 4; k++) {
				frames[i][k] = in.readShort();
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decoding bounds only fills outWidth and outHeight without allocating pixels; for data
		// that is not an image they stay -1, which the check below rejects.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		width = opts.outWidth;
		height = opts.outHeight;
		if (width <= 0 || height <= 0) {
			throw new IOException("no image in resource " + id);
		}
	}

	/**
	 * The decoded image, null when the data cannot be decoded. The PNG bytes come with the
	 * resource, so the image is decoded at once whether or not the caller may wait.
	 */
	public PngImage getImage(boolean wait) {
		// Keyed by id alone, so every PngRes with the same id shares one decoded image.
		Integer key = new Integer(id);
		PngImage img = (PngImage) pngs.get(key);
		if (img == null) {
			img = PngImage.createImage(data, 0, data.length);
			if (img != null) {
				pngs.put(key, img);
			}
		}
		return img;
	}

	/**
	 * Releases the decoded image; the next getImage decodes it again.
	 */
	public void clearImage() {
		PngImage img = (PngImage) pngs.remove(new Integer(id));
		if (img != null) {
			img.release();
		}
	}

	/**
	 * {x, y, w, h} of the frame; the whole image for frame -1 or any frame it does not have.
	 */
	public int[] getFrameRect(int frame) {
		// Example: with 2 frames, both frame 2 and frame -1 give {0, 0, width, height}.
		if (frame < 0 || frame >= frames.length) {
			return new int[] { 0, 0, width, height };
		}
		short[] f = frames[frame];
		return new int[] { f[0], f[1], f[2], f[3] };
	}

	/**
	 * Draws the frame (the whole image for frame -1, or when clip is false) with its top-left at
	 * (x, y). flip and mode are mirror codes that combine: bit 1 mirrors left to right, bit 0 top
	 * to bottom (see Graphics.drawRegion).
	 */
	public void drawFrame(Graphics g, int x, int y, int flip, int frame, int mode, boolean clip) {
		int[] r = getFrameRect(clip ? frame : -1);
		// XOR combines the two codes: flip 2 and mode 2 cancel to 0, while flip 2 with mode 1
		// gives 3, which mirrors both ways.
		drawRegion(g, getImage(true), r[0], r[1], r[2], r[3], (flip ^ mode) & 3, x, y, 0);
	}

	/**
	 * Draws the whole image with its top-left at (x, y), mirrored by mode.
	 */
	public void paint(Graphics g, int x, int y, int mode) {
		drawFrame(g, x, y, 0, -1, mode, false);
	}

	/**
	 * Draws the whole image at the J2ME anchor.
	 */
	public void draw(Graphics g, int x, int y, int anchor) {
		g.drawImage(getImage(true), x, y, anchor);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void release() {
		clearImage();
	}
}
