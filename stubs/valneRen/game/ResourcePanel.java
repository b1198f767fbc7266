package valneRen.game;

/**
 * Stand-in for the game's ResourcePanel module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0x893E, 0x893D, 0x893C, 0x893B, 0x893A, 0x8938, 0x8936,
 * 0x8934, 0x8932, 0x8930, 0x8110), and each handler takes its packet and reads nothing.
 */
public class ResourcePanel {

	public static void j(byte value) {
	}

	public static void h(short value) {
	}

	public static void i(short value) {
	}

	public static void b(String key) {
	}

	public static void c(String key) {
	}

	public static void d(String key) {
	}

	public static void e(String key) {
	}

	public static void a(String key) {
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
}
