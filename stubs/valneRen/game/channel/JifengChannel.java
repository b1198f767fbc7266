package valneRen.game.channel;

/**
 * Stand-in for the jifeng sign-in SDK, which is not here: its return hook does nothing.
 */
public class JifengChannel {

	public static void onReturnToLogin() {
	}
}
