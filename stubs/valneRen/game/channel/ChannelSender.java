package valneRen.game.channel;

/**
 * Stand-in for the game's ChannelSender module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0xE272), and each handler takes its packet and reads
 * nothing.
 */
public class ChannelSender {

	public static void d(String key) {
	}
}
