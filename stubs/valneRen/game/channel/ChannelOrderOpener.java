package valneRen.game.channel;

/**
 * Stand-in for the UC iOS sign-in and payment SDK, which is not here:
 * no one signs in, its pay does nothing (unpaid) and its flags stay false.
 */
public class ChannelOrderOpener {

	public static boolean isActive;

	public static boolean networkTimeout;

	public static void login() {
	}

	public static void showPlatformMenu() {
	}

	public static void pay(String order) {
	}
}
