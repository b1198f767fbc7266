/*
 * Drives LocalStorage through the static calls the game uses, each stream or record store named by
 * a string key. A memory writer takes one value of every field type and its bytes are read back
 * through a named input stream in the same order. readInto is checked against a stream, planted by
 * reflection, that gives at most one byte per read. Records must outlast a relaunch of the
 * activity, and a buffer saved to the cache directory must come back through a background load and
 * through a CacheBuffer download of its file.
 */
package engineBase.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import main.Start;
import engineBase.util.ThreadUtil;
import scriptAPI.device.LocalStorage;

/** LocalStorage's streams, record stores and buffers, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Start.SCREEN)
public class StorageTest {

	@Test
	public void memoryWritersAndReadersRoundTripEveryFieldType() {
		LocalStorage.openMemoryWriter("w");
		LocalStorage.write2("w", new byte[] { 1, 2, 3 });
		LocalStorage.writeByte2("w", (byte) -5);
		LocalStorage.writeShort2("w", (short) -300);
		LocalStorage.writeInt2("w", 123456789);
		LocalStorage.writeLong2("w", -9876543210L);
		LocalStorage.writeBoolean2("w", true);
		LocalStorage.writeUTF2("w", "名字 name");
		// The bytes are taken before closeOutput, because once the writer is closed its key gives
		// null.
		byte[] bytes = LocalStorage.getMemoryBytes("w");
		LocalStorage.closeOutput("w");
		assertNull(LocalStorage.getMemoryBytes("w"));

		// Reads follow the write order: 3 raw bytes, then byte, short, int, long, boolean and
		// string.
		LocalStorage.openBytesStream(bytes, "r");
		byte[] raw = new byte[3];
		LocalStorage.readInto("r", raw);
		assertArrayEquals(new byte[] { 1, 2, 3 }, raw);
		assertEquals(-5, LocalStorage.readByte2("r"));
		assertEquals(-300, LocalStorage.readShort2("r"));
		assertEquals(123456789, LocalStorage.readInt2("r"));
		assertEquals(-9876543210L, LocalStorage.readLong2("r"));
		assertTrue(LocalStorage.readBoolean2("r"));
		assertEquals("名字 name", LocalStorage.readUTF2("r"));
		LocalStorage.closeInput("r");
	}

	@Test
	public void readIntoFillsTheBufferFromAStreamThatGivesOneByteAReadOrFewer() throws Exception {
		// inputStreams is private, so reflection puts the one-byte stream under key t, the key
		// readInto and closeInput are then given.
		java.lang.reflect.Field f = LocalStorage.class.getDeclaredField("inputStreams");
		f.setAccessible(true);
		InputStream trickle = new FilterInputStream(new ByteArrayInputStream(new byte[] { 1, 2, 3 })) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Each read gives at most one byte, so filling the 3-byte buffer takes three
				// reads; a single read would leave the last two entries 0.
				return super.read(b, off, Math.min(len, 1));
			}
		};
		((Hashtable<String, DataInputStream>) f.get(null)).put("t", new DataInputStream(trickle));
		byte[] raw = new byte[3];
		LocalStorage.readInto("t", raw);
		assertArrayEquals(new byte[] { 1, 2, 3 }, raw);
		LocalStorage.closeInput("t");
	}

	@Test
	public void recordsSurviveARestartOfTheActivity() {
		// the activity is paused and stopped, not destroyed: MainMIDlet.onDestroy ends the process
		Start.launch().pause().stop();
		LocalStorage.openRms("save");
		LocalStorage.writeRecord("save", 1, new byte[] { 4, 5, 6 });
		// Synced and closed before the relaunch, so the second launch has to find the record in
		// storage.
		LocalStorage.syncRms("save");
		LocalStorage.closeRms("save");

		Start.launch();
		assertTrue(LocalStorage.rmsExists("save"));
		LocalStorage.openRms("save");
		assertTrue(LocalStorage.rmsRecordExists("save", 1));
		assertArrayEquals(new byte[] { 4, 5, 6 }, LocalStorage.rmsReadRecord("save", 1));
		// Deleting record 1 leaves the store open but the record gone.
		LocalStorage.rmsDeleteRecord("save", 1);
		assertFalse(LocalStorage.rmsRecordExists("save", 1));
		LocalStorage.closeRms("save");
	}

	@Test
	public void buffersAreStoredAndLoadedBackAndDownloadsTaken() {
		Start.launch();
		// initEngine on the cache directory answers 1 before anything is saved there.
		assertEquals(1, LocalStorage.initEngine("cache"));
		LocalStorage.saveToBuffer("k", "a.bin", new byte[] { 1, 2 }, "cache");
		assertArrayEquals(new byte[] { 1, 2 }, LocalStorage.getBuffer("k"));
		LocalStorage.releaseBuffer("k");
		assertFalse(LocalStorage.hasBuffer("k"));
		// With no bytes and no directory the buffer is filled from a.bin, written by the first
		// call, and arrives later, so the loop polls hasBuffer for up to 250 × 20 ms = 5 s.
		LocalStorage.saveToBuffer("k", "a.bin", null, null);
		for (int t = 0; t < 250 && !LocalStorage.hasBuffer("k"); t++) {
			ThreadUtil.sleep(20);
		}
		assertArrayEquals(new byte[] { 1, 2 }, LocalStorage.getBuffer("k"));

		// as ResManager downloads
		CacheBuffer download = new CacheBuffer(0);
		// A file URI of the a.bin that the first saveToBuffer wrote under the files directory's
		// cache folder.
		assertTrue(download.startDownload(new File(Rms.context.getFilesDir(), "cache/a.bin").toURI().toString()));
		for (int t = 0; t < 250 && download.isDownloading(); t++) {
			ThreadUtil.sleep(20);
		}
		// takeData hands the bytes over once; afterwards peekData finds nothing.
		assertArrayEquals(new byte[] { 1, 2 }, download.takeData());
		assertNull(download.peekData());
	}
}
