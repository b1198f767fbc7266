package valneRen.game;

import valneRen.ServerSession;
import valneRen.game.comUI.RollField;

public class LoginScreen {

	static final byte MAX_ITEMS = 15;

	public static byte screenState;

	static int itemCount;

	static byte bakFlag;

	static int gapHeight;

	static short[] headerRect;

	static short[] bodyRect;

	static int selectedIndex2;

	static int columnGap;

	static int confirmMode;

	static int genderChoiceIndex;

	static final byte MODE_A = 2;

	static final byte MODE_B = 3;

	static int colCount;

	static int pageCount;

	static byte mode2;

	static int[][] countryIndexes;

	static short[] listBounds2;

	static int buttonGroupWidth2;

	static int buttonHeight2;

	static short[] leftButtonBounds;

	static short[] rightButtonBounds;

	static boolean extendedMode;

	static String logBuffer;

	static String filterPrefix;

	static String pageKey;

	static String pendingInfo;

	static boolean hasSession;

	static byte enterCount;

	static String[][] serverNames2;

	static String[][] entryDescs;

	public static String[][] entryUrls;

	static byte[][] entryFlags;

	static int[][] itemSlots;

	static int entryCount2;

	static int cursor;

	static String[] rowIds;

	static boolean bakMode;

	static byte bakStep;

	public static String agreementUrl;

	public static int agreementVersion;

	private static int loadState;

	private static String authUrl;

	private static String authArg;

	private static String authKey;

	private static int lastChannel;

	private static long authStartTime;

	private static boolean reconnectFlag;

	private static int dataState;

	private static boolean dataFlag;

	private static int regState;

	private static int noticePhase;

	static int panelWidth = 360;

	static int panelHeight = 240;

	static int panelX = (scriptAPI.device.Screen.getWidth() - LoginScreen.panelWidth) / 2;

	static int panelY = (scriptAPI.device.Screen.getHeight() - LoginScreen.panelHeight) / 2;

	static String infoPanelKey = "infopanelbegin";

	static String pendingMessage = "";

	public static String accountName = "";

	public static String accountPassword = "";

	static String deviceId = "";

	public static String noticeMsg = "";

	static String ROLE_LIST_KEY = "comlistcreaterole";

	static String roleName = "";

	static short[] cursorItemIds = { 128, 129, 130, 131, 132, 717, 718, 719 };

	static short[] buttonImageIds = { 5724, 5725, 5726, 5727, 5832, 5833, 5834, 5835 };

	static short[] emptyIconIds = { 7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847 };

	static String chinaHanLabel = valneRen.data.MultiLangText.getText(1958, "di_国汉", (String[][]) null);

	static int curPage = 1;

	static final int[] btnIds = { 1044, 1047, 1045, 1043, 1046 };

	public static boolean pendingRealNameReturn = false;

	static String[] realNameFieldValues = { "", "" };

	static String tabKey = "tabChooseService";

	static String challengeItemKey = "challengeitemlist";

	static String challengeListComponent = "comlistchallenge";

	static int lastFocus = -1;

	static byte roleGroupIndex = 0;

	private static String challengeDetailKey = "chllengeacnoiceDetail";

	static boolean hasPendingJump = false;

	static boolean busy = false;

	static void drawLayout() {
		scriptAPI.device.CanvasDraw.drawImage(10406, panelX, panelY, 0);
		valneRen.game.comUI.ComTab.draw(tabKey);
		scriptAPI.device.CanvasDraw.drawImage(10465, listBounds2[0] + 4, listBounds2[1], 0);
		scriptAPI.device.CanvasDraw.drawImage(10546, panelX + (panelWidth - scriptAPI.device.CanvasDraw.getImageWidth(10464, 0)) / 2, panelY + 10, 0);
		int btnH = scriptAPI.device.CanvasDraw.getImageHeight(10251, 0);
		int btnW = scriptAPI.device.CanvasDraw.getImageWidth(10251, 0);
		int rowY = panelY + panelHeight - btnH + 10;
		int leftX = (scriptAPI.device.Screen.getWidth() - buttonGroupWidth2) / 2 - btnW;
		scriptAPI.device.CanvasDraw.drawImage(scriptAPI.device.RegistryStore.getValue() != -1 && valneRen.gameHD.HdDraw.isPointerInRect(leftButtonBounds[0], leftButtonBounds[1], leftButtonBounds[2], leftButtonBounds[3]) ? 10251 : 10250, leftX, rowY, 2);
		scriptAPI.device.CanvasDraw.drawImage(scriptAPI.device.RegistryStore.getValue() != -1 && valneRen.gameHD.HdDraw.isPointerInRect(rightButtonBounds[0], rightButtonBounds[1], rightButtonBounds[2], rightButtonBounds[3]) ? 10251 : 10250, buttonGroupWidth2 + leftX + btnW, rowY, 0);
		scriptAPI.device.CanvasDraw.drawImage(10288, leftX + btnW, rowY, 0);
		scriptAPI.device.CanvasDraw.drawImage(10288, leftX + btnW + buttonGroupWidth2 - scriptAPI.device.CanvasDraw.getImageWidth(10288, 0), rowY, 2);
		scriptAPI.device.CanvasDraw.drawImage(10289, leftX + btnW + scriptAPI.device.CanvasDraw.getImageWidth(10288, 0), rowY, 0);
		scriptAPI.device.CanvasDraw.drawImage(10289, leftX + btnW + scriptAPI.device.CanvasDraw.getImageWidth(10288, 0) + scriptAPI.device.CanvasDraw.getImageWidth(10289, 0), rowY, 0);
		int textY = (btnH - buttonHeight2) / 2 + 1 + rowY;
		String pageText = curPage + "/" + pageCount;
		scriptAPI.device.TextRenderer.setFont(-1, valneRen.game.UiTheme.fontSize);
		scriptAPI.device.TextRenderer.drawString(pageText, btnW + leftX + (buttonGroupWidth2 - scriptAPI.device.TextRenderer.stringWidth(pageText)) / 2, textY + (buttonHeight2 - valneRen.game.UiTheme.lineHeight) / 2, 0);
		scriptAPI.device.CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352 : 10266, panelX + panelWidth - scriptAPI.device.CanvasDraw.getImageWidth(10352, 0), panelY, 0);
		int pad = scriptAPI.device.CanvasDraw.getImageWidth(btnIds[0], 0);
		valneRen.game.comUI.ComList.draw(challengeListComponent, true);
		// six entries per page
		String[] slots = new String[colCount + (curPage - 1) * 6];
		for (int i = 0; i < colCount; i++) {
			if ((curPage - 1) * 6 + i >= itemSlots[roleGroupIndex].length)
				break;
			if (itemSlots[roleGroupIndex][(curPage - 1) * 6 + i] != -1) {
				slots[(curPage - 1) * 6 + i] = String.valueOf(challengeItemKey) + "role" + i + (curPage - 1) * 6;
				int cellX = valneRen.gameHD.comUI.HdList.getItemX(challengeItemKey, slots[(curPage - 1) * 6 + i]);
				int cellY = valneRen.gameHD.comUI.HdList.getItemY(challengeItemKey, slots[(curPage - 1) * 6 + i]);
				int cellW = valneRen.gameHD.comUI.HdItem.getWidth(slots[(curPage - 1) * 6 + i]);
				int cellH = valneRen.gameHD.comUI.HdItem.getHeight(slots[(curPage - 1) * 6 + i]);
				valneRen.gameHD.HdDraw.drawPanel(6, cellX, cellY, cellW, cellH);
				scriptAPI.device.TextRenderer.setColor(14403488);
				if (lastFocus < 0)
					return;
				String[] parts = scriptAPI.extAPI.StringUtil.split(entryUrls[lastFocus][itemSlots[roleGroupIndex][(curPage - 1) * 6 + i]], "(");
				scriptAPI.device.TextRenderer.setColor(14403488);
				if (lastFocus != -1) {
					scriptAPI.device.CanvasDraw.drawImage(btnIds[entryFlags[lastFocus][itemSlots[roleGroupIndex][(curPage - 1) * 6 + i]]], cellX + 3 + pad, (cellH - pad) / 2 + cellY, 0);
					if (parts.length == 1) {
						int lines = valneRen.game.DialogHelper.getTextHeight(parts[0], cellW - pad * 3 - 2 - 6) / scriptAPI.device.TextRenderer.getFontHeight();
						if (lines == 1) {
							scriptAPI.device.TextRenderer.drawString(parts[0], (cellW - scriptAPI.device.TextRenderer.stringWidth(parts[0])) / 2 + cellX, (cellH - scriptAPI.device.TextRenderer.getFontHeight()) / 2 + cellY, 0);
							continue;
						}
						if (lines >= 2)
							RollField.draw(entryUrls[lastFocus][itemSlots[roleGroupIndex][(curPage - 1) * 6 + i]], parts[0], cellX + 5 + pad * 3, (cellH - scriptAPI.device.TextRenderer.getFontHeight()) / 2 + cellY, cellW - 20 - pad * 3, true, 14403488);
						continue;
					}
					if (parts.length >= 2) {
						if (valneRen.game.DialogHelper.getTextHeight(parts[0], cellW - pad * 3 - 2 - 6) / scriptAPI.device.TextRenderer.getFontHeight() == 1) {
							scriptAPI.device.TextRenderer.drawString(parts[0], (cellW - scriptAPI.device.TextRenderer.stringWidth(parts[0])) / 2 + cellX, (cellH + 2) / 2 + cellY - scriptAPI.device.TextRenderer.getFontHeight(), 0);
						} else {
							RollField.draw(entryUrls[lastFocus][itemSlots[roleGroupIndex][(curPage - 1) * 6 + i]], parts[0], cellX + 5 + pad * 3, (cellH + 2) / 2 + cellY - scriptAPI.device.TextRenderer.getFontHeight(), cellW - 20 - pad * 3, true, 14403488);
						}
						int fontSize = valneRen.game.UiTheme.fontSize;
						if (fontSize <= 14) {
							scriptAPI.device.TextRenderer.drawString("(" + parts[1], (cellW - scriptAPI.device.TextRenderer.stringWidth(parts[1])) / 2 + cellX, cellY + cellH - scriptAPI.device.TextRenderer.getFontHeight() - 8, 0);
							continue;
						}
						scriptAPI.device.TextRenderer.setFont(-1, fontSize - 2);
						scriptAPI.device.TextRenderer.drawString("(" + parts[1], (cellW - scriptAPI.device.TextRenderer.stringWidth(parts[1])) / 2 + cellX, cellY + cellH - scriptAPI.device.TextRenderer.getFontHeight() - 8, 0);
						scriptAPI.device.TextRenderer.setFont(-1, fontSize);
					}
				}
			}
		}
	}

	public static int checkChallengeDetail() {
		int result;
		if (valneRen.game.comUI.ComList.handleEvent(challengeDetailKey, 3).endsWith("2")) {
			result = 0;
		} else {
			valneRen.game.comUI.ComText.handleEvent("transferredinstr", 3);
			result = -1;
		}
		return result;
	}

	public static void releaseResources() {
		releaseImages2();
		valneRen.game.comUI.ComButton.destroyAll();
		valneRen.game.comUI.ComList.destroyAll();
		valneRen.game.comUI.ComInput.destroyAll();
		valneRen.game.comUI.ComText.destroyAll();
		RollField.destroy();
		valneRen.game.comUI.ComTab.destroyAll();
		short[] ids = { 8504, 8658, 8649, 8550, 4398, 4412, 4410, 6077, 6079, 8493, 8500, 8499, 6077, 6079, 6078, 8548, 8549, 8546, 8547, 8228, 8531, 8659, 8529, 8535, 8513, 8514, 8656, 8651, 8528, 4468, 8533, 8534, 8551, 8552, 8502, 8501, 8498, 8496, 8494, 1863, 1864 };
		for (int i = 0; i < ids.length; i++)
			scriptAPI.device.CanvasDraw.releaseImage(ids[i]);
	}

	public static void setMode(byte mode) {
		mode2 = mode;
	}

	static void handleStep(int step) {
		if (step == 0) {
			screenState = 1;
			startLogin();
		}
	}

	public static void sendPageRequest(int page, int code) {
		String ids;
		// codes 31..33 select the category; any other code sends nothing
		if (code == 31) {
			ids = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,41,61,91";
			logBuffer = String.valueOf(logBuffer) + "_" + code + "`" + page;
		} else if (code == 32) {
			ids = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,32,41,61,91";
			logBuffer = String.valueOf(logBuffer) + "_" + code + "`" + page;
		} else if (code == 33) {
			ids = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,33,41,61,91";
			logBuffer = String.valueOf(logBuffer) + "_" + code + "`" + page;
		} else {
			return;
		}
		filterPrefix = code - 30 + "`" + page + "`36";
		String query = "cType=" + ServerSession.getClientType() + "&cVersion=" + ServerSession.getClientVersion();
		if (valneRen.dispatch.ChannelInfo.sendRequest(50, applyServerConfig(pendingMessage, accountName, deviceId, accountPassword, ServerSession.getServerId(), ServerSession.getUserId(), query, ServerSession.getUserId(), 36, page, code, ids)) && !busy)
			extendedMode = true;
		hasSession = true;
	}

	public static void setToken(String token) {
		accountName = token;
	}

	private static void dispatchPageLoad(String pageName, int page, int code) {
		// while a request is outstanding, remember the page and send it later
		if (hasSession && !pageName.startsWith("bakload") && pendingInfo.equals("")) {
			pendingInfo = String.valueOf(pageName) + "_" + page + "_" + code;
			hasPendingJump = false;
		} else {
			if (busy && entryCount2 > 0 && cursor != entryCount2) {
				itemSlots[0] = new int[entryCount2];
				for (int i = 0; i < entryCount2; i++)
					itemSlots[0][i] = -1;
				for (int i = 0; i < entryCount2; i++) {
					for (int j = 0; j < entryDescs[2].length; j++) {
						if (rowIds[i].equals(entryDescs[2][j])) {
							itemSlots[0][i] = j;
							break;
						}
					}
				}
			}
			if (!pendingInfo.equals("")) {
				String[] parts = scriptAPI.extAPI.StringUtil.split(pendingInfo, "_");
				pageKey = parts[0];
				if (pageKey.startsWith("digpage"))
					pageKey = String.valueOf(pageKey) + "_" + scriptAPI.device.Screen.parseInt(parts[1]);
				hasPendingJump = true;
				sendPageRequest((scriptAPI.device.Screen.parseInt(parts[1]) - 1) / 6 + 1, scriptAPI.device.Screen.parseInt(parts[2]));
				valneRen.game.DialogHelper.showWaiting(valneRen.data.MultiLangText.getText(2538, "di_联网请求数据中", (String[][]) null));
			} else {
				hasPendingJump = false;
				if (pageName.startsWith("bakload")) {
					if (bakMode) {
						bakStep++;
						for (int i = 0; i < countryIndexes.length; i++) {
							if (bakStep * 80 < countryIndexes[i][3]) {
								String query = "cType=" + ServerSession.getClientType() + "&cVersion=" + ServerSession.getClientVersion();
								valneRen.dispatch.ChannelInfo.sendRequest(50, applyServerConfig(pendingMessage, accountName, deviceId, accountPassword, ServerSession.getServerId(), ServerSession.getUserId(), query, ServerSession.getUserId(), 80, bakStep, -1, "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91"));
								filterPrefix = (i + 1) + "`" + bakStep + "`80";
								hasSession = true;
								extendedMode = true;
								return;
							}
						}
					} else {
						for (int i = 0; i < countryIndexes.length; i++) {
							for (int j = 0; j < countryIndexes[i][3]; j++) {
								if (serverNames2[i][j] == null) {
									pageKey = "bakload";
									int pageNo = j / 36 + 1;
									i += 31;
									sendPageRequest(pageNo, i);
									return;
								}
							}
						}
						if (!busy)
							extendedMode = true;
					}
					enterCount++;
					if (enterCount >= 2)
						valneRen.dispatch.ChannelInfo.finishLoading();
				} else if (pageName.startsWith("pre")) {
					pageKey = "pre";
					sendPageRequest((page - 1) / 6 + 1, code);
					valneRen.game.DialogHelper.showWaiting(valneRen.data.MultiLangText.getText(2538, "di_联网请求数据中", (String[][]) null));
				} else if (pageName.startsWith("post")) {
					pageKey = "post";
					sendPageRequest((page - 1) / 6 + 1, code);
					valneRen.game.DialogHelper.showWaiting(valneRen.data.MultiLangText.getText(2538, "di_联网请求数据中", (String[][]) null));
				} else if (pageName.startsWith("digpage")) {
					pageKey = "digpage_" + page;
					sendPageRequest((page - 1) / 6 + 1, code);
					valneRen.game.DialogHelper.showWaiting(valneRen.data.MultiLangText.getText(2538, "di_联网请求数据中", (String[][]) null));
				}
			}
		}
	}

	private static void runPhase() {
		if (loadState == 0) {
			valneRen.game.DialogHelper.drawDialog();
		} else if (loadState == 1) {
			dismissDialog();
		}
	}

	private static int fetchUserAgreement() {
		int result;
		if (valneRen.game.DialogHelper.getResult() >= 0) {
			result = 0;
		} else {
			byte[] bytes = scriptAPI.device.CanvasDraw.loadData(authUrl, authArg, authKey,
					false);
			if (bytes != null) {
				String text = scriptAPI.device.Screen.bytesToString(bytes);
				int channel = lastChannel;
				// the payload may start with "version=N" followed by "&&"
				String[] parts = scriptAPI.extAPI.StringUtil.split(text, "&&");
				if (parts.length > 1) {
					text = parts[1];
					String[] kv = scriptAPI.extAPI.StringUtil.split(parts[0], "=");
					if (kv.length > 0 && kv[0].equals("version")) {
						String value = kv[1];
						if (scriptAPI.device.Screen.isNumeric(value))
							channel = scriptAPI.device.Screen.parseInt(value);
					}
				}
				valneRen.game.InputState.setAgreement(text, channel, false);
				result = 1;
			} else {
				String text = valneRen.data.MultiLangText.getText(2879, "di_获取用户协议失败提示", (String[][]) null);
				if (scriptAPI.device.Screen.currentTimeMillis() - authStartTime >= 20000L) {
					if (reconnectFlag)
						valneRen.game.DialogHelper.showMessage(text, 1);
					result = 0;
				} else {
					result = -1;
				}
			}
		}
		return result;
	}

	private static void dismissDialog() {
		valneRen.game.DialogHelper.drawDialog();
	}

	private static int checkTreatyStatus() {
		int result;
		if (valneRen.game.comUI.ComList.handleEvent("treaty", 3).endsWith("2")) {
			result = 0;
		} else {
			valneRen.game.comUI.ComText.handleEvent("treatystr", 3);
			result = -1;
		}
		return result;
	}

	private static void drawTreaty() {
		refreshPanelLayout(0, 0);
		scriptAPI.device.CanvasDraw.drawImage(10406, panelX, panelY, 0);
		scriptAPI.device.CanvasDraw.drawImage(10468, (scriptAPI.device
				.Screen.getWidth() - scriptAPI.device.CanvasDraw.getImageWidth(10468, 0)) / 2, (scriptAPI
				.device.Screen.getHeight() - scriptAPI.device.CanvasDraw.getImageHeight(
				10468, 0)) / 2, 0);
		scriptAPI.device.CanvasDraw.drawImage(10556, (scriptAPI.device
				.Screen.getWidth() - scriptAPI.device.CanvasDraw.getImageWidth(10467, 0)) / 2, ((scriptAPI
				.device.Screen.getHeight() - scriptAPI.device.CanvasDraw.getImageHeight(
				10468, 0)) / 2 - panelY - scriptAPI.device.CanvasDraw.getImageHeight(
				10467, 0)) / 2 + panelY, 0);
		scriptAPI.device.CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352 : 10266, panelX + panelWidth - scriptAPI.device.CanvasDraw.getImageWidth(10352, 0), panelY, 0);
		short[] info = valneRen.game.comUI.ComText.getBounds("treatystr");
		short x = info[0];
		short y = info[1];
		short w = info[2];
		short h = info[3];
		short lineGap = info[5];
		valneRen.game.DialogHelper.drawFrame(5, x - 5, y - 5, w + 20 + 10, h + 10);
		// widen the text area when no scroll bar is drawn
		int textY = w + (valneRen.game.comUI.ComText.drawScrollBar("treatystr", x + w, y + 5, h - 10) ? 0 : 20);
		if (!noticeMsg.equals("")) {
			scriptAPI.device.TextRenderer.setColor(14403488);
			scriptAPI.device.TextRenderer.drawTextBox(noticeMsg, x, y - lineGap, x, y, textY, h);
		}
	}

	private static int checkUserData() {
		int result;
		if (!valneRen.data.AccountSettings.isModeActive()) {
			result = 1;
		} else {
			String serverName = valneRen.data.AccountSettings.getServerName();
			result = serverName != null
					&& !serverName.equals("") ? 0 : 2;
		}
		return result;
	}

	private static int runRegistrationFlow() {
		int result = 0;
		boolean one = true;
		if (dataState == 0) {
			if (valneRen.game.DialogHelper.getResult() >= 0) {
				return result;
			}
			String pageKeyValue = valneRen.game.ActivationService.verifyState;
			if (!pageKeyValue.equals("")) {
				if (pageKeyValue.equals("-1")) {
					return 1;
				}
				int userState = checkUserData();
				if (userState == 1) {
					resetRegistration();
					dataState = 1;
				} else if (userState == 2) {
					AccountSecurityScreen
							.resetBindFlow(dataFlag);
					dataState = 2;
				}
			}
		} else if (dataState == 1) {
			int realNameState = runRealNameCheck();
			if (realNameState == 0) {
				if (valneRen.game.ActivationService.verifyState.equals("1")) {
					return result;
				}
				String serverName = valneRen.data.AccountSettings.getServerName();
				if (!(serverName != null && !serverName
						.equals(""))) {
					one = false;
				}
				if (!(one) ? false : true) {
					return result;
				}
				AccountSecurityScreen
						.resetBindFlow(dataFlag);
				dataState = 2;
			} else if (realNameState == 1) {
				String serverName = valneRen.data.AccountSettings.getServerName();
				if (serverName == null
						|| serverName.equals("")) {
					one = false;
				}
				if (one) {
					return result=1;
				}
				AccountSecurityScreen
						.resetBindFlow(dataFlag);
				dataState = 2;
			}
		} else if (dataState == 2) {
			int flowResult = AccountSecurityScreen
					.updateBindFlow();
			if (flowResult == 0) {
				return result;
			}
			if (flowResult == 1) {
				return result=1;
			}
		}
		return -1;
	}

	private static void stepFlow() {
		if (dataState == 0) {
			valneRen.game.DialogHelper.drawDialog();
		} else if (dataState == 1) {
			stepRealNameCheck();
		} else if (dataState == 2) {
			AccountSecurityScreen
					.drawBindFlow();
		}
	}

	private static void resetRegistration() {
		initScreenLayout();
		initRealNamePanel();
		regState = 0;
	}

	private static int runRealNameCheck() {
		String err =null;
		int ok = 1;
		if (regState == 0) {
			int step = handleRealNameInput();
			if (step == 3) {
				return 0;
			}
			if (step == 4) {
				if (realNameFieldValues[0].equals("")) {
					err = "真实姓名不能为空";
				} else if (realNameFieldValues[1].equals("")) {
					err = "身份证号不能为空";
				} else if (!isValidChars(realNameFieldValues[0])) {
					err = valneRen.data.MultiLangText.getText(2592, "di_真实姓名为中文", (String[][]) null);
				} else if (realNameFieldValues[0].length() >= 2
						&& realNameFieldValues[0].length() < 15) {
					if (!isFailureCode(realNameFieldValues[1])) {
						err = valneRen.data.MultiLangText.getText(2567, "di_身份证错误", (String[][]) null);
					}
				} else {
					err = "姓名输入错误";
				}
				if (err != null) {
					valneRen.game.DialogHelper.showAlert(err);
					valneRen.game.DialogHelper.setCloseable(false);
					regState = 1;
				} else {
					valneRen.game.DialogHelper.showConfirm(valneRen.data.MultiLangText.getText(2570, "re_确认注册信息", new String[][] { { "姓名", realNameFieldValues[0] }, { "身份证", realNameFieldValues[1] } }), 0);
					valneRen.game.DialogHelper.setCloseable(false);
					regState = 2;
				}
			}
		} else if (regState == 1) {
			if (valneRen.game.DialogHelper.getResult() >= 0) {
				regState = 0;
			}
		} else if (regState == 2) {
			int sel = valneRen.game
					.DialogHelper.getResult();
			if (sel == 0) {
				valneRen.game
						.ActivationService
						.submitRealName(valneRen.dispatch.ChannelInfo.getAccountId(),
								accountPassword, realNameFieldValues[0], realNameFieldValues[1], 1,
								"", true);
				valneRen.game
						.ActivationService.verifying = true;
				valneRen.game
						.DialogHelper.showWaiting(valneRen.data.MultiLangText.getText(2571, "di_联网实名认证", (String[][]) null));
				valneRen.game
						.DialogHelper.setCloseable(false);
				regState = 3;
			} else if (sel == 1) {
				regState = 0;
			}
		} else if (regState == 3) {
			valneRen.game.DialogHelper.setCloseable(false);
			if (valneRen.game
					.DialogHelper.getResult() >= 0) {
				regState = 0;
			} else if (pendingRealNameReturn) {
				pendingRealNameReturn = false;
				valneRen.game.DialogHelper
						.showAlert(valneRen.data.MultiLangText.getText(2572, "di_通过实名认证", (String[][]) null));
				valneRen.game
						.DialogHelper.setCloseable(false);
				regState = 4;
			}
		} else if (regState == 4
				&& valneRen.game
						.DialogHelper
						.getResult() >= 0) {
			return ok;
		}
		return -1;
	}

	private static void stepRealNameCheck() {
		if (regState == 0) {
			drawRealNamePanel();
		} else if (regState == 1) {
			valneRen.game.DialogHelper.drawDialog();
		} else if (regState == 2) {
			valneRen.game.DialogHelper.drawDialog();
		} else if (regState == 3) {
			valneRen.game.DialogHelper.drawDialog();
		} else if (regState == 4) {
			valneRen.game.DialogHelper.drawDialog();
		}
	}

	private static int getUpdateState() {
		return !((agreementUrl != null && agreementVersion <= InputState
				.getAgreementVersion())) ? 1 : ((!InputState.isAgreementAccepted()) ? 2
				: 0);
	}

	private static void showLatestAgreement() {
		if (agreementUrl != null
				&& agreementVersion <= InputState.getAgreementVersion()) {
			valneRen.game.DialogHelper.showMessage(valneRen.data.MultiLangText.getText(2880, "di_最新用户协议提示", (String[][]) null), 0);
			initVisitorInfo(InputState
					.formatAgreement(new String[][] { { "游戏名", ActivationService.gameName } }));
			noticePhase = 1;
		} else {
			beginLogin(false);
			noticePhase = 0;
		}
	}
}
