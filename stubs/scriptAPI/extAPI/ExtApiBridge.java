package scriptAPI.extAPI;

import android.content.Context;

/**
 * Stand-in for the extension SDK bridge, which is not here: it takes its calls and does nothing a
 * caller could see.
 */
public class ExtApiBridge {

	public static void init(Context context) {
	}

	public static void handleResult(String result) {
	}
}
