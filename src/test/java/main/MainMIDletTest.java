/*
 * Starts the whole program through Start.launch under Robolectric and checks what the activity
 * sets up: the software or GL canvas, the canvas size scaled from the screen density, the frame
 * loop's rate on the looper clock, pause and resume, screen-off and toast messages, and how keys
 * and touches reach AppHolder. Statics persist between tests in one JVM, so the density caps and
 * input are reset before each test and the render mode is set back to software after it.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import engineBase.graphics.RenderConfig;
import valneRen.GameController;

/** The program as MainMIDlet builds it: start, frame loop, lifecycle, input and the GL path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class MainMIDletTest {

	private ActivityController<MainMIDlet> controller;
	private MainMIDlet activity;

	@Before
	public void resetStatics() {
		// A start on some screens lowers these caps (to 160 and 106 below), so each test restores
		// 240 first.
		CanvasNM.maxDpi = 240;
		CanvasGL.maxDpi = 240;
		CanvasNM.resetInput();
	}

	@After
	public void softwareMode() {
		RenderConfig.setMode(0);
	}

	private View start() {
		controller = Start.launch();
		activity = controller.get();
		// The view comes from the canvas the activity created, which is CanvasNM or CanvasGL
		// depending on the render mode.
		return activity.mainCanvas.getView();
	}

	private static void runFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Draws the view as the host does. */
	private static Bitmap draw(View view) {
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown;
	}

	@Test
	public void startsFullscreenWithSoftwareCanvasAndRunsFramesAt25PerSecond() {
		View view = start();
		assertTrue(view instanceof CanvasNM);
		assertEquals(5894, activity.getWindow().getDecorView().getSystemUiVisibility());
		// 1280x720 at 320 dpi drawn at 240 dpi
		assertEquals(960, engineBase.config.GameConfig.canvasWidth);
		assertEquals(540, engineBase.config.GameConfig.canvasHeight);
		assertEquals(1280, engineBase.config.GameConfig.realWidth);
		// each draw shows the game in the canvas that it is handed
		draw(view);
		// An alpha byte of 0xff shows that the second, fresh bitmap was filled too, not only the
		// first.
		assertEquals(0xff, draw(view).getPixel(0, 0) >>> 24);
		// the loop schedules each frame on the looper clock for the rest of 40 ms
		long from = SystemClock.uptimeMillis();
		int frames = 0;
		// Each runOneTask runs one posted frame and moves the clock to it; a second at 40 ms per
		// frame gives 25, and 20 to 30 leaves room for timing slack.
		while (SystemClock.uptimeMillis() - from < 1000) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			frames++;
		}
		assertTrue("frames: " + frames, frames >= 20 && frames <= 30);
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-xhdpi")
	public void wideScreenIsCappedAt1280() {
		start();
		// An xhdpi screen 1280 dp wide is 2560 px; the canvas is held to 1280 wide, so the cap
		// falls to 320 × 1280 / 2560 = 160.
		assertEquals(1280, engineBase.config.GameConfig.canvasWidth);
		assertEquals(800, engineBase.config.GameConfig.canvasHeight);
		assertEquals(160, CanvasNM.maxDpi);
	}

	@Test
	@Config(qualifiers = "w1600dp-h1200dp-land-mdpi")
	public void tallScreenIsCappedAt800High() {
		start();
		// An mdpi screen of 1600 x 1200 px is held to 800 high: 160 × 800 / 1200 truncates to 106,
		// and then 1600 × 106 / 160 = 1060 and 1200 × 106 / 160 = 795.
		assertEquals(106, CanvasNM.maxDpi);
		assertEquals(1060, engineBase.config.GameConfig.canvasWidth);
		assertEquals(795, engineBase.config.GameConfig.canvasHeight);
	}

	@Test
	public void pauseAndResumeReachTheGame() {
		start();
		// Pausing through the controller sets GameController.paused, and resuming clears it.
		controller.pause();
		assertTrue(GameController.paused);
		controller.resume();
		assertFalse(GameController.paused);
	}

	@Test
	public void screenOffAndSuspendMessageBlackOutTheView() {
		View view = start();
		CanvasNM canvas = (CanvasNM) view;
		// Both the screen-off broadcast and message 1000 on toastHandler hide the canvas, while
		// resume shows it again; runFor lets the posted handling run.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		runFor(40);
		assertFalse(canvas.visible);
		controller.resume();
		assertTrue(canvas.visible);
		MainMIDlet.toastHandler.sendEmptyMessage(1000);
		runFor(40);
		assertFalse(canvas.visible);
	}

	@Test
	public void toastMessageShowsAToast() {
		start();
		// Message 100 carrying a toast_msg string in its bundle shows that string as a toast.
		Message msg = Message.obtain(MainMIDlet.toastHandler, 100);
		Bundle data = new Bundle();
		data.putString("toast_msg", "hello");
		msg.setData(data);
		msg.sendToTarget();
		runFor(40);
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backSetsKeyBitOnce() {
		start();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back sets bit 0x40000, which reads as held and can be consumed exactly once.
		assertTrue(AppHolder.isKeyHeld(0x40000));
		assertTrue(AppHolder.consumeKey(0x40000));
		assertFalse(AppHolder.consumeKey(0x40000));
	}

	@Test
	public void keysSetPressedAndHeldMasks() {
		View view = start();
		view.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		view.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		view.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		// Releasing fire clears its held bit at once, while left, never released, stays held.
		assertFalse(AppHolder.isKeyHeld(CanvasNM.KEY_FIRE));
		assertTrue(AppHolder.isKeyHeld(CanvasNM.KEY_LEFT));
		// released but not yet consumed: the press is still pending
		assertTrue(AppHolder.consumeKey(CanvasNM.KEY_FIRE));
		AppHolder.updateFrame();
		// updateFrame clears the held mask even for a key that was never released.
		assertFalse(AppHolder.isKeyHeld(CanvasNM.KEY_LEFT));
	}

	@Test
	public void touchIsReportedInCanvasPixels() {
		View view = start();
		// 320 dpi screen, canvas at 240 dpi: x is truncated, then scaled by 3/4
		Start.touch(view, MotionEvent.ACTION_DOWN, 401.7f, 200f);
		assertEquals(300, AppHolder.getTouchX());
		// Taking y 200 × 3/4 gives 150 for the down's start.
		assertEquals(150, AppHolder.getStartY());
		assertNull(AppHolder.getPixels());
		Start.touch(view, MotionEvent.ACTION_MOVE, 480f, 240f);
		assertEquals(360, AppHolder.getTouchX());
		// The move keeps the down position as its start while the current x follows it: 480 × 3/4
		// = 360.
		assertEquals(300, AppHolder.getMoveStartX());
		Start.touch(view, MotionEvent.ACTION_UP, 480f, 240f);
		assertEquals(360, AppHolder.getUpX());
		// On release the current position returns to -1, while the up position is kept.
		assertEquals(-1, AppHolder.getTouchX());
	}

	@Test
	public void resetTouchLatchesMovesUntilTheNextDown() {
		View view = start();
		Start.touch(view, MotionEvent.ACTION_DOWN, 400f, 200f);
		// After refreshCanvas, moves are ignored until a new down arrives.
		AppHolder.refreshCanvas();
		Start.touch(view, MotionEvent.ACTION_MOVE, 480f, 240f);
		assertEquals(-1, AppHolder.getTouchX());
		assertNull(AppHolder.getPixels());
		Start.touch(view, MotionEvent.ACTION_DOWN, 480f, 240f);
		Start.touch(view, MotionEvent.ACTION_MOVE, 400f, 200f);
		assertEquals(300, AppHolder.getTouchX());
	}

	@Test
	public void glModeRunsFramesByItselfAndShowsTheCanvasFillingTheView() {
		// Mode 1 selects the GL canvas; the method run after each test sets mode 0 again.
		RenderConfig.setMode(1);
		View view = start();
		assertTrue(view instanceof CanvasGL);
		assertEquals(960, engineBase.config.GameConfig.canvasWidth);
		// frames run on the looper clock without anything drawing the view
		AppHolder.resetCanvas();
		assertTrue(AppHolder.isReady());
		runFor(40);
		// isReady turns false once a frame has run on the clock, so the GL view runs frames
		// without any draw call.
		assertFalse(AppHolder.isReady());
		// the canvas's bottom right corner shows at the view's: 960x540 scaled to 1280x720
		engineBase.graphics.Graphics g = ((CanvasGL) view).getGraphics();
		g.setClip(0, 0, 960, 540);
		g.setColor(0xff0000);
		// The scale is 4/3, so the 60 x 40 rect at canvas 900, 500 shows at about 1200 to 1279 by
		// 667 to 719 on the view: 1240, 690 and 1279, 719 are inside it and 1190, 660 is outside.
		g.fillRect(900, 500, 60, 40);
		Bitmap shown = draw(view);
		assertEquals(0xffff0000, shown.getPixel(1240, 690));
		assertEquals(0xffff0000, shown.getPixel(1279, 719));
		assertTrue(shown.getPixel(1190, 660) != 0xffff0000);
		// a tap there lands on it in canvas pixels
		Start.touch(view, MotionEvent.ACTION_DOWN, 1240f, 690f);
		// The tap at 1240, 690 is about 930, 517 in canvas pixels, inside the 900, 500, 60, 40
		// area.
		assertTrue(CanvasGL.checkTouchArea((byte) 1, 900, 500, 60, 40));
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The GL view takes keys itself and records back under its own KEY_BACK.
		assertTrue(AppHolder.consumeKey(CanvasGL.KEY_BACK));
	}
}
