package valneRen;

import static org.junit.Assert.assertEquals;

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
import scriptAPI.device.RegistryStore;
import valneRen.game.GuiDraw;
import valneRen.game.UiTheme;

/** The controller's alert answers: OK by fire or a release over its button, 1 by back if allowed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class AlertTest {

	private View view;

	@Before
	public void start() {
		view = Start.launch().get().mainCanvas.getView();
		RegistryStore.clearInput();
		UiTheme.applyTheme();
	}

	private void key(int code) {
		view.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		view.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** A tap at canvas point x, y: the screen point is 4/3 of it. */
	private void tap(int x, int y) {
		Start.touch(view, MotionEvent.ACTION_DOWN, x * 4 / 3f, y * 4 / 3f);
		GameController.runAlert();
		Start.touch(view, MotionEvent.ACTION_UP, x * 4 / 3f, y * 4 / 3f);
	}

	@Test
	public void theAlertAnswersOkOrBackAndKeepsItsAnswer() {
		assertEquals(0, GameController.runAlert());
		GameController.showAlert("!", true);
		assertEquals(-1, GameController.runAlert());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(1, GameController.runAlert());
		assertEquals(1, GameController.runAlert());

		GameController.showAlert("!", false);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(-1, GameController.runAlert());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(0, GameController.runAlert());

		// the OK button sits in the middle of the screen's width, at the alert box's bottom
		GameController.showAlert("!", false);
		tap(5, 5);
		assertEquals(-1, GameController.runAlert());
		int h = GuiDraw.getTextHeight("!", Math.min(GuiDraw.screenWidth - 40, Math.max(300, GuiDraw.screenWidth / 2)) - 30)
				+ 55 + GuiDraw.buttonHeight;
		tap(GuiDraw.screenWidth / 2, (GuiDraw.screenHeight - h) / 2 + h - 12 - GuiDraw.buttonHeight / 2);
		assertEquals(0, GameController.runAlert());
	}
}
