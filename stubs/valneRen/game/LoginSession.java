package valneRen.game;

/**
 * Stand-in for the switch to another game server from the role page; nothing in the client sets
 * the server it would switch to, so the call is never reached and does nothing.
 */
public class LoginSession {

	public static void connectServer(long serverId) {
	}
}
