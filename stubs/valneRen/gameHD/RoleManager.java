package valneRen.gameHD;

/**
 * Stand-in for the game's RoleManager module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0xA187, 0xA186, 0xA184, 0xA183, 0xA182, 0xA180, 0xA14B,
 * 0xA132), and each handler takes its packet and reads nothing.
 */
public class RoleManager {

	public static void reqCountryGetSalaryResult(String key) {
	}

	public static void reqRoleStatusListResult(String key) {
	}

	public static void respAchievementList(String key) {
	}

	public static void respAchievementCont(String key) {
	}

	public static void respNicknameList(String key) {
	}

	public static void respAchieveShowCtrl(String key) {
	}

	public static void respActivationNickname(String key) {
	}

	public static void respGainAward(String key) {
	}
}
