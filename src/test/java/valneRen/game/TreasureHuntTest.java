/*
 * Drives the treasure hunt page from login on, with StubGameServer answering from a script that
 * starts with ENTER and HUNT and may add a test's own replies. enterGame hands the script to
 * GameServerLoginTest.pickServer and keeps the view it returns. openFromMainScreen taps the main
 * screen's treasure button. Each tap is followed by frames so the replies reach the page. The
 * checks read TreasureHuntPage's static fields by reflection, and the server is stopped after
 * every test.
 */
package valneRen.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import main.Start;
import valneRen.GameController;
import valneRen.data.ArmyData;
import valneRen.dispatch.PacketDispatcher;
import valneRen.dispatch.StubGameServer;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComUiRect;

/**
 * The treasure hunt as the main screen opens it, against the stand-in game server's replies: the
 * list its info reply carries, the search and the found treasure's flash, the give-up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class TreasureHuntTest {

	/**
	 * Index of the treasure hunt button in GameMainScreen.GROUP. openFromMainScreen reads both the
	 * position and the size arrays with this one index.
	 */
	static final int TREASURE_HUNT = 14;
	/** Treasure rows (id, kind, name, icon, end time, city, target id, owner id, owner, camp, storage, unit, yield, 3 unused). */
	static final String JADE = "\tl:9001\ts:1\tu:Jade cache\ts:2126\tl:3725000\tu:Oak Ford\tl:601\tl:-1\tu:\tu:\ti:500\tu:jade\tu:20/h\ti:0\tl:0\tl:0";
	/**
	 * Its owner id 77 is the role id the enter data log in with, which makes the Gold hoard the
	 * player's own in the give-up test. The search reply lists it ahead of JADE.
	 */
	static final String GOLD = "\tl:9003\ts:1\tu:Gold hoard\ts:2126\tl:5400000\tu:Stone Gate\tl:603\tl:77\tu:player1\tu:South\ti:800\tu:gold\tu:30/h\ti:0\tl:0\tl:0";
	/** The login, the enter-game data (role 77, the items 3001 and 3002) and a bag of two 3001. */
	static final String ENTER = "4097\t-32768\tb:0\tl:0\n4100\t-32496\tb:1\tl:77\ts:12\ts:2\ts:3001\tu:Compass\ts:0\tu:\tu:\ts:3002\tu:Map\ts:0\tu:\tu:"
			+ "\ts:1\tl:501\tu:\tz:true\tz:false\tl:0\tz:false\tz:true\tb:2\tu:M1\tb:0\ts:0\ts:0\tb:0\tb:0\ts:0\n"
			+ "4100\t-7544\tb:1\tu:\tb:0\tb:10\tb:20\tb:5\ts:0\ti:0\ti:0\tu:\ts:2\ts:3001\ti:2\ts:13\ti:3\n";
	/** The info (-7558): one general, the items, one treasure; the search (-7557) finds the Gold hoard. */
	static final String HUNT = "25210\t-7558\ts:1\ts:11\ti:0\ts:3001\ts:3002\ts:0\ts:3\ts:0\ts:1\ts:1\ts:1" + JADE + "\n"
			+ "25211\t-7557\ti:0\tu:\tl:9003\ts:3001\ti:1\ts:0\ts:1\ts:3\ts:0\ts:1\ts:1\ts:2" + GOLD + JADE + "\n";

	/**
	 * Set by enterGame. tap, frames and ok all go to it, so every test must enter the game first.
	 */
	private View view;
	private final Canvas screen = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));

	@After
	public void stop() throws Exception {
		StubGameServer.stop();
	}

	/** Logs in and enters the game with the stand-in game server answering from the replies. */
	private void enterGame(String game) throws Exception {
		// The whole reply script goes to pickServer, so replies a test appends must already be in
		// the string before login.
		view = GameServerLoginTest.pickServer(game, screen);
		frames(30);
		// Every later step assumes the main screen is up, so a failure here points at the enter
		// data, not at the page.
		assertEquals(GameController.STATE_GAME, GameController.getState());
	}

	private void frames(int n) throws InterruptedException {
		Start.frames(view, screen, n);
	}

	/** Taps the middle of the rect {x, y, w, h} in canvas pixels (a screen pixel is 3/4 of one). */
	private void tap(int x, int y, int w, int h) throws InterruptedException {
		// The centre is taken in canvas pixels and then scaled. A rect at x 30 with width 100 has
		// its centre at 80, which becomes 106.67 on the view.
		Start.tap(view, screen, (x + w / 2) * 4 / 3f, (y + h / 2) * 4 / 3f);
	}

	private void tap(String rect) throws Exception {
		// The named field must be a static short[] of at least four entries laid out {x, y, w, h};
		// anything else fails the cast or the indexing.
		short[] r = (short[]) field(rect);
		tap(r[0], r[1], r[2], r[3]);
	}

	/** Taps the first row of the list id. */
	private void tapRow(String id) throws InterruptedException {
		short[] r = ComUiRect.getRect(id);
		// Only the top 40 pixels are tapped, so the tap lands 20 pixels below the list's top. That
		// is inside the first row as long as the list is not scrolled.
		tap(r[0], r[1], r[2], 40);
	}

	private void openFromMainScreen() throws InterruptedException {
		short[] p = ButtonGroup.getPositions(GameMainScreen.GROUP)[TREASURE_HUNT];
		short[] s = ButtonGroup.getSizes(GameMainScreen.GROUP)[TREASURE_HUNT];
		tap(p[0], p[1], s[0], s[1]);
		// Thirty frames give the info reply time to arrive and switch the controller to the
		// treasure state.
		frames(30);
	}

	/** Answers the open message with its first button (OK), as the fire key does. */
	private void ok() throws InterruptedException {
		Start.key(view, screen, KeyEvent.KEYCODE_DPAD_CENTER);
		// The frames after the key let whatever the answer sets off run before the test checks it.
		frames(28);
	}

	private static Object field(String name) throws Exception {
		java.lang.reflect.Field f = TreasureHuntPage.class.getDeclaredField(name);
		f.setAccessible(true);
		// get(null) reads only static fields; an instance field here would throw
		// NullPointerException.
		return f.get(null);
	}

	@Test
	public void theMainScreenOpensTheListTheInfoReplyCarriesAndItsCloseGoesBack() throws Exception {
		enterGame(ENTER + HUNT);
		openFromMainScreen();
		assertEquals(GameController.STATE_TREASURE, GameController.getState());
		// The info reply carries only the JADE row, so the list holds its id and name alone.
		assertArrayEquals(new long[] { 9001 }, (long[]) field("listIds"));
		assertArrayEquals(new String[] { "Jade cache" }, (String[]) field("listNames"));
		assertEquals(3001, field("homeTreasureA"));
		assertEquals(3, field("treasureCountB"));
		// cancelRect closes the page straight back to the main screen, with no frames in between.
		tap("cancelRect");
		assertEquals(GameController.STATE_GAME, GameController.getState());
	}

	@Test
	public void aFoundTreasureJoinsTheListAndItsRowFlashesForOneSecond() throws Exception {
		enterGame(ENTER + HUNT);
		openFromMainScreen();
		tap("homeRectA");
		frames(30);
		// the found message; closed, the list takes the search's table
		assertEquals(1, (int) (byte) field("stepState"));
		ok();
		// With the message closed, the list follows the search reply's table, which lists GOLD
		// before JADE.
		assertArrayEquals(new long[] { 9003, 9001 }, (long[]) field("listIds"));
		assertEquals(1, field("treasureCountA"));
		// ENTER's bag held two of item 3001; one is left after the search.
		assertEquals(1, valneRen.data.ItemBag.getCount(3001));
		assertEquals(9003L, field("lastSearchId"));
		// Sleeping just past the one-second flash and then drawing two frames lets the page see
		// the time is up and reset lastSearchId to -1.
		Thread.sleep(1100);
		frames(2);
		assertEquals(-1L, field("lastSearchId"));
	}

	@Test
	public void aGivenUpTreasureLeavesTheListWithTheServersText() throws Exception {
		// The appended line answers the give-up with the text "Given up" and a table that holds
		// only the JADE row.
		enterGame(ENTER + HUNT + "25213\t-7555\ti:0\tu:Given up\ts:0\ts:3\ts:0\ts:1\ts:1\ts:1" + JADE + "\n");
		openFromMainScreen();
		tap("homeRectA");
		frames(30);
		ok();
		// the Gold hoard's detail: the player's own, so its give-up button takes the tap
		short[] list = valneRen.game.comUI.ComUiRect.getRect("treasureList");
		// The same tap as tapRow: the first row, which is the Gold hoard once the search table is
		// in.
		tap(list[0], list[1], list[2], 40);
		// armyId holds the id of the treasure whose detail is open.
		assertEquals(9003L, field("armyId"));
		tap("actionRectC");
		ok();
		// the treasure is gone: the detail closes to the list, under the server's text
		assertEquals("Given up", DialogHelper.getMessage());
		// The detail has closed back to the list, as stepState 1 was the found message in the
		// search test.
		assertEquals(0, (int) (byte) field("stepState"));
		ok();
		// Once the server's text is closed, the list follows the give-up reply's table.
		assertArrayEquals(new long[] { 9001 }, (long[]) field("listIds"));
	}

	@Test
	public void theSpeedUpItemWaitsForTheServersAnswerAndARefusalLeavesTheMarch() throws Exception {
		// the march's answer (0x8500) carries army 7001 marching on the Gold hoard, 30 minutes out;
		// the speed-up's use (0x1524) gets no answer from this server
		enterGame(ENTER + HUNT + "5376\t-31488\ti:0\tu:\ts:1\tl:7001\tb:2\tb:14\tb:0\tb:0\tl:9003\tl:1800000\ts:1\tu:T1"
				+ "\ts:0\ts:0\ts:0\n");
		openFromMainScreen();
		tap("homeRectA");
		frames(30);
		ok();
		tapRow("treasureList");
		// the dispatch: general 11 picked and sent; the army the answer carried is under the treasure
		tap("actionRectA");
		// The dispatch takes the open detail's treasure as its target.
		assertEquals(9003L, field("targetId"));
		tapRow("autorunner");
		tap("optionRectA");
		frames(30);
		// One row: the army the march answer carries, whose target 9003 is this treasure.
		assertEquals(1, ComUiRect.getItemCount("detail_armyAction_list"));
		tapRow("detail_armyAction_list");
		short[] p = ButtonGroup.getPositions("uithememenu")[0];
		short[] s = ButtonGroup.getSizes("uithememenu")[0];
		tap(p[0], p[1], s[0], s[1]);
		// the speed-up item's use goes out and the window waits for the answer
		tap((UiTheme.screenWidth - UiTheme.buttonWidth) / 2, UiTheme.buttonY, UiTheme.buttonWidth, UiTheme.buttonHeight);
		frames(30);
		// Phase 4 is the wait on the speed-up answer, with a dialog up over it.
		assertEquals(4, field("actionPhase"));
		assertTrue(DialogHelper.dialogShowing);
		// the answer (0x8524) refuses: its text shows, and once it is closed the window is gone and
		// the army keeps its time
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The answer body is built by hand because this script never answers the use. It is an int
		// result, 1 here, then the text in writeUTF's length-prefixed form.
		DataOutputStream d = new DataOutputStream(b);
		d.writeInt(1);
		d.writeUTF("No march to speed up");
		// The packet goes straight to the dispatcher, bypassing the connection.
		PacketDispatcher.handlePacket((short) 0x8524, b.toByteArray(), "speedUp");
		frames(2);
		assertEquals("No march to speed up", DialogHelper.getMessage());
		ok();
		assertEquals(0, field("actionPhase"));
		// The march answer set 1,800,000 ms, which is 30 minutes. Requiring more than 1,200,000
		// allows ten minutes of test running time and still catches a speed-up applied before the
		// answer came.
		assertTrue(ArmyData.getArmyRemainingTime(0) > 20 * 60 * 1000);
	}
}
