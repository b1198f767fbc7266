/*
 * Builds resource records in memory (images with a frame table, a sprite, maps with tile, object,
 * cell and random layers), puts them in the record store ResManager reads, then loads them and
 * checks pixels drawn on a 200 × 100 bitmap. Each test starts from a launched activity with the
 * buffers cleared and ends by closing the loading list, so ids queued by one test do not load in
 * the next. getRes(id, false) answers null at first and the loader thread finishes the load, so
 * waitForLoad polls allRes. Malformed records must raise IOException, and the record store must
 * keep within its byte limit.
 */
package engineBase.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import main.Start;
import engineBase.anim.SpriteAnimator;
import engineBase.graphics.Graphics;
import engineBase.util.ThreadUtil;

/**
 * Resources through ResManager: image 16 from assets, the others from the record store, where the
 * tests put their bytes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class ResTest {
	/**
	 * ARGB colours; 0 is the transparent pixel of an untouched bitmap, which the asserts use for
	 * nothing drawn.
	 */
	static final int RED = 0xffff0000, BLUE = 0xff0000ff, GREY = 0xff808080, GREEN = 0xff30a040;

	private Bitmap screen = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
	private Graphics g = Graphics.create(new Canvas(screen));

	@Before
	public void start() {
		Start.launch();
		// Emptied first, so image 16 is not already loaded when a test asks for it.
		ResManager.clearAllBuffer(true);
	}

	@After
	public void dropQueuedIds() {
		// Drops the ids still queued, so a load left pending cannot finish during the next test.
		ResManager.closeLoadingList();
	}

	/** Big-endian values by letter: S short, B byte, I int. */
	static byte[] data(String types, int... v) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		try {
			for (int i = 0; i < v.length; i++) {
				// Past the end of the letters the last one repeats: data("S", a, b, c) writes
				// three shorts, data("SBI", id, 0, n) writes 2 + 1 + 4 = 7 bytes.
				char t = types.charAt(Math.min(i, types.length() - 1));
				if (t == 'S') {
					out.writeShort(v[i]);
				} else if (t == 'B') {
					out.writeByte(v[i]);
				} else {
					out.writeInt(v[i]);
				}
			}
			return b.toByteArray();
		} catch (IOException e) {
			// ByteArrayOutputStream does not fail, so an IOException here is turned into a test
			// failure.
			throw new AssertionError(e);
		}
	}

	static byte[] cat(byte[]... parts) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			b.write(p, 0, p.length);
		}
		return b.toByteArray();
	}

	/** An image resource: one w x h frame of each colour, side by side. */
	static byte[] png(int id, int w, int h, int... colours) {
		Bitmap bm = Bitmap.createBitmap(w * colours.length, h, Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		// The frame table is a short count and then x, y, w, h shorts per frame; png(9000, 8, 8,
		// RED, BLUE) gives 2, then 0, 0, 8, 8 and 8, 0, 8, 8.
		byte[] frames = data("S", colours.length);
		for (int i = 0; i < colours.length; i++) {
			p.setColor(colours[i]);
			new Canvas(bm).drawRect(i * w, 0, i * w + w, h, p);
			frames = cat(frames, data("S", i * w, 0, w, h));
		}
		ByteArrayOutputStream img = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, img);
		// Header: short id, type byte 0, int length of the PNG bytes, followed by those bytes and
		// the frame table.
		return cat(data("SBI", id, 0, img.size()), img.toByteArray(), frames);
	}

	/** Sprite 9001 on image 9000: frames 0 (red) and 1 (blue), offset (4, 8); action 0 shows 1, 0. */
	static final byte[] SPRITE = data("SBSB" + "SSSSSS" + "SSSSSS" + "BBBB", 9001, 1, 9000, 2, 0, 0, 8, 8, 4, 8,
			8, 0, 8, 8, 4, 8, 1, 2, 1, 0);

	/** Puts resources in ResManager's record store. */
	static void store(byte[]... resources) {
		RmsResChannel rms = new RmsResChannel();
		// The store's name and byte limit as ResManager opens it.
		rms.open("res_Rms", 1024000);
		for (byte[] r : resources) {
			// The key is the record's first two bytes, its big-endian id: 9000 is 0x23, 0x28, and
			// (0x23 << 8) | 0x28 = 9000.
			assertTrue(rms.saveRes((r[0] & 255) << 8 | r[1] & 255, r));
		}
	}

	static void waitForLoad(int id) {
		// Polls for up to 250 × 20 ms = 5 s, then fails naming the id.
		for (int t = 0; t < 250 && !ResManager.allRes.containsKey(id); t++) {
			ThreadUtil.sleep(20);
		}
		assertTrue("loaded " + id, ResManager.allRes.containsKey(id));
	}

	@Test
	public void loadsAnImageAssetOnTheLoaderThreadAndDrawsIt() {
		// The first ask answers null and queues the id for the loader thread.
		assertNull(ResManager.getRes(16, false));
		waitForLoad(16);
		PngRes asset = ResManager.getPng(16);
		assertSame(asset, ResManager.allRes.get(16));
		assertTrue(asset.local);
		Res.draw(g, 16, 0, 0, 0);
		assertEquals(GREEN, screen.getPixel(15, 15));
		// The green asset ends at column 15, so column 16 stays transparent.
		assertEquals(0, screen.getPixel(16, 15));

		store(png(9000, 8, 8, RED, BLUE));
		// Stored in the record store, image 9000 is returned at once, with no wait.
		PngRes two = ResManager.getPng(9000);
		// Frame 1, the blue one, drawn at x 20 covers columns 20 to 27.
		two.drawFrame(g, 20, 0, 0, 1, 0, true);
		assertEquals(BLUE, screen.getPixel(27, 7));
		assertEquals(0, screen.getPixel(28, 7));
		// The region 0, 0, 8, 8 of the whole strip is the red frame.
		Res.drawRegion(g, two.getImage(true), 0, 0, 8, 8, 0, 40, 0, 0);
		assertEquals(RED, screen.getPixel(40, 0));
	}

	@Test
	public void playsASpriteActionFrameByFrame() {
		store(png(9000, 8, 8, RED, BLUE), SPRITE);
		SpriteAnimator sprite = new SpriteAnimator(ResManager.getSpriteInfo(9001), 4, 8);
		sprite.playAction(0, 2);
		// two plays of frames 1, 0, then it stays on the last
		for (int colour : new int[] { BLUE, RED, BLUE, RED, RED }) {
			screen.eraseColor(0);
			sprite.render(g, 0);
			// The 8-pixel frame fills columns 0 to 7 and nothing beyond.
			assertEquals(colour, screen.getPixel(7, 7));
			assertEquals(0, screen.getPixel(8, 7));
			sprite.nextFrame();
		}
	}

	/**
	 * Map 9100: 4 x 3 blocks of 32 px, 2 cached. Tiles of grey image 9002; object image 9000 at
	 * (70, 40) in block (1, 2); cell image 16 at (16, 16) in block (0, 0); random tile 9000 at
	 * (48, 0) in block (0, 1).
	 */
	static byte[] map() {
		byte[] objects = data("B", 2), cells = data("BSS", 3, 16, 16), random = data("BSSBS", 5, 16, 16, 1, 9000);
		// 12 blocks, 4 columns by 3 rows, indexed row * 4 + column: block 6 is row 1, column 2 (x
		// 64 to 95, y 32 to 63), which holds (70, 40); block 1 is row 0, column 1, which holds x
		// 48.
		for (int b = 0; b < 12; b++) {
			objects = cat(objects, b == 6 ? data("SSSSB", 1, 9000, 70, 40, 0) : data("S", 0));
			cells = cat(cells, b == 0 ? data("SBSBB", 2, 1, 1, 1, 1) : data("SBSB", 0, 0, 0, 0));
			random = cat(random, b == 1 ? data("SBSBB", 0, 1, 3, 1, 0) : data("SBSB", 0, 0, 0, 0));
		}
		// The 48 zero bytes are one for each of the 6 × 8 entries named in the tile layer's
		// header.
		return cat(data("SBSSSSSB", 9100, 2, 32, 32, 2, 3, 4, 4), data("BSBSSSSB", 0, 9002, 0, 6, 8, 16, 16, 0),
				new byte[48], objects, cells, random);
	}

	@Test
	public void loadsAMapAndDrawsItsLayersForTwoViewports() {
		store(png(9000, 8, 8, RED, BLUE), png(9002, 16, 16, GREY), map());
		MapInfoRes map = ResManager.getMapInfo(9100);
		// Grey is the tiles, green the cell image at (16, 16), red and blue the random tile's two
		// frames at x 48 to 55 and 56 to 63; x 70 is past the 64-pixel view.
		map.paintArea(g, 0, 0, 0, 0, 64, 48);
		assertEquals(GREY, screen.getPixel(2, 40));
		assertEquals(GREEN, screen.getPixel(20, 20));
		assertEquals(RED, screen.getPixel(50, 2));
		assertEquals(BLUE, screen.getPixel(60, 2));
		assertEquals(0, screen.getPixel(70, 2));

		// The view starts at map (60, 40), inside column 1 (32 to 63), drawn at screen x 100; the
		// object at (70, 40) lands at 100 + 10 = 110, red over 110 to 117 and blue from 118.
		map.paintArea(g, 100, 0, 60, 40, 64, 48);
		assertEquals(1, map.windowCol);
		assertEquals(RED, screen.getPixel(112, 4));
		assertEquals(BLUE, screen.getPixel(120, 4));
		assertEquals(GREY, screen.getPixel(130, 30));
		// the tiles are clipped to the view
		assertEquals(0, screen.getPixel(95, 10));
		assertEquals(0, screen.getPixel(170, 10));
	}

	@Test
	public void blockWindowStaysInTheMapAndTheCacheWithinItsLimit() {
		store(png(9000, 8, 8, RED, BLUE), png(9002, 16, 16, GREY), map());
		MapInfoRes map = ResManager.getMapInfo(9100);
		// Each row is the view's x and y, then the window row and column expected; views far
		// outside the map, at (1000, 1000) or (-50, -50), keep the window inside it.
		int[][] views = { { 0, 0, 0, 0 }, { 1000, 1000, 0, 1 }, { -50, -50, 0, 0 }, { 40, 0, 0, 1 } };
		for (int[] v : views) {
			screen.eraseColor(0);
			map.paintArea(g, 0, 0, v[0], v[1], 64, 48);
			assertEquals(v[2], map.windowRow);
			assertEquals(v[3], map.windowCol);
			for (Vector keys : map.cached) {
				// A null list counts as an empty cache; any other holds at most maxCachedBlocks
				// keys.
				assertTrue(keys == null || keys.size() <= MapInfoRes.maxCachedBlocks);
			}
		}
		// back at the origin block (0, 0), dropped from the cache, is read again
		map.paintArea(g, 0, 0, 0, 0, 64, 48);
		assertEquals(GREEN, screen.getPixel(20, 20));
		// a view larger than the map takes all its blocks
		map.paintArea(g, 0, 0, 0, 0, 500, 500);
		assertEquals(4, map.windowCols);
		// With every block in, the object at map (70, 40) draws red over x 70 to 77, so (72, 42)
		// is red.
		assertEquals(RED, screen.getPixel(72, 42));
	}

	@Test
	public void badResourceDataIsAFormatError() {
		// In order: an unknown type byte 7, an image length of 100 with no bytes, a negative
		// length, four bytes that are no PNG, a map header with a stray byte 9, a map header with
		// 0 in place of 32, and a sprite of 2 frames followed by one byte.
		byte[][] bad = { data("SB", 1, 7), data("SBI", 1, 0, 100), data("SBI", 1, 0, -1),
				cat(data("SBI", 1, 0, 4), data("IS", 0, 0)), data("SBSSSSSBB", 1, 2, 32, 32, 1, 1, 1, 1, 9),
				data("SBSSSSSB", 1, 2, 0, 32, 1, 1, 1, 0), data("SBSB", 1, 1, 9000, 2, 0) };
		for (byte[] b : bad) {
			try {
				Res.getRes(new DataInputStream(new ByteArrayInputStream(b)));
				// b[2] is the type byte after the 2-byte id.
				fail("read " + b.length + " bytes of type " + b[2]);
			} catch (IOException e) {
			}
		}
	}

	@Test
	public void recordStoreKeepsResourcesWithinItsLimit() {
		RmsResChannel rms = new RmsResChannel();
		rms.open("res_test", 100);
		// The 34-byte sprite fits the 100-byte limit and reads back as a SpriteRes.
		assertTrue(rms.saveRes(9001, SPRITE));
		assertTrue(rms.getRes(9001) instanceof SpriteRes);
		// 34 + 70 = 104 exceeds 100, so the save is refused and the full flag set.
		assertFalse(rms.saveRes(1, new byte[70]));
		assertTrue(RmsResChannel.isSpaceFull);
		assertFalse(rms.hasRes(1));
		// bytes that are no resource are kept but do not load
		assertTrue(rms.saveRes(2, data("SB", 2, 7)));
		// Type 7 is kept as bytes but does not load, so getRes answers null.
		assertNull(rms.getRes(2));
		rms.removeRes(9001);
		// With the sprite removed only the 3-byte record is left, and 3 + 60 = 63 fits.
		assertTrue(rms.saveRes(1, new byte[60]));
		rms.clearAll();
		assertFalse(rms.hasRes(1));
	}

	@Test
	public void waitingLoadOnTheLoaderThreadWithNothingToLoadEndsWithNull() {
		// map 9101's tile layer asks, on the loader thread, for image 9999, which is nowhere
		store(cat(data("SBSSSSSB", 9101, 2, 32, 32, 0, 1, 1, 1), data("BSBSSSSBB", 0, 9999, 0, 1, 1, 16, 16, 0, 0)));
		assertNull(ResManager.getRes(9101, false));
		waitForLoad(9101);
		// The map still loads, its tile layer left without an image.
		assertNull(((TileLayer) ResManager.getMapInfo(9101).layers[0]).png);
		// the loader thread still runs
		assertNull(ResManager.getRes(16, false));
		waitForLoad(16);
	}

	@Test
	public void closingTheLoadingListDropsTheQueuedIds() {
		// image 9050 is nowhere yet: the loader retries it each pass until the list is closed
		assertNull(ResManager.getRes(9050, false));
		// Gives the loader time to try 9050 and miss while the list is open.
		ThreadUtil.sleep(300);
		ResManager.closeLoadingList();
		ThreadUtil.sleep(300);
		store(png(9050, 8, 8, RED));
		// Even with the image now stored, 9050 was dropped from the list and never loads.
		ThreadUtil.sleep(600);
		assertFalse(ResManager.allRes.containsKey(9050));
	}
}
