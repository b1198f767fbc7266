/*
 * Drives the escort panel from a real login. pickServer brings the game in with StubGameServer
 * replaying GAME, and a tap on the main screen's button opens the panel. After that, taps and the
 * fire key move it through its states, and EscortPanel's private statics are read back by
 * reflection. Each test steers one path by appending an answer line to GAME (a march or a token
 * fill) or by editing the token count in place. The server time T that the enter-game data sets is
 * what the panel compares the period and the deadlines against.
 */
package valneRen.game;

import static org.junit.Assert.assertEquals;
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

import main.Start;
import valneRen.GameController;
import valneRen.data.ArmyData;
import valneRen.dispatch.StubGameServer;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComUiRect;

/**
 * The escort panel as the main screen opens it, on the stand-in game server's replies: its info
 * reply fills the list, a march waits for the server's answer (0x8500), and today's period bounds
 * the panel's timers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class EscortPanelTest {

	/** The main screen's escort button. */
	static final int ESCORT = 9;
	/** The server's time that the enter-game data sets; today's period is an hour around it. */
	static final long T = 1700000000000L;
	/**
	 * One reply per line: a message id, a second number, then letter-tagged fields in the order
	 * the client reads them. The period runs from T - 3600000 to T + 3600000, so T is inside it.
	 * After each escort's owner and legion come three times: T, then T + 1800000 (30 minutes on)
	 * for the first escort or T - 60000 (a minute before T) for the second, then T + 7200000.
	 */
	static final String GAME = "4097\t-32768\tb:0\tl:0\n"
			+ "4100\t-32496\tb:1\tl:77\ts:12\ts:0\ts:1\tl:501\tu:\tz:true\tz:false\tl:" + T
			+ "\tz:false\tz:true\tb:2\tu:M1\tb:0\ts:0\ts:0\tb:0\tb:0\ts:0\n"
			// the info: two generals, one type, today's period, tokens 3 of 5, tab 0 with two
			// escorts of other legions, the first open to a rob until its depart deadline
			+ "25203\t-7565\ts:2\ts:3001\ti:0\ts:3002\ti:0\ts:1\ts:1\tu:Silk\tb:1\tl:" + (T - 3600000) + "\tl:" + (T + 3600000)
			+ "\tl:" + (T - 3600000) + "\tl:" + (T + 3600000) + "\ts:3\ts:5\ts:20\tb:0\ts:1\ts:1\ts:2"
			+ "\tl:9001\ts:1\tu:Silk caravan\ts:128\ti:120\ti:30\tl:88\tu:Lord Wei\tu:Iron Wolves\tl:" + T
			+ "\tl:" + (T + 1800000) + "\tl:" + (T + 7200000) + "\tl:-1\ts:2\ts:1"
			+ "\tl:9002\ts:1\tu:Tea caravan\ts:128\ti:80\ti:20\tl:89\tu:Lady Shu\tu:Red Cranes\tl:" + T
			+ "\tl:" + (T - 60000) + "\tl:" + (T + 7200000) + "\tl:7001\ts:1\ts:3\n";

	private View view;
	/**
	 * Every frame is drawn into this canvas, and the taps are given in its coordinates.
	 */
	private final Canvas screen = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));

	/** Logs in and enters the game with the stand-in game server answering from replies. */
	private void enterGame(String replies) throws Exception {
		view = GameServerLoginTest.pickServer(replies, screen);
		// 30 frames give the replay time to deliver both the login reply and the enter-game data
		// before the state is checked.
		frames(30);
		assertEquals(GameController.STATE_GAME, GameController.getState());
	}

	@After
	public void stop() throws Exception {
		// Stops the replay so the next test can bind port 8081 again.
		StubGameServer.stop();
	}

	private void frames(int n) throws InterruptedException {
		Start.frames(view, screen, n);
	}

	/** Taps canvas point x, y (a screen pixel is 3/4 of a canvas pixel). */
	private void tap(int x, int y) throws InterruptedException {
		// The multiply is done in int and the division in float, so x = 300 gives 400.0.
		Start.tap(view, screen, x * 4 / 3f, y * 4 / 3f);
	}

	/** Taps the middle of the panel's button name ({x, y, w, h, style}). */
	private void tapButton(String name) throws Exception {
		short[] b = (short[]) field(name);
		// Integer halves: a button at x 100 with width 51 is tapped at x 125.
		tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
	}

	/** Taps row i of the ComUiRect list key, near its left end. */
	private void tapRow(String key, int i) throws InterruptedException {
		short[] r = ComUiRect.getRect(key);
		// The row's y is the list's top, plus the item's y, minus r[4], plus 15 to land inside the
		// row; the x is 30 in from the list's left edge.
		tap(r[0] + 30, r[1] + ComUiRect.getItemY(key, i) - r[4] + 15);
	}

	/** The value of EscortPanel's private static field name. */
	private static Object field(String name) throws Exception {
		java.lang.reflect.Field f = EscortPanel.class.getDeclaredField(name);
		// setAccessible opens the private field, and get(null) works because every field read here
		// is static.
		f.setAccessible(true);
		return f.get(null);
	}

	/** Answers the open message with its first button (OK), as the fire key does. */
	private void ok() throws InterruptedException {
		Start.key(view, screen, KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** Opens the panel from the main screen's button and lets its info reply come. */
	private void openPanel() throws InterruptedException {
		// The position and size arrays share one index, so ESCORT picks the same button in both.
		short[] p = ButtonGroup.getPositions(GameMainScreen.GROUP)[ESCORT];
		short[] s = ButtonGroup.getSizes(GameMainScreen.GROUP)[ESCORT];
		tap(p[0] + s[0] / 2, p[1] + s[1] / 2);
		// 30 frames let the info reply arrive, so the list is filled before anything is checked.
		frames(30);
	}

	/** Picks the first general in the robbable escort's detail and confirms the march. */
	private void robTheFirstEscort() throws Exception {
		tapRow("escort", 0);
		// The march tests depend on the first row's tap having opened state 6, the escort's
		// detail, before a general is picked.
		assertEquals(6, ((Byte) field("escortState")).intValue());
		tapRow(AutoRunner.LIST, 0);
		tapButton("detailConfirmButton");
		frames(30);
	}

	@Test
	public void theMainScreenOpensThePanelOnItsInfoReplyAndItsCloseButtonClosesIt() throws Exception {
		enterGame(GAME);
		openPanel();
		assertEquals(GameController.STATE_ESCORT, GameController.getState());
		// the list is the reply's page: its escorts, owners and the tokens
		assertEquals(2, ComUiRect.getItemCount("escort"));
		// The arrays are indexed by tab, then row: [0][1] is tab 0's second escort, whose owner in
		// GAME is Lady Shu.
		assertEquals("Silk caravan", ((String[][]) field("escortNames"))[0][0]);
		assertEquals("Lady Shu", ((String[][]) field("ownerNames"))[0][1]);
		assertEquals(3, field("tokenCount"));
		// shownInWindow is 1 while T is inside the period; the period test expects it to fall to 0
		// once the clock passes the end.
		assertEquals(1, field("shownInWindow"));
		tapButton("closeButton");
		// Two frames are enough for the close to take effect.
		frames(2);
		assertEquals(GameController.STATE_GAME, GameController.getState());
	}

	@Test
	public void aMarchThatTheServerSendsOutReloadsThePageWithTheArmiesOfItsAnswer() throws Exception {
		// 5376 is 0x1500, and -31488 is 0x8500 read as a signed short. The answer carries result
		// 0, its text, and army 6001 aimed at escort 9001 with a time of T + 600000.
		enterGame(GAME + "5376\t-31488\ti:0\tu:Set out\ts:1\tl:6001\tb:1\tb:17\tb:0\tb:0\tl:9001\tl:" + (T + 600000)
				+ "\ts:1\tu:Spearmen\ts:0\ts:0\ts:0\n");
		openPanel();
		// Kept so that the reload after the march shows up as a later timestamp.
		long shown = (Long) field("shownInfoTime");
		robTheFirstEscort();
		// the answer's message, and its armies, the new march among them
		assertEquals("Set out", DialogHelper.getMessage());
		// Index 0 means the answer's army 6001 is the first one stored, and its target is the
		// robbed escort 9001.
		assertEquals(0, ArmyData.findArmy(6001));
		assertEquals(9001, ArmyData.getArmyTargetId(0));
		ok();
		frames(30);
		// the march has gone (-100): the detail closed and the page came again
		assertEquals(0, ((Byte) field("escortState")).intValue());
		assertTrue((Long) field("shownInfoTime") > shown);
	}

	@Test
	public void aMarchThatTheServerRefusesLeavesTheDetailOpenWithItsPick() throws Exception {
		// Result 3 carries only a message: a refusal, so no armies follow it.
		enterGame(GAME + "5376\t-31488\ti:3\tu:No troops to spare\n");
		openPanel();
		robTheFirstEscort();
		assertEquals("No troops to spare", DialogHelper.getMessage());
		ok();
		frames(5);
		// refused (0): back to the detail, the general still picked for another try
		assertEquals(6, ((Byte) field("escortState")).intValue());
		assertEquals(0, field("detailState"));
		// The general picked before the confirm still counts as selected.
		assertEquals(1, AutoRunner.selectedCount());
	}

	@Test
	public void theEndOfTodaysPeriodReloadsThePageAndClosesTheTokens() throws Exception {
		enterGame(GAME);
		openPanel();
		// The time of the info request made on opening, compared after the clock has moved.
		long requested = (Long) field("infoRequestTime");
		// the game clock passes the period's end: the open panel asks for its page again
		GameController.setServerTime(T + 3600000 + 1000);
		frames(30);
		assertTrue((Long) field("infoRequestTime") > requested);
		assertEquals(0, field("shownInWindow"));
		assertEquals(0, ((Byte) field("escortState")).intValue());
		// outside the period the token button takes no tap
		short[] b = (short[]) field("tokenButton");
		short[] list = (short[]) field("listRect");
		// list[1] - 3 is three pixels above the list, where the token button sits over the tab
		// strip, in the button's middle column.
		tap(b[0] + b[2] / 2, list[1] - 3);
		frames(5);
		// escortState stays 0 here, while the same tap opens state 7 in the fill test.
		assertEquals(0, ((Byte) field("escortState")).intValue());
	}

	@Test
	public void withNoTokensLeftTheTokenButtonFillsThemFromTheServersReply() throws Exception {
		// The replace sets the current tokens to 0 and keeps 5 and 20. The appended line is the
		// fill's answer: result 0, its text, and the counts 5, 5 and 20.
		enterGame(GAME.replace("\ts:3\ts:5\ts:20\t", "\ts:0\ts:5\ts:20\t") + "25207\t-7561\ti:0\tu:Tokens filled\ts:5\ts:5\ts:20\n");
		openPanel();
		assertEquals(0, field("tokenCount"));
		// the token button, above the tab strip: the fill's prompt, confirmed
		short[] b = (short[]) field("tokenButton");
		short[] list = (short[]) field("listRect");
		tap(b[0] + b[2] / 2, list[1] - 3);
		// State 7 is the fill's prompt, which ok() confirms.
		assertEquals(7, ((Byte) field("escortState")).intValue());
		ok();
		// These frames carry the fill request out and its answer back.
		frames(30);
		assertEquals("Tokens filled", DialogHelper.getMessage());
		assertEquals(5, field("tokenCount"));
		assertEquals(0, ((Byte) field("escortState")).intValue());
	}
}
