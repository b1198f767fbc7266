package valneRen.game.channel;

/**
 * Stand-in for the payment SDK of passage 1700, which is not here:
 * its calls do nothing, so nothing is paid.
 */
public class BoChannel {

	public static void setUrl(String url) {
	}
}
