package scriptAPI.extAPI;

import android.app.Activity;

/**
 * Stand-in for a vendor notch SDK, which is not here: it finds no notch, so MainMIDlet goes on to
 * the next detector and finally to the window insets.
 */
public class InsetDetector {

	public static int getNotchWidth(Activity activity) {
		return 0;
	}
}
