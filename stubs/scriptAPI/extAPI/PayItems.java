package scriptAPI.extAPI;

/**
 * Stand-in for the item list of the passage 4100 payment SDK, which is not here: its
 * loader (ChannelListHandler) loads nothing, so the list stays null.
 */
public class PayItems {

	public static String[] list;
}
