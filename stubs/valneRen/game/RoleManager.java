package valneRen.game;

/**
 * Stand-in for the game's RoleManager module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0x8160, 0x8148, 0x8144, 0x8142, 0x8140, 0x8103), and each
 * handler takes its packet and reads nothing.
 */
public class RoleManager {

	public static void reqThingDropResult(String key) {
	}

	public static void reqRoleStatusListResult(String key) {
	}

	public static void reqRoleStatusSetResult(String key) {
	}

	public static void reqUseItemResult(String key) {
	}

	public static void reqRoleRenameResult(String key) {
	}

	public static void reqDepotSpaceUpResult(String key) {
	}
}
