package scriptAPI.extAPI;

/**
 * Stand-in for the Tencent sign-in bridge, which is not here: no one is signed in, so
 * the tokens are empty.
 */
public class TencentBridge {

	public static String getToken() {
		return "";
	}

	public static String getRefreshToken() {
		return "";
	}
}
