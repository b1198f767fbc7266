/*
 * Connects the game scripts to input held by AppHolder and to the view's text dialog. Key and
 * touch queries forward to AppHolder. Text boxes open through CanvasNM.showDialog and are read
 * back through CanvasNM.localize under the box's key. Per-key tables add what the dialog lacks: a
 * length cut, a clear mark that hides already-read text, and a single kept-open box for mode 1
 * calls made every frame.
 */
package scriptAPI.device;

import java.util.Hashtable;

import main.AppHolder;
import main.CanvasNM;

/**
 * Input for the game scripts. Keys, the pointer and touch areas come from the game view through
 * AppHolder; key codes are the view's bit masks (1 up, 2 down, 4 left, 8 right, 65536 fire, 131072
 * extra, 262144 back). Text is typed into input boxes, which here are the view's native input
 * dialog (CanvasNM.showDialog), and read back under the box's key.
 */
public class RegistryStore {

	/** For each key, the text that clearInput(key) set aside. */
	private static Hashtable cleared = new Hashtable();
	/** For each key, the most characters its box takes. */
	private static Hashtable maxLengths = new Hashtable();
	/** The key of the box that openInput mode 1 keeps open; null when none is. */
	private static String openBox;

	/**
	 * True once for each press of one of keys: the press is consumed, so the next call is false
	 * until the key is pressed again.
	 */
	public static boolean isKeyPressed(int keys) {
		return AppHolder.consumeKey(keys);
	}

	/** True while one of keys is held down. */
	public static boolean isKeyHeld(int keys) {
		return AppHolder.isKeyHeld(keys);
	}

	/** Forgets pending presses and held keys. */
	public static void clearKeys() {
		// Clearing goes through AppHolder.updateFrame.
		AppHolder.updateFrame();
	}

	/**
	 * Tests the pointer against the area (x, y, w, h), bounds included, as
	 * CanvasNM.checkTouchArea defines state: 0 no finger is down (the area is not looked at), 1 the
	 * down point is in the area, 2 a finger is down and the drag point is in it, 8 a move was made
	 * and the drag point is in it.
	 */
	public static boolean isPointerIn(int state, int x, int y, int w, int h) {
		// state is narrowed to a byte for AppHolder, so only the small codes listed above carry
		// over unchanged.
		return AppHolder.dispatchEvent((byte) state, x, y, w, h);
	}

	/** -1 while no finger is down, 1 while one is. */
	public static int getPointerState() {
		// dispatchKey with state 0 is true when no finger is down, and that answer maps to -1.
		return AppHolder.dispatchKey((byte) 0) ? -1 : 1;
	}

	/** x of the drag point; -1 while no finger is down. */
	public static int getTouchX() {
		return AppHolder.getTouchX();
	}

	/** y of the drag point; -1 while no finger is down. */
	public static int getTouchY() {
		return AppHolder.getTouchY();
	}

	/**
	 * x of the point where the finger last came up; -1 while a finger is down, and after
	 * clearRelease until the next release.
	 */
	public static int getReleaseX() {
		return AppHolder.getUpX();
	}

	public static int getReleaseY() {
		return AppHolder.getUpY();
	}

	/** Forgets the release point, so a release is handled once. */
	public static void clearRelease() {
		// -1 is the value getReleaseX and getReleaseY report for no release.
		AppHolder.setUpX(-1);
		AppHolder.setUpY(-1);
	}

	/** Forgets the touch, so the press is handled once; moves count again after the next down. */
	public static void clearPointer() {
		AppHolder.refreshCanvas();
	}

	/** Forgets keys and the touch together. */
	public static void clearInput() {
		AppHolder.resetCanvas();
	}

	/**
	 * Opens the input box key, titled title and holding text, as openInput(0, ...).
	 */
	public static void openInput(String key, String title, String text, int style, int minLength, int maxLength,
			int type, boolean password) {
		openInput(0, key, title, text, style, minLength, maxLength, type, password);
	}

	/**
	 * Opens the input box key, titled title and holding text. Mode 0 opens it now; mode 1 is a box
	 * that stays open, asked for every frame, so it opens only when another box (or none) was
	 * open. What is typed comes back from getInput(key), cut to maxLength characters. type goes
	 * to the dialog (0 any text, 1 digits, 3 letters and digits, as the screens use it). style is
	 * 0 in every call; the dialog has no use for it, nor for minLength (the screens check
	 * lengths themselves) or password.
	 */
	public static void openInput(int mode, String key, String title, String text, int style, int minLength,
			int maxLength, int type, boolean password) {
		// The limit is recorded even when the box does not open, so a mode 1 call made every frame
		// keeps the latest maxLength.
		maxLengths.put(key, new Integer(maxLength));
		if (mode == 1) {
			// A mode 1 call for the box that is already open does nothing, so the dialog is not
			// shown again each frame; a different key takes over openBox and opens.
			if (key.equals(openBox)) {
				return;
			}
			openBox = key;
		}
		// Mode 0 always shows the dialog and leaves openBox as it is.
		CanvasNM.showDialog(key, title, text, type);
	}

	/**
	 * The text last confirmed in the box key, or "" when nothing was confirmed since the last
	 * clearInput(key).
	 */
	public static String getInput(String key) {
		String text = CanvasNM.localize(key);
		// The dialog keeps each confirmed text as a new String, so the very object set aside by
		// clearInput means nothing new was typed, even when the same text is typed again.
		if (text == cleared.get(key)) {
			return "";
		}
		Integer max = (Integer) maxLengths.get(key);
		// With max 8, "abcdefghij" comes back as "abcdefgh"; a limit of 0 or less, or a key that
		// openInput never saw, leaves the text whole.
		if (max != null && max.intValue() > 0 && text.length() > max.intValue()) {
			text = text.substring(0, max.intValue());
		}
		return text;
	}

	/**
	 * The text typed in the box key, or text when there is none.
	 */
	public static String readInput(String key, String text) {
		String typed = getInput(key);
		// Confirming an empty text counts as none, so the given text comes back.
		return typed.equals("") ? text : typed;
	}

	/**
	 * Sets aside what was typed in the box key, so getInput(key) gives "" until text is
	 * confirmed there again.
	 */
	public static void clearInput(String key) {
		// The very String now held for the key is stored, because getInput compares it by identity
		// and not by content.
		cleared.put(key, CanvasNM.localize(key));
		if (key.equals(openBox)) {
			// Clearing the box that mode 1 keeps open lets the next mode 1 call open it again.
			openBox = null;
		}
	}

	/** Closes the box that mode 1 keeps open; the next openInput opens a box again. */
	public static void closeInput() {
		openBox = null;
	}

	/**
	 * The frame's input step. Nothing waits to be fetched here: the dialog hands over its text
	 * when it is confirmed, and keys and touches are read as they come.
	 */
	public static void poll() {
	}
}
