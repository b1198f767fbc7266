package valneRen.gameHD.panel;

/**
 * Stand-in for the game's HdGuidePanel module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0xA144, 0xA131, 0xA130), and each handler takes its packet
 * and reads nothing.
 */
public class HdGuidePanel {

	public static void a(String key) {
	}

	public static void c(String key) {
	}

	public static void d(String key) {
	}
}
