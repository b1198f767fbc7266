package scriptAPI.extAPI;

/**
 * Stand-in for the host container's page bridge, which is not here: the game runs in no container
 * page, so a page call or command does nothing.
 */
public class PageCaller {

	public static void callPage(String page, String message) {
	}

	public static void sendCommand(String command) {
	}
}
