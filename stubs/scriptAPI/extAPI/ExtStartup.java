package scriptAPI.extAPI;

/**
 * Stand-in for the extension SDK's start-up, which is not here: nothing to start.
 */
public class ExtStartup {

	public static void init() {
	}
}
