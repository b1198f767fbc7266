package valneRen.game;

/**
 * Stand-in for the handlers of FarmUi for game-server replies whose module is not in the client
 * (reply types 0x8136, 0x8134, 0x8132, 0x8130, 0x8110): PacketDispatcher hands each its packet,
 * and each takes it and reads nothing. FarmUi extends this class, so the dispatcher's calls find
 * them on it.
 */
public class FarmUiBase {

	public static void d(String key) {
	}

	public static void c(boolean value) {
	}

	public static void g(String key) {
	}

	public static void h(String key) {
	}

	public static void i(String key) {
	}

	public static void m(String key) {
	}
}
