/*
 * Takes a login through the game server's role handling, with an HTTP stub for the agreement and
 * bulletin, and GameServerLoginTest.pickServer for the game server's replies. openRolePage is the
 * shared path: it logs in, takes the agreement with two taps, checks the account panel, then opens
 * the role page. expireTime holds the shown role's 501 or 502 from the 4097 reply. The third test
 * builds its own path without the agreement and feeds the list straight to handleLoginResult. stop
 * resets agreementUrl and both servers.
 */
package valneRen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import scriptAPI.StubHttpServer;
import valneRen.GameController;
import valneRen.dispatch.StubGameServer;

/**
 * The game server's roles: from the role list, the account panel's change-role button opens the
 * role page, a role picked there comes back to the panel, and its enter button enters the game
 * (4100); with no role (code 100), role creation opens at once and its country select's details
 * end their wait.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class RolePickTest {

	private View view;
	private final Canvas screen = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));

	@After
	public void stop() throws Exception {
		// agreementUrl is static and would otherwise carry into the next test's launch.
		LoginScreen.agreementUrl = null;
		StubGameServer.stop();
		StubHttpServer.stop();
	}

	private void frames(int n) throws InterruptedException {
		Start.frames(view, screen, n);
	}

	private void tap(int x, int y) throws Exception {
		Start.tap(view, screen, x, y);
	}

	/** Logs in, picks the server, takes the agreement and opens the role page from the account panel. */
	private void openRolePage() throws Exception {
		// These are the agreement address and bulletin list replies; the game server's replies go
		// to pickServer.
		StubHttpServer.start(8080, Start.replyFile(
				"system/gateway/access-url.action\t1`0`http://127.0.0.1:8080/protocol.txt`protocol=1\n"
				+ "common/bulletin/list.action\tB1`0`P1`S1`Bulletin one`0\\n1`0`1`1\n"));
		// The 4097 reply lists two roles, 501 and 502; the 4100 reply is the enter-game data with
		// role id 77.
		view = GameServerLoginTest.pickServer(
				"4097\t-32765\tb:0\tu:\tl:0\tl:77\ti:0\ti:2\tl:501\ts:5724\tu:R1\tb:1\tu:D1\tu:N1"
						+ "\tl:502\ts:5725\tu:R2\tb:7\tu:D2\tu:N2\n"
						+ "4100\t-32496\tb:1\tl:77\ts:12\ts:0\ts:1\tl:501\tu:\tz:true\tz:false\tl:0\tz:false"
						+ "\tz:true\tb:2\tu:M1\tb:0\ts:0\ts:0\tb:0\tb:0\ts:1\ts:2\tz:true\n", screen);
		frames(40);
		// These two taps take the agreement, then 40 frames bring up the account panel.
		tap(267, 585);
		tap(640, 577);
		frames(40);
		// the account panel shows the role the server chose
		assertEquals(4, LoginScreen.screenState);
		assertEquals(1, LoginScreen.status);
		assertEquals(501, LoginScreen.expireTime);
		// its change-role button: the role page
		tap(400, 555);
		// Status 3 is the role page; status 1 is the panel.
		assertEquals(3, LoginScreen.status);
	}

	@Test
	public void theRolePickedOnTheRolePageEntersTheGame() throws Exception {
		openRolePage();
		// the second role's cell: back to the panel with that role
		tap(776, 280);
		assertEquals(1, LoginScreen.status);
		assertEquals(502, LoginScreen.expireTime);
		// the enter button: the enter request (4100), whose enter-game data enters the game
		tap(640, 461);
		frames(30);
		assertEquals(GameController.STATE_GAME, GameController.getState());
		assertEquals(77, valneRen.data.Role.getId());
	}

	@Test
	public void theRolePagesCloseKeepsTheRoleAndAFullServerIsNotEntered() throws Exception {
		openRolePage();
		// The role page's close returns to the panel with the role unchanged, 501.
		tap(1093, 120);
		assertEquals(1, LoginScreen.status);
		assertEquals(501, LoginScreen.expireTime);
		// a full server (state 2) gives its message instead of the enter request
		LoginScreen.selectedServerState = 2;
		tap(640, 461);
		frames(30);
		// Still the login state on the account panel, so no enter request went out.
		assertEquals(GameController.STATE_LOGIN, GameController.getState());
		assertEquals(4, LoginScreen.screenState);
		LoginScreen.selectedServerState = 0;
	}

	@Test
	public void noRoleOpensRoleCreationAtOnceAndTheCountryDetailsEndTheirWait() throws Exception {
		// no agreement fetched on the login page: code 100 still opens the role creation page
		StubHttpServer.start(8080, Start.replyFile(""));
		// The game server's replies are the 4097 with code 100 (no role), the country list 5158
		// with two countries (values 11 and 12), and one 4106 details reply per country.
		StubGameServer.start(8081, Start.replyFile("4097\t-32765\tb:100\tu:\tl:0\tl:0\tu:\n"
				+ "5158\t-31706\tb:0\ts:2\tu:国魏\tl:11\tu:8519\tu:L1\tb:0\ts:10\ts:0\tu:国蜀\tl:12\tu:8517\tu:L2\tb:0\ts:20\ts:0\n"
				+ "4106\t-32758\tb:1\tb:0\tu:Wei\tu:国魏\tu:a\tu:b\tu:c\ti:0\ti:0\ts:0\ts:0\ti:0\tl:0\tl:0\ti:0\tl:0\n"
				+ "4106\t-32758\tb:1\tb:0\tu:Shu\tu:国蜀\tu:a\tu:b\tu:c\ti:0\ti:0\ts:0\ts:0\ti:0\tl:0\tl:0\ti:0\tl:0\n"));
		DialogHelper.dialogShowing = false;
		InputState.inputMode = 1;
		view = Start.launch().get().mainCanvas.getView();
		frames(25);
		LoginScreen.agreementUrl = null;
		// The server list is handed in directly with filterPrefix set; itemIndex2 0 picks its
		// first server and handleAction2(3) logs into it.
		LoginScreen.filterPrefix = "1`1`6";
		LoginScreen.handleLoginResult(GameServerLoginTest.LIST);
		LoginScreen.itemIndex2 = 0;
		LoginScreen.handleAction2(3);
		frames(40);
		assertEquals(3, LoginScreen.screenState);
		// Screen state 3 with exitCode 1 is the role creation page this path reaches.
		assertEquals(1, LoginScreen.exitCode);
		// the country list opens the select; the details of its first country end the wait
		LoginScreen.setMode3((byte) 0);
		LoginScreen.sendCountryRequest(1, 3);
		frames(40);
		assertEquals(6, LoginScreen.screenState);
		assertFalse(DialogHelper.dialogShowing);
		// a tap on the second country's tab (where examples/create-role.txt taps it): its details
		// come, and the choice takes its id
		tap(313, 181);
		frames(40);
		assertEquals(6, LoginScreen.screenState);
		assertFalse(DialogHelper.dialogShowing);
		// areaNamesInfo[1] takes the name from the second details reply, Shu.
		assertEquals("Shu", LoginScreen.areaNamesInfo[1]);
		// handleSelection(0) confirms and returns to creation, state 3. countryTime becomes the
		// chosen country's 12 from the 5158 list, where the first country's was 11.
		LoginScreen.handleSelection(0);
		assertEquals(3, LoginScreen.screenState);
		assertEquals(12, LoginScreen.countryTime);
	}
}
