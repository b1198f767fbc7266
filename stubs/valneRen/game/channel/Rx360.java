package valneRen.game.channel;

/**
 * Stand-in for the 360 billing SDK, which is not here: it takes the HTTP reply that
 * scriptAPI.MessageHandler routes to it and does nothing a caller could see.
 */
public class Rx360 {

	public static void reqChargeResult(String result) {
	}
}
