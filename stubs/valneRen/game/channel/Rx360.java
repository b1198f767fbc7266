package valneRen.game.channel;

/**
 * Stand-in for the 360 sign-in and billing SDK, which is not here: its login does nothing,
 * and it takes the HTTP reply that scriptAPI.MessageHandler routes to it and does nothing a caller
 * could see.
 */
public class Rx360 {

	public static void reqChargeResult(String result) {
	}

	public static void login() {
	}
}
