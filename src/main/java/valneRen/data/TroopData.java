/*
 * Lets callers pass a troop section through; it consumes no bytes for either kind.
 */
package valneRen.data;

/**
 * A troop's data, kind 0 or 1, as the replies that change a troop carry it (the soul refine
 * result ends with it). No screen in the client reads a troop's data, so its section of a body is
 * empty and readPacket reads nothing.
 */
public class TroopData extends TroopDataBase {

	public static void readPacket(int kind, String key) {
	}
}
