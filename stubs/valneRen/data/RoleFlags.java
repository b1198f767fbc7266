package valneRen.data;

/**
 * Stand-in for the game's RoleFlags module, which is not in the client: PacketDispatcher hands it
 * the game server's replies (types 0x8110), and each handler takes its packet and reads nothing.
 */
public class RoleFlags {

	public static void a(boolean value) {
	}
}
