package valneRen.game.channel;

/**
 * Stand-in for the pps sign-in SDK, which is not here:
 * its calls do nothing, so no one signs in.
 */
public class PpsChannel {

	public static void login() {
	}

	public static void onReturnToLogin() {
	}
}
