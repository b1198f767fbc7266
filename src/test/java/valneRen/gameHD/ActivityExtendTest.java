package valneRen.gameHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import valneRen.data.AccountSettings;
import valneRen.data.Role;
import valneRen.dispatch.NetPacketSender;
import valneRen.dispatch.StubGameServer;
import valneRen.game.DialogHelper;
import valneRen.game.FarmUi;
import valneRen.game.GeneralExtendPanel;
import valneRen.game.comUI.ButtonGroup;

/**
 * The roster extension and the activity page as the game's main screen opens them, against the
 * stand-in game server: each request goes out on the game connection and its reply comes back
 * through the pump and the dispatcher to the panel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class ActivityExtendTest {

	/** The main screen's buttons of the two panels. */
	static final int EXTEND = 12, ACTIVITY = 13;
	/** The enter-game data (as examples/ingame-game.txt): role 77 at level 12, item 300 in the table. */
	static final String ENTER = "4100\t-32496\tb:1\tl:77\ts:12\ts:1\ts:300\tu:Roster token\ts:0\tu:\tu:\ts:1\tl:501\tu:"
			+ "\tz:true\tz:false\tl:0\tz:false\tz:true\tb:2\tu:M1\tb:0\ts:0\ts:0\tb:0\tb:0\ts:0\n";

	private View view;
	private final Canvas screen = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));

	/** Starts the game server on the replies, connects, enters the game and shows the main screen. */
	private void enter(String replies) throws Exception {
		StubGameServer.start(8081, Start.replyFile(ENTER + replies));
		view = Start.launch().get().mainCanvas.getView();
		DialogHelper.dialogShowing = false;
		GameController.setState(GameController.STATE_GAME);
		NetPacketSender.connect("127.0.0.1", 8081);
		NetPacketSender.send((short) 4100, new byte[8]);
		frames(30);
		assertEquals(12, Role.getLevel());
	}

	@After
	public void stop() throws Exception {
		StubGameServer.stop();
	}

	private void frames(int n) throws InterruptedException {
		Start.frames(view, screen, n);
	}

	/** Taps canvas point x, y (a screen pixel is 3/4 of a canvas pixel). */
	private void tap(int x, int y) throws InterruptedException {
		Start.tap(view, screen, x * 4 / 3f, y * 4 / 3f);
	}

	/** Taps the button i of the group key. */
	private void tapButton(String key, int i) throws InterruptedException {
		short[] p = ButtonGroup.getPositions(key)[i];
		short[] s = ButtonGroup.getSizes(key)[i];
		tap(p[0] + s[0] / 2, p[1] + s[1] / 2);
	}

	/** Answers the open message with its first button (OK), as the fire key does. */
	private void ok() throws InterruptedException {
		Start.key(view, screen, KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/**
	 * The activity page's data (-7680): today the 14th, days 1, 2 and 5 signed, days 3 and 4 to make
	 * up at 10 gold (3 left), the sign-in reward 500; sign-in awards at 3, 7 and 15 days (none taken);
	 * activity 45 with awards at 20 (taken), 40, 60 and 100; the two extra awards.
	 */
	static final String DATA = "25088\t-7680\tb:0\tl:500\ts:10\tb:3\tb:14\tb:2\tb:31\tb:3\tb:1\tb:2\tb:5\tb:2\tb:3\tb:4"
			+ "\tb:3\tb:3\tu:A\tb:0\tb:7\tu:B\tb:0\tb:15\tu:C\tb:0\tu:December\tl:0\ts:45\ts:1\tu:Quests\tu:3/5\tu:+10"
			+ "\ts:0\tb:4\ts:20\tu:D\ts:1\ts:40\tu:E\ts:0\ts:60\tu:F\ts:0\ts:100\tu:G\ts:0"
			+ "\ts:3\ts:3\tz:false\tu:H\ts:1\ts:5\tz:false\tu:I\n";

	/** Opens the activity page from the main screen; its data comes and it runs in its state. */
	private void openActivity(String replies) throws Exception {
		enter(DATA + replies);
		tapButton("gameMainScreen", ACTIVITY);
		frames(30);
		assertEquals(GameController.STATE_ACTIVITY, GameController.getState());
	}

	/** The value of the private static field name of c. */
	private static Object field(Class<?> c, String name) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	@Test
	public void theRosterIsExtendedTheChosenWayAndItsReplyRebuildsThePanelWithItsMessage() throws Exception {
		enter("25224\t-7544\tb:1\tu:Extended\tb:0\tb:21\tb:30\tb:10\ts:300\ti:5\ti:200\tu:Info\ts:1\ts:300\ti:3\n");
		tapButton("gameMainScreen", EXTEND);
		frames(30);
		assertEquals(GameController.STATE_GENERAL_EXTEND, GameController.getState());
		assertEquals(21, field(GeneralExtendPanel.class, "currentCap2"));
		assertEquals(1, field(GeneralExtendPanel.class, "phase"));
		// the query's reply took its loading dialog down
		assertFalse(DialogHelper.dialogShowing);
		// the gold row, then extend
		short[][] rows = (short[][]) field(GeneralExtendPanel.class, "rowRects");
		tap(rows[1][0] + rows[1][2] / 2, rows[1][1] + rows[1][3] / 2);
		assertEquals(1, field(GeneralExtendPanel.class, "selectedRow"));
		tapButton("generalExtend", 0);
		// the extension (action 1 with the row's type) goes out; its reply rebuilds the panel and
		// leaves its message, which the query's reply does not
		frames(30);
		assertEquals(0, field(GeneralExtendPanel.class, "requestStage"));
		assertEquals("Extended", DialogHelper.getMessage());
		assertEquals(21, field(GeneralExtendPanel.class, "currentCap2"));
		// the return button closes back to the main screen
		DialogHelper.dialogShowing = false;
		tapButton("generalExtend", 2);
		assertEquals(GameController.STATE_GAME, GameController.getState());
	}

	@Test
	public void theExtensionIsRefusedBelowTheLevelItNeedsAndClosesThePanel() throws Exception {
		// level 20 needed, the role has 12: the extend button closes the panel and sends nothing
		enter("25224\t-7544\tb:1\tu:Extended\tb:0\tb:21\tb:30\tb:20\ts:300\ti:5\ti:200\tu:Info\ts:0\n");
		tapButton("gameMainScreen", EXTEND);
		frames(30);
		assertEquals(GameController.STATE_GENERAL_EXTEND, GameController.getState());
		tapButton("generalExtend", 0);
		assertEquals(GameController.STATE_GAME, GameController.getState());
		// the query's reply time stands: no extension went out
		assertTrue((Long) field(GeneralExtendPanel.class, "requestTime") > 0);
	}

	@Test
	public void theActivityPageShowsItsDataAndASecondSignInIsRefusedWithTheServersText() throws Exception {
		openActivity("25090\t-7678\tb:1\tu:Signed in today already\n");
		assertEquals(14, ActiveDegreePage.todayDay);
		assertEquals(5, ActiveDegreePage.signedDays[2]);
		assertEquals(45, ActiveDegreePage.activeDegree);
		// the 40-point award is reached and not taken
		assertTrue(ActiveDegreePage.hasClaimable());
		// the sign-in button under the calendar: request 25090, whose refusal (-7678) shows its text
		tapButton("CM_PAINT_CALENDAR_CHECKANDRECHECK", 0);
		assertEquals(7, FarmUi.requestType);
		frames(30);
		assertEquals("Signed in today already", DialogHelper.getMessage());
		ok();
		// the back key closes the page back to the main screen
		Start.key(view, screen, KeyEvent.KEYCODE_BACK);
		assertEquals(GameController.STATE_GAME, GameController.getState());
	}

	@Test
	public void todayNotYetSignedInIsClaimableWithEveryAwardTaken() throws Exception {
		openActivity(DATA.replace("b:3\tu:A\tb:0", "b:3\tu:A\tb:1").replace("s:40\tu:E\ts:0", "s:40\tu:E\ts:1"));
		assertTrue(ActiveDegreePage.hasClaimable());
	}

	@Test
	public void theAwardsAnswerWithTheAwardReplyAndAnAwardNotReachedOnlyShowsItsTip() throws Exception {
		// 25095 has no reply of its own: the award reply -7674 answers it as it answers 25094
		openActivity("25094\t-7674\tb:1\tu:Sign-in award taken already\n25095\t-7674\tb:1\tu:Taken already\n");
		// the sign-in award at 3 days, which the 3 signed days reach and which is not taken: 25094
		tapButton("CM_CHECKAWARDNAME", 0);
		assertEquals(8, FarmUi.requestType);
		frames(30);
		assertEquals("Sign-in award taken already", DialogHelper.getMessage());
		ok();
		// the 40-point activity award (the award's button calls this; the menu's tab strip takes
		// the taps over the activity awards)
		ActiveDegreePage.requestActiveAward(40);
		assertEquals(9, FarmUi.requestType);
		frames(30);
		assertEquals("Taken already", DialogHelper.getMessage());
		ok();
		// the sign-in award at 15 days, with 3 signed: its tip, and no award request
		FarmUi.setRequestType((byte) 0);
		tapButton("CM_CHECKAWARDNAME", 2);
		assertNotNull(field(ActiveDegreePage.class, "popupText"));
		assertTrue(FarmUi.requestType != 8);
	}

	@Test
	public void aMakeUpSignInTakesAMissedDayAndTenGold() throws Exception {
		openActivity("25092\t-7676\tb:0\n");
		// a day that is not to be made up (the 5th, signed): the page refuses it and asks nothing
		ActiveDegreePage.hasCheckedDay = false;
		ActiveDegreePage.calendarState = 2;
		ActiveDegreePage.handleCalendar(2);
		assertFalse(ActiveDegreePage.waitingReply);
		ok();
		// a missed day (the 3rd): the page asks first; with no gold the confirmation is refused
		FarmUi.setRequestType((byte) 0);
		ActiveDegreePage.hasCheckedDay = true;
		ActiveDegreePage.buqianSlotCopy = 3;
		ActiveDegreePage.calendarState = 2;
		ActiveDegreePage.handleCalendar(2);
		assertTrue(ActiveDegreePage.waitingReply);
		AccountSettings.setStartTime(0);
		ok();
		assertEquals(0, FarmUi.requestType);
		ok();
		// with 10 gold it goes out (25092); its reply (-7676) shows the sign-in reward
		ActiveDegreePage.calendarState = 2;
		ActiveDegreePage.handleCalendar(2);
		AccountSettings.setStartTime(10);
		ok();
		assertEquals(6, FarmUi.requestType);
		frames(30);
		assertEquals("500", DialogHelper.getMessage());
	}
}
