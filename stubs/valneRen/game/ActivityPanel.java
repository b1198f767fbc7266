package valneRen.game;

/**
 * Stand-in for the game's ActivityPanel module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0x880D, 0x8808, 0x8806, 0x8804, 0x8802, 0x8800, 0x8400,
 * 0x8310, 0x830F, 0x8126, 0x8124, 0x8122, 0x8120), and each handler takes its packet and reads
 * nothing.
 */
public class ActivityPanel {

	public static void m(String key) {
	}

	public static void n(String key) {
	}

	public static void o(String key) {
	}

	public static void k(String key) {
	}

	public static void l(String key) {
	}

	public static void i(String key) {
	}

	public static void j(String key) {
	}

	public static void c(String key) {
	}

	public static void d(String key) {
	}

	public static void e(String key) {
	}

	public static void g(String key) {
	}

	public static void f(String key) {
	}

	public static void q(String key) {
	}
}
