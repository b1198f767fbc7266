package scriptAPI.extAPI;

/**
 * Stand-in for the 91 SDK's user centre bridge, which is not here: it opens nothing.
 */
public class ChannelSdk {

	public static void openUserCenter() {
	}

	public static void openIosUserCenter() {
	}
}
