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

	/** Four requests in flight that a screen waits on before it sends; nothing marks one yet. */
	public static boolean[] busy = new boolean[4];

	/** Sends the request; true once it is on its way. */
	public static boolean sendRequest(int id, String path) {
		HttpHelper.startRequest(GameConfig.getPassports()[0] + path, null, (byte) id, null, null);
		return true;
	}
}
