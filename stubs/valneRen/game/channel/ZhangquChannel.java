package valneRen.game.channel;

/**
 * Stand-in for the zhangqu account SDK (sign-in, register, account centre), which is not here:
 * its calls do nothing, so no one signs in.
 */
public class ZhangquChannel {

	public static void login(String account, String password) {
	}

	public static void register(String account, String password) {
	}

	public static void openAccountCenter() {
	}

	public static void onLoginPage() {
	}

	public static void onRegisterPage() {
	}
}
