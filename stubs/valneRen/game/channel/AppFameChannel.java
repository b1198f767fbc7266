package valneRen.game.channel;

/**
 * Stand-in for the AppFame iOS sign-in SDK, which is not here:
 * its calls do nothing, so no one signs in.
 */
public class AppFameChannel {

	public static void login() {
	}

	public static void showPlatformMenu() {
	}
}
