/*
 * Builds a three-frame sprite resource in memory and checks how CanvasDraw creates, steps, loops,
 * positions and releases named sprites. The set-up method clears ResManager and CanvasDraw and
 * points drawing at a 40x40 bitmap. It then writes an image record and a sprite record to one
 * stream and reads both back with Res.getRes into ResManager.allRes. Tests read colours through
 * drawn, which only draws the sprite, while drawSprite is the call that moves an action on by one
 * step.
 */
package scriptAPI.device;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import engineBase.graphics.Graphics;
import engineBase.res.Res;
import engineBase.res.ResManager;

/**
 * Named sprites as the login and award screens play them: an action steps frame by frame and
 * ends or loops as its loop count says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasDrawSpriteTest {
	/**
	 * Fully opaque ARGB values, so they compare directly with what getPixel returns.
	 */
	static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff;

	private final Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

	@Before
	public void sprite() throws IOException {
		// Both resets come before any record is read, so sprites or buffers left by another test
		// cannot change what is drawn here.
		ResManager.clearAllBuffer(true);
		CanvasDraw.reset();
		CanvasDraw.setGraphics(Graphics.create(new Canvas(screen)));
		// image 9100: an 8x8 frame each of red, green and blue, side by side
		Bitmap bm = Bitmap.createBitmap(24, 8, Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		int[] colours = { RED, GREEN, BLUE };
		// Each frame is 8 pixels wide, so frame i covers x from i*8 to i*8+8; for example, green
		// fills x 8 to 15.
		for (int i = 0; i < 3; i++) {
			p.setColor(colours[i]);
			new Canvas(bm).drawRect(i * 8, 0, i * 8 + 8, 8, p);
		}
		ByteArrayOutputStream img = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, img);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		out.writeShort(9100);
		out.writeByte(Res.TYPE_PNG);
		out.writeInt(img.size());
		out.write(img.toByteArray());
		out.writeShort(0);
		// sprite 9101 on it: frame i is colour i, offset point at its top-left; action 0 shows
		// red, green, blue
		out.writeShort(9101);
		out.writeByte(Res.TYPE_SPRITE);
		// The sprite names its image by id, and it is read after the image from the same stream.
		out.writeShort(9100);
		out.writeByte(3);
		for (int i = 0; i < 3; i++) {
			// Six shorts per frame: source x and y, width, height, then the two offset values.
			for (int v : new int[] { i * 8, 0, 8, 8, 0, 0 }) {
				out.writeShort(v);
			}
		}
		// One action, whose bytes give a step count of 3 and then frames 0, 1 and 2.
		out.writeByte(1);
		out.write(new byte[] { 3, 0, 1, 2 });
		// The records must be read in the order they were written, because both come from one
		// stream.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(b.toByteArray()));
		ResManager.allRes.put(9100, Res.getRes(in));
		ResManager.allRes.put(9101, Res.getRes(in));
	}

	@After
	public void dropQueuedIds() {
		// Empties the loading list, so that ids queued during a test do not carry into the next
		// one.
		ResManager.closeLoadingList();
	}

	/** The colour drawn at (x, y) with the sprite drawn once at (x, y). */
	private int drawn(String key, int x, int y) {
		// Erasing to 0 first means a pixel the sprite does not cover reads 0.
		screen.eraseColor(0);
		CanvasDraw.drawAnimation(key, 0);
		return screen.getPixel(x, y);
	}

	@Test
	public void anActionStepsFrameByFrameAndEndsOnItsLastPlay() {
		CanvasDraw.createSprite("fire", 9101, 10, 20);
		// Until an action is set, the sprite draws nothing.
		assertEquals(0, drawn("fire", 10, 20));
		CanvasDraw.setAction("fire", 0, 2);
		// With 2 plays of three frames, steps 0 to 5 show two full cycles. After that the sprite
		// holds its last frame, and the state reads 1 from step 5, when the second play reaches
		// blue.
		int[] twoPlays = { RED, GREEN, BLUE, RED, GREEN, BLUE, BLUE, BLUE };
		for (int i = 0; i < twoPlays.length; i++) {
			assertEquals("step " + i, twoPlays[i], drawn("fire", 10, 20));
			assertEquals("step " + i, i >= 5 ? 1 : 0, CanvasDraw.getActionState("fire"));
			CanvasDraw.drawSprite("fire");
		}
		// Setting the frame directly shows green again, even after the action has ended.
		CanvasDraw.setActionFrame("fire", 0, 1, true);
		assertEquals(GREEN, drawn("fire", 10, 20));
		// a new sprite starts the action at its first step; 0 plays it once
		CanvasDraw.releaseAnimation("fire", false);
		CanvasDraw.createSprite("fire", 9101, 10, 20);
		// With a count of 0, two steps take frame 0 to frame 2, the end of a single play.
		CanvasDraw.setAction("fire", 0, 0);
		CanvasDraw.drawSprite("fire");
		CanvasDraw.drawSprite("fire");
		assertEquals(1, CanvasDraw.getActionState("fire"));
		assertEquals(BLUE, drawn("fire", 10, 20));
	}

	@Test
	public void minusOneLoopsForEverAndTheSpriteMovesWithItsPosition() {
		CanvasDraw.createSprite("horse", 9101, 0, 0);
		CanvasDraw.setAction("horse", 0, -1);
		CanvasDraw.setPosition("horse", 30, 5);
		assertEquals(30, CanvasDraw.getX("horse"));
		assertEquals(5, CanvasDraw.getY("horse"));
		for (int i = 0; i < 9; i++) {
			// With a count of -1, i % 3 gives the frame, and the state stays 0 through all nine
			// steps.
			assertEquals("step " + i, new int[] { RED, GREEN, BLUE }[i % 3], drawn("horse", 30, 5));
			assertEquals(0, CanvasDraw.getActionState("horse"));
			// asking again for the action that plays goes on where it is
			CanvasDraw.setAction("horse", 0, -1);
			CanvasDraw.drawSprite("horse");
		}
		// Nothing remains at the sprite's first position of (0, 0).
		assertEquals(0, drawn("horse", 0, 0));
		// The height is the 8-pixel frame height.
		assertEquals(8, CanvasDraw.getAnimationHeight("horse"));
	}

	@Test
	public void aMissingOrReleasedSpriteDrawsNothingAndMeasuresZero() {
		// Id 9199 was never put in allRes, yet the name still keeps its position: getY returns 6
		// while the size, state and action all read 0.
		CanvasDraw.createSprite("none", 9199, 4, 6);
		CanvasDraw.setAction("none", 0, -1);
		CanvasDraw.drawSprite("none");
		assertEquals(0, drawn("none", 4, 6));
		assertEquals(0, CanvasDraw.getAnimationHeight("none"));
		assertEquals(0, CanvasDraw.getActionState("none"));
		assertEquals(0, CanvasDraw.getAction("none"));
		assertEquals(6, CanvasDraw.getY("none"));

		CanvasDraw.createSprite("gone", 9101, 4, 6);
		CanvasDraw.setAction("gone", 0, -1);
		// Releasing with true drops the name entirely, so getAction gives -1 and getY gives 0,
		// unlike the missing resource above.
		CanvasDraw.releaseAnimation("gone", true);
		assertEquals(0, drawn("gone", 4, 6));
		assertEquals(-1, CanvasDraw.getAction("gone"));
		assertEquals(0, CanvasDraw.getY("gone"));
	}
}
