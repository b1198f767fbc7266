package valneRen.game.channel;

/**
 * Stand-in for the 360 sign-in SDK, which is not here:
 * its calls do nothing, so no one signs in.
 */
public class M360Channel {

	public static void login() {
	}
}
