package valneRen.data;

/**
 * Stand-in for the game's LoginData module, which is not in the client: PacketDispatcher hands it
 * the game server's replies (types 0x8110), and each handler takes its packet and reads nothing.
 */
public class LoginData {

	public static void a(String key) {
	}

	public static void b(String key) {
	}

	public static void f(String key) {
	}
}
