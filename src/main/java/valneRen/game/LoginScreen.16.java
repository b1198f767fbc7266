package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.DeviceInfo;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.TextRenderer;
import valneRen.common.PlayerInfo;
import valneRen.data.MultiLangText;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComPanel;
import valneRen.game.comUI.ComUiRect;
import valneRen.gameHD.Painter;
import valneRen.gameHD.comUI.ComListPanel;
import valneRen.gameHD.comUI.ComUiSizeHD;

/**
 * 闯关选线逻辑处理
 */
public class LoginScreen {

    // ===== State machine =====
    public static byte screenState;
    public static byte currentPage;

    // ===== General =====
    static int buttonSizeC;
    static int gapSize;
    static int blockWidth;
    static int blockHeight;
    static short[] blockRect;
    static int blockX;
    static int blockY;
    static int blockGap;
    static byte blockFlag;
    static final byte TAB_INDEX = 2;
    public static final byte KEY_SELECT = 11;

    // ===== Main/role screen =====
    static int buttonGroupWidth;
    static int buttonHeight;
    static short[] gridBounds;
    static short[] secondRect;
    static short[] slotRectC;
    static int colCount;
    static int pageCount;
    static short[] rolePanelRect;
    static short[] panelRect2;
    static int focusIndex2;

    // ===== Item list screen =====
    static int buttonGroupWidth2;
    static int buttonHeight2;
    static short[] infoRect;
    static short[] listBounds2;
    static short[] leftButtonBounds;
    static short[] rightButtonBounds;
    static short[] fourthRect;

    // ===== Screen/page state =====
    static byte screenState2;
    static int selectedRoleIndex;
    public static boolean busy2;

    // ===== Server data arrays =====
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
    static String challengeName;
    static String challengeKey;
    static int[][] itemSlots;

    public static long[] challengeIds;
    public static String[] hostNames;
    public static int[] hostValues;
    public static byte[] hostKinds;

    /**
     * 挑战列表界面的状态处理
     * @return 未找到所选挑战时返回0,否则返回-1
     */
    static int processState() {
        int result = 0;
        if (GuiDraw.dialogShowing) {
            if (GuiDraw.pollDialog() >= 0) {
                GuiDraw.setDialogShowing(false);
                screenState2 = 2;
                initItemList();
            }
        } else if (screenState2 == 2) {
            int choice = pollItemList();
            if (choice == 0) {
                busy2 = true;
                Screen.showTip(MultiLangText.get(1597, "", (String[][]) null), 0);
                GuiDraw.showLoading(MultiLangText.get(1597, "", (String[][]) null));
                initScreenLayout();
                ChallengeService.loadChallengeList();
                screenState2 = 4;
            } else if (choice == 1) {
                resetPanel();
            } else if (choice == 2) {
                challengeKey = entryDescs[2][itemSlots[roleGroupIndex][selectedRoleIndex]];
                busy2 = true;
                GuiDraw.showConfirm(MultiLangText.get(2157, "",
                        new String[][]{{"", entryUrls[lastFocus][itemSlots[roleGroupIndex][selectedRoleIndex]]}}), 0);
                screenState2 = 3;
            }
        } else if (screenState2 == 8) {
            int answer = GuiDraw.pollDialog();
            if (answer == 1) {
                screenState2 = 2;
                initItemList();
            } else if (answer == 0) {
                if (challengeName == null || challengeName.equals("")) {
                    GuiDraw.showMessage(MultiLangText.get(1516, "", (String[][]) null));
                } else if (challengeKey == null || challengeKey.equals("")) {
                    GuiDraw.showMessage(MultiLangText.get(1517, "", (String[][]) null));
                } else if (lastLoginTime < 0L) {
                    GuiDraw.showMessage(MultiLangText.get(1518, "", (String[][]) null));
                } else {
                    ComUiRect.selectedIndex(challengeItemKey);
                    GuiDraw.showLoading(MultiLangText.get(1466, "", (String[][]) null));
                    ChallengeService.submitChallenge(challengeName, lastLoginTime, challengeKey);
                }
            }
        } else if (screenState2 == 3) {
            int answer = GuiDraw.pollDialog();
            if (answer == 1) {
                screenState2 = 2;
                initItemList();
            } else if (answer == 0) {
                GuiDraw.showConfirm(MultiLangText.get(2157, "",
                        new String[][]{{"", entryUrls[lastFocus][itemSlots[roleGroupIndex][selectedRoleIndex]]}}), 0);
                screenState2 = 8;
            }
        } else if (screenState2 == 4) {
            if (GuiDraw.dialogShowing) {
                if (GuiDraw.pollDialog() >= 0) {
                    GuiDraw.setDialogShowing(false);
                }
                return -1;
            }
            if (checkChallengeDetail() == 0) {
                short[] size = Screen.getPanelSize();
                panelWidth = size[0] * 3 / 4;
                panelWidth = panelWidth > CanvasDraw.getWidth(8504, 0) ? panelWidth : CanvasDraw.getWidth(8504, 0);
                panelHeight = size[1] * 2 / 3;
                panelHeight = panelHeight > CanvasDraw.getHeight(8504, 0) ? panelHeight : CanvasDraw.getHeight(8504, 0);
                panelHeight += 48;
                panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
                panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
                panelWidth += 8;
                panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
                screenState2 = 2;
                initItemList();
            }
        } else if (screenState2 == 5) {
            int choice = pollRoleList();
            if (choice == 0) {
                screenState = 5;
                if (DeviceInfo.getDefaultFlag() == 3) {
                    setMode2((byte) 4);
                }
                enterRolePage();
            } else if (choice == 2) {
                screenState2 = 2;
                initItemList();
            }
        } else if (screenState2 == 6) {
            int answer = GuiDraw.pollDialog();
            if (answer == 0) {
                savedPage = 1;
                int index = -1;
                for (int i = 0; i < entryDescs[2].length; ++i) {
                    if (challengeKey.equals(entryDescs[2][i])) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    String serverName = serverNames2[2][index];
                    int minLevel = serverMinLevels[2][index];
                    int maxLevel = serverMaxLevels[2][index];
                    String desc = descTable[2][index];
                    String entryKey = entryKeys[2][index];
                    String[] extras = roleExtras[2][index];
                    byte flags = entryFlags[2][index];
                    openChallengeEntry(entryDescs[2][index], serverName, entryUrls[2][index], index, 2, 0, minLevel, maxLevel, desc, entryKey, extras, flags, entryIcons[2][index]);
                    setMode((byte) 0);
                    startChallenge(PlayerInfo.getPlayerName(), PlayerInfo.getPlayerId(), PlatformInfo.getChannel());
                    GuiDraw.showLoading(MultiLangText.get(1468, "", (String[][]) null));
                    return -1;
                } else {
                    GuiDraw.showMessage(MultiLangText.get(1519, "", (String[][]) null));
                    return result;
                }
            } else if (answer == 1) {
                savedPage = 1;
                screenState = 5;
                if (DeviceInfo.getDefaultFlag() == 3) {
                    setMode2((byte) 4);
                }
                enterRolePage();
            }
        }
        return -1;
    }

    static void drawFrame() {
        if (busy2 && screenState2 != 2 && screenState2 != 4) {
            drawLayout();
            TextRenderer.fillTranslucent(0, 60, 0, 0, scriptAPI.device.Screen.getWidth(), scriptAPI.device.Screen.getHeight());
        }
        if (screenState2 == 2) {
            drawLayout();
        } else if (screenState2 != 3 && screenState2 != 8) {
            if (screenState2 == 4) {
                layoutTransferPanel();
            } else if (screenState2 == 5) {
                drawRoleList();
            } else if (screenState2 == 6) {
                GuiDraw.drawDialog();
            }
        } else {
            GuiDraw.drawDialog();
        }
        if (GuiDraw.dialogShowing) {
            TextRenderer.fillTranslucent(0, 30, 0, 0, scriptAPI.device.Screen.getWidth(), scriptAPI.device.Screen.getHeight());
            GuiDraw.drawDialog();
        }
    }

    /**
     * 初始化角色列表界面布局
     */
    static void initLayout() {
        curPage = savedPage;
        refreshPanelLayout(0, 0);
        buttonGroupWidth = CanvasDraw.getWidth(10288, 0) * 2 + CanvasDraw.getWidth(10289, 0) * 2;
        buttonHeight = CanvasDraw.getHeight(10288, 0);
        rolePanelRect = new short[]{(short) ((scriptAPI.device.Screen.getWidth() - CanvasDraw.getWidth(10468, 0)) / 2), (short) ((scriptAPI.device.Screen.getHeight() - CanvasDraw.getHeight(10468, 0)) / 2), (short) CanvasDraw.getWidth(10468, 0), (short) CanvasDraw.getHeight(10468, 0)};
        int btnHeight = CanvasDraw.getHeight(10251, 0);
        int btnWidth = CanvasDraw.getWidth(10251, 0);
        String[] names = new String[]{"", "", "", ""};
        gridBounds = new short[]{};
        secondRect = new short[]{};
        int btnY = panelY + panelHeight - btnHeight - 5;
        int btnX = (scriptAPI.device.Screen.getWidth() - buttonGroupWidth) / 2 - btnWidth;
        ButtonGroup.init(roleBtnKey, true);
        ButtonGroup.clear(roleBtnKey);
        ButtonBuilder.createButton(names[0], gridBounds[2], gridBounds[3]);
        ButtonGroup.addButton(roleBtnKey, names[0], gridBounds[0], gridBounds[1]);
        int pageY = btnY + ((btnHeight - buttonHeight) / 2 + 1);
        int pageX = btnX + btnWidth;
        ButtonBuilder.createButton(names[1], buttonGroupWidth, buttonHeight);
        ButtonGroup.addButton(roleBtnKey, names[1], pageX, pageY);
        int nextY = panelY + panelHeight - btnHeight - 5;
        int nextX = pageX + buttonGroupWidth;
        ButtonBuilder.createButton(names[2], secondRect[2], secondRect[3]);
        ButtonGroup.addButton(roleBtnKey, names[2], secondRect[0], secondRect[1]);
        int closeX = panelX + panelWidth - CanvasDraw.getWidth(10352, 0);
        int closeY = panelY;
        slotRectC = new short[]{};
        ButtonBuilder.createButton(names[3], slotRectC[2], slotRectC[3]);
        ButtonGroup.addButton(roleBtnKey, names[3], slotRectC[0], slotRectC[1]);
        panelRect2 = new short[]{rolePanelRect[0], rolePanelRect[1], rolePanelRect[2], rolePanelRect[3]};
        initListPanel(challengeListKey, challengeIds.length, panelRect2);
        focusIndex2 = 0;
    }

    /**
     * 处理角色列表的按钮、翻页与选择
     * @return 关闭返回0,选中返回2,否则返回-1
     */
    static int pollRoleList() {
        int result = 0;
        String[] names = new String[]{"", "", "", ""};
        String pressed = ButtonGroup.getPressed(roleBtnKey, 3);
        if (pressed.endsWith("2")) {
            String name = pressed.substring(0, pressed.length() - 1);
            for (int i = 0; i < names.length; ++i) {
                if (names[i].equals(name)) {
                    if (i == 3) {
                        focusIndex2 = 2;
                        return result;
                    }
                    changePage(i);
                    break;
                }
            }
        }
        String pageParam = RegistryStore.get("rolepage");
        if (!pageParam.equals("") && scriptAPI.device.Screen.isNumber(pageParam) && pageCount > 1) {
            int page = scriptAPI.device.Screen.parseInt(pageParam);
            if (page < 1) {
                page = 1;
            } else if (page >= pageCount) {
                page = pageCount;
            }
            RegistryStore.remove("compage");
            curPage = page;
            initListPanel(challengeListKey, challengeIds.length, panelRect2);
        }
        int clicked = ComListPanel.getClicked(challengeListKey);
        if (clicked >= 0) {
            if (clicked < colCount) {
                lastLoginTime = challengeIds[clicked + (curPage - 1) * 6];
                return 2;
            } else {
                focusIndex2 = -1;
            }
        }
        return -1;
    }

    /**
     * 角色列表绘制
     */
    static void drawRoleList() {
        CanvasDraw.drawImage(10406, panelX, panelY, 0);
        CanvasDraw.drawImage(10468, (scriptAPI.device.Screen.getWidth() - CanvasDraw.getWidth(10468, 0)) / 2, (scriptAPI.device.Screen.getHeight() - CanvasDraw.getHeight(10468, 0)) / 2, 0);
        CanvasDraw.drawImage(10545, (scriptAPI.device.Screen.getWidth() - CanvasDraw.getWidth(10471, 0)) / 2, ((scriptAPI.device.Screen.getHeight() - CanvasDraw.getHeight(10468, 0)) / 2 - panelY - CanvasDraw.getHeight(10471, 0)) / 2 + panelY, 0);
        ButtonGroup.draw(challengeListKey, focusIndex2 == 1, false);
        int btnHeight = CanvasDraw.getHeight(10251, 0);
        int btnWidth = CanvasDraw.getWidth(10251, 0);
        int btnY = panelY + panelHeight - btnHeight - 10;
        int btnX = (scriptAPI.device.Screen.getWidth() - buttonGroupWidth) / 2 - btnWidth;
        CanvasDraw.drawImage((RegistryStore.getPointerState() != -1 && Painter.isPointerIn(gridBounds[0], gridBounds[1], gridBounds[2], gridBounds[3])) ? 10251 : 10250, btnX, btnY, 2);
        CanvasDraw.drawImage((RegistryStore.getPointerState() != -1 && Painter.isPointerIn(secondRect[0], secondRect[1], secondRect[2], secondRect[3])) ? 10251 : 10250, btnX + btnWidth + buttonGroupWidth, btnY, 0);
        CanvasDraw.drawImage(10288, btnX + btnWidth, btnY, 0);
        CanvasDraw.drawImage(10288, btnX + btnWidth + buttonGroupWidth - CanvasDraw.getWidth(10288, 0), btnY, 2);
        CanvasDraw.drawImage(10289, btnX + btnWidth + CanvasDraw.getWidth(10288, 0), btnY, 0);
        CanvasDraw.drawImage(10289, btnX + btnWidth + CanvasDraw.getWidth(10288, 0) + CanvasDraw.getWidth(10289, 0), btnY, 0);
        String pageText = curPage + "/" + pageCount;
        TextRenderer.setStyle(-1, Screen.defaultFont);
        TextRenderer.drawString(pageText, btnX + btnWidth + (buttonGroupWidth - TextRenderer.stringWidth(pageText)) / 2, (btnHeight - buttonHeight) / 2 + btnY + (buttonHeight - Screen.fontHeight) / 2, 0);
        CanvasDraw.drawImage((selectionIndex() >= 0) ? 10352 : 10266, panelX + panelWidth - CanvasDraw.getWidth(10352, 0), panelY, 0);
        ComListPanel.drawList(challengeListKey);
        String[] itemKeys = new String[colCount + (curPage - 1) * 6];
        for (int i = 0; i < colCount; ++i) {
            itemKeys[(curPage - 1) * 6 + i] = challengeListKey + "role" + i + (curPage - 1) * 6;
            int x = ComListPanel.getItemX(challengeListKey, itemKeys[(curPage - 1) * 6 + i]);
            int y = ComListPanel.getItemY(challengeListKey, itemKeys[(curPage - 1) * 6 + i]);
            int w = ComUiSizeHD.getWidth(itemKeys[(curPage - 1) * 6 + i]);
            int h = ComUiSizeHD.getHeight(itemKeys[(curPage - 1) * 6 + i]);
            boolean selected = ComUiRect.selectedIndex(challengeListKey) == i && focusIndex2 == 0;
            if (selected) {
                GuiDraw.drawHighlight(16, x, y, w, h);
            }
            Painter.drawBox(6, x, y, w, h);
            TextRenderer.setColor(14403488);
            CanvasDraw.drawImage(hostValues[(curPage - 1) * 6 + i], CanvasDraw.getWidth(hostValues[(curPage - 1) * 6 + i], 0) / 2 + x, (h - CanvasDraw.getWidth(hostValues[(curPage - 1) * 6 + i], 0)) / 2 + y, 0);
            TextRenderer.drawString(hostNames[(curPage - 1) * 6 + i], CanvasDraw.getWidth(hostValues[(curPage - 1) * 6 + i], 0) * 3 / 2 + x + 20, h / 2 + y - TextRenderer.getFontHeight(), 0);
            TextRenderer.drawString((int) hostKinds[(curPage - 1) * 6 + i] + MultiLangText.get(1586, "", (String[][]) null), x + CanvasDraw.getWidth(hostValues[(curPage - 1) * 6 + i], 0) * 3 / 2 + 20, y + h / 2, 0);
        }
    }

    /**
     * 初始化道具列表
     */
    static void initItemList() {
        savedPage = curPage;
        curPage = 1;
        panelWidth = panelWidth > CanvasDraw.getWidth(10406, 0) ? panelWidth : CanvasDraw.getWidth(10406, 0);
        panelHeight = panelHeight > CanvasDraw.getHeight(10406, 0) ? panelHeight : CanvasDraw.getHeight(10406, 0);
        panelHeight -= 20;
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
        int tabHeight = CanvasDraw.getHeight(1876, 0);
        buttonGroupWidth2 = CanvasDraw.getWidth(10288, 0) * 2 + CanvasDraw.getWidth(10289, 0) * 2;
        buttonHeight2 = CanvasDraw.getHeight(10288, 0);
        int titleHeight = CanvasDraw.getHeight(8511, 0);
        int btnHeight = CanvasDraw.getHeight(10251, 0);
        int btnWidth = CanvasDraw.getWidth(10251, 0);
        ComPanel.reset(challengeItemKey);
        infoRect = new short[]{};
        if (infoRect[1] + infoRect[3] < panelY + panelHeight - btnHeight - 5 - 5) {
            infoRect[1] = (short) (panelY + panelHeight - btnHeight - 5 - 5 - infoRect[3]);
        }
        listBounds2 = new short[]{(short) (infoRect[0] - gapSize * 2 - 5), (short) (infoRect[1] + tabHeight + 15), (short) (infoRect[2] + gapSize * 2 + 10), (short) (infoRect[3] - tabHeight - 16)};
        ComPanel.reset(tabKey);
        ComPanel.setBounds(tabKey, new short[]{(short) (infoRect[0] - 2), (short) (infoRect[1] + 3), (short) (infoRect[2] + 3), infoRect[3]});
        ComPanel.setTabs(tabKey, serviceIconIds[2], "", false, (byte) 43);
        initListPanel(challengeItemKey, itemSlots[0].length, listBounds2);
        String[] names = new String[]{"", "", "", "", ""};
        leftButtonBounds = new short[]{};
        rightButtonBounds = new short[]{};
        int btnY = panelY + panelHeight - btnHeight - 5;
        int btnX = (scriptAPI.device.Screen.getWidth() - buttonGroupWidth2) / 2 - btnWidth;
        ButtonGroup.init(challengeListComponent, true);
        ButtonGroup.clear(challengeListComponent);
        ButtonBuilder.createButton(names[0], leftButtonBounds[2], leftButtonBounds[3]);
        ButtonGroup.addButton(challengeListComponent, names[0], leftButtonBounds[0], leftButtonBounds[1]);
        int pageY = btnY + ((btnHeight - buttonHeight2) / 2 + 25);
        int pageX = btnX + btnWidth;
        ButtonBuilder.createButton(names[1], buttonGroupWidth2, buttonHeight2);
        ButtonGroup.addButton(challengeListComponent, names[1], pageX, pageY);
        int nextY = panelY + panelHeight - btnHeight - 5;
        int nextX = pageX + buttonGroupWidth2;
        ButtonBuilder.createButton(names[2], rightButtonBounds[2], rightButtonBounds[3]);
        ButtonGroup.addButton(challengeListComponent, names[2], rightButtonBounds[0], rightButtonBounds[1]);
        int helpX = panelX + panelWidth - buttonSizeC * 3 / 2;
        int helpY = panelY + CanvasDraw.getHeight(10352, 0);
        ButtonBuilder.createImageButton(names[3], 28, 4413, 4413, "", buttonSizeC);
        ButtonGroup.addButton(challengeListComponent, names[3], helpX, helpY);
        int closeX = panelX + panelWidth - CanvasDraw.getWidth(10352, 0);
        int closeY = panelY;
        fourthRect = new short[]{};
        ButtonBuilder.createButton(names[4], fourthRect[2], fourthRect[3]);
        ButtonGroup.addButton(challengeListComponent, names[4], fourthRect[0], fourthRect[1]);
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        lastFocus = 2;
    }

    /**
     * 处理道具列表的按钮、翻页与选择
     * @return 第4个按钮返回0,第5个按钮返回1,选中条目返回2,否则返回-1
     */
    static int pollItemList() {
        int result = 0;
        String[] names = new String[]{"", "", "", "", ""};
        String pressed = ButtonGroup.getPressed(challengeListComponent, 3);
        if (pressed.endsWith("2")) {
            String name = pressed.substring(0, pressed.length() - 1);
            for (int i = 0; i < names.length; ++i) {
                if (names[i].equals(name)) {
                    if (i == 3) {
                        return result;
                    }
                    if (i == 4) {
                        return 1;
                    }
                    changeRolePage(i);
                    break;
                }
            }
        }
        String pageParam = RegistryStore.get("rolepage");
        if (!pageParam.equals("") && scriptAPI.device.Screen.isNumber(pageParam) && pageCount > 1) {
            int page = scriptAPI.device.Screen.parseInt(pageParam);
            if (page < 1) {
                page = 1;
            } else if (page >= pageCount) {
                page = pageCount;
            }
            RegistryStore.remove("compage");
            curPage = page;
            initListPanel(challengeItemKey, itemSlots[0].length, listBounds2);
        }
        int clicked = ComListPanel.getClicked(challengeItemKey);
        if (clicked >= 0) {
            if (clicked < colCount) {
                if (itemSlots[roleGroupIndex][(curPage - 1) * 6 + clicked] == -1) {
                    return -1;
                }
                selectedRoleIndex = clicked + (curPage - 1) * 6;
                return 2;
            } else {
                lastFocus = -1;
            }
        }
        return -1;
    }

    // ===== Layout and list state =====
    static int panelWidth = 360;
    static int panelHeight = 240;
    static int panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
    static int panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
    static String infoPanelKey = "infopanelbegin";
    static int gap = 5;
    static int firstPage = 1;
    public static int pageNumber = 1;
    static byte MODE_MAIN = 1;
    static String roleBtnKey = "rolepagebtn";
    static int curPage = 1;
    static short[][] serviceIconIds = {};
    static String challengeListKey = "challengelistchoose";
    static String tabKey = "tabChooseService";
    static String challengeItemKey = "challengeitemlist";
    static String challengeListComponent = "comlistchallenge";
    static int lastFocus = -1;
    static byte roleGroupIndex = 0;
    static int savedPage = 1;
}
