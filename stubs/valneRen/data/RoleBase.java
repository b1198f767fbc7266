package valneRen.data;

/**
 * Stand-in for the handlers of Role for game-server replies whose module is not in the client
 * (reply types 0x8020): PacketDispatcher hands each its packet, and each takes it and reads
 * nothing. Role extends this class, so the dispatcher's calls find them on it.
 */
public class RoleBase {

	public static void reqFlushRoleResourceResult(String key) {
	}
}
