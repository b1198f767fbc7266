/*
 * Keeps one modal dialog as static state that every screen shares. showMessage, showChoice,
 * showMenu and showWaiting all go through open, which resets the flags and sizes and centres the
 * box; they then fill the ButtonGroup dialogKey with buttons. Each frame the owning screen calls
 * pollDialog to read keys and touches and drawDialog to paint. pollDialog takes no input until
 * drawDialog has run once after opening, so a press made on the frame the dialog opens cannot also
 * answer it. The answer stays in answer until the next open resets it to -1, and close is the one
 * place that sets a final answer.
 */
package valneRen.game;

import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.data.MultiLangText;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;

/**
 * The game's one modal dialog: a message with one or two buttons, a choice of the caller's
 * commands, or a loading dialog that waits for the server. The screen that opens it runs it each
 * frame with pollDialog, which answers -1 while it is open and then the index of the button
 * chosen, and draws it with drawDialog. Its buttons are the ButtonGroup dialogKey.
 */
public class DialogHelper extends UiTheme {

	/** The frame and button styles of the dialog. */
	static final int STYLE_DIALOG = 13;
	static final int STYLE_BUTTON = 8;
	/** Key of the fire key. */
	static final int KEY_FIRE = 65536;
	/** Images of the OK and cancel buttons. */
	static final short IMAGE_OK = 2570;
	static final short IMAGE_CANCEL = 2547;

	/** True while a dialog is up over the screen; a screen hands it the input while it is. */
	public static boolean dialogShowing;
	/**
	 * Set when the dialog is run (pollDialog) and drawn (drawDialog), each frame anew: the
	 * controller runs and draws a message that the screen leaves alone.
	 */
	public static boolean polled;
	/**
	 * Both flags are only ever set to true in this class, so they stay true until other code
	 * clears them.
	 */
	public static boolean drawn;
	/** When the open loading dialog started, in device ms. */
	public static long waitTime;
	/** The ButtonGroup of the dialog's buttons. */
	public static String dialogKey = "dialog";
	/** Command keys of the OK and cancel buttons, and of a choice's close command. */
	public static String labelOk = "dialog_ok";
	public static String labelCancel = "dialog_cancel";
	public static String closeKey = "dialog_close";

	/**
	 * open and setMessage store an empty string in place of null, so this is null only before the
	 * first dialog opens.
	 */
	private static String message;
	/**
	 * The back key answers its last index. showWaiting sets this to an empty array, but a loading
	 * dialog returns from pollDialog before that path is reached.
	 */
	private static String[] commands = {};
	/** The answer: -1 while the dialog is open, then the index of the button chosen. */
	private static int answer;
	/**
	 * close clears this, so once a loading dialog is answered, isLoading reads false.
	 */
	private static boolean loading;
	/** True from the dialog's opening until it is first drawn: until then, shown, it takes no input. */
	private static boolean fresh;
	/**
	 * Every open resets this and showButtons to true, so callers must use setCancelable and
	 * setShowButtons after opening, not before.
	 */
	private static boolean cancelable;
	private static boolean showButtons;
	/** ms a loading dialog waits before it turns into the timeout message; 0 waits for good. */
	private static int timeout;
	/** The open dialog's box; its buttons sit in a row at its bottom. */
	public static int dialogX;
	public static int dialogY;
	public static int dialogWidth;
	public static int dialogHeight;
	/** True when the buttons stand in a column (a menu) instead of a row. */
	private static boolean column;

	/**
	 * Opens a message. Type 0 asks: an OK button (answer 0) and a cancel button (answer 1); type 1
	 * tells: an OK button only.
	 */
	public static void showMessage(String text, int type) {
		// With type 0, OK is index 0 and cancel is index 1, so a back-key cancel (which answers
		// the last index) equals pressing cancel; any other type gets the single OK.
		if (type == 0) {
			showChoice(text, new String[] { labelOk, labelCancel }, new short[] { IMAGE_OK, IMAGE_CANCEL }, null, 0);
		} else {
			showChoice(text, new String[] { labelOk }, new short[] { IMAGE_OK }, null, 0);
		}
	}

	/** Opens a message with an OK button, as type 1. */
	public static void showMessage(String text) {
		showMessage(text, 1);
	}

	/**
	 * Opens a choice: a button for each of commands (its key), with the image icons[i] (-1 none)
	 * and the word labels[i] (null or "" none); the button at focus has the focus. The answer is the
	 * index of the command chosen. The player may cancel, which chooses the last command.
	 */
	public static void showChoice(String text, String[] commands, short[] icons, String[] labels, int focus) {
		// open must run first: it resets the answer and sizes the box, and the button width below
		// needs the dialogWidth it sets.
		open(text, false);
		DialogHelper.commands = commands;
		int n = commands.length;
		// Each button gets its share of the box less 20 px gaps, capped at 200 but never under the
		// style's width. Example: dialogWidth 300 with two buttons gives (300-20)/2-20 = 120.
		int w = Math.max(GuiDraw.getButtonWidth(STYLE_BUTTON), Math.min(200, (dialogWidth - 20) / n - 20));
		ButtonGroup.create(dialogKey, true);
		ButtonGroup.clear(dialogKey);
		// Centres the row by taking the buttons' total width n*w plus the n-1 gaps of 20 px from
		// the box width and halving the rest. Example: 300 wide with two buttons of 120 gives
		// (300-240-20)/2 = 20, so x = dialogX + 20.
		int x = dialogX + (dialogWidth - n * w - (n - 1) * 20) / 2;
		for (int i = 0; i < n; i++) {
			// A null icons array gives -1 (no image) for both image arguments; when icons or
			// labels are given they must be at least as long as commands.
			ButtonBuilder.createButton(commands[i], STYLE_BUTTON, icons == null ? -1 : icons[i], icons == null ? -1 : icons[i],
					labels == null ? null : labels[i], w);
			// Each button sits w+20 px right of the one before, with its top a button height plus
			// 12 px above the box's bottom edge.
			ButtonGroup.addButton(dialogKey, commands[i], x + i * (w + 20), dialogY + dialogHeight - buttonHeight - 12);
		}
		ButtonGroup.setSelected(dialogKey, focus);
	}

	/**
	 * Opens a menu in the rect x, y, w, h: a column of the buttons named items, which the caller
	 * built with ButtonBuilder, the one at focus focused. getMenuResult reads the item chosen. The
	 * last two values are 0 in the one call and the menu has no use for them.
	 */
	public static void showMenu(short x, int y, int w, int h, String[] items, int focus, int reserved1, int reserved2) {
		// open first sizes a centred box for the empty text; the lines below replace it with the
		// caller's rect, and column makes drawDialog paint only the buttons.
		open(null, false);
		commands = items;
		column = true;
		dialogX = x;
		dialogY = y;
		dialogWidth = w;
		dialogHeight = h;
		ButtonGroup.create(dialogKey, true);
		ButtonGroup.clear(dialogKey);
		// Each item gets an equal slice of h and is centred in it both ways; Math.max stops an
		// empty list from dividing by zero.
		int step = h / Math.max(1, items.length);
		for (int i = 0; i < items.length; i++) {
			ButtonGroup.addButton(dialogKey, items[i], x + (w - ButtonBuilder.getWidth(items[i])) / 2, y + i * step + (step - ButtonBuilder.getHeight(items[i])) / 2);
		}
		ButtonGroup.setSelected(dialogKey, focus);
	}

	/** The menu's answer: the item chosen less 100 (so -100 for the first), 0 while none is. */
	public static int getMenuResult() {
		// Any index below 100 gives a negative result, so a chosen item is never confused with the
		// 0 that means no choice yet.
		return pollDialog() >= 0 ? answer - 100 : 0;
	}

	/**
	 * Opens a loading dialog with text (null for none): it has no buttons, and it closes when the
	 * caller calls setWaiting(false), when the player cancels it (see setCancelable), or, after the
	 * timeout set by setTimeout, it turns into the network timeout message.
	 */
	public static void showWaiting(String text) {
		// With isLoading, open leaves room for one line (the dots) below the text instead of a
		// button row.
		open(text, true);
		// waitTime is the start point for both the timeout test in pollDialog and the dots that
		// drawDialog adds.
		waitTime = Screen.currentTime();
		// With no buttons, the only tap target is the close mark that pollDialog tests at the
		// box's top right.
		commands = new String[0];
		ButtonGroup.create(dialogKey, true);
		ButtonGroup.clear(dialogKey);
	}

	private static void open(String text, boolean isLoading) {
		message = text == null ? "" : text;
		loading = isLoading;
		// -1 marks the dialog as open; pollDialog and drawDialog both test answer >= 0 to know it
		// is done.
		answer = -1;
		// fresh blocks input until drawDialog has shown the dialog once.
		fresh = true;
		dialogShowing = true;
		// Every open restores these defaults, so settings from the previous dialog never carry
		// over.
		cancelable = true;
		showButtons = true;
		column = false;
		timeout = 0;
		// The box is half the screen width but at least 300, and it always keeps 20 px of margin
		// in total. Example: a 480-wide screen gives min(440, max(300, 240)) = 300.
		int w = Math.min(screenWidth - 40, Math.max(300, screenWidth / 2));
		// Height is the text wrapped at w-30 (15 px padding each side, as drawDialog draws it),
		// plus 40 px of margin, plus either one line for the dots or a button row and 15 px.
		int h = GuiDraw.getTextHeight(message, w - 30) + 40 + (isLoading ? lineHeight : buttonHeight + 15);
		dialogX = (screenWidth - w) / 2;
		dialogY = (screenHeight - h) / 2;
		dialogWidth = w;
		dialogHeight = h;
	}

	/**
	 * Puts the dialog up over the screen (true) or takes it down (false). Taken down, a loading
	 * dialog closes and answers 0; a dialog with buttons stays open for the screen that runs it.
	 */
	public static void setWaiting(boolean showing) {
		// Setting true does not reopen an answered dialog, because pollDialog returns the kept
		// answer first.
		dialogShowing = showing;
		// Only an unanswered loading dialog is closed here; a message simply stops showing while
		// its answer stays -1.
		if (!showing && loading && answer < 0) {
			close(0);
		}
	}

	/**
	 * Sets whether the open dialog is still unseen (true) or has shown (false), as a screen does
	 * when it draws the dialog itself: an unseen dialog takes no input.
	 */
	public static void setPopupFlag(boolean unseen) {
		// A screen that paints the dialog with its own code must call this with false; otherwise
		// pollDialog keeps returning -1 while the dialog shows.
		fresh = unseen;
	}

	/** Whether the player may cancel the dialog with the back key. */
	public static void setCancelable(boolean flag) {
		cancelable = flag;
	}

	/** Whether the dialog's buttons show (a loading dialog's is its close button). */
	public static void setShowButtons(boolean flag) {
		showButtons = flag;
	}

	/** The loading dialog's timeout in ms, from when it opened; 0 waits for good. */
	public static void setTimeout(int ms) {
		timeout = ms;
	}

	/** Whether the open dialog is a loading dialog, which waits for the server. */
	public static boolean isLoading() {
		return loading;
	}

	/** Whether a message (a dialog that is not a wait) is up, which takes the input until answered. */
	public static boolean isMessageShowing() {
		return dialogShowing && !loading;
	}

	public static String getMessage() {
		return message;
	}

	/**
	 * The image an icon code (an item's or an equipment's) is drawn with; variant 0, the plain
	 * icon, is the only one asked for. No table maps the codes, so each is its own image id.
	 */
	public static short getIconImage(int icon, int variant) {
		// The cast keeps only the low 16 bits, and variant is not used.
		return (short) icon;
	}

	/** Replaces the open dialog's text, as a loading dialog's progress. */
	public static void setMessage(String text) {
		message = text == null ? "" : text;
	}

	/** Closes the dialog at once, unanswered: its answer is 0. */
	public static void clearDialog() {
		// A dialog that already has an answer keeps it; only an open one is answered 0.
		if (answer < 0) {
			close(0);
		}
		// This is still needed when close is skipped, because an already-answered dialog can still
		// be marked as showing.
		dialogShowing = false;
	}

	/**
	 * Besides setting the answer, clearing loading here stops isMessageShowing and pollDialog's
	 * loading path from applying.
	 */
	private static void close(int value) {
		answer = value;
		loading = false;
		dialogShowing = false;
	}

	/**
	 * Runs the dialog for one frame and returns its answer: -1 while it is open, then the index of
	 * the button chosen, which it keeps answering until the next dialog opens (0 when none was
	 * opened). The buttons take the arrow keys, fire and touches; the back key cancels a dialog
	 * that may be cancelled, which chooses the last button, or closes a loading dialog. A loading
	 * dialog past its timeout turns into the network timeout message.
	 */
	public static int pollDialog() {
		polled = true;
		// Returns at once when the dialog is answered, or while it is fresh and showing, so input
		// from the frame that opened it is not taken as a choice.
		if (answer >= 0 || fresh && dialogShowing) {
			return answer;
		}
		// The back key is read once and used by both paths; a dialog that cannot be cancelled
		// ignores it.
		boolean back = cancelable && RegistryStore.isKeyPressed(KEY_BACK);
		if (loading) {
			// Time is measured from waitTime, and a timeout of 0 never fires. showMessage calls
			// open, so the loading dialog becomes a fresh OK message and answer stays -1.
			if (timeout > 0 && Screen.currentTime() - waitTime >= timeout) {
				showMessage(MultiLangText.getText(1129, "di_联网超时", null), 1);
			} else if (back || showButtons && cancelable && GuiDraw.isReleasedIn(dialogX + dialogWidth - 30, dialogY, 30, 30)) {
				close(0);
			}
			return answer;
		}
		if (back) {
			// Cancel picks the last command, which for a type 0 message is cancel, index 1.
			close(commands.length - 1);
		} else if (ButtonGroup.pollEvent(dialogKey, showButtons ? 3 : 1).endsWith("2")) {
			close(ButtonGroup.getSelected(dialogKey));
		} else if (!showButtons && (RegistryStore.isKeyPressed(KEY_FIRE) || GuiDraw.isReleasedIn(0, 0, screenWidth, screenHeight))) {
			close(ButtonGroup.getSelected(dialogKey));
		}
		return answer;
	}

	/** Draws the open dialog over a shade of the screen; nothing once it is answered. */
	public static void drawDialog() {
		// A dialog vanishes on the same frame it is answered, because nothing is drawn once answer
		// is set.
		if (answer >= 0) {
			return;
		}
		// Clearing fresh here is what lets the next pollDialog take input.
		fresh = false;
		drawn = true;
		TextRenderer.fillAlphaRect(colors[2], 40, 0, 0, screenWidth, screenHeight);
		if (column) {
			// A menu draws only its buttons, with no frame and no text.
			ButtonGroup.draw(dialogKey, true, true);
			return;
		}
		GuiDraw.drawFrame(STYLE_DIALOG, dialogX, dialogY, dialogWidth, dialogHeight);
		TextRenderer.setColor(fontColors[0]);
		String text = message;
		if (loading) {
			// the dots count the seconds of waiting, up to three
			text += "...".substring(0, (int) ((Screen.currentTime() - waitTime) / 1000 % 4));
			// The X is drawn only when both flags allow closing, the same test pollDialog uses for
			// the tap.
			if (showButtons && cancelable) {
				GuiDraw.drawText("X", dialogX + dialogWidth - 15, dialogY + 5, 1, fontColors[0]);
			}
		}
		// Text starts 15 px in and 20 px down, the same padding open used to size the box.
		TextRenderer.drawWrapped(text, dialogX + 15, dialogY + 20, dialogX + 15, dialogY + 20, dialogWidth - 30, dialogHeight - 20, 1);
		if (showButtons) {
			ButtonGroup.draw(dialogKey, true, true);
		}
	}
}
