package valneRen.game.channel;

/**
 * Stand-in for the Lenovo sign-in SDK, which is not here:
 * its calls do nothing, so no one signs in.
 */
public class LenovoChannel {

	public static void login() {
	}

	public static void exit() {
	}
}
