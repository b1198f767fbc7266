package scriptAPI.extAPI;

/**
 * Stand-in for the Rexuediwang sign-in bridge, which is not here: no one is signed in,
 * so the session and account are empty.
 */
public class RexuediwangAPI {

	public static String getSession() {
		return "";
	}

	public static String getAccount() {
		return "";
	}
}
