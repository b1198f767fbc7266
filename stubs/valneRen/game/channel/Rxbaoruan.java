package valneRen.game.channel;

/**
 * Stand-in for the Rxbaoruan sign-in and billing SDK, which is not here: its login does nothing,
 * and it takes the HTTP reply that scriptAPI.MessageHandler routes to it and does nothing a caller
 * could see.
 */
public class Rxbaoruan {

	public static void reqRubyResult(String result) {
	}

	public static void login() {
	}
}
