package valneRen.game.channel;

/**
 * Stand-in for the Qzone sign-in SDK, which is not here:
 * its calls do nothing, so no one signs in.
 */
public class QzoneChannel {

	public static void login() {
	}
}
