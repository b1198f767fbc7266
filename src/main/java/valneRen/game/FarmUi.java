/*
 * Keeps the kind of the last activity request in a static field, and shows a granted reward as a
 * one-button message.
 */
package valneRen.game;

/**
 * The request kind the activity page has out and the reward it shows. The kind (6 a make-up
 * sign-in, 7 a sign-in, 8 a sign-in award, 9 an activity award) is kept for the reply that
 * reports the request failed.
 */
public class FarmUi extends FarmUiBase {

	public static byte requestType;

	public static void setRequestType(byte type) {
		requestType = type;
	}

	/** Shows the reward the server granted in a message: text, or the amount when text is null. */
	public static void showReward(long amount, String text) {
		// The number is shown only when no text is given.
		DialogHelper.showMessage(text == null ? String.valueOf(amount) : text, 1);
	}
}
