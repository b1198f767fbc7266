package valneRen.game.channel;

/**
 * Stand-in for the xiaomi sign-in SDK, which is not here:
 * its calls do nothing, so no one signs in.
 */
public class XiaomiChannel {

	public static void login() {
	}
}
