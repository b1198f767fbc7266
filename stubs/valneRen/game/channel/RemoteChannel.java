package valneRen.game.channel;

/**
 * Stand-in for the remote sign-in channel SDK, which is not here: it takes the HTTP reply that
 * scriptAPI.MessageHandler routes to it and does nothing a caller could see.
 */
public class RemoteChannel {

	public static void handleResult(String result) {
	}
}
