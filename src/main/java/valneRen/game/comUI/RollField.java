/*
 * Tracks a frame counter per key in a static table. draw reads the counter, turns it into a pixel
 * shift with shift, adds one to it, and draws the text moved left by that shift inside a clip cut
 * to the field. Only frames drawn with scroll count, so a text rolls at the rate its screen draws
 * it.
 */
package valneRen.game.comUI;

import java.util.Hashtable;

import scriptAPI.device.TextRenderer;

/**
 * Named lines of text that roll: a text wider than its field moves left a pixel a frame until its
 * end shows, stays a moment, and starts again; the field keeps its own place by key. The shift
 * stays between 0 and the text's width less the field's.
 */
public class RollField {

	/** Frames a rolling text stays still at each end. */
	static final int PAUSE = 30;

	/** For each key, how many frames its text has rolled. */
	private static Hashtable steps = new Hashtable();

	/**
	 * Draws text from x, y in rgb, clipped to w pixels; with scroll, rolled by the frames it has
	 * been drawn (see shift).
	 */
	public static void draw(String key, String text, int x, int y, int w, boolean scroll, int rgb) {
		int shift = 0;
		if (scroll) {
			Integer step = (Integer) steps.get(key);
			int s = step == null ? 0 : step.intValue();
			shift = shift(s, TextRenderer.stringWidth(text) - w);
			// The counter keeps growing; shift takes it modulo the cycle length.
			steps.put(key, new Integer(s + 1));
		}
		int[] clip = TextRenderer.getClip();
		// The field's clip is cut to the clip already set, so the text never spills past it, and
		// the old clip is restored afterwards.
		int left = Math.max(x, clip[0]);
		int right = Math.min(x + w, clip[0] + clip[2]);
		// A field with no visible width draws nothing.
		if (right > left) {
			TextRenderer.setClip(left, clip[1], right - left, clip[3]);
			TextRenderer.drawStringColored(text, x - shift, y, 0, rgb);
			TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
		}
	}

	/**
	 * The shift of a text overflow pixels wider than its field after step frames: still for PAUSE
	 * frames, a pixel a frame up to overflow, still for PAUSE frames, then the cycle again.
	 */
	static int shift(int step, int overflow) {
		if (overflow <= 0) {
			return 0;
		}
		// With overflow 20 the cycle is 80 frames: step 10 gives 0, step 45 gives 15, step 70
		// gives 20, and step 85 wraps to 5, which gives 0.
		int s = step % (overflow + 2 * PAUSE);
		return Math.max(0, Math.min(overflow, s - PAUSE));
	}

	/** Starts the key's text from its beginning again. */
	public static void resetRollPos(String key) {
		steps.remove(key);
	}

	/** Forgets the key's roll. */
	public static void destroy(String key) {
		steps.remove(key);
	}

	/** Forgets every roll. */
	public static void destroy() {
		steps.clear();
	}
}
