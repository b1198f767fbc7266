package valneRen.gameHD;

/**
 * Stand-in for the game's HdInfoPanel module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0xA162, 0xA160), and each handler takes its packet and reads
 * nothing.
 */
public class HdInfoPanel {

	public static void a(String key) {
	}

	public static void b(String key) {
	}
}
