package engineBase.res;

/**
 * Local resource store used by ResManager. It stores nothing: every lookup returns null or false,
 * so callers always fall through to the other sources.
 */
public class RmsResChannel implements ResChannel {

	public static String RES_RMS_NAME;
	public static int maxResSize;
	public static boolean isSpaceFull = false;

	/**
	 * Only the name and the size limit are recorded. Both are static, so they are shared by every
	 * instance.
	 */
	public void open(String rmsName, int resMaxSize) {
		RES_RMS_NAME = rmsName;
		maxResSize = resMaxSize;
	}

	public void clearAll() {
	}

	public Res getRes(int id) {
		return null;
	}

	public byte[] getResBytes(int id) {
		return null;
	}

	public void setLoading(int resID, boolean loading) {
	}

	public void requestData(String serverFileName, String fromLocation,
			String key, boolean isWaitingMode) {
	}

	public byte[] loadData(String key) {
		return null;
	}

	public void removeRes(int id) {
	}

	public void removeData(String key) {
	}

	public boolean hasRes(int id) {
		return false;
	}

	/**
	 * The bytes are always discarded and false is returned.
	 */
	public boolean saveRes(int id, byte[] resBytes) {
		if (resBytes != null) {
			int length = resBytes.length;
		}
		return false;
	}

	public void setMaxSize(int resMaxSize) {
		maxResSize = resMaxSize;
	}

	public void flush() {
	}
}
