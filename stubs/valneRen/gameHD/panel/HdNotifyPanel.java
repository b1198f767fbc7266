package valneRen.gameHD.panel;

/**
 * Stand-in for the game's HdNotifyPanel module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0xA941, 0xA940), and each handler takes its packet and reads
 * nothing.
 */
public class HdNotifyPanel {

	public static void a(String key) {
	}

	public static void b(String key) {
	}
}
