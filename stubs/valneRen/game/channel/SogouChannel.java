package valneRen.game.channel;

/**
 * Stand-in for the sogou sign-in SDK, which is not here:
 * its calls do nothing, so no one signs in.
 */
public class SogouChannel {

	public static void login() {
	}

	public static void onReturnToLogin() {
	}
}
