package valneRen.data;

/**
 * Stand-in for the game's SaveData module, which is not in the client: PacketDispatcher hands it
 * the game server's replies (types 0x8104), and each handler takes its packet and reads nothing.
 */
public class SaveData {

	public static void a(String key) {
	}
}
