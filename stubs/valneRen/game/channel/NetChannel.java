package valneRen.game.channel;

/**
 * Stand-in for the network sign-in channel SDK, which is not here: it takes the HTTP reply that
 * scriptAPI.MessageHandler routes to it and does nothing a caller could see.
 */
public class NetChannel {

	public static void handleResult(String result) {
	}
}
