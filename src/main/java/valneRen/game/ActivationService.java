package valneRen.game;

import scriptAPI.device.LocalStorage;
import valneRen.dispatch.NetPacketSender;
import valneRen.dispatch.Opcodes;

/**
 * The account's checks at login: the activation code the game server asks for, and the channel
 * status, user data and real-name checks of the login server, with the answers the login screen
 * waits on ("" while none has come). The activation code goes to the game server as request
 * 0x1002:
 * <pre>
 * UTF code, boolean flag
 * </pre>
 * The login server's paths for the other checks are not in the client: the status and user-data
 * checks are refused at once (their answer is "-1"), and the real-name submission gets no answer.
 */
public class ActivationService extends ActivationServiceBase {

	/** The answer to requestStatus: "1" when the channel asks for the real name at registration. */
	public static String statusResult = "";
	/**
	 * The answers to requestUserData (responseCode also to ChallengeService.start's sign-in): "-1"
	 * when it failed; verifyState "1" when the account is verified.
	 */
	public static String responseCode = "";
	public static String verifyState = "";
	/** "1" when the account is activated; "" until the server says so. */
	public static String activationFlag = "";
	/** Set while the login screen waits on a real-name submission. */
	public static boolean verifying;

	static final String KEY = "activation";

	/** Sends the activation code the player typed to the game server. */
	public static void requestActivation(String code, boolean flag) {
		LocalStorage.openMemoryWriter(KEY);
		LocalStorage.writeUTF2(KEY, code);
		LocalStorage.writeBoolean2(KEY, flag);
		byte[] body = LocalStorage.getMemoryBytes(KEY);
		LocalStorage.closeOutput(KEY);
		NetPacketSender.send(Opcodes.OPCODE_1002, body);
	}

	/** Asks whether the channel wants the real name at registration; refused. */
	public static void requestStatus(String channelNum, String channelId) {
		statusResult = "-1";
	}

	/** Asks for the account's verification; refused. */
	public static void requestUserData(String channelNum, String channelId) {
		responseCode = "-1";
		verifyState = "-1";
	}

	/** Submits the player's real name and ID number; no answer comes. */
	public static void submitRealName(String account, String password, String name, String idNumber, int type,
			String extra, boolean flag) {
	}

	/** Starts the box device's account check on entering role creation; no answer comes. */
	public static void start() {
	}

	/** Takes the session the server list came with; no check asks with it. */
	public static void onRoleLoaded(String session) {
	}
}
