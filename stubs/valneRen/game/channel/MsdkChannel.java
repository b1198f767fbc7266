package valneRen.game.channel;

/**
 * Stand-in for the Tencent MSDK sign-in SDK, which is not here:
 * its calls do nothing, so no one signs in.
 */
public class MsdkChannel {

	public static void login(int mode) {
	}

	public static void showPlatformMenu() {
	}
}
