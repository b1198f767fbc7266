/*
 * Holds the three army lists parsed from one reply stream and answers the screens' lookups, by id
 * and by list index. parse must run before the getters, because the lists start empty and
 * cityObjects starts null. Every getter indexes its list directly. Remaining times are measured
 * against GameController.currentTime, so they follow the server clock.
 */
package valneRen.data;

import scriptAPI.device.LocalStorage;
import valneRen.GameController;

/**
 * The armies on the map that concern the player, in three lists: the player's own armies, the
 * enemy marches coming at the player, and the player's garrisons. A screen finds one by its id
 * and reads it by its index in its list. The start-escort reply carries them, as parse reads
 * them (times are server times in ms):
 * <pre>
 * short n; n own armies:    long id, byte state, byte mission, byte kind, byte flag,
 *                           long target id, long arrival time, short t, t troop names (UTF)
 * short n; n enemy marches: long id, byte mission, long target id, UTF name, long arrival time
 * short n; n garrisons:     long id, byte state, byte mission, long target id, long start time,
 *                           short t, t troop names (UTF)
 * short n; n state names (UTF), by state
 * </pre>
 */
public class ArmyData {

	/**
	 * One record type serves all three lists, and fields missing from a list's format keep their
	 * defaults: an enemy march has state, kind and flag 0 and troops null, and own armies and
	 * garrisons have no name.
	 */
	static class Army {
		long id;
		byte state;
		byte mission;
		byte kind;
		byte flag;
		long targetId;
		/** The arrival time of a march, the start time of a garrison. */
		long time;
		String name;
		String[] troops;
	}

	static Army[] armies = new Army[0];
	static Army[] enemyMarches = new Army[0];
	static Army[] garrisons = new Army[0];
	static String[] stateNames = new String[0];
	/** {list, index} of each army: 1 own, 2 enemy march, 3 garrison; null until parse. */
	static short[][] cityObjects;

	public static void parse(String key) {
		// The fields are read strictly in the documented order; reading one out of place would
		// misalign everything after it in the stream.
		armies = new Army[LocalStorage.readShort2(key)];
		for (int i = 0; i < armies.length; i++) {
			Army a = armies[i] = new Army();
			a.id = LocalStorage.readLong2(key);
			a.state = LocalStorage.readByte2(key);
			a.mission = LocalStorage.readByte2(key);
			a.kind = LocalStorage.readByte2(key);
			a.flag = LocalStorage.readByte2(key);
			a.targetId = LocalStorage.readLong2(key);
			a.time = LocalStorage.readLong2(key);
			a.troops = readNames(key);
		}
		enemyMarches = new Army[LocalStorage.readShort2(key)];
		for (int i = 0; i < enemyMarches.length; i++) {
			Army a = enemyMarches[i] = new Army();
			a.id = LocalStorage.readLong2(key);
			a.mission = LocalStorage.readByte2(key);
			a.targetId = LocalStorage.readLong2(key);
			a.name = LocalStorage.readUTF2(key);
			a.time = LocalStorage.readLong2(key);
		}
		garrisons = new Army[LocalStorage.readShort2(key)];
		for (int i = 0; i < garrisons.length; i++) {
			Army a = garrisons[i] = new Army();
			a.id = LocalStorage.readLong2(key);
			a.state = LocalStorage.readByte2(key);
			a.mission = LocalStorage.readByte2(key);
			a.targetId = LocalStorage.readLong2(key);
			a.time = LocalStorage.readLong2(key);
			a.troops = readNames(key);
		}
		stateNames = readNames(key);
		// Example: 2 own armies, 1 enemy march and 1 garrison give {1,0}, {1,1}, {2,0}, {3,0},
		// with own armies first, then marches, then garrisons.
		cityObjects = new short[armies.length + enemyMarches.length + garrisons.length][];
		int at = 0;
		for (int i = 0; i < armies.length; i++) {
			cityObjects[at++] = new short[] { 1, (short) i };
		}
		for (int i = 0; i < enemyMarches.length; i++) {
			cityObjects[at++] = new short[] { 2, (short) i };
		}
		for (int i = 0; i < garrisons.length; i++) {
			cityObjects[at++] = new short[] { 3, (short) i };
		}
	}

	static String[] readNames(String key) {
		// A count of 0 gives an empty array, never null.
		String[] names = new String[LocalStorage.readShort2(key)];
		for (int i = 0; i < names.length; i++) {
			names[i] = LocalStorage.readUTF2(key);
		}
		return names;
	}

	/** The index of the army with the id in the list, -1 when it is not there. */
	static int find(Army[] list, long id) {
		// A linear scan that returns the first match, so with a repeated id the later entries are
		// never found.
		for (int i = 0; i < list.length; i++) {
			if (list[i].id == id) {
				return i;
			}
		}
		return -1;
	}

	/** The time left until the arrival time, 0 once it has passed. */
	static long remaining(Army a) {
		// Example: an arrival at 5000 with the clock at 3000 leaves 2000; at 6000 the result is 0,
		// not -1000.
		return Math.max(0L, a.time - GameController.currentTime());
	}

	public static short[][] getCityObjects() {
		// Returns the array itself, which is null before the first parse.
		return cityObjects;
	}

	public static String getStateName(int state) {
		// A state that is negative or past the list gives "" instead of throwing.
		return state >= 0 && state < stateNames.length ? stateNames[state] : "";
	}

	public static int findArmy(long id) {
		return find(armies, id);
	}

	public static long[] getArmyIds() {
		// Ids come in list order, so ids[i] pairs with index i in the getters.
		long[] ids = new long[armies.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = armies[i].id;
		}
		return ids;
	}

	public static int getArmyState(int index) {
		// The index comes from findArmy; -1, or an index past the list, throws
		// ArrayIndexOutOfBoundsException, as in every getter below.
		return armies[index].state;
	}

	public static int getArmyMission(int index) {
		return armies[index].mission;
	}

	public static byte getArmyKind(int index) {
		return armies[index].kind;
	}

	public static int getArmyFlag(int index) {
		return armies[index].flag;
	}

	public static long getArmyTargetId(int index) {
		return armies[index].targetId;
	}

	public static long getArmyRemainingTime(int index) {
		return remaining(armies[index]);
	}

	public static String[] getArmyTroops(int index) {
		return armies[index].troops;
	}

	public static int findEnemyMarch(long id) {
		return find(enemyMarches, id);
	}

	public static long getEnemyMarchId(int index) {
		return enemyMarches[index].id;
	}

	public static int getEnemyMarchMission(int index) {
		return enemyMarches[index].mission;
	}

	public static long getEnemyMarchTargetId(int index) {
		return enemyMarches[index].targetId;
	}

	public static String getEnemyMarchName(int index) {
		return enemyMarches[index].name;
	}

	public static long getEnemyMarchRemainingTime(int index) {
		return remaining(enemyMarches[index]);
	}

	public static int findGarrison(long id) {
		return find(garrisons, id);
	}

	public static long getGarrisonId(int index) {
		return garrisons[index].id;
	}

	public static int getGarrisonState(int index) {
		return garrisons[index].state;
	}

	public static int getGarrisonMission(int index) {
		return garrisons[index].mission;
	}

	public static long getGarrisonTargetId(int index) {
		return garrisons[index].targetId;
	}

	public static long getGarrisonStartTime(int index) {
		// Unlike the army and march getters, this returns the raw start time, not the time left.
		return garrisons[index].time;
	}

	public static String[] getGarrisonTroops(int index) {
		return garrisons[index].troops;
	}
}
