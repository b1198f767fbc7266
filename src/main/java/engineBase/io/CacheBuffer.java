/*
 * Each buffer holds one byte array and a loading flag. start() sets the flag, clears the data and
 * runs a thread that fills the array from a URL, while callers poll isLoading until the flag
 * drops. Rms.context must already be set before init gets a relative path or file() falls back to
 * the files dir.
 */
package engineBase.io;

import engineBase.log.ResLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * A byte buffer filled in the background. It serves two callers: named buffers kept as files in
 * the directory given to init() (load, store), and ResManager's HTTP download (startDownload,
 * isDownloading, peekData, takeData). Both reads run on one reader thread per buffer, through a
 * file: URL for the named buffers.
 */
public class CacheBuffer {
	public static boolean initialized = false;
	public static boolean failed = false;
	private static File dir;
	private volatile boolean loading = false;
	private volatile byte[] data;

	/**
	 * capacity is the largest size the caller expects; it is not enforced.
	 */
	public CacheBuffer(int capacity) {
	}

	/**
	 * Makes path (under the files dir when relative) the buffer directory. Returns 1, or -1 when
	 * it cannot be made, which also sets failed.
	 */
	public static int init(String path) {
		// Set even when the directory cannot be made, so it only tells that init ran.
		initialized = true;
		File d = path == null ? null : new File(path);
		if (d != null && !d.isAbsolute()) {
			d = new File(Rms.context.getFilesDir(), path);
		}
		// An existing directory passes without mkdirs. On failure dir keeps its old value, so
		// while it is null file() falls back to the files dir.
		failed = d == null || !(d.isDirectory() || d.mkdirs());
		if (!failed) {
			dir = d;
		}
		return failed ? -1 : 1;
	}

	/**
	 * Reads the named buffer in the background: isLoading() holds until it ends, then getBytes()
	 * has the data, or null when the file is missing.
	 */
	public void load(String name) {
		start(file(name).toURI().toString());
	}

	/**
	 * Writes bytes as the named buffer and keeps them as this buffer's data.
	 */
	public void store(String name, byte[] bytes) {
		File f = file(name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(bytes);
		} catch (IOException e) {
			ResLog.log("CacheBuffer store failed: " + f + " " + e);
		}
		// Data is kept even when the write failed, so getBytes may return bytes whose file is
		// missing.
		data = bytes;
	}

	/**
	 * Starts reading url in the background; false when a read is still running.
	 */
	public boolean startDownload(String url) {
		return start(url);
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isDownloading() {
		return isLoading();
	}

	public byte[] getBytes() {
		return data;
	}

	/**
	 * The data, non-null once a read or store has filled the buffer.
	 */
	public Object getCache() {
		return getBytes();
	}

	public byte[] peekData() {
		return getBytes();
	}

	/**
	 * Returns the data and empties the buffer.
	 */
	public byte[] takeData() {
		byte[] d = data;
		data = null;
		return d;
	}

	public void release() {
		data = null;
	}

	private static File file(String name) {
		return new File(dir != null ? dir : Rms.context.getFilesDir(), name);
	}

	/**
	 * Synchronized so two callers cannot both see loading false and start two threads.
	 */
	private synchronized boolean start(final String url) {
		if (loading) {
			return false;
		}
		loading = true;
		// Cleared so getBytes cannot return the old data while the new read runs.
		data = null;
		new Thread() {
			public void run() {
				try {
					URLConnection c = new URL(url).openConnection();
					// 6000 ms for connecting and for each read. A timeout is an IOException, which
					// is logged and leaves data null.
					c.setConnectTimeout(6000);
					c.setReadTimeout(6000);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try (InputStream in = c.getInputStream()) {
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
						}
					}
					// Data is written before loading is cleared in finally, and both fields are
					// volatile, so a caller that sees loading false also sees the new data.
					data = out.toByteArray();
				} catch (IOException e) {
					ResLog.log("CacheBuffer read failed: " + url + " " + e);
				} finally {
					loading = false;
				}
			}
		}.start();
		return true;
	}
}
