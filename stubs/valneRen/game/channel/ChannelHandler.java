package valneRen.game.channel;

/**
 * Stand-in for the dangle sign-in and payment SDK (also passage 321), which is not here: it takes
 * the HTTP reply that scriptAPI.MessageHandler routes to it and its other calls, and does nothing
 * a caller could see, so no one signs in and nothing is paid.
 */
public class ChannelHandler {

	public static void handleResult(String result) {
	}

	public static void login() {
	}

	public static void onReturnToLogin() {
	}

	public static void update() {
	}

	public static void setMode(int mode) {
	}

	public static void setUrl(String url) {
	}

	public static void pay(String order, String amount) {
	}

	public static void exit() {
	}
}
