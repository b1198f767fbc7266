package valneRen.game.channel;

/**
 * Stand-in for the PP assistant SDK's user centre, which is not here: it opens nothing.
 */
public class PpChannel {

	public static void openCenter() {
	}
}
