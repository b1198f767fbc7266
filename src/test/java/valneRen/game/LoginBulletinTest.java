/*
 * Covers the pages the role list reply opens on the login screen. StubHttpServer on port 8080
 * answers the agreement and bulletin requests, and StubGameServer replays the game replies.
 * loginAndPick starts the HTTP server before the shared pickServer and then runs 40 frames. Unlike
 * the other tests, tap here takes screen pixels as they are, so every coordinate below is a screen
 * position.
 */
package valneRen.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import main.Start;
import scriptAPI.StubHttpServer;
import valneRen.dispatch.StubGameServer;

/**
 * The pages the game server's role list opens on the login screen: the account panel with its
 * bulletins (requests 57 and 58) and the activation page (0x1002, answered by 0x8002).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class LoginBulletinTest {

	private View view;
	private final Canvas screen = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));

	/** Starts the game with both stand-in servers, logs in with the server list and picks the server. */
	private void loginAndPick(String http, String game) throws Exception {
		// Started before pickServer so that its answers are ready for any request made while the
		// role list reply is handled.
		StubHttpServer.start(8080, Start.replyFile(http));
		view = GameServerLoginTest.pickServer(game, screen);
		frames(40);
	}

	@After
	public void stop() throws Exception {
		// the agreement's address that request 35 gave is not left to the next test
		LoginScreen.agreementUrl = null;
		StubGameServer.stop();
		StubHttpServer.stop();
	}

	private void frames(int n) throws InterruptedException {
		Start.frames(view, screen, n);
	}

	/** Taps screen pixel x, y (the canvas times 4/3). */
	private void tap(int x, int y) throws Exception {
		// Passed through unchanged: no 4/3 scaling, unlike the other tests.
		Start.tap(view, screen, x, y);
	}


	@Test
	public void theRoleListsAccountPanelListsTheBulletinsAndOneIsRead() throws Exception {
		// The bulletin list gives rows B1 and B2; the read line carrying B2's id answers with the
		// second text.
		loginAndPick("system/gateway/access-url.action\t1`0`http://127.0.0.1:8080/protocol.txt`protocol=1\n"
				+ "common/bulletin/list.action\tB1`0`P1`S1`Bulletin one`0\\nB2`0`P2`S2`Bulletin two`0\\n1`0`1`1\n"
				+ "common/bulletin/read.action?session=S1&bulletinId=B2\tB2`The second bulletin's text\n"
				+ "common/bulletin/read.action\tB1`The first bulletin's text\n",
				"4097\t-32765\tb:0\tu:\tl:0\tl:77\ti:0\ti:1\tl:501\ts:5724\tu:R1\tb:1\tu:D1\tu:N1\n");
		// the role list opens the account panel, which first shows the user agreement (35)
		assertEquals(4, LoginScreen.screenState);
		assertEquals(16, LoginScreen.status);
		// the agreement ticked and confirmed: the panel is laid out and lists the bulletins (57)
		tap(267, 585);
		tap(640, 577);
		frames(40);
		assertEquals(1, LoginScreen.status);
		assertArrayEquals(new String[] { "Bulletin one", "Bulletin two" }, LoginScreen.serverNames);
		// a bulletin's row marked and opened: the bulletin list, which waits for an entry
		tap(330, 240);
		tap(330, 240);
		frames(40);
		assertEquals(9, LoginScreen.status);
		// the second entry tapped: its text (58)
		tap(640, 305);
		frames(40);
		assertEquals(10, LoginScreen.status);
		// itemUrls holds each entry's fetched text by row; only the tapped second entry is filled,
		// so row 0 stays null.
		assertEquals(null, LoginScreen.itemUrls[0]);
		assertEquals("The second bulletin's text", LoginScreen.itemUrls[1]);
	}

	@Test
	public void theActivationCodeIsSentAndItsAnswerActivatesTheAccount() throws Exception {
		// Cleared first, so the answer's effect shows as this flag becoming "1".
		ActivationService.activationFlag = "";
		// No HTTP replies. The game replies are role list code 6, then the activation answer 4098
		// with result 0 and its text.
		loginAndPick("", "4097\t-32765\tb:6\tu:\tl:0\n4098\t-32766\tb:0\tu:Account activated\n");
		// the role list's code 6 opens the activation page
		assertEquals(8, LoginScreen.screenState);
		// no code typed: the send is refused with a message and the page stays
		tap(545, 426);
		assertEquals(8, LoginScreen.screenState);
		// Cleared so the refused send's message does not hold back the next tap.
		DialogHelper.dialogShowing = false;
		// the code typed into its line and sent: the answer activates the account
		tap(640, 372);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Start.findEdit(dialog.getWindow().getDecorView()).setText("CODE123");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(2);
		tap(545, 426);
		frames(40);
		// Screen state 5 is where the login screen goes once the account is activated.
		assertEquals(5, LoginScreen.screenState);
		assertEquals("1", ActivationService.activationFlag);
		assertEquals("Account activated", DialogHelper.getMessage());
	}
}
