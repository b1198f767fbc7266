package valneRen.game.channel;

import valneRen.game.Recharge;

/**
 * Stand-in for the payment SDK helper of passages 2910-2912, which is not here: it hands the HTTP
 * reply that scriptAPI.MessageHandler routes to it (17, the answer to Recharge's gateway address
 * request) on to Recharge, takes its calls and does nothing a caller could see, so nothing is paid.
 */
public class ChannelHelper {

	public static void handleResult(String result) {
		Recharge.reqRubyUrlResult(result);
	}

	public static void setUrl(String url) {
	}

	/** No serial (null), so the order request goes without one. */
	public static String getSerial(long playerId) {
		return null;
	}
}
