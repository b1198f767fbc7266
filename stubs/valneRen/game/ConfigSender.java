package valneRen.game;

/**
 * Stand-in for the game's ConfigSender module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0x8152, 0x8150), and each handler takes its packet and reads
 * nothing.
 */
public class ConfigSender {

	public static void a(String key) {
	}

	public static void b(String key) {
	}
}
