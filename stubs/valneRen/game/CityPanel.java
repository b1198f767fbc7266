package valneRen.game;

/**
 * Stand-in for the game's CityPanel module, which is not in the client: PacketDispatcher hands it
 * the game server's replies (types 0x8600), and each handler takes its packet and reads nothing.
 */
public class CityPanel {

	public static void a(String key) {
	}
}
