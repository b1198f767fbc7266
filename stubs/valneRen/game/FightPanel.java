package valneRen.game;

/**
 * Stand-in for the game's FightPanel module, which is not in the client: PacketDispatcher hands it
 * the game server's replies (types 0x8918, 0x8914, 0x8912, 0x8910, 0x890E, 0x890C, 0x890A, 0x8908,
 * 0x8906, 0x8904, 0x8902, 0x8900), and each handler takes its packet and reads nothing.
 */
public class FightPanel {

	public static void e(String key) {
	}

	public static void g(String key) {
	}

	public static void h(String key) {
	}

	public static void i(String key) {
	}

	public static void f(String key) {
	}

	public static void j(String key) {
	}

	public static void k(String key) {
	}

	public static void a(String key) {
	}

	public static void l(String key) {
	}

	public static void m(String key) {
	}

	public static void o(String key) {
	}

	public static void n(String key) {
	}
}
