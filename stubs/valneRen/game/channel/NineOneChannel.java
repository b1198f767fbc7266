package valneRen.game.channel;

/**
 * Stand-in for the 91/duoku SDK's exit, which is not here: it does nothing.
 */
public class NineOneChannel {

	public static void exit() {
	}
}
