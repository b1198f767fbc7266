package valneRen.game;

/**
 * Stand-in for the game's ChatSender module, which is not in the client: PacketDispatcher hands it
 * the game server's replies (types 0xA181, 0x818B, 0x818A, 0x8188, 0x8186, 0x8184, 0x8182,
 * 0x8180), and each handler takes its packet and reads nothing.
 */
public class ChatSender {

	public static void e(String key) {
	}

	public static void c(String key) {
	}

	public static void f(String key) {
	}

	public static void g(String key) {
	}

	public static void h(String key) {
	}

	public static void i(String key) {
	}

	public static void j(String key) {
	}

	public static void d(String key) {
	}
}
