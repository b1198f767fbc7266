package valneRen.game;

/**
 * Stand-in for the game's ArenaPanel module, which is not in the client: PacketDispatcher hands it
 * the game server's replies (types 0x8022), and each handler takes its packet and reads nothing.
 */
public class ArenaPanel {

	public static void b(String key) {
	}
}
