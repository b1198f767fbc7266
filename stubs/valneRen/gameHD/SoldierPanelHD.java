package valneRen.gameHD;

/**
 * Stand-in for the game's SoldierPanelHD module, which is not in the client: PacketDispatcher
 * hands it the game server's replies (types 0x8275, 0x8110), and each handler takes its packet and
 * reads nothing.
 */
public class SoldierPanelHD {

	public static void a(byte value) {
	}

	public static void a(String key) {
	}
}
