package scriptAPI.extAPI;

import android.content.Context;

/**
 * Stand-in for the extension SDK's start-up hook, which is not here: it takes the context and does
 * nothing else.
 */
public class PngRes {

	public static void init(Context context) {
	}
}
