package valneRen.game.channel;

/**
 * Stand-in for the payment provider of passages 3401-3403 (authorisation, product list,
 * card and direct charges), which is not here: it sends nothing, has no products
 * (the arrays stay null) and nothing is paid.
 */
public class ChannelOrderStore {

	public static String[] ids, names, amounts, descs;

	public static String[] shownIds, shownNames, shownAmounts, shownDescs;

	public static void requestList() {
	}

	public static void refreshList() {
	}

	public static void requestAuth(String order) {
	}

	public static void charge(String id, String order, int amount) {
	}

	public static void chargeDirect(String order, int amount) {
	}

	public static void cardCharge(String typeId, String cardNo, String cardPassword, String order) {
	}
}
