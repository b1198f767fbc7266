package valneRen.game.channel;

/**
 * Stand-in for the tiantian sign-in SDK, which is not here:
 * its login does nothing and its state is 0, not signed in (1 means signed in).
 */
public class TiantianChannel {

	public static void login() {
	}

	public static int getLoginState() {
		return 0;
	}
}
