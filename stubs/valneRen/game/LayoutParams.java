package valneRen.game;

/**
 * Stand-in for the game's LayoutParams module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0x8192, 0x8190, 0x8110, 0x8012, 0x8010, 0x800D, 0x8008), and
 * each handler takes its packet and reads nothing.
 */
public class LayoutParams {

	public static void a(byte[] data) {
	}

	public static void b(byte[] data) {
	}

	public static void e(String key) {
	}

	public static void g(String key) {
	}

	public static void b(String key) {
	}

	public static void c(String key) {
	}

	public static void d(String key) {
	}
}
