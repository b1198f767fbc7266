package valneRen.game.channel;

/**
 * Stand-in for the youxitang sign-in and payment SDK, which is not here:
 * no one signs in and it takes the pay-page address and does nothing.
 */
public class ChannelUrlGame {

	public static void login() {
	}

	public static void setUrl(String url) {
	}

	public static void exit() {
	}
}
