/*
 * Runs a paged corps shop window. It asks the server for a page of items, waits behind a waiting
 * dialog, then lays out and draws a 4-row, 3-column grid of items with a coin balance, a refresh
 * button with a countdown, page arrows and an item detail popup with a quantity slider. Each
 * frame, tick handles input and state changes and render draws, both branching on the static state
 * field, and in the list view on stepState as well. Server replies come in through parseShopInfo
 * and parsePurchaseResult, which only fill raw static fields and stamp a response time. The
 * per-frame code notices that stamp and copies or applies the data. All state is static, and open
 * starts each session by sending the first request and putting state back to 0.
 */
package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.LocalStorage;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.GameController;
import valneRen.data.ItemData;
import valneRen.data.MultiLangText;
import valneRen.data.PlayerData;
import valneRen.dispatch.NetPacketSender;
import valneRen.gameHD.Painter;

public class CorpsSmallShop {
    /**
     * Per visible item, the value shown beside the price icon in each cell and passed to the popup
     * as its unit price; filled by loadItems in the same order as itemIds.
     */
    private static int[] itemCounts;
    /**
     * Per visible item, the left number of the "bought/limit" label; the purchase reply writes its
     * remaining-stock figure here.
     */
    private static short[] boughtCounts;
    /**
     * Per visible item, the right number of that label; zero hides the label and moves the price
     * icon right.
     */
    private static short[] limitCounts;

    /**
     * Per visible item, the corps level needed; a lower player level draws a lock overlay and
     * disables buying.
     */
    private static byte[] levelLimits;

    /**
     * Purchase sub-state of the detail popup: PURCHASE_IDLE takes input, PURCHASE_WAIT waits for
     * the buy reply.
     */
    private static int purchaseState;
    private static final int MODE_IDLE = 0;
    private static final int MODE_ACTIVE = 1;
    /**
     * Quantity slider area of the popup as x, y, width, height; the height comes from the slider
     * image.
     */
    private static short[] buyBarRect;
    /**
     * Buy button as x, y, width, height, and a fifth entry passed to GuiDraw.drawButton.
     */
    private static short[] limitedButtonRect;
    /**
     * Close button of the popup, right-aligned, with the same five-entry layout as the buy button.
     */
    private static short[] unlimitedButtonRect;

    /**
     * Chosen quantity, kept between 0 and maxQuantity by the slider and by clamping after each
     * purchase.
     */
    private static int quantity;
    /**
     * Upper bound of the slider: the remaining stock, 99 when the item has no cap, or 0 when the
     * corps level is too low.
     */
    private static int maxQuantity;

    /**
     * The fields from here down to requiredLevel describe the item opened in the popup;
     * setupShopData sets them.
     */
    private static short itemId;
    /**
     * Sent as the first short of the buy request; the list passes its current page here.
     */
    private static int buyType;
    /**
     * Position of the item in the raw reply before negative ids were dropped, sent as the second
     * short of the buy request.
     */
    private static int buyIndex;
    /**
     * Item type used to look up the icon, name and description drawn in the popup.
     */
    private static int itemKey;
    private static int unitPrice;
    private static int remainingStock;
    private static int stockCap;

    private static long coinBalance;
    private static int requiredLevel;

    /**
     * Set when an info request is sent; the matching response time is reset at the same moment.
     */
    private static long infoRequestTime;
    /**
     * Zero while a reply is pending; parseShopInfo stamps it, which is how checkInfoReady and
     * loadItems see that new data arrived.
     */
    private static long infoResponseTime;
    private static int infoErrorCode;
    private static String infoErrorMessage;
    /**
     * Top-level state: 0 waits for the first info reply behind the waiting dialog, 1 shows the
     * list.
     */
    private static int state;

    /**
     * The fields from here through rawLevelLimits hold the last info reply exactly as parsed,
     * including entries with negative ids; loadItems copies them into the fields that drawing and
     * input use.
     */
    private static long refreshCost;
    private static long refreshDeadlineRaw;
    private static int requiredCoins;
    private static int savedPage;
    private static int savedMaxPage;
    private static short[] rawItemIds;
    private static short[] rawItemTypes;
    private static int[] rawItemCounts;
    private static short[] rawBoughtCounts;
    private static short[] rawLimitCounts;
    private static byte[] rawLevelLimits;

    /**
     * Buy round-trip fields, filled by parsePurchaseResult; a non-zero purchaseResponseTime ends
     * PURCHASE_WAIT.
     */
    private static long purchaseRequestTime;
    private static long purchaseResponseTime;
    private static int purchaseErrorCode;
    private static String purchaseErrorMessage;
    /**
     * Slot the reply refers to; it is applied only when it lies inside the current item list.
     */
    private static short purchaseItemIndex;
    /**
     * Copied into remainingStock and into the slot's bought count after a purchase.
     */
    private static int remainingStockAfter;
    private static int purchaseLimit;
    /**
     * Copied into both coinBalance and refreshCostValue, so the popup and the list show the same
     * figure.
     */
    private static int purchaseCoins;

    private static final int STEP_IDLE = 0;
    private static final int STEP_ACTIVE = 1;
    private static final int PURCHASE_IDLE = 0;
    private static final int PURCHASE_WAIT = 1;
    private static final int PURCHASE_DONE = 2;


    /**
     * The layout rectangles from here to itemCellRects are built once by initLayout from the panel
     * rectangle and image sizes; drawing and hit tests both read them.
     */
    private static short[] windowRect;
    private static short[] listArea;
    private static short[] itemPanelRect;
    private static short[] refreshButtonRect;
    private static short[] closeButtonRect;
    private static short[] prevButtonRect;
    private static short[] nextButtonRect;
    private static short[] titleRect;
    /**
     * Twelve cells in row-major order; cell i shows the i-th visible item.
     */
    private static short[][] itemCellRects;

    /**
     * List sub-state: 0 handles list input, 1 shows the detail popup, 2 waits for a page or
     * refresh reply.
     */
    private static int stepState;
    // 1 上一页, 2 下一页, 3 关闭, 4 刷新, >=10 商品格子（10 + 序号）
    private static int selectedButton = -1;
    /**
     * Response time of the reply last copied by loadItems, so the same reply is never copied
     * twice.
     */
    private static long loadedTime;
    /**
     * The number drawn in the list's coin box and compared with the refresh price; it also becomes
     * the balance shown in the popup.
     */
    private static long refreshCostValue;
    /**
     * Absolute time in milliseconds, compared with GameController.currentTime() to draw the
     * free-refresh countdown.
     */
    private static long refreshDeadline;
    /**
     * Price of a refresh, drawn next to the refresh button and checked against refreshCostValue
     * before a refresh request.
     */
    private static int savedRequiredCoins;
    /**
     * Page index as sent by the server; the previous arrow stops at 1 and the next arrow at
     * maxPage.
     */
    private static int currentPage;
    private static int maxPage;
    /**
     * For each visible item, its position in the raw reply, which is the index sent when buying
     * it.
     */
    private static short[] itemIndexes;
    private static short[] itemIds;
    private static short[] itemTypes;

    public CorpsSmallShop() {
    }

    /**
     * Type 0 asks for a normal page, and page 1 is the first; state 0 makes tick wait for that
     * reply before building the layout.
     */
    public static void open() {
        loadShopPage(0, 1);
        state = 0;
    }

    /**
     * Shows a non-cancelable waiting dialog first, so checkInfoReady sees a dialog in progress
     * until the reply lets it close.
     */
    private static void loadShopPage(int type, int page) {
        DialogHelper.showWaiting(

                MultiLangText.getText(2808, "di_联网数据载入中", (String[][])null));
        DialogHelper.setCancelable(false);
        DialogHelper.setCancelable(false);
        sendInfoRequest(type, page);
    }

    /**
     * Writes three shorts into a named in-memory buffer, takes its bytes, closes the buffer and
     * sends them as one packet; the reply comes back through parsePurchaseResult.
     */
    private static void sendBuyRequest(int buyType, int buyIndex, int quantity) {
        // Clearing the response time here makes handlePurchase wait for this reply, not an earlier
        // one.
        purchaseRequestTime = Screen.currentTime();
        purchaseResponseTime = 0L;
        LocalStorage.openMemoryWriter(

                "REQ_CORPSMALL_BUY");
        LocalStorage.writeShort2(

                "REQ_CORPSMALL_BUY", (short)buyType);
        LocalStorage.writeShort2(

                "REQ_CORPSMALL_BUY", (short)buyIndex);
        LocalStorage.writeShort2(

                "REQ_CORPSMALL_BUY", (short)quantity);
        byte[] bytes = LocalStorage.getMemoryBytes(

                "REQ_CORPSMALL_BUY");
        LocalStorage.closeOutput(

                "REQ_CORPSMALL_BUY");
        // The buffer must be closed after getMemoryBytes, since the same name is reopened on the
        // next request.
        NetPacketSender.send((short)25208, bytes);
    }

    /**@major 解析商城信息响应。*/
    public static void parseShopInfo(String key) {
        // The response time is stamped before reading, and the fields are read in the exact order
        // the reply writes them; any change must match the sender byte for byte.
        infoResponseTime = Screen.currentTime();
        infoErrorCode = LocalStorage.readByte2(key);
        infoErrorMessage = LocalStorage.readUTF2(key);
        refreshCost = LocalStorage.readLong2(key);
        refreshDeadlineRaw = LocalStorage.readLong2(key);
        requiredCoins = LocalStorage.readInt2(key);
        savedPage = LocalStorage.readShort2(key);
        savedMaxPage = LocalStorage.readShort2(key);
        // The item count is one signed byte, and the six raw arrays are reallocated to that length
        // on every reply.
        byte count = LocalStorage.readByte2(key);
        rawItemIds = new short[count];
        rawItemTypes = new short[count];
        rawItemCounts = new int[count];
        rawLevelLimits = new byte[count];
        rawBoughtCounts = new short[count];
        rawLimitCounts = new short[count];

        // Each item is a fixed record: id, type, count, level limit, bought count, limit count.
        for(int i = 0; i < count; ++i) {
            rawItemIds[i] = LocalStorage.readShort2(key);
            rawItemTypes[i] = LocalStorage.readShort2(key);
            rawItemCounts[i] = LocalStorage.readInt2(key);
            rawLevelLimits[i] = LocalStorage.readByte2(key);
            rawBoughtCounts[i] = LocalStorage.readShort2(key);
            rawLimitCounts[i] = LocalStorage.readShort2(key);
        }

    }

    /**
     * Stores the item chosen for the detail popup and builds the popup's button and slider
     * rectangles from UiTheme.rect. The popup rectangle must therefore already be set before
     * this is called.
     */
    private static void setupShopData(short id, int type, int index, int key, int price, int stock, int cap, long balance, int level) {
        // Note that handleState passes the item type as key, the cell value as price, the bought
        // count as stock and the limit as cap.
        itemId = id;
        buyType = type;
        buyIndex = index;
        itemKey = key;
        unitPrice = price;
        remainingStock = stock;
        stockCap = cap;
        coinBalance = balance;
        requiredLevel = level;
        // Example: stock 3 and cap 5 give maxQuantity 3 and quantity 1; cap 0 gives 99 whatever
        // the stock; stock 0 with a cap gives quantity 0.
        maxQuantity = remainingStock;
        if (stockCap == 0) {
            maxQuantity = 99;
        }

        if (maxQuantity > 0) {
            quantity = 1;
        } else {
            quantity = 0;
        }

        // A locked item keeps the quantity set above but gets a slider maximum of 0;
        // handlePurchase also refuses the buy button by level.
        if (PlayerData.getCorpsLevel() < level) {
            maxQuantity = 0;
        }

        // Resetting the purchase sub-state and the held button keeps a touch from an earlier popup
        // from carrying over.
        purchaseState = 0;
        buyAction = -1;
        short[] popup = UiTheme.rect;
        int width = GuiDraw.getButtonWidth(40);
        int height = GuiDraw.getButtonHeight(40);
        // Both buttons sit 8 px below the popup, whose y and height are taken from entries 4 and 5
        // of UiTheme.rect; one is inset 10 px from the left edge, the other 10 px from the right.
        limitedButtonRect = new short[]{(short)(popup[0] + 10), (short)(popup[4] + popup[5] + 8), (short)width, (short)height, 40};
        width = GuiDraw.getButtonWidth(40);
        height = GuiDraw.getButtonHeight(40);
        unlimitedButtonRect = new short[]{(short)(popup[0] + popup[2] - width - 10), (short)(popup[4] + popup[5] + 8), (short)width, (short)height, 40};
        // The slider starts 285 px below the popup top and is inset 60 px on each side, so its
        // width is the popup width minus 120.
        buyBarRect = new short[]{(short)(popup[0] + 60), (short)(popup[4] + 285), (short)(popup[2] - 120), (short) CanvasDraw.getImageHeight(10493, 0)};
    }

    /**@major 每帧更新。*/
    public static int tick() {
        // Returns -1 while the shop stays open and 0 once it should close, after reset runs.
        int result = 0;
        int ready;
        if (state == 0) {
            // checkInfoReady returns 10 on a good reply, 0 when the dialog ended without one or
            // the reply carried an error, and -1 while still waiting.
            ready = checkInfoReady();
            if (ready == 0) {
                reset();
                return result;
            }

            if (ready == 10) {
                // The layout is built only once the first reply is good, because initLayout ends
                // by copying that reply into the item arrays.
                initLayout();
                state = 1;
            }
        } else if (state == 1 && handleState() == 0) {
            reset();
            return result;
        }

        return -1;
    }

    /**
     * Sends a byte for the request type and a short for the page; only the refresh button sends
     * type 1, always with page 1.
     */
    private static void sendInfoRequest(int button, int page) {
        infoRequestTime = Screen.currentTime();
        // Clearing the response time makes checkInfoReady wait for this reply.
        infoResponseTime = 0L;
        LocalStorage.openMemoryWriter(

                "REQ_CORPSMALL_INFO");
        LocalStorage.writeByte2(

                "REQ_CORPSMALL_INFO", (byte)button);
        LocalStorage.writeShort2(

                "REQ_CORPSMALL_INFO", (short)page);
        byte[] bytes = LocalStorage.getMemoryBytes(

                "REQ_CORPSMALL_INFO");
        LocalStorage.closeOutput(

                "REQ_CORPSMALL_INFO");
        NetPacketSender.send((short)25209, bytes);
    }

    public static void parsePurchaseResult(String key) {
        // Stamped first so handlePurchase sees a non-zero time; the six fields follow the reply's
        // field order.
        purchaseResponseTime = Screen.currentTime();
        purchaseErrorCode = LocalStorage.readByte2(key);
        purchaseErrorMessage = LocalStorage.readUTF2(key);
        purchaseItemIndex = LocalStorage.readShort2(key);
        remainingStockAfter = LocalStorage.readInt2(key);
        purchaseLimit = LocalStorage.readInt2(key);
        purchaseCoins = LocalStorage.readInt2(key);
    }

    public static void render() {
        // While waiting for the first reply, only the waiting dialog is drawn.
        if (state == 0) {
            closeView();
        } else if (state == 1) {
            drawShop();
        }
    }

    private static int checkInfoReady() {
        int result = 0;
        // A negative pollDialog result means the waiting dialog has finished; while it is still
        // showing the result stays 0.
        if (DialogHelper.pollDialog() < 0) {
            if (infoResponseTime > 0L) {
                if (infoErrorCode == 0) {
                    result = 10;
                } else {
                    // On a server error the message is shown and 0 is returned, which closes the
                    // shop in tick or returns to list input in handleState.
                    DialogHelper.showMessage(infoErrorMessage, 1);
                }
            } else {
                result = -1;
            }
        }

        return result;
    }

    private static void closeView() {
        DialogHelper.drawDialog();
    }

    /**
     * Builds every list rectangle from the panel rectangle and image sizes, then copies the
     * pending reply into the item arrays.
     */
    private static void initLayout() {
        stepState = 0;
        selectedButton = -1;

        windowRect = UiTheme.getPanelRect();
        // The list area is inset 25 px left and right, starts below the title, and leaves 70 px at
        // the bottom for the close button and page indicator.
        listArea = new short[]{(short)(windowRect[0] + 25), (short)(windowRect[1] + UiTheme.titleHeight), (short)(windowRect[2] - 50), (short)(windowRect[3] - UiTheme.titleHeight - 70)};

        int panelX = listArea[0] + 5;
        int panelY = listArea[1] + 5;
        int panelWidth = listArea[2] - 10;
        // A 40 px strip at the top of the list holds the coin box and the refresh button.
        itemPanelRect = new short[]{(short)panelX, (short)panelY, (short)panelWidth, 40};
        int refreshWidth = GuiDraw.getButtonWidth(40);
        int refreshHeight = GuiDraw.getButtonHeight(40);
        refreshButtonRect = new short[]{(short)(itemPanelRect[0] + itemPanelRect[2] - refreshWidth - 10), (short)(itemPanelRect[1] + (itemPanelRect[3] - refreshHeight) / 1), (short)refreshWidth, (short)refreshHeight, 40};
        int closeWidth = GuiDraw.getButtonWidth(40);
        int closeHeight = GuiDraw.getButtonHeight(40);
        // The close button is right-aligned 10 px inside the list and sits 12 px below it.
        closeButtonRect = new short[]{(short)(listArea[0] + listArea[2] - closeWidth - 10), (short)(listArea[1] + listArea[3] + 12), (short)closeWidth, (short)closeHeight, 40};
        short indicatorWidth = (short) UiTheme.pageIndicatorWidth();
        short indicatorHeight = (short) UiTheme.pageIndicatorHeight();
        // The page indicator is centered under the list, and the arrows sit 10 px outside it on
        // each side, centered on its height.
        int indicatorX = listArea[0] + (listArea[2] - indicatorWidth) / 2;
        int indicatorY = listArea[1] + listArea[3] + 17;
        titleRect = new short[]{(short)indicatorX, (short)indicatorY, indicatorWidth, indicatorHeight};
        int arrowWidth = CanvasDraw.getImageWidth(10250, 0);
        int arrowHeight = CanvasDraw.getImageHeight(10250, 0);
        prevButtonRect = new short[]{(short)(indicatorX - 10 - arrowWidth), (short)((indicatorHeight - arrowHeight) / 2 + indicatorY), (short)arrowWidth, (short)arrowHeight};
        nextButtonRect = new short[]{(short)(indicatorWidth + indicatorX + 10), (short)((indicatorHeight - arrowHeight) / 2 + indicatorY), (short)arrowWidth, (short)arrowHeight};
        // Height left for the grid after the 40 px strip and 35 px of margins.
        int gridHeight = listArea[3] - 40 - 5 - 30;
        int gridX = panelX + 10;
        int gridY = panelY + 40 + 15;
        int cellWidth = CanvasDraw.getImageWidth(10370, 0);
        int cellHeight = CanvasDraw.getImageHeight(10370, 0);
        // Leftover height is split into 3 gaps between 4 rows; for example a 400 px grid with 88
        // px cells gives (400 - 352) / 3 = 16 px per gap.
        int rowGap = (gridHeight - cellHeight * 4) / 3;
        // Leftover width, after 10 px margins on each side, is split into the 2 gaps between 3
        // columns.
        int columnGap = (panelWidth - 20 - cellWidth * 3) / 2;
        itemCellRects = new short[12][];

        // 4 行 3 列的商品格子
        for(int row = 0; row < 4; ++row) {
            for(int column = 0; column < 3; ++column) {
                int cellX = gridX + (cellWidth + columnGap) * column;
                int cellY = gridY + (cellHeight + rowGap) * row;
                short[] cell = new short[]{(short)cellX, (short)cellY, (short)cellWidth, (short)cellHeight};
                itemCellRects[row * 3 + column] = cell;
            }
        }

        loadItems();
    }

    private static void loadItems() {
        // Copies only a reply newer than the one last copied, so calling this again with no new
        // reply changes nothing.
        if (infoResponseTime > loadedTime) {
            loadedTime = infoResponseTime;
            refreshCostValue = refreshCost;
            refreshDeadline = refreshDeadlineRaw;
            savedRequiredCoins = requiredCoins;
            currentPage = savedPage;
            maxPage = savedMaxPage;
            int length = rawItemIds.length;
            int count = 0;

            // 只保留编号非负的商品
            int i;
            // First pass counts the entries with an id of 0 or more, so the new arrays can be
            // sized exactly.
            for(i = 0; i < length; ++i) {
                if (rawItemIds[i] >= 0) {
                    ++count;
                }
            }

            itemIndexes = new short[count];
            itemIds = new short[count];
            itemTypes = new short[count];
            itemCounts = new int[count];
            boughtCounts = new short[count];
            limitCounts = new short[count];
            levelLimits = new byte[count];
            i = 0;

            // Second pass packs the kept entries; for example raw ids {5, -1, 7} give itemIndexes
            // {0, 2}, so a buy still refers to the raw position.
            for(int rawIndex = 0; rawIndex < length; ++rawIndex) {
                short id = rawItemIds[rawIndex];
                if (id >= 0) {
                    itemIndexes[i] = (short)rawIndex;
                    itemIds[i] = id;
                    itemTypes[i] = rawItemTypes[rawIndex];
                    itemCounts[i] = rawItemCounts[rawIndex];
                    boughtCounts[i] = rawBoughtCounts[rawIndex];
                    limitCounts[i] = rawLimitCounts[rawIndex];
                    levelLimits[i] = rawLevelLimits[rawIndex];
                    ++i;
                }
            }
        }

    }

    /**
     * Always returns -1 except when the close button is released, and switches stepState between
     * list input, the popup and waiting for a reply.
     */
    private static int handleState() {
        int result = 0;
        int status;
        if (stepState == 0) {
            // The back action calls GameController.returnToPrevious but does not stop the rest of
            // this frame's handling.
            if (Painter.pollBack() == 0) {
                GameController.returnToPrevious();
            }

            // While a message dialog is up, it takes all input.
            if (DialogHelper.dialogShowing) {
                DialogHelper.pollDialog();
                return -1;
            }

            // Pointer state 0 marks the control under the pointer as selected; state 2 acts on
            // that selection on release.
            status = GuiDraw.getPointerState();
            int page;
            if (status == 0) {
                // Zero clears the selection when the pointer is down on no control.
                selectedButton = 0;
                if (RegistryStore.isPointerIn(1, prevButtonRect[0], prevButtonRect[1], prevButtonRect[2], prevButtonRect[3])) {
                    GuiDraw.pressArea(prevButtonRect[0], prevButtonRect[1], prevButtonRect[2], prevButtonRect[3]);
                    selectedButton = 1;
                } else if (RegistryStore.isPointerIn(1, nextButtonRect[0], nextButtonRect[1], nextButtonRect[2], nextButtonRect[3])) {
                    GuiDraw.pressArea(nextButtonRect[0], nextButtonRect[1], nextButtonRect[2], nextButtonRect[3]);
                    selectedButton = 2;
                } else if (RegistryStore.isPointerIn(1, closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3])) {
                    GuiDraw.pressArea(closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3]);
                    selectedButton = 3;
                } else if (RegistryStore.isPointerIn(1, refreshButtonRect[0], refreshButtonRect[1], refreshButtonRect[2], refreshButtonRect[3])) {
                    GuiDraw.pressArea(refreshButtonRect[0], refreshButtonRect[1], refreshButtonRect[2], refreshButtonRect[3]);
                    selectedButton = 4;
                } else {
                    // Only cells that hold an item are hit-tested, and a hit selects 10 plus the
                    // cell index.
                    int count = itemIds.length;

                    for(int i = 0; i < count; ++i) {
                        short[] cell = itemCellRects[i];
                        short cellX = cell[0];
                        short cellY = cell[1];
                        short cellWidth = cell[2];
                        short cellHeight = cell[3];
                        if (RegistryStore.isPointerIn(1, cellX, cellY, cellWidth, cellHeight)) {
                            GuiDraw.pressArea(cellX, cellY, cellWidth, cellHeight);
                            selectedButton = i + 10;
                            break;
                        }
                    }
                }
            }

            if (status == 2) {
                // Example: on page 3 the previous arrow loads page 2; on page 1 it computes 0 and
                // does nothing.
                if (selectedButton == 1) {
                    page = currentPage - 1;
                    if (page > 0) {
                        loadShopPage(0, page);
                        stepState = 2;
                    }

                    selectedButton = 0;
                } else if (selectedButton == 2) {
                    page = currentPage + 1;
                    if (page <= maxPage) {
                        loadShopPage(0, page);
                        stepState = 2;
                    }

                    selectedButton = 0;
                } else {
                    if (selectedButton == 3) {
                        // The pointer is cleared so the release does not reach whatever screen
                        // shows next, before handleState returns 0.
                        RegistryStore.clearPointer();
                        return result;
                    }

                    if (selectedButton == 4) {
                        // A refresh is sent only when the shown coin figure covers the refresh
                        // price; otherwise a shortage message appears and the list stays.
                        if (refreshCostValue < savedRequiredCoins) {
                            DialogHelper.showMessage(

                                    MultiLangText.getText(2837, "di_军团币不足提示", (String[][])null), 1);
                        } else {
                            loadShopPage(1, 1);
                            stepState = 2;
                        }
                    } else if (selectedButton >= 10) {
                        int slot = selectedButton - 10;
                        short index = itemIndexes[slot];
                        short id = itemIds[slot];
                        short type = itemTypes[slot];
                        int price = itemCounts[slot];
                        short bought = boughtCounts[slot];
                        short limit = limitCounts[slot];
                        byte level = levelLimits[slot];
                        // Opens the popup for that slot, and stepState 1 makes drawShop draw it
                        // over the list.
                        setupShopData(id, currentPage, index, type, price, bought, limit, refreshCostValue, level);
                        stepState = 1;
                    }
                }
            }
        } else if (stepState == 1) {
            // handlePurchase returns 0 when the popup should close, which brings back list input.
            status = handlePurchase();
            if (status == 0) {
                stepState = 0;
            }
        } else if (stepState == 2) {
            // On an error or a dismissed dialog the list is shown unchanged; on success the new
            // page replaces the item arrays.
            status = checkInfoReady();
            if (status == 0) {
                stepState = 0;
            } else if (status == 10) {
                loadItems();
                stepState = 0;
            }
        }

        return -1;
    }

    /**@major 绘制商城列表。*/
    private static void drawShop() {
        // Draws the window, the list panel, the coin strip, the countdown, the item cells, the
        // page controls and the close button in that order, then any popup or waiting dialog on
        // top.
        Painter.drawWindow(windowRect[0], windowRect[1], windowRect[2], windowRect[3], 12081);
        UiTheme.drawPanel(listArea[0], listArea[1], listArea[2], listArea[3]);
        int fontHeight = TextRenderer.getFontHeight();

        short panelX = itemPanelRect[0];
        short panelY = itemPanelRect[1];
        short panelWidth = itemPanelRect[2];
        short panelHeight = itemPanelRect[3];
        GuiDraw.drawFrame(5, panelX, panelY, panelWidth, panelHeight);
        int coinIconWidth = CanvasDraw.getImageWidth(12082, 0);
        int coinIconHeight = CanvasDraw.getImageHeight(12082, 0);
        int coinIconX = panelX + 30;
        CanvasDraw.drawImage(12082, coinIconX, (panelHeight - coinIconHeight) / 2 + panelY, 0);
        int boxHeight = fontHeight + 6;
        int boxX = coinIconX + coinIconWidth + 5;
        int boxY = panelY + (panelHeight - boxHeight) / 2;
        GuiDraw.drawFrame(5, boxX, boxY, 80, boxHeight);
        // The coin figure is centered in an 80 px box next to the coin icon.
        String coinText = "" + refreshCostValue;
        GuiDraw.drawText(coinText, (80 - TextRenderer.stringWidth(coinText)) / 2 + boxX, (boxHeight - fontHeight) / 2 + boxY, 16777215, 0, 0);
        int costIconWidth = CanvasDraw.getImageWidth(12083, 0);
        int costIconHeight = CanvasDraw.getImageHeight(12083, 0);
        short refreshX = refreshButtonRect[0];
        short refreshY = refreshButtonRect[1];
        short refreshWidth = refreshButtonRect[2];
        short refreshHeight = refreshButtonRect[3];
        // The refresh button is drawn pressed while selectedButton is 4.
        GuiDraw.drawButton(refreshX, refreshY, refreshButtonRect[4], refreshWidth, 2574, selectedButton == 4);
        long now = GameController.currentTime();
        // Whole seconds left until the free-refresh deadline; the price and countdown are hidden
        // once it has passed.
        long secondsLeft = (refreshDeadline - now) / 1000L;
        if (secondsLeft >= 0L) {
            String costText = "" + savedRequiredCoins;
            int costIconX = refreshX - costIconWidth - TextRenderer.stringWidth(costText) - 10;
            int costIconY = (refreshHeight - costIconHeight) / 2 + refreshY;
            CanvasDraw.drawImage(12083, costIconX, costIconY, 0);
            GuiDraw.drawText(costText, costIconX + costIconWidth + 5, (costIconHeight - fontHeight) / 2 + costIconY, 16777215, 0,0);
            // Example: 3725 seconds gives 1 h, (3725 % 3600) / 60 = 2 min and 5 s, drawn as
            // 01:02:05; each part is padded to two digits only below 10.
            int hours = (int)(secondsLeft / 3600L);
            int minutes = (int)(secondsLeft % 3600L) / 60;
            int seconds = (int)(secondsLeft % 3600L) % 60;
            String freeLabel = MultiLangText.getText(2852, "di_免费刷新", (String[][])null);
            String timerText = freeLabel + (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
            // The countdown is right-aligned 8 px to the left of the price icon, which is itself
            // placed left of the refresh button.
            GuiDraw.drawText(timerText, costIconX - TextRenderer.stringWidth(timerText) - 8, (refreshHeight - fontHeight) / 2 + refreshY, 3381657, 0,0);
        }

        if (itemIds != null) {
            int corpsLevel = PlayerData.getCorpsLevel();
            int count = itemIds.length;

            for(int i = 0; i < count; ++i) {
                short[] cell = itemCellRects[i];
                int cellX = cell[0];
                int cellY = cell[1];
                int cellWidth = cell[2];
                int cellHeight = cell[3];
                CanvasDraw.drawImage(10370, cellX, cellY, 0);
                short type = itemTypes[i];
                short icon = DialogHelper.getIconImage(ItemData.getIconId(type), 0);
                String name = ItemData.getName(type);
                int price = itemCounts[i];
                short bought = boughtCounts[i];
                short limit = limitCounts[i];
                byte level = levelLimits[i];
                CanvasDraw.drawImage(icon, cellX + 8, cellY + 7, 0);
                TextRenderer.setColor(14408104);
                // The name is centered in a 116 px wide, 20 px high area to the right of the icon.
                TextRenderer.drawString(name, cellX + 68 + (116 - TextRenderer.stringWidth(name)) / 2, cellY + 8 + (20 - fontHeight) / 2, 0);
                int priceX = cellX + 61;
                int priceY = cellY + 35;
                // With no limit there is no bought/limit label, so the price moves right into the
                // free space.
                if (limit == 0) {
                    priceX = cellX + 100;
                }

                CanvasDraw.drawImage(12083, priceX, priceY, 0);
                String priceText = "" + price;
                int textY = priceY + (costIconHeight - fontHeight) / 2;
                TextRenderer.drawString(priceText, priceX + costIconWidth + 2, textY, 0);
                if (limit > 0) {
                    // The "bought/limit" label is centered in a 48 px area inside a framed box
                    // near the cell's right edge.
                    String countText = (int)bought + "/" + (int)limit;
                    int countX = cellX + cellWidth - 10 - 48;
                    TextRenderer.setColor(8321219);
                    GuiDraw.drawFrame(5, countX - 4, textY - 1, 56, fontHeight + 2);
                    TextRenderer.drawString(countText, countX + (48 - TextRenderer.stringWidth(countText)) / 2, textY, 0);
                }

                // A locked cell gets an overlay frame and a centered text that includes the
                // required level.
                if (corpsLevel < level) {
                    GuiDraw.drawFrame(25, cellX, cellY, cellWidth, cellHeight);
                    String lockText = MultiLangText.getText(2853, "re_军团等级解锁", new String[][]{{"限制等级", level + ""}});
                    TextRenderer.setColor(14408104);
                    TextRenderer.drawString(lockText, cellX + (cellWidth - TextRenderer.stringWidth(lockText)) / 2, cellY + (cellHeight - fontHeight) / 2, 0);
                }

                // The selected cell gets a frame 2 px larger on every side.
                if (selectedButton >= 10 && selectedButton - 10 == i) {
                    cellX -= 2;
                    cellY -= 2;
                    cellWidth += 4;
                    cellHeight += 4;
                    GuiDraw.drawFrame(GuiDraw.STYLE_SELECTION, cellX, cellY, cellWidth, cellHeight);
                }
            }
        }

        // Page arrows and the page number are drawn only when the reply gave a maximum page above
        // 0; the pressed arrow uses the other image.
        if (maxPage > 0) {
            CanvasDraw.drawImage(selectedButton == 1 ? 10251 : 10250, prevButtonRect[0], prevButtonRect[1], 2);
            CanvasDraw.drawImage(selectedButton == 2 ? 10251 : 10250, nextButtonRect[0], nextButtonRect[1], 0);
            UiTheme.drawPageNumber(titleRect[0] + titleRect[2] / 2, titleRect[1], currentPage, maxPage);
        }

        GuiDraw.drawButton(closeButtonRect[0], closeButtonRect[1], closeButtonRect[4], closeButtonRect[2], 2547, selectedButton == 3);
        // The popup is drawn last so it covers the list, and stepState 2 draws the waiting dialog
        // instead.
        if (stepState == 1) {
            drawDetail();
        } else if (stepState == 2) {
            closeView();
        }
    }

    // 0 购买按钮, 1 关闭按钮, 2 拖动数量条
    private static int buyAction = -1;
    /**@major 处理购买逻辑。*/
    private static int handlePurchase() {
        // Returns 0 to close the popup and -1 to keep it open; PURCHASE_IDLE handles touch,
        // PURCHASE_WAIT waits for the buy reply.
        if (purchaseState == PURCHASE_IDLE) {
            // The back action closes the popup right away.
            if (UiTheme.pollBack() == 0) {
                return 0;
            }

            if (DialogHelper.dialogShowing) {
                DialogHelper.pollDialog();
                return -1;
            }

            int corpsLevel = PlayerData.getCorpsLevel();
            int touch = GuiDraw.getPointerState();
            if (touch == 0) {
                // Once a button is held, the other button cannot take over the same touch. The buy
                // button can only be pressed when the level requirement is met.
                // The held one keeps the touch on each frame the finger stays down.
                if (corpsLevel >= requiredLevel && (buyAction == -1 || buyAction == 0) && RegistryStore.isPointerIn(1, limitedButtonRect[0], limitedButtonRect[1], limitedButtonRect[2], limitedButtonRect[3])) {
                    GuiDraw.pressArea(limitedButtonRect[0], limitedButtonRect[1], limitedButtonRect[2], limitedButtonRect[3]);
                    buyAction = 0;
                } else if ((buyAction == -1 || buyAction == 1) && RegistryStore.isPointerIn(1, unlimitedButtonRect[0], unlimitedButtonRect[1], unlimitedButtonRect[2], unlimitedButtonRect[3])) {
                    GuiDraw.pressArea(unlimitedButtonRect[0], unlimitedButtonRect[1], unlimitedButtonRect[2], unlimitedButtonRect[3]);
                    buyAction = 1;
                } else if (RegistryStore.isPointerIn(1, buyBarRect[0], buyBarRect[1], buyBarRect[2], buyBarRect[3]) || buyAction == 2 && RegistryStore.isPointerIn(8, 0, 0, Screen.getWidth(), Screen.getHeight())) {
                    buyAction = 2;
                    int offset = RegistryStore.getTouchX() - buyBarRect[0];
                    if (offset > 0 && offset < buyBarRect[2]) {
                        // Maps the pointer offset to a quantity: for example a 200 px bar,
                        // maxQuantity 50 and offset 80 give 80 * 50 / 200 = 20; positions left of
                        // the bar give 0 and positions right of it give the maximum.
                        quantity = offset * maxQuantity / buyBarRect[2];
                    } else if (offset <= 0) {
                        quantity = 0;
                    } else if (offset >= buyBarRect[2]) {
                        quantity = maxQuantity;
                    }
                } else {
                    buyAction = -1;
                }
            } else if (touch == 2) {
                // A buy request is sent only on release over the buy button with a quantity above
                // 0 and the level met, and the popup then waits for the reply.
                if (buyAction == 0 && quantity > 0 && corpsLevel >= requiredLevel) {
                    DialogHelper.showWaiting(MultiLangText.getText(219, "di_请求中", (String[][])null));
                    DialogHelper.setCancelable(false);
                    DialogHelper.setCancelable(false);
                    sendBuyRequest(buyType, buyIndex, quantity);
                    purchaseState = PURCHASE_WAIT;
                }

                // Releasing the close button closes the popup.
                if (buyAction == 1) {
                    return 0;
                }

                // Any other release, including after a buy request, clears the held button and the
                // pointer so the next touch starts fresh.
                buyAction = -1;
                RegistryStore.clearPointer();
            }
        } else if (purchaseState == PURCHASE_WAIT) {
            // If the waiting dialog ends before the reply has been applied, the popup closes.
            if (DialogHelper.pollDialog() >= 0) {
                return 0;
            }

            if (purchaseResponseTime > 0L) {
                // The server's message is shown whatever its error code, and the local figures are
                // updated only when the reply's slot lies inside the current list.
                DialogHelper.showMessage(purchaseErrorMessage, 1);
                short index = purchaseItemIndex;
                if (index >= 0 && index < itemIds.length) {
                    remainingStock = remainingStockAfter;
                    coinBalance = purchaseCoins;
                    // The maximum is worked out again as in setupShopData, and the current
                    // quantity is clamped to it: for example quantity 10 with 4 left becomes 4.
                    maxQuantity = remainingStock;
                    if (stockCap == 0) {
                        maxQuantity = 99;
                    }

                    if (maxQuantity > 0) {
                        if (quantity > maxQuantity) {
                            quantity = maxQuantity;
                        }
                    } else {
                        quantity = 0;
                    }

                    boughtCounts[index] = (short)remainingStockAfter;
                    boughtCounts[index] = (short)remainingStockAfter;
                    refreshCostValue = purchaseCoins;
                }

                // Back to idle so the popup takes input again, with the message dialog shown above
                // it.
                purchaseState = PURCHASE_IDLE;
            }
        }

        return -1;
    }

    /**@major 绘制详情层（选中某个商品时）。*/
    private static void drawDetail() {
        // Darkens the whole screen, then draws the popup background; UiTheme.rect is read after
        // drawBackground because the layout uses that rectangle.
        byte alpha = 70;
        TextRenderer.fillAlphaRect(0, alpha, 0, 0, Screen.getWidth(), Screen.getHeight());
        int fontHeight = TextRenderer.getFontHeight();
        UiTheme.drawBackground((short) 8297);
        short[] popup = UiTheme.rect;
        int contentX = popup[0] + 5;
        int contentY = popup[4] + 5;
        int contentWidth = popup[2] - 10;
        short popupHeight = popup[5];
        short icon = DialogHelper.getIconImage(ItemData.getIconId(itemKey), 0);
        int iconWidth = CanvasDraw.getImageWidth(icon, 0);
        int iconHeight = CanvasDraw.getImageHeight(icon, 0);
        int iconX = contentX + 10;
        int iconY = contentY + 20;
        CanvasDraw.drawImage(icon, iconX, iconY, 0);
        String name = ItemData.getName(itemKey);
        int nameX = iconX + iconWidth + 8;
        // The name and the limit line form two text rows, vertically centered beside the icon.
        int nameY = iconY + (iconHeight - fontHeight * 2 - 5) / 2;
        TextRenderer.setColor(8321219);
        TextRenderer.drawString(name, nameX, nameY, 0);
        String limitLabel = MultiLangText.getText(2854, "di_限购", (String[][])null);
        String unlimitedLabel = MultiLangText.getText(2855, "di_不限量", (String[][])null);
        // A capped item shows "remaining/cap"; a cap of 0 shows the unlimited label instead.
        String limitText = limitLabel + "：" + (stockCap != 0 ? remainingStock + "/" + stockCap : unlimitedLabel);
        TextRenderer.drawString(limitText, nameX, nameY + fontHeight + 5, 0);
        int coinWidth = CanvasDraw.getImageWidth(12082, 0);
        int coinHeight = CanvasDraw.getImageHeight(12082, 0);
        String priceLabel = MultiLangText.getText(868, "di_售价", (String[][])null);
        int textX = iconX + 2;
        int priceY = iconY + iconHeight + 8;
        TextRenderer.drawString(priceLabel, textX, priceY, 0);
        int coinX = textX + TextRenderer.stringWidth(priceLabel);
        CanvasDraw.drawImage(12082, coinX, priceY + (fontHeight - coinHeight) / 2 - 2, 0);
        TextRenderer.drawString("" + unitPrice, coinX + coinWidth + 5, priceY, 0);
        String balanceLabel = MultiLangText.getText(2856, "di_现有军团币", (String[][])null) + "：";
        int balanceY = priceY + fontHeight + 8;
        TextRenderer.drawString(balanceLabel, textX, balanceY, 0);
        coinX = textX + TextRenderer.stringWidth(balanceLabel);
        CanvasDraw.drawImage(12082, coinX, balanceY + (fontHeight - coinHeight) / 2 - 2, 0);
        TextRenderer.drawString("" + coinBalance, coinX + coinWidth + 5, balanceY, 0);
        int descTitleY = 8 + (balanceY + fontHeight);
        String descTitle = "【" + MultiLangText.getText(2857, "di_商品描述", (String[][])null) + "】";
        TextRenderer.setColor(3328089);
        TextRenderer.drawString(descTitle, textX, descTitleY, 0);
        int descY = descTitleY + fontHeight + 2;
        String description = ItemData.getDescription(itemKey) + "\n" + ItemData.getDetail(itemKey);
        // The description and detail are wrapped into a box 80 px high, inset on both sides by the
        // same margin as the text start.
        TextRenderer.drawWrapped(description, textX, descY, textX, descY, contentWidth - (textX - contentX) * 2, 80, 2);
        // A divider is drawn 5 px below that fixed-height box.
        int lineY = descY + 80 + 5;
        int lineX = contentX + 20;
        byte lineHeight = 10;
        int lineWidth = contentWidth - (lineX - contentX) * 2;
        GuiDraw.drawButton(lineX, lineY, lineHeight, lineWidth, -1, false);

        int corpsLevel = PlayerData.getCorpsLevel();
        // When the level is met, the slider and quantity box are drawn; otherwise a red unlock
        // text takes their place.
        if (corpsLevel >= requiredLevel) {
            short barX = buyBarRect[0];
            int barY = buyBarRect[1];
            short barWidth = buyBarRect[2];
            short barHeight = buyBarRect[3];
            int percent = 0;
            if (maxQuantity > 0) {
                // Knob position as a percent: for example quantity 5 of 20 gives 25, and on a 200
                // px bar the knob is centered 50 px from the left; with maxQuantity 0 it stays at
                // 0.
                percent = quantity * 100 / maxQuantity;
            }

            GuiDraw.drawProgressBar(barX, barY, barWidth, percent, 2);
            CanvasDraw.drawImage(8176, percent * barWidth / 100 + barX - CanvasDraw.getImageWidth(8176, 0) / 2,
                    (barHeight - CanvasDraw.getImageHeight(8176, 0)) / 2 + barY + 2, 0);
            String countLabel = MultiLangText.getText(2858, "di_购买数目", (String[][])null) + "：";
            int labelWidth = TextRenderer.stringWidth(countLabel);
            // The label and the 100 px count box are centered together above the bar, 32 px
            // higher.
            int labelX = barX + (barWidth - labelWidth - 100) / 2;
            barY -= 32;
            TextRenderer.setColor(8321219);
            TextRenderer.drawString(countLabel, labelX, barY, 0);
            int boxX = labelX + labelWidth;
            int boxHeight = fontHeight + 6;
            int boxY = barY + (fontHeight - boxHeight) / 2;
            GuiDraw.drawFrame(5, boxX, boxY, 100, boxHeight);
            String countText = quantity + "/" + maxQuantity;
            TextRenderer.drawString(countText, boxX + (100 - TextRenderer.stringWidth(countText)) / 2, boxY + (boxHeight - fontHeight) / 2, 0);
        } else {
            String lockText = MultiLangText.getText(2859, "re_军团等级解锁购买", new String[][]{{"限制等级", "" + requiredLevel}});
            TextRenderer.setColor(16711680);
            int lockX = lineX + (lineWidth - TextRenderer.stringWidth(lockText)) / 2;
            lineY += 30;
            TextRenderer.drawString(lockText, lockX, lineY, 0);
        }

        // The buy button is hidden while the level is too low, matching the level check in
        // handlePurchase.
        if (corpsLevel >= requiredLevel) {
            GuiDraw.drawButton(limitedButtonRect[0], limitedButtonRect[1], limitedButtonRect[4], limitedButtonRect[2], 2560, buyAction == 0);
        }

        GuiDraw.drawButton(unlimitedButtonRect[0], unlimitedButtonRect[1], unlimitedButtonRect[4], unlimitedButtonRect[2], 2547, buyAction == 1);
        // While a buy is pending, the waiting dialog is drawn over the popup.
        if (purchaseState == 1) {
            DialogHelper.drawDialog();
        }

    }

    private static void reset() {
    }
}
