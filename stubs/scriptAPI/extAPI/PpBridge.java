package scriptAPI.extAPI;

/**
 * Stand-in for the PP assistant sign-in bridge, which is not here: its state is 0, not
 * signed in (1 means signed in).
 */
public class PpBridge {

	public static int getLoginState() {
		return 0;
	}
}
