package valneRen.game.channel;

/**
 * Stand-in for the payment SDK of passage 9602, which is not here:
 * its calls do nothing, so nothing is paid.
 */
public class ChannelOrderHandler {

	public static void setUrl(String url) {
	}

	public static void pay(String order, String amount) {
	}
}
