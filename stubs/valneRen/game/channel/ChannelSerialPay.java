package valneRen.game.channel;

/**
 * Stand-in for the payment SDK of passages 2301-2307, which is not here: it has no
 * serial (null, so the order request goes without one) and nothing is paid.
 */
public class ChannelSerialPay {

	public static int payIndex;

	public static String newSerial() {
		return null;
	}

	public static void pay(int index, String desc, String order) {
	}
}
