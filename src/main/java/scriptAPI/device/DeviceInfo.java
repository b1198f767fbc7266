/*
 * Keeps a per-install device identifier and a mode flag. initUuid loads a saved UUID from the
 * "device_uuid" preferences. If there is none, it derives one from the IMEI or MEID, falls back to
 * the Android ID, mixes in the build fingerprint, and saves the result. getUuid returns "" until
 * initUuid has run.
 */
package scriptAPI.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Random;
import java.util.UUID;

public class DeviceInfo {
	public final static int MODE_ZERO = 0;
	public final static int MODE_ONE = 1;
	public final static int MODE_TWO = 2;
	public final static int MODE_THREE = 3;
	public final static int MODE_LAST = 3;

	public static int getMode() {
		return mode;
	}

	public static void setMode(int mode) {
		DeviceInfo.mode = mode;
	}

	public static String getUuid() {
		return uuid;
	}

	public static void configure(String[] args) {
	}

	public static String getEmptyName() {
		return "";
	}

	public static String getBlankToken() {
		return "";
	}

	public static int getDefaultFlag() {
		return 1;
	}

	public static String getPlaceholder(String key) {
		return null;
	}

	public static String getEmptyValue() {
		return "";
	}

	public static void setLevel(int level) {
	}

	public static String lookupValue(String str) {
		return null;
	}

	/**
	 * Must run before getUuid is used. Once a UUID is saved, later launches reuse it unchanged.
	 */
	public static void initUuid(Context context) {
		uuid = readSavedUuid(context);
		if (uuid == null || uuid.equals("")) {
			uuid = generateUuid(context);
			saveUuid(context, uuid);
		}
	}

	public static int mode = MODE_ZERO;
	private static String uuid = "";

	private static String generateUuid(Context context) {
		String deviceid = readImei(context);
		if (deviceid == null || deviceid.equals("")) {
			deviceid = readAndroidId(context);
			//有部分设备androidid 会返回这个值 导致uuid重复
			if ("9774d56d682e549c".equals(deviceid)) {
				Random rand = new Random();
				// Three random ints in hex make this identifier differ on every generation, so
				// only the saved copy keeps it stable.
				deviceid = Integer.toHexString(rand.nextInt()) + Integer.toHexString(rand.nextInt())
				           + Integer.toHexString(rand.nextInt());
			}
		}

		// Each String.hashCode int is sign-extended into one 64-bit half. The same id on the same
		// build always yields the same UUID.
		UUID mUuid = new UUID(deviceid.hashCode(), buildFingerprint().hashCode());
		return mUuid.toString();
	}

	public static String readImei(Context context) {
		String deviceid = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission the SecurityException is caught, and the method
			// returns null so the caller falls back.
			deviceid = tm.getImei();
			if (deviceid == null) {
				deviceid = tm.getMeid();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return deviceid;
	}

	public static String readAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String buildFingerprint() {
		StringBuffer sBuf = new StringBuffer();
		sBuf.append(Build.BRAND).append("/");
		sBuf.append(Build.PRODUCT).append("/");
		sBuf.append(Build.DEVICE).append("/");
		sBuf.append(Build.ID).append("/");
		sBuf.append(Build.VERSION.INCREMENTAL);
		return sBuf.toString();
	}

	private static void saveUuid(Context context, String uuid) {
		// commit writes synchronously, so the UUID is stored before this returns.
		context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE).edit().putString("uuid", uuid).commit();
	}

	private static String readSavedUuid(Context context) {
		return context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE).getString("uuid", null);
	}
}
