package valneRen.game.channel;

/**
 * Stand-in for the renren SDK's user centre, which is not here: it opens nothing.
 */
public class RenrenChannel {

	public static void openCenter() {
	}
}
