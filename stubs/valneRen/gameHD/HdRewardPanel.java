package valneRen.gameHD;

/**
 * Stand-in for the game's HdRewardPanel module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0xE270, 0xE26E, 0xE26C, 0xE26A, 0xE268, 0xE266, 0xE264,
 * 0xE262, 0xE260, 0x8110), and each handler takes its packet and reads nothing.
 */
public class HdRewardPanel {

	public static void a(short value) {
	}

	public static void d(String key) {
	}

	public static void e(String key) {
	}

	public static void g(String key) {
	}

	public static void f(String key) {
	}

	public static void h(String key) {
	}

	public static void i(String key) {
	}

	public static void j(String key) {
	}

	public static void k(String key) {
	}

	public static void l(String key) {
	}
}
