/*
 * Keeps named row lists in a static table, each created on first use, with a vector of row heights
 * and a rect array. The rect's scroll and content height stay in step with the rows: addItem adds
 * to the content height and clearItems zeroes both. Row positions are summed from the heights
 * whenever getItemY, showRow or rowAt needs them, so rows may differ in height. handleInput turns
 * touches and keys into its coded result, while updateScroll and drawScrollBar read and move the
 * same scroll; ComDataStore draws its bars with drawBar as well.
 */
package valneRen.game.comUI;

import java.util.Hashtable;
import java.util.Vector;

import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.game.GuiDraw;

/**
 * Named scrolling lists of rows, each row as high as it was added. A list's rect is {x, y, width,
 * height, scroll, content height}: the screen draws row i at getItemY(i) less the scroll. The
 * scroll stays between 0 and the content height less the list's height. handleInput runs a list
 * for one frame and reports what happened as a number: 10000 + i when row i is picked with the
 * fire key, -100 - i when the focus moves to row i (by a key or a tap on it), -1 when the up key
 * leaves the first row, the row count when the down key leaves the last, and otherwise the index
 * of the row that has the focus.
 */
public class ComUiRect {

	static final int KEY_UP = 1;
	static final int KEY_DOWN = 2;
	static final int KEY_FIRE = 65536;
	/** A finger that moves farther than this is scrolling, not tapping. */
	static final int TAP_SLOP = 10;

	private static Hashtable lists = new Hashtable();

	static class List {
		short[] rect = new short[6];
		Vector heights = new Vector();
		int selected;
		byte style;
		/** The scroll and the finger's y when the finger went down; dragY -1 while none is. */
		int dragY = -1;
		int dragScroll;
		boolean dragged;
		/** When the automatic scroll last moved. */
		long lastStep;
	}

	private static List get(String key) {
		List l = (List) lists.get(key);
		if (l == null) {
			l = new List();
			lists.put(key, l);
		}
		return l;
	}

	/** Makes the list key anew: no rows, no bounds, the focus on the first row. */
	public static void create(String key) {
		lists.put(key, new List());
	}

	/** Sets the list's x, y, width and height, and returns its row count (0 while it has none). */
	public static int setBounds(String key, short[] bounds) {
		List l = get(key);
		for (int i = 0; i < 4; i++) {
			// Copies only the first four values; the scroll and content height are kept.
			l.rect[i] = bounds[i];
		}
		// Re-clamps the scroll because the height may have changed.
		clampScroll(l);
		return l.heights.size();
	}

	/** The look of the list's focus; kept for the screen that draws the rows. */
	public static void setStyle(String key, byte style) {
		get(key).style = style;
	}

	/** Takes every row out; the scroll and the focus go back to the top. */
	public static void clearItems(String key) {
		List l = get(key);
		l.heights.removeAllElements();
		l.rect[4] = 0;
		l.rect[5] = 0;
		l.selected = 0;
	}

	/** Adds a row h high at the end. */
	public static void addItem(String key, int h) {
		List l = get(key);
		l.heights.addElement(new Integer(h));
		// rect[5] is a short, so a total past 32767 wraps.
		l.rect[5] += h;
	}

	public static int getItemCount(String key) {
		List l = (List) lists.get(key);
		return l == null ? 0 : l.heights.size();
	}

	/** y of row i in the content, from its top (before the scroll). */
	public static int getItemY(String key, int i) {
		List l = get(key);
		int y = 0;
		// An index past the last row gives the height of all rows together.
		for (int r = 0; r < i && r < l.heights.size(); r++) {
			y += ((Integer) l.heights.elementAt(r)).intValue();
		}
		return y;
	}

	/** The list's rect {x, y, width, height, scroll, content height}, live. */
	public static short[] getRect(String key) {
		return get(key).rect;
	}

	public static int getSelected(String key) {
		return get(key).selected;
	}

	/** Gives the focus to row i, kept within the rows, and scrolls it into view. */
	public static void setSelected(String key, int i) {
		List l = get(key);
		// In an empty list this gives focus 0, and showRow then returns at once.
		l.selected = Math.max(0, Math.min(i, l.heights.size() - 1));
		showRow(l, l.selected);
	}

	private static void showRow(List l, int i) {
		if (i < 0 || i >= l.heights.size()) {
			return;
		}
		int top = 0;
		for (int r = 0; r < i; r++) {
			top += ((Integer) l.heights.elementAt(r)).intValue();
		}
		int h = ((Integer) l.heights.elementAt(i)).intValue();
		// With rows 40 high, a list 100 high and scroll 0, row 3 has top 120 and bottom 160, past
		// 100, so the scroll becomes 60 and brings its bottom to the list's bottom.
		if (top < l.rect[4]) {
			l.rect[4] = (short) top;
		} else if (top + h > l.rect[4] + l.rect[3]) {
			l.rect[4] = (short) (top + h - l.rect[3]);
		}
		clampScroll(l);
	}

	private static void clampScroll(List l) {
		int max = Math.max(0, l.rect[5] - l.rect[3]);
		l.rect[4] = (short) Math.max(0, Math.min(l.rect[4], max));
	}

	/**
	 * Runs the list for one frame; see the class comment for what it returns. The bits of mode
	 * say what it takes: 1 the keys, 2 touches (a press selects the row under it, a drag scrolls
	 * the list, a tap focuses a row).
	 */
	public static int handleInput(String key, int mode) {
		List l = get(key);
		int n = l.heights.size();
		if (n == 0) {
			// An empty list returns 0, the same as a focus on row 0, without reading any input.
			return 0;
		}
		if ((mode & 2) != 0) {
			if (RegistryStore.getPointerState() != -1) {
				int y = RegistryStore.getTouchY();
				if (l.dragY == -1) {
					// A press outside the list is ignored for as long as the finger stays outside
					// it.
					if (!RegistryStore.isPointerIn(1, l.rect[0], l.rect[1], l.rect[2], l.rect[3])) {
						return l.selected;
					}
					l.dragY = y;
					l.dragScroll = l.rect[4];
					l.dragged = false;
					// the row under the finger is the selection by the time its release is acted on
					int row = rowAt(l, y);
					// A press below the last row keeps the previous focus.
					l.selected = row < 0 ? l.selected : row;
				}
				// Once past the slop, dragged stays true until the release, even if the finger
				// comes back near its start.
				if (Math.abs(y - l.dragY) > TAP_SLOP) {
					l.dragged = true;
				}
				if (l.dragged) {
					// The scroll follows the finger from the scroll it had at the press.
					l.rect[4] = (short) (l.dragScroll - (y - l.dragY));
					clampScroll(l);
				}
				// While the finger is down the return is always the focus, never a move code.
				return l.selected;
			}
			if (l.dragY != -1) {
				// A tap is a press and release with no drag; it reports the row under the press
				// point, found with the unchanged scroll.
				int i = l.dragged ? -1 : rowAt(l, l.dragY);
				l.dragY = -1;
				if (i >= 0) {
					l.selected = i;
					return -100 - i;
				}
			}
		}
		if ((mode & 1) != 0) {
			if (RegistryStore.isKeyPressed(KEY_FIRE)) {
				// Fire with the focus on row 4 returns 10004.
				return 10000 + l.selected;
			}
			if (RegistryStore.isKeyPressed(KEY_UP)) {
				if (l.selected == 0) {
					return -1;
				}
				// setSelected also scrolls the new row into view; moving from row 2 to row 1
				// returns -101.
				setSelected(key, l.selected - 1);
				return -100 - l.selected;
			}
			if (RegistryStore.isKeyPressed(KEY_DOWN)) {
				if (l.selected == n - 1) {
					// In a list of five rows, down on the last returns 5.
					return n;
				}
				setSelected(key, l.selected + 1);
				return -100 - l.selected;
			}
		}
		return l.selected;
	}

	/** The row at screen y in the list's content, -1 below the last. */
	private static int rowAt(List l, int y) {
		// Turns screen y into content y: with the list's top at 50, scroll 30 and a touch at 70,
		// at is 50, which is row 1 when rows are 40 high.
		int at = y - l.rect[1] + l.rect[4];
		for (int i = 0, top = 0; i < l.heights.size(); i++) {
			top += ((Integer) l.heights.elementAt(i)).intValue();
			if (at < top) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The list's automatic scroll: every interval ms it moves the content up a pixel, back to the
	 * top after the end. Returns 3 once the time deadline has come, 0 before.
	 */
	public static int updateScroll(String key, long interval, long deadline) {
		List l = get(key);
		long now = Screen.currentTime();
		if (now - l.lastStep >= interval) {
			l.lastStep = now;
			// At the most scroll it jumps back to 0, as ComDataStore's timed update does.
			int max = Math.max(0, l.rect[5] - l.rect[3]);
			l.rect[4] = (short) (l.rect[4] >= max ? 0 : l.rect[4] + 1);
		}
		return now >= deadline ? 3 : 0;
	}

	/**
	 * Draws the list's scroll bar at x, y, h high, when its content is higher than the list: the
	 * track and a thumb for the part in view. Returns true when it drew one.
	 */
	public static boolean drawScrollBar(String key, int x, int y, int h) {
		short[] r = get(key).rect;
		return drawBar(x, y, h, r[3], r[4], r[5]);
	}

	/** Draws a scroll bar for a view of view pixels at scroll in content pixels; false when all fits. */
	static boolean drawBar(int x, int y, int h, int view, int scroll, int content) {
		if (content <= view || h <= 0) {
			return false;
		}
		// The track is 6 wide, and the thumb fills 4 pixels inside it from x+1.
		GuiDraw.drawFrame(0, x, y, 6, h);
		// The thumb is sized to the part in view: h 100, view 120 and content 300 give 40, and it
		// is never under 10.
		int thumb = Math.max(10, h * view / content);
		// The thumb's top runs from y to y + h - thumb as the scroll goes from 0 to content -
		// view; scroll 90 of 180 with a 40-pixel thumb puts it 30 below y.
		int top = y + (h - thumb) * scroll / Math.max(1, content - view);
		TextRenderer.setColor(GuiDraw.colors[1]);
		TextRenderer.fillRect(x + 1, top, 4, thumb);
		return true;
	}

	/** Forgets the list key. */
	public static void remove(String key) {
		lists.remove(key);
	}
}
