package valneRen.game.channel;

/**
 * Stand-in for the channel SDK that provides the server and pay-page addresses, which is
 * not here: it requests nothing and has no address.
 */
public class ChannelAddressProvider {

	public static void requestAddress() {
	}

	public static String getAddress() {
		return "";
	}
}
