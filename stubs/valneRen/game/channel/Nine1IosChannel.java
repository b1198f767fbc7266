package valneRen.game.channel;

/**
 * Stand-in for the 91 iOS sign-in SDK, which is not here:
 * its calls do nothing, so no one signs in.
 */
public class Nine1IosChannel {

	public static void login() {
	}

	public static void showPlatformMenu() {
	}
}
