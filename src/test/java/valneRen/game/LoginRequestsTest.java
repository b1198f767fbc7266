/*
 * Runs the login screen's network flows against a stub HTTP server on port 8080, with a reply
 * table keyed by request path that each test builds for itself. login() builds the server-list
 * reply, whose safe flag and mobile decide what follows a login: the real-name form, or the phone
 * binding. start resets the static dialog and activation state and launches the activity, and
 * logIn submits the account. Tests then tap button centres looked up through ButtonGroup, type
 * into Android input dialogs, or call LoginScreen methods directly. They read results from static
 * fields and from the current dialog message.
 */
package valneRen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import valneRen.dispatch.NetPacketSender;
import valneRen.data.AccountSettings;
import valneRen.data.MultiLangText;
import valneRen.game.comUI.ButtonGroup;

/**
 * The login server's requests of the login screen (the user data, real name and phone binding
 * after the login, the agreement's address, the area types and the find-password page) against
 * the stand-in login server, as the start menu opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class LoginRequestsTest {

	/**
	 * The server list that logs in: the session record with the safe flag and mobile given, and an
	 * open server (flag 3) at 127.0.0.1:8081 on the third tab.
	 */
	private static String login(String mobile, String safeFlag, String types) {
		// mobile and safeFlag are spliced into the session record, and types goes before the tab
		// rows. With an empty mobile, flag 0 leads to the real-name form and flag 1 to the bind
		// panel. The doubled backslash keeps each \n as two characters inside one reply, while the
		// single \n ends the table entry.
		return "common/area/list.action\tS1`player1@example.com`" + mobile + "```" + safeFlag + "`\\n" + types
				+ "1`1`6`1`1\\n2`1`6`1`1\\n3`1`6`1`1\\n3`S1`s1`127.0.0.1:8081`s1`0`1`0`0`3`99`s1\\n0\n";
	}

	private View view;
	private final Canvas screen = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));

	private void start(String replies) throws Exception {
		// Unlike the other login tests, every test here supplies replies, so the server always
		// runs and stop always stops it.
		StubHttpServer.start(8080, Start.replyFile(replies));
		DialogHelper.dialogShowing = false;
		// an account an earlier test activated would end the real-name flow without the connect
		ActivationService.activationFlag = "";
		view = Start.launch().get().mainCanvas.getView();
		frames(25);
	}

	@After
	public void stop() throws Exception {
		StubHttpServer.stop();
	}

	/** Runs frames, drawing each, and lets the real clock pass for the server's replies. */
	private void frames(int n) throws InterruptedException {
		Start.frames(view, screen, n);
	}

	private void logIn() throws Exception {
		LoginScreen.accountName = "player1";
		LoginScreen.accountPassword = "secret1";
		LoginScreen.handleAction(3);
		frames(60);
	}

	/** Taps screen pixel x, y (the canvas times 4/3). */
	private void tap(int x, int y) throws Exception {
		Start.tap(view, screen, x, y);
	}

	/** Taps the middle of the button at index of the group key. */
	private void tapButton(String key, int index) throws Exception {
		// This finds the button's centre in canvas units and scales it to screen pixels. A button
		// at x 300 that is 120 wide is tapped at (300 + 60) * 4 / 3 = 480. The integer division
		// can lose under a pixel.
		short[] p = ButtonGroup.getPositions(key)[index];
		short[] s = ButtonGroup.getSizes(key)[index];
		tap((p[0] + s[0] / 2) * 4 / 3, (p[1] + s[1] / 2) * 4 / 3);
	}

	/** Types text into the open input dialog and confirms it, as the start's text step does. */
	private void type(String text) throws Exception {
		// The latest AlertDialog is the one the tapped field opened. Its EditText is found in the
		// view tree and filled, the positive button confirms it, and two frames let the game take
		// the text.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Start.findEdit(dialog.getWindow().getDecorView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(2);
	}


	/** Fills the real-name form's two fields and confirms it; the answer is the dialog it opens. */
	private String submitRealName(String name, String id) throws Exception {
		// The fields are set directly rather than typed; button 2 of the form's group is its
		// confirm.
		LoginScreen.realNameFieldValues[0] = name;
		LoginScreen.realNameFieldValues[1] = id;
		tapButton(LoginScreen.passwordRealNameComponent, 2);
		frames(2);
		// Every outcome, a refusal or a confirmation, must show a dialog. A missing one fails here
		// instead of returning a stale message.
		assertTrue(DialogHelper.dialogShowing);
		return DialogHelper.getMessage();
	}

	@Test
	public void aWrongIdNumberIsRefusedAndARightOneTakenByTheLoginServer() throws Exception {
		// Besides the list, the table answers the user-info request after the login and the
		// real-name request once the form is confirmed.
		start(login("", "0", "") + "system/user/info.action\t1`0\nsystem/user/real-name.action\t1\n");
		logIn();
		// safe flag 0: the user data came back unverified and the real-name form is up
		assertEquals(16, LoginScreen.nextState2);
		assertEquals("0", ActivationService.verifyState);
		assertFalse(DialogHelper.dialogShowing);
		// This number differs from the accepted one only in its last digit, so it fails the
		// check-digit test and is refused by the form.
		assertEquals(MultiLangText.getText(2567, "di_身份证错误", null), submitRealName("张三", "110101199003071234"));
		// Button 0 closes the dialog so the form can be filled again.
		tapButton(DialogHelper.dialogKey, 0);
		// The valid number gets a confirmation showing the name and the number, and its OK (button
		// 0) sends the request.
		assertEquals(MultiLangText.getText(2570, "re_确认注册信息", new String[][] { { "姓名", "张三" }, { "身份证",
				"110101199003071233" } }), submitRealName("张三", "110101199003071233"));
		tapButton(DialogHelper.dialogKey, 0);
		// 40 frames on the real clock wait for the real-name reply.
		frames(40);
		// the login server took it
		assertEquals("1", ActivationService.verifyState);
		assertEquals(MultiLangText.getText(2572, "di_通过实名认证", null), DialogHelper.getMessage());
		// with no mobile the binding follows; its panel closed, the flow ends in the connect to the
		// list's first available server
		tapButton(DialogHelper.dialogKey, 0);
		frames(5);
		tap(1013, 216);
		frames(2);
		assertEquals(MultiLangText.getText(1468, "di_联网角色信息", null), DialogHelper.getMessage());
		assertEquals("127.0.0.1", NetPacketSender.connection.host);
		assertEquals(8081, NetPacketSender.connection.port);
	}

	@Test
	public void theRealNameFormRefusesEmptyAndMisfilledFieldsBeforeAsking() throws Exception {
		// There is no real-name reply here, so every case below must be refused before any
		// request, as the final verifying check confirms.
		start(login("", "0", "") + "system/user/info.action\t1`0\n");
		logIn();
		assertEquals("真实姓名不能为空", submitRealName("", "110101199003071233"));
		tapButton(DialogHelper.dialogKey, 0);
		assertEquals("身份证号不能为空", submitRealName("张三", ""));
		tapButton(DialogHelper.dialogKey, 0);
		// A Latin name fails the Chinese-only rule; a one-character name gets a refusal of its
		// own.
		assertEquals(MultiLangText.getText(2592, "di_真实姓名为中文", null), submitRealName("Zhang3", "110101199003071233"));
		tapButton(DialogHelper.dialogKey, 0);
		assertEquals("姓名输入错误", submitRealName("张", "110101199003071233"));
		tapButton(DialogHelper.dialogKey, 0);
		// a short number, a letter inside, a region, a date and a check digit that do not hold
		for (String id : new String[] { "1101011990030712", "11010119900307A233", "00010119900307123X", "110101199013071233",
				"110101199003071232" }) {
			assertEquals(id, MultiLangText.getText(2567, "di_身份证错误", null), submitRealName("张三", id));
			tapButton(DialogHelper.dialogKey, 0);
		}
		// verifying stayed false, so no refusal started the request.
		assertFalse(ActivationService.verifying);
	}

	@Test
	public void aPhoneIsBoundAfterTheLoginWhenNoneIs() throws Exception {
		// The 1&Email and 1&Vcode entries answer the bind's two requests; the second carries the
		// text "bound" that the final dialog shows.
		start(login("", "1", "") + "system/user/info.action\t1`1\n1&Email\t1\n1&Vcode\t1`bound\n");
		logIn();
		// safe flag 1 with no mobile: the bind panel; sending without a phone is refused
		tap(360, 387);
		assertTrue(DialogHelper.dialogShowing);
		tapButton(DialogHelper.dialogKey, 0);
		// The phone field opens an input dialog; with the number typed, the second send press goes
		// out, and 30 frames wait for it.
		tap(512, 317);
		type("13800000000");
		tap(360, 387);
		frames(30);
		tap(640, 600);
		// Then the code field is filled and the bind is confirmed, with 30 more frames for the
		// reply.
		tap(512, 387);
		type("123456");
		tap(640, 453);
		frames(30);
		assertEquals("bound", DialogHelper.getMessage());
		tap(640, 392);
		// After the final dialog is closed, the bound number reads back through
		// AccountSettings.getServerName.
		assertEquals("13800000000", AccountSettings.getServerName());
	}

	@Test
	public void theAgreementsAddressComesFromTheLoginServer() throws Exception {
		start("system/gateway/access-url.action\t1`0`http://127.0.0.1:8080/protocol.txt`protocol=1\n");
		// Action 5 asks the server for the agreement's address; 30 frames wait for the reply.
		LoginScreen.handleAction(5);
		frames(30);
		// The address is the reply's third field, stored as it came.
		assertEquals("http://127.0.0.1:8080/protocol.txt", LoginScreen.agreementUrl);
		// the offered version is not newer than the stored one: the agreement page is up, no dialog over it
		assertEquals(14, LoginScreen.nextState2);
		assertFalse(DialogHelper.dialogShowing);
	}

	@Test
	public void anAgreementAddressTheServerRefusesEndsTheAgreementWithItsNotice() throws Exception {
		start("system/gateway/access-url.action\t-1`no\n");
		LoginScreen.handleAction(5);
		frames(30);
		// A -1 reply sends the screen back to the login page, state 1, with the failure notice
		// over it.
		assertEquals(1, LoginScreen.nextState2);
		assertEquals(MultiLangText.getText(2879, "di_获取用户协议失败提示", null), DialogHelper.getMessage());
	}

	@Test
	public void theServersOfAnAreaTypeFillItsTab() throws Exception {
		// (the real-name check keeps the server page, which reloads the list, from opening)
		start(login("", "0", "") + "common/area/type.action\t3`T3`t3`t3`t3`0`1`0`0`0`99`t3\n");
		logIn();
		// Before the type request, the third tab (index 2) holds the list's own server, S1.
		assertEquals("S1", LoginScreen.serverNames2[2][0]);
		// Area type 3 fills tab index 2, one less than the type. The reply replaces that tab's
		// first name and entry address.
		LoginScreen.requestAreaType("3");
		frames(30);
		assertEquals("T3", LoginScreen.serverNames2[2][0]);
		assertEquals("t3", LoginScreen.entryUrls[2][0]);
	}

	@Test
	public void theFindPasswordPageShowsOverTheHelpPage() throws Exception {
		start("system/user/reset-password.action\treset at the site\n");
		// No login happens here, so the page is still state 1 when the help's choice is imitated.
		assertEquals(1, LoginScreen.nextState2);
		// the help page's find-password choice, as processState2 runs it
		DialogHelper.showWaiting(MultiLangText.getText(1554, "di_找回密码", null));
		LoginScreen.openResetPassword();
		frames(30);
		assertFalse(DialogHelper.dialogShowing);
		// The reply's text is shown on the text page, state 3, the same page the help tabs use.
		assertEquals(3, LoginScreen.nextState2);
	}
}
