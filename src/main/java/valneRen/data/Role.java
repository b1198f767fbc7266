package valneRen.data;

/**
 * The player's role as the enter-game data gives it: its id, its level and how many generals it
 * may hold.
 */
public class Role {
	static long id;
	static int level;
	static int roleNumMax;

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
