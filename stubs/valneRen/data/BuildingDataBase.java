package valneRen.data;

/**
 * Stand-in for the handlers of BuildingData for game-server replies whose module is not in the
 * client (reply types 0x824B, 0x824A, 0x8110): PacketDispatcher hands each its packet, and each
 * takes it and reads nothing. BuildingData extends this class, so the dispatcher's calls find them
 * on it.
 */
public class BuildingDataBase {

	public static void c(String key) {
	}

	public static void m(String key) {
	}

	public static void n(String key) {
	}
}
