package valneRen.data;

/**
 * Stand-in for the game's HeroData module, which is not in the client: PacketDispatcher hands it
 * the game server's replies (types 0x8146), and each handler takes its packet and reads nothing.
 */
public class HeroData {

	public static void a(String key) {
	}
}
