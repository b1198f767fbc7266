package valneRen.game.channel;

/**
 * Stand-in for the game's ChannelLogin module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0xE208), and each handler takes its packet and reads
 * nothing.
 */
public class ChannelLogin {

	public static void a(String key) {
	}
}
