package valneRen.game.channel;

/**
 * Stand-in for the payment SDK helper of passages 2910-2912, which is not here: it takes the HTTP
 * reply that scriptAPI.MessageHandler routes to it and its calls, and does nothing a caller could
 * see, so nothing is paid.
 */
public class ChannelHelper {

	public static void handleResult(String result) {
	}

	public static void setUrl(String url) {
	}

	/** No serial (null), so the order request goes without one. */
	public static String getSerial(long playerId) {
		return null;
	}
}
