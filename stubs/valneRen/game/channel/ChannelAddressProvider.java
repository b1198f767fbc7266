package valneRen.game.channel;

import valneRen.game.ServerStatus;

/**
 * Stand-in for the channel SDK that provides the server and pay-page addresses, which is
 * not here: it answers a request at once, with no address.
 */
public class ChannelAddressProvider {

	public static void requestAddress() {
		ServerStatus.state = 1;
	}

	public static String getAddress() {
		return "";
	}
}
