package valneRen.game.channel;

/**
 * Stand-in for the Tencent channel identity SDK, which is not here: it prepares nothing
 * and has no payment passage of its own (-1).
 */
public class ChannelIdentity {

	public static void prepareLogin() {
	}

	public static int getPassage() {
		return -1;
	}
}
