package valneRen.game.channel;

/**
 * Stand-in for the zhihuiyun sign-in SDK, which is not here:
 * its calls do nothing, so no one signs in.
 */
public class ZhihuiyunChannel {

	public static void login() {
	}

	public static void onReturnToLogin() {
	}
}
