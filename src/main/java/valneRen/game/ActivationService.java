package valneRen.game;

import scriptAPI.device.LocalStorage;
import scriptAPI.device.Screen;
import scriptAPI.extAPI.StringUtil;
import valneRen.data.MultiLangText;
import valneRen.dispatch.ChannelInfo;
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
 * The user data (request 53) and the real name (request 54) go to the login server, whose paths
 * are not in the client; their replies come back through scriptAPI.MessageHandler. The channel
 * status check's path is not either, and it is refused at once (its answer is "-1"). The box
 * device's account check and the activation check belong to services that are not here
 * (ActivationServiceBase).
 */
public class ActivationService extends ActivationServiceBase {

	/** The login server's request ids of the user data and the real name. */
	public static final int REQUEST_USER_DATA = 53;
	public static final int REQUEST_REAL_NAME = 54;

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

	/** Asks the login server for the account's user data; onUserData takes the answer. */
	public static void requestUserData(String channelNum, String channelId) {
		responseCode = "";
		verifyState = "";
		ChannelInfo.sendRequest(REQUEST_USER_DATA, "system/user/info.action?session=" + valneRen.net.SessionInfo.getSession()
				+ "&channelNum=" + channelNum + "&channelId=" + channelId);
	}

	/**
	 * The user data: "code`verified" ("1`0": not verified, "1`1": verified), or "-1`message" when it
	 * failed. The login screen's flow reads the answer itself and opens its next page or dialog, so
	 * its loading dialog is taken down unanswered (an answered one reads as cancelled).
	 */
	public static void onUserData(String reply) {
		String[] parts = StringUtil.split(reply, "`");
		responseCode = parts[0];
		verifyState = parts[0].startsWith("-") || parts.length < 2 ? "-1" : parts[1];
		DialogHelper.dialogShowing = false;
	}

	/** Submits the player's real name and ID number to the login server; onRealName takes the answer. */
	public static void submitRealName(String account, String password, String name, String idNumber, int type,
			String extra, boolean flag) {
		ChannelInfo.sendRequest(REQUEST_REAL_NAME, "system/user/real-name.action?username=" + Screen.urlEncode(account)
				+ "&password=" + Screen.urlEncode(password) + "&realName=" + Screen.urlEncode(name) + "&IdCard="
				+ Screen.urlEncode(idNumber) + "&type=" + type + "&extra=" + Screen.urlEncode(extra));
	}

	/**
	 * The real name's answer: "1" when it is taken, which the login screen's waiting flow reads
	 * (its loading dialog taken down unanswered); otherwise "-code`message", whose message (or the
	 * ID card error) replaces the loading dialog and sends the player back to the form.
	 */
	public static void onRealName(String reply) {
		verifying = false;
		String[] parts = StringUtil.split(reply, "`");
		if (parts[0].equals("1")) {
			verifyState = "1";
			LoginScreen.pendingRealNameReturn = true;
			DialogHelper.dialogShowing = false;
		} else {
			DialogHelper.showMessage(parts.length > 1 ? parts[1] : MultiLangText.getText(2567, "di_身份证错误", (String[][]) null));
		}
	}
}
