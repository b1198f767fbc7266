/*
 * Exercises the panels opened from the main game screen. StubHttpServer on port 8080 replays the
 * answers keyed by request, the security flows' "1&", "2&" and "3&" keys among them. start()
 * launches the game and forces STATE_GAME without any login, clearing the dialog, the input and
 * the bound phone. Each test taps a main screen button, drives the panel with taps, typed dialog
 * input and the fire key, then checks the controller's state. Replies that come over the game
 * connection are built as byte streams and handed to the panel's loader directly.
 */
package valneRen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import main.Start;
import scriptAPI.StubHttpServer;
import scriptAPI.device.LocalStorage;
import scriptAPI.device.RegistryStore;
import valneRen.GameController;
import valneRen.data.AccountSettings;
import valneRen.data.MultiLangText;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComUiRect;

/**
 * The in-game panels as the game's main state opens them, against the stand-in login server's
 * replies: each opens from the main screen, takes its reply and closes back to the main state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class InGamePanelsTest {

	/** The main screen's buttons, in their order. */
	static final int RECHARGE = 0, CHARGE_LIST = 1, TIP = 2, MAIL_SET = 3, SYSTEM_MAIL = 4, PHONE = 5, PASSWORD = 6,
			SCREEN_FIT = 7, ANIMATION = 8;

	private View view;
	private final Canvas screen = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));

	@Before
	public void start() throws Exception {
		// The order lines both answer -1 with a message, so a charge or an order lookup ends
		// unpaid. The security keys answer 1, so codes are sent and accepted.
		StubHttpServer.start(8080, Start.replyFile("asset/type/list.action\tc1`1`Card one`100`For cards`\\nhttp://127.0.0.1:8080/`res\n"
				+ "asset/charge/order.action\t-1`Not paid\n"
				+ "asset/charge/order-serial.action\t-1`No order\n"
				+ "system/gateway/access-url.action\t-1`No gateway\n"
				+ "1&Email\t1`Code sent\n"
				+ "1&Vcode\t1\n"
				+ "3&Email\t1`Code sent\n"
				+ "3&Vcode\t1\n"
				+ "2&Email\t1`Code sent\n"
				+ "2&Vcode\t1\n"));
		view = Start.launch().get().mainCanvas.getView();
		// the game entered: its main state, no dialog left from the login
		GameController.setState(GameController.STATE_GAME);
		DialogHelper.clearDialog();
		RegistryStore.clearInput();
		// A null server name means no phone is bound, so the phone test first opens the bind flow.
		AccountSettings.setServerName(null);
		frames(2);
	}

	@After
	public void stop() throws Exception {
		StubHttpServer.stop();
	}

	/** Runs frames, drawing each, and lets the real clock pass for the server's replies. */
	private void frames(int n) throws InterruptedException {
		Start.frames(view, screen, n);
	}

	/** Taps canvas point x, y (a screen pixel is 3/4 of a canvas pixel). */
	private void tap(int x, int y) throws InterruptedException {
		// The multiply is done in int and the division in float, so x = 300 becomes 400.0.
		Start.tap(view, screen, x * 4 / 3f, y * 4 / 3f);
	}

	/** Taps the middle of the rect {x, y, w, h}. */
	private void tap(int[] rect) throws InterruptedException {
		tap(rect[0] + rect[2] / 2, rect[1] + rect[3] / 2);
	}

	/** Taps the main screen's button i. */
	private void open(int i) throws InterruptedException {
		short[] p = ButtonGroup.getPositions(GameMainScreen.GROUP)[i];
		short[] s = ButtonGroup.getSizes(GameMainScreen.GROUP)[i];
		tap(p[0] + s[0] / 2, p[1] + s[1] / 2);
	}

	/** Types text into the input dialog that is open and confirms it. */
	private void type(String text) throws InterruptedException {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// findEdit finds the text field in the dialog's view tree, and clicking the positive
		// button runs the dialog's confirm.
		Start.findEdit(dialog.getWindow().getDecorView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(2);
	}


	/** Opens body under key as the packet pump hands a reply's body to its reader. */
	private static String reply(String key, ByteArrayOutputStream body) {
		// The body is registered under the key, and the panel's loader is given that key to read
		// it by.
		LocalStorage.openBytesStream(body.toByteArray(), key);
		return key;
	}

	/** The value of the private static field name of c. */
	private static Object field(Class<?> c, String name) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/** Taps the middle of the account security rect name. */
	private void tapField(String name) throws Exception {
		tap((int[]) field(AccountSecurityScreen.class, name));
	}

	/** Answers the open message with its first button (OK), as the fire key does. */
	private void ok() throws InterruptedException {
		Start.key(view, screen, KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** The reply to the follow-up packet after a bind or unbind (-7548): int code, UTF text. */
	private static String unbindReply() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeInt(0);
		d.writeUTF("Done");
		return reply("unbindReply", b);
	}

	/** The mail setting reply (-7543): int result, UTF message, then int count, int limit, UTF help. */
	private static String mailSetReply(int count) throws IOException {
		// count is the value the panel shows; the limit 50 caps what is typed, as the mail test's
		// 999 shows.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeInt(0);
		d.writeUTF("Saved");
		d.writeInt(count);
		d.writeInt(50);
		d.writeUTF("Limit help");
		return reply("mailSet", b);
	}

	@Test
	public void enteringTheGameStartsTheMapMusic() throws Exception {
		// the fade from the login music takes two seconds of the game clock
		Thread.sleep(2100);
		frames(3);
		assertTrue(BgmController.getLastTrack().startsWith("map"));
	}

	@Test
	public void theChargeListShowsItsReplyAndAChargeEndsUnpaid() throws Exception {
		open(CHARGE_LIST);
		frames(30);
		assertEquals(GameController.STATE_RECHARGE, GameController.getState());
		assertEquals("Card one", Recharge.channelName[0]);
		assertEquals(100, Recharge.channelPassage[0]);
		// the card picked: its charge page
		short[] list = ComUiRect.getRect("rechargelist");
		// 20 pixels in from the list's corner lands on its first row, the one channel the type
		// list gave.
		tap(list[0] + 20, list[1] + 20);
		assertEquals(Recharge.status_info, Recharge.status);
		// Called directly, without the page's inputs; the order.action reply of -1 brings the "Not
		// paid" text.
		Recharge.reqCharge(Recharge.channelId[0], 1000, "card1", "pin1");
		frames(30);
		assertEquals("Not paid", DialogHelper.getMessage());
		// the answer shows over the charge page until it is answered
		assertTrue(GuiDraw.dialogShowing);
		assertEquals(GameController.STATE_RECHARGE, GameController.getState());
	}

	@Test
	public void theOrderAndGatewayRepliesReachRechargeAndNothingIsPaid() throws Exception {
		open(CHARGE_LIST);
		frames(30);
		// The order-serial.action reply of -1 brings "No order" and leaves order null.
		Recharge.reqRechargerOrder("0", null);
		frames(30);
		assertEquals("No order", DialogHelper.getMessage());
		assertNull(Recharge.order);
		// rubyUrl starts null; after the gateway's -1 reply it is empty rather than null.
		Recharge.rubyUrl = null;
		Recharge.reqRubyUrl("x");
		frames(30);
		assertEquals("No gateway", DialogHelper.getMessage());
		assertEquals("", Recharge.rubyUrl);
	}

	@Test
	public void theRechargeTipLeadsToARechargeThatClosesBackToTheGame() throws Exception {
		open(TIP);
		assertEquals(GameController.STATE_RECHARGE_TIP, GameController.getState());
		assertEquals(GameMainScreen.TIP, DialogHelper.getMessage());
		// OK: the recharge opens; with no charge channel for this client it says so and closes back
		ok();
		frames(2);
		assertEquals(GameController.STATE_RECHARGE_TIP, GameController.getState());
		assertEquals(MultiLangText.getText(1761, "", null), DialogHelper.getMessage());
		ok();
		frames(2);
		assertEquals(GameController.STATE_GAME, GameController.getState());
	}

	@Test
	public void theMailLimitComesFromItsReplyAndStaysWithinItsBounds() throws Exception {
		open(MAIL_SET);
		assertEquals(GameController.STATE_MAIL_SET, GameController.getState());
		// The setting reply comes over the game connection, so its body is built here and loaded
		// directly.
		MailSet.load(mailSetReply(5));
		frames(2);
		assertEquals("5", field(MailSet.class, "inputValue"));
		// the reply takes the wait down, which would else stay up over the next panel
		assertFalse(GuiDraw.dialogShowing);
		// more than the limit is taken as the limit
		short[] box = (short[]) field(MailSet.class, "layoutRect");
		tap(box[0] + box[2] / 2, box[1] + box[3] / 2);
		type("999");
		// inputValue is kept as a string, and 999 is stored as "50".
		assertEquals("50", field(MailSet.class, "inputValue"));
		// the first button saves it: the wait is up until the setting's reply comes
		short[] save = ButtonGroup.getPositions("mailSetCmdList")[0];
		// 10 pixels in from the first button's top-left corner.
		tap(save[0] + 10, save[1] + 10);
		assertTrue(GuiDraw.dialogShowing);
		// The second reply reports count 50, the value just saved, so the shown value stays "50".
		MailSet.load(mailSetReply(50));
		frames(2);
		assertEquals("Saved", DialogHelper.getMessage());
		assertEquals("50", field(MailSet.class, "inputValue"));
		// the back key closes the panel
		Start.key(view, screen, KeyEvent.KEYCODE_BACK);
		assertEquals(GameController.STATE_GAME, GameController.getState());
	}

	@Test
	public void aSystemMailFromItsReplyIsReadAndDeleted() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// The body holds mail id 77, a title, the content and a time, in the order LoginFlow.e
		// reads them. It is loaded before the panel opens, so the panel has a mail to show.
		d.writeLong(77);
		d.writeUTF("Welcome");
		d.writeUTF("Your city is ready.");
		d.writeLong(1700000000000L);
		LoginFlow.e(reply("systemMail", b));
		open(SYSTEM_MAIL);
		// The mail panel runs in the recharge tip's state, not in a state of its own.
		assertEquals(GameController.STATE_RECHARGE_TIP, GameController.getState());
		assertEquals("Your city is ready.", SystemMailPanel.mailContent);
		short[] del = ButtonGroup.getPositions(SystemMailPanel.tabSystemMail)[0];
		tap(del[0] + 10, del[1] + 10);
		assertEquals(GameController.STATE_GAME, GameController.getState());
		// The delete clears the stored mail, so its title is null afterwards.
		assertNull(LoginFlow.mailTitle);
	}

	@Test
	public void aPhoneIsBoundThenUnbound() throws Exception {
		open(PHONE);
		assertEquals(GameController.STATE_BIND_PHONE, GameController.getState());
		// Each rect tap opens an input dialog, which type() fills and confirms.
		tapField("bindPhoneRect");
		type("13800000000");
		tapField("bindSendRect");
		// These frames carry the send request; the "Code sent" message it brings is dismissed by
		// ok().
		frames(30);
		ok();
		tapField("bindCodeRect");
		type("1234");
		tapField("bindSubmitRect");
		frames(30);
		// bound; the game server's answer to the follow-up packet closes the flow
		assertEquals("13800000000", AccountSettings.getServerName());
		// The follow-up answer is handed over here as the game connection would deliver it, and
		// with it the flow closes.
		AccountSecurityScreen.UnbindPhoneScreen_setUnbindReply(unbindReply());
		frames(2);
		assertEquals(GameController.STATE_GAME, GameController.getState());
		// a bound phone opens the unbind flow
		open(PHONE);
		assertEquals(GameController.STATE_UNBIND_PHONE, GameController.getState());
		tapField("unbindPhoneRect");
		type("13800000000");
		tapField("unbindSendRect");
		frames(30);
		ok();
		tapField("unbindCodeRect");
		type("1234");
		tapField("unbindSubmitRect");
		frames(30);
		assertNull(AccountSettings.getServerName());
		AccountSecurityScreen.UnbindPhoneScreen_setUnbindReply(unbindReply());
		frames(2);
		assertEquals(GameController.STATE_GAME, GameController.getState());
	}

	@Test
	public void theBindFlowRefusesAnEmptyPhoneOrCodeAndCloses() throws Exception {
		open(PHONE);
		// no phone: the code is not sent
		tapField("bindSendRect");
		assertTrue(DialogHelper.dialogShowing);
		// bindState still 0 shows the flow did not advance; only the message dialog came up.
		assertEquals(0, field(AccountSecurityScreen.class, "bindState"));
		ok();
		tapField("bindPhoneRect");
		type("13800000000");
		// no code: nothing is submitted
		tapField("bindSubmitRect");
		assertTrue(DialogHelper.dialogShowing);
		assertEquals(0, field(AccountSecurityScreen.class, "bindState"));
		ok();
		tapField("bindCloseRect");
		assertEquals(GameController.STATE_GAME, GameController.getState());
		assertNull(AccountSettings.getServerName());
	}

	@Test
	public void thePasswordIsChanged() throws Exception {
		open(PASSWORD);
		assertEquals(GameController.STATE_CHANGE_PASSWORD, GameController.getState());
		tapField("changeAccountRect");
		type("player1");
		tapField("changePhoneRect");
		type("13800000000");
		tapField("changeSendRect");
		frames(30);
		ok();
		tapField("changeCodeRect");
		type("1234");
		tapField("changeSubmitRect");
		frames(30);
		assertEquals(GameController.STATE_GAME, GameController.getState());
	}

	@Test
	public void theScreenOffsetsMoveAndAreSaved() throws Exception {
		open(SCREEN_FIT);
		assertEquals(GameController.STATE_ADJUST_LAYOUT, GameController.getState());
		int x = InputState.getOffsetX();
		// Each tap on rightTopRect adds 5 to the x offset.
		tap((int[]) field(AdjustLayoutPanel.class, "rightTopRect"));
		assertEquals(x + 5, InputState.getOffsetX());
		// read back from the device
		InputState.setOffsets(0, 0);
		InputState.load();
		assertEquals(0, InputState.getOffsetX());
		tap((int[]) field(AdjustLayoutPanel.class, "rightTopRect"));
		InputState.load();
		assertEquals(5, InputState.getOffsetX());
		// a tap outside the panel closes it
		tap(5, 5);
		assertEquals(GameController.STATE_GAME, GameController.getState());
	}

	@Test
	public void theAnimationDemoLeavesOnATap() throws Exception {
		open(ANIMATION);
		assertEquals(GameController.STATE_ANIMATION_DEMO, GameController.getState());
		tap(10, 10);
		assertEquals(4, GameController.getState());
	}
}
