package valneRen.game.channel;

/**
 * Stand-in for the game's ChannelPay module, which is not in the client: PacketDispatcher hands it
 * the game server's replies (types 0xE208), and each handler takes its packet and reads nothing.
 */
public class ChannelPay {

	public static void e(String key) {
	}
}
