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
 */
public class EscortManager {

	public static String[][] nameTable = { {}, {} };
	public static long[][] valueTable = { {}, {} };
	public static String[][] idTable = { {}, {} };
	public static String[][] leaderTable = { {}, {} };
	public static byte[][] flagTable = { {}, {} };
	public static short[][] sizeTable = { {}, {} };
	public static short[][] iconTable = { {}, {} };

	/** Reads a country list from the stream key into the tables of kind. */
	public static void load(int kind, String key) {
		int n = LocalStorage.readShort2(key);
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
}
