package valneRen.game.channel;

/**
 * Stand-in for the 91/duoku sign-in SDK, which is not here:
 * its calls do nothing, so no one signs in.
 */
public class ChannelDispatcher {

	public static void login(byte mode) {
	}

	public static void onReturnToLogin() {
	}
}
