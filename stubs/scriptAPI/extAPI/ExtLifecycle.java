package scriptAPI.extAPI;

import android.content.Context;

/**
 * Stand-in for the extension SDK's lifecycle hooks, which are not here: each takes its call and
 * does nothing.
 */
public class ExtLifecycle {

	public static void init(Context context) {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onDestroy() {
	}
}
