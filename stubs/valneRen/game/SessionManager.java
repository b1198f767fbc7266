package valneRen.game;

/**
 * Stand-in for the host container's page session, which is not here: the names of its pages
 * (blank, as the client keeps them) and the start of a session that runs out at a given time. The
 * game runs in no container page, so starting one does nothing.
 */
public class SessionManager {

	public static String[] pageNames = { "", "", "", "" };

	public static void start(long expireTime) {
	}
}
