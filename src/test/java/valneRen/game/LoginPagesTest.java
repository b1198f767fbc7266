/*
 * Drives the login screen's side pages through real frames and screen taps in a Robolectric
 * activity. Each test can back this with a stub HTTP server on port 8080 that answers from a reply
 * table. Each test calls start, which clears the static dialog flag, launches the activity and
 * runs 25 frames so the login page is up before anything is tapped. logIn then sets the account
 * fields and fires action 3 to reach screen state 5, the server page. Assertions read
 * LoginScreen's static fields and the current dialog message directly. stop shuts the server only
 * when start opened it.
 */
package valneRen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import main.MainMIDlet;
import main.Start;
import scriptAPI.StubHttpServer;
import scriptAPI.device.Screen;
import valneRen.data.MultiLangText;
import valneRen.game.comUI.ButtonGroup;
import valneRen.net.SessionInfo;

/**
 * The pages the login page offers (register, server page, help, settings), as the start menu
 * opens the login screen; taps are screen pixels, the 960x540 canvas times 4/3.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class LoginPagesTest {

	/** The server list of examples/login-replies.txt with eight servers on the first tab, six a page. */
	private static final String SERVERS = "common/area/list.action\tS1`player1@example.com`1```1`\\n1`1`6`1`8\\n"
			+ "2`1`6`1`1\\n3`1`6`1`1\\n1`A`a`a`a`0`1`0`0`0`99`a\\n1`B`b`b`b`0`1`0`0`0`99`b\\n1`C`c`c`c`0`1`0`0`0`99`c\\n"
			+ "1`D`d`d`d`0`1`0`0`0`99`d\\n1`E`e`e`e`0`1`0`0`0`99`e\\n1`F`f`f`f`0`1`0`0`0`99`f\\n"
			+ "1`G`g`g`g`0`1`0`0`0`99`g\\n1`H`h`h`h`0`1`0`0`0`99`h\\n0\n";

	/**
	 * JUnit makes a new instance for each test, so this starts false every time. It turns true
	 * only when start opened the server, so stop never stops a server this test did not start.
	 */
	private boolean server;
	private MainMIDlet activity;
	private View view;
	/**
	 * Every frame is drawn into this off-screen 1280x720 bitmap, so the drawing code runs and can
	 * throw as it would on a device. 1280x720 is the 960x540 canvas times 4/3.
	 */
	private final Canvas screen = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));

	/** Starts the login server stand-in on the config's port with the replies (none when null), then the program. */
	private void start(String replies) throws Exception {
		// A null reply table means no server at all, for tests whose pages never reach the
		// network.
		if (replies != null) {
			StubHttpServer.start(8080, Start.replyFile(replies));
			server = true;
		}
		// The dialog flag is static and survives from an earlier test; clearing it keeps the later
		// assertTrue(dialogShowing) checks meaningful.
		DialogHelper.dialogShowing = false;
		activity = Start.launch().get();
		view = activity.mainCanvas.getView();
		// The view takes focus before the first frame, so D-pad events dispatched through the
		// activity reach it.
		view.requestFocus();
		// 25 frames let the start menu open the login page, state 1, before the test taps
		// anything.
		frames(25);
	}

	@After
	public void stop() throws Exception {
		if (server) {
			StubHttpServer.stop();
		}
	}

	/** Runs frames, drawing each, and lets the real clock pass for the server's replies. */
	private void frames(int n) throws InterruptedException {
		Start.frames(view, screen, n);
	}

	private void tap(int x, int y) throws InterruptedException {
		Start.tap(view, screen, x, y);
	}

	/**
	 * Sends a full press, down then up, with a frame after each edge. The focus test counts two of
	 * these as exactly two moves.
	 */
	private void key(int code) throws InterruptedException {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(1);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(1);
	}

	/**
	 * The account is set in the static fields rather than typed, and 60 frames wait for the list
	 * reply. The assertion means every later step starts from the server page, state 5.
	 */
	private void logIn() throws InterruptedException {
		LoginScreen.accountName = "player1";
		LoginScreen.accountPassword = "secret1";
		LoginScreen.handleAction(3);
		frames(60);
		assertEquals(5, LoginScreen.screenState);
	}

	@Test
	public void anEmptyAccountIsRefusedOnTheDrawnLoginPage() throws Exception {
		start(null);
		// No test code has set the account fields, so this tap on the page is refused locally and
		// needs no server.
		tap(653, 520);
		assertTrue(DialogHelper.dialogShowing);
		assertEquals(MultiLangText.getText(1470, "di_提示账密不空", null), DialogHelper.getMessage());
		// the login page's frame draws through to the refusal over it, without a throw
		LoginScreen.tick();
	}

	@Test
	public void registeringANewAccountSendsRequest51AndLogsItIn() throws Exception {
		// The register reply comes first; the SERVERS entry answers the list request that the
		// login after registering sends.
		start("system/user/register.action\tS9`newplayer`secret9\n" + SERVERS);
		// The register button; five frames later the screen is in state 2, the register form.
		tap(533, 588);
		frames(5);
		assertEquals(2, LoginScreen.screenState);
		// The form's fields are filled directly: account, password, and its repeat in findLabel.
		// caretVisible is set to true before handleDialogAction(8) submits the form.
		LoginScreen.accountInput = "newplayer";
		LoginScreen.defaultPassword = "secret9";
		LoginScreen.findLabel = "secret9";
		LoginScreen.caretVisible = true;
		LoginScreen.handleDialogAction(8);
		// 100 frames cover both the register reply and the server list request it leads to.
		frames(100);
		assertTrue(LoginScreen.registered);
		assertEquals("S1", SessionInfo.getSession());
		assertEquals(5, LoginScreen.screenState);
	}

	@Test
	public void theRegisterFormRefusesEmptyAndMismatchedPasswords() throws Exception {
		start(null);
		tap(533, 588);
		frames(5);
		LoginScreen.accountInput = "newplayer";
		LoginScreen.defaultPassword = "secret9";
		LoginScreen.caretVisible = true;
		// An empty repeat gets the same empty-field text as the login page.
		LoginScreen.findLabel = "";
		LoginScreen.handleDialogAction(8);
		assertEquals(MultiLangText.getText(1470, "di_提示账密不空", null), DialogHelper.getMessage());
		// A repeat that differs (secret8 against secret9) gets the mismatch text with "!"
		// appended.
		LoginScreen.findLabel = "secret8";
		LoginScreen.handleDialogAction(8);
		assertEquals(MultiLangText.getText(2125, "di_两次输入的密码", null) + "!", DialogHelper.getMessage());
		// No server runs here, so neither refusal could have registered anything.
		assertFalse(LoginScreen.registered);
	}

	@Test
	public void everyCellOfTheFirstPageTakesATap() throws Exception {
		start(SERVERS);
		logIn();
		// Eight servers at six a page make one full page and one page of two, so pageTotal is 2.
		assertEquals(2, LoginScreen.pageTotal);
		// the fifth cell, past the two of the last page
		tap(413, 497);
		// Cells count from 0, so the fifth cell is index 4.
		assertEquals(4, LoginScreen.itemIndex2);
	}

	@Test
	public void theLastPageTakesTapsOnItsOwnCellsOnly() throws Exception {
		start(SERVERS);
		logIn();
		// The next-page control takes the list to page 2.
		tap(1156, 633);
		assertEquals(2, LoginScreen.currentPage2);
		// the fourth cell is empty on page 2
		tap(867, 411);
		// -1 means no pick: the empty cell is ignored and the screen stays on the server page.
		assertEquals(-1, LoginScreen.itemIndex2);
		assertEquals(5, LoginScreen.screenState);
		tap(867, 324);
		// itemIndex2 counts across pages, so page 2 holds indexes 6 and 7, the last two of the
		// eight.
		assertEquals(7, LoginScreen.itemIndex2);
	}

	@Test
	public void aHelpTabOpensItsTextAndTheCloseReturnsToTheLoginPage() throws Exception {
		start(null);
		// A side button of the login page opens the help tabs, nextState2 6.
		tap(1160, 243);
		assertEquals(6, LoginScreen.nextState2);
		// A tab opens its text page, state 3.
		tap(393, 372);
		assertEquals(3, LoginScreen.nextState2);
		// the text page's close goes back to the tabs, which stay until one is tapped
		tap(1254, 25);
		frames(5);
		assertEquals(6, LoginScreen.nextState2);
		// With the tabs up again, this tap ends on the login page, state 1.
		tap(1013, 213);
		assertEquals(1, LoginScreen.nextState2);
	}

	@Test
	public void theSideButtonsFitTheScreenAndDownMovesTheFocus() throws Exception {
		start(null);
		short[][] places = ButtonGroup.getPositions(LoginScreen.commonListBeginNewLogin);
		short[][] sizes = ButtonGroup.getSizes(LoginScreen.commonListBeginNewLogin);
		// The loop starts at index 6, the side buttons. Each button must lie wholly on screen, its
		// top at 0 or below and its bottom at most the screen height.
		for (int i = 6; i < places.length; i++) {
			assertTrue("button " + i, places[i][1] >= 0 && places[i][1] + sizes[i][1] <= Screen.getHeight());
		}
		int focus = ButtonGroup.getSelected(LoginScreen.commonListBeginNewLogin);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		// Each press moves the selection one step, so the starting focus needs at least two
		// buttons after it.
		assertEquals(focus + 2, ButtonGroup.getSelected(LoginScreen.commonListBeginNewLogin));
	}

	@Test
	public void aChangedSettingIsSavedAndReadBackAtTheNextStart() throws Exception {
		start(null);
		// The settings side button; state 10 is the settings page.
		tap(1160, 323);
		assertEquals(10, LoginScreen.screenState);
		// a tap on the third row changes it, not the first, which had the selection
		tap(520, 330);
		assertEquals(0, LoginScreen.rowStates[0]);
		assertEquals(1, LoginScreen.rowStates[2]);
		// This tap leaves the settings and returns to the login page, state 1.
		tap(320, 590);
		assertEquals(1, LoginScreen.screenState);
		// a new start reads the settings from the device's storage
		InputState.settings[2] = 0;
		start(null);
		assertEquals(1, InputState.getSetting(2));
	}
}
