package valneRen.game;

/**
 * Stand-in for the game's RaidPanel module, which is not in the client: PacketDispatcher hands it
 * the game server's replies (types 0x8176, 0x8174, 0x8172, 0x8170), and each handler takes its
 * packet and reads nothing.
 */
public class RaidPanel {

	public static void a(String key) {
	}

	public static void d(String key) {
	}

	public static void c(String key) {
	}

	public static void b(String key) {
	}
}
