package valneRen.game;

/**
 * Stand-in for the game's ActionSender module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0x8101), and each handler takes its packet and reads
 * nothing.
 */
public class ActionSender {

	public static void a(String key) {
	}
}
