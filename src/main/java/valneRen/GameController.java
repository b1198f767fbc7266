/*
 * Runs the game as a state machine over the state numbers. update feeds input to the current
 * state's screen and moves back to previousState when a panel reports it has closed; postUpdate
 * drains the server's packets; render draws the same state's screen. v, u, setServerTime and
 * serverError are the entry points for the enter-game data and the account errors. The
 * DialogHelper flags polled and drawn are shared with the dialog code, and they decide once per
 * frame whether the open dialog is run and drawn here or by the page. The alert stands on its own:
 * showAlert lays it out, and a screen calls runAlert and drawAlert each frame.
 */
package valneRen;

import engineBase.config.GameConfig;
import engineBase.graphics.Graphics;
import engineBase.io.Packet;
import scriptAPI.device.RegistryStore;
import valneRen.dispatch.NetPacketSender;
import valneRen.dispatch.PacketDispatcher;
import valneRen.data.MultiLangText;
import valneRen.game.AccountSecurityScreen;
import valneRen.game.AdjustLayoutPanel;
import valneRen.game.AnimationDemoScreen;
import valneRen.game.BgmController;
import valneRen.game.CorpsSmallShop;
import valneRen.game.DialogHelper;
import valneRen.game.EquipSoulRefine;
import valneRen.game.EscortPanel;
import valneRen.game.GameMainScreen;
import valneRen.game.GeneralExtendPanel;
import valneRen.game.GuiDraw;
import valneRen.game.InputState;
import valneRen.game.LoginScreen;
import valneRen.game.MailSet;
import valneRen.game.Recharge;
import valneRen.game.StartScreen;
import valneRen.game.SystemMailPanel;
import valneRen.game.TreasureHuntPage;
import valneRen.gameHD.ActiveDegreePage;
import valneRen.gameHD.HdSession;

/**
 * The game's controller: GameCore hands it every frame. It holds the game's state, a number that
 * stands for one screen or panel, and the state before it; each frame it runs the current state's
 * update and draw. While the game is paused the state is not updated. It also keeps the game's
 * clock, which the server sets, and an alert: a second message box that a screen keeps up beside
 * the one dialog (DialogHelper).
 */
public class GameController {

	/** The first state: the game starts in it. */
	public static final int STATE_START = 0;
	/** The login screen as the start menu opens it. */
	public static final int STATE_MENU_LOGIN = 3;
	/** The login screen. */
	public static final int STATE_LOGIN = 71;
	/** The game's main screen, which the game enters once the server's enter-game data has come. */
	public static final int STATE_GAME = 6;
	/**
	 * The system mail panel: a system mail, or the recharge tip over the game; it goes back to the
	 * state it was opened from.
	 */
	public static final int STATE_RECHARGE_TIP = 56;
	/** The in-game panels the main screen opens; each goes back to the state that opened it. */
	public static final int STATE_RECHARGE = 57;
	public static final int STATE_MAIL_SET = 58;
	public static final int STATE_BIND_PHONE = 59;
	public static final int STATE_UNBIND_PHONE = 60;
	public static final int STATE_CHANGE_PASSWORD = 61;
	public static final int STATE_ADJUST_LAYOUT = 62;
	public static final int STATE_ANIMATION_DEMO = 63;
	public static final int STATE_ESCORT = 64;
	public static final int STATE_SOUL_REFINE = 65;
	public static final int STATE_CORPS_SHOP = 66;
	public static final int STATE_GENERAL_EXTEND = 67;
	/** The treasure hunt: its list, and the detail and dispatch views it moves to over the list. */
	public static final int STATE_TREASURE = 68;
	/** The activity page, which opens over the state before it once its data has come. */
	public static final int STATE_ACTIVITY = 82;

	/** The input-stream key the dispatcher reads each packet's body under. */
	static final String PACKET_KEY = "gamePacket";

	/**
	 * While it is true update returns at once, but render still draws the current state.
	 */
	public static boolean paused;
	private static int state;
	/**
	 * Only setState and setPreviousState change it. returnToPrevious swaps the two: from state 57
	 * with previous 6 it moves to state 6 with previous 57.
	 */
	private static int previousState;
	/** Server time less device time, in ms; 0 until the server sends its time. */
	private static long timeOffset;
	/** True once the main state has run since the login: the map music has been started. */
	private static boolean inGame;
	/** True when a release stood at the start of the last frame. */
	private static boolean releaseSeen;

	/** The key of the area the player is in, which the charge requests name; "" until it is set. */
	public static String areaKey = "";
	/** The name of the resource pack the charge list's icons come in; "" for none. */
	public static String resPack = "";
	/** True when the client shows its English texts; the shipped client is not English. */
	public static boolean english;

	/** Key masks of the fire and back keys, the styles of the alert's box and button, its OK image. */
	static final int KEY_FIRE = 65536;
	static final int KEY_BACK = 262144;
	static final int STYLE_ALERT = 13;
	static final int STYLE_ALERT_BUTTON = 8;
	static final int IMAGE_OK = 2570;
	/**
	 * Never null: showAlert turns a null text into "".
	 */
	private static String alertText = "";
	private static boolean alertCancelable;
	/** The alert's answer: -1 while it is open, 0 for OK, 1 when the back key closed it. */
	private static int alertAnswer;
	/** The alert's box (x, y, w, h), then its button's x, y and width. */
	private static int[] alertBox = new int[7];

	/**
	 * StartScreen is started here, so init must run before the first update.
	 */
	public static void init() {
		state = STATE_START;
		previousState = STATE_START;
		paused = false;
		inGame = false;
		StartScreen.start();
	}

	/**
	 * Runs the current state's screen or panel for one frame. Each screen joins this table with
	 * its per-frame method as it comes into the build; a state whose screen is not in the build
	 * runs nothing. The music's fades and track changes run every frame; the map music starts
	 * when the game's main state first runs after the login.
	 */
	public static void update() {
		// Returning first also leaves any pending release and the dialog flags as they were until
		// the game resumes.
		if (paused) {
			return;
		}
		// a release lives for one frame: the screen reads the pointer and then polls its buttons
		if (releaseSeen) {
			// A release present at the start of one frame is cleared at the start of the next, so
			// the screens see it for one update.
			RegistryStore.clearRelease();
		}
		releaseSeen = RegistryStore.getReleaseX() != -1;
		// a message (not a wait) that was open a whole frame without its page running it
		boolean leftAlone = DialogHelper.isMessageShowing() && !DialogHelper.polled;
		// Reset each frame to true when no dialog shows and false while one does; unless something
		// sets it true during this frame, an open message counts as left alone on the next one.
		DialogHelper.polled = !GuiDraw.dialogShowing;

		// Runs before the state's screen on every frame that is not paused, so the fades go on in
		// every state.
		BgmController.updateState();
		// Runs once per entry into the main state after init or returnToLogin.
		if (state == STATE_GAME && !inGame) {
			inGame = true;
			BgmController.playMapMusic();
		}
		// the others join here as their screens come into the build
		if (state == STATE_START) {
			StartScreen.handleInput();
		} else if ((state == STATE_MENU_LOGIN || state == STATE_LOGIN) && leftAlone) {
			// on the login pages it takes the input from the page until it is answered
			GuiDraw.pollDialog();
			DialogHelper.polled = false;
		} else if (state == STATE_MENU_LOGIN || state == STATE_LOGIN) {
			LoginScreen.runLoginFlow();
		} else if (state == STATE_RECHARGE_TIP) {
			SystemMailPanel.update();
		} else if (state == STATE_ACTIVITY && ActiveDegreePage.update() == 0) {
			// the page closes back to the state that opened it
			returnToPrevious();
		} else if (state == STATE_GAME && !DialogHelper.isMessageShowing()) {
			// a message takes the input until it is answered
			GameMainScreen.update();
		} else if (state == STATE_RECHARGE && Recharge.run() == 0) {
			// The panel's method is called inside the condition, so it runs every frame in its
			// state (and never in another, since && stops first); only a 0 return leaves, and the
			// branches below follow the same rule.
			returnToPrevious();
		} else if (state == STATE_MAIL_SET && MailSet.update() == 0) {
			returnToPrevious();
		} else if (state == STATE_BIND_PHONE && AccountSecurityScreen.updateBindFlow() >= 0) {
			// closed (0) or the phone bound (1)
			returnToPrevious();
		} else if (state == STATE_UNBIND_PHONE && AccountSecurityScreen.updateUnbindFlow() >= 0) {
			// As with binding, any result from 0 up means the flow has ended; a negative result
			// keeps it open.
			returnToPrevious();
		} else if (state == STATE_CHANGE_PASSWORD && AccountSecurityScreen.updateChangeFlow() >= 0) {
			returnToPrevious();
		} else if (state == STATE_ADJUST_LAYOUT && AdjustLayoutPanel.handleInput() == 0) {
			// a tap outside the panel closes it; each release saves the offsets and stays
			returnToPrevious();
		} else if (state == STATE_ANIMATION_DEMO) {
			// a tap leaves for the state the demo names
			AnimationDemoScreen.handleTouch();
		} else if (state == STATE_ESCORT && EscortPanel.pollOpenState() == 0) {
			returnToPrevious();
		} else if (state == STATE_SOUL_REFINE && EquipSoulRefine.run() == 0) {
			returnToPrevious();
		} else if (state == STATE_CORPS_SHOP && CorpsSmallShop.tick() == 0) {
			returnToPrevious();
		} else if (state == STATE_GENERAL_EXTEND && GeneralExtendPanel.checkRequest() == 0) {
			returnToPrevious();
		} else if (state == STATE_TREASURE && TreasureHuntPage.tickOpen() == 0) {
			returnToPrevious();
		}
		// in the game, a message (not a wait) that its panel leaves open is answered here, after
		// the panel has had its turn to read it
		if (inGameState() && DialogHelper.isMessageShowing()) {
			// Runs after the state's branch, so the panel reads an open message first; on the
			// start and login states the leftAlone branch answers it instead.
			GuiDraw.pollDialog();
		}
	}

	/**
	 * The packet pump, after each frame's update on the game thread: every packet the game server
	 * connection has queued goes, in order, to the dispatcher, which hands it to its handler.
	 */
	public static void postUpdate() {
		Packet packet;
		// The connection is checked before every receive, so the loop also stops once there is
		// none; all queued packets are handled in this one call, in the order received.
		while (NetPacketSender.connection != null && (packet = NetPacketSender.connection.receivePacket()) != null) {
			// The same key is reused for every packet; packets are handled one at a time, so their
			// reads never overlap.
			PacketDispatcher.handlePacket(packet.getType(), packet.getData(), PACKET_KEY);
		}
	}

	/** True in the game's states, which the login screen and the start menu are not. */
	private static boolean inGameState() {
		// Any state other than these three counts as in the game, including the panels and
		// STATE_ACTIVITY.
		return state != STATE_START && state != STATE_MENU_LOGIN && state != STATE_LOGIN;
	}

	/** The enter-game data has come: the login phase ends and the role is logged in. */
	public static void v() {
		// inputMode goes back to 0 here; returnToLogin sets it to 1.
		InputState.inputMode = 0;
		HdSession.loggedIn = true;
	}

	/**
	 * The enter-game data has come: the login screen gives way to the game's main state, and the
	 * wait for the role's data that the server pick opened comes down.
	 */
	public static void u() {
		// Only the login screen moves on; in any other state, such as the start menu's login at 3,
		// nothing changes. setState records 71 as the previous state.
		if (state == STATE_LOGIN) {
			setState(STATE_GAME);
			GuiDraw.setWaiting(false);
		}
	}

	/** Clears the screen, then draws the current state's screen or panel over it; in the game, the open dialog over that. */
	public static void render(Graphics g) {
		// The clip is reset to the full canvas each frame, so a clip a screen left narrowed does
		// not cut the next frame.
		g.setClip(0, 0, GameConfig.canvasWidth, GameConfig.canvasHeight);
		g.setColor(0);
		g.fillRect(0, 0, GameConfig.canvasWidth, GameConfig.canvasHeight);
		// Reset before the screens draw; if it is set during this frame's drawing, the dialog is
		// not drawn again at the end.
		DialogHelper.drawn = false;
		if (state == STATE_START) {
			StartScreen.update();
		} else if (state == STATE_MENU_LOGIN || state == STATE_LOGIN) {
			LoginScreen.updateFrame();
		} else if (state == STATE_RECHARGE_TIP) {
			SystemMailPanel.tick();
		} else if (state == STATE_ACTIVITY) {
			ActiveDegreePage.paint();
		} else if (state == STATE_GAME) {
			GameMainScreen.draw();
		} else if (state == STATE_RECHARGE) {
			Recharge.draw();
		} else if (state == STATE_MAIL_SET) {
			MailSet.process();
		} else if (state == STATE_BIND_PHONE) {
			// These panels sit over the main screen, so it is drawn beneath them first on every
			// frame.
			GameMainScreen.draw();
			AccountSecurityScreen.drawBindFlow();
		} else if (state == STATE_UNBIND_PHONE) {
			GameMainScreen.draw();
			AccountSecurityScreen.drawUnbindFlow();
		} else if (state == STATE_CHANGE_PASSWORD) {
			GameMainScreen.draw();
			AccountSecurityScreen.drawChangeFlow();
		} else if (state == STATE_ADJUST_LAYOUT) {
			GameMainScreen.draw();
			AdjustLayoutPanel.drawPanel();
		} else if (state == STATE_ANIMATION_DEMO) {
			// the demo's black caption is drawn on a white screen
			g.setColor(0xffffff);
			g.fillRect(0, 0, GameConfig.canvasWidth, GameConfig.canvasHeight);
			AnimationDemoScreen.drawDemo();
		} else if (state == STATE_ESCORT) {
			EscortPanel.update();
		} else if (state == STATE_SOUL_REFINE) {
			EquipSoulRefine.paint();
		} else if (state == STATE_CORPS_SHOP) {
			CorpsSmallShop.render();
		} else if (state == STATE_GENERAL_EXTEND) {
			GeneralExtendPanel.dispatch();
		} else if (state == STATE_TREASURE) {
			TreasureHuntPage.update();
		}
		// the dialog a panel opened shows over it until it is answered, once: in the game always,
		// on the login pages a message that theirs did not draw
		if (GuiDraw.dialogShowing && !DialogHelper.drawn && (inGameState() || !DialogHelper.isLoading())) {
			GuiDraw.drawDialog();
		}
	}

	public static void pause() {
		paused = true;
	}

	public static void resume() {
		paused = false;
	}

	public static int getState() {
		return state;
	}

	/** Switches to newState; the state left becomes the previous state. */
	public static void setState(int newState) {
		// Setting the current state again makes it its own previous state: setState(6) in state 6
		// leaves the previous state at 6.
		previousState = state;
		state = newState;
	}

	public static int getPreviousState() {
		return previousState;
	}

	/**
	 * Sets the state that returnToPrevious goes back to, as a screen does after opening another
	 * one that should return elsewhere.
	 */
	public static void setPreviousState(int s) {
		previousState = s;
	}

	/** Goes back to the previous state, as a panel does when it closes. */
	public static void returnToPrevious() {
		setState(previousState);
	}

	/** Goes back from a login-screen page opened in the game to the game's state before it. */
	public static void returnToGame() {
		// Works the same as returnToPrevious; a caller that set the previous state with
		// setPreviousState goes there instead.
		setState(previousState);
	}

	/** Back to the login screen, as the server's account errors and the role page's exit do. */
	public static void returnToLogin() {
		InputState.inputMode = 1;
		// Cleared so that the main state starts the map music again after the next login.
		inGame = false;
		setState(STATE_LOGIN);
	}

	/**
	 * The server's account error outside the login phase (codes -1, -3 and -4): back to the login
	 * screen with the message for the code.
	 */
	public static void serverError(short code) {
		// The state switches first, so the message opens over the login screen.
		returnToLogin();
		showServiceStatus(code);
	}

	/**
	 * Shows the message for a server status code: -2 the server full, -1, -3 and -4 the account
	 * error. It takes the place of the open dialog (the login's wait), so the screen goes on once
	 * it is answered.
	 */
	public static void showServiceStatus(int code) {
		// Any code other than -2 gets the account message, codes outside -1, -3 and -4 included.
		DialogHelper.showMessage(code == -2 ? MultiLangText.getText(1639, "di_提示人满为患", null)
				: MultiLangText.getText(2022, "di_提示账号异常", null));
	}

	/** Whether the client shows its English texts. */
	public static boolean isEnglish() {
		return english;
	}

	/**
	 * Opens the alert: text in a box in the middle of the screen with an OK button under it. When
	 * cancelable is set the back key closes it too.
	 */
	public static void showAlert(String text, boolean cancelable) {
		alertText = text == null ? "" : text;
		alertCancelable = cancelable;
		alertAnswer = -1;
		// Example: a screenWidth of 800 gives min(760, max(300, 400)) = 400; 320 gives min(280,
		// 300) = 280, which keeps 20 pixels free on each side of a narrow screen.
		int w = Math.min(GuiDraw.screenWidth - 40, Math.max(300, GuiDraw.screenWidth / 2));
		// The text is measured at w - 30, the width drawAlert later wraps it in, so the box fits
		// the drawn lines.
		int h = GuiDraw.getTextHeight(alertText, w - 30) + 55 + GuiDraw.buttonHeight;
		int x = (GuiDraw.screenWidth - w) / 2;
		int y = (GuiDraw.screenHeight - h) / 2;
		int bw = GuiDraw.getButtonWidth(STYLE_ALERT_BUTTON);
		// The button is centred across the box with its top 12 pixels plus its own height above
		// the box's bottom edge; runAlert hit-tests and drawAlert draws at these same values.
		alertBox = new int[] { x, y, w, h, x + (w - bw) / 2, y + h - GuiDraw.buttonHeight - 12, bw };
	}

	/**
	 * Runs the alert for one frame: -1 while it is open, then 0 once OK is chosen (fire, or a
	 * release over the button) or 1 once the back key closed it; the answer stays until the next
	 * alert opens (0 when none was opened).
	 */
	public static int runAlert() {
		if (alertAnswer < 0) {
			// Fire is checked before back, so a frame with both counts as OK.
			if (RegistryStore.isKeyPressed(KEY_FIRE) || GuiDraw.isReleasedIn(alertBox[4], alertBox[5], alertBox[6], GuiDraw.buttonHeight)) {
				alertAnswer = 0;
			} else if (alertCancelable && RegistryStore.isKeyPressed(KEY_BACK)) {
				alertAnswer = 1;
			}
		}
		return alertAnswer;
	}

	/** Draws the open alert: its box, its text and its OK button; nothing once it is answered. */
	public static void drawAlert() {
		if (alertAnswer >= 0) {
			return;
		}
		int x = alertBox[0];
		int y = alertBox[1];
		GuiDraw.drawFrame(STYLE_ALERT, x, y, alertBox[2], alertBox[3]);
		// The text starts 15 in and 20 down, at the same inner width showAlert measured it at.
		GuiDraw.drawTextBox(alertText, x + 15, y + 20, x + 15, y + 20, alertBox[2] - 30, alertBox[3] - 20, GuiDraw.fontColors[0], 1);
		GuiDraw.drawButton(alertBox[4], alertBox[5], STYLE_ALERT_BUTTON, alertBox[6], IMAGE_OK,
				GuiDraw.isPressedIn(alertBox[4], alertBox[5], alertBox[6], GuiDraw.buttonHeight));
	}

	/** The server's time in ms: the device clock moved by the offset the server's time gave. */
	public static long currentTime() {
		return System.currentTimeMillis() + timeOffset;
	}

	/** Sets the game clock to the server's time, which the enter-game data carries. */
	public static void setServerTime(long serverTime) {
		// Example: setServerTime(1000500) with the device clock at 1000000 gives an offset of 500,
		// so every later currentTime is the device clock plus 500.
		timeOffset = serverTime - System.currentTimeMillis();
	}

	/**
	 * Checks a resident ID card number, 18 characters (the last may be X) or the older 15 digits.
	 * Returns the check that fails: 0 the length, 1 a character that is not a digit, 2 the region
	 * code, 3 the birth date, 4 the check digit of an 18-character number; -1 when all pass.
	 */
	public static int validateIdCard(String id) {
		// && binds tighter than ||, so this rejects null, or a length that is neither 18 nor 15.
		if (id == null || id.length() != 18 && id.length() != 15) {
			return 0;
		}
		for (int i = 0; i < id.length(); i++) {
			char c = id.charAt(i);
			// Only the last of 18 characters may be X or x; position 17 does not exist in a
			// 15-digit number, so that one is all digits.
			if ((c < '0' || c > '9') && !(i == 17 && (c == 'X' || c == 'x'))) {
				return 1;
			}
		}
		// Every character before position 17 is a digit by now, so these parseInt calls cannot
		// fail.
		int region = Integer.parseInt(id.substring(0, 2));
		if (region < 11 || region > 91) {
			return 2;
		}
		// A 15-digit number has a two-digit year after 1900: "85" at positions 6 and 7 gives 1985,
		// and its month and day then start at 8 instead of 10.
		int year = id.length() == 18 ? Integer.parseInt(id.substring(6, 10)) : 1900 + Integer.parseInt(id.substring(6, 8));
		int at = id.length() == 18 ? 10 : 8;
		int month = Integer.parseInt(id.substring(at, at + 2));
		int day = Integer.parseInt(id.substring(at + 2, at + 4));
		// February has 29 days in leap years: 2000, divisible by 400, has 29; 1900, divisible by
		// 100 but not by 400, has 28.
		int[] days = { 31, year % 4 == 0 && (year % 100 != 0 || year % 400 == 0) ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		// The month is checked before days[month - 1] is read, so a month out of range never
		// indexes the table.
		if (year < 1900 || month < 1 || month > 12 || day < 1 || day > days[month - 1]) {
			return 3;
		}
		if (id.length() == 18) {
			int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// Each of the first 17 digits is multiplied by its weight. The last character,
				// upper-cased, must equal the character at sum % 11 in the string below, so a
				// remainder of 2 requires X.
				sum += (id.charAt(i) - '0') * weights[i];
			}
			if (Character.toUpperCase(id.charAt(17)) != "10X98765432".charAt(sum % 11)) {
				return 4;
			}
		}
		return -1;
	}
}
