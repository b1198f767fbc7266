/*
 * Keeps one static Activity reference, replaced by each setActivity call.
 */
package engineBase.ui;

import android.app.Activity;

/**
 * Holds the activity that native UI such as input dialogs is shown on.
 */
public class UiManager {

	private static Activity activity;

	public static void setActivity(Activity act) {
		activity = act;
	}
}
