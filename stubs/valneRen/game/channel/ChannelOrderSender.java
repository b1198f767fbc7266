package valneRen.game.channel;

/**
 * Stand-in for the payment SDK of passage 9600, which is not here:
 * its calls do nothing, so nothing is paid.
 */
public class ChannelOrderSender {

	public static void setAmount(String amount) {
	}

	public static void send() {
	}
}
