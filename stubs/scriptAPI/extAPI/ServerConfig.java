package scriptAPI.extAPI;

/**
 * Stand-in for the extension SDK's connection settings, which are not here: it takes the game
 * server, channel and client the player signs in with, and does nothing a caller could see.
 */
public class ServerConfig {

	public static void setServer(String server) {
	}

	public static void setChannel(String channel) {
	}

	public static void setClient(String client) {
	}
}
