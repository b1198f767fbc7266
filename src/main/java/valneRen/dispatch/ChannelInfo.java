/*
 * Tracks up to four outstanding login-server requests. sendRequest claims the first free slot,
 * starts the HTTP call and records the id there, and onReply frees the first busy slot holding
 * that id.
 */
package valneRen.dispatch;

import scriptAPI.HttpHelper;
import valneRen.game.GameConfig;

/**
 * The screens' requests to the login server over HTTP: a path under the first passport host, sent
 * under a request id that is HttpHelper's result code, so that MessageHandler hands the reply to
 * the channel that waits for it (11 to 13 the payment order list, query and confirm, 17 the
 * channel helper).
 */
public class ChannelInfo {

	/** The four requests that may be in flight at once: a slot is busy from its send to its reply. */
	public static boolean[] busy = new boolean[4];
	/** The request id each busy slot waits on. */
	static int[] ids = new int[4];

	/**
	 * Sends the request in a free slot, marked busy until its reply or failure comes (onReply);
	 * true once it is on its way, false when all four slots are busy and it is not sent.
	 */
	public static boolean sendRequest(int id, String path) {
		for (int i = 0; i < busy.length; i++) {
			if (!busy[i]) {
				HttpHelper.startRequest(GameConfig.getPassports()[0] + path, null, (byte) id, null, null);
				busy[i] = true;
				// Two requests with the same id may hold two slots; each onReply call frees only
				// the lowest-indexed one.
				ids[i] = id;
				return true;
			}
		}
		// Example: with all four slots busy the request is dropped, and the caller learns this
		// only from the false result.
		return false;
	}

	/** The reply or failure of a request of id has come: its slot is free again. */
	public static void onReply(int id) {
		for (int i = 0; i < busy.length; i++) {
			if (busy[i] && ids[i] == id) {
				busy[i] = false;
				return;
			}
		}
	}
}
