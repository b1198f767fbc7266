package scriptAPI;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import scriptAPI.extAPI.ExtApiBridge;

import valneRen.game.AccountSecurityScreen;
import valneRen.game.ActivationService;
import valneRen.game.DialogHelper;
import valneRen.game.LoginScreen;
import valneRen.game.channel.Rx360;
import valneRen.game.channel.Rxbaoruan;
import valneRen.game.channel.WebChannel;
import valneRen.game.channel.NetChannel;
import valneRen.game.channel.RemoteChannel;
import valneRen.game.channel.ChannelListHandler;
import valneRen.game.channel.ChannelHandler;
import valneRen.game.channel.ChannelHelper;

/**
 * Dispatches HttpThread results by msg.what to the matching channel handler, and the login
 * server's replies by the request id that valneRen.dispatch.ChannelInfo.sendRequest sent them
 * under to the login or account security screen. Unknown codes, including MSG_RESERVED, are
 * logged and ignored without clearing the loading dialog.
 */
final class MessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		// The null check guards only the log; a null msg or msg.obj throws here or in the switch.
		Log.i("http connect result", (msg != null) ? msg.obj.toString() : "");
		valneRen.dispatch.ChannelInfo.onReply(msg.what);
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
			case 9:
				// The servers of the area types the server page asked for (common/area/type.action);
				// nothing waits on it.
				LoginScreen.onAreaTypes(msg.obj.toString());
				break;
			case 31:
				// The verification SMS (31) and its confirmation (32): the screen reads the reply
				// itself and opens its next dialog, taking an answered one as cancelled, so its
				// loading dialog is taken down unanswered.
				DialogHelper.dialogShowing = false;
				AccountSecurityScreen.BindPhoneScreen_setBindDataRet(msg.obj.toString());
				break;
			case 32:
				DialogHelper.dialogShowing = false;
				AccountSecurityScreen.ChangePasswordScreen_setChangeDataRet(msg.obj.toString());
				break;
			case 35:
				// The user agreement's address (system/gateway/access-url.action), which the
				// agreement fetch waits on under its loading dialog, taken down unanswered.
				DialogHelper.dialogShowing = false;
				LoginScreen.onUpdateInfo(msg.obj.toString());
				break;
			case 50:
				// The server list that logs the account in (common/area/list.action).
				DialogHelper.setWaiting(false);
				LoginScreen.handleLoginResult(msg.obj.toString());
				break;
			case 51:
				// Registration (system/user/register.action).
				DialogHelper.setWaiting(false);
				LoginScreen.onRegisterResult(msg.obj.toString());
				break;
			case 52:
				// Password change (system/user/password.action).
				DialogHelper.setWaiting(false);
				LoginScreen.onPasswordChangeResult(msg.obj.toString());
				break;
			case ActivationService.REQUEST_USER_DATA:
				// The account's user data and its real-name answer: the login screen's flow reads
				// them itself (ActivationService takes its loading dialog down).
				ActivationService.onUserData(msg.obj.toString());
				break;
			case ActivationService.REQUEST_REAL_NAME:
				ActivationService.onRealName(msg.obj.toString());
				break;
			case 55:
				// The bind-account page's text (system/user/bind.action), shown in the account panel.
				LoginScreen.onPanelText(msg.obj.toString());
				break;
			case 56:
				// The find-password page's text (system/user/reset-password.action), shown over the
				// help page.
				LoginScreen.onContentText(msg.obj.toString());
				break;
			case 57:
				// A page of the bulletin list (common/bulletin/list.action); nothing waits on it.
				LoginScreen.applyServerList(msg.obj.toString());
				break;
			case 58:
				// One bulletin's text (common/bulletin/read.action).
				DialogHelper.setWaiting(false);
				LoginScreen.onServerMessage(msg.obj.toString());
				break;
			case 101:
				// The role's information on a transfer server (/getCharacterInfo): "state`text", the
				// state choosing the transfer dialog's page; a failure ("-1`text") is only shown.
				DialogHelper.setWaiting(false);
				String[] info = scriptAPI.extAPI.StringUtil.split(msg.obj.toString(), "`");
				if (info.length < 2 || info[0].startsWith("-")) {
					LoginScreen.showInfoMessage(info[info.length - 1]);
				} else {
					LoginScreen.showMenuList(info[1], scriptAPI.device.Screen.parseInt(info[0]), 0);
				}
				break;
		}
	}
}
