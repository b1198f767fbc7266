package valneRen.game.channel;

/**
 * Stand-in for the payment page of passage 1300, which is not here: it opens nothing,
 * so nothing is paid.
 */
public class ChannelTaskA {

	public static void open() {
	}
}
