/*
 * Keeps the general picker's state in two parallel arrays: generalIds from setPrizes, and chosen,
 * which update toggles and getSelection and draw read. setMode must run first, since it creates
 * the list under LIST and sizes it; setPrizes then fills it. dispatch writes the march under KEY,
 * sets marchPhase to 1 and shows a waiting dialog. l records the reply and its arrival time, and
 * tickDispatch, polled each frame, moves from waiting to showing the message to returning the
 * result. f handles the speed-up reply apart from this, handing it to PlayerState.
 */
package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.LocalStorage;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.data.ArmyData;
import valneRen.data.MultiLangText;
import valneRen.dispatch.NetPacketSender;
import valneRen.dispatch.Opcodes;
import valneRen.game.comUI.ComUiRect;

/**
 * The march setup that the escort and treasure panels hold in the right column of their popup
 * panel: the player's generals, a row each with a check box, of which the player picks those that
 * march; and the march, which goes to the game server as request 0x1500:
 * <pre>
 * long city id (the city it sets out from, -1 for none), byte march type, long target id,
 * byte n, n general ids (long)
 * </pre>
 * The march types are 4 attack, 16 guard and 17 rob an escort, 18 and 19 the two treasure marches.
 * The march panel, where the player would look a march over, is not in the client: a march goes
 * out at once, and the panel that sent it waits on the server's answer, 0x8500 (l), through
 * tickDispatch. That answer, and the answer 0x8524 (f) to a speed-up item's use (request 0x1524,
 * sent by PlayerState on the army targetArmyId), are laid out as the start-escort reply is:
 * <pre>
 * int result (0 done), UTF message, and when the result is 0 the player's armies (ArmyData.parse)
 * </pre>
 */
public class AutoRunner extends AutoRunnerBase {

	static final String LIST = "autorunner";
	static final String KEY = "march";
	/** Images of the check box and of the tick drawn in it. */
	static final int IMAGE_BOX = 1656;
	static final int IMAGE_TICK = 1657;

	/** Whether the generals are picked for the player; the panels leave the picking to the player. */
	public static boolean autoSelect;
	/** The city the march sets out from; -1 until the panel sets it. */
	public static long currentId = -1;
	/** The army that a speed-up item is used on. */
	public static long targetArmyId;
	private static short[] generalIds = {};
	private static boolean[] chosen = {};
	/** 1 while the march waits for its answer, 2 while the answer's message shows, else 0. */
	private static int marchPhase;
	/** When the march's answer came, in device ms; 0 until it comes. */
	private static long marchReplyTime;
	private static int marchResult;
	private static String marchMessage;

	/**
	 * Starts a march setup for a march of type (the march names its type again, see dispatch; the
	 * second value is -1 in every call): no city is set, and the general list takes the panel's
	 * right column, laid out as the panels lay out their left one.
	 */
	public static void setMode(int type, int unused) {
		// Resets the city so the origin from an earlier setup does not carry into this one.
		currentId = -1;
		short[] p = UiTheme.getPanelRect();
		// Example: a panel 400 wide gives w = 170, so the column starts at p[0] + 210 and is 160
		// wide once 10 comes off for its frame.
		int w = (p[2] - 60) / 2;
		// The height leaves out the title bar, a 40-wide button's height and 25 of margin; 10 more
		// comes off so the frame drawn 5 outside the box on each side fits.
		int h = p[3] - UiTheme.titleHeight - GuiDraw.getButtonHeight(40) - 25;
		ComUiRect.create(LIST);
		ComUiRect.setBounds(LIST, new short[] { (short) (p[0] + p[2] - 20 - w), (short) (p[1] + UiTheme.titleHeight + 5), (short) (w - 10), (short) (h - 10) });
	}

	/** Fills the list with the player's generals, none chosen; their states are not shown. */
	public static void setPrizes(short[] ids, int[] states) {
		// The caller's array is stored by reference, and chosen is sized to match so the two stay
		// index-aligned; earlier picks are lost.
		generalIds = ids;
		chosen = new boolean[ids.length];
		ComUiRect.clearItems(LIST);
		for (int i = 0; i < ids.length; i++) {
			// Every row is buttonHeight tall; the states argument is never read.
			ComUiRect.addItem(LIST, UiTheme.buttonHeight);
		}
	}

	/** Runs the list for one frame: a drag scrolls it, a tap on a row picks its general or lets it go. */
	public static void update() {
		int r = ComUiRect.handleInput(LIST, 2);
		// Values of -100 or less encode a tapped row as -100 minus its index, so -103 toggles row
		// 3; other values change nothing here.
		if (r <= -100) {
			chosen[-r - 100] = !chosen[-r - 100];
		}
	}

	public static int selectedCount() {
		// Builds the whole selection array only to count it.
		return getSelection().length;
	}

	/** The ids of the generals picked, in the list's order. */
	public static long[] getSelection() {
		// Counts first so the result is exactly sized, then copies the picked ids in list order,
		// widening each short to long.
		int n = 0;
		for (int i = 0; i < chosen.length; i++) {
			n += chosen[i] ? 1 : 0;
		}
		long[] ids = new long[n];
		for (int i = 0, at = 0; i < chosen.length; i++) {
			if (chosen[i]) {
				ids[at++] = generalIds[i];
			}
		}
		return ids;
	}

	public static void setCurrentId(long cityId) {
		currentId = cityId;
	}

	/**
	 * Sends the generals (null for none) on a march of type from the current city to the target
	 * of id; its name is for the march panel, which is not in the client.
	 */
	public static void dispatch(long[] generals, int type, long targetId, String targetName) {
		// A null list sends a count of 0 and no ids.
		int n = generals == null ? 0 : generals.length;
		LocalStorage.openMemoryWriter(KEY);
		LocalStorage.writeLong2(KEY, currentId);
		LocalStorage.writeByte2(KEY, (byte) type);
		LocalStorage.writeLong2(KEY, targetId);
		// The count travels as a single byte.
		LocalStorage.writeByte2(KEY, (byte) n);
		for (int i = 0; i < n; i++) {
			LocalStorage.writeLong2(KEY, generals[i]);
		}
		byte[] body = LocalStorage.getMemoryBytes(KEY);
		LocalStorage.closeOutput(KEY);
		// Zeroing the reply time before the send makes tickDispatch wait for this march's answer
		// and not reuse an earlier one.
		marchReplyTime = 0L;
		marchPhase = 1;
		NetPacketSender.send(Opcodes.OPCODE_1500, body);
		GuiDraw.showWaiting(MultiLangText.getText(219, "di_\u8bf7\u6c42\u4e2d", (String[][]) null));
		// The waiting dialog offers no cancel and no buttons while the answer is pending.
		GuiDraw.setCancelable(false);
		GuiDraw.setShowButtons(false);
	}

	/** The march's answer (0x8500). */
	public static void l(String key) {
		// Stamping the time is what tells tickDispatch that the answer has come.
		marchReplyTime = Screen.currentTime();
		marchResult = LocalStorage.readInt2(key);
		marchMessage = LocalStorage.readUTF2(key);
		// The armies are read only on success, as the layout carries them only then.
		if (marchResult == 0) {
			ArmyData.parse(key);
		}
	}

	/**
	 * The answer to a speed-up item's use (0x8524): the armies with the sped-up army's new arrival
	 * time, which the treasure page reads; the item window (PlayerState) waits for it and shows
	 * its message.
	 */
	public static void f(String key) {
		// Reads the same layout as l but leaves the march state alone, so a speed-up answer does
		// not end a march wait.
		int result = LocalStorage.readInt2(key);
		String message = LocalStorage.readUTF2(key);
		if (result == 0) {
			ArmyData.parse(key);
		}
		PlayerState.onUseAnswer(result, message);
	}

	/**
	 * Runs the wait for the march's answer for one frame: -1 while it waits or its message shows,
	 * then -100 when the march has gone, or 0 when the server refused it (the picked generals stay
	 * for another try).
	 */
	public static int tickDispatch() {
		if (marchPhase == 1) {
			// A dialog answer while still waiting, meaning pollDialog returns 0 or more, abandons
			// the wait and reports a refusal, keeping the picks.
			if (GuiDraw.pollDialog() >= 0) {
				marchPhase = 0;
				return 0;
			}
			if (marchReplyTime == 0L) {
				return -1;
			}
			// an empty message shows no tip, as the escort panel's refresh does
			if (!marchMessage.equals("")) {
				GuiDraw.showMessage(marchMessage, 1);
				GuiDraw.setShowButtons(false);
				marchPhase = 2;
				return -1;
			}
			// With an empty message the waiting dialog is closed and the result comes back in the
			// same frame.
			GuiDraw.clearDialog();
		} else if (marchPhase == 2 && GuiDraw.pollDialog() < 0) {
			return -1;
		}
		marchPhase = 0;
		// Example: result 0 returns -100, and result 3 returns 0.
		return marchResult == 0 ? -100 : 0;
	}

	/** Draws the wait for the march's answer, then its message. */
	public static void drawDispatch() {
		GuiDraw.drawDialog();
	}

	/** Draws the list in its box: each general's check box, ticked when picked, and id. */
	public static void draw() {
		short[] r = ComUiRect.getRect(LIST);
		UiTheme.drawPanel(r[0] - 5, r[1] - 5, r[2] + 10, r[3] + 10);
		// The clip is saved and restored so rows scrolled outside the box are cut off without
		// affecting later drawing.
		int[] clip = TextRenderer.getClip();
		TextRenderer.setClip(r[0], r[1], r[2], r[3]);
		for (int i = 0; i < generalIds.length; i++) {
			// A row's y is the box top plus the item's offset, minus r[4], plus 5 of padding.
			int y = r[1] + ComUiRect.getItemY(LIST, i) - r[4] + 5;
			CanvasDraw.drawImage(IMAGE_BOX, r[0] + 5, y, 0);
			if (chosen[i]) {
				// The tick sits one pixel to the right of the box's left edge.
				CanvasDraw.drawImage(IMAGE_TICK, r[0] + 6, y, 0);
			}
			// The id text starts after the box image's width plus 10.
			GuiDraw.drawText(String.valueOf(generalIds[i]), r[0] + 10 + CanvasDraw.getImageWidth(IMAGE_BOX, 0), y, 0, UiTheme.fontColors[0]);
		}
		TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
		// The scroll bar runs along the box's right edge, 6 in from it.
		ComUiRect.drawScrollBar(LIST, r[0] + r[2] - 6, r[1], r[3]);
	}
}
