/*
 * Sends the transfer state and cancel requests, each with a one-byte body. The handlers a and b
 * read the replies from LocalStorage under the stream key they are given. a keeps the message and
 * opens the login menu list on the reported page. b stores the result and switches the login list
 * to view 3. Both turn the dialog's waiting mark off before the next view shows.
 */
package valneRen.game;

import scriptAPI.device.LocalStorage;
import valneRen.dispatch.NetPacketSender;
import valneRen.dispatch.Opcodes;

/**
 * The role's server transfer as the login screen runs it: the request for the transfer's state
 * (request 0x1920) and its cancel (request 0x1922), each with the body {0}, and what the server's
 * replies (0x8920 to 0x8928) leave: the transfer's message and its result.
 */
public class ListRefresher extends ListRefresherBase {

	/** The message of the transfer the server reported, which the transfer dialog shows again. */
	public static String transferTarget = "";
	/** The transfer's result: 0 stays a guest, 1 logs in again; -1 until the server says. */
	static int transferResult = -1;

	public static int getTransferResult() {
		return transferResult;
	}

	public static void requestTransferInfo() {
		NetPacketSender.send(Opcodes.OPCODE_1920, new byte[] { 0 });
	}

	public static void cancelServerTransfer() {
		NetPacketSender.send(Opcodes.OPCODE_1922, new byte[] { 0 });
	}

	/**
	 * The reply to the transfer's state (0x8920): byte page, UTF message. The message is kept and
	 * the transfer dialog opens on the page (0 asks whether to cancel the transfer).
	 */
	public static void a(String key) {
		byte page = LocalStorage.readByte2(key);
		transferTarget = LocalStorage.readUTF2(key);
		DialogHelper.setWaiting(false);
		// The message passed here is the one just kept in transferTarget, so the dialog and the
		// field always agree.
		LoginScreen.showMenuList(transferTarget, page, 0);
	}

	/**
	 * The reply to the transfer's cancel (0x8922): byte result, which the transfer dialog's last
	 * step reads (0 stays a guest, 1 logs in again), as it now runs.
	 */
	public static void b(String key) {
		// The result is stored before listVisible changes, so whatever runs at view 3 already sees
		// this reply's value rather than -1.
		transferResult = LocalStorage.readByte2(key);
		DialogHelper.setWaiting(false);
		LoginScreen.listVisible = 3;
	}

	/** The server list has been read again; no transfer state rests on it. */
	public static void refresh() {
	}
}
