package valneRen.data;

/**
 * Stand-in for the handlers of TroopData for game-server replies whose module is not in the client
 * (reply types 0x8280): PacketDispatcher hands each its packet, and each takes it and reads
 * nothing. TroopData extends this class, so the dispatcher's calls find them on it.
 */
public class TroopDataBase {

	public static void a(String key) {
	}
}
