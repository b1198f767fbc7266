package valneRen.game.channel;

/**
 * Stand-in for the payment SDK of passages 2713-2715 and 6400-6402, which is not here:
 * it draws nothing, its run answers 0 (back to the list) and nothing is paid.
 */
public class ChannelCharge {

	public static int payType;

	public static void start(int index) {
	}

	public static void draw() {
	}

	public static void tick() {
	}

	public static int run() {
		return 0;
	}

	public static void confirm() {
	}

	public static void finish() {
	}
}
