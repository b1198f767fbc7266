package valneRen.game.channel;

/**
 * Stand-in for the djgame sign-in SDK, which is not here:
 * its calls do nothing, so no one signs in.
 */
public class DjgameChannel {

	public static void login() {
	}

	public static void onReturnToLogin() {
	}
}
