/*
 * Maps each store to a directory and each record to a file, with every call going straight to the
 * file system. setContent must run first, since root() and CacheBuffer read the shared context.
 */
package engineBase.io;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Record store kept in files, so records survive a restart: store "name" is the directory
 * rms/name under the context's files dir and record id is the file named by the id in it. Each
 * write goes to its file at once.
 */
public class Rms {
	static Context context;
	private final File dir;

	public static void setContent(Context ctx) {
		context = ctx;
	}

	/**
	 * Names the store; open() creates it.
	 */
	public Rms(String name) {
		// No file access happens here; the directory may not exist until open() runs.
		dir = new File(root(), name);
	}

	private static File root() {
		return new File(context.getFilesDir(), "rms");
	}

	public boolean exists(String name) {
		return new File(root(), name).isDirectory();
	}

	public void open() {
		// open() must come before writeRecord, or the record file cannot be created and the write
		// fails with only a stack trace. mkdirs leaves an existing store as it is.
		dir.mkdirs();
	}

	/**
	 * Records are written at once, so there is nothing to flush.
	 */
	public void sync() {
	}

	/**
	 * Nothing is held open between calls.
	 */
	public void close() {
	}

	public void writeRecord(int id, byte[] data) {
		// An existing record is replaced, since opening the stream truncates the file.
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(id)))) {
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null when the record does not exist or cannot be read.
	 */
	public byte[] readRecord(int id) {
		File f = new File(dir, String.valueOf(id));
		if (!f.isFile()) {
			return null;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
			// The array is sized from the length read before the file is opened. If the file has
			// shrunk, readFully fails and null is returned.
			byte[] data = new byte[(int) f.length()];
			in.readFully(data);
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean hasRecord(int id) {
		return new File(dir, String.valueOf(id)).isFile();
	}

	public void deleteRecord(int id) {
		new File(dir, String.valueOf(id)).delete();
	}

	/**
	 * Bytes held by the store's records.
	 */
	public int getSize() {
		int size = 0;
		// listFiles gives null when the directory does not exist, so an unopened store reports 0
		// and deleteAll does nothing.
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			size += (int) files[i].length();
		}
		return size;
	}

	/**
	 * Deletes every record; the store stays.
	 */
	public void deleteAll() {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}
}
