package valneRen.game.channel;

/**
 * Stand-in for the UC payment SDK, which is not here: its pay does nothing (unpaid)
 * and its exit does nothing.
 */
public class ChannelOrderPay {

	public static void pay(String order) {
	}

	public static void exit() {
	}
}
