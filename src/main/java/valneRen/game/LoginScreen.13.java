package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.data.MultiLangText;
import valneRen.dispatch.ChannelInfo;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.RollField;

public class LoginScreen {

	static boolean encryptEnabled;
	static int bottomMargin;
	static int buttonWidth;
	public static byte screenState;

	static int focusIndex;
	public static short[] gridRect;
	static int rowSpacing;
	static int headerHeight;
	static int bottomPadding;
	static int bottomMargin2;
	static int arrowWidth;
	static byte menuSelection;
	static int buttonSizeB;
	static int pendingTimer2;
	static int pendingCounter;
	public static byte netState;
	static byte lastAction;
	static final byte STATE_ACCOUNT = 1;
	static final byte KEY_MENU = 2;
	static final byte STATE_GUEST = 4;
	static final byte STATE_FIND_PASSWORD = 5;
	static final byte STATE_CHANGE_PASSWORD = 6;
	static final byte STATE_SETTING = 7;
	static final byte STATE_FIND_PASSWORD2 = 8;
	static final byte LOGIN_STEP = 2;
	static boolean loginInProgress;
	public static short[] activationBounds;
	public static short[][] activationButtons;
	public static byte activationChoice;
	public static String activationCode;

	static byte listVisible;

	static String infoPanelBegin = "infopanelbegin";
	static int[] resourceValues = new int[17];
	static final int[] RESOURCE_IDS = { 10408, 10802, 10409, 10801, 10415, 10803, 10419, 10411, 10418, 10413,
			10412, 10420, 10410, 10414, 10417, 10416, 12159 };
	static String pendingText = "";
	static int menuType = 0;

	/**
	 * Returns -1 while the panel stays open, 0 when it is dismissed and the result of
	 * submitActivationCode otherwise. Input is cleared on every path so the same press is not
	 * handled again next frame.
	 */
	public static int pollActivationInput() {
		int result = 0;
		String registryResult = RegistryStore.getInputText("activityAcc");
		// Text coming back from the input box replaces the code only when it is non-empty and
		// differs, so an empty poll never wipes a code already typed.
		if ((registryResult != null) && !registryResult.equals("") && !registryResult.equals(activationCode)) {
			activationCode = registryResult;
		}
		if (RegistryStore.isPointerIn(1, activationButtons[0][0], activationButtons[0][1], activationButtons[0][2],
				activationButtons[0][3])) {
			RegistryStore.openTextInput("activityAcc",
					MultiLangText.getText(1541, "di_标题激活码", null),
					activationCode, 0, 0, 32, 0,
					false);
		} else if (RegistryStore.isPointerIn(1, activationButtons[1][0], activationButtons[1][1], activationButtons[1][2],
				activationButtons[1][3])) {
			activationChoice = 1;
			RegistryStore.clearInput();
			return LoginScreen.submitActivationCode();
		} else if (RegistryStore.isPointerIn(1, activationButtons[2][0], activationButtons[2][1], activationButtons[2][2],
				activationButtons[2][3])) {
			activationChoice = 2;
			RegistryStore.clearInput();
			return result;
		} else if (RegistryStore.isKeyPressed(65536)) {
			RegistryStore.clearInput();
			if (activationChoice == 0) {
				RegistryStore.openTextInput(
						"activityAcc",
						MultiLangText.getText(1541, "di_标题激活码", null),
						activationCode, 0, 0, 32,
						0, false);
			} else if (activationChoice == 1) {
				return LoginScreen.submitActivationCode();
			} else if (activationChoice == 2) {
				return result;
			}
		} else if (RegistryStore.isKeyPressed(1)) {
			if (activationChoice == 0) {
				activationChoice = 2;
			} else {
				--activationChoice;
			}
		} else if (RegistryStore.isKeyPressed(2)) {
			if (activationChoice == 2) {
				activationChoice = 0;
			} else {
				++activationChoice;
			}
		} else if (RegistryStore.isKeyPressed(131072)) {
			RegistryStore.clearInput();
			return LoginScreen.submitActivationCode();
		} else if (RegistryStore.isKeyPressed(262144)) {
			RegistryStore.clearInput();
			return result;
		}
		RegistryStore.clearInput();
		return -1;
	}

	/**
	 * Returns 1 once a request is sent and a waiting dialog is up, or -1 when the code is null or
	 * empty, in which case only a message is shown and the panel stays open.
	 */
	public static int submitActivationCode() {
		int result = -1;
		if ((activationCode == null) || activationCode.equals("")) {
			DialogHelper.showMessage(MultiLangText.getText(1520, "di_提示激活码空", null));
		} else {
			ActivationService.requestActivation(activationCode, false);
			DialogHelper.showWaiting(MultiLangText.getText(1445, "di_激活码", null) + activationCode
					+"\n"
					+ MultiLangText.getText(1446, "di_正在激活", null));
			result = 1;
		}
		return result;
	}

	/**
	 * After this, activationButtons and activationBounds are null, so the poll and draw methods
	 * must not run again until they are rebuilt.
	 */
	public static void releaseActivationResources() {
		activationButtons = null;
		activationBounds = null;
		RollField.destroy("activityAcc");
	}

	public static void drawActivationPanel() {
		short drawX = activationBounds[0];
		// Drawing starts below a frame header of type 9, and the panel height is cut by the same
		// amount so the bottom edge stays where activationBounds puts it.
		int drawY = activationBounds[1] + DialogHelper.getFrameHeight(9);
		DialogHelper.drawFrame(14, drawX, drawY, activationBounds[2],
				activationBounds[3] - DialogHelper.getFrameHeight(9));
		drawY += 5;
		DialogHelper.drawTextBox(MultiLangText.getText(1444, "di_您的激活码", null),
				drawX + 5, drawY, drawX + 5, drawY, activationBounds[2],
				activationBounds[3], UiTheme.textColors[0], 0);
		DialogHelper.drawButton(
				activationButtons[1][0],
				activationButtons[1][1],
				28,
				activationButtons[1][2],
				3818,
				activationChoice == 1);
		DialogHelper.drawButton(activationButtons[2][0],
				activationButtons[2][1], 28, activationButtons[2][2],
				2547, activationChoice == 2);
		DialogHelper.drawButton(activationButtons[0][0],
				activationButtons[0][1], 31, activationButtons[0][2], "", activationChoice == 0);
		DialogHelper.drawFrame(5, activationButtons[0][0],
				activationButtons[0][1], activationButtons[0][2],
				activationButtons[0][3]);
		RollField.draw(
				"activityAcc",
				activationCode,
				activationButtons[0][0] + 5,
				activationButtons[0][1]
						+ ((activationButtons[0][3] - UiTheme.fontHeight) / 2),
				activationButtons[0][2],
				TextRenderer.getTextWidth(activationCode) >= (activationButtons[0][2] - 10),
				UiTheme.textColors[0]);
		// The highlight frame is indexed by activationChoice directly, so activationChoice must
		// stay within 0..2; the key handlers in pollActivationInput wrap it inside that range for
		// this reason.
		DialogHelper.drawFrame(3, activationButtons[activationChoice][0] - 2,
				activationButtons[activationChoice][1] - 2,
				activationButtons[activationChoice][2] + 4,
				activationButtons[activationChoice][3] + 4);
	}

	/**
	 * Dispatches on listVisible, the step of the server-transfer flow: 1 waits on the first
	 * dialog, 2 asks to confirm cancelling, 3 shows the transfer result and 4 requests transfer
	 * info. A visible general dialog takes priority and, once answered, resets the flow back to
	 * STATE_GUEST. Always returns -1.
	 */
	static int updateNetworkState() {
		int result = -1;
		int poll;
		if (DialogHelper.dialogVisible) {
			if (DialogHelper.getDialogResult() >= 0) {
				DialogHelper.setDialogVisible(false);

				resetFlow();


				screenState = STATE_GUEST;
			}
		} else if (listVisible == 1) {
			// Answer 0 does not cancel yet; it opens a confirm dialog with focus on its second
			// button and moves to step 2.
			if ((poll = pollDialogResult()) == 0) {//是否点击取消
				DialogHelper.showConfirm(MultiLangText.getText(1747, "di_提示确定要取消转服", null),
						0);
				DialogHelper.setDialogFocus(1);

				listVisible = 2;

			} else if (poll == 1) {
				screenState = STATE_FIND_PASSWORD;

				layoutServiceUi();
			}
		} else if (listVisible == 2) {
			if ((poll = DialogHelper.getDialogResult()) == 0) {
				ListRefresher.cancelServerTransfer();

				DialogHelper.showWaiting(MultiLangText.getText(1613, "di_联网取消转服", null));
			} else if (poll == 1) {
				// Declining the cancel re-enters the transfer dialog for the same target and
				// returns to step 1.
				handleDialogChoice(ListRefresher.transferTarget,
						menuType, 0);

				listVisible = 1;
			}
		} else if (listVisible == 3) {
			if ((poll = DialogHelper.getDialogResult()) == 0) {
				setMode((byte) 0);

				DialogHelper.showWaiting(MultiLangText.getText(1468, "di_联网角色信息", null));

				requestRoleInfo(
						ChannelInfo.getAccountId(),
						ChannelInfo.getServerId(),
						GameConfig.getChannelNum());
			} else if (poll == 1) {
				// Closing the result dialog goes back to the guest screen when the transfer result
				// is 0, or restarts login when it is 1; any other result keeps the dialog.
				if (ListRefresher.getTransferResult() == 0) {
					screenState = STATE_GUEST;

					resetFlow();
				} else if (ListRefresher.getTransferResult() == 1) {
					screenState = STATE_ACCOUNT;

					startLogin();
				}
			}
		} else if ((listVisible == 4)
				&& ((poll = DialogHelper.getDialogResult()) == 0)) {
			ListRefresher.requestTransferInfo();

			DialogHelper.showWaiting(MultiLangText.getText(1750,

			"di_提示请求转服信", null));
		}
		return result;
	}

	/**
	 * Layer order matters: the dim layer behind login comes first, then the transfer-flow dialog,
	 * and a general dialog is drawn last with its own dim layer so it covers everything else.
	 */
	static void drawScreen() {
		if (loginInProgress) {
			TextRenderer.fillTranslucentRect(0, 60, 0, 0, Screen
					.getWidth(), Screen.getHeight());
		}
		if (listVisible == 1) {
			drawWaitingScreen();
		} else if (listVisible == 2) {
			DialogHelper.drawDialog();
		} else if (listVisible == 3) {
			DialogHelper.drawDialog();
		} else if (listVisible == 4) {
			DialogHelper.drawDialog();
		}
		if (DialogHelper.dialogVisible) {
			TextRenderer.fillTranslucentRect(0, 30, 0, 0, 
					Screen.getWidth(), Screen.getHeight());
			DialogHelper.drawDialog();
		}
	}

	static int pollDialogResult() {
		return DialogHelper.getDialogResult();
	}

	static void drawWaitingScreen() {
		DialogHelper.drawDialog();
	}

	/**
	 * Must run after gridRect and horizonPos are set, since the icon area and the three right-hand
	 * buttons are placed from them. reset() runs first, so anything it sets up is replaced here.
	 */
	public static void initLoginLayout() {
		reset();
		btnIconIds = new short[] { 7143, 7144, 7147, 7148, 7149, 7150, };
		int h1 = CanvasDraw.getImageHeight(6783, 0);
		cachedIcons = new short[] { gridRect[0],
				(short) (gridRect[1] - h1),
				(short) CanvasDraw.getImageWidth(6783, 0),
				(short) (CanvasDraw.getImageHeight(6783, 0) * 3) };
		// menuButtons[0] is centred on the screen. Entries 3, 2 and 1 stack upward from
		// horizonPos[1], each one image height plus 5 pixels above the last; with h3 = 40 they sit
		// at 45, 90 and 135 pixels above it.
		menuButtons = new short[4][];
		int w1 = CanvasDraw.getImageWidth(6302, 0);
		int h2 = CanvasDraw.getImageHeight(6302, 0);
		int w2 = CanvasDraw.getImageWidth(6077, 0);
		int h3 = CanvasDraw.getImageHeight(6077, 0);
		menuButtons[0] = new short[] {
				(short) ((UiTheme.screenWidth - w1) / 2),
				(short) ((UiTheme.screenHeight - h2) / 2),
				(short) w1, (short) h2 };
		menuButtons[3] = new short[] {
				(short) (UiTheme.screenWidth - w2),
				(short) (horizonPos[1] - h3 - 5), (short) w2, (short) h3 };
		menuButtons[2] = new short[] {
				(short) (UiTheme.screenWidth - w2),
				(short) (horizonPos[1] - h3 * 2 - 10), (short) w2,
				(short) h3 };
		menuButtons[1] = new short[] {
				(short) (UiTheme.screenWidth - w2),
				(short) (horizonPos[1] - h3 * 3 - 15), (short) w2,
				(short) h3 };
	}

	public static short[] btnIconIds = { 7143, 7144, 7145, 7146, 7147, 7148,
			7149, 7150, };
	public static short[] cachedIcons = null;
	public static short[] horizonPos;
	public static short[][] menuButtons;

	/**
	 * Returns 3 while the logo animation is still running or when the centre button is tapped.
	 * Other results are 6, 7 and 8 for the side buttons, or -1 for a tap that hits nothing
	 * enabled.
	 */
	public static int pollMenuSelection() {
		int result = 3;
		if (updateLogoAnimation() != 0) {
			if (RegistryStore.isPointerIn(1, menuButtons[0][0],
					menuButtons[0][1], menuButtons[0][2], menuButtons[0][3])) {
				RegistryStore.clearInput();
				return 3;
			} else if (RegistryStore.isPointerIn(1, menuButtons[1][0],
					menuButtons[1][1], menuButtons[1][2], menuButtons[1][3])) {
				// Button 1 is not drawn for channel ids starting with "foreign", and a tap on it
				// there is ignored to match.
				if (!GameConfig.getChannelId().startsWith("foreign")) {
					RegistryStore.clearInput();
					return 6;
				}
			} else if (RegistryStore.isPointerIn(1, menuButtons[2][0],
					menuButtons[2][1], menuButtons[2][2], menuButtons[2][3])) {
				RegistryStore.clearInput();
				return 7;
			} else if (RegistryStore.isPointerIn(1, menuButtons[3][0],
					menuButtons[3][1], menuButtons[3][2], menuButtons[3][3])) {
				RegistryStore.clearInput();
				// This channel check must stay the same as the one in showMenuButtons, or a hidden
				// button would still answer taps.
				if (!GameConfig.getMotherId().startsWith(
						"appstoreTX")
						&&
						!GameConfig.getChannelId()
						.equals("appstoreUCZBIOS") &&
						!GameConfig.getChannelId().startsWith(
								"appstoreAppFame") &&
						!GameConfig.getChannelId().startsWith(
								"facebookios")) {

					Screen
							.sendCommand("dianjidianjidianji");
					return 8;
				}

			}
			result = -1;
		}

		return result;
	}

	public static void showMenuButtons() {
		drawLogoScreen();
		if (!GameConfig.getChannelId().startsWith(
				"foreign")) {
			CanvasDraw.drawImage(6077,
					menuButtons[1][0], menuButtons[1][1], 0);
		}
		CanvasDraw.drawImage(6079,
				menuButtons[2][0], menuButtons[2][1], 0);

		if (!GameConfig.getMotherId().startsWith(
				"appstoreTX")
				&&
				!GameConfig.getChannelId()
				.equals("appstoreUCZBIOS") &&
				!GameConfig.getChannelId().startsWith(
						"appstoreAppFame") && !GameConfig.getChannelId()
				.startsWith("facebookios")) {

			CanvasDraw.drawImage(6078,
					menuButtons[3][0], menuButtons[3][1], 0);
		}

	}


	static String commonListBeginNewLogin = "comlistbeginnewlogin";
	public static String accountName = "";
	public static String accountPassword = "";
	static String accountSuffix = "";

	static final byte KEY_BACK = 9;

	static String[] suffixLabels = null;
	static String[] suffixKeys = null;
	static int panelWidth = 360;
	static int panelHeight = 240;
	static int panelX = (Screen.getWidth() - panelWidth) / 2;
	static int panelY = (Screen.getHeight() - panelHeight) / 2;
	public static String accountName2 = "";
	static short[] suffixListBounds;

	/**
	 * suffixLabels must be filled first, by initLoginPage, because each label gets a 45-pixel row.
	 * For example, with three labels and a 40-pixel frame height the list is 40 + 15 + 135 = 190
	 * pixels tall.
	 */
	public static void initSuffixList() {
		int maxH = DialogHelper.getFrameHeight(28);
		int h = maxH + 15 + suffixLabels.length * 45;
		suffixListBounds = new short[] { (short) ((UiTheme.screenWidth - 150) / 2),
				(short) ((UiTheme.screenHeight - h) / 2), (short) 150, (short) h };

		ButtonGroup.create("suffixlist", true);
		ButtonBuilder.createButton("suffixlist_return", 28, 2547, 2547,
				"", 50);

		for (int i = 0; i < suffixLabels.length; i++) {
			ButtonBuilder.createButton("suffixlist_" + suffixLabels[i], 28, -1,
					-1, "", 140);
		}

		// Buttons are placed only when init returns 0, so calling this again does not add the rows
		// twice. The return button is added last, which is what pollSuffixSelection relies on.
		if (ButtonGroup.init("suffixlist") == 0) {
			for (int i = 0; i < suffixLabels.length; i++) {
				ButtonGroup.addButton("suffixlist", "suffixlist_"
						+ suffixLabels[i],
						suffixListBounds[0],
						suffixListBounds[1] + (5 + i * 45));
			}
			ButtonGroup.addButton("suffixlist", "suffixlist_return",
					suffixListBounds[0] + suffixListBounds[2] - 5 - 50,
					suffixListBounds[1] + suffixListBounds[3] - maxH - 5);
		}
	}

	public static int pollSuffixSelection() {
		int status = -1;
		String result = ButtonGroup.pollEvent("suffixlist", 3);
		// Only an event ending in "2" counts as a choice. The last index is the return button, and
		// any other index picks the suffix key and label at the same position.
		if (result.endsWith("2")) {
			byte seq = ButtonGroup.getSelectedIndex("suffixlist");
			if (seq == ButtonGroup.getButtonCount("suffixlist") - 1) {
				status = 0;
			} else {
				selectSuffix(suffixKeys[seq]);

				setAccountName(suffixLabels[seq]);

				status = 1;
			}
		}
		return status;
	}

	public static void drawSuffixList() {
		drawLoginPage();
		byte seq = ButtonGroup.getSelectedIndex("suffixlist");
		DialogHelper.drawFrame(14, suffixListBounds[0],
				suffixListBounds[1], suffixListBounds[2],
				suffixListBounds[3] - 60);

		int x = suffixListBounds[0] + 5;
		int y = suffixListBounds[1] + 5;

		// Rows here are 40 pixels apart, while the buttons are placed 45 apart in initSuffixList,
		// so the drawn rows and the tap areas do not line up exactly.
		for (int i = 0; i < suffixLabels.length; i++) {
			DialogHelper.drawFrame(15, x, y,
					suffixListBounds[2] - 10, 35);

			if (seq == i) {
				DialogHelper.drawFrame(16, x, y,
						suffixListBounds[2] - 10, 35);
			}

			DialogHelper.drawString(suffixLabels[i],
					x
							+ ((suffixListBounds[2] - 10 - TextRenderer.getTextWidth(suffixLabels[i])) / 2),
					y + ((40 - UiTheme.fontHeight) / 2),
					UiTheme.textColors[0], 0, 0);

			y += 40;
		}
	}

	public static void initLoginPage() {
		if (GameConfig.getMotherId().startsWith("dangleY")) {
			suffixLabels = new String[] { "帝王号", "当乐-乐乐号", "当乐-用户名" };
			suffixKeys = new String[] { "gamebox", "sgdangleyl", "sgdangleyn" };

		} else {
			suffixLabels = new String[] { "三国号" };
			suffixKeys = new String[] { "gamebox" };
		}

		// With no saved label, the first suffix is chosen. With a saved label but no suffix, the
		// suffix is looked up by that label; if nothing matches, none is selected.
		if (accountName2 == null || accountName2.equals("")) {
			accountName2 = suffixLabels[0];
			selectSuffix(suffixKeys[0]);
		} else if (accountSuffix.equals("")) {
			for (int i = 0; i < suffixLabels.length; i++) {
				if (suffixLabels[i].equals(accountName2)) {
					selectSuffix(suffixKeys[i]);
					break;
				}

			}
		}
		rowSpacing = UiTheme.fontHeight * 4;
		int h1 = CanvasDraw.getImageHeight(4466, 0);
		int w1 = CanvasDraw.getImageWidth(4466, 0);
		int w2 = CanvasDraw.getImageWidth(4420, 0);
		bottomMargin = CanvasDraw.getImageHeight(8550, 0);
		int h2 = CanvasDraw.getImageHeight(4464, 0);
		buttonWidth = CanvasDraw.getImageWidth(8550, 0);

		// The space left in the panel after the fixed images and margins is split into 9 equal
		// gaps, which are used as the vertical spacing between rows below.
		headerHeight = (panelHeight - h2 * 2 - bottomMargin * 3
				- bottomMargin2 - h1 - bottomPadding) / 9;
		String[] names = { "beginAccountInput", "beginpasswordInput",
				"beginRemenberPassword", "beginlogin", "beginRegedit",
				"beginGuest", "beginSetting", "beginFindPassword",
				"beginQuitGame", "beginAccountSuffix" };

		String[] defaultTexts = { "", "", "记住密码",
				"登陆", "注册",
				"游客登录", "游戏设置",
				"找回密码",
				"退出游戏", "" };

		short[] iconIds = { -1, -1, -1, 4398, 4412, 4410,

		6077, 6079, 6078,

		-1 };

		short[] iconIdsAlt = { -1, -1, -1, 4398, 4412,
				4410,

				6077, 6079, 6078,

				-1 };
		ButtonGroup.create(commonListBeginNewLogin, true);

		ButtonGroup.init(commonListBeginNewLogin);
		int offsetY = panelY + headerHeight * 3 + h2;
		int currentY = offsetY + bottomMargin;
		// Button order sets the selection indices used elsewhere: 0 account, 1 password, 2
		// remember, 3 login, 4 and 5 side by side, 6 to 8 icon areas on the right, and 9, the
		// last, the suffix picker.
		for (int i = 0; i < defaultTexts.length; ++i) {
			if (i < 2) {
				ButtonBuilder.createButton(names[i], 11,
						iconIds[i], iconIdsAlt[i], defaultTexts[i],
						buttonWidth);

				ButtonGroup.addButton(commonListBeginNewLogin,
						names[i], panelX
								+ (panelWidth - buttonWidth - w2 - 5)
								/ 2 + w2, currentY);

				currentY += headerHeight + bottomMargin;
			} else if (i == 2) {
				ButtonBuilder.createArea(
						names[i],
						TextRenderer
								.getTextWidth(MultiLangText.getText(1554, "di_找回密码", null))
								+ w1,
						h1);
				ButtonGroup.addButton(commonListBeginNewLogin,
						names[i],
						panelX + (panelWidth - buttonSizeB)
								/ 2 + 10, currentY);

				currentY += headerHeight + h1;
			} else if (i == 3) {
				ButtonBuilder.createButton(names[i], 29,
						iconIds[i], iconIdsAlt[i], defaultTexts[i],
						buttonSizeB);

				ButtonGroup.addButton(commonListBeginNewLogin,
						names[i], panelX
								+ (panelWidth - buttonSizeB)
								/ 2,
						currentY);

				currentY += headerHeight + bottomMargin2;
			} else if (i == 4) {
				ButtonBuilder.createButton(names[i], 28,
						iconIds[i], iconIdsAlt[i], defaultTexts[i],
						arrowWidth);

				ButtonGroup.addButton(commonListBeginNewLogin,
						names[i], panelX
								+ (panelWidth - buttonSizeB)
								/ 2 - (arrowWidth / 2),
						currentY);

			} else if (i == 5) {
				ButtonBuilder.createButton(names[i], 28,
						iconIds[i], iconIdsAlt[i], defaultTexts[i],
						arrowWidth);

				ButtonGroup.addButton(commonListBeginNewLogin,
						names[i], panelX
								+ (panelWidth - buttonSizeB)
								/ 2 + buttonSizeB - arrowWidth / 2,
						currentY);

				// After the two side-by-side buttons, placement jumps to a column of three icons
				// stacked up from the bottom of the screen, each one image height plus 6 pixels
				// apart.
				currentY = Screen.getHeight() - 10 - (CanvasDraw.getImageHeight(6077, 0) + 6) * 3;
			} else if (i == defaultTexts.length - 1) {
				ButtonBuilder.createButton(names[i], 11,
						iconIds[i], iconIdsAlt[i], defaultTexts[i],
						buttonWidth);

				ButtonGroup.addButton(commonListBeginNewLogin,
						names[i], panelX
								+ (panelWidth - buttonWidth - w2 - 5)
								/ 2 + w2, panelY + headerHeight * 2 + h2);
			} else {
				ButtonBuilder.createArea(names[i], CanvasDraw.getImageWidth(iconIds[i],
						0),
						CanvasDraw.getImageHeight(iconIds[i], 0));
				ButtonGroup.addButton(commonListBeginNewLogin,
						names[i],
						Screen
								.getWidth()
								- CanvasDraw.getImageWidth(iconIds[i], 0)
								- 10,
						currentY
								- (UiTheme.screenHeight - horizonPos[1]));

				currentY += CanvasDraw.getImageHeight(iconIds[i], 0) + 6;
			}
		}

		reset2();
		focusIndex = 0;
		// The first selection depends on what is already filled in: both name and password select
		// the login button, a name alone selects the password field, and otherwise the account
		// field is selected.
		int i = 0;
		if (!accountName.equals("")) {
			if (!accountPassword.equals("")) {
				i = 3;
			} else {
				i = 1;
			}
		}
		ButtonGroup.setSelectedIndex(commonListBeginNewLogin, i);
	}

	/**
	 * Returns -1 until a button is activated; then it returns its index, or 9 for the suffix
	 * button. The two text fields open input boxes instead of returning.
	 */
	public static int pollLoginPage() {
		int status, rv = -1;
		// Empty input text is ignored, so a poll with nothing new keeps the name and password
		// already stored.
		String text = RegistryStore.getInputText("beginAccountInput");
		if (!text.equals("")) {
			accountName = text;
		}
		text = RegistryStore.getInputText("beginpasswordInput");
		if (!text.equals("")) {
			accountPassword = text;
		}

		status = DialogHelper.getDialogState();
		if (status == 0) {
			// A press of key 2 while the last button is selected is swallowed here, before the
			// group sees it.
			if ((focusIndex == 0)
					&& (ButtonGroup.getSelectedIndex(commonListBeginNewLogin) == (ButtonGroup
							.getButtonCount(commonListBeginNewLogin) - 1))
					&& RegistryStore.isKeyPressed(2)) {
				RegistryStore.clearInput();

			}
			text = ButtonGroup.pollEvent(
					commonListBeginNewLogin, focusIndex == 0 ? 3 : 2);
			if (text.endsWith("2")) {
				status = 2;
			} else if (text.endsWith("1")) {
				focusIndex = 0;
			}
			updateLoginFocus();
		}
		if (status == 2) {
			if (focusIndex == 0) {
				if (ButtonGroup.getSelectedIndex(commonListBeginNewLogin) == 0) {
					RegistryStore.openTextInput("beginAccountInput",
							MultiLangText.getText(1366, "di_账号", null), accountName,
							0, 3, 16, 3,
							false);
				} else if (ButtonGroup.getSelectedIndex(commonListBeginNewLogin) == (ButtonGroup
						.getButtonCount(commonListBeginNewLogin) - 1)) {
					rv = 9;
				} else if (ButtonGroup.getSelectedIndex(
								commonListBeginNewLogin) != 1) {
					rv = ButtonGroup.getSelectedIndex(commonListBeginNewLogin);
				} else {
					RegistryStore.openTextInput("beginpasswordInput",
							MultiLangText.getText(1367, "di_密码", null),
							accountPassword, 0, 6, 12,
							3, true);
				}
			} else if (focusIndex == 1) {
			}
		}
		return rv;
	}

}
