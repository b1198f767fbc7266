/*
 * Feeds key and touch events to the launched game view and reads them back through RegistryStore.
 * Touches are given in screen pixels and scaled by 240/320 = 0.75 to canvas pixels. isPointerIn
 * takes a state number, then an area's x, y, width and height, and edges count as inside. Each
 * test starts from cleared input, so events from an earlier test are not seen.
 */
package scriptAPI.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import main.Start;

/**
 * Keys and touch areas of the game view, on a 1280x720 screen at 320 dpi whose canvas is drawn at
 * 240 dpi, so that screen pixel 400 is canvas pixel 300.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class RegistryStoreTest {

	private View view;

	@Before
	public void start() {
		view = Start.launch().get().mainCanvas.getView();
		RegistryStore.clearInput();
	}

	@Test
	public void touchAreasHoldTheirEdgesInEachState() {
		// With no touch, the state-0 check passes and getPointerState is -1. Both change on the
		// press below.
		assertTrue(RegistryStore.isPointerIn(0, 0, 0, 10, 10));
		assertEquals(-1, RegistryStore.getPointerState());
		// Screen (400, 200) times 0.75 is canvas (300, 150).
		Start.touch(view, MotionEvent.ACTION_DOWN, 400f, 200f);
		assertEquals(1, RegistryStore.getPointerState());
		assertFalse(RegistryStore.isPointerIn(0, 0, 0, 960, 540));
		// A zero-size area at exactly (300, 150) matches, and so does x 290 with width 10, which
		// reaches 300. Starting at 301 or with width 9, which stops at 299, it misses.
		assertTrue(RegistryStore.isPointerIn(1, 300, 150, 0, 0));
		assertTrue(RegistryStore.isPointerIn(1, 290, 140, 10, 10));
		assertFalse(RegistryStore.isPointerIn(1, 301, 150, 10, 10));
		assertFalse(RegistryStore.isPointerIn(1, 290, 140, 9, 10));
		assertTrue(RegistryStore.isPointerIn(2, 290, 140, 10, 10));
		assertFalse(RegistryStore.isPointerIn(8, 290, 140, 10, 10));
		// a move to canvas (360, 180): the drag point moves, the down point stays
		Start.touch(view, MotionEvent.ACTION_MOVE, 480f, 240f);
		// The area from 350 to 360 holds the new point, while state 1 no longer matches the same
		// area.
		assertTrue(RegistryStore.isPointerIn(8, 350, 170, 10, 10));
		assertTrue(RegistryStore.isPointerIn(2, 360, 180, 0, 0));
		assertFalse(RegistryStore.isPointerIn(1, 350, 170, 10, 10));
		Start.touch(view, MotionEvent.ACTION_UP, 480f, 240f);
		// After the touch ends, state 0 matches again, and state 2 misses even the full 960x540
		// canvas, which is 1280x720 times 0.75.
		assertTrue(RegistryStore.isPointerIn(0, 0, 0, 10, 10));
		assertFalse(RegistryStore.isPointerIn(2, 0, 0, 960, 540));
	}

	@Test
	public void clearedTouchIsNotSeenAgain() {
		Start.touch(view, MotionEvent.ACTION_DOWN, 400f, 200f);
		// The press is cleared before anything reads it, so neither the state check nor
		// getPointerState reports it.
		RegistryStore.clearPointer();
		assertFalse(RegistryStore.isPointerIn(1, 0, 0, 960, 540));
		assertEquals(-1, RegistryStore.getPointerState());
	}

	@Test
	public void aKeyPressIsConsumedOnce() {
		view.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		// isKeyPressed reports a press only once, while isKeyHeld goes on reporting it until
		// clearKeys.
		assertTrue(RegistryStore.isKeyPressed(65536));
		assertFalse(RegistryStore.isKeyPressed(65536));
		assertTrue(RegistryStore.isKeyHeld(65536));
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back press is never read before clearKeys, so the clear removes it as well as the
		// held centre key.
		RegistryStore.clearKeys();
		assertFalse(RegistryStore.isKeyPressed(262144));
		assertFalse(RegistryStore.isKeyHeld(65536));
	}
}
