package valneRen.game.channel;

/**
 * Stand-in for the payment SDK of passage 8101, which is not here:
 * its calls do nothing, so nothing is paid.
 */
public class ChannelInitOpener {

	public static void pay() {
	}
}
