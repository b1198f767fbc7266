package valneRen.game.channel;

/**
 * Stand-in for the payment SDK of passages 5103 and 5104, which is not here:
 * its calls do nothing, so nothing is paid.
 */
public class ArChannel {

	public static void setUrl(String url) {
	}
}
