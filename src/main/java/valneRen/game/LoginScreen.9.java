package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.DeviceInfo;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import scriptAPI.extAPI.StringTools;
import valneRen.ChannelInfo;
import valneRen.GameController;
import valneRen.data.MultiLangText;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComListPanel;
import valneRen.game.comUI.ComUiRect;
import valneRen.game.comUI.RollField;
import valneRen.gameHD.Painter;
import valneRen.gameHD.comUI.ButtonGroupHD;
import valneRen.gameHD.comUI.ComUiSizeHD;
import valneRen.platform.PlatformHooks;

public class LoginScreen {
	static int panelWidth = 360;
	static int panelHeight = 240;
	static int panelX = (Screen.getWidth() - panelWidth) / 2;
	static int panelY = (Screen.getHeight() - panelHeight) / 2;

	public static boolean enableFcmCheck = true;
	static int layoutMode;
	static String infoPanelKey = "infopanelbegin";

	static int hintIndex;
	static int hintTimer;
	static final byte MODE_A = 2;
	static int areaMode;
	static int pageCounts[];
	static int pageOffsets[];
	static int frameSizes[];
	static short panelBounds2[];
	static int rowSpacing;
	static int gapSize;
	static int buttonGroupWidth2;
	static int buttonHeight2;
	static short leftButtonBounds[];
	static short rightButtonBounds[];
	static int pageTotal;
	public static String accountName = "";
	public static String accountPassword = "";
	static String commonFcmMainList = "commonlistFCMMain";
	static String cacheText = "";
	static String cacheUrl;
	static String fileNames[];
	public static String inputValues[] = { "", "" };

	static int loadStage;
	static int loadMode;
	static byte fileData[][];
	static long lastRetryTime;

	public static short bannerFrames[];
	public static short iconFrames[];

	public static int activeHintIndex;
	static boolean loadReady;

	static byte nextState;
	static long expireTime;
	static final int btnIds[] = {};
	static final short labelIds[] = {};

	static int cachedStage;

	static byte fcmStage;

	static short choiceBounds[];
	static int recentRowHeight;
	static short listBounds2[];
	static String chooseServiceLabel = "lableTabChooseService";
	static String chooseListKey = "comlistchooseservice";
	static String serviceListKey = "servicelist";
	static int listMode;
	static int pageRows = 3;
	static int pageCols = 2;
	static int currentPage2;
	static int entryCount;
	static int entryIndex;
	static final int colorTable[] = { GameScreen.colors[2], 0xff0000, 0xcccccc, 0x7cfc00, GameScreen.colors[0] };

	static byte enterCount;
	static byte categoryPriorities[];
	static byte tabState;

	static String serverNames2[][];
	public static String entryUrls[][];
	static byte entryFlags[][];

	static void drawServicePanel() {
		CanvasDraw.drawImage(10406, panelX, panelY, 0);
		ComListPanel.drawTabsHD(chooseServiceLabel);

		CanvasDraw.drawImage(10465, listBounds2[0] + 4, listBounds2[1], 0);
		CanvasDraw.drawImage(10464, panelX + (panelWidth - CanvasDraw.getImageWidth(10464, 0)) / 2, panelY + 10, 0);
		int arrowHeight = CanvasDraw.getImageHeight(10251, 0);
		int arrowWidth = CanvasDraw.getImageWidth(10251, 0);
		int arrowY = (panelY + panelHeight - arrowHeight) + 10;
		int sjtableftarrowico = (Screen.getWidth() - buttonGroupWidth2) / 2 - arrowWidth;
		// 左右翻页想键
		CanvasDraw.drawImage(RegistryStore.getPointerState() != -1 && Painter.isPointerIn(leftButtonBounds[0], leftButtonBounds[1], leftButtonBounds[2], leftButtonBounds[3]) ? 10251 : 10250, (sjtableftarrowico), arrowY, 2);
		// 左右翻页
		CanvasDraw.drawImage(RegistryStore.getPointerState() != -1 && Painter.isPointerIn(rightButtonBounds[0], rightButtonBounds[1], rightButtonBounds[2], rightButtonBounds[3]) ? 10251 : 10250, sjtableftarrowico + (buttonGroupWidth2 + arrowWidth), arrowY, 0);
		// 翻页框
		CanvasDraw.drawImage(10288, sjtableftarrowico + arrowWidth, arrowY, 0);
		CanvasDraw.drawImage(10288, (sjtableftarrowico + arrowWidth + buttonGroupWidth2) - CanvasDraw.getImageWidth(10288, 0), arrowY, 2);
		CanvasDraw.drawImage(10289, sjtableftarrowico + arrowWidth + CanvasDraw.getImageWidth(10288, 0), arrowY, 0);
		CanvasDraw.drawImage(10289, (sjtableftarrowico + arrowWidth + CanvasDraw.getImageWidth(10288, 0)) + CanvasDraw.getImageWidth(10289, 0), arrowY, 0);
		int pageTextY = arrowY + (arrowHeight - buttonHeight2) / 2 + 1;
		String pageText = currentPage2 + "/" + pageTotal;
		TextRenderer.setFont(-1, GameScreen.fontSize);
		TextRenderer.drawString(pageText, (sjtableftarrowico + arrowWidth) + (buttonGroupWidth2 - TextRenderer.stringWidth(pageText)) / 2, pageTextY + (buttonHeight2 - GameScreen.fontHeight) / 2, 0);

		// close
		CanvasDraw.drawImage(hitTestCloseButton() < 0 ? 10266 : 10352, panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY, 0);
		int btnWidth = CanvasDraw.getImageWidth(btnIds[0], 0);
		int labelWidth = CanvasDraw.getImageWidth(labelIds[0], 0);
		int labelHeight = CanvasDraw.getImageHeight(labelIds[0], 0);
		int btnX = panelX + panelWidth - (3 + labelWidth + btnWidth) * 3 - 30;
		int btnY = listBounds2[1] - labelHeight * 2 - 10;

		TextRenderer.setColor(14403488);
		for (int i = labelIds.length - 1; i >= 0; i--) {
			CanvasDraw.drawImage(labelIds[i], btnX + btnWidth + 2, btnY + (labelHeight - CanvasDraw.getImageHeight(btnIds[i], 0)) / 2, 0);
			CanvasDraw.drawImage(btnIds[i], btnX, btnY, 0);
			btnX += btnWidth + labelWidth + 5;
			if (i == 3) {
				btnX = panelX + panelWidth - (3 + labelWidth + btnWidth) * 3 - 30;
				btnY += labelHeight + 5;
			}
		}

		ButtonGroupHD.draw(serviceListKey);
		String serverNames[] = new String[entryCount];
		int offset = (currentPage2 - 1) * (pageRows * pageCols);
		int serverAreaMode = areaMode;
		if (areaMode == 0)
			serverAreaMode = 1;
		else if (areaMode == 1) {
			if (serverNames2[0].length <= 0)
				serverAreaMode = 2;
			else
				serverAreaMode = 0;
		}
		int iconWidth = CanvasDraw.getImageWidth(btnIds[0], 0);
		for (int i = 0; i < entryCount; i++) {
			serverNames[i] = serviceListKey + "name" + i;
			if (areaMode < 0)
				continue;
			int x = ButtonGroupHD.getItemX(serviceListKey, serverNames[i]);
			int y = ButtonGroupHD.getItemY(serviceListKey, serverNames[i]);
			int width = ComUiSizeHD.getItemWidth(serverNames[i]);
			int height = ComUiSizeHD.getItemHeight(serverNames[i]);

			Painter.fillFrame(6, x, y, width, height);
			if (offset + i < entryUrls[serverAreaMode].length) {
				if (entryUrls[serverAreaMode][offset + i] == null)
					continue;
				CanvasDraw.drawImage(btnIds[entryFlags[serverAreaMode][(offset + i)]], x + 3 + iconWidth, y + (height - iconWidth) / 2, 0);
				String strings[] = StringTools.split(entryUrls[serverAreaMode][offset + i], "(");
				TextRenderer.setColor(14403488);
				if (strings.length == 1) {
					int stringHeight = GuiDraw.getWrappedHeight(strings[0], (width - iconWidth * 3) - 2 - 6) / TextRenderer.getFontHeight();
					if (stringHeight == 1) {
						TextRenderer.drawString(strings[0], x + (width - TextRenderer.stringWidth(strings[0])) / 2, y + (height - TextRenderer.getFontHeight()) / 2, 0);
					} else if (stringHeight >= 2) {
						RollField.draw("serverlist_name" + i, strings[0], x + 5 + iconWidth * 3, y + (height - TextRenderer.getFontHeight()) / 2, width - 20 - iconWidth * 3, true, 14403488);
					}
				} else if (strings.length >= 2) {
					if (GuiDraw.getWrappedHeight(strings[0], (width - iconWidth * 3) - 2 - 6) / TextRenderer.getFontHeight() == 1)
						TextRenderer.drawString(strings[0], x + (width - TextRenderer.stringWidth(strings[0])) / 2, y + ((height + 2) / 2) - TextRenderer.getFontHeight(), 0);
					else
						RollField.draw("serverlist_name" + i, strings[0], x + 5 + iconWidth * 3, y + ((height + 2) / 2) - TextRenderer.getFontHeight(), width - 20 - iconWidth * 3, true, 14403488);
					int colorHtml = GameScreen.fontSize;
					if (colorHtml <= 14) {
						TextRenderer.drawString("(" + strings[1], x + (width - TextRenderer.stringWidth(strings[1])) / 2, y + height - TextRenderer.getFontHeight() - 4, 0);
					} else {
						// draw the bracketed part in a smaller font
						TextRenderer.setFont(-1, colorHtml - 2);
						TextRenderer.drawString("(" + strings[1], x + (width - TextRenderer.stringWidth(strings[1])) / 2, y + height - TextRenderer.getFontHeight() - 4, 0);
						TextRenderer.setFont(-1, colorHtml);
					}
				}
			}
		}
	}

	static void drawServerList() {
		CanvasDraw.drawImage(8504, panelX, panelY, 0);
		ComListPanel.drawTabs(chooseServiceLabel);
		CanvasDraw.drawImage(8508, listBounds2[0], listBounds2[1] - 5, 0);
		ButtonGroup.draw(chooseListKey, listMode == 1, false);
		String name = serviceListKey;

		CanvasDraw.drawImage(8511, panelX + (panelWidth - CanvasDraw.getImageWidth(8511, 0)) / 2, panelY + 10, 0);

		CanvasDraw.drawImage(8543, panelX + gapSize + 5, (panelY + 20 + CanvasDraw.getImageHeight(8511, 0)), 0);
		CanvasDraw.getImageHeight(1700, 0);

		CanvasDraw.drawImage(8503, choiceBounds[0], choiceBounds[1], 0);
		if (entryUrls == null || entryUrls[0] == null || entryUrls[0].length == 0) {
			GuiDraw.drawText(MultiLangText.get(1439, "", (String[][]) null), choiceBounds[0] + 10 + 10, (choiceBounds[1] + (recentRowHeight - GameScreen.fontHeight) / 2), 8321219, 0, 0);
		} else {
			RollField.draw("ServerRecentlyName", entryUrls[0][0], choiceBounds[0] + 5, (choiceBounds[1] + (recentRowHeight - GameScreen.fontHeight) / 2), choiceBounds[2] - 10, (listMode == 2 && TextRenderer.stringWidth(entryUrls[0][0]) > choiceBounds[2] - 10), colorTable[3]);
			GuiDraw.drawText(statusLabels[entryFlags[0][0]], (choiceBounds[0] + choiceBounds[2] - 20 - TextRenderer.stringWidth(statusLabels[entryFlags[0][0]]) - 10), choiceBounds[1] + (recentRowHeight - GameScreen.fontHeight) / 2, colorTable[entryFlags[0][0]], 0,
					0);
		}

		if (ComUiRect.getItemCount(name) <= 0) {
			if (areaMode == -1)
				areaMode = 0;
			String tipString;
			byte areaArr[] = categoryPriorities;
			if (areaArr[areaMode] == 0)
				tipString = MultiLangText.get(1440, "", (String[][]) null);
			else if (areaArr[areaMode] == 100)
				tipString = MultiLangText.get(1441, "", (String[][]) null);
			else
				tipString = MultiLangText.get(1442, "", (String[][]) null);
			GuiDraw.drawText(tipString, listBounds2[0] + 10, listBounds2[1] + 5, 8321219, 0, 0);
		} else {
			if (areaMode == -1)
				areaMode = 0;
			ComUiRect.drawScrollBar(name, listBounds2[0] + listBounds2[2] + 5, listBounds2[1] + 7, listBounds2[3] - 14);
			int clip[] = TextRenderer.getClip();
			TextRenderer.setClip(listBounds2[0], listBounds2[1], listBounds2[2], listBounds2[3] - 2);
			short scrollPos = ComUiRect.getState(name)[4];
			int rowHeight = ComUiRect.getState(name)[5] / ComUiRect.getItemCount(name) - 3;
			int maxTextWidth = listBounds2[2] - TextRenderer.stringWidth("") - 30;
			int maxWidth = listBounds2[2] - 15;
			int rowX = listBounds2[0] + 3;
			int rowY = listBounds2[1] + 3;
			for (int i = 0; i < ComUiRect.getItemCount(name); i++) {
				int itemY = ComUiRect.getItemY(name, i) - scrollPos;
				if (itemY + rowHeight <= 0 || itemY > listBounds2[1] + listBounds2[3])
					continue;
				if ((ComUiRect.getSelectedIndex(name) == i && (listMode == 0)))
					CanvasDraw.drawImage(8516, rowX - 2, rowY + itemY - 2, 0);
				if (areaMode == 0)
					GuiDraw.drawText(MultiLangText.get(1439, "", (String[][]) null), rowX + 5, itemY + rowY + (rowHeight - GameScreen.fontHeight) / 2, 8321219, 0, 0);
				else {
					GuiDraw.drawColoredText(entryUrls[areaMode][i], rowX + 5, itemY + rowY + (rowHeight - GameScreen.fontHeight) / 2, 0, colorTable[3]);
					GuiDraw.drawColoredText(statusLabels[entryFlags[areaMode][i]], rowX + maxWidth - TextRenderer.stringWidth(statusLabels[0]) - 10, itemY + rowY + (rowHeight - GameScreen.fontHeight) / 2, 0, colorTable[entryFlags[areaMode][i]]);
				}
			}
			TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
		}
	}

	static void resetScroll() {
		ComUiRect.clear(serviceListKey);
		int maxLength = serverNames2[areaMode].length;
		for (int i = 0; i < maxLength; i++)
			ComUiRect.addItem(serviceListKey, 20);
		ComUiRect.setSelectedIndex(serviceListKey, 0);
	}

	static int getModeState() {
		int i = -1;
		if (listMode == 1)
			if (ButtonGroup.getFocusIndex(chooseListKey) == 0)
				i = 1;
			else
				i = 0;
		else if (listMode == 2 || listMode == 0) {
			i = 2;
		}
		return i;
	}

	static byte getFcmStage() {
		return fcmStage;
	}

	public static byte getTabState() {
		return tabState;
	}

	static void onPause() {
	}

	static void onResume() {
	}

	static int updateLoading() {
		if (loadStage == 0) {
			if (loadMode == 0) {
				if (fileNames == null) {
					fileNames = InputState.getUpdateFiles();
					if (fileNames != null) {
						for (int i = 0; i < fileNames.length; i++) {
							// keep only the part after the last '/'
							int slash = 0;
							int start = 0;
							while (slash >= 0) {
								slash = fileNames[i].indexOf("/", start);
								if (slash >= 0)
									start = slash + 1;
							}

							fileNames[i] = fileNames[i].substring(start, fileNames[i].length());
						}
						fileData = new byte[fileNames.length][];
						if (fileNames.length > 0) {
							String prompt = MultiLangText.get(1482, "", (String[][]) null);
							String buttonLabels[] = { GuiDraw.leftKeyText, "", GuiDraw.rightKeyText };
							String iconLabels[] = { "", "", "" };
							short[] shortPointer = { 2570, 325, 2547 };
							GuiDraw.showDialog(prompt, buttonLabels, shortPointer, iconLabels, 0);
							GuiDraw.setBlocking(false);
							GuiDraw.setModal(true);

							loadReady = true;
							loadMode = 1;
						} else {
							loadMode = 2;
						}
					} else if (GameController.currentTime() - lastRetryTime >= 60000L) {
						GuiDraw.showMessage(MultiLangText.get(1483, "", (String[][]) null), 0);
						ButtonGroup.setFocusIndex(GuiDraw.dialogKey, 1);
						GuiDraw.setBlocking(false);
						loadReady = true;
						loadMode = 3;
					}
				}
			} else if (loadMode == 1) {
				int status = GuiDraw.getDialogResult();
				if (status == 0) {
					loadMode = 2;
					GuiDraw.switchPage("");
					GuiDraw.setBlocking(false);
					loadReady = true;
					lastRetryTime = GameController.currentTime();
				} else if (status == 2) {
					resetFlow();
				} else if (status == 1) {
					saveUpdateCheckTime();

					nextState = 1;
					finishUpdateCheck();
					fileNames = null;
					fileData = null;
				}
			} else if (loadMode == 2) {
				if (fileNames != null) {
					int loaded = 0;
					boolean success = true;
					for (int i = 0; i < fileNames.length; i++) {
						if (fileData[i] == null) {
							fileData[i] = CanvasDraw.readResource(ChannelInfo.getContext(), cacheUrl, fileNames[i], false);
							if (fileData[i] != null) {
								lastRetryTime = GameController.currentTime();
							}
						}

						if (fileData[i] == null)
							success = false;
						else
							loaded++;
					}
					GuiDraw.setProgressText(MultiLangText.get(1457, "", (String[][]) null) + "[" + loaded + "/" + fileData.length + "]");
					GuiDraw.setProgressTimeout(30000);
					if (success) {
						if (fileNames.length > 0) {
							if (ChannelInfo.getVersionCode() > InputState.getSavedVersion())
								InputState.clearFiles();

							// remember the date of this update as one number
							long now = GameController.currentTime();
							InputState.setUpdateDate((long) (Screen.getDateField(now, 1) * 10000 + Screen.getDateField(now, 2) * 100 + Screen.getDateField(now, 5)));
						}
						for (int i = 0; i < fileNames.length; i++)
							InputState.saveFile(fileNames[i], fileData[i]);

						nextState = 1;
						finishUpdateCheck();
						fileNames = null;
						fileData = null;
					} else if (GameController.currentTime() - lastRetryTime >= 60000L) {
						GuiDraw.showMessage(MultiLangText.get(1483, "", (String[][]) null), 0);
						ButtonGroup.setFocusIndex(GuiDraw.dialogKey, 1);
						GuiDraw.setBlocking(false);
						loadMode = 3;
					}
				}
			} else if (loadMode == 3) {
				int status = GuiDraw.getDialogResult();
				if (status == 0) {
					nextState = 1;
					finishUpdateCheck();
					fileNames = null;
					fileData = null;
				} else if (status == 1) {
					resetFlow();
				}
			}
		} else {
			if (fileNames != null) {
				boolean success = true;
				byte data[] = { 0 };
				for (int i = 0; i < fileNames.length; i++) {
					if (fileData[i] == null && CanvasDraw.isAvailable(0))
						fileData[i] = data;

					if (fileData[i] == null)
						success = false;
				}

				if (success) {
					finishUpdateCheck();
				}
			}
		}

		return -1;
	}

	static void resetView() {
		if (loadReady) {
			loadReady = false;
		}
		GuiDraw.clearDialog();
	}

	static void finishUpdateCheck() {
		enterCount += 1;
		if (enableFcmCheck && (accountName.equals("") || accountPassword.equals(""))) {
			GuiDraw.enterPage(SessionManager.pageNames[3]);
		} else {
			GuiDraw.switchPage(SessionManager.pageNames[1]);
			SessionManager.start(expireTime);
			if (enterCount >= 2) {
				PlatformHooks.onReenter();
			}
		}
	}

	public static void layoutPanel3() {
		cacheText = MultiLangText.get(1573, "", (String[][]) null) + "";
		int panelHeightCur = GameScreen.fontHeight * 6 + (GameScreen.buttonHeight + 16);
		int panelHeightTotal = GameScreen.screenWidth / 2;
		int textLength0 = TextRenderer.stringWidth(cacheText);

		if (panelHeightTotal < textLength0 + 20) {
			panelHeightTotal = textLength0 + 20;
		}
		panelBounds2 = new short[] { (short) ((GameScreen.screenWidth - panelHeightTotal) / 2), (short) ((GameScreen.screenHeight - panelHeightCur) / 2), (short) panelHeightTotal, (short) panelHeightCur };

		entryIndex = panelBounds2[2] / 2;
		int labelWidth = TextRenderer.stringWidth(MultiLangText.get(2043, "", (String[][]) null));
		int drawY = GuiDraw.getWrappedHeight(cacheText, panelBounds2[2] - 10);
		ButtonGroup.init(commonFcmMainList, true);
		ButtonGroup.clear(commonFcmMainList);


		String[] inputIconMap = { "", "", "", "" };
		short[] inputIconFonts = { };
		String[] inputEditMap = { "", "", "", "" };

		ButtonBuilder.createField(inputIconMap[0], entryIndex, GameScreen.fontHeight);
		ButtonBuilder.createField(inputIconMap[1], entryIndex, GameScreen.fontHeight);
		ButtonBuilder.createButton(inputIconMap[2], 8, inputIconFonts[2], inputIconFonts[2], inputEditMap[2], GameScreen.buttonFont);
		ButtonBuilder.createButton(inputIconMap[3], 8, inputIconFonts[3], inputIconFonts[3], inputEditMap[3], GameScreen.buttonFont);


		drawY = (panelBounds2[1] + drawY + GameScreen.fontHeight);
		int labelCenterYOffset = GameScreen.fontHeight / 2;

		ButtonGroup.addButton(commonFcmMainList, inputIconMap[0], panelBounds2[0] + 5 + TextRenderer.stringWidth(MultiLangText.get(1575, "", (String[][]) null) + "") + labelWidth, drawY + labelCenterYOffset);
		drawY = (drawY + GameScreen.fontHeight + 10);
		ButtonGroup.addButton(commonFcmMainList, inputIconMap[1], panelBounds2[0] + 5 + TextRenderer.stringWidth(MultiLangText.get(1578, "", (String[][]) null) + ""), drawY + labelCenterYOffset);

		int buttonY = panelBounds2[1] + panelBounds2[3] - GameScreen.buttonHeight - 8;
		int buttonMargin = GuiDraw.getButtonWidth(8);

		ButtonGroup.addButton(commonFcmMainList, inputIconMap[2], panelBounds2[0] + 8, buttonY);
		ButtonGroup.addButton(commonFcmMainList, inputIconMap[3], panelBounds2[0] + panelBounds2[2] - 8 - buttonMargin, buttonY);

		cachedStage = 0;
	}

	public static int handleNameInput() {

		int i = GuiDraw.getKeyAction();
		if (i == 0) {
			String button = ButtonGroup.getEventKey(commonFcmMainList, 3);
			if (button.endsWith("1")) {

			} else if (button.endsWith("2")) {
				i = 2;
			}
		}

		if (i == 2) {
			if (ButtonGroup.getFocusIndex(commonFcmMainList) == 0)
				RegistryStore.openTextInput(DeviceInfo.getPlatform() == 3 ? 1 : 0, "FCMNameinput", MultiLangText.get(1575, "", (String[][]) null), inputValues[0], 0, 1, 20, 0, false);
			else if (ButtonGroup.getFocusIndex(commonFcmMainList) == 1)
				RegistryStore.openTextInput(DeviceInfo.getPlatform() == 3 ? 1 : 0, "FCMIdinput", MultiLangText.get(1578, "", (String[][]) null), inputValues[1], 0, 18, 18, 3, false);
			else {
				return ButtonGroup.getFocusIndex(commonFcmMainList);

			}
		}
		return -1;
	}

}
