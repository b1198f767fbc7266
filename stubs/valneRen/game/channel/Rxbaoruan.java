package valneRen.game.channel;

/**
 * Stand-in for the Rxbaoruan billing SDK, which is not here: it takes the HTTP reply that
 * scriptAPI.MessageHandler routes to it and does nothing a caller could see.
 */
public class Rxbaoruan {

	public static void reqRubyResult(String result) {
	}
}
