package valneRen.game;

import scriptAPI.extAPI.ServerConfig;
import valneRen.ClientInfo;
import valneRen.data.MultiLangText;
import valneRen.dispatch.NetPacketSender;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComDataStore;
import valneRen.gameHD.comUI.ListPanel;

public class LoginScreen {
	static final byte KEY_BACK = 9;
	static final byte KEY_CANCEL = 10;
	static final byte STATE_SHOP = 11;
	public static final byte STATE_NAME_CONFIRM = 12;
	static final byte STATE_BIND_WAIT = 13;
	static final byte STATE_BIND_CONFIRM_WAIT = 14;
	public static byte screenState;
	public static byte currentPage;
	static int layoutMode;
	public static int hintIndex;
	static int selectOffset;
	static int selectCount;
	static int selectIndex;
	static int pageItemCount;
	static short[] panelBounds;
	static short[] detailBounds;
	static int blockHeight;
	static int rowHeight;
	static short[] coordsBuffer;
	static short[] cancelBounds;
	static short[] extraBounds;
	static int panelCount;
	static int visibleItemCount;
	static int itemCount;
	static byte exitCode;
	static final byte BUTTON_ROW_COUNT = 4;
	static int areaMode;
	static int itemIndex2;
	static int listMode;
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
	static String dataLine;
	static int[][] itemSlots;
	public static long[] challengeIds;
	public static String[] hostNames;
	public static int[] hostValues;
	public static byte[] hostKinds;
	public static String[] cacheA;
	public static String[] cacheB;
	static int entryCount2;
	static int cursor;
	static String[] rowIds;
	public static long[] itemIds;
	public static short[] itemAmounts;
	public static String[] itemNames;
	public static byte[] itemKinds;
	public static String[] itemDescs;
	public static String[] itemNotes;
	static long[][] dataLongs;
	static String[][] dataNames;
	static String[][] dataDescs;
	static String[][] dataLabels;
	static byte[][] dataKinds;
	static int[][] dataInts;
	public static long playerId;
	static long selectedId;
	public static int selectedRow;
	public static String loginServer;
	public static int rewardA;
	public static int rewardB;
	public static int rewardC;
	public static int errorCode;
	public static boolean busy2;
	static int panelWidth = 360;
	static int panelHeight = 240;
	static int panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
	static int panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
	static String infoPanelKey = "infopanelbegin";
	static String pendingMessage = "";
	public static short[] btnIconIds = { 7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150 };
	public static String activityListKey = "activitylist";
	static String activityPageButton = "activitypagebtn";
	public static int pageNumber = 1;
	private static String accountDetailKey = "acnoiceDetail";
	static byte pageMode = 2;
	static String cacheText = "";
	static boolean paused = false;
	static String roleName = "";
	static String accountName = "";
	static int otherState1 = -1;
	public static boolean done = false;
	static String selectedName = "";
	public static String defaultText = MultiLangText.getText(2043, "", (String[][]) null);

	public static void loadActivityList(String s1) {
		String[] list = scriptAPI.extAPI.StringUtil.split(s1, "`");
		if (list != null && list.length > 0) {
			int startI = 0;
			int endI = 0;
			int j;
			String tmp;
			int count;
			int dstCount;
			int i;
			if (list[0].equals("1")) {
				endI = scriptAPI.device.Screen.parseInt(list[1]);
				challengeIds = new long[endI];
				hostNames = new String[endI];
				hostValues = new int[endI];
				hostKinds = new byte[endI];
				cacheA = new String[endI];
				cacheB = new String[endI];
				startI = 2;

				for (i = 0; i < endI; i++) {
					challengeIds[i] = scriptAPI.device.Screen.parseLong(list[startI++]);
					hostNames[i] = list[startI++];
					hostKinds[i] = (byte) scriptAPI.device.Screen.parseInt(list[startI++]);
					hostValues[i] = scriptAPI.device.Screen.parseInt(list[startI++]);
					cacheA[i] = null;
					cacheB[i] = null;
				}

				itemSlots = new int[1][];
				count = scriptAPI.device.Screen.parseInt(list[startI++]);
				entryCount2 = count;
				cursor = 0;
				rowIds = new String[count];
				String[] hostnames = new String[count];
				dstCount = 0;

				for (i = 0; i < count; i++) {
					tmp = list[startI++];
					rowIds[i] = tmp;
					hostnames[i] = tmp;

					for (j = 0; j < entryDescs[2].length; j++) {
						if (tmp.equals(entryDescs[2][j])) {
							++dstCount;
							break;
						}
					}
				}

				itemSlots[0] = new int[count];

				for (i = 0; i < count; i++) {
					itemSlots[0][i] = -1;
				}

				for (i = 0; i < dstCount; i++) {
					for (j = 0; j < entryDescs[2].length; j++) {
						if (hostnames[i].equals(entryDescs[2][j])) {
							itemSlots[0][i] = j;
							break;
						}
					}
				}

				dataLine = list[startI++];
				resetPanel();
				screenState = 9;
				GuiDraw.setLoading(false);
			} else if (list[0].equals("2")) {
				endI = scriptAPI.device.Screen.parseInt(list[1]);
				challengeIds = new long[endI];
				hostNames = new String[endI];
				hostValues = new int[endI];
				hostKinds = new byte[endI];
				cacheA = new String[endI];
				cacheB = new String[endI];
				startI = 2;

				for (i = 0; i < endI; i++) {
					challengeIds[i] = scriptAPI.device.Screen.parseLong(list[startI++]);
					hostNames[i] = list[startI++];
					hostKinds[i] = (byte) scriptAPI.device.Screen.parseInt(list[startI++]);
					hostValues[i] = scriptAPI.device.Screen.parseInt(list[startI++]);
					cacheA[i] = null;
					cacheB[i] = null;
				}

				itemSlots = new int[2][];
				count = scriptAPI.device.Screen.parseInt(list[startI++]);
				String[] _hostnames2 = new String[count];
				dstCount = 0;
				for (i = 0; i < count; i++) {
					tmp = list[startI++];
					_hostnames2[i] = tmp;

					for (j = 0; j < entryDescs[2].length; j++) {
						if (tmp.equals(entryDescs[2][j])) {
							++dstCount;
							break;
						}
					}
				}

				itemSlots[1] = new int[dstCount];
				for (i = 0; i < count; i++) {
					for (j = 0; j < entryDescs[2].length; j++) {
						if (_hostnames2[i].equals(entryDescs[2][j])) {
							itemSlots[1][i] = j;
							break;
						}
					}
				}

				count = scriptAPI.device.Screen.parseInt(list[startI++]);
				String[] hostnames1 = new String[count];
				dstCount = 0;
				for (i = 0; i < count; i++) {
					tmp = list[startI++];
					hostnames1[i] = tmp;

					for (j = 0; j < entryDescs[2].length; j++) {
						if (tmp.equals(entryDescs[2][j])) {
							++dstCount;
							break;
						}
					}
				}
				itemSlots[0] = new int[dstCount];
				for (i = 0; i < count; i++) {
					for (j = 0; j < entryDescs[2].length; j++) {
						if (hostnames1[i].equals(entryDescs[2][j])) {
							itemSlots[0][i] = j;
							break;
						}
					}
				}

				dataLine = list[startI++];
				resetPanel();
				screenState = 9;
				GuiDraw.setLoading(false);
			} else if (list.length == 1) {
				GuiDraw.showMessage(MultiLangText.getText(1530, "", (String[][]) null));
				if (screenState != 5) {
					resetInfo2();
					setMode2((byte) 3);
					screenState = 5;
				}
			} else {
				GuiDraw.showMessage(
						isRestrictedRegion() ? MultiLangText.getText(2771, "", (String[][]) null) : list[1]);
				if (screenState != 5) {
					resetInfo2();
					setMode2((byte) 3);
					screenState = 5;
				}
			}
		} else {
			GuiDraw.showMessage(MultiLangText.getText(1530, "", (String[][]) null));
			if (screenState != 5) {
				resetInfo2();
				setMode2((byte) 3);
				screenState = 5;
			}
		}

	}

	static void noop() {
	}

	static void loadDataTables(String storeId) {
		dataLongs = new long[2][];
		dataDescs = new String[2][];
		dataNames = new String[2][];
		dataLabels = new String[2][];
		dataKinds = new byte[2][];
		dataInts = new int[2][];

		for (int kind = 0; kind < 2; kind++) {
			byte b1 = scriptAPI.device.LocalStorage.readByte2(storeId);
			dataLongs[kind] = new long[b1];
			dataDescs[kind] = new String[b1];
			dataNames[kind] = new String[b1];
			dataLabels[kind] = new String[b1];
			dataKinds[kind] = new byte[b1];
			dataInts[kind] = new int[b1];

			for (int idx = 0; idx < b1; idx++) {
				dataLongs[kind][idx] = scriptAPI.device.LocalStorage.readLong2(storeId);
				dataNames[kind][idx] = scriptAPI.device.LocalStorage.readUTF2(storeId);
				dataDescs[kind][idx] = scriptAPI.device.LocalStorage.readUTF2(storeId);
				dataLabels[kind][idx] = scriptAPI.device.LocalStorage.readUTF2(storeId);
				dataKinds[kind][idx] = scriptAPI.device.LocalStorage.readByte2(storeId);
				dataInts[kind][idx] = scriptAPI.device.LocalStorage.readShort2(storeId);
			}
		}

	}

	public static void layoutPanel() {
		panelWidth = (100 * (scriptAPI.device.Screen.getWidth() + 176)) / 320;
		panelHeight = (185 * (scriptAPI.device.Screen.getHeight() + 208)) / 340;
		panelX = ((240 - panelWidth) / 2 + scriptAPI.device.Screen.getWidth() <= 240 ? 0
				: (scriptAPI.device.Screen.getWidth() - panelWidth) / 2);
		if (panelHeight > 350) {
			panelHeight = 350;
		}

		panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
	}

	public static void handleLoginResult(String loadId) {
		byte mode = scriptAPI.device.LocalStorage.readByte2(loadId);
		EscortManager.load(1, loadId);
		setMode3(mode);
		GuiDraw.setLoading(false);
		screenState = 6;
		enterCountrySelect();
	}

	public static void layoutButtons() {
		panelWidth = scriptAPI.device.CanvasDraw.getImageWidth(10406, 0);
		panelHeight = scriptAPI.device.CanvasDraw.getImageHeight(10406, 0);
		panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
		panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
		drawLayout(0, 0);
		blockHeight = scriptAPI.device.CanvasDraw.getImageWidth(10288, 0) * 2
				+ scriptAPI.device.CanvasDraw.getImageWidth(10289, 0) * 2;
		rowHeight = scriptAPI.device.CanvasDraw.getImageHeight(10288, 0);
		panelBounds = new short[] {
				(short) ((scriptAPI.device.Screen.getWidth() - scriptAPI.device.CanvasDraw.getImageWidth(10468, 0)) / 2),
				(short) ((scriptAPI.device.Screen.getHeight() - scriptAPI.device.CanvasDraw.getImageHeight(10468, 0)) / 2),
				(short) scriptAPI.device.CanvasDraw.getImageWidth(10468, 0),
				(short) scriptAPI.device.CanvasDraw.getImageHeight(10468, 0) };
		int buttonHeight = scriptAPI.device.CanvasDraw.getImageHeight(10251, 0);
		int buttonWidth = scriptAPI.device.CanvasDraw.getImageWidth(10251, 0);
		String[] buttonNames = { "", "", "", "" };
		coordsBuffer = new short[] {};
		cancelBounds = new short[] {};
		int gap = 5;
		int x = (scriptAPI.device.Screen.getWidth() - blockHeight) / 2 - buttonWidth;
		int y = panelY + panelHeight - buttonHeight - gap;
		ButtonGroup.init(activityPageButton, true);
		ButtonGroup.clear(activityPageButton);
		ButtonBuilder.create(buttonNames[0], coordsBuffer[2], coordsBuffer[3]);
		ButtonGroup.add(activityPageButton, buttonNames[0], coordsBuffer[0], coordsBuffer[1]);
		x += buttonWidth;
		y += (buttonHeight - rowHeight) / 2 + 1;
		ButtonBuilder.create(buttonNames[1], blockHeight, rowHeight);
		ButtonGroup.add(activityPageButton, buttonNames[1], x, y);
		x += blockHeight;
		y = panelY + panelHeight - buttonHeight - gap;
		ButtonBuilder.create(buttonNames[2], cancelBounds[2], cancelBounds[3]);
		ButtonGroup.add(activityPageButton, buttonNames[2], cancelBounds[0], cancelBounds[1]);
		x = panelX + panelWidth - scriptAPI.device.CanvasDraw.getImageWidth(10352, 0);
		y = panelY;
		extraBounds = new short[] {};
		ButtonBuilder.create(buttonNames[3], extraBounds[2], extraBounds[3]);
		ButtonGroup.add(activityPageButton, buttonNames[3], extraBounds[0], extraBounds[1]);
		detailBounds = new short[] { panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3] };
		drawRow(activityListKey, pageItemCount, detailBounds);
		layoutMode = 0;
	}

	public static void handleConnectResult(String loadId) {
		GuiDraw.setLoading(false);
		byte result = scriptAPI.device.LocalStorage.readByte2(loadId);
		String message = scriptAPI.device.LocalStorage.readUTF2(loadId);
		if (result == 0) {
			ServerState.state = -100;
			valneRen.game.channel.ChannelHandler.setMode(2);
			ServerConfig.setServer(loginServer);
			ServerConfig.setChannel(valneRen.dispatch.ChannelInfo.getChannel());
			NetPacketSender.send((short) 4100, getCacheBytes());
			GuiDraw.showTip(MultiLangText.getText(1606, "", (String[][]) null));
			if (paused) {
				paused = false;
			}

			ChallengeService.onResult(roleName);
			done = true;
		} else if (result > 0) {
			// 错误信息在message里
			GuiDraw.showMessage(message);
		} else if (result < 0) {
			GuiDraw.showMessage(message);
			GuiDraw.setLoading(false);
			busy2 = true;
			exitCode = 5;
			ChallengeService.onResult(roleName);
		}

	}

	public static int pollAction() {
		int btnIdx = 0;
		String[] buttonNames = { "", "", "", "" };
		String event = ButtonGroup.getEvent(activityPageButton, 3);
		String text;
		if (event.endsWith("2")) {
			text = event.substring(0, event.length() - 1);

			for (int i = 0; i < buttonNames.length; i++) {
				if (buttonNames[i].equals(text)) {
					if (i == 3) {
						return 4;
					}
					handlePaging(i);
					break;
				}
			}
		}
		text = scriptAPI.device.RegistryStore.get("activitycompage");
		if (!text.equals("") && scriptAPI.device.Screen.isNumber(text)
				&& itemCount > 1) {
			int targetPage = scriptAPI.device.Screen.parseInt(text);
			if (targetPage < 1) {
				targetPage = 1;
			} else if (targetPage >= itemCount) {
				targetPage = itemCount;
			}
			scriptAPI.device.RegistryStore.remove("compage");
			pageNumber = targetPage;
			drawRow(activityListKey, pageItemCount, detailBounds);
		}
		hintIndex = ListPanel.getSelectedIndex(activityListKey);
		if (hintIndex >= 0) {
			if (hintIndex >= visibleItemCount) {
				layoutMode = -1;
			} else {
				if (layoutMode == 0) {
					return btnIdx;
				}
				if (layoutMode == 1) {
					return 1;
				}
				if (layoutMode == 2) {
					return 2;
				}
				if (layoutMode == 3) {
					return 3;
				}
				if (layoutMode == 4) {
					return 4;
				}
			}
		}

		return -1;
	}

	public static void handleBuyResult(String loadId) {
		GuiDraw.setLoading(false);
		byte result = scriptAPI.device.LocalStorage.readByte2(loadId);
		String message = scriptAPI.device.LocalStorage.readUTF2(loadId);
		if (result == 0) {
			NetPacketSender.send((short) 4100, getCacheBytes());
			GuiDraw.showTip(MultiLangText.getText(1614, "", (String[][]) null));
		} else {
			GuiDraw.showMessage(message);
		}
	}

	public static int checkDetailOpen() {
		int openStatus = -1;
		String event = ButtonGroup.getEvent(accountDetailKey, 3);
		if (event.endsWith("2")) {
			openStatus = 0;
		} else {
			ComDataStore.update("acnoicedetaillist", 3);
		}
		return openStatus;
	}

	public static void handleServerResponse(String loadId) {
		GuiDraw.waiting = false;
		byte responseCode = scriptAPI.device.LocalStorage.readByte2(loadId);
		String message = scriptAPI.device.LocalStorage.readUTF2(loadId);

		NetPacketSender.setTime(scriptAPI.device.LocalStorage.readLong2(loadId));

		String msgText = "";
		long value = -1L;

		if (responseCode == 0) {
			playerId = scriptAPI.device.LocalStorage.readLong2(loadId);
			if (ClientInfo.getVersion() < 1420613) {
				selectedRow = scriptAPI.device.LocalStorage.readByte2(loadId);
			} else {
				selectedRow = scriptAPI.device.LocalStorage.readInt2(loadId);
			}

			int itemCount = scriptAPI.device.LocalStorage.readInt2(loadId);
			if (itemCount < 0) {
				itemCount = 0;
			}
			itemIds = new long[itemCount];
			itemAmounts = new short[itemCount];
			itemNames = new String[itemCount];
			itemKinds = new byte[itemCount];
			itemDescs = new String[itemCount];
			itemNotes = new String[itemCount];

			for (int i = 0; i < itemCount; i++) {
				itemIds[i] = scriptAPI.device.LocalStorage.readLong2(loadId);
				itemAmounts[i] = scriptAPI.device.LocalStorage.readShort2(loadId);
				itemNames[i] = scriptAPI.device.LocalStorage.readUTF2(loadId);
				itemKinds[i] = scriptAPI.device.LocalStorage.readByte2(loadId);
				itemDescs[i] = scriptAPI.device.LocalStorage.readUTF2(loadId);
				itemNotes[i] = scriptAPI.device.LocalStorage.readUTF2(loadId);
			}
			if (otherState1 != -1) {
				otherState1 = 1;
				return;
			}
		} else if (responseCode == 100) {
			if (otherState1 != -1) {
				otherState1 = 2;
				return;
			}
			value = scriptAPI.device.LocalStorage.readLong2(loadId);
			msgText = scriptAPI.device.LocalStorage.readUTF2(loadId);
		}

		int areaForEntry;
		if (getSubMode() == 1) {
			if (listMode == 2) {
				if (entryDescs != null && entryDescs[0] != null && entryDescs[0].length >= 1) {
					int modeToUse = areaMode;
					if (modeToUse == 0) {
						modeToUse = 1;
					} else if (modeToUse == 1) {
						if (serverNames2[0].length > 0) {
							modeToUse = 0;
						} else {
							modeToUse = 2;
						}
					}

					setItemEntry(entryDescs[0][0], serverNames2[0][0], entryUrls[0][0], 0,
							modeToUse, listMode, serverMinLevels[0][0], serverMaxLevels[0][0], descTable[0][0],
							entryKeys[0][0], roleExtras[0][0], entryFlags[0][0], entryIcons[0][0]);
					setRoleInfo(entryUrls[0][0], itemIndex2, modeToUse, listMode);
				}
			} else if (listMode == 0 || listMode == 1) {
				int currentIndex = itemIndex2;
				areaForEntry = areaMode;
				if (areaForEntry == 0) {
					areaForEntry = 1;
				} else if (areaForEntry == 1) {
					if (serverNames2[0].length > 0) {
						areaForEntry = 0;
					} else {
						areaForEntry = 2;
					}
				}

				setItemEntry(entryDescs[areaForEntry][currentIndex], serverNames2[areaForEntry][currentIndex],
						entryUrls[areaForEntry][currentIndex], currentIndex, areaForEntry, listMode,
						serverMinLevels[areaForEntry][currentIndex], serverMaxLevels[areaForEntry][currentIndex],
						descTable[areaForEntry][currentIndex], entryKeys[areaForEntry][currentIndex],
						roleExtras[areaForEntry][currentIndex], entryFlags[areaForEntry][currentIndex],
						entryIcons[areaForEntry][currentIndex]);
				setRoleInfo(entryUrls[areaForEntry][itemIndex2], itemIndex2, areaForEntry, listMode);
			}
		}

		if (responseCode == 0 && selectedRow >= 0 && selectedRow < itemIds.length) {
			selectedName = itemNames[selectedRow];
			selectedId = itemIds[selectedRow];
			setNotice(playerId, itemIds[selectedRow], itemAmounts[selectedRow], accountName,
					itemNames[selectedRow], itemKinds[selectedRow], itemDescs[selectedRow], defaultText);

			screenState = 4;
			showLoading();
			if (itemIds.length == 1) {
			}
		} else if (responseCode == 100) {
			if (errorCode >= 0 && errorCode < 3) {
				if (errorCode == 0) {
					GuiDraw.showMessage(MultiLangText.getText(1637, "", new String[][] { { "", defaultText } }));
				} else if (errorCode == 1) {
					GuiDraw.showMessage(MultiLangText.getText(1635, "", new String[][] { { "", defaultText } }));
				} else if (errorCode == 2) {
					GuiDraw.showMessage(MultiLangText.getText(1636, "", new String[][] { { "", defaultText } }));
				}

				resetInfo2();
				setMode2((byte) 3);
				screenState = 5;
			} else {
				screenState = 3;
				prepareScreen();
				resetInfo();
				setSelectInfo(defaultText, rewardA, rewardB, rewardC);
				setCountryInfo(msgText, value);
				clear();
				dispatchPageLoad("bakload", 0, 0);
			}
		} else if (responseCode == 6) {
			screenState = 8;
			layoutActivationCode();
		} else if (responseCode == 7) {
			resetInfo2();
			setMode2((byte) 3);
			screenState = 5;
		} else if (responseCode == 10) {
			pendingMessage = "";
			startLogin();
			screenState = 1;
			GuiDraw.showMessage(message);
		} else if (responseCode == 11) {
			pendingMessage = "";
			startLogin();
			screenState = 1;
			GuiDraw.showMessage(message);
		} else {
			resetInfo2();
			setMode2((byte) 3);
			screenState = 5;
			GuiDraw.showMessage(responseCode == -104
					? MultiLangText.getText(1638, "", (String[][]) null) : message);
		}

	}

}
