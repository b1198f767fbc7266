package valneRen.game.channel;

/**
 * Stand-in for the 91 iOS SDK's user centre, which is not here: it opens nothing.
 */
public class NineOneIosChannel {

	public static void openCenter() {
	}
}
