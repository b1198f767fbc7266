/*
 * Keeps three process-wide strings in static fields, each starting as the empty string and
 * replaced whole by its setter; nothing here checks what is set, so a null passed to a setter
 * comes back as null from its getter.
 */
package valneRen.net;

/**
 * The account's session with the login server, which the first record of the server list reply
 * (common/area/list.action) gives: the session id (field 0), the account's email (field 1) and
 * the channel's extra parameter (field 6). The account requests carry them; each is "" until the
 * reply comes.
 */
public class SessionInfo {

	static String session = "";
	static String email = "";
	static String extParam = "";

	public static String getSession() {
		return session;
	}

	public static void setSession(String s) {
		session = s;
	}

	public static String getEmail() {
		return email;
	}

	public static void setEmail(String s) {
		email = s;
	}

	public static String getExtParam() {
		return extParam;
	}

	public static void setExtParam(String s) {
		extParam = s;
	}
}
