/*
 * Exercises the login path against StubGameServer on port 8081. pickServer launches the game and
 * hands LoginScreen a server list as the login's reply text, then picks the first server. After
 * that, each test pumps frames so the replayed replies arrive, and it checks the login screen's
 * state or the entered game. The escort and bulletin tests reuse pickServer, so they all start the
 * same way. Static state such as dialogShowing, inputMode and the saved agreement outlives a test,
 * which is why it is set before launch and reset in stop().
 */
package valneRen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import main.Start;
import valneRen.GameController;
import valneRen.dispatch.NetPacketSender;
import valneRen.dispatch.PacketDispatcher;
import valneRen.dispatch.StubGameServer;

/**
 * The game server's login replies: from the server pick through the game connection, the pump and
 * the dispatcher into the login screen's handlers, up to entering the game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class GameServerLoginTest {

	/** The login's server list (request 50): one open server (flag 3) at 127.0.0.1:8081 on each tab. */
	private static final String SERVER = "`S1`s1`127.0.0.1:8081`s1`0`1`0`0`3`99`s1\n";
	/**
	 * One account line, three short lines that begin with the filterPrefix pickServer sets, then
	 * SERVER once for each tab with its tab number in front, and a closing 0.
	 */
	static final String LIST = "S1`player1@example.com`1```1`\n1`1`6`1`1\n2`1`6`1`1\n3`1`6`1`1\n"
			+ "1" + SERVER + "2" + SERVER + "3" + SERVER + "0";

	private View view;
	private final Canvas screen = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));


	/**
	 * Starts the game with the stand-in game server answering from the replies, hands the login
	 * screen the server list as the login's reply and picks the server.
	 */
	private void loginAndPick(String game) throws Exception {
		view = pickServer(game, screen);
	}

	/** As loginAndPick, for the tests of the login and the panels after it: the game's view. */
	static View pickServer(String game, Canvas screen) throws Exception {
		// The replay server is started first, so its reply file is ready when the pick connects.
		StubGameServer.start(8081, Start.replyFile(game));
		DialogHelper.dialogShowing = false;
		// inputMode starts at 1; the enter-game test expects the enter-game data to bring it to 0.
		InputState.inputMode = 1;
		View view = Start.launch().get().mainCanvas.getView();
		// 25 frames let the launch reach the login screen before its handlers are called directly.
		Start.frames(view, screen, 25);
		LoginScreen.filterPrefix = "1`1`6";
		// The login's network request is skipped: the list text goes straight into the handler.
		LoginScreen.handleLoginResult(LIST);
		LoginScreen.itemIndex2 = 0;
		// itemIndex2 0 selects the first server, and action 3 picks it, which opens the game
		// connection.
		LoginScreen.handleAction2(3);
		return view;
	}

	@After
	public void stop() throws Exception {
		StubGameServer.stop();
		// the agreement that role creation takes as accepted is not for the tests after
		LoginScreen.agreementUrl = null;
		InputState.saveAgreement("", 0, false);
	}

	private void frames(int n) throws InterruptedException {
		Start.frames(view, screen, n);
	}

	@Test
	public void thePickConnectsToTheListedAddressAndTheLoginReplyReachesTheLoginScreen() throws Exception {
		loginAndPick("4097\t-32765\tb:10\tu:closed for the night\tl:0\n");
		// the listed address, 127.0.0.1:8081, is where the game connection went
		assertEquals("127.0.0.1", NetPacketSender.connection.host);
		assertEquals(8081, NetPacketSender.connection.port);
		assertEquals(GameController.STATE_LOGIN, GameController.getState());
		frames(30);
		// the reply came through the pump and the dispatcher to handleServerResponse: code 10 goes
		// back to the login page with the server's text
		assertEquals(1, LoginScreen.screenState);
		assertEquals("closed for the night", DialogHelper.getMessage());
	}

	@Test
	public void theEnterGameDataFillsTheRoleAndTheSettingsAndEntersTheGame() throws Exception {
		// the login reply 0 asks to enter the game (4100), which the enter-game data answers
		loginAndPick("4097\t-32768\tb:0\tl:0\n4100\t-32496\tb:1\tl:77\ts:12\ts:0\ts:1\tl:501\tu:\tz:true\tz:false\tl:0\tz:false"
				+ "\tz:true\tb:2\tu:M1\tb:0\ts:0\ts:0\tb:0\tb:0\ts:1\ts:2\tz:true\n");
		frames(30);
		assertEquals(GameController.STATE_GAME, GameController.getState());
		assertEquals(0, InputState.getInputMode());
		assertEquals(77, valneRen.data.Role.getId());
		assertEquals(12, valneRen.data.Role.getLevel());
		assertEquals(501, valneRen.data.BuildingData.getCityId(0));
		assertTrue(valneRen.data.AccountSettings.isLocked());
		assertEquals(2, valneRen.data.AccountSettings.getState());
		assertEquals("M1", valneRen.data.AccountSettings.getModeCode());
		assertTrue(AccountSecurityScreen.hasFlag(2));
	}

	@Test
	public void theServerErrorCodesOnTheLoginScreen() throws Exception {
		// -2, the server full: its message, and the login screen stays
		loginAndPick("4097\t-2\n");
		frames(30);
		assertEquals(GameController.STATE_LOGIN, GameController.getState());
		assertEquals("服务器已人满为患，请稍候再试或尝试其他服务器！", DialogHelper.getMessage());
		// -1, the account error: back to the server page of the login screen, with its message
		DialogHelper.dialogShowing = false;
		// Handled without the server: a packet with id -1 and an empty body goes straight to the
		// dispatcher.
		PacketDispatcher.handlePacket((short) -1, new byte[0], "test");
		assertEquals(GameController.STATE_LOGIN, GameController.getState());
		// The dialog is up again after being cleared above, now over screen state 5, the server
		// page.
		assertEquals(5, LoginScreen.screenState);
		assertTrue(DialogHelper.dialogShowing);
	}

	@Test
	public void roleCreationTakesTheTypedNameAndTheCountryAndEntersTheGame() throws Exception {
		// the game login's code 100 (no role): role creation, the agreement being accepted already
		StubGameServer.start(8081, Start.replyFile("4097\t-32765\tb:100\tu:\tl:0\tl:0\tu:\n"
				+ "5158\t-31706\tb:0\ts:2\tu:国魏\tl:11\tu:0\tu:L1\tb:0\ts:0\ts:0\tu:国蜀\tl:12\tu:0\tu:L2\tb:0\ts:0\ts:0\n"
				+ "4103\t-32761\tb:0\tu:\n4100\t-32496\tb:1\tl:77\ts:12\ts:0\ts:1\tl:501\tu:\tz:true\tz:false\tl:0\tz:false"
				+ "\tz:true\tb:2\tu:M1\tb:0\ts:0\ts:0\tb:0\tb:0\ts:1\ts:2\tz:true\n"));
		DialogHelper.dialogShowing = false;
		InputState.inputMode = 1;
		view = Start.launch().get().mainCanvas.getView();
		frames(25);
		LoginScreen.agreementUrl = "http://127.0.0.1:8080/protocol.txt";
		// The agreement is stored as accepted so creation does not stop to show it; stop() undoes
		// both.
		InputState.saveAgreement("", 0, true);
		LoginScreen.filterPrefix = "1`1`6";
		LoginScreen.handleLoginResult(LIST);
		LoginScreen.itemIndex2 = 0;
		LoginScreen.handleAction2(3);
		frames(30);
		// screenState 3 is the role creation page that code 100 leads to.
		assertEquals(3, LoginScreen.screenState);
		assertEquals(1, LoginScreen.exitCode);
		// an empty name is refused by the page's own check
		LoginScreen.roleName = "";
		LoginScreen.handleRoleAction(7);
		assertEquals("角色名不能空!", DialogHelper.getMessage());
		// the country button's request: the country list opens the country select, whose choice
		// goes back to the page with the country's id
		DialogHelper.dialogShowing = false;
		LoginScreen.setMode3((byte) 0);
		LoginScreen.sendCountryRequest(1, 3);
		frames(30);
		// State 6 is the country select opened by the 5158 list. Choosing index 0 returns to page
		// 3 and sets countryTime to the first country's l:11.
		assertEquals(6, LoginScreen.screenState);
		LoginScreen.handleSelection(0);
		assertEquals(3, LoginScreen.screenState);
		assertEquals(11, LoginScreen.countryTime);
		// the typed name goes out (4103); the reply 0 asks to enter the game
		LoginScreen.roleName = "Aria";
		LoginScreen.handleRoleAction(7);
		frames(30);
		// The 4103 answer of 0 leads to the enter-game data, so the role is the one with id 77.
		assertEquals(GameController.STATE_GAME, GameController.getState());
		assertEquals(77, valneRen.data.Role.getId());
	}
}
