/*
 * Keeps keyed registries of input streams, in-memory writers, cache buffers and record stores, so
 * callers work by string key instead of holding objects. Readers open from an asset or a byte
 * array and are read with the read*2 methods. Writers use openMemoryWriter, the write*2 methods,
 * getMemoryBytes, then closeOutput. Record stores must be opened with openRms first; otherwise the
 * other rms methods do nothing or return null or false. Stream errors are printed and swallowed:
 * reads return 0, false or "", and writes are dropped.
 */
package scriptAPI.device;

import android.content.res.AssetManager;

import engineBase.io.CacheBuffer;
import engineBase.io.Rms;
import main.AppHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

public class LocalStorage {
	/**
	 * Reusing a key in any of these maps replaces the earlier entry.
	 */
	private static Hashtable<String, DataInputStream> inputStreams = new Hashtable();
	private static Hashtable<String, DataOutputStream> outputStreams = new Hashtable();
	private static Hashtable<String, ByteArrayOutputStream> memoryWriters = new Hashtable();
	private static Hashtable<String, CacheBuffer> memoryBuffers = new Hashtable();
	private static Hashtable<String, Rms> rmsStores = new Hashtable();
	/**
	 * Set by initEngine, by saveToBuffer with a dirPath, or by setEngineState; once set,
	 * CacheBuffer.init is not called again.
	 */
	static boolean engineInitialized = false;

	/**
	 * Returns 0 when the engine is not initialized, 1 when ready, and 2 when initialization
	 * failed.
	 */
	public static int getEngineState() {
		return CacheBuffer.initialized ? (CacheBuffer.failed ? 2 : 1) : 0;
	}

	/**
	 * Any state other than 1 or 2 is ignored. This marks the engine initialized without calling
	 * CacheBuffer.init.
	 */
	public static void setEngineState(int state) {
		if (state == 1 || state == 2) {
			CacheBuffer.failed = state == 2;
			CacheBuffer.initialized = true;
			engineInitialized = true;
		}
	}

	/**
	 * Keeps one CacheBuffer per key, created with 1048576 as its constructor argument. A null
	 * bytes loads storeName into the buffer; otherwise bytes are stored under storeName.
	 */
	public static void saveToBuffer(String key, String storeName, byte[] bytes, String dirPath) {
		if (!engineInitialized && dirPath != null) {
			CacheBuffer.init(dirPath);
			engineInitialized = true;
		}

		Object obj = memoryBuffers.get(key);
		CacheBuffer cacheBuffer = null;
		if (obj != null) {
			cacheBuffer = (CacheBuffer) obj;
		} else {
			cacheBuffer = new CacheBuffer(1048576);
			memoryBuffers.put(key, cacheBuffer);
		}

		if (bytes == null) {
			cacheBuffer.load(storeName);
		} else {
			cacheBuffer.store(storeName, bytes);
		}
	}

	/**
	 * Returns CacheBuffer.init's result on the first call. Later calls return 1, or 0 if
	 * CacheBuffer.failed is set; init is not retried.
	 */
	public static int initEngine(String cacheDir) {
		int success = 1;
		if (!engineInitialized) {
			success = CacheBuffer.init(cacheDir);
			engineInitialized = true;
		} else if (CacheBuffer.failed) {
			success = 0;
		}
		return success;
	}

	/**
	 * Returns false for an unknown key, for a buffer still loading, or for one with no cache.
	 */
	public static boolean hasBuffer(String key) {
		boolean bool = false;
		Object obj = memoryBuffers.get(key);
		if (obj != null) {
			CacheBuffer meg = (CacheBuffer) obj;
			bool = !meg.isLoading() && meg.getCache() != null;
		}
		return bool;
	}

	/**
	 * Returns null unless hasBuffer is true for the key.
	 */
	public static byte[] getBuffer(String key) {
		byte[] bytes = null;
		if (!hasBuffer(key)) {
			bytes = null;
		} else {
			Object obj = memoryBuffers.get(key);
			if (obj != null) {
				CacheBuffer meg = (CacheBuffer) obj;
				bytes = meg.getBytes();
			}
		}
		return bytes;
	}

	/**
	 * Releases the buffer and forgets the key, so a later saveToBuffer creates a fresh one. An
	 * unknown key is ignored.
	 */
	public static void releaseBuffer(String key) {
		Object obj = memoryBuffers.get(key);
		if (obj != null) {
			CacheBuffer meg = (CacheBuffer) obj;
			meg.release();
			memoryBuffers.remove(key);
		}
	}

	/**
	 * Opens a temporary Rms only to ask, then closes it; this does not touch rmsStores.
	 */
	public static boolean rmsExists(String recordName) {
		Rms recordStore = new Rms(recordName);
		boolean b = recordStore.exists(recordName);
		recordStore.close();
		return b;
	}

	/**
	 * A name that is already open keeps its existing store.
	 */
	public static void openRms(String recordName) {
		if (!rmsStores.containsKey(recordName)) {
			Rms recordStore = new Rms(recordName);
			recordStore.open();
			rmsStores.put(recordName, recordStore);
		}
	}

	public static void syncRms(String recordName) {
		if (rmsStores.containsKey(recordName)) {
			Rms localRecordStore = (Rms) rmsStores.get(recordName);
			localRecordStore.sync();
		}
	}

	/**
	 * Removing the entry lets a later openRms create a new store under the same name.
	 */
	public static void closeRms(String recordName) {
		if (rmsStores.containsKey(recordName)) {
			Rms localRecordStore = (Rms) rmsStores.get(recordName);
			localRecordStore.close();
			rmsStores.remove(recordName);
		}
	}

	public static void writeRecord(String recordName, int recordId, byte[] paramBytes) {
		if (rmsStores.containsKey(recordName)) {
			Rms localRecordStore = (Rms) rmsStores.get(recordName);
			localRecordStore.writeRecord(recordId, paramBytes);
		}
	}

	/**
	 * Returns null when the store was not opened.
	 */
	public static byte[] rmsReadRecord(String recordName, int recordId) {
		if (rmsStores.containsKey(recordName)) {
			Rms localRecordStore = (Rms) rmsStores.get(recordName);
			return localRecordStore.readRecord(recordId);
		}
		return null;
	}

	public static boolean rmsRecordExists(String recordName, int recordId) {
		if (rmsStores.containsKey(recordName)) {
			Rms localRecordStore = (Rms) rmsStores.get(recordName);
			return localRecordStore.hasRecord(recordId);
		}
		return false;
	}

	public static void rmsDeleteRecord(String recordName, int recordId) {
		if (rmsStores.containsKey(recordName)) {
			Rms localRecordStore = (Rms) rmsStores.get(recordName);
			localRecordStore.deleteRecord(recordId);
		}
	}

	public static void openAssetStream(String assetPath, String streamKey) {
		try {
			String path = assetPath;
			// Asset paths are relative to the assets root, so a leading "/" is stripped:
			// "/data/a.bin" becomes "data/a.bin".
			if (path.startsWith("/")) {
				path = path.substring(1, path.length());
			}
			AssetManager am = AppHolder.getInstance().getContext().getAssets();
			// A missing asset throws here; no stream is registered, and later reads under
			// streamKey return their defaults.
			InputStream is = am.open(path);
			DataInputStream dis = null;
			if (is != null) {
				dis = new DataInputStream(is);
			}
			if (dis != null) {
				inputStreams.put(streamKey, dis);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openBytesStream(byte[] data, String streamKey) {
		DataInputStream dis = null;
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		dis = new DataInputStream(bis);
		if (dis != null) {
			inputStreams.put(streamKey, dis);
		}
	}

	/**
	 * Opens and immediately closes the asset just to test that it exists.
	 */
	public static boolean assetExists(String assetPath) {
		boolean result = false;
		try {
			String path = assetPath;
			if (path.startsWith("/")) {
				path = path.substring(1, path.length());
			}
			AssetManager am = AppHolder.getInstance().getContext().getAssets();
			InputStream is = am.open(path);
			if (is != null) {
				result = true;
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The DataOutputStream writes into bos, and both are stored under the same key. getMemoryBytes
	 * reads bos, and the write*2 methods use dos.
	 */
	public static void openMemoryWriter(String writerKey) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		memoryWriters.put(writerKey, bos);
		outputStreams.put(writerKey, dos);
	}

	/**
	 * Returns a copy of everything written so far, or null for an unknown key. Call it before
	 * closeOutput, which removes the writer.
	 */
	public static byte[] getMemoryBytes(String writerKey) {
		ByteArrayOutputStream bos = (ByteArrayOutputStream) memoryWriters.get(writerKey);
		
		if (bos != null) {
			return bos.toByteArray();
		}
		return null;
	}

	/**
	 * An unknown key raises a NullPointerException that is caught, so the data is dropped.
	 */
	public static void write2(String writerKey, byte[] data) {
		try {
			DataOutputStream dos = (DataOutputStream) outputStreams.get(writerKey);
			dos.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the stream ends before the buffer is full, the exception is caught and the buffer is left
	 * partly filled.
	 */
	public static void readInto(String streamKey, byte[] buffer) {
		try {
			DataInputStream dis = (DataInputStream) inputStreams.get(streamKey);
			
			// Fills the whole buffer, however many reads the stream takes.
			dis.readFully(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Returns null when the stream fills the whole 307200-byte buffer or on error
	public static byte[] readAllBytes(String streamKey) {
		try {
			int readSize = 0;
			DataInputStream dis = (DataInputStream) inputStreams.get(streamKey);
			byte[] data = new byte[307200];
			// The first read fills from index 0, and each later read appends at readSize until end
			// of stream. Example: a 1000-byte asset yields a 1000-byte array.
			for (int len = dis.read(data); len >= 0; len = dis.read(data, readSize, data.length - readSize)) {
				readSize += len;
				if (readSize >= data.length) {
					break;
				}
			}
			// Copies just the bytes read into an array of that exact length.
			if (readSize < data.length) {
				byte[] temp = new byte[readSize];
				System.arraycopy(data, 0, temp, 0, temp.length);
				return temp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * DataOutputStream writes big-endian: 1 byte here, 2 for writeShort2, 4 for writeInt2, 8 for
	 * writeLong2 and 1 for writeBoolean2. Readers must use the matching read*2 calls in the same
	 * order.
	 */
	public static void writeByte2(String writerKey, byte value) {
		try {
			DataOutputStream dos = (DataOutputStream) outputStreams.get(writerKey);
			
			dos.writeByte(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeShort2(String writerKey, short value) {
		try {
			DataOutputStream dos = (DataOutputStream) outputStreams.get(writerKey);
			
			dos.writeShort(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeInt2(String writerKey, int value) {
		try {
			DataOutputStream dos = (DataOutputStream) outputStreams.get(writerKey);
			
			dos.writeInt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 at end of stream or on a missing key, which cannot be told apart from a stored 0.
	 */
	public static byte readByte2(String streamKey) {
		byte result = 0;
		try {
			DataInputStream dis = (DataInputStream) inputStreams.get(streamKey);
			result = dis.readByte();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static short readShort2(String streamKey) {
		short result = 0;
		try {
			DataInputStream dis = (DataInputStream) inputStreams.get(streamKey);
			result = dis.readShort();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int readInt2(String streamKey) {
		int result = 0;
		try {
			DataInputStream dis = (DataInputStream) inputStreams.get(streamKey);
			result = dis.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void writeLong2(String writerKey, long value) {
		try {
			DataOutputStream dos = (DataOutputStream) outputStreams.get(writerKey);
			
			dos.writeLong(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static long readLong2(String streamKey) {
		long result = 0L;
		try {
			DataInputStream dis = (DataInputStream) inputStreams.get(streamKey);
			result = dis.readLong();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void writeBoolean2(String writerKey, boolean value) {
		try {
			DataOutputStream dos = (DataOutputStream) outputStreams.get(writerKey);
			
			dos.writeBoolean(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean readBoolean2(String streamKey) {
		boolean result = false;
		try {
			DataInputStream dis = (DataInputStream) inputStreams.get(streamKey);
			result = dis.readBoolean();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * writeUTF adds a 2-byte length before modified UTF-8, and readUTF2 reads that same format. A
	 * string longer than 65535 encoded bytes throws, which is caught, so nothing is written.
	 */
	public static void writeUTF2(String writerKey, String value) {
		try {
			DataOutputStream dos = (DataOutputStream) outputStreams.get(writerKey);
			dos.writeUTF(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" on failure, the same as for a stored empty string.
	 */
	public static String readUTF2(String streamKey) {
		String result = "";
		try {
			DataInputStream dis = (DataInputStream) inputStreams.get(streamKey);
			result = dis.readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The entry is removed only after close succeeds; a failing close leaves it registered.
	 */
	public static void closeInput(String streamKey) {
		if (inputStreams.containsKey(streamKey)) {
			try {
				DataInputStream dis = (DataInputStream) inputStreams.get(streamKey);
				dis.close();
				inputStreams.remove(streamKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes both the data stream and its byte buffer and removes both entries. After this,
	 * getMemoryBytes returns null for the key.
	 */
	public static void closeOutput(String streamKey) {
		try {
			if (outputStreams.containsKey(streamKey)) {
				DataOutputStream dos = (DataOutputStream) outputStreams.get(streamKey);
				dos.close();
				outputStreams.remove(streamKey);
			}
			if (memoryWriters.containsKey(streamKey)) {
				ByteArrayOutputStream bos = (ByteArrayOutputStream) memoryWriters.get(streamKey);
				bos.close();
				memoryWriters.remove(streamKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
