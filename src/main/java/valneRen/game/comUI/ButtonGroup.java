/*
 * Keeps a static table of named button groups, each holding parallel vectors of button names and
 * {x, y} places, plus a focus index and a pressed index. Screens build a group with create or
 * addButton, then call pollEvent once a frame. pollEvent reads touch and key state from
 * RegistryStore and returns the affected button's name with a one-character suffix. draw then
 * paints each button through ButtonBuilder, using the same pressed and focus indexes. Sizes are
 * never stored here: every hit test and highlight asks ButtonBuilder for the width and height by
 * name, so a button must be defined there before it is polled or drawn.
 */
package valneRen.game.comUI;

import java.util.Hashtable;
import java.util.Vector;

import scriptAPI.device.RegistryStore;
import valneRen.game.GuiDraw;

/**
 * Named groups of buttons, as a screen lays out its menus and rows: each group holds buttons
 * defined with ButtonBuilder at their places, the button that has the focus, and the button a
 * finger is pressing. pollEvent runs a group for one frame: the arrow keys move the focus, fire
 * activates it, a touch on a button focuses it and its release over the same button activates it.
 */
public class ButtonGroup {

	/**
	 * These bits go to RegistryStore.isKeyPressed; pollEvent ORs UP with LEFT and DOWN with RIGHT,
	 * so either arrow of a pair steps the focus the same way.
	 */
	static final int KEY_UP = 1;
	static final int KEY_DOWN = 2;
	static final int KEY_LEFT = 4;
	static final int KEY_RIGHT = 8;
	static final int KEY_FIRE = 65536;

	/**
	 * Maps group keys to Group objects for every screen at once, so two screens that use the same
	 * key share one group.
	 */
	private static Hashtable groups = new Hashtable();
	/** The group pollEvent last ran. */
	private static String activeMenu;

	/** A group: the names of its buttons and their places, the focus and the pressed button. */
	static class Group {
		/**
		 * names and places are parallel: index i in one is the same button as index i in the
		 * other, so every add or removal must touch both.
		 */
		Vector names = new Vector();
		Vector places = new Vector();
		int selected;
		/**
		 * -1 means no finger is on a button; pollEvent sets it on the first frame of a press and
		 * puts it back to -1 on the release.
		 */
		int pressed = -1;
		/** The focus wraps from the last button to the first and back. */
		boolean cyclic;
		/** The last activation came from a touch (rather than the fire key). */
		boolean byTouch;
	}

	/**
	 * Returns null for an unknown key, which every caller checks before use.
	 */
	private static Group get(String key) {
		return (Group) groups.get(key);
	}

	/**
	 * Makes the group key anew, empty, its focus on the first button; with cyclic the focus wraps
	 * around the ends.
	 */
	public static void create(String key, boolean cyclic) {
		// A fresh Group has selected 0 and pressed -1; putting it replaces any group already under
		// key, buttons and all.
		Group g = new Group();
		g.cyclic = cyclic;
		groups.put(key, g);
	}

	/** Takes every button out of the group; the focus goes back to the first. */
	public static void clear(String key) {
		Group g = get(key);
		if (g != null) {
			g.names.removeAllElements();
			g.places.removeAllElements();
			// Both indexes are reset so neither points past the emptied vectors.
			g.selected = 0;
			g.pressed = -1;
		}
	}

	/** Number of buttons in the group; 0 for a group that does not exist. */
	public static int getButtonCount(String key) {
		Group g = get(key);
		return g == null ? 0 : g.names.size();
	}

	/** Adds the button name (defined with ButtonBuilder) with its top-left corner at x, y. */
	public static void addButton(String key, String name, int x, int y) {
		Group g = get(key);
		if (g == null) {
			// An unknown key gets a cyclic group, so addButton alone is enough to build a menu.
			create(key, true);
			g = get(key);
		}
		g.names.addElement(name);
		// Each place is a mutable int array that setItemPosition edits in place.
		g.places.addElement(new int[] { x, y });
	}

	/** Moves the button name of the group to x, y. */
	public static void setItemPosition(String key, String name, int x, int y) {
		int[] p = place(key, name);
		if (p != null) {
			p[0] = x;
			p[1] = y;
		}
	}

	private static int[] place(String key, String name) {
		Group g = get(key);
		// indexOf finds the first button of that name, so with duplicate names only the first is
		// read or moved.
		int i = g == null ? -1 : g.names.indexOf(name);
		return i < 0 ? null : (int[]) g.places.elementAt(i);
	}

	/** x of the button name in the group; 0 when it is not there. */
	public static int getItemX(String key, String name) {
		int[] p = place(key, name);
		return p == null ? 0 : p[0];
	}

	public static int getItemY(String key, String name) {
		int[] p = place(key, name);
		return p == null ? 0 : p[1];
	}

	/** The name of the group's button at index; "" when there is none (the callers compare it). */
	public static String getButtonKey(String key, int index) {
		Group g = get(key);
		return g == null || index < 0 || index >= g.names.size() ? "" : (String) g.names.elementAt(index);
	}

	/** The places {x, y} of the group's buttons, in their order. */
	public static short[][] getPositions(String key) {
		Group g = get(key);
		int n = g == null ? 0 : g.names.size();
		short[][] r = new short[n][];
		for (int i = 0; i < n; i++) {
			int[] p = (int[]) g.places.elementAt(i);
			// Coordinates are cast to short, so a value outside -32768..32767 wraps.
			r[i] = new short[] { (short) p[0], (short) p[1] };
		}
		return r;
	}

	/** The sizes {width, height} of the group's buttons, in their order. */
	public static short[][] getSizes(String key) {
		Group g = get(key);
		int n = g == null ? 0 : g.names.size();
		short[][] r = new short[n][];
		for (int i = 0; i < n; i++) {
			String name = (String) g.names.elementAt(i);
			r[i] = new short[] { (short) ButtonBuilder.getWidth(name), (short) ButtonBuilder.getHeight(name) };
		}
		return r;
	}

	/** Index of the button that has the group's focus. */
	public static byte getSelected(String key) {
		Group g = get(key);
		return (byte) (g == null ? 0 : g.selected);
	}

	/** Gives the focus to the button at index, kept within the group. */
	public static void setSelected(String key, int index) {
		Group g = get(key);
		if (g != null) {
			// In an empty group the min gives -1 and the max lifts it to 0; in a group of 3, index
			// 7 becomes 2 and -4 becomes 0.
			g.selected = Math.max(0, Math.min(index, g.names.size() - 1));
		}
	}

	/** Gives the focus to the button name. */
	public static void setSelected(String key, String name) {
		Group g = get(key);
		// An unknown name leaves the focus where it was.
		if (g != null && g.names.indexOf(name) >= 0) {
			g.selected = g.names.indexOf(name);
		}
	}

	/** The group pollEvent last ran, and the index of its focus. */
	public static String getActiveMenu() {
		return activeMenu;
	}

	public static int getSelectedIndex() {
		// Gives -1 before the first pollEvent and after destroyAll.
		return activeMenu == null ? -1 : getSelected(activeMenu);
	}

	/**
	 * Runs the group for one frame and returns the name of the button concerned followed by "1"
	 * when the focus moved to it (by a key, or on the first frame of a press on it), or by "2" when
	 * it was activated; "" when nothing happened. The bits of mode say what it takes: 1 the keys, 2
	 * touches.
	 */
	public static String pollEvent(String key, int mode) {
		Group g = get(key);
		int n = g == null ? 0 : g.names.size();
		// An empty or missing group returns before activeMenu is set, so getActiveMenu keeps
		// naming the group polled before it.
		if (n == 0) {
			return "";
		}
		activeMenu = key;
		if ((mode & 2) != 0) {
			// While a finger is down, the first button under it wins; a finger over no button
			// falls through to the keys.
			if (RegistryStore.getPointerState() != -1) {
				for (int i = 0; i < n; i++) {
					String name = (String) g.names.elementAt(i);
					int[] p = (int[]) g.places.elementAt(i);
					if (RegistryStore.isPointerIn(1, p[0], p[1], ButtonBuilder.getWidth(name), ButtonBuilder.getHeight(name))) {
						// A new press reports the focus on its button even when the button held the
						// group's focus already: screens that keep one focus across groups move it there.
						if (g.pressed != i) {
							g.pressed = i;
							g.selected = i;
							return name + "1";
						}
						// Holding on the same button reports nothing, so "1" comes once per press.
						return "";
					}
				}
			} else if (g.pressed >= 0 && g.pressed < n) {
				// pressed is cleared before the hit test, so a release away from the button
				// cancels the press without activating anything.
				int i = g.pressed;
				g.pressed = -1;
				String name = (String) g.names.elementAt(i);
				int[] p = (int[]) g.places.elementAt(i);
				if (GuiDraw.isReleasedIn(p[0], p[1], ButtonBuilder.getWidth(name), ButtonBuilder.getHeight(name))) {
					g.selected = i;
					g.byTouch = true;
					return name + "2";
				}
			}
		}
		if ((mode & 1) != 0) {
			// Keeps the focus within the current buttons before it is used to index names.
			g.selected = Math.min(g.selected, n - 1);
			if (RegistryStore.isKeyPressed(KEY_FIRE)) {
				g.byTouch = false;
				return (String) g.names.elementAt(g.selected) + "2";
			}
			// Up or left wins over down or right when both are held.
			int step = RegistryStore.isKeyPressed(KEY_UP | KEY_LEFT) ? -1 : RegistryStore.isKeyPressed(KEY_DOWN | KEY_RIGHT) ? 1 : 0;
			if (step != 0) {
				int next = g.selected + step;
				if (next < 0 || next >= n) {
					// In a group that does not wrap, a key at an end does nothing and returns "".
					if (!g.cyclic) {
						return "";
					}
					// With 4 buttons, stepping -1 from 0 gives -1, which becomes 3; stepping +1
					// from 3 gives 4, which becomes 0.
					next = (next + n) % n;
				}
				g.selected = next;
				return (String) g.names.elementAt(next) + "1";
			}
		}
		return "";
	}

	/** Runs the group by touch alone and returns the index of the button tapped, or -1. */
	public static int getClicked(String key) {
		// A touch activation sets selected to the released button, so getSelected gives the tapped
		// index; mode 2 ignores the keys.
		return pollEvent(key, 2).endsWith("2") ? getSelected(key) : -1;
	}

	/** 0 when the group's last activation was a touch, 1 when it was the fire key. */
	public static int getTouchAction(String key) {
		Group g = get(key);
		// A group that does not exist reports 1.
		return g != null && g.byTouch ? 0 : 1;
	}

	/**
	 * Draws the group's buttons; with focused the button that has the focus is highlighted, and
	 * with areas the plain areas get a frame too (else the screen draws them).
	 */
	public static void draw(String key, boolean focused, boolean areas) {
		Group g = get(key);
		if (g == null) {
			return;
		}
		// A button looks pressed only while a finger is down and it is the group's pressed index.
		boolean down = RegistryStore.getPointerState() != -1;
		for (int i = 0; i < g.names.size(); i++) {
			String name = (String) g.names.elementAt(i);
			int[] p = (int[]) g.places.elementAt(i);
			ButtonBuilder.draw(name, p[0], p[1], down && g.pressed == i, areas);
			if (focused && i == g.selected) {
				GuiDraw.drawHighlight(16, p[0], p[1], ButtonBuilder.getWidth(name), ButtonBuilder.getHeight(name));
			}
		}
	}

	/** Forgets every group. */
	public static void destroyAll() {
		// Clears activeMenu too, so getSelectedIndex returns -1 afterwards.
		groups.clear();
		activeMenu = null;
	}
}
