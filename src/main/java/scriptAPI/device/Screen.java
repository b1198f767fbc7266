/*
 * Static helpers the game scripts call for the device. Canvas size comes from GameConfig, and
 * times come from the system clock and the default Calendar. Text checks and number parsing never
 * throw and give false or 0 on bad input. Toasts, the browser and redraws go to the Android side
 * through MainMIDlet's handler and AppHolder.
 */
package scriptAPI.device;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import engineBase.config.GameConfig;
import main.AppHolder;
import main.MainMIDlet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * The screen and the device around it for the game scripts: the canvas size, the clock, toasts,
 * the log, the browser, and the number and text checks the screens make on what is typed.
 */
public class Screen {

	/** Width of the canvas the game draws on, in canvas pixels. */
	public static int getWidth() {
		return GameConfig.canvasWidth;
	}

	/** Height of the canvas the game draws on, in canvas pixels. */
	public static int getHeight() {
		return GameConfig.canvasHeight;
	}

	/** Milliseconds since 1970-01-01 UTC. */
	public static long currentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * A field of the local date and time at millis, by java.util.Calendar field number: 1 year, 2
	 * month (0 for January), 5 day of the month, 11 hour of the day, 12 minute.
	 */
	public static int getTimeField(long millis, int field) {
		// Calendar.getInstance uses the device's default time zone, so the fields are local time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar.get(field);
	}

	/**
	 * True for a whole number in decimal: an optional "-" and at least one digit, nothing else.
	 */
	public static boolean isNumber(String text) {
		if (text == null) {
			return false;
		}
		// "-" alone has length equal to start and is rejected; "-12" passes and "+5" fails on the
		// '+'. A long run of digits such as "99999999999" passes even though parseInt would turn
		// it to 0.
		int start = text.startsWith("-") ? 1 : 0;
		if (text.length() == start) {
			return false;
		}
		for (int i = start; i < text.length(); i++) {
			if (text.charAt(i) < '0' || text.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * The number in text, spaces around it ignored; 0 when text is not a number that fits an int.
	 */
	public static int parseInt(String text) {
		try {
			// A null text fails in trim and is caught like any parse error, so it gives 0 as well.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The number in text, spaces around it ignored; 0 when text is not a number that fits a long.
	 */
	public static long parseLong(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	/**
	 * True when text has only ASCII letters and digits, as accounts, passwords and the parts of an
	 * e-mail address must; false for null.
	 */
	public static boolean isValidChar(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Only ASCII ranges are tested, so accented letters fail; an empty string passes
			// because the loop never runs.
			if (!(c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z')) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Text from UTF-8 bytes; null for null.
	 */
	public static String bytesToString(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this fallback to the default
			// charset is not reached in practice.
			return new String(data);
		}
	}

	/**
	 * text for a URL query value, in UTF-8 with %XX escapes and "+" for a space.
	 */
	public static String urlEncode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/** Writes text to the device log. */
	public static void log(String text) {
		// String.valueOf turns null into "null", so a null text still logs.
		Log.i("game", String.valueOf(text));
	}

	/**
	 * Shows text to the player in a toast, through MainMIDlet's toast handler.
	 */
	public static void toast(String text) {
		// The text travels in the message's Bundle under "toast_msg", and sendToTarget delivers it
		// on the handler's thread.
		Message msg = MainMIDlet.toastHandler.obtainMessage(100);
		Bundle data = new Bundle();
		data.putString("toast_msg", text);
		msg.setData(data);
		msg.sendToTarget();
	}

	/**
	 * Opens url in the device's browser; a url that nothing can open is left alone.
	 */
	public static void openUrl(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
			// itself an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppHolder.getInstance().getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the game view to draw again soon.
	 */
	public static void refresh() {
		View view = AppHolder.getInstance() != null ? AppHolder.getInstance().getView() : null;
		if (view != null) {
			// postInvalidate may be called from any thread, unlike invalidate, so scripts can ask
			// for a redraw off the UI thread.
			view.postInvalidate();
		}
	}
}
