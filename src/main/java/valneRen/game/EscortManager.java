/*
 * Holds each kind's country list as parallel static arrays, so index i of every table describes
 * the same country; load replaces all seven arrays of a kind together so their lengths always
 * match. It also runs a scrolling info window on UiTheme's text area under one fixed key. infoText
 * doubles as the open flag: openInfo sets it and runInfo clears it when the window closes.
 */
package valneRen.game;

import scriptAPI.device.LocalStorage;

/**
 * The countries as the server lists them, one list per kind; the login screen's country choice
 * reads kind 1. Each table holds one field of the countries, in the list's order. A list comes in
 * the country-list reply, after its mode byte, as load reads it:
 * <pre>
 * short n; n countries: UTF name, long id, UTF code, UTF leader, byte flag, short size, short icon
 * </pre>
 * The code is the country's flag icon code as a number. Until a list comes, a kind's tables are
 * empty.
 * <p>
 * It also holds the info window that screens open over themselves to show a server's help text:
 * openInfo opens it, runInfo runs it each frame and drawInfo draws it.
 */
public class EscortManager extends EscortManagerBase {

	/**
	 * Only kinds 0 and 1 exist; any other kind makes load throw an index error.
	 */
	public static String[][] nameTable = { {}, {} };
	public static long[][] valueTable = { {}, {} };
	public static String[][] idTable = { {}, {} };
	public static String[][] leaderTable = { {}, {} };
	public static byte[][] flagTable = { {}, {} };
	public static short[][] sizeTable = { {}, {} };
	public static short[][] iconTable = { {}, {} };

	/** Reads a country list from the stream key into the tables of kind. */
	public static void load(int kind, String key) {
		// Fields are read in the layout's order, one country in full before the next; a count of 0
		// leaves the kind with empty tables.
		int n = LocalStorage.readShort2(key);
		// New arrays are made on every call, so loading the same kind again drops the old list.
		nameTable[kind] = new String[n];
		valueTable[kind] = new long[n];
		idTable[kind] = new String[n];
		leaderTable[kind] = new String[n];
		flagTable[kind] = new byte[n];
		sizeTable[kind] = new short[n];
		iconTable[kind] = new short[n];
		for (int i = 0; i < n; i++) {
			nameTable[kind][i] = LocalStorage.readUTF2(key);
			valueTable[kind][i] = LocalStorage.readLong2(key);
			idTable[kind][i] = LocalStorage.readUTF2(key);
			leaderTable[kind][i] = LocalStorage.readUTF2(key);
			flagTable[kind][i] = LocalStorage.readByte2(key);
			sizeTable[kind][i] = LocalStorage.readShort2(key);
			iconTable[kind][i] = LocalStorage.readShort2(key);
		}
	}

	/** The info window's scrolling area in ComDataStore, and its text; null text when shut. */
	private static final String INFO_KEY = "escortinfo";
	private static String infoText;

	/** Opens the info window with text, which scrolls in the popup panel's content area. */
	public static void openInfo(String text) {
		// A null text is kept as an empty string, so runInfo and drawInfo still treat the window
		// as open.
		infoText = text == null ? "" : text;
		UiTheme.openTextArea(INFO_KEY, infoText);
	}

	/**
	 * The info window's frame: scrolls it by keys and drags, and returns 0 once the player closes
	 * it with the back key or its close button (see UiTheme.pollBack), -1 while it stays open; 0
	 * when none is open.
	 */
	public static int runInfo() {
		if (infoText == null) {
			return 0;
		}
		// Once runTextArea answers 0, clearing infoText makes drawInfo stop drawing and later
		// runInfo calls return 0.
		if (UiTheme.runTextArea(INFO_KEY) == 0) {
			infoText = null;
			return 0;
		}
		return -1;
	}

	/**
	 * Draws the open info window in the popup panel, with the title image titleImage. Every caller
	 * passes a null title, so the image alone names the window.
	 */
	public static void drawInfo(String title, short titleImage) {
		if (infoText == null) {
			return;
		}
		UiTheme.drawBackground(titleImage);
		UiTheme.drawTextArea(INFO_KEY, infoText);
	}
}
