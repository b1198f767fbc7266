/*
 * Exposes the corps level through a getter; it starts at 0.
 */
package valneRen.data;

/**
 * The player's standing outside the role: the level of the corps (军团) the player belongs to.
 */
public class PlayerData {
	static int corpsLevel;

	public static int getCorpsLevel() {
		return corpsLevel;
	}
}
