package valneRen.gameHD.panel;

/**
 * Stand-in for the game's HdMailPanel module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0xA273, 0xA271, 0xA252), and each handler takes its packet
 * and reads nothing.
 */
public class HdMailPanel {

	public static void a(String key) {
	}

	public static void b(String key) {
	}

	public static void c(String key) {
	}
}
