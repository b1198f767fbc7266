package valneRen.game.channel;

/**
 * Stand-in for the passage 4100 payment SDK's order list, query and confirm handler, which is not
 * here: it requests and loads nothing, takes the HTTP replies that scriptAPI.MessageHandler routes
 * to it and does nothing a caller could see, so nothing is paid.
 */
public class ChannelListHandler {

	/** The list reply; it stays null, as nothing is requested. */
	public static String listData;

	public static void requestList() {
	}

	public static void loadList() {
	}

	public static void init() {
	}

	public static void draw() {
	}

	/** 0: back to the charge list. */
	public static int run() {
		return 0;
	}

	public static void handleListResult(String result) {
	}

	public static void handleQueryResult(String result) {
	}

	public static void handleConfirmResult(String result) {
	}
}
