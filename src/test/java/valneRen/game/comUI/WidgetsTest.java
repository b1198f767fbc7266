/*
 * Exercises the controls on their own, with no screen built around them. Each test sets up a
 * button group, list, dialog, text page, alert or rolling text in static state, feeds touches and
 * keys to the launched game view, and polls the control for what it reports. Before every test,
 * start launches the app, calls RegistryStore.clearInput and reapplies the theme. Touches are
 * given in canvas pixels and scaled by 4/3 on the way to the view.
 */
package valneRen.game.comUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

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
import valneRen.GameController;
import scriptAPI.device.LocalStorage;
import scriptAPI.device.RegistryStore;
import valneRen.game.DialogHelper;
import valneRen.game.GuiDraw;
import valneRen.game.UiTheme;

/**
 * The rules the screens' controls rest on, on the game view, whose canvas pixel is 4/3 of a
 * screen pixel: button hit tests and presses, list scrolling limits, dialog answers and the
 * loading timeout, the text page the server opens, and the roll of a text field.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class WidgetsTest {

	private View view;

	@Before
	public void start() {
		view = Start.launch().get().mainCanvas.getView();
		RegistryStore.clearInput();
		UiTheme.applyTheme();
	}

	/** A touch at canvas point x, y: the screen point is 4/3 of it. */
	private void touch(int action, int x, int y) {
		// Canvas (60, 105) reaches the view as (80, 140).
		Start.touch(view, action, x * 4 / 3f, y * 4 / 3f);
	}

	private void key(int code) {
		// Each key is a full press: a down event, then an up event, both with the same code.
		view.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		view.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	@Test
	public void aButtonIsActivatedOnlyByAReleaseOverIt() {
		ButtonBuilder.createButton("a", 100, 30);
		ButtonBuilder.createButton("b", 100, 30);
		ButtonGroup.create("g", true);
		ButtonGroup.addButton("g", "a", 30, 30);
		// Both buttons are 100 by 30: a covers y 30 to 60 and b covers y 90 to 120, so the point
		// (60, 105) lies on b only.
		ButtonGroup.addButton("g", "b", 30, 90);
		touch(MotionEvent.ACTION_DOWN, 60, 105);
		// pollEvent reports the button's name with 1 on the press and 2 on activation. Each event
		// is given once, so the next poll is empty.
		assertEquals("b1", ButtonGroup.pollEvent("g", 3));
		assertEquals("", ButtonGroup.pollEvent("g", 3));
		touch(MotionEvent.ACTION_UP, 60, 105);
		assertEquals("b2", ButtonGroup.pollEvent("g", 3));
		// pressed on b, released off it: no activation
		touch(MotionEvent.ACTION_DOWN, 60, 105);
		ButtonGroup.pollEvent("g", 3);
		// (300, 300) is off both buttons, so the release activates nothing.
		touch(MotionEvent.ACTION_UP, 300, 300);
		assertEquals("", ButtonGroup.pollEvent("g", 3));
		// keys: the focus wraps from the last button, fire activates
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		// The focus is still on b after the touches, and a down key from the last button wraps it
		// to a.
		assertEquals("a1", ButtonGroup.pollEvent("g", 3));
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("a2", ButtonGroup.pollEvent("g", 3));
		assertEquals(1, ButtonGroup.getTouchAction("g"));
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("", ButtonGroup.pollEvent("g", 2));
	}

	@Test
	public void aPressCountsWhereItIsReleased() {
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		// The press alone gives 0; no area has been pressed yet.
		assertEquals(0, GuiDraw.getPointerState());
		// The rect 40 to 60 holds both (50, 50) and the release at (55, 55), so the state is 2,
		// read once and then 0. A release at (200, 200), outside it, gives 1.
		GuiDraw.pressArea(40, 40, 20, 20);
		touch(MotionEvent.ACTION_UP, 55, 55);
		assertEquals(2, GuiDraw.getPointerState());
		assertEquals(0, GuiDraw.getPointerState());
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		GuiDraw.getPointerState();
		GuiDraw.pressArea(40, 40, 20, 20);
		touch(MotionEvent.ACTION_UP, 200, 200);
		assertEquals(1, GuiDraw.getPointerState());
	}

	@Test
	public void aListScrollsWithinItsContent() {
		ComUiRect.create("l");
		// Ten rows 30 high give 300 of content in a view 100 high, so the scroll runs from 0 to
		// 200. Selecting the last row leaves getRect's fifth entry at 200.
		ComUiRect.setBounds("l", new short[] { 0, 0, 200, 100 });
		for (int i = 0; i < 10; i++) {
			ComUiRect.addItem("l", 30);
		}
		// Row 2 starts at 2 × 30.
		assertEquals(60, ComUiRect.getItemY("l", 2));
		key(KeyEvent.KEYCODE_DPAD_UP);
		// Up with the first row selected gives -1.
		assertEquals(-1, ComUiRect.handleInput("l", 3));
		ComUiRect.setSelected("l", 20);
		// setSelected clamps 20 to the last row, 9.
		assertEquals(9, ComUiRect.getSelected("l"));
		assertEquals(200, ComUiRect.getRect("l")[4]);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(10, ComUiRect.handleInput("l", 3));
		key(KeyEvent.KEYCODE_DPAD_UP);
		// Per these asserts, up from row 9 gives -108, fire on row 8 gives 10008, and the later
		// tap on row 2 gives -102.
		assertEquals(-108, ComUiRect.handleInput("l", 3));
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(10008, ComUiRect.handleInput("l", 3));
		// a drag down past the top stops the scroll at 0; a tap picks the row under it
		touch(MotionEvent.ACTION_DOWN, 50, 10);
		ComUiRect.handleInput("l", 2);
		// Dragging from y 10 to y 300 would scroll by -290; the scroll stops at 0.
		touch(MotionEvent.ACTION_MOVE, 50, 300);
		ComUiRect.handleInput("l", 2);
		assertEquals(0, ComUiRect.getRect("l")[4]);
		touch(MotionEvent.ACTION_UP, 50, 300);
		ComUiRect.handleInput("l", 2);
		touch(MotionEvent.ACTION_DOWN, 50, 65);
		ComUiRect.handleInput("l", 2);
		touch(MotionEvent.ACTION_UP, 50, 65);
		// At scroll 0, y 65 lies in row 2, which spans 60 to 90.
		assertEquals(-102, ComUiRect.handleInput("l", 2));
	}

	@Test
	public void dialogsAnswerWithTheButtonChosen() {
		DialogHelper.showMessage("?", 0);
		assertTrue(DialogHelper.dialogShowing);
		DialogHelper.drawDialog();
		assertEquals(-1, DialogHelper.pollDialog());
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		// The right key only moves the focus to the second button, so no answer comes yet.
		assertEquals(-1, DialogHelper.pollDialog());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Fire answers with the focused second button, 1.
		assertEquals(1, DialogHelper.pollDialog());
		// The answer can be polled again, and the dialog is already closed.
		assertEquals(1, DialogHelper.pollDialog());
		assertTrue(!DialogHelper.dialogShowing);
		DialogHelper.showMessage("!", 0);
		DialogHelper.drawDialog();
		key(KeyEvent.KEYCODE_BACK);
		// Back answers a cancelable dialog as its second button does.
		assertEquals(1, DialogHelper.pollDialog());
		DialogHelper.showMessage("!", 0);
		DialogHelper.drawDialog();
		DialogHelper.setCancelable(false);
		key(KeyEvent.KEYCODE_BACK);
		// After setCancelable(false), back leaves the dialog open.
		assertEquals(-1, DialogHelper.pollDialog());
	}

	@Test
	public void aLoadingDialogClosesOrTimesOut() throws InterruptedException {
		DialogHelper.showWaiting("wait");
		assertEquals(-1, DialogHelper.pollDialog());
		DialogHelper.setWaiting(false);
		// Clearing the waiting flag closes the loading dialog with 0.
		assertEquals(0, DialogHelper.pollDialog());
		DialogHelper.showWaiting("wait");
		DialogHelper.drawDialog();
		DialogHelper.setCancelable(false);
		DialogHelper.setTimeout(50);
		key(KeyEvent.KEYCODE_BACK);
		// The dialog is not cancelable, so back does nothing.
		assertEquals(-1, DialogHelper.pollDialog());
		// Sleeping 60 ms passes the 50 ms timeout.
		Thread.sleep(60);
		// past the timeout it turns into the timeout message, which the player answers
		assertEquals(-1, DialogHelper.pollDialog());
		assertTrue(!DialogHelper.getMessage().equals("wait"));
		DialogHelper.drawDialog();
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		// The timeout message answers 0 on fire.
		assertEquals(0, DialogHelper.pollDialog());
	}

	@Test
	public void theServerTextOpensTheTextPageUntilClosed() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream body = new DataOutputStream(bytes);
		body.writeUTF("news");
		body.writeByte(7);
		LocalStorage.openBytesStream(bytes.toByteArray(), "body");
		UiTheme.showServerText("body");
		// the body is the one text: the byte after it is still unread
		assertEquals(7, LocalStorage.readByte2("body"));
		// update gives -1 while the page is open and 0 once back closes it.
		assertEquals(-1, UiTheme.update());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, UiTheme.update());
	}

	@Test
	public void aRollingTextShiftsWithinItsOverflow() {
		// With no overflow the shift is always 0.
		assertEquals(0, RollField.shift(500, 0));
		for (int step = 0; step < 400; step++) {
			int s = RollField.shift(step, 100);
			assertTrue(s >= 0 && s <= 100);
		}
		assertEquals(0, RollField.shift(RollField.PAUSE, 100));
		// Per these asserts, the shift is 0 at PAUSE, reaches the full overflow of 100 at PAUSE +
		// 100, and is back at 0 at 2 × PAUSE + 100. The loop above keeps it within 0 to 100
		// throughout.
		assertEquals(100, RollField.shift(RollField.PAUSE + 100, 100));
		assertEquals(0, RollField.shift(2 * RollField.PAUSE + 100, 100));
	}

	@Test
	public void theAlertAnswersOkOrBackAndKeepsItsAnswer() {
		// With no alert open, runAlert gives 0.
		assertEquals(0, GameController.runAlert());
		GameController.showAlert("!", true);
		assertEquals(-1, GameController.runAlert());
		key(KeyEvent.KEYCODE_BACK);
		// With true, back answers 1, and the answer is kept for the next poll.
		assertEquals(1, GameController.runAlert());
		assertEquals(1, GameController.runAlert());

		GameController.showAlert("!", false);
		key(KeyEvent.KEYCODE_BACK);
		// With false, back is ignored and only OK answers, with 0.
		assertEquals(-1, GameController.runAlert());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(0, GameController.runAlert());

		// the OK button sits in the middle of the screen's width, at the alert box's bottom
		GameController.showAlert("!", false);
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		GameController.runAlert();
		touch(MotionEvent.ACTION_UP, 5, 5);
		// (5, 5) is outside the OK button.
		assertEquals(-1, GameController.runAlert());
		// The alert is half the screen wide, at least 300 and at most 40 short of the screen, and
		// its text wraps 30 narrower. For a screen 960 wide that is min(920, max(300, 480)) = 480,
		// with text 450 wide.
		int h = GuiDraw.getTextHeight("!", Math.min(GuiDraw.screenWidth - 40, Math.max(300, GuiDraw.screenWidth / 2)) - 30)
				+ 55 + GuiDraw.buttonHeight;
		// The box is centred vertically; the button's centre sits 12 plus half a button height
		// above the box's bottom edge.
		int y = (GuiDraw.screenHeight - h) / 2 + h - 12 - GuiDraw.buttonHeight / 2;
		touch(MotionEvent.ACTION_DOWN, GuiDraw.screenWidth / 2, y);
		GameController.runAlert();
		touch(MotionEvent.ACTION_UP, GuiDraw.screenWidth / 2, y);
		assertEquals(0, GameController.runAlert());
	}
}
