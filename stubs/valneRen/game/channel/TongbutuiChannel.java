package valneRen.game.channel;

/**
 * Stand-in for the Tongbutui SDK's user centre, which is not here: it opens nothing.
 */
public class TongbutuiChannel {

	public static void openCenter() {
	}
}
