package valneRen.game;

/**
 * Stand-in for the handlers of LoginFlow for game-server replies whose module is not in the client
 * (reply types 0xE236, 0xE230, 0x8916, 0x880A, 0x811F, 0x811D, 0x811A, 0x8118, 0x8116,
 * 0x8114, 0x8110): PacketDispatcher hands each its packet, and each takes it and reads nothing.
 * LoginFlow extends this class, so the dispatcher's calls find them on it.
 */
public class LoginFlowBase {

	public static void a(String key, int arg1, boolean arg2) {
	}

	public static void b(String key) {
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

	public static void l(String key) {
	}

	public static void k(String key) {
	}

	public static void c(String key) {
	}

	public static void d(String key) {
	}
}
