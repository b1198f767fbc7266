/*
 * One static method; every message goes out at debug level.
 */
package engineBase.log;

import android.util.Log;

/**
 * Engine log, written to the Android log under the tag "ResLog".
 */
public class ResLog {
	public static void log(String msg) {
		Log.d("ResLog", msg);
	}
}
