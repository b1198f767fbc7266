package scriptAPI.extAPI;

/**
 * Stand-in for the extension SDK's settings, which are not here: nothing to load.
 */
public class ExtSettings {

	public static void load() {
	}
}
