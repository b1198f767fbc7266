package scriptAPI.extAPI;

/**
 * Stand-in for the UC sign-in bridge, which is not here: its state is 0, not signed in
 * (1 means signed in).
 */
public class UcBridge {

	public static int getLoginState() {
		return 0;
	}
}
