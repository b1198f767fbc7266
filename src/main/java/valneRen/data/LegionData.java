/*
 * Returns the stored legion name, which starts as the empty string.
 */
package valneRen.data;

/**
 * The legion (军团) the player belongs to: its name, "" when the player has none.
 */
public class LegionData {
	static String legionName = "";

	public static String getLegionName() {
		return legionName;
	}
}
