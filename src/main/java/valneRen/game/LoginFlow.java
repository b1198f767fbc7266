/*
 * Builds and sends the mail operation request, and keeps the last system mail a reply delivered in
 * shared static fields that the mail panel reads. The request body is written into a LocalStorage
 * memory buffer under KEY, copied out, and the buffer closed before sending, so every call starts
 * from an empty writer.
 */
package valneRen.game;

import scriptAPI.device.LocalStorage;
import valneRen.dispatch.NetPacketSender;
import valneRen.dispatch.Opcodes;

/**
 * The in-game side of the login data: the panel of game state 24, which shows the server list and
 * a server's notice (a stand-in, LoginFlowPanel, since the panel is not here), and the system
 * mail's operations. A mail operation goes to the game server as request 0x6232:
 * <pre>
 * byte op (0 delete), int arg, long mail id
 * </pre>
 */
public class LoginFlow extends LoginFlowPanel {

	static final String KEY = "mailOperation";

	/** The last system mail a reply carried, which the mail panel opens; no title until one came. */
	public static long mailId;
	public static String mailTitle;
	public static String mailContent;
	public static long mailTime;

	/** Sends operation op on the mail of id; a deleted mail is no longer kept. */
	public static void sendMailOperation(int op, int arg, long mailId) {
		// Only a delete of the very mail being held clears its title; other operations, or other
		// ids, leave the kept mail as it was.
		if (op == 0 && mailId == LoginFlow.mailId) {
			mailTitle = null;
		}
		LocalStorage.openMemoryWriter(KEY);
		LocalStorage.writeByte2(KEY, (byte) op);
		LocalStorage.writeInt2(KEY, arg);
		LocalStorage.writeLong2(KEY, mailId);
		byte[] body = LocalStorage.getMemoryBytes(KEY);
		LocalStorage.closeOutput(KEY);
		NetPacketSender.send(Opcodes.OPCODE_6232, body);
	}

	/** Reads a system mail from reply 0xE232 under key and keeps it for the mail panel. */
	public static void e(String key) {
		// The fields are read in the reply's order (long id, UTF title, UTF content, long time);
		// reading them in any other order would misread the stream.
		mailId = LocalStorage.readLong2(key);
		mailTitle = LocalStorage.readUTF2(key);
		mailContent = LocalStorage.readUTF2(key);
		mailTime = LocalStorage.readLong2(key);
	}
}
