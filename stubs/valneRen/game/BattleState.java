package valneRen.game;

/**
 * Stand-in for the game's BattleState module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0x8706, 0x8704, 0x8702), and each handler takes its packet
 * and reads nothing.
 */
public class BattleState {

	public static void a(String key) {
	}

	public static void d(String key) {
	}

	public static void f(String key) {
	}
}
