/*
 * Runs a panel that shows a current and a maximum capacity and two selectable extension rows,
 * driven by a request and reply over the network. reset sends a query and shows a waiting dialog.
 * loadData stores a reply into the read* fields and stamps requestTime. checkRequest, called
 * repeatedly, waits for that reply and copies it into the display fields through showPanel. From
 * then on, handleExtendStage handles pointer and button input while dispatch draws the matching
 * view. phase and requestStage together decide which step runs.
 */
package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.LocalStorage;
import scriptAPI.device.TextRenderer;
import valneRen.data.ItemBag;
import valneRen.data.ItemData;
import valneRen.data.MultiLangText;
import valneRen.data.Role;
import valneRen.gameHD.comUI.ButtonGroup;
import valneRen.gameHD.comUI.ComUiSizeHD;
import valneRen.dispatch.NetPacketSender;

public class GeneralExtendPanel {
    /**
     * phase and requestStage share these values. requestStage also uses STAGE_REQUESTING + 1 for
     * the info view. checkRequest returns RESULT_NONE (0) or -1.
     */
    private static final int STAGE_IDLE = 0;
    private static final int STAGE_REQUESTING = 1;
    private static final int RESULT_NONE = 0;
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILED = 2;
    private static final String panelKey = "generalExtend";

    /**
     * sendExtendRequest sets this to zero and loadData sets it to the current time. A value above
     * zero therefore means a reply arrived after the latest request.
     */
    private static long requestTime;
    /**
     * The reply's first byte. Above zero, the remaining fields follow in the stream. Otherwise
     * only dataKey is read, and it is shown as a message.
     */
    private static int dataCount;
    private static String dataKey;
    /**
     * The read* fields and the two caps hold the latest reply. showPanel copies them into the
     * fields below, which drawing and the button checks use. A new reply therefore changes nothing
     * on screen until showPanel runs again.
     */
    private static int readSlotId;
    private static int readSlotLevel;
    private static int readBonusValue;
    private static int currentCap;
    private static int maxCap;
    private static int readRequiredLevel;
    private static String readExtendInfo;

    private static int slotId;
    private static int slotLevel;
    private static int bonusValue;
    private static int currentCap2;
    private static int maxCap2;
    private static int requiredLevel;

    /**
     * Index into rowRects and rowTypes, chosen by tapping. It survives showPanel calls unless it
     * falls out of range.
     */
    private static int selectedRow;
    private static short[][] rowRects;
    private static byte[] rowTypes;

    /**
     * Inner content rect as x, y, width, height. drawPanel centers its texts horizontally using
     * layout[0] and layout[2].
     */
    private static short[] layout;
    private static long requestStartTime;
    /**
     * Info id from the reply. Button result 1 passes it to EscortManager.openInfo.
     */
    private static String pendingRequest;
    private static int phase;//1正在处理显示;0没显示
    private static int requestStage;//0空闲;1等待扩容回应;2显示说明
    private static int hoverRow = -1;

    /**
     * Starts over: sends the query (action 0) and returns phase to the waiting step, so
     * checkRequest waits for a fresh reply.
     */
    public static void reset() {
        initRequest();
        phase = STAGE_IDLE;
    }

    private static void initRequest() {
        sendExtendRequest(0, 0);
        GuiDraw.showWaiting(MultiLangText.getText(2538, MultiLangText.directPrefix + "_联网请求数据中", null));
        GuiDraw.setCancelable(false);
        GuiDraw.setShowButtons(false);
    }

    /**
     * Returns RESULT_NONE (0) in three cases: the dialog poll is non-negative before data arrives,
     * the reply carried no data (its dataKey message is shown first), or handleExtendStage
     * returned 0. Otherwise returns -1. The first reply with data builds the panel and moves phase
     * to STAGE_REQUESTING.
     */
    public static int checkRequest() {
        if (phase == STAGE_IDLE) {
            int check = checkPreconditions();
            if (check == 0) {
                return RESULT_NONE;
            } else if (check == 1) {
                showPanel(readSlotId, readSlotLevel, readBonusValue, currentCap, maxCap, readRequiredLevel, readExtendInfo);
                phase = STAGE_REQUESTING;
            }
        } else if (phase == STAGE_REQUESTING) {
            if (handleExtendStage() == 0) {
                return RESULT_NONE;
            }
        }
        return -1;
    }

    /**
     * Returns 1 for a reply with data. Returns 0 when the dialog poll is non-negative or the reply
     * had no data. Returns -1 while no reply has arrived yet.
     */
    private static int checkPreconditions() {
        int result = 0;
        if (GuiDraw.pollDialog() < 0) {
            if (requestTime > 0) {
                if (dataCount > 0) {
                    result = 1;
                } else {
                    GuiDraw.showMessage(dataKey);
                }
            } else {
                result = -1;
            }
        }
        return result;
    }

    /**
     * Clears requestTime so the waiting checks ignore any earlier reply. Then it sends two bytes,
     * action then type.
     */
    private static void sendExtendRequest(int action, int type) {
        requestStartTime = scriptAPI.device.Screen.currentTime();
        requestTime = 0;
        LocalStorage.openMemoryWriter("reqExtend");
        LocalStorage.writeByte2("reqExtend", (byte) action);
        LocalStorage.writeByte2("reqExtend", (byte) type);
        byte[] bytes = LocalStorage.getMemoryBytes("reqExtend");
        LocalStorage.closeOutput("reqExtend");
        NetPacketSender.send((short) 25224, bytes);
    }

    private static void sendDataRequest(String requestId) {
        EscortManager.openInfo(requestId);
    }

    /**
     * Before data arrives, this draws only the waiting dialog. After that it draws the full panel.
     */
    public static void dispatch() {
        if (phase == STAGE_IDLE) {
            showWait();
        } else if (phase == STAGE_REQUESTING) {
            drawPanel();
        }
    }

    private static void showWait() {
        GuiDraw.drawDialog();
    }

    /**
     * Stores the displayed values, lays out two rows side by side, and creates the buttons once.
     * Rows are spaced with three equal gaps. Example: x 20 and width 400 give a row area from 40
     * that is 360 wide. Rows 100 and 80 wide leave 180, so the gap is 60. Row 0 starts at 100 and
     * row 1 at 260, and row 1 ends at 340, leaving 60 before 400.
     */
    private static void showPanel(int slotId, int slotLevel, int bonusValue, int currentCap, int maxCap, int requiredLevel, String requestId) {
        GeneralExtendPanel.slotId = slotId;
        GeneralExtendPanel.slotLevel = slotLevel;
        GeneralExtendPanel.bonusValue = bonusValue;
        GeneralExtendPanel.currentCap2 = currentCap;
        GeneralExtendPanel.maxCap2 = maxCap;
        GeneralExtendPanel.requiredLevel = requiredLevel;
        pendingRequest = requestId;
        short[] bounds = Screen.rect;
        short x = bounds[0];
        short y = bounds[1];
        short width = bounds[2];
        short height = bounds[3];
        short areaY = bounds[4];
        layout = new short[]{(short) (x + 5), (short) (areaY + 5), (short) (width - 10), (short) (bounds[5] - 45)};
        // Row 0 has type 0 (item name, count and level) and row 1 has type 1 (icon and bonus). The
        // selected row's type is the second byte of the extend request.
        rowTypes = new byte[]{0, 1};
        int iconWidth = CanvasDraw.getImageWidth(1656, 0);
        int iconHeight = CanvasDraw.getImageHeight(1656, 0);
        int baseX = x + 20;
        int rowStartY = areaY + 160;
        int rowAreaWidth = width - 40;
        String slotText = ItemData.getName(slotId) + ItemBag.getCount((long) slotId) + "/" + slotLevel;
        int leftTextWidth = iconWidth + 5 + TextRenderer.stringWidth(slotText);
        String bonusText = "" + bonusValue;
        int rightTextWidth = iconWidth + 5 + CanvasDraw.getImageWidth(2006, 0) + TextRenderer.stringWidth(bonusText);
        int extraSpace = rowAreaWidth - (leftTextWidth + rightTextWidth);
        int gap = extraSpace / 3;
        int rowX1 = baseX + gap;
        int rowX2 = rowX1 + leftTextWidth + gap;
        rowRects = new short[][]{{(short) rowX1, (short) rowStartY, (short) leftTextWidth, (short) iconHeight},
                {(short) rowX2, (short) rowStartY, (short) rightTextWidth, (short) iconHeight}};
        // Keeps an earlier selection usable when the rows are rebuilt.
        if (selectedRow >= rowRects.length) {
            selectedRow = 0;
        }
        String[] btnNames = new String[]{panelKey + "_sure", panelKey + "_direction", panelKey + "_return"};
        String groupName = "generalExtend";
        ButtonGroup.create(groupName, true);
        // Buttons are created only when the group is empty, so repeated showPanel calls add no
        // duplicates. The group name equals panelKey, which handleExtendStage and drawPanel look
        // up.
        if (ButtonGroup.getButtonCount(groupName) == 0) {
            int btnHeight = GuiDraw.getButtonWidth(40);
            ComUiSizeHD.createButton(btnNames[0], 17, 2570, 2570);
            ComUiSizeHD.createButton(btnNames[1], 17, 2659, 2659);
            ComUiSizeHD.createButton(btnNames[2], 17, 2547, 2547);
            ButtonGroup.addButton(groupName, btnNames[0], bounds[0], Screen.buttonY);
            ButtonGroup.addButton(groupName, btnNames[1], bounds[0] + (bounds[2] - btnHeight) / 2, Screen.buttonY);
            ButtonGroup.addButton(groupName, btnNames[2], bounds[0] + bounds[2] - btnHeight, Screen.buttonY);
        }
        // Drops any hover and pending stage. This is also how a new reply ends the waiting stage
        // when handleExtendStage calls showPanel.
        hoverRow = -1;
        requestStage = STAGE_IDLE;
    }

    /**
     * Each read consumes the next field of the reply stream, so the order here must stay as it is.
     * requestTime is stamped first, so the waiting checks see the reply even when dataCount is
     * zero.
     */
    public static void loadData(String resultId) {
        requestTime = scriptAPI.device.Screen.currentTime();
        dataCount = LocalStorage.readByte2(resultId);
        dataKey = LocalStorage.readUTF2(resultId);
        if (dataCount > 0) {
            // this byte is read and not used
            LocalStorage.readByte2(resultId);
            currentCap = LocalStorage.readByte2(resultId);
            maxCap = LocalStorage.readByte2(resultId);
            readRequiredLevel = LocalStorage.readByte2(resultId);
            readSlotId = LocalStorage.readShort2(resultId);
            readSlotLevel = LocalStorage.readInt2(resultId);
            readBonusValue = LocalStorage.readInt2(resultId);
            readExtendInfo = LocalStorage.readUTF2(resultId);
            // The current cap is also passed to Role. The item bag data follows in the same stream
            // and is read last.
            Role.setRoleNumMax(currentCap);
            ItemBag.read(resultId);
        }
    }

    /**
     * Returns 0 in these cases: Screen.pollBack returns 0, button result 2 is clicked, or button
     * result 0 is clicked while the role level is below requiredLevel or the cap is full.
     * Otherwise returns -1.
     */
    private static int handleExtendStage() {
        if (requestStage == STAGE_IDLE) {
            if (Screen.pollBack() == 0) {
                return 0;
            }
            // Pointer state 0 tracks hover over the rows and state 2 commits it. Each row's hit
            // area is widened by 10 pixels above and below. If several rows match, the last one
            // wins.
            int state = GuiDraw.getPointerState();
            if (state == 0) {
                if (rowRects.length > 0) {
                    boolean hovering = false;
                    int rowCount = rowRects.length;
                    for (int i = 0; i < rowCount; i++) {
                        short[] rect = rowRects[i];
                        short rx = rect[0];
                        short ry = rect[1];
                        short rw = rect[2];
                        short rh = rect[3];
                        if (scriptAPI.device.RegistryStore.isPointerIn(1, rx, ry - 10, rw, rh + 20)) {
                            int drawY = ry - 10;
                            int drawH = rh + 20;
                            GuiDraw.pressArea(rx, drawY, rw, drawH);
                            hoverRow = i;
                            hovering = true;
                        }
                    }
                    if (!hovering) {
                        hoverRow = -1;
                    }
                } else {
                    hoverRow = -1;
                }
            } else if (state == 2) {
                // A release commits only a valid hover, so releasing outside every row keeps the
                // previous selection.
                if (hoverRow >= 0 && hoverRow < rowRects.length) {
                    selectedRow = hoverRow;
                }
                hoverRow = -1;
                scriptAPI.device.RegistryStore.clearPointer();
            }
            int result = ButtonGroup.getClicked(panelKey);
            if (result == 0) {
                // A blocked request also clears the pointer before returning 0, the same as the
                // other exits.
                if (Role.getLevel() < requiredLevel || currentCap2 >= maxCap2) {
                    scriptAPI.device.RegistryStore.clearPointer();
                    return 0;
                }
                // Sends action 1 with the chosen row's type, then waits in STAGE_REQUESTING for
                // the reply.
                sendExtendRequest(1, rowTypes[selectedRow]);
                GuiDraw.showWaiting(MultiLangText.getText(2538, MultiLangText.directPrefix + "_联网请求数据中", null));
                GuiDraw.setCancelable(false);
                GuiDraw.setShowButtons(false);
                requestStage = STAGE_REQUESTING;
            } else if (result == 1) {
                // Opens the info view for the id from the reply. Stage STAGE_REQUESTING + 1 ends
                // once EscortManager.runInfo returns 0.
                sendDataRequest(pendingRequest);
                requestStage = STAGE_REQUESTING + 1;
            } else if (result == 2) {
                scriptAPI.device.RegistryStore.clearPointer();
                return 0;
            }
        } else if (requestStage == STAGE_REQUESTING) {
            // A non-negative dialog poll returns to idle without new data. A reply instead
            // rebuilds the panel from the read* fields and shows dataKey as a message.
            if (GuiDraw.pollDialog() >= 0) {
                requestStage = STAGE_IDLE;
            } else if (requestTime > 0) {
                showPanel(readSlotId, readSlotLevel, readBonusValue, currentCap, maxCap, readRequiredLevel, readExtendInfo);
                GuiDraw.showMessage(dataKey);
                requestStage = STAGE_IDLE;
            }
        } else if (requestStage == STAGE_REQUESTING + 1) {
            if (checkNetworkState() == 0) {
                requestStage = STAGE_IDLE;
            }
        }
        return -1;
    }

    /**
     * Draws the frame, then the title with the current cap, then one of three bodies. A level
     * notice appears when the role level is below requiredLevel; this check comes first. A maximum
     * notice appears when currentCap2 has reached maxCap2. Otherwise the two rows are drawn. The
     * buttons and any stage overlay are drawn last.
     */
    private static void drawPanel() {
        int lineHeight = TextRenderer.getFontHeight();
        Screen.drawBackground((short) 12256);
        int panelX = Screen.rect[0] + 5;
        int panelY = Screen.rect[4] + 5;
        int panelW = Screen.rect[2] - 10;
        int panelH = Screen.rect[5] - 10;
        GuiDraw.drawFrame(5, panelX, panelY, panelW, panelH);
        String titleText = MultiLangText.getText(2872, MultiLangText.directPrefix + "_将领扩容_当前上限", null) + currentCap2;
        int titleColor = 65535;
        TextRenderer.setColor(titleColor);
        int textWidth = TextRenderer.stringWidth(titleText);
        int textX = layout[0] + (layout[2] - textWidth) / 2;
        int textY = layout[1] + 40;
        TextRenderer.drawString(titleText, textX, textY, 0);
        // Centers a 350-wide bar under the title. Example: with a 200-wide title, fillWidth is
        // -75, so the bar starts 75 pixels left of the text.
        int fillWidth = (textWidth - 350) / 2;
        GuiDraw.drawButton(textX + fillWidth, textY + 40, 10, 350, -1, false);
        int textY2;
        String limitText;
        int startX;
        if (Role.getLevel() < requiredLevel) {
            limitText = MultiLangText.getText(2874, MultiLangText.directPrefix + "_将领扩容_限制_说明", null);
            startX = 16776960;
            TextRenderer.setColor(startX);
            textWidth = TextRenderer.stringWidth(limitText);
            textX = layout[0] + (layout[2] - textWidth) / 2;
            textY2 = layout[1] + 150;
            TextRenderer.drawString(limitText, textX, textY2, 0);
        } else if (currentCap2 >= maxCap2) {
            limitText = MultiLangText.getText(2873, MultiLangText.directPrefix + "_将领扩容_最大上限_说明", null);
            // The locals are reused in this branch: textWidth holds the color, textY2 the text
            // width and fillWidth the y position.
            textWidth = 16776960;
            TextRenderer.setColor(textWidth);
            textY2 = TextRenderer.stringWidth(limitText);
            startX = layout[0] + (layout[2] - textY2) / 2;
            fillWidth = layout[1] + 150;
            TextRenderer.drawString(limitText, startX, fillWidth, 0);
        } else {
            if (rowRects != null) {
                int rowCount = rowRects.length;
                if (rowCount > 0) {
                    String promptText = MultiLangText.getText(2875, MultiLangText.directPrefix + "_将领扩容_选择方式_说明", null);
                    startX = 65535;
                    TextRenderer.setColor(startX);
                    fillWidth = TextRenderer.stringWidth(promptText);
                    textY = layout[0] + (layout[2] - fillWidth) / 2;
                    textY2 = layout[1] + 110;
                    TextRenderer.drawString(promptText, textY, textY2, 0);
                    // Rows are sized by sprite 1656. The selection sprite 1657 is drawn 1 pixel
                    // right of it and centered vertically within its height.
                    int selectW = CanvasDraw.getImageWidth(1656, 0);
                    int selectH = CanvasDraw.getImageHeight(1656, 0);
                    short selectSpriteId = 1657;
                    CanvasDraw.getImageWidth(selectSpriteId, 0);
                    int clickOffset = CanvasDraw.getImageHeight(selectSpriteId, 0);
                    TextRenderer.setColor(16777215);
                    for (int i = 0; i < rowCount; i++) {
                        short 页面 = rowRects[i][0];
                        short y2 = rowRects[i][1];
                        boolean isSelected = (i == selectedRow);
                        int drawX = 1656;
                        CanvasDraw.drawImage(drawX, 页面, y2, 0);
                        if (isSelected) {
                            CanvasDraw.drawImage(selectSpriteId, 页面 + 1, y2 + (selectH - clickOffset) / 2, 0);
                        }
                        byte type = rowTypes[i];
                        if (type == 0) {
                            String slotLabel = ItemData.getName(slotId) + ItemBag.getCount((long) slotId) + "/" + slotLevel;
                            // The label starts 5 pixels right of the sprite and is centered on its
                            // height using the font line height.
                            TextRenderer.drawString(slotLabel, 页面 + selectW + 5, y2 + (selectH - lineHeight) / 2, 0);
                        } else if (type == 1) {
                            int iconW = CanvasDraw.getImageWidth(2006, 0);
                            int iconH = CanvasDraw.getImageHeight(2006, 0);
                            int iconX = 页面 + selectW + 5;
                            int iconY = y2 + (selectH - iconH) / 2;
                            CanvasDraw.drawImage(2006, iconX, iconY, 0);
                            String bonusStr = "" + bonusValue;
                            TextRenderer.drawString(bonusStr, iconX + iconW + 2, iconY + (iconH - lineHeight) / 2 + 1, 0);
                        }
                    }
                }
            }
        }
        ButtonGroup.draw(panelKey, false, true);
        // While a request is pending the waiting dialog is drawn over the panel. In the info stage
        // the info view is drawn instead.
        if (requestStage == STAGE_REQUESTING) {
            GuiDraw.drawDialog();
        } else if (requestStage == STAGE_REQUESTING + 1) {
            sendPanelRequest();
        }
    }

    /**
     * Returns 0 when EscortManager.runInfo returns 0, and -1 otherwise.
     */
    private static int checkNetworkState() {
        if (EscortManager.runInfo() == 0) {
            return 0;
        } else {
            return -1;
        }
    }

    private static void sendPanelRequest() {
        EscortManager.drawInfo(null, (short) 2659);
    }
}
