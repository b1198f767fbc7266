/*
 * Checks the login page's two outcomes on a real launch: a server-list reply that opens the server
 * page, and a login with no server at all. The @Before method starts the HTTP stub with a
 * one-server list, clears the static dialog flag and launches the activity. Each test sets the
 * account fields, fires handleAction(3) and runs frames so the request and its reply are handled.
 * It then reads the screen state, the session and the dialog.
 */
package valneRen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import main.Start;
import scriptAPI.StubHttpServer;
import valneRen.net.SessionInfo;

/** The login page against the stand-in login server, as the start menu opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class LoginScreenTest {

	private View view;
	private final Canvas screen = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));

	@Before
	public void start() throws Exception {
		// The only entry is the list request: session S1 and one server on the third tab, enough
		// for a login to finish.
		StubHttpServer.start(8080, Start.replyFile("common/area/list.action\tS1`player1@example.com`1```1`\\n1`1`6`1`1\\n2`1`6`1`1\\n"
				+ "3`1`6`1`1\\n3`S1`s1`s1`s1`0`1`0`0`0`99`s1\\n0\n"));
		DialogHelper.dialogShowing = false;
		view = Start.launch().get().mainCanvas.getView();
	}

	@After
	public void stop() throws Exception {
		StubHttpServer.stop();
	}

	/** Runs frames, drawing each, and lets the real clock pass for the server's replies. */
	private void frames(int n) throws InterruptedException {
		Start.frames(view, screen, n);
	}

	@Test
	public void theLoginCommandLogsInAndOpensTheServerPage() throws Exception {
		// 25 frames let the start menu open the login page, state 1.
		frames(25);
		assertEquals(1, LoginScreen.screenState);
		LoginScreen.accountName = "player1";
		LoginScreen.accountPassword = "secret1";
		LoginScreen.handleAction(3);
		// 100 frames give the request on the real clock time to return.
		frames(100);
		// the server list reply was handed to the login screen: the session kept, the server page open
		assertEquals("S1", SessionInfo.getSession());
		assertEquals(5, LoginScreen.screenState);
	}

	@Test
	public void aLoginTheServerCannotAnswerStaysOnTheLoginPageWithTheFailure() throws Exception {
		// Stopping the server that @Before started leaves port 8080 unanswered, so the login
		// request fails.
		StubHttpServer.stop();
		frames(25);
		LoginScreen.accountName = "player1";
		LoginScreen.accountPassword = "secret1";
		LoginScreen.handleAction(3);
		frames(100);
		// no server: HttpHelper's failure text replaces the wait on the login page
		assertEquals(1, LoginScreen.screenState);
		assertTrue(DialogHelper.dialogShowing);
		assertTrue(DialogHelper.getMessage().startsWith("异常"));
	}
}
