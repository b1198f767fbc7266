package valneRen.data;

/**
 * Stand-in for the handlers of ItemData for game-server replies whose module is not in the client
 * (reply types 0x800A): PacketDispatcher hands each its packet, and each takes it and reads
 * nothing. ItemData extends this class, so the dispatcher's calls find them on it.
 */
public class ItemDataBase {

	public static void b(String key) {
	}
}
