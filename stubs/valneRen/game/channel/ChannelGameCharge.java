package valneRen.game.channel;

/**
 * Stand-in for the payment SDK of passage 6500, which is not here:
 * its calls do nothing, so nothing is paid.
 */
public class ChannelGameCharge {

	public static void setAmount(String amount) {
	}

	public static void pay() {
	}
}
