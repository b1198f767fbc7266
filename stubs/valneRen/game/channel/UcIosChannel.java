package valneRen.game.channel;

/**
 * Stand-in for the UC iOS SDK's user centre, which is not here: it opens nothing.
 */
public class UcIosChannel {

	public static void openCenter() {
	}
}
