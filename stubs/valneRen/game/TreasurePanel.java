package valneRen.game;

/**
 * Stand-in for the game's TreasurePanel module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0x8700), and each handler takes its packet and reads
 * nothing.
 */
public class TreasurePanel {

	public static void a(String key) {
	}
}
