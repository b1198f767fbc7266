package valneRen.game.channel;

import valneRen.game.Recharge;

/**
 * Stand-in for the passage 4100 payment SDK's order list, query and confirm handler, which is not
 * here: it requests and loads nothing, and hands the HTTP replies that scriptAPI.MessageHandler
 * routes to it (11, 12 and 13, the answers to Recharge's own charge list, charge and order
 * requests) on to Recharge; nothing is paid.
 */
public class ChannelListHandler {

	/** The list reply; it stays null, as nothing is requested. */
	public static String listData;

	public static void requestList() {
	}

	public static void loadList() {
	}

	public static void init() {
	}

	public static void draw() {
	}

	/** 0: back to the charge list. */
	public static int run() {
		return 0;
	}

	public static void handleListResult(String result) {
		Recharge.reqRechargeListResult(result);
	}

	public static void handleQueryResult(String result) {
		Recharge.reqChargeResult(result);
	}

	public static void handleConfirmResult(String result) {
		Recharge.reqRechargeOrderResult(result);
	}
}
