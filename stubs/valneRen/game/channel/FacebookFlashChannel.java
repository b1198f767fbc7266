package valneRen.game.channel;

/**
 * Stand-in for the Facebook (g139) sign-in SDK, which is not here:
 * its login does nothing and its state is -1, not signed in (0 means signed in).
 */
public class FacebookFlashChannel {

	public static void login() {
	}

	public static int getLoginState() {
		return -1;
	}
}
