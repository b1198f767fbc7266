package valneRen.game.channel;

/**
 * Stand-in for the channel SDK's waiting flag, which is not here: nothing reads it.
 */
public class ChannelState {

	public static boolean waiting;
}
