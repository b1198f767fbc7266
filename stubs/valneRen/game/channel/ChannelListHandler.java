package valneRen.game.channel;

/**
 * Stand-in for the channel SDK's order list, query and confirm handler, which is not here: it
 * takes the HTTP replies that scriptAPI.MessageHandler routes to it and does nothing a caller
 * could see.
 */
public class ChannelListHandler {

	public static void handleListResult(String result) {
	}

	public static void handleQueryResult(String result) {
	}

	public static void handleConfirmResult(String result) {
	}
}
