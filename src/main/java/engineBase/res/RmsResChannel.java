package engineBase.res;

import engineBase.io.Rms;
import engineBase.log.ResLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Local resource store used by ResManager: resource bytes kept in a record store under their id,
 * all of them together within a size limit. It asks no one for anything, so the request and data
 * calls do nothing.
 */
public class RmsResChannel implements FlushableResChannel {

	public static String RES_RMS_NAME;
	public static int maxResSize;
	/** Set when a resource did not fit in the size limit. */
	public static boolean isSpaceFull = false;
	private Rms rms;

	/**
	 * Opens the store, creating it when missing. The name and the size limit are static, so they
	 * are shared by every instance.
	 */
	public void open(String rmsName, int resMaxSize) {
		RES_RMS_NAME = rmsName;
		maxResSize = resMaxSize;
		rms = new Rms(rmsName);
		rms.open();
	}

	/**
	 * Deletes every stored resource.
	 */
	public void clearAll() {
		rms.deleteAll();
		isSpaceFull = false;
	}

	/**
	 * The stored resource, or null when it is not stored or its bytes do not read as one.
	 */
	public Res getRes(int id) {
		byte[] bytes = getResBytes(id);
		if (bytes == null) {
			return null;
		}
		try {
			return Res.getRes(new DataInputStream(new ByteArrayInputStream(bytes)));
		} catch (IOException e) {
			ResLog.log("bad stored resource " + id + ": " + e);
			return null;
		}
	}

	public byte[] getResBytes(int id) {
		return rms.readRecord(id);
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
		rms.deleteRecord(id);
	}

	public void removeData(String key) {
	}

	public boolean hasRes(int id) {
		return rms.hasRecord(id);
	}

	/**
	 * Stores the bytes unless the resource is stored already. False, with isSpaceFull set, when
	 * they would take the store past maxResSize.
	 */
	public boolean saveRes(int id, byte[] resBytes) {
		if (resBytes == null) {
			return false;
		}
		if (rms.hasRecord(id)) {
			return true;
		}
		if (rms.getSize() + resBytes.length > maxResSize) {
			isSpaceFull = true;
			return false;
		}
		rms.writeRecord(id, resBytes);
		return true;
	}

	public void setMaxSize(int resMaxSize) {
		maxResSize = resMaxSize;
	}

	public void flush() {
		rms.sync();
	}
}
