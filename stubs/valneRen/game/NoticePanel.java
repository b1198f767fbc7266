package valneRen.game;

/**
 * Stand-in for the game's NoticePanel module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0xE287, 0x8113, 0x8112, 0x8110), and each handler takes its
 * packet and reads nothing.
 */
public class NoticePanel {

	public static void c(String key) {
	}

	public static void a(String key) {
	}

	public static void b(String key) {
	}

	public static void d(String key) {
	}
}
