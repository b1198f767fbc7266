package scriptAPI;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import scriptAPI.extAPI.ExtApiBridge;

import valneRen.game.DialogHelper;
import valneRen.game.channel.Rx360;
import valneRen.game.channel.Rxbaoruan;
import valneRen.game.channel.WebChannel;
import valneRen.game.channel.NetChannel;
import valneRen.game.channel.RemoteChannel;
import valneRen.game.channel.ChannelListHandler;
import valneRen.game.channel.ChannelHandler;
import valneRen.game.channel.ChannelHelper;

/**
 * Dispatches HttpThread results by msg.what to the matching channel handler. Unknown codes,
 * including MSG_RESERVED, are logged and ignored without clearing the loading dialog.
 */
final class MessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		// The null check guards only the log; a null msg or msg.obj throws here or in the switch.
		Log.i("http connect result", (msg != null) ? msg.obj.toString() : "");
		switch (msg.what) {
			case HttpHelper.MSG_WEB_RESULT:
				DialogHelper.setWaiting(false);
				WebChannel.handleResult(msg.obj.toString());
				break;
			case HttpHelper.MSG_LIST_RESULT:
				DialogHelper.setWaiting(false);
				ChannelListHandler.handleListResult(msg.obj.toString());
				break;
			case HttpHelper.MSG_QUERY_RESULT:
				DialogHelper.setWaiting(false);
				ChannelListHandler.handleQueryResult(msg.obj.toString());
				break;
			case HttpHelper.MSG_CONFIRM_RESULT:
				DialogHelper.setWaiting(false);
				ChannelListHandler.handleConfirmResult(msg.obj.toString());
				break;
			case HttpHelper.MSG_BAORUAN_RUBY:
				// This branch notifies the channel before hiding the loading dialog, the reverse
				// of the others, so the handler runs while the dialog is still shown.
				Rxbaoruan.reqRubyResult(msg.obj.toString());
				DialogHelper.setWaiting(false);
				break;
			case HttpHelper.MSG_NET_RESULT:
				DialogHelper.setWaiting(false);
				NetChannel.handleResult(msg.obj.toString());
				break;
			case HttpHelper.MSG_HELPER_RESULT:
				DialogHelper.setWaiting(false);
				ChannelHelper.handleResult(msg.obj.toString());
				break;
			case HttpHelper.MSG_REMOTE_RESULT:
				DialogHelper.setWaiting(false);
				RemoteChannel.handleResult(msg.obj.toString());
				break;
			case HttpHelper.MSG_360_CHARGE:
				DialogHelper.setWaiting(false);
				Rx360.reqChargeResult(msg.obj.toString());
				break;
			case HttpHelper.MSG_HANDLER_RESULT:
				DialogHelper.setWaiting(false);
				ChannelHandler.handleResult(msg.obj.toString());
				break;
			case HttpHelper.MSG_EXT_API_RESULT:
				DialogHelper.setWaiting(false);
				ExtApiBridge.handleResult(msg.obj.toString());
				break;
		}
	}
}
