package valneRen.game.channel;

/**
 * Stand-in for the Facebook SDK's user centre, which is not here: it opens nothing.
 */
public class FacebookChannel {

	public static void openCenter() {
	}
}
