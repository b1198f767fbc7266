/*
 * Keeps the role's id, level and general cap as static state. flushRoleInfo overwrites the id and
 * level from the keyed stream, and roleNumMax changes only through setRoleNumMax.
 */
package valneRen.data;

import scriptAPI.device.LocalStorage;

/**
 * The player's role as the enter-game data gives it: its id, its level and how many generals it
 * may hold. The enter-game data and the role reply carry the role, as flushRoleInfo reads it:
 * <pre>
 * long id, short level
 * </pre>
 */
public class Role extends RoleBase {
	static long id;
	static int level;
	static int roleNumMax;

	public static void flushRoleInfo(String key) {
		id = LocalStorage.readLong2(key);
		// The level arrives as a short and is widened to int.
		level = LocalStorage.readShort2(key);
	}

	public static long getId() {
		return id;
	}

	public static int getLevel() {
		return level;
	}

	/** The number of generals the role may hold, which an extension raises. */
	public static void setRoleNumMax(int max) {
		roleNumMax = max;
	}
}
