package valneRen.game.channel;

/**
 * Stand-in for the screens of the passage 3401-3403 payment provider, which is not here:
 * they draw nothing, their runs answer 0 (back) and nothing is paid.
 */
public class ChannelMonitor {

	public static int selected;

	public static void drawInfo() {
	}

	public static int runInfo() {
		return 0;
	}

	public static void submit() {
	}

	public static void initList() {
	}

	public static void drawList() {
	}

	public static int runList() {
		return 0;
	}
}
