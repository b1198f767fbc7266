package valneRen.game;

/**
 * Stand-in for the host container's hook for work left pending while the game was away, which is
 * not here: the login screen asks it only on a container device (DeviceInfo.getDefaultFlag() 3),
 * and nothing is pending.
 */
public class ActivationHelper {

	public static boolean hasPending() {
		return false;
	}

	public static void processPending() {
	}
}
