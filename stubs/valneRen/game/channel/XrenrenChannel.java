package valneRen.game.channel;

/**
 * Stand-in for the Xrenren sign-in SDK, which is not here:
 * its calls do nothing, so no one signs in.
 */
public class XrenrenChannel {

	public static void login() {
	}
}
