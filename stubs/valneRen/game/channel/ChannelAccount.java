package valneRen.game.channel;

/**
 * Stand-in for the game's ChannelAccount module, which is not in the client: PacketDispatcher
 * hands it the game server's replies (types 0xE018, 0xE016, 0xE014, 0xE012, 0xE010), and each
 * handler takes its packet and reads nothing.
 */
public class ChannelAccount {

	public static void d(String key) {
	}

	public static void e(String key) {
	}

	public static void f(String key) {
	}

	public static void g(String key) {
	}

	public static void h(String key) {
	}
}
