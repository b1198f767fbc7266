package valneRen.game.channel;

/**
 * Stand-in for the Tencent App Store sign-in SDK, which is not here:
 * its calls do nothing, so no one signs in.
 */
public class AppstoreTxChannel {

	public static void login() {
	}

	public static void showPlatformMenu() {
	}
}
