package valneRen.gameHD;

/**
 * Stand-in for the game's VipPanel module, which is not in the client: PacketDispatcher hands it
 * the game server's replies (types 0xE286, 0xE285, 0xE224, 0xE223, 0xE222, 0xE221, 0xE220), and
 * each handler takes its packet and reads nothing.
 */
public class VipPanel {

	public static void a(String key) {
	}

	public static void c(String key) {
	}

	public static void d(String key) {
	}

	public static void e(String key) {
	}

	public static void b(String key) {
	}

	public static void f(String key) {
	}

	public static void g(String key) {
	}
}
