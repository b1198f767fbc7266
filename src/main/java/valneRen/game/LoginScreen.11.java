package valneRen.game;

import scriptAPI.device.DeviceInfo;
import scriptAPI.device.Display;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.SpriteResources;
import scriptAPI.device.TextRenderer;
import valneRen.GameController;
import valneRen.account.Session;
import valneRen.data.AccountSettings;
import valneRen.data.MultiLangText;
import valneRen.gameHD.Painter;
import valneRen.game.channel.ChannelState;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComUiRect;
import valneRen.game.comUI.RollField;

/**
 * Login screen as a state machine driven by the static byte status; updateLoginFlow advances one
 * step per call and drawRoleCreatePanel paints the role-creation panel. All state is static, so
 * only one login screen exists at a time.
 */
public class LoginScreen {
	public static final byte STATE_REAL_NAME_CONFIRM = 12;
	static final byte STATE_BIND_NEW = 13;
	static final byte STATE_BIND_EXISTING = 14;
	static short[] buttonIds;
	static String[] menuLabelKeys;
	static int menuIndex;
	public static final short NEXT_BUTTON_ID = 6795;
	public static final short BACK_BUTTON_ID = 6794;
	static int[] frameSizes;
	public static int noticeIndex;
	static int bottomPadding;
	static int bottomGap;
	public static String[] noticeTitles;
	static int editStage;
	static short[] headerRect;
	static short[] bodyRect;
	static int columnGap;
	static int genderChoiceIndex;
	static int menuId;
	static long deadlineMillis;
	static short[] chatRect;
	static int cachedStage;
	static byte status;
	static int focusIndex;
	final static byte BUTTON_ROW_COUNT = 4;
	static int[] panelRect;
	static long nextRefreshTime;
	static boolean subPanelOpen;
	public static String[] noticeIds;
	public static String[] noticeContents;
	/**
	 * Evaluated once at class initialization, so the panel stays centred on the display size at
	 * that moment and on whatever panelWidth and panelHeight hold then; later changes to either do
	 * not move it.
	 */
	static int panelX = (Display.getWidth() - LoginScreen.panelWidth) / 2;
	static int panelY = (Display.getHeight() - LoginScreen.panelHeight) / 2;
	static String infoPanelKey = "infopanelbegin";
	public static String accountName = "";
	public static String accountPassword = "";
	static byte pendingInputState = -1;
	public static int pageNumber = 1;
	/**
	 * flags[0] and flags[1] select which of the two portrait ranges genderChoiceIndex moves
	 * within; with flags[0] the index stays in 4..7, with flags[1] in 0..3.
	 */
	static boolean[] flags = { true, false };
	static boolean paused = false;
	static String ROLE_LIST_KEY = "comlistcreaterole";
	static String roleName = "";
	/**
	 * cursorItemIds and emptyIconIds both have eight entries and are indexed by genderChoiceIndex,
	 * so the two arrays must keep the same length.
	 */
	static short[] cursorItemIds = new short[] { 128, 129, 130, 131, 132, 717, 718, 719 };
	static short[] emptyIconIds = new short[] { 7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847 };
	static String chinaHanLabel = MultiLangText.getText(1958, "di_国汉", (String[][]) null);
	static long countryTime = 1L;
	static String ROLE_PANEL_KEY = "createrolelist";
	static String[] passwordFieldKeys = { "passwordupdateinpuaccount", "passwordupdateinputpass",
			"passwordupdateinputnew", "passwordupdateinputrepain" };
	static String[] passwordFieldValues = { "", "", "", "" };
	public static boolean pendingRealNameReturn = false;
	static String[] realNameFieldKeys = { "passwordrealnameinput", "passwordrealnameidnum" };
	static String[] realNameFieldValues = { "", "" };
	public static String defaultText = MultiLangText.getText(2043, "di_标题无", (String[][]) null);

	/**
	 * Returns the selected ROLE_LIST_KEY item once its button reports state "2", or -1 while still
	 * editing, while an arrow or hit-test consumed the input, or while the name input is opened.
	 */
	static int handleRoleNameInput() {

		int state = -1;

		// A non-empty stored value wins over the field, so a name typed in an earlier input round
		// survives redraws.
		String cached = RegistryStore.getValue("RoleNameInput");
		if (!cached.equals("")) {
			roleName = cached;
		}

		// Under default flag 3 the name is read back from the store every frame and the input
		// opens in mode 1 as soon as item 2 is selected, without waiting for the button's confirm
		// state.
		if (DeviceInfo.getDefaultFlag() == 3) {
			roleName = RegistryStore.getValue("RoleNameInput", roleName);
			if (ButtonGroup.getSelected(ROLE_LIST_KEY) == 2)
				RegistryStore.openInput(1, "RoleNameInput",
						MultiLangText.getText(1603, "di_角色名", (String[][]) null), roleName, 0, 2, 10,
						0, false);
		}

		state = DialogHelper.pollAction();
		if (state == 0) {

			// Left arrow area, widened by the margins so touches just outside the sprite still
			// count; it returns early so the same touch does not also reach the key checks below.
			if (RegistryStore.hitTest(1, headerRect[0] - 5, headerRect[1] - 10,
					headerRect[2] + 20, headerRect[3] + 20)) {
				if (flags[0]) {
					// Lower bound 4 keeps the first range at 4..7; stepping below would cross into
					// the other range's portraits.
					if (genderChoiceIndex > 4) {
						genderChoiceIndex--;
					}
				} else if (flags[1]) {
					if (genderChoiceIndex > 0) {
						genderChoiceIndex--;
					}
				}
				RegistryStore.clearKey();
				return -1;
			}

			// Right arrow area; same early return as the left one.
			if (RegistryStore.hitTest(1, bodyRect[0] - 15, bodyRect[1] - 10,
					bodyRect[2] + 20, bodyRect[3] + 20)) {
				if (flags[0]) {
					// Upper bound is the last icon index, 7 with eight entries.
					if (genderChoiceIndex < cursorItemIds.length - 1) {
						genderChoiceIndex++;
					}
				} else if (flags[1]) {
					// Upper bound 3 ends the second range, so it never reaches the first range's
					// 4..7.
					if (genderChoiceIndex < 3) {
						genderChoiceIndex++;
					}
				}
				RegistryStore.clearKey();
				return -1;
			}

			// Keys 8 and 4 repeat the right and left arrow rules for non-touch input.
			if (RegistryStore.isKeyPressed(8)) {
				if (flags[0]) {
					if (genderChoiceIndex < cursorItemIds.length - 1) {
						genderChoiceIndex++;
					}
				} else if (flags[1]) {
					if (genderChoiceIndex < 3) {
						genderChoiceIndex++;
					}
				}
				RegistryStore.clearKey();
			} else if (RegistryStore.isKeyPressed(4)) {
				if (flags[0]) {
					if (genderChoiceIndex > 4) {
						genderChoiceIndex--;
					}
				} else if (flags[1]) {
					if (genderChoiceIndex > 0) {
						genderChoiceIndex--;
					}
				}
				RegistryStore.clearKey();
			}

			String btnState = ButtonGroup.getStateText(ROLE_LIST_KEY, 3);
			menuId = ButtonGroup.getSelected(ROLE_LIST_KEY);
			// Only state text ending in "2" counts as confirm; a suffix of "1" is taken without
			// action.
			if (btnState.endsWith("2")) {

				state = 2;
			} else if (btnState.endsWith("1")) {
			}
		}
		if (state == 2) {

			// Item 2 opens the name input instead of returning, so the caller never sees 2 from
			// here.
			if (ButtonGroup.getSelected(ROLE_LIST_KEY) == 2) {

				if (DeviceInfo.getDefaultFlag() != 3) {

					RegistryStore.openInput(0, "RoleNameInput",
							MultiLangText.getText(1603, "di_角色名", (String[][]) null), roleName, 0, 2, 10,
							0, false);
				} else {

					RegistryStore.openInput(1, "RoleNameInput",
							MultiLangText.getText(1603, "di_角色名", (String[][]) null), roleName, 0, 2, 10,
							0, false);
				}
			} else {

				return ButtonGroup.getSelected(ROLE_LIST_KEY);
			}
		}
		return -1;
	}

	/**
	 * Draws the role-creation panel. Assumes panelRect, headerRect, bodyRect and chatRect are set
	 * and that genderChoiceIndex is within 0..7.
	 */
	static void drawRoleCreatePanel() {
		int photoWidth = SpriteResources.getFrameWidth(10500, 0);
		int photoHeight = SpriteResources.getFrameHeight(10500, 0);
		String[] labelKeys = new String[] { "RoleNameInput", "ramonRoleName",
				"changeServiceCreate", "ChangeCountry", "EneterGame",
				"createReturn" };
		SpriteResources.drawImage(10406, panelX, panelY, 0);

		SpriteResources.drawImage(10497, panelRect[0], panelRect[1], 0);

		SpriteResources.drawImage(10500, ButtonGroup.getItemX(ROLE_LIST_KEY, labelKeys[0]) + 5,
				ButtonGroup.getItemY(ROLE_LIST_KEY, labelKeys[0]), 0);

		String nameLabel = MultiLangText.getText(1604, "di_君主名", (String[][]) null);
		String countryLabel = MultiLangText.getText(1589, "di_国", (String[][]) null) + ":";
		String homeLabel = MultiLangText.getText(1590, "di_家", (String[][]) null) + ":";
		String areaLabel = MultiLangText.getText(1587, "di_区", (String[][]) null) + ":";
		String serverLabel = MultiLangText.getText(1588, "di_服", (String[][]) null) + ":";
		String greetingText = MultiLangText.getText(2138, "di_您好", (String[][]) null);

		ButtonGroup.setVisible(ROLE_LIST_KEY, true, false);

		int cursorImgHeight = SpriteResources.getFrameHeight(cursorItemIds[0], 0);
		int cursorImgWidth = SpriteResources.getFrameWidth(cursorItemIds[0], 0);
		int photoHeightVar = SpriteResources.getFrameHeight(emptyIconIds[0], 0);
		int photoWidthVar = SpriteResources.getFrameWidth(emptyIconIds[0], 0);
		// genderChoiceIndex indexes emptyIconIds directly, so an index outside 0..7 throws here.
		int iconImgId = emptyIconIds[genderChoiceIndex];

		SpriteResources.drawImage(8228, headerRect[0]
				+ SpriteResources.getFrameWidth(4468, 0) - 10 + 10, panelRect[1]
				+ (panelRect[3] - photoHeightVar - UiTheme.lineHeight) / 2,
				0);
		SpriteResources.drawImage(iconImgId,
				headerRect[0] + SpriteResources.getFrameWidth(4468, 0) - 3 + 10,
				panelRect[1]
						+ (panelRect[3] - photoHeightVar - 44) / 2 + 8,
				0);

		SpriteResources.drawImage(4468, headerRect[0], headerRect[1], 0);
		SpriteResources.drawImage(4468, bodyRect[0], bodyRect[1], 2);
		int rollBtnWidth = SpriteResources.getFrameWidth(8551, 0);
		int rollBtnHeight = SpriteResources.getFrameHeight(8551, 0);
		int rollBtnX = headerRect[0]
				+ (bodyRect[0] + bodyRect[2] - headerRect[0] - rollBtnWidth * 2 - 5 - SpriteResources
						.getFrameWidth(8533, 0) * 2 - 7);
		int rollArrowRightX = headerRect[0] + headerRect[2] - 8;
		int rollBtnY = photoHeightVar
				+ (panelRect[1] + (panelRect[3] - photoHeightVar - UiTheme.lineHeight)
						/ 2) + 5;

		SpriteResources.drawImage(8534, rollArrowRightX, rollBtnY + 2, 0);
		SpriteResources.drawImage(8551, rollArrowRightX
				+ SpriteResources.getFrameWidth(8533, 0) + 2, rollBtnY, 0);
		SpriteResources.drawImage(8533, rollArrowRightX + rollBtnWidth
				+ SpriteResources.getFrameWidth(8533, 0) + 5, rollBtnY + 2, 0);
		SpriteResources.drawImage(8551, rollArrowRightX + rollBtnWidth
				+ SpriteResources.getFrameWidth(8533, 0) * 2 + 5, rollBtnY, 0);

		String[] labelTexts = { "", nameLabel, countryLabel, areaLabel };
		String[] valueTexts = { "", roleName, chinaHanLabel, defaultText };
		if (DeviceInfo.getDefaultFlag() == 3)
			valueTexts[1] = roleName + Painter.getSuffix();

		int labelX = bodyRect[0] + bodyRect[2] + columnGap
				+ SpriteResources.getFrameWidth(8531, 0);

		if (flags[0])
			SpriteResources.drawImage(
					8552,
					ButtonGroup.getItemX(ROLE_LIST_KEY, "choosewoman") - 8,
					ButtonGroup.getItemY(ROLE_LIST_KEY, "choosewoman") + 2,
					0);
		else if (flags[1])
			SpriteResources.drawImage(
					8552,
					ButtonGroup.getItemX(ROLE_LIST_KEY, "chooseman") - 8,
					ButtonGroup.getItemY(ROLE_LIST_KEY, "chooseman") + 2,
					0);

		// Rows 1..3 map to name, country and area; labelKeys[row] gives the y for rows 1 and 2,
		// while row 3 uses labelKeys[2] plus dropdownOffset.
		for (int row = 1; row < 4; row++) {
			if (row == 3) {
				// One quarter of the panel height left after three paddings, plus bottomGap; for
				// example a height of 220 and padding 20 gives (220-60)/4 = 40 before the gap.
				int dropdownOffset = (panelRect[3] - bottomPadding * 3) / 4
						+ bottomGap;
				DialogHelper.drawIcon(
						33,
						bodyRect[0] + bodyRect[2] + columnGap
								+ SpriteResources.getFrameWidth(8531, 0) + 5,
						ButtonGroup.getItemY(ROLE_LIST_KEY, labelKeys[row - 1])
								+ dropdownOffset + 5, photoWidth, -1);
				SpriteResources.drawImage(8535, bodyRect[0]
						+ bodyRect[2] + columnGap, ButtonGroup
						.getItemY(ROLE_LIST_KEY, labelKeys[row - 1])
						+ (photoHeight - UiTheme.lineHeight)
						/ 2 + dropdownOffset,
						0);
				RollField.draw(
						"sevicename",
						valueTexts[row],
						labelX + 15,
						dropdownOffset
								+ (ButtonGroup.getItemY(ROLE_LIST_KEY, labelKeys[row - 1])
										+ (photoHeight - UiTheme.lineHeight)
										/ 2),
						photoWidth - 20,
						TextRenderer.stringWidth(valueTexts[row]) > photoWidth - 20,
						16753920);
				continue;
			}
			if (row == 2) {
				SpriteResources.drawImage(8529, bodyRect[0]
						+ bodyRect[2] + columnGap, ButtonGroup
						.getItemY(ROLE_LIST_KEY, labelKeys[row])
						+ (photoHeight - UiTheme.lineHeight)
						/ 2, 0);
				DialogHelper.drawIcon(
						33,
						labelX + 5,
						ButtonGroup.getItemY(ROLE_LIST_KEY, labelKeys[row]) + 5,
						photoWidth, -1);
			} else if (row == 1) {
				SpriteResources.drawImage(8531, bodyRect[0]
						+ bodyRect[2] + columnGap, ButtonGroup
						.getItemY(ROLE_LIST_KEY, labelKeys[row])
						+ (photoHeight - UiTheme.lineHeight)
						/ 2, 0);
			}

			// Long names scroll in a RollField instead of being cut off: either wider than the box
			// or more than seven characters.
			if (row == 1 && (TextRenderer.stringWidth(valueTexts[row]) > photoWidth - 20 || valueTexts[row].length() > 7)) {
				RollField.draw("ROLENAMESHOW", valueTexts[row], labelX + 15,
						ButtonGroup.getItemY(ROLE_LIST_KEY, labelKeys[row])
								+ (photoHeight - UiTheme.lineHeight) / 2,
						photoWidth - 20, true, 16753920);
			} else {
				DialogHelper.drawText(valueTexts[row], labelX + 15, ButtonGroup
						.getItemY(ROLE_LIST_KEY, labelKeys[row])
						+ (photoHeight - UiTheme.lineHeight) / 2, 0,
						16753920);
			}
		}

		// Result 3 restarts the 5000 ms deadline passed on the next frames.
		int status = ComUiRect.checkInterval(ROLE_PANEL_KEY, 50L, deadlineMillis);
		if (status == 3) {
			deadlineMillis = GameController.currentTime() + 5000L;
		}
		if (ComUiRect.getCount(ROLE_PANEL_KEY) <= 0) {
			DialogHelper.drawText("", chatRect[0] + 5, chatRect[1]
					+ 10, 0, UiTheme.colors[0]);
		}
		else {
			int[] clip = TextRenderer.getClip();
			TextRenderer.setClip(chatRect[0], chatRect[1], chatRect[2],
					chatRect[3] - 3);

			// Slot 4 of the rects holds the scroll offset and slot 5 the total content height,
			// which is split evenly across items less 3 px.
			short scrollY = ComUiRect.getRects(ROLE_PANEL_KEY)[4];
			int itemHeight = ComUiRect.getRects(ROLE_PANEL_KEY)[5]
					/ ComUiRect.getCount(ROLE_PANEL_KEY) - 3;
			int baseX = chatRect[0] + 5;
			short baseY = chatRect[1];

			for (int i = 0; i < ComUiRect.getCount(ROLE_PANEL_KEY); i++) {
				int itemY = ComUiRect.getOffset(ROLE_PANEL_KEY, i) - scrollY;
				// Item 2 uses cachedStage as its height instead of the even split.
				int itemH = i == 2 ? cachedStage : itemHeight;
				// Items fully above the clip or starting below it are skipped; the clip saved
				// above is restored after the loop.
				if (itemY + itemH <= 0 || itemY > chatRect[1] + chatRect[3])
					continue;
				if (paused) {
					if (i == 0) {
						DialogHelper.drawText(greetingText, baseX, baseY
								+ itemY, 0, 1502486);
						DialogHelper.drawText("",
								TextRenderer.stringWidth(greetingText)
										+ baseX, baseY + itemY, 0, 16737095);
					} else if (i == 1) {
						TextRenderer.setColor(15591958);
						TextRenderer.drawWrapped(
								MultiLangText.getText(1579, "re_密保资料",
										new String[][] { { "君主名", "" },
												{ "密码", accountPassword } }),
								baseX, baseY + itemY, baseX, baseY + 2,
								chatRect[2], chatRect[3] - 6, 0);
					} else {
						TextRenderer.setColor(15591958);
						String roleSetupText = MultiLangText.getText(1581, "di_请设角色",
								(String[][]) null);
						if (isRestrictedRegion()) {
							TextRenderer.drawWrapped(roleSetupText, baseX, baseY
									+ itemY + UiTheme.lineHeight * 3, baseX, baseY + 2,
									chatRect[2], chatRect[3] + 6, 0);
						} else {
							TextRenderer.drawWrapped(roleSetupText,
									baseX, baseY + itemY
											+ UiTheme.lineHeight * 2, baseX, baseY + 2,
									chatRect[2], chatRect[3] + 6, 0);
						}
					}
				} else if (i == 0) {
					DialogHelper.drawText(greetingText, baseX, baseY
							+ itemY, 0, 1502486);
					DialogHelper.drawText(
							"",
							TextRenderer.stringWidth(greetingText)
									+ baseX,
							baseY + itemY, 0, 16737095);
				} else if (i == 1) {
					TextRenderer.setColor(15591958);
					TextRenderer.drawWrapped(MultiLangText.getText(1581, "di_请设角色",
							(String[][]) null), baseX, baseY + itemY,
							baseX, baseY + 6, chatRect[2],
							chatRect[3] + 6, 0);
				}

			}
			TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
		}
	}

	/**
	 * Shows the agreement first when needsAgreement is non-zero; otherwise goes straight to the
	 * button layout in status 1.
	 */
	public static void enter() {
		if (needsAgreement() != 0) {
			showAgreement();
			status = 16;
		} else {
			releaseResources();
			status = 1;
		}
	}

	/**
	 * Lays out the panel and buttons, sets status 1 and schedules the next refresh 5 s ahead. The
	 * page request is skipped while a dialog is busy; updateLoginFlow sends it once that dialog
	 * closes.
	 */
	public static void releaseResources() {
		refreshPanelLayout(0, 0);
		status = 1;
		layoutLoginButtons();
		nextRefreshTime = GameController.currentTime() + 5000L;
		if (DialogHelper.busy)
			return;
		sendPageRequest("bakload", 0, 0);
	}

	/**
	 * Advances the login state machine one step. Returns -1 when nothing is reported upward,
	 * otherwise a result code from the active sub-panel.
	 */
	static int updateLoginFlow() {
		int result = 0;
		// Status 16: the agreement dialog is open.
		if (status == 16) {
			int agreement = handleAgreement();
			if (agreement == 0) {
				return result;
			}
			if (agreement == 1) {
				releaseResources();
			}
		} else if (DialogHelper.busy) {
			if (DialogHelper.getDialogResult() >= 0) {
				if (status == 6) {
					status = 1;
				} else if (pendingRealNameReturn && status == 11) {
					GameController.returnToGame();
					pendingRealNameReturn = false;
				} else {
					DialogHelper.setBusy(false);
					sendPageRequest("bakload", 0, 0);
				}
				ChannelState.waiting = false;
			}
		} else if (status == 1) {
			result = pollListChoice();
			if (result == 6) {
				subPanelOpen = true;
				status = 2;
				resetPanelState();
				initPasswordPanel();
			} else if (result == 10) {
				if (AccountSettings.isRealNameRegistered()) {
					DialogHelper.showMessage("\u60a8\u7684\u5b9e\u540d\u4fe1\u606f\u5df2\u7ecf\u6ce8\u518c\uff01");
				} else {
					subPanelOpen = true;
					status = 11;
					resetPanelState();
					initRealNamePanel();
				}
			} else if (result == 3) {
				status = 3;
				openSettingsPanel();
			} else if (result == 5) {
				// Channels matching none of the listed prefixes fetch bind info from the server;
				// the listed ones decide locally from the stored phone number.
				if (!ChannelConfig.getChannelId().startsWith("g139")
						&& !ChannelConfig.getSubChannel().startsWith("gamebox")
						&& !ChannelConfig.getChannelId().startsWith("gamebox")
						&& !ChannelConfig.getChannelId().startsWith("appstore")) {
					DialogHelper.showWaiting(MultiLangText.getText(1453,
							"di_\u8054\u7f51\u7ed1\u5b9a\u4fe1\u606f", (String[][]) null));
					requestBindInfo();
				} else {
					String boundInfo = AccountSettings.getBoundPhone();
					if (boundInfo != null && !boundInfo.equals("")) {
						PhoneBinding.openBoundInfo();
						status = 14;
					} else {
						PhoneBinding.openBind();
						status = 13;
					}
				}
			} else {
				// Any unhandled result other than 9 is passed to the caller unchanged.
				if (result != 9) {
					return result;
				}
				status = 9;
				openNoticeList();
			}
		} else if (status == 2) {
			result = handlePasswordInput();
			if (result == 3) {
				status = 1;
				restoreLoginButtons();
				// Stored field values are removed on cancel so a later open starts empty.
				for (int i = 0; i < 4; i++) {
					RegistryStore.removeValue(passwordFieldKeys[i]);
				}
				passwordFieldValues = new String[] { "", "", "", "" };
			} else {
				if (result != 4) {
					return result;
				}
				// Checks run in order and only the first failure is shown: empty fields, account
				// match, new passwords equal, length at least 6, old password match, then format.
				if (passwordFieldValues[0].equals("")) {
					DialogHelper.showMessage("\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
				} else if (passwordFieldValues[1].equals("")) {
					DialogHelper.showMessage(MultiLangText.getText(1628,
							"di_\u63d0\u793a\u6709\u6548\u5bc6\u7801", (String[][]) null));
				} else if (passwordFieldValues[2].equals("")) {
					DialogHelper.showMessage(MultiLangText.getText(1539,
							"di_\u6807\u9898\u65b0\u5bc6\u7801", (String[][]) null));
				} else if (passwordFieldValues[3].equals("")) {
					DialogHelper.showMessage(MultiLangText.getText(1479,
							"di_\u63d0\u793a\u4e8c\u6b21\u5bc6\u7801", (String[][]) null));
				} else if (!passwordFieldValues[0].equals(accountName)) {
					DialogHelper.showMessage(
							"\u53ea\u80fd\u5bf9\u60a8\u5f53\u524d\u767b\u9646\u7684\u8d26\u53f7\u8fdb\u884c\u4fee\u6539");
				} else if (!passwordFieldValues[2].equals(passwordFieldValues[3])) {
					DialogHelper.showMessage(MultiLangText.getText(1622,
							"di_\u63d0\u793a\u91cd\u5bc6\u4e0d\u540c", (String[][]) null));
				} else if (passwordFieldValues[2].length() < 6) {
					DialogHelper.showMessage(MultiLangText.getText(1481,
							"di_\u63d0\u793a\u65b0\u5bc66\u4f4d", (String[][]) null));
				} else if (passwordFieldValues[3].length() < 6) {
					DialogHelper.showMessage(MultiLangText.getText(1623,
							"di_\u63d0\u793a\u91cd\u5bc66\u4f4d", (String[][]) null));
				} else if (!passwordFieldValues[1].equals(accountPassword)) {
					DialogHelper.showMessage(MultiLangText.getText(1629,
							"di_\u63d0\u793a\u65e7\u5bc6\u6709\u8bef", (String[][]) null));
				} else if (Display.checkPasswordFormat(passwordFieldValues[2])
						&& Display.checkPasswordFormat(passwordFieldValues[2])
						&& Display.checkPasswordFormat(passwordFieldValues[2])) {
					status = 7;
					restoreLoginButtons();
					DialogHelper.showConfirm(MultiLangText.getText(1630,
							"di_\u63d0\u793a\u786e\u5b9a\u66f4\u5bc6", (String[][]) null), 0);
				} else {
					DialogHelper.showMessage(MultiLangText.getText(1621,
							"di_\u63d0\u793a\u5bc6\u780112\u4f4d", (String[][]) null));
				}
			}
		} else if (status == 11) {
			int choice = handleRealNameInput();
			if (choice == 3) {
				status = 1;
				initRealNamePanel();
				for (int i = 0; i < 2; i++) {
					RegistryStore.removeValue(realNameFieldKeys[i]);
				}
				// The array is rebuilt with three entries while only two keys exist; only indexes
				// 0 and 1 are read.
				realNameFieldValues = new String[] { "", "", "" };
				return result;
			}
			if (choice != 4) {
				return choice;
			}
			if (realNameFieldValues[0].equals("")) {
				DialogHelper.showMessage("\u771f\u5b9e\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a");
			} else if (realNameFieldValues[1].equals("")) {
				DialogHelper.showMessage("\u8eab\u4efd\u8bc1\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
			} else if (!isChineseName(realNameFieldValues[0])) {
				DialogHelper.showMessage(MultiLangText.getText(2592,
						"di_\u771f\u5b9e\u59d3\u540d\u4e3a\u4e2d\u6587", (String[][]) null));
			} else if (realNameFieldValues[0].length() >= 2 && realNameFieldValues[0].length() < 15) {
				if (!isValidIdNumber(realNameFieldValues[1])) {
					DialogHelper.showMessage(MultiLangText.getText(2567,
							"di_\u8eab\u4efd\u8bc1\u9519\u8bef", (String[][]) null));
				} else {
					status = 12;
					DialogHelper.showConfirm(MultiLangText.getText(2570,
							"re_\u786e\u8ba4\u6ce8\u518c\u4fe1\u606f",
							new String[][] { { "\u59d3\u540d", realNameFieldValues[0] },
									{ "\u8eab\u4efd\u8bc1", realNameFieldValues[1] } }), 0);
				}
			} else {
				DialogHelper.showMessage("\u59d3\u540d\u8f93\u5165\u9519\u8bef");
			}
		} else if (status == 3) {
			result = handleSettingsPanel();
			if (result != 0) {
				return result;
			}
			status = 1;
			layoutLoginButtons();
		} else if (status == 4) {
			result = UiTheme.updateInfoPanel();
			if (result != 0) {
				return result;
			}
			status = 1;
			restoreLoginButtons();
		} else if (status == 13) {
			int bindResult = PhoneBinding.updateBind();
			// Results 0 and 1 both return to the menu; any other value keeps the bind panel open.
			if (bindResult == 0 || bindResult == 1) {
				status = 1;
			}
		} else if (status == 14) {
			int boundResult = PhoneBinding.updateBoundInfo();
			if (boundResult == 0 || boundResult == 1) {
				status = 1;
			}
		} else if (status == 5) {
			int dialogResult = DialogHelper.getDialogResult();
			if (dialogResult == 0) {
				ServiceRequests.applyConfirmed();
				status = 1;
			} else if (dialogResult == 1) {
				status = 1;
			}
		} else if (status == 6) {
			updateNetworkWait();
		} else if (status == 7) {
			int dialogResult = DialogHelper.getDialogResult();
			if (dialogResult == 0) {
				status = 2;
				resetPanelState();
				sendPasswordChange(accountName, passwordFieldValues[1], passwordFieldValues[2], passwordFieldValues[3]);
				DialogHelper.showWaiting(MultiLangText.getText(1610,
						"di_\u8054\u7f51\u6b63\u4fee\u5bc6\u7801", (String[][]) null));
			} else if (dialogResult == 1) {
				status = 2;
				resetPanelState();
				initPasswordPanel();
			}
		} else if (status == 12) {
			int dialogResult = DialogHelper.getDialogResult();
			if (dialogResult == 0) {
				status = 11;
				resetPanelState();
				ServiceRequests.submitRealName(Session.getAccount(), accountPassword, realNameFieldValues[0],
						realNameFieldValues[1], 1, "", false);
				DialogHelper.showWaiting(MultiLangText.getText(2571,
						"di_\u8054\u7f51\u5b9e\u540d\u8ba4\u8bc1", (String[][]) null));
			} else if (dialogResult == 1) {
				status = 11;
				resetPanelState();
				initRealNamePanel();
			}
		} else if (status == 8) {
			if (DialogHelper.getDialogResult() == 0) {
				status = 1;
				layoutLoginButtons();
			}
		} else if (status == 9) {
			int choice = handleNoticeList();
			if (choice == 0) {
				// Five notices per page: for example, page 2 with noticeIndex 1 reads
				// noticeIds[6].
				int index = ServiceRequests.indexOf(noticeIds, noticeIds[noticeIndex + (pageNumber - 1) * 5]);
				// A null body is fetched from the server first; only a cached body opens the
				// detail view, with a 1-based number before its title.
				if (noticeContents[index] == null) {
					DialogHelper.showWaiting(MultiLangText.getText(53,
							"di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", (String[][]) null));
					requestNotice(noticeIds[noticeIndex + (pageNumber - 1) * 5]);
				} else {
					status = 10;
					showNoticeDetail(index + 1 + "\u3001" + noticeTitles[index], noticeContents[index]);
				}
			} else if (choice != 1 && choice != 2 && choice != 3 && choice == 4) {
				status = 1;
				layoutLoginButtons();
			}
		} else if (status == 10) {
			result = handleNoticeDetail();
			if (result != 0) {
				return result;
			}
			status = 9;
			openNoticeList();
		}
		return -1;
	}
}
