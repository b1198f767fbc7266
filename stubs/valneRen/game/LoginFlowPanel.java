package valneRen.game;

/**
 * Stand-in for the panel of game state 24, which shows the server list and a server's notice: the
 * panel is not here, so LoginFlow (which extends this) takes the lists that come for it and shows
 * nothing. It extends LoginFlowBase, the stand-in for LoginFlow's absent reply handlers.
 */
public class LoginFlowPanel extends LoginFlowBase {

	/** The server list has come while state 24 is up. */
	public static void onServerListLoaded() {
	}

	/** A server's notice has come while state 24 is up. */
	public static void onServerInfoLoaded() {
	}
}
