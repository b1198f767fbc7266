package valneRen.game;

import valneRen.ChannelInfo;

public class LoginScreen {
	static String infoPanelKey = "infopanelbegin";

	static final byte MAX_ITEMS = 15;

	public static String[] noticeLines;

	static int gapHeight;

	static int columnGap;

	static int confirmMode;

	static int genderChoiceIndex;

	static int menuId;

	static long deadlineMillis;

	static short[] chatRect;

	static int cachedStage;

	static int editStage;

	static short[] panelBounds2;

	static int pageIndex;

	static int pageCount;

	static byte fcmStage;

	public static byte loginMode;

	static byte exitCode;

	static final byte DEFAULT_MODE = 1;

	static int[] panelRect;

	static int currentCountry;

	static String[][] serverNames2;

	static String[][] entryDescs;

	public static String[][] entryUrls;

	static String[][] descTable;

	static byte[][] entryFlags;

	static int[][] serverMinLevels;

	static int[][] serverMaxLevels;

	static String[][] entryIcons;

	static String[][] entryKeys;

	static String[][][] roleExtras;

	static long lastLoginTime;

	static String challengeKey;

	static String[] areaInfoA;

	static String[] areaInfoB;

	static String[] areaInfoC;

	static int[] areaIntA;

	static int[] areaIntB;

	static short[] areaShortA;

	static short[] areaShortB;

	static int[] areaIntC;

	static long[] areaLongs;

	static String[] areaNamesInfo;

	static String[] areaKeys;

	private static int selectStep;

	private static String selectText;

	private static boolean selectFlag;

	private static int selectResult;

	private static int[] buttonRectA;

	private static int[] listRect;

	private static int[] buttonRectB;

	private static int[] buttonRectC;

	private static int agreementStep;

	public static String accountName = "";

	public static String accountPassword = "";

	static boolean rememberPassword = true;

	static String defaultPassword = "";

	static String statusText = "";

	static boolean regPending = false;

	static boolean pendingFlag = false;

	static boolean doneFlag = false;

	static String fcmListKey = "commonlistFCMMain";

	static String tipText = "";

	public static String[] loginFields = { "", "" };

	public static byte loginType = 0;

	public static String loginMessage = "";

	static boolean[] optionFlags = { true, false };

	static boolean passportLogin = false;

	static boolean pendingLogin = false;

	static String roleName = "";

	static long roleId = 1L;

	static String createRoleListKey = "createrolelist";

	static String selectPrompt = valneRen.data.MultiLangText.getText(1580, "di_\u8bf7\u9009\u62e9", (String[][]) null);

	static String currentTitle = "";

	public static String accountName2 = "";

	private static int protocolState = -1;

	static String registeredAccount = "";

	static String registeredPassword = "";

	static String rawAccountData = "";

	static long selectedRegionId = 1L;

	public static String noTitleText = valneRen.data.MultiLangText.getText(2043, "di_\u6807\u9898\u65e0", (String[][]) null);

	/**
	 * Returns 1 when the flow can go on, 0 when the agreement view returns 0, and -1 while still
	 * waiting. The agreement is opened only when the check says there is a new one that has not
	 * been accepted yet.
	 */
	private static int updateAgreementFlow() {
		if (agreementStep == 0) {
			int state = updateAgreementCheck();
			if (state == 0) {
				return 1;
			}
			if (state == 1) {
				if (PageUtil.hasAcceptedAgreement()) {
					return 1;
				}
				CommonUi.showDialog(valneRen.data.MultiLangText.getText(2880,
						"di_\u6700\u65b0\u7528\u6237\u534f\u8bae\u63d0\u793a", (String[][]) null), 0);
				openAgreement(PageUtil.formatText(new String[][] { { "\u6e38\u620f\u540d", GameInfo.gameName } }));
				agreementStep = 1;
			}
		} else if (agreementStep == 1) {
			int state = updateAgreementView();
			if (state == 0) {
				return 0;
			}
			if (state == 1) {
				return 1;
			}
		}
		return -1;
	}

	private static void drawAgreementFlow() {
		if (agreementStep == 0) {
			drawAgreementCheck();
		} else if (agreementStep == 1) {
			drawAgreementView();
		}
	}

	/**
	 * Returns 0 when the first button is released or when the next step returns 0, 1 when the next
	 * step completes, and -1 otherwise. selectResult records which button was pressed at
	 * touch-down, and it is acted on at event 2.
	 */
	private static int updateSelectDialog() {
		int result = 0;
		if (selectStep == 0) {
			int event = CommonUi.getTouchEvent();
			if (event == 0) {
				if (scriptAPI.device.Pointer.isPressedIn(1, buttonRectB[0], buttonRectB[1], buttonRectB[2], buttonRectB[3])) {
					CommonUi.setPressedRect(buttonRectB[0], buttonRectB[1], buttonRectB[2], buttonRectB[3]);
					selectResult = 0;
				} else if (scriptAPI.device.Pointer.isPressedIn(1, buttonRectC[0], buttonRectC[1], buttonRectC[2],
						buttonRectC[3])) {
					CommonUi.setPressedRect(buttonRectC[0], buttonRectC[1], buttonRectC[2], buttonRectC[3]);
					selectResult = 1;
				} else {
					selectResult = -1;
				}
			} else if (event == 2) {
				if (selectResult == 0) {
					scriptAPI.device.Pointer.clear();
					return result;
				}
				if (selectResult == 1) {
					submitSelection(selectFlag);
					selectStep = 1;
				}
				selectResult = -1;
				scriptAPI.device.Pointer.clear();
			}
		} else if (selectStep == 1) {
			int state = updateSelectStep();
			if (state == 0) {
				return result;
			}
			if (state == 1) {
				return 1;
			}
		}
		return -1;
	}

	private static void drawSelectDialog() {
		if (selectStep == 0) {
			scriptAPI.device.TextRenderer.fillAlphaRect(0, 70, 0, 0, scriptAPI.device.SystemInfo.getScreenWidth(),
					scriptAPI.device.SystemInfo.getScreenHeight());
			scriptAPI.device.CanvasDraw.drawImage(8505, buttonRectA[0], buttonRectA[1], 0);
			int x = listRect[0];
			int y = listRect[1];
			int width = listRect[2];
			int height = listRect[3];
			CommonUi.drawFrame(5, x, y, width, height);
			int textX = x + 10;
			int textY = y + 10;
			scriptAPI.device.TextRenderer.setColor(16777215);
			scriptAPI.device.TextRenderer.drawWrappedText(selectText, textX, textY, textX, textY, width - 20,
					height - 20);
			scriptAPI.device.CanvasDraw.drawImage(selectResult == 0 ? 10352 : 10266, buttonRectB[0], buttonRectB[1], 0);
			CommonUi.drawButton(buttonRectC[0], buttonRectC[1], buttonRectC[4], buttonRectC[2], 12269,
					selectResult == 1);
		} else if (selectStep == 1) {
			drawSelectStep();
		}
	}

	// true unless the last resource check was less than a week ago
	private static boolean needsResourceCheck() {
		boolean result = true;
		if (scriptAPI.device.LocalStorage.exists("checkUpdateResource")) {
			scriptAPI.device.LocalStorage.openStore("checkUpdateResource");
			if (scriptAPI.device.LocalStorage.hasRecord("checkUpdateResource", 1)) {
				byte[] data = scriptAPI.device.LocalStorage.readRecord("checkUpdateResource", 1);
				if (data != null) {
					scriptAPI.device.LocalStorage.openReader(data, "checkUpdateResource");
					long checkedAt = scriptAPI.device.LocalStorage.readLong("checkUpdateResource");
					if (scriptAPI.device.SystemInfo.currentTimeMillis() - checkedAt < 604800000L) {
						result = false;
					}
					scriptAPI.device.LocalStorage.closeInput("checkUpdateResource");
				}
			}
			scriptAPI.device.LocalStorage.closeStore("checkUpdateResource");
		}
		return result;
	}

	/**
	 * Overwrites record 1 with the current time, which needsResourceCheck compares against.
	 */
	private static void saveResourceCheckTime() {
		scriptAPI.device.LocalStorage.openMemoryWriter("checkUpdateResource");
		scriptAPI.device.LocalStorage.writeLong2("checkUpdateResource", scriptAPI.device.SystemInfo.currentTimeMillis());
		byte[] data = scriptAPI.device.LocalStorage.getMemoryBytes("checkUpdateResource");
		scriptAPI.device.LocalStorage.closeOutput("checkUpdateResource");
		scriptAPI.device.LocalStorage.openStore("checkUpdateResource");
		scriptAPI.device.LocalStorage.writeRecord("checkUpdateResource", 1, data);
		scriptAPI.device.LocalStorage.closeStore("checkUpdateResource");
	}

	private static void openUserProtocol() {
		valneRen.dispatch.Gateway.openPage(35, "system/gateway/access-url.action?identity=com.game.user.protocol");
		protocolState = -1;
	}

	/**
	 * rawAccountData must hold at least two "`"-separated fields: the host and then the account.
	 * Fewer fields throw an exception. The loading timeout allows 30 s for each host plus one
	 * more.
	 */
	static void enterGame2() {
		passportLogin = true;
		String[] tmp = scriptAPI.extAPI.StringUtil.split(rawAccountData, "`");
		valneRen.dispatch.Gateway.setHost(tmp[0]);
		registeredAccount = tmp[1];
		registeredPassword = defaultPassword;
		CommonUi.setLoading(false);
		accountName = registeredAccount;
		accountPassword = registeredPassword;
		valneRen.data.AccountStore.saveAccount(registeredAccount, rememberPassword ? registeredPassword : "",
				accountName2, rememberPassword);
		CommonUi.showLoading(valneRen.data.MultiLangText.getText(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", (String[][]) null));
		// For example, with 3 hosts the timeout is (3 + 1) * 30000 = 120000 ms.
		CommonUi.setLoadingTimeout((ChannelInfo.hosts.length + 1) * 30000);
		enterGame();
	}

	public static void openBindAccount() {
		valneRen.dispatch.Gateway.openPage(55, "system/user/bind.action?channelId=" + ChannelInfo.getChannelId());
	}

	public static void openResetPassword() {
		valneRen.dispatch.Gateway.openPage(56,
				"system/user/reset-password.action?channelId=" + ChannelInfo.getChannelId());
	}

	/**
	 * Every element of noticeLines must be non-null when the array is set.
	 */
	public static boolean hasAntiAddictionNotice() {
		boolean found = false;
		if (noticeLines != null) {
			int length = noticeLines.length;
			for (int i = 0; i < length; i++) {
				if (noticeLines[i].indexOf("\u9632\u6c89\u8ff7\u6e29\u99a8\u63d0\u793a") >= 0) {
					return true;
				}
			}
			return found;
		}
		return found;
	}

	public static void clearLoginRecord() {
		lastLoginTime = -1L;
		challengeKey = null;
	}

	static void sendLogin() {
		valneRen.dispatch.Sender.send((short) 4097,
				valneRen.dispatch.Opcodes.packLogin(accountName, valneRen.dispatch.Gateway.getToken()));
	}

	/**
	 * Despite the name, this only builds a buffer that holds the long -1. Nothing is read from
	 * storage.
	 */
	static byte[] loadGameLoginData() {
		String key = "gameLogin";
		scriptAPI.device.LocalStorage.openMemoryWriter(key);
		scriptAPI.device.LocalStorage.writeLong2(key, -1L);
		byte[] arrayOfByte = scriptAPI.device.LocalStorage.getMemoryBytes(key);
		scriptAPI.device.LocalStorage.closeOutput(key);
		return arrayOfByte;
	}

	/**
	 * Empties every per-area slot at currentCountry. Each area array must be at least
	 * currentCountry + 1 long.
	 */
	static void clearRoleEntry() {
		areaNamesInfo[currentCountry] = "";
		areaKeys[currentCountry] = "";
		areaInfoA[currentCountry] = "";
		areaInfoB[currentCountry] = "";
		areaInfoC[currentCountry] = "";
		areaIntA[currentCountry] = 0;
		areaIntB[currentCountry] = 0;
		areaShortA[currentCountry] = 0;
		areaShortB[currentCountry] = 0;
		areaIntC[currentCountry] = 0;
		areaLongs[currentCountry] = 0L;
	}

	static void sendRoleListRequest() {
		int i = 0;

		// i is 1 for choices below 4 and 0 for everything else, including 8 and above. The empty
		// branch changes nothing.
		if (genderChoiceIndex < 4) {
			i = 1;
		} else if (genderChoiceIndex >= 4 && genderChoiceIndex < 8) {
		}
		valneRen.dispatch.Sender.send((short) 4102,
				valneRen.dispatch.Opcodes.packTagged(roleName, (byte) i, genderChoiceIndex));
	}

	static void sendTimeRequest() {
		valneRen.dispatch.Sender.send((short) 4107, readStoredBytes(selectedRegionId));
	}

	static void sendRoleCreateRequest() {
		int i = 0;

		if (genderChoiceIndex < 4) {
			i = 1;
		} else if (genderChoiceIndex >= 4 && genderChoiceIndex < 8) {
		}
		valneRen.dispatch.Sender.send((short) 4103,
				buildStoredBytes(roleName, (byte) i, genderChoiceIndex, selectedRegionId));
	}

	/**
	 * Prefers the first entry in group 0, then the first entry in group 1 and then group 2 whose
	 * flag is 3 or 4. Returns -1 if none is found or the table is null. All parallel tables must
	 * share the shape of serverNames2.
	 */
	public static int selectFirstAvailableEntry() {
		int result;
		if (serverNames2 == null) {
			result = -1;
		} else if (serverNames2[0] != null && serverNames2[0].length > 0 && serverNames2[0][0] != null) {
			applyEntry(entryDescs[0][0], serverNames2[0][0], entryUrls[0][0], 0, 0, 2, serverMinLevels[0][0],
					serverMaxLevels[0][0], descTable[0][0], entryKeys[0][0], roleExtras[0][0], entryFlags[0][0],
					entryIcons[0][0]);
			currentTitle = noTitleText;
			result = 0;
		} else {
			if (serverNames2[1] != null) {
				for (int i = 0; i < serverNames2[1].length; i++) {
					if (serverNames2[1][i] != null && (entryFlags[1][i] == 3 || entryFlags[1][i] == 4)) {
						applyEntry(entryDescs[1][i], serverNames2[1][i], entryUrls[1][i], i, 1, 0,
								serverMinLevels[1][i], serverMaxLevels[1][i], descTable[1][i], entryKeys[1][i],
								roleExtras[1][i], entryFlags[1][i], entryIcons[1][i]);
						return 0;
					}
				}
			}
			if (serverNames2[2] != null) {
				for (int i = 0; i < serverNames2[2].length; i++) {
					if (serverNames2[2][i] != null && (entryFlags[2][i] == 3 || entryFlags[2][i] == 4)) {
						applyEntry(entryDescs[2][i], serverNames2[2][i], entryUrls[2][i], i, 2, 0,
								serverMinLevels[2][i], serverMaxLevels[2][i], descTable[2][i], entryKeys[2][i],
								roleExtras[2][i], entryFlags[2][i], entryIcons[2][i]);
						return 0;
					}
				}
			}
			result = -1;
		}
		return result;
	}

	/**
	 * Must mirror the images that the background uses, including every cloud id.
	 */
	public static void releaseImages() {
		scriptAPI.device.CanvasDraw.releaseImage(5524);
		scriptAPI.device.CanvasDraw.releaseImage(5523);
		scriptAPI.device.CanvasDraw.releaseImage(5660);
		for (int i = 0; i < cloudIds.length; i++) {
			scriptAPI.device.CanvasDraw.releaseImage(cloudIds[i]);
		}
		for (int i = 0; i < cloudFrameIds.length; i++) {
			scriptAPI.device.CanvasDraw.releaseImage(cloudFrameIds[i]);
		}
		scriptAPI.device.CanvasDraw.releaseImage(5665);
		scriptAPI.device.CanvasDraw.releaseImage(5666);
		scriptAPI.device.CanvasDraw.releaseImage(5667);
		scriptAPI.device.CanvasDraw.releaseImage(5669);
	}

	/**
	 * The full-screen fill after drawScene covers the whole screen in UiTheme.colors[0].
	 */
	static void initAndDrawBackground() {
		initBackgroundLayout();
		drawScene();

		scriptAPI.device.TextRenderer.setColor(UiTheme.colors[0]);
		scriptAPI.device.TextRenderer.fillRect(0, 0, UiTheme.screenWidth, UiTheme.screenHeight);
	}

	public static short cloudWidth = 0;

	public static final String[] cloudBackgrounds = { "bak_yun0", "bak_yun1" };

	public static final short[] cloudIds = { 5524, 7579, 7578 };

	public static final short[] cloudFrameIds = { 5523, 7581, 7580 };

	public static final String[] soldierBakNames = { "Bak_soldier1", "Bak_soldier2", "Bak_soldier3", "Bak_soldier4",
			"Bak_soldier5", "Bak_soldier6", "Bak_soldier7", "Bak_soldier8" };

	public static short[] soldierX = { (short) (UiTheme.screenWidth + 350), (short) (UiTheme.screenWidth + 410),
			(short) (UiTheme.screenWidth + 320), (short) (UiTheme.screenWidth + 350),
			(short) (UiTheme.screenWidth + 385), (short) (UiTheme.screenWidth + 320),
			(short) (UiTheme.screenWidth + 450), (short) (UiTheme.screenWidth + 360) };

	public static String horseBak1 = "Bak_horse1";

	public static String horseBak2 = "Bak_horse2";

	public static short[][] horsePos = { { (short) (UiTheme.screenWidth + 150), 500 },
			{ (short) (UiTheme.screenWidth + 110), 540 } };

	public static final String[] fireBakNames = { "Bak_fire1", "Bak_fire2", "Bak_fire3", "Bak_fire4", "Bak_fire5",
			"Bak_fire6" };

	public static final short[] fireX = { 185, 414, 185, 414, 547, 547 };

	public static short fireOffsetY = 365;

	public static String[] fireballBakNames = { "Bak_fireball1", "Bak_fireball2" };

	public static short[] fireballPos;

	public static short cloudOffsetA;

	public static short cloudOffsetB;

	public static short horseOffset;

	public static long lastAnimTime;

	public static short[] horizonPos;

	public static boolean animating = false;

	public static void initBackgroundLayout() {
		if (!animating) {
			soldierX = new short[] { (short) (UiTheme.screenWidth + 350), (short) (UiTheme.screenWidth + 410),
					(short) (UiTheme.screenWidth + 320), (short) (UiTheme.screenWidth + 350),
					(short) (UiTheme.screenWidth + 385), (short) (UiTheme.screenWidth + 320),
					(short) (UiTheme.screenWidth + 450), (short) (UiTheme.screenWidth + 360) };
			horsePos = new short[][] { { (short) (UiTheme.screenWidth + 150), 500 },
					{ (short) (UiTheme.screenWidth + 110), 540 } };
			cloudWidth = 1024;
			// Copies 2, 3 and 5 of the fires sit one cloud width to the left of copies 0, 1 and 4,
			// so as the offsets wrap at cloudWidth one copy takes over from the other. With
			// cloudWidth 1024, fireX[2] is 185 - 1024 = -839.
			fireX[2] = (short) (185 - cloudWidth);
			fireX[3] = (short) (414 - cloudWidth);
			// Uses 543 rather than the 547 stored for index 4, so this pair is 4 pixels closer
			// together than the other two pairs.
			fireX[5] = (short) (543 - cloudWidth);
			// Lower edge of the centred cloud image, clamped to the screen height. For a screen
			// 480 high and an image 600 high, (480 + 600) / 2 = 540, which is clamped to 480.
			int lowerY = (UiTheme.screenHeight + scriptAPI.device.CanvasDraw.getImageHeight(5523, 0)) / 2 > UiTheme.screenHeight
					? UiTheme.screenHeight
					: (UiTheme.screenHeight + scriptAPI.device.CanvasDraw.getImageHeight(5523, 0)) / 2;
			horizonPos = new short[] {
					(short) ((UiTheme.screenHeight - scriptAPI.device.CanvasDraw.getImageHeight(5523, 0)) / 2),
					(short) lowerY };
			// Y of fires 4 and 5, measured from the top edge of the centred image. The other fires
			// sit on horizonPos[1].
			int j = (UiTheme.screenHeight - scriptAPI.device.CanvasDraw.getImageHeight(5523, 0)) / 2 + fireOffsetY;
			for (int i = 0; i < fireBakNames.length; i++) {
				scriptAPI.device.CanvasDraw.createSprite(fireBakNames[i], 5667, fireX[i],
						i >= 4 ? j : (int) horizonPos[1]);
				scriptAPI.device.CanvasDraw.setAction(fireBakNames[i], scriptAPI.device.Randomizer.nextInt(2), -1);
			}
			scriptAPI.device.CanvasDraw.createSprite(horseBak1, 5666, horsePos[0][0], horizonPos[0] + horsePos[0][1]);
			scriptAPI.device.CanvasDraw.setAction(horseBak1, 1, -1);
			scriptAPI.device.CanvasDraw.createSprite(horseBak2, 5666, horsePos[1][0], horizonPos[0] + horsePos[1][1]);
			scriptAPI.device.CanvasDraw.setAction(horseBak2, 0, -1);
			for (int i = 0; i < soldierBakNames.length; i++) {
				// Spreads the eight soldiers evenly in Y, starting 20 above the first horse row
				// and ending near the second. With rows 500 and 540 and i = 4, the added step is
				// (40 + 10) * 4 / 8 = 25.
				scriptAPI.device.CanvasDraw.createSprite(soldierBakNames[i], 5665, soldierX[i],
						horizonPos[0] + horsePos[0][1] - 20
								+ (horsePos[1][1] - horsePos[0][1] + 10) * i / soldierBakNames.length);
				scriptAPI.device.CanvasDraw.setAction(soldierBakNames[i], scriptAPI.device.Randomizer.nextInt(3), -1);
				scriptAPI.device.CanvasDraw.setActionFrame(soldierBakNames[i],
						scriptAPI.device.CanvasDraw.getAction(soldierBakNames[i]),
						scriptAPI.device.Randomizer.nextInt(5), true);
			}
			// Fireball 0 starts at the right screen edge, and fireball 1 starts 10 above
			// fireballPos[1]. A Y of fireballPos[1] - 10 is the parked marker that the update loop
			// tests for.
			fireballPos = new short[] {
					(short) (UiTheme.screenWidth / 3 + scriptAPI.device.Randomizer.nextInt(UiTheme.screenWidth * 2 / 3)),
					(short) (horizonPos[0] - 550) };
			for (int i = 0; i < fireballBakNames.length; i++) {
				if (i == 0) {
					scriptAPI.device.CanvasDraw.createSprite(fireballBakNames[i], 5669, UiTheme.screenWidth,
							fireballPos[1]);
				} else {
					scriptAPI.device.CanvasDraw.createSprite(fireballBakNames[i], 5669, fireballPos[0],
							fireballPos[1] - 10);
				}
				scriptAPI.device.CanvasDraw.setAction(fireballBakNames[i], 1, -1);
			}
			scriptAPI.device.CanvasDraw.createSprite(cloudBackgrounds[0], 5660, 0, horizonPos[0]);
			scriptAPI.device.CanvasDraw.createSprite(cloudBackgrounds[1], 5660, -cloudWidth, horizonPos[0]);
			scriptAPI.device.CanvasDraw.setAction(cloudBackgrounds[0], 0, -1);
			scriptAPI.device.CanvasDraw.setAction(cloudBackgrounds[1], 0, -1);
			lastAnimTime = valneRen.GameController.currentTime();
			cloudOffsetA = 0;
			cloudOffsetB = 0;
			horseOffset = 0;
			animating = true;
		}
	}

	static void updateBackgroundAnimation() {
		// The scroll moves one step per 30 ms of elapsed time, not one per call. Sprites are still
		// repositioned and drawn on every call.
		if (valneRen.GameController.currentTime() - lastAnimTime >= 30L) {
			lastAnimTime = valneRen.GameController.currentTime();
			cloudOffsetA++;
			cloudOffsetB += 2;
			horseOffset -= 5;
			// cloudOffsetA and cloudOffsetB wrap at cloudWidth, which lines the second cloud or
			// fire copy up where the first one started.
			if (cloudOffsetA >= cloudWidth) {
				cloudOffsetA = 0;
			}
			if (cloudOffsetB >= cloudWidth) {
				cloudOffsetB = 0;
			}
			// Horses and soldiers reset once they have moved 660 pixels plus one screen width to
			// the left of their start, which is past the left edge.
			if (horseOffset <= -660 - UiTheme.screenWidth) {
				horseOffset = 0;
			}
			for (int i = 0; i < fireballBakNames.length; i++) {
				// A parked fireball (Y equal to fireballPos[1] - 10) is not moved. A falling one
				// (action 1) moves 10 left and 15 down per tick. Any other fireball drifts 1 pixel
				// right.
				if (scriptAPI.device.CanvasDraw.getY(fireballBakNames[i]) != fireballPos[1] - 10) {
					if (scriptAPI.device.CanvasDraw.getAction(fireballBakNames[i]) == 1) {
						scriptAPI.device.CanvasDraw.setPosition(fireballBakNames[i],
								scriptAPI.device.CanvasDraw.getX(fireballBakNames[i]) - 10,
								scriptAPI.device.CanvasDraw.getY(fireballBakNames[i]) + 15);
					} else {
						scriptAPI.device.CanvasDraw.setPosition(fireballBakNames[i],
								scriptAPI.device.CanvasDraw.getX(fireballBakNames[i]) + 1,
								scriptAPI.device.CanvasDraw.getY(fireballBakNames[i]));
					}
				}
			}
		}
		for (int i = 0; i < fireBakNames.length; i++) {
			// Fires 4 and 5 move with the slow cloud offset, and the rest move with the fast one.
			// Using fireX as the base keeps each position within one wrap.
			scriptAPI.device.CanvasDraw.setPosition(fireBakNames[i],
					fireX[i] + (i >= 4 ? cloudOffsetA : cloudOffsetB),
					scriptAPI.device.CanvasDraw.getY(fireBakNames[i]));

			scriptAPI.device.CanvasDraw.drawSprite(fireBakNames[i]);
		}
		scriptAPI.device.CanvasDraw.setPosition(horseBak1,
				horsePos[0][0] + horseOffset,
				scriptAPI.device.CanvasDraw.getY(horseBak1));
		scriptAPI.device.CanvasDraw.drawSprite(horseBak1);

		scriptAPI.device.CanvasDraw.setPosition(horseBak2,
				horsePos[1][0] + horseOffset,
				scriptAPI.device.CanvasDraw.getY(horseBak2));
		scriptAPI.device.CanvasDraw.drawSprite(horseBak2);

		for (int i = 0; i < soldierBakNames.length; i++) {
			scriptAPI.device.CanvasDraw.setPosition(soldierBakNames[i],
					soldierX[i] + horseOffset,
					scriptAPI.device.CanvasDraw.getY(soldierBakNames[i]));
			scriptAPI.device.CanvasDraw.drawSprite(soldierBakNames[i]);
		}

		for (int i = 0; i < fireballBakNames.length; i++) {
			scriptAPI.device.CanvasDraw.drawSprite(fireballBakNames[i]);
			// A parked fireball is released only when the other fireball has nearly landed or is
			// parked too. This keeps at most one fireball far up in its fall at a time.
			if (scriptAPI.device.CanvasDraw.getY(fireballBakNames[i]) == fireballPos[1] - 10) {
				int j = i == 0 ? 1 : 0;
				int k = scriptAPI.device.CanvasDraw.getY(fireballBakNames[j]);
				if ((k >= horizonPos[0] + fireOffsetY - 100) || (k == fireballPos[1] - 10)) {
					scriptAPI.device.CanvasDraw.setPosition(fireballBakNames[i],
							scriptAPI.device.CanvasDraw.getX(fireballBakNames[i]),
							fireballPos[1]);
					scriptAPI.device.CanvasDraw.setAction(fireballBakNames[i],
							1,
							-1);
				}
			} else if (scriptAPI.device.CanvasDraw.getAction(fireballBakNames[i]) == 1) {
				// A falling fireball changes to action 0 when it gets within 25 of the fire line.
				// That action runs with 0 in place of -1, and it is then awaited through
				// getActionState.
				int j = horizonPos[0] + fireOffsetY - 25;
				if (scriptAPI.device.CanvasDraw.getY(fireballBakNames[i]) >= j) {
					scriptAPI.device.CanvasDraw.setAction(fireballBakNames[i],
							0,
							0);
				}
			} else if ((scriptAPI.device.CanvasDraw.getAction(fireballBakNames[i]) == 0) &&
					(scriptAPI.device.CanvasDraw.getActionState(fireballBakNames[i]) == 1)) {
				// After its action 0 ends, the fireball is parked again at a new random X between
				// three quarters of the screen width and about one and five twelfths of it. Its
				// start is often off the right edge, because falling moves it left.
				fireballPos[0] = (short) (UiTheme.screenWidth * 3 / 4
						+ scriptAPI.device.Randomizer.nextInt(UiTheme.screenWidth * 2 / 3));
				scriptAPI.device.CanvasDraw.setPosition(fireballBakNames[i],
						fireballPos[0],
						fireballPos[1] - 10);
				scriptAPI.device.CanvasDraw.setAction(fireballBakNames[i],
						1,
						-1);
			}
		}

		// The two cloud copies stay exactly cloudWidth apart, so together they cover the strip
		// with no gap.
		scriptAPI.device.CanvasDraw.setPosition(cloudBackgrounds[0],
				cloudOffsetB,
				scriptAPI.device.CanvasDraw.getY(cloudBackgrounds[0]));
		scriptAPI.device.CanvasDraw.setPosition(cloudBackgrounds[1],
				cloudOffsetB - cloudWidth,
				scriptAPI.device.CanvasDraw.getY(cloudBackgrounds[1]));
		scriptAPI.device.CanvasDraw.drawSprite(cloudBackgrounds[0]);
		scriptAPI.device.CanvasDraw.drawSprite(cloudBackgrounds[1]);
	}
}
