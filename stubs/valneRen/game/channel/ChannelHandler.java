package valneRen.game.channel;

/**
 * Stand-in for the channel SDK's result handler, which is not here: it takes the HTTP reply that
 * scriptAPI.MessageHandler routes to it and does nothing a caller could see.
 */
public class ChannelHandler {

	public static void handleResult(String result) {
	}
}
