/*
 * Runs one item popup at a time through shared static state. An open call resets the state,
 * tickItemPopup advances it every frame, drawItemPopup paints it, and onUseAnswer feeds in the
 * server's reply. A use goes from the button press (usePhase 1, waiting dialog) to the answer,
 * then either straight to a result or first through a message dialog (usePhase 2). The tick's
 * return value is what the calling screen watches to learn that the window closed or the item was
 * used.
 */
package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.LocalStorage;
import scriptAPI.device.TextRenderer;
import valneRen.data.ItemBag;
import valneRen.data.ItemData;
import valneRen.data.MultiLangText;
import valneRen.dispatch.NetPacketSender;

/**
 * The item window that opens over a screen in the popup panel: one item's icon, name, how many
 * the player holds and its description. Opened to use the item, it has a use button while the
 * player holds one, which sends the use request the screen named with the body
 * <pre>
 * long army id (AutoRunner.targetArmyId, the army a speed-up item is used on), short item id
 * </pre>
 * and then waits for the server's answer (0x8524, which AutoRunner.f reads and hands on): its
 * message shows, and the item counts as used only when the answer is 0.
 * The item shop is not in the client, so a window opened to buy an item only shows it.
 */
public class PlayerState {

	static final String KEY = "useItem";
	/** Image of the use button. */
	static final int IMAGE_USE = 2546;

	/** The state the item shop goes back to after a purchase. */
	public static int returnState;
	private static short itemId;
	/** The request that uses the item; 0 when the window only shows it. */
	private static int useRequest;
	/** -1 while the window is open, 1 on the frame the item is used, then 0. */
	private static int answer;
	/** 1 while the use waits for the server's answer, 2 while the answer's message shows, else 0. */
	private static int usePhase;
	/** The server's answer to the use, 0 used; answered once it has come. */
	private static int useResult;
	private static boolean answered;

	public static void openItemInfo(short id) {
		openItemPopup(id, 0);
	}

	/** Opens the window on the first of ids to buy it; the shop is not in the client. */
	public static void openItemPurchase(short[] ids, int request) {
		// Only ids[0] is read, so an empty array throws. The request is ignored and the window
		// opens show-only.
		openItemPopup(ids[0], 0);
	}

	/** Opens the window on the item of id to use it with the request (0 to only show it). */
	public static void openItemPopup(int id, int request) {
		itemId = (short) id;
		useRequest = request;
		// Resetting usePhase means a late answer from an earlier use is ignored, since onUseAnswer
		// acts only in phase 1.
		answer = -1;
		usePhase = 0;
	}

	/** The server's answer to the use (AutoRunner.f): its result, 0 used, and its message. */
	public static void onUseAnswer(int result, String message) {
		if (usePhase == 1) {
			useResult = result;
			answered = true;
			// A non-empty message shows as a dialog that cannot be cancelled, which the tick waits
			// out in phase 2. With no message, the waiting dialog is cleared and the tick ends the
			// use on its next frame.
			if (message != null && !message.equals("")) {
				GuiDraw.showMessage(message, 1);
				GuiDraw.setCancelable(false);
			} else {
				GuiDraw.clearDialog();
			}
		}
	}

	/**
	 * Runs the window for one frame: -1 while it is open or its use waits for the server's answer,
	 * 1 on the frame the answer says the item is used, 0 once it has closed (by the back key or its
	 * close mark, the frame after a use, or once a refusal's message is closed).
	 */
	public static int tickItemPopup() {
		// A 1 is returned for exactly one frame; on the next call answer drops to 0 and the window
		// counts as closed.
		if (answer == 1) {
			answer = 0;
		} else if (usePhase == 1) {
			// The answer has come: if its message dialog is up, wait in phase 2 for it to close,
			// otherwise finish now. A useResult of 0 gives answer 1; any other result, for example
			// 3, gives 0.
			if (answered && GuiDraw.dialogShowing) {
				usePhase = 2;
			} else if (answered) {
				usePhase = 0;
				answer = useResult == 0 ? 1 : 0;
			}
		} else if (usePhase == 2) {
			if (GuiDraw.pollDialog() >= 0) {
				usePhase = 0;
				answer = useResult == 0 ? 1 : 0;
			}
		} else if (answer < 0) {
			// The back key or close mark is checked first, so it wins over the use button in the
			// same frame.
			if (UiTheme.pollBack() == 0) {
				answer = 0;
			} else if (canUse() && GuiDraw.isReleasedIn(useX(), UiTheme.buttonY, UiTheme.buttonWidth, UiTheme.buttonHeight)) {
				LocalStorage.openMemoryWriter(KEY);
				LocalStorage.writeLong2(KEY, AutoRunner.targetArmyId);
				LocalStorage.writeShort2(KEY, itemId);
				byte[] body = LocalStorage.getMemoryBytes(KEY);
				LocalStorage.closeOutput(KEY);
				NetPacketSender.send((short) useRequest, body);
				// answered is cleared before the request goes out, so a true left over from an
				// earlier use cannot end this one at once.
				answered = false;
				usePhase = 1;
				GuiDraw.showWaiting(MultiLangText.getText(219, "di_\u8bf7\u6c42\u4e2d", (String[][]) null));
				GuiDraw.setCancelable(false);
			}
		}
		return answer;
	}

	private static boolean canUse() {
		// The button shows only in a use window and only while the bag holds at least one; once a
		// use brings the count to 0 it disappears.
		return useRequest != 0 && ItemBag.getCount(itemId) > 0;
	}

	private static int useX() {
		return (UiTheme.screenWidth - UiTheme.buttonWidth) / 2;
	}

	/** Draws the open window over a shade of the screen. */
	public static void drawItemPopup() {
		// Nothing is drawn once the window has closed, nor on the one frame it reports a use,
		// since answer is then 0 or 1.
		if (answer >= 0) {
			return;
		}
		TextRenderer.fillAlphaRect(UiTheme.colors[2], 40, 0, 0, UiTheme.screenWidth, UiTheme.screenHeight);
		UiTheme.drawBackground((short) -1);
		short[] r = UiTheme.rect;
		int icon = GuiDraw.getIconImage(ItemData.getIconId(itemId), 0);
		int x = r[0] + 20;
		int y = r[4] + 10;
		CanvasDraw.drawImage(icon, x, y, 0);
		int textX = x + CanvasDraw.getImageWidth(icon, 0) + 10;
		GuiDraw.drawText(ItemData.getName(itemId), textX, y, 0, UiTheme.fontColors[1]);
		GuiDraw.drawText(String.valueOf(ItemBag.getCount(itemId)), textX, y + UiTheme.lineHeight, 0, UiTheme.fontColors[0]);
		// The description starts 10 px below whichever is taller, the icon or the two text lines.
		y += Math.max(CanvasDraw.getImageHeight(icon, 0), UiTheme.lineHeight * 2) + 10;
		// The box is 40 px narrower than the panel, matching the 20 px left inset, and reaches the
		// bottom of the content area at r[4] + r[5].
		GuiDraw.drawTextBox(ItemData.getDescription(itemId), x, y, x, y, r[2] - 40, r[4] + r[5] - y, UiTheme.fontColors[0], 0);
		if (canUse()) {
			GuiDraw.drawButton(useX(), UiTheme.buttonY, DialogHelper.STYLE_BUTTON, UiTheme.buttonWidth, IMAGE_USE,
					GuiDraw.isPressedIn(useX(), UiTheme.buttonY, UiTheme.buttonWidth, UiTheme.buttonHeight));
		}
	}
}
