package valneRen.game.channel;

/**
 * Stand-in for the Tongbutui iOS sign-in and payment SDK, which is not here:
 * no one signs in and its pay does nothing (unpaid).
 */
public class ChannelTongbuPay {

	public static void login() {
	}

	public static void showPlatformMenu() {
	}

	public static void pay(String order) {
	}
}
