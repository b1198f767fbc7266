package valneRen.gameHD.panel;

/**
 * Stand-in for the game's GuideStateHD module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0xA129, 0xA110), and each handler takes its packet and reads
 * nothing.
 */
public class GuideStateHD {

	public static void a(String key) {
	}

	public static void b(String key) {
	}
}
