package valneRen.game.channel;

/**
 * Stand-in for the chinashouyou sign-in SDK, which is not here:
 * its calls do nothing, so no one signs in.
 */
public class ChinashouyouChannel {

	public static void login() {
	}
}
