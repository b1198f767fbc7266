package valneRen.game;

/**
 * Stand-in for the handlers of ListRefresher for game-server replies whose module is not in the
 * client (reply types 0x8928, 0x8926, 0x8924): PacketDispatcher hands each its packet, and each
 * takes it and reads nothing. ListRefresher extends this class, so the dispatcher's calls find
 * them on it.
 */
public class ListRefresherBase {

	public static void c(String key) {
	}

	public static void d(String key) {
	}

	public static void e(String key) {
	}
}
