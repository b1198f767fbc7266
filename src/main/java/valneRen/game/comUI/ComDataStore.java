/*
 * Keeps scroll state for named text areas as eight-short arrays in a static table, created on
 * first use by any method. update(key, mode) moves the scroll by a touch drag or by one
 * GuiDraw.lineHeight per key press. Every change passes through limit, which recomputes the most
 * scroll and clamps the scroll into it. The timed update advances the scroll a pixel per interval,
 * and drawScrollBar hands the height, scroll and content height to ComUiRect.drawBar.
 */
package valneRen.game.comUI;

import java.util.Hashtable;

import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import valneRen.game.GuiDraw;

/**
 * Named scrolling text areas: a view rect over content of a size, which the screen draws moved
 * up by the scroll. An area's state is {x, y, width, height, content width, scroll, most scroll,
 * content height}; the scroll stays between 0 and the most scroll, the content height less the
 * height.
 */
public class ComDataStore {

	static final int KEY_UP = 1;
	static final int KEY_DOWN = 2;

	private static Hashtable areas = new Hashtable();
	/** The finger's y when it went down on an area, and the scroll then; -1 while none is. */
	private static int dragY = -1;
	private static int dragScroll;
	private static short[] dragArea;
	/**
	 * For each key, the time of its last automatic step, kept apart from the state array.
	 */
	private static Hashtable lastSteps = new Hashtable();

	private static short[] get(String key) {
		short[] s = (short[]) areas.get(key);
		if (s == null) {
			// An area read before create gets an all-zero state, which limit treats as no scroll.
			s = new short[8];
			areas.put(key, s);
		}
		return s;
	}

	/** Makes the area key anew, empty. */
	public static void create(String key) {
		areas.put(key, new short[8]);
	}

	/** Sets the area's x, y, width and height. */
	public static void setBounds(String key, short[] bounds) {
		short[] s = get(key);
		// Copies only the first four shorts, so bounds must hold at least four; limit then
		// re-clamps the scroll because the height may have changed.
		System.arraycopy(bounds, 0, s, 0, 4);
		limit(s);
	}

	/** Sets the size of the content; the scroll goes back to the top. */
	public static void setContentSize(String key, int w, int h) {
		short[] s = get(key);
		s[4] = (short) w;
		s[7] = (short) h;
		s[5] = 0;
		limit(s);
	}

	private static void limit(short[] s) {
		// Content 300 high in an area 120 high gives a most scroll of 180; content shorter than
		// the area gives 0.
		s[6] = (short) Math.max(0, s[7] - s[3]);
		s[5] = (short) Math.max(0, Math.min(s[5], s[6]));
	}

	/** The area's state (see the class comment), live. */
	public static short[] getState(String key) {
		return get(key);
	}

	/**
	 * Runs the area for one frame: by the bits of mode, 1 the up and down keys scroll it a line, 2
	 * a drag scrolls it. Returns 1 when the up key is pressed at the top, 2 when the down key is
	 * pressed at the bottom (the focus leaves the area), 0 otherwise.
	 */
	public static int update(String key, int mode) {
		short[] s = get(key);
		if ((mode & 2) != 0) {
			if (RegistryStore.getPointerState() != -1) {
				// A drag starts only when the press begins inside the area.
				if (dragY == -1 && RegistryStore.isPointerIn(1, s[0], s[1], s[2], s[3])) {
					dragY = RegistryStore.getTouchY();
					dragScroll = s[5];
					dragArea = s;
				}
				if (dragY != -1 && dragArea == s) {
					// Moving the finger down 30 pixels from where it started lowers the scroll by
					// 30, so the content follows the finger.
					s[5] = (short) (dragScroll - (RegistryStore.getTouchY() - dragY));
					limit(s);
				}
			} else {
				// A release ends any drag, whichever area it was on.
				dragY = -1;
			}
		}
		if ((mode & 1) != 0) {
			if (RegistryStore.isKeyPressed(KEY_UP)) {
				// Returns 1 only when already at the top; otherwise it scrolls up, and limit stops
				// a partial line at 0.
				if (s[5] == 0) {
					return 1;
				}
				s[5] -= GuiDraw.lineHeight;
				limit(s);
			} else if (RegistryStore.isKeyPressed(KEY_DOWN)) {
				if (s[5] >= s[6]) {
					return 2;
				}
				s[5] += GuiDraw.lineHeight;
				limit(s);
			}
		}
		return 0;
	}

	/**
	 * The area's automatic scroll, as ComUiRect.updateScroll: a pixel every interval ms, back to
	 * the top after the end; 3 once the time deadline has come, 0 before.
	 */
	public static int update(String key, long interval, long deadline) {
		short[] s = get(key);
		long now = Screen.currentTime();
		Long last = (Long) lastSteps.get(key);
		// The first call for a key steps at once.
		if (last == null || now - last.longValue() >= interval) {
			lastSteps.put(key, new Long(now));
			// At the most scroll it jumps back to 0, so the text restarts from the top.
			s[5] = (short) (s[5] >= s[6] ? 0 : s[5] + 1);
		}
		return now >= deadline ? 3 : 0;
	}

	/** Draws the area's scroll bar at x, y, h high when its content does not fit; true when drawn. */
	public static boolean drawScrollBar(String key, int x, int y, int h) {
		short[] s = get(key);
		return ComUiRect.drawBar(x, y, h, s[3], s[5], s[7]);
	}

	/** Forgets the area key. */
	public static void remove(String key) {
		areas.remove(key);
	}

	/** Forgets every area. */
	public static void destroyAll() {
		areas.clear();
	}
}
