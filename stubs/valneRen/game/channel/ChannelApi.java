package valneRen.game.channel;

/**
 * Stand-in for the game's ChannelApi module, which is not in the client: PacketDispatcher hands it
 * the game server's replies (types 0xE00C, 0xE00B, 0xE00A, 0xE009, 0xE008, 0xE007, 0xE005, 0xE004,
 * 0xE003, 0xE002, 0xE001), and each handler takes its packet and reads nothing.
 */
public class ChannelApi {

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

	public static void m(String key) {
	}
}
