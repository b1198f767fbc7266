/*
 * Keeps named tab strips in a static table, each created on first use, with parallel vectors of
 * icon pairs, labels and disabled flags. Tab rects are never stored: tab computes them from the
 * strip's bounds and tab size whenever handleInput hit-tests or draw paints, so changing the
 * bounds moves every tab at once. handleInput returns the chosen index, which draw uses to pick
 * the chosen icon, the highlighted frame and the label colour.
 */
package valneRen.game.comUI;

import java.util.Hashtable;
import java.util.Vector;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.RegistryStore;
import valneRen.game.GuiDraw;

/**
 * Named strips of tabs, as the server page's area tabs and the country reel: the tabs stand in a
 * row in the strip's bounds, each with an icon for its normal and chosen looks ({normal, chosen})
 * and a word. The left and right keys and a tap choose a tab.
 */
public class ComListPanel {

	static final int KEY_LEFT = 4;
	static final int KEY_RIGHT = 8;

	private static Hashtable strips = new Hashtable();

	static class Strip {
		/**
		 * {x, y, width, height}, copied in by setBounds.
		 */
		short[] bounds = new short[4];
		/**
		 * 0 means unset, and tab then splits the strip's width evenly.
		 */
		int tabWidth;
		int tabHeight;
		/**
		 * icons, labels and disabled are parallel: index i is the same tab in all three.
		 */
		Vector icons = new Vector();
		Vector labels = new Vector();
		Vector disabled = new Vector();
		int selected;
	}

	private static Strip get(String key) {
		Strip s = (Strip) strips.get(key);
		if (s == null) {
			s = new Strip();
			strips.put(key, s);
		}
		return s;
	}

	/** Makes the strip key anew, with no tabs. */
	public static void reset(String key) {
		strips.put(key, new Strip());
	}

	/** Sets the strip's x, y, width and height. */
	public static void setBounds(String key, short[] bounds) {
		System.arraycopy(bounds, 0, get(key).bounds, 0, 4);
	}

	/** Sets the size of each tab; until set, the tabs share the strip's width. */
	public static void setTabSize(String key, int w, int h) {
		Strip s = get(key);
		s.tabWidth = w;
		s.tabHeight = h;
	}

	/**
	 * Adds a tab with the icons {normal, chosen} (either may be missing), the word label (null for
	 * none); a disabled tab cannot be chosen. style is the frame style of the strip's tabs.
	 */
	public static void addTab(String key, short[] icons, String label, boolean disabled, byte style) {
		Strip s = get(key);
		// A null icons becomes an empty array, so draw tests its length instead of null.
		s.icons.addElement(icons == null ? new short[0] : icons);
		s.labels.addElement(label);
		s.disabled.addElement(Boolean.valueOf(disabled));
	}

	public static int getSelected(String key) {
		return get(key).selected;
	}

	/** Chooses the tab at index, kept within the tabs. */
	public static void setSelected(String key, int index) {
		Strip s = get(key);
		// With no tabs the min gives -1 and the max lifts it to 0.
		s.selected = Math.max(0, Math.min(index, s.icons.size() - 1));
	}

	private static int[] tab(Strip s, int i) {
		int n = s.icons.size();
		// A 300-wide strip with 4 tabs and no tab width gives tabs 75 wide at x, x+75, x+150 and
		// x+225; max(1, n) keeps a strip with no tabs from dividing by zero.
		int w = s.tabWidth > 0 ? s.tabWidth : s.bounds[2] / Math.max(1, n);
		int h = s.tabHeight > 0 ? s.tabHeight : s.bounds[3];
		// Every tab shares the strip's top; only x advances.
		return new int[] { s.bounds[0] + i * w, s.bounds[1], w, h };
	}

	/**
	 * Runs the strip for one frame: by the bits of mode, 1 the left and right keys step to the next
	 * tab that may be chosen, 2 a tap chooses the tab under it. Returns the chosen tab's index.
	 */
	public static int handleInput(String key, int mode) {
		Strip s = get(key);
		int n = s.icons.size();
		if ((mode & 2) != 0) {
			for (int i = 0; i < n; i++) {
				int[] t = tab(s, i);
				// A disabled tab ignores the tap; if tabs overlap, the last one hit wins because
				// the loop goes on.
				if (!isDisabled(s, i) && GuiDraw.isReleasedIn(t[0], t[1], t[2], t[3])) {
					s.selected = i;
				}
			}
		}
		if ((mode & 1) != 0 && n > 0) {
			int step = RegistryStore.isKeyPressed(KEY_LEFT) ? -1 : RegistryStore.isKeyPressed(KEY_RIGHT) ? 1 : 0;
			// Walks from the next tab in the key's direction past disabled ones and stops at
			// either end without wrapping, so when every tab that way is disabled the choice stays
			// put.
			for (int i = s.selected + step; step != 0 && i >= 0 && i < n; i += step) {
				if (!isDisabled(s, i)) {
					s.selected = i;
					break;
				}
			}
		}
		return s.selected;
	}

	private static boolean isDisabled(Strip s, int i) {
		return ((Boolean) s.disabled.elementAt(i)).booleanValue();
	}

	/** Draws the tabs: the chosen one with its chosen icon and a highlight. */
	public static void draw(String key) {
		Strip s = get(key);
		for (int i = 0; i < s.icons.size(); i++) {
			int[] t = tab(s, i);
			short[] icons = (short[]) s.icons.elementAt(i);
			boolean chosen = i == s.selected;
			GuiDraw.drawButton(t[0], t[1], 0, t[2], (String) null, chosen);
			// The chosen tab takes its second icon when it has one, else its first; a negative
			// icon draws no image.
			int icon = icons.length == 0 ? -1 : icons[chosen && icons.length > 1 ? 1 : 0];
			if (icon >= 0) {
				// Centres the image in the tab by its own width and height.
				CanvasDraw.drawImage(icon, t[0] + (t[2] - CanvasDraw.getImageWidth(icon, 0)) / 2, t[1] + (t[3] - CanvasDraw.getImageHeight(icon, 0)) / 2, 0);
			}
			String label = (String) s.labels.elementAt(i);
			if (label != null) {
				// The label is anchored at the tab's horizontal centre and set vertically by
				// fontHeight.
				GuiDraw.drawText(label, t[0] + t[2] / 2, t[1] + (t[3] - GuiDraw.fontHeight) / 2, 1, GuiDraw.fontColors[chosen ? 1 : 0]);
			}
		}
	}

	/** Forgets every strip. */
	public static void destroyAll() {
		strips.clear();
	}
}
