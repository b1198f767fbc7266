/*
 * Drives a treasure-hunt screen entirely through static state: it sends requests with
 * NetPacketSender, reads reply bodies from LocalStorage streams, and turns them into a scrollable
 * list of treasures with detail, search, give-up and dispatch flows. Each request zeroes a
 * timestamp and each load method stamps it with the current time, so tick methods learn that a
 * reply has arrived when the timestamp turns positive. List replies land first in the result*
 * arrays; refreshList copies them into the list* arrays that drawing reads, then drops the staged
 * copy. Nested phase fields pick which sub-dialog each tick and draw call serves, so tick and draw
 * must run as pairs every frame.
 */
package valneRen.game;

import valneRen.GameController;
import valneRen.data.ArmyData;
import valneRen.data.ItemBag;
import valneRen.data.ItemData;
import valneRen.data.MultiLangText;
import valneRen.data.NameTable;
import valneRen.data.Role;
import valneRen.data.BuildingData;
import valneRen.dispatch.NetPacketSender;
import scriptAPI.device.ArrayUtil;
import scriptAPI.device.CanvasDraw;
import scriptAPI.device.DeviceInfo;
import scriptAPI.device.LocalStorage;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.TextRenderer;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComUiRect;
import valneRen.gameHD.Painter;

public class TreasureHuntPage {
    private static final int ptSlotA = 2;
    private static final int ptSlotB = 3;
    private static final int ptSlotC = 4;
    private static final int ptSlotD = 5;
    private static final int ptSlotE = 6;
    private static final int ptSlotF = 7;
    private static final int ptSlotG = 8;
    /**
     * Item id of the first search item. Its bag count decides whether searchTreasure(0) sends a
     * request or opens the purchase popup, and its name labels the first header button.
     * refreshList copies it from homeIdA.
     */
    private static int homeTreasureA;
    /**
     * Item id of the second search item, used the same way for mode 1 and the right-hand header
     * button; refreshList copies it from homeIdB.
     */
    private static int homeTreasureB;
    /**
     * refreshTime of the reply that was last copied into the list. tickSearch refreshes again only
     * when refreshTime is newer than this, so a list is never rebuilt twice from the same reply.
     */
    private static long lastRefreshTime;
    /**
     * Two counters drawn as "A/B" after the my-treasure label; refreshList copies them from the
     * staged savedCountA and savedCountB.
     */
    private static int treasureCountA;
    private static int treasureCountB;
    /**
     * 0 or 1. The tab image toggles it, it is sent as the mode of every info request from the list
     * screen, and at 1 the overlay image is drawn over the toggle.
     */
    private static int selectedTab;
    /**
     * Page shown in the list, with maxTier as the page count. The pager keeps it in range: prev
     * only requests when currentTier - 1 is above 0, next only when currentTier + 1 does not
     * exceed maxTier.
     */
    private static int currentTier;
    private static int maxTier;
    /**
     * Parallel arrays with one entry per list row, filled from the result arrays by refreshList;
     * row i of the list widget draws index i of each. listNames holds the row's first text line
     * and listCities the value drawn after the city label.
     */
    private static long[] listIds;
    private static short[] listKinds;
    private static String[] listNames;
    private static short[] listLevels;
    private static long[] listEndTimes;
    private static String[] listCities;
    private static long[] listStartTimes;
    private static long[] listOwnerIds;
    private static String[] listOwnerNames;
    private static String[] listOwnerCamps;
    private static int[] listCounts;
    /**
     * 0 while waiting for the first info reply after beginSearch, 1 once initSearchLayout has
     * built the list screen; tickOpen and update branch on it.
     */
    private static int searchState;
    /**
     * Detail popup buttons, each [x, y, w, h, style]: A at the left, B beside it (only for
     * treasures owned by another role), C centred (only for treasures owned by this role) and D at
     * the right edge.
     */
    private static short[] actionRectA;
    private static short[] actionRectB;
    private static short[] actionRectC;
    private static short[] actionRectD;
    private static final String ARMY_ACTION_LIST_ID = "detail_armyAction_list";
    /**
     * Parallel to actionTargets and to the rows of the detail action list. The kind is the group
     * type from ArmyData.getCityObjects: 1 for objects found with findArmy, 2 with findEnemyMarch,
     * 3 with findGarrison; actionTargets holds the matching object id.
     */
    private static short[] actionKinds;
    private static long[] actionTargets;
    /**
     * Treasure shown in the detail popup together with the army* fields below. setArmyInfo sets
     * them all, and after a give-up tickActionMenu rereads them from the staged result arrays.
     */
    private static long armyId;
    private static String armyCityName;
    private static long armyOwnerId;
    private static String armyCampName;
    private static int armyLevel;
    private static int armyCount;
    private static String armyCountTitle;
    private static String armyYieldText;
    private static long armyOwnerRoleId;
    private static String armyOwnerName;
    private static String armyOwnerCamp;
    private static long armyEndTime;
    /**
     * Kind and target stored by setupActionMenu; parseActionEvent returns them as strings next to
     * the menu key the player chose.
     */
    private static int actionArg1;
    private static long actionArg2;
    /**
     * How the speed-up prompt was shown: 0 as a message dialog, 1 as an item popup.
     * checkActionDone polls and updateAwardView draws the matching one.
     */
    private static int useResultState;
    private static final int ACTION_0 = 0;
    private static final int ACTION_1 = 1;
    /**
     * Dispatch panel phase: 0 shows the panel with general selection, 1 runs AutoRunner's dispatch
     * view, 2 a plain dialog. tickAwait and drawPanel branch on it.
     */
    private static int speedPhase;
    /**
     * Panel frame [x, y, w, h] from PopPanel.getPanelRect; setSearchTarget lays prizeRect and both
     * option buttons out inside it.
     */
    private static short[] panelRect;
    private static String[] listCountTitles;
    private static String[] listYieldTexts;
    private static int[] listExtraInts;
    private static long[] listExtraA;
    private static long[] listExtraB;
    /**
     * GameController time when lastSearchId was set; drawSearch flashes that row until 1000 ms
     * have passed since.
     */
    private static long lastSearchTime;
    /**
     * Item-use flow: 0 waits for the item-use reply, 1 shows its result message, 2 shows the
     * purchase popup because the bag held none of the needed item.
     */
    private static int treasurePhase;
    /**
     * Mode (0 or 1) of the last searchTreasure call, kept so tickResult can pick the right item
     * and resend after a purchase.
     */
    private static int pendingMode;
    /**
     * Flow started by startSearching: 0 waits for the detail reply, 2 runs the detail popup, 1
     * only polls and draws a dialog.
     */
    private static int detailPhase;
    /**
     * Sub-state of the detail popup: 0 popup input, 1 dispatch panel, 2 action menu, 3 expedition
     * view, 4 speed-up prompt, 5 attack dispatch, 6 warning view, 7 garrison view, 8 give-up
     * confirmation and wait. tickActionMenu and drawActionDetail branch on the same values.
     */
    private static int actionPhase;
    private static final int STAGE_0 = 0;
    private static final int STAGE_1 = 1;
    private static final int STAGE_2 = 2;
    private static final int STAGE_3 = 3;
    private static final int STAGE_4 = 4;
    private static final int STAGE_5 = 5;
    private static final int STAGE_6 = 6;
    private static final int STAGE_7 = 7;
    private static final int STAGE_8 = 8;
    private static final int SUB_0 = 0;
    private static final int SUB_1 = 1;
    private static final int SUB_2 = 2;
    private static final int SUB_3 = 3;
    /**
     * Info box at the top of the detail popup, [x, y, w, h], four font lines plus 10 high.
     */
    private static short[] popupRect;
    private static final int BASE_0 = 0;
    /**
     * Staged page values read by loadTreasureFields; refreshList publishes them into currentTier,
     * maxTier, the two counters and selectedTab.
     */
    private static int savedTier;
    private static int savedMaxTier;
    /**
     * Staged rows of the last list-carrying reply, parallel by index. They are null once
     * refreshList has copied them, so a non-null resultIds means a reply that the list has not
     * shown yet; tickActionMenu and loadSearchResult also read them directly.
     */
    private static long[] resultIds;
    private static short[] resultKinds;
    private static String[] resultCityNames;
    private static short[] resultLevels;
    private static long[] resultEndTimes;
    private static String[] resultCampNames;
    private static long[] resultStartTimes;
    private static long[] resultOwnerIds;
    private static String[] resultOwnerNames;
    private static String[] resultOwnerCamps;
    private static int[] resultCounts;
    private static String[] resultCountTitles;
    private static String[] resultYieldTexts;
    private static int[] resultExtraInts;
    private static long[] resultExtraA;
    private static long[] resultExtraB;
    private static long actionTime;
    /**
     * Zeroed by requestTreasureInfo and stamped by every reply that carries the list (info, item
     * use, give-up). A positive value means list data is waiting; checkState, tickSearch and
     * tickActionMenu test it and refreshList zeroes it again.
     */
    private static long refreshTime;
    private static long detailTime;
    /**
     * Zeroed by sendDetailRequest and stamped by loadTreasureDetail; tickDetail waits for it to
     * turn positive.
     */
    private static long searchTime;
    /**
     * Fields of the detail reply. A foundId below 0 means the reply carried no treasure, and
     * loadTreasureDetail fills placeholders instead of reading the rest.
     */
    private static long foundId;
    private static String foundTitle;
    private static int foundCount;
    private static long foundEndTime;
    /**
     * Left area of the dispatch panel, [x, y, w, h]: inset 25 from both panel sides, starting
     * below the title, and ending one button height plus 25 above the panel bottom.
     */
    private static short[] prizeRect;
    /**
     * Width of one half of the panel interior after a 10 px gap: with a 400-wide panel, (400 - 50
     * - 10) / 2 = 170. drawPanel narrows the info block by this width.
     */
    private static int prizeRowWidth;
    /**
     * Dispatch mode from setSearchTarget. 1 selects AutoRunner mode 18 and panel title 8325; any
     * other value selects mode 19 and title 9230.
     */
    private static int searchMode;
    /**
     * Treasure shown and targeted by the dispatch panel; setSearchTarget fills these fields.
     */
    private static String targetCityName;
    private static long targetId;
    private static String targetCampName;
    private static int targetCount;
    private static long targetEndTime;
    private static String targetOwnerName;
    private static String targetOwnerCamp;
    private static int targetYield;
    private static String targetYieldText;
    /**
     * Dispatch panel buttons [x, y, w, h, style]: A at the bottom left starts the dispatch, B at
     * the bottom right leaves the panel.
     */
    private static short[] optionRectA;
    private static short[] optionRectB;
    /**
     * -1 for none, else 0 or 1 for the option button that was under the pointer at the last hit
     * test; tickAwait acts on it when the pointer state turns to 2.
     */
    private static int selectedButton = -1;
    /**
     * 0 while the give-up confirmation dialog is open, 1 while waiting for the give-up reply.
     */
    private static int giveUpState;
    private static final int OPT_0 = 0;
    private static final int OPT_1 = 1;
    private static long giveUpId;
    /**
     * Item ids and amounts read at the head of info and detail replies by loadRouteNodes;
     * setSearchTarget passes them to AutoRunner.setPrizes.
     */
    private static short[] prizeIds;
    private static int[] prizeCounts;
    /**
     * Item ids read by loadTreasureData; refreshList publishes them into homeTreasureA and
     * homeTreasureB.
     */
    private static int homeIdA;
    private static int homeIdB;
    private static int savedCountA;
    private static int savedCountB;
    private static int savedSelectedTab;
    private static final int FLAG_ONE = 1;
    private static String foundCampName;
    private static int foundLevel;
    private static int foundArmyCount;
    private static String foundCountTitle;
    private static String foundYieldText;
    private static long foundOwnerRoleId;
    private static String foundOwnerName;
    private static String foundOwnerCamp;
    private static long foundArmyEndTime;
    private static long useTimeValue;
    /**
     * Reply state of an item use: the time is zeroed by sendSearchRequest and stamped by
     * loadSearchResult. Flag 0 means a treasure was found and is named from resultCityName; other
     * flags show useResultText.
     */
    private static long useResultTime;
    private static int useResultFlag;
    private static String useResultText;
    /**
     * Id of the treasure the item use found. loadSearchResult looks it up in resultIds to name it,
     * and tickSearch marks it to flash when it is above 0.
     */
    private static long resultTreasureId;
    private static String resultCityName;
    private static String resultCampName;
    private static long giveUpTime;
    /**
     * Zeroed with flag and text by sendGiveUpRequest and stamped by loadGiveUp; tickGiveUp shows
     * giveUpResultText once it is positive.
     */
    private static long giveUpResultTime;
    private static int giveUpResultFlag;
    private static String giveUpResultText;
    private static long initTime;
    /**
     * Zeroed by sendStateRequest and stamped by loadStatus, which also stores viewKey. While
     * viewKey is null the search button fetches it first, after that the view opens directly.
     */
    private static long viewResultTime;
    private static String viewKey;
    /**
     * Sub-state of the list screen: 0 list input, 1 item-use flow, 2 detail popup, 3 waiting for
     * an info reply, 5 waiting for the view key, 6 info view open; 4 returns to 0 on the next
     * tick.
     */
    private static byte stepState;
    private static final int LEVEL_0 = 0;
    private static final int LEVEL_1 = 1;
    private static final int LEVEL_2 = 2;
    private static final int LEVEL_3 = 3;
    private static final int LEVEL_4 = 4;
    private static final int LEVEL_5 = 5;
    private static final int LEVEL_6 = 6;
    /**
     * Layout of the list screen, built by initSearchLayout. Arrays with a fifth entry carry the
     * button style; myTreasureRect carries two image ids at indices 4 and 5.
     */
    private static short[] screenRect;
    private static short[] summaryRect;
    private static short[] headerRect;
    private static short[] myTreasureRect;
    private static short[] homeRectA;
    private static short[] homeRectB;
    private static short[] searchRect;
    private static short[] giveUpRect;
    private static short[] cancelRect;
    private static short[] prevRect;
    private static short[] nextRect;
    private static short[] pagerRect;
    private static final int KIND_ONE = 1;
    /**
     * Key of the ComUiRect list widget that holds one item per treasure row.
     */
    private static String LIST_ID = "treasureList";

    /**
     * Target under the pointer on the list screen: 1 to 8 for buttons, 10 + row for a clicked row,
     * -1 for none. Set on pointer state 0 and acted on at state 2; drawSearch also uses it to
     * highlight.
     */
    private static int pendingChoice = -1;
    /**
     * -1 or the id of the treasure just found; drawSearch flashes its row.
     */
    private static long lastSearchId = -1;
    /**
     * Same scheme for the detail popup: 0 to 3 for its buttons, 10 + row for an action list row,
     * -1 for none.
     */
    private static int actionChoice = -1;

    /**
     * Writes the treasure id as one long into an in-memory stream, takes its bytes and sends them.
     * Zeroing searchTime first lets tickDetail wait for this reply rather than an earlier one,
     * because loadTreasureDetail stamps it.
     */
    private static void sendDetailRequest(long data) {
        detailTime = scriptAPI.device.Screen.currentTime();
        searchTime = 0;
        LocalStorage.openMemoryWriter("REQ_XUNBAO_DETAIL");
        LocalStorage.writeLong2("REQ_XUNBAO_DETAIL", data);
        byte[] packet = LocalStorage.getMemoryBytes("REQ_XUNBAO_DETAIL");
        LocalStorage.closeOutput("REQ_XUNBAO_DETAIL");
        NetPacketSender.send((short) 25214, packet);
    }

    /**
     * Sends the mode as a single byte. Clearing time, flag and text before sending means
     * tickResult only reports the reply to this request.
     */
    private static void sendSearchRequest(int mode) {
        useTimeValue = scriptAPI.device.Screen.currentTime();
        useResultTime = 0;
        useResultFlag = 0;
        useResultText = null;
        LocalStorage.openMemoryWriter("REQ_XUNBAO_ITEMUSE");
        LocalStorage.writeByte2("REQ_XUNBAO_ITEMUSE", (byte) mode);
        byte[] packet = LocalStorage.getMemoryBytes("REQ_XUNBAO_ITEMUSE");
        LocalStorage.closeOutput("REQ_XUNBAO_ITEMUSE");
        NetPacketSender.send((short) 25211, packet);
    }

    /**
     * Sends the treasure id as one long, after clearing the give-up reply state that tickGiveUp
     * polls.
     */
    private static void sendGiveUpRequest(long data) {
        giveUpTime = scriptAPI.device.Screen.currentTime();
        giveUpResultTime = 0;
        giveUpResultFlag = 0;
        giveUpResultText = null;
        LocalStorage.openMemoryWriter("REQ_XUNBAO_GIVEUP");
        LocalStorage.writeLong2("REQ_XUNBAO_GIVEUP", data);
        byte[] packet = LocalStorage.getMemoryBytes("REQ_XUNBAO_GIVEUP");
        LocalStorage.closeOutput("REQ_XUNBAO_GIVEUP");
        NetPacketSender.send((short) 25213, packet);
    }

    /**
     * Opens the EscortManager info view with the key from loadStatus; checkViewDone then runs it
     * until it returns 0.
     */
    private static void sendViewRequest() {
        EscortManager.openInfo(viewKey);
    }

    /**
     * Sends a request body of one zero byte. Zeroing viewResultTime makes tickSearch wait in
     * stepState 5 until loadStatus stamps it.
     */
    private static void sendStateRequest() {
        initTime = scriptAPI.device.Screen.currentTime();
        viewResultTime = 0;
        byte[] packet = new byte[1];
        packet[0] = 0;
        NetPacketSender.send((short) 25212, packet);
    }

    /**
     * Per-frame input step of the page: returns 0 when the page should close and -1 to stay.
     * Before the first reply, a result from the waiting dialog closes the page and a stamped
     * refreshTime removes the dialog and lays out the list; afterwards input goes to tickSearch,
     * whose 0 also closes the page.
     */
    public static int tickOpen() {
        if (searchState == 0) {
            int state = checkState();
            if (state == 1) {
                // the reply has come: the wait comes down
                GuiDraw.clearDialog();
                searchState = 1;
                initSearchLayout();
            } else if (state == 0) {
                return 0;
            }
        } else if (searchState == 1) {
            if (tickSearch() == 0) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Starts the page by requesting page 0 of the given mode. It must come before tickOpen and
     * update; tickSearch and drawSearch read rectangles that initSearchLayout only builds after
     * the reply.
     */
    public static void beginSearch(int mode) {
        searchState = 0;
        requestSearch(mode, 0);
    }

    /**
     * Writes mode and page as two shorts, both narrowed from int. Zeroing refreshTime is what
     * makes checkState wait: it stays 0 until a list-carrying reply is loaded.
     */
    public static void requestTreasureInfo(int searchMode, int id) {
        actionTime = scriptAPI.device.Screen.currentTime();
        refreshTime = 0;
        LocalStorage.openMemoryWriter("REQ_XUNBAO_INFO");
        LocalStorage.writeShort2("REQ_XUNBAO_INFO", (short) searchMode);
        LocalStorage.writeShort2("REQ_XUNBAO_INFO", (short) id);
        byte[] data = LocalStorage.getMemoryBytes("REQ_XUNBAO_INFO");
        LocalStorage.closeOutput("REQ_XUNBAO_INFO");
        NetPacketSender.send((short) 25210, data);
    }

    /**
     * Picks a popup menu for one object of the detail list from live ArmyData and opens it. Kind 1
     * with state 1 gives garrison check and return when the mission is 0 or 2, otherwise battle
     * info and return; state 3 gives expedition check and return; any other state gives speed-up,
     * check and return. Kind 2 gives attack, check and return while the march has time left, else
     * battle info and return. Kind 3 with state 1 adds callback. Example: kind 2 with remaining
     * time 0 gives action 8 and two entries.
     */
    private static void setupActionMenu(int kind, long target) {
        actionArg1 = kind;
        actionArg2 = target;
        int action = -1;
        if (kind == 1) {
            int building = ArmyData.findArmy(target);
            int buildType = ArmyData.getArmyState(building);
            int buildState = ArmyData.getArmyMission(building);
            if (buildType == 1) {
                if (buildState == 2 || buildState == 0) {
                    action = 2;
                } else {
                    action = 4;
                }
            } else if (buildType == 3) {
                action = 9;
            } else {
                action = 0;
            }
        } else if (kind == 2) {
            int marchIndex = ArmyData.findEnemyMarch(target);
            if (ArmyData.getEnemyMarchRemainingTime(marchIndex) <= 0) {
                action = 8;
            } else {
                action = 1;
            }
        } else if (kind == 3) {
            int buildId = ArmyData.findGarrison(target);
            if (ArmyData.getGarrisonState(buildId) == 1) {
                action = 6;
            } else {
                action = 2;
            }
        }
        GuiDraw.getButtonWidth(7);
        int fontHeight = GuiDraw.getButtonHeight(7);
        int height = (fontHeight + 15) * 3;
        ButtonGroup.create("actionpop", true);
        String[] keys;
        short[] ids;
        String[] values;
        // keys are the event names that parseActionEvent later returns; ids are the text ids drawn
        // for the entries, in the same order.
        if (action == 0) {
            keys = new String[]{"actionpop_speedup", "actionpop_expcheck", "actionpop_return"};
            values = new String[]{"", "", ""};
            ids = new short[]{2945, 2933, 2938};
        } else if (action == 9) {
            keys = new String[]{"actionpop_expcheck", "actionpop_return"};
            values = new String[]{"", ""};
            ids = new short[]{2933, 2938};
        } else if (action == 1) {
            keys = new String[]{"actionpop_attack", "actionpop_warncheck", "actionpop_return"};
            values = new String[]{"", "", ""};
            ids = new short[]{2954, 2933, 2938};
        } else if (action == 2) {
            keys = new String[]{"actionpop_garcheck", "actionpop_return"};
            values = new String[]{"", ""};
            ids = new short[]{2933, 2938};
        } else if (action == 4 || action == 8) {
            keys = new String[]{"actionpop_infoBattle", "actionpop_return"};
            values = new String[]{"", ""};
            ids = new short[]{3292, 2938};
        } else if (action == 6) {
            keys = new String[]{"actionpop_infoBattle", "actionpop_callback", "actionpop_garcheck", "actionpop_return"};
            values = new String[]{"", "", "", ""};
            ids = new short[]{3292, 2953, 2933, 2938};
        } else {
            keys = new String[]{"actionpop_return"};
            values = new String[]{""};
            ids = new short[]{2938};
        }
        PopPanel.showMenu(ids, keys, values, 0);
        // Clears pointer and press state so the press that opened the menu is not also read by it.
        RegistryStore.clearPointer();
        GuiDraw.resetPress();
    }

    /**
     * Reads an info reply from the stream under key, in this order: prize list, two home item ids
     * as shorts, then the list block. Each read advances the same stream, so the order must match
     * the reply layout. Stamping refreshTime marks the data as new for checkState and tickSearch.
     */
    public static void loadTreasureData(String key) {
        refreshTime = scriptAPI.device.Screen.currentTime();
        loadRouteNodes(key);
        homeIdA = LocalStorage.readShort2(key);
        homeIdB = LocalStorage.readShort2(key);
        loadTreasureFields(key);
    }

    /**
     * Draw step paired with tickOpen: the waiting dialog before the first reply, the list screen
     * afterwards.
     */
    public static void update() {
        if (searchState == 0) {
            closeView();
        } else if (searchState == 1) {
            drawSearch();
        }
    }

    /**
     * Prepares the dispatch panel for one treasure: stores its fields, sets AutoRunner's mode and
     * prize list, and lays the panel out. Arguments are stored by position: level goes to
     * targetCount, which drawPanel draws as an image id, count to targetYield and title to
     * targetYieldText.
     */
    public static void setSearchTarget(int searchType, long targetId, String cityName, String campName, int level, int count, String title, long endTime, String ownerName, String ownerCamp) {
        speedPhase = 0;
        searchMode = searchType;
        targetCityName = cityName;
        TreasureHuntPage.targetId = targetId;
        targetCampName = campName;
        targetCount = level;
        targetYield = count;
        targetYieldText = title;
        targetEndTime = endTime;
        targetOwnerName = ownerName;
        targetOwnerCamp = ownerCamp;
        AutoRunner.setMode(searchMode == 1 ? 18 : 19, -1);
        AutoRunner.setPrizes(prizeIds, prizeCounts);
        AutoRunner.autoSelect = false;
        int fontHeight = GuiDraw.getButtonHeight(40);
        panelRect = PopPanel.getPanelRect();
        // Example: a panel at (100, 50) of 400x300 with title height 40 and button height 30 gives
        // x 125, y 90, width 350, height 300 - 40 - 55 = 205.
        prizeRect = new short[]{
                (short) (panelRect[0] + 25),
                (short) (panelRect[1] + PopPanel.titleHeight),
                (short) (panelRect[2] - 50),
                (short) (panelRect[3] - PopPanel.titleHeight - (fontHeight + 25))};
        prizeRowWidth = (panelRect[2] - 50 - 10) / 2;
        int width = GuiDraw.getButtonWidth(40);
        int height = GuiDraw.getButtonHeight(40);
        // Both option buttons sit 15 above the panel bottom, one 25 in from the left edge and one
        // 25 in from the right.
        optionRectA = new short[]{
                (short) (panelRect[0] + 25),
                (short) (panelRect[1] + panelRect[3] - 15 - height),
                (short) width,
                (short) height,
                (short) 40};
        optionRectB = new short[]{
                (short) (panelRect[0] + panelRect[2] - 25 - width),
                (short) (panelRect[1] + panelRect[3] - 15 - height),
                (short) width,
                (short) height,
                (short) 40};
        // Drops any highlight left from an earlier panel.
        selectedButton = -1;
    }

    /**
     * Shows a non-cancelable waiting dialog and requests one treasure's details; tickDetail and
     * drawView then run the flow from detailPhase 0.
     */
    public static void startSearching(long targetId) {
        GuiDraw.showWaiting(MultiLangText.getText(2819, "di_\u5bfb\u5b9d\u4e2d", (String[][]) null));
        GuiDraw.setCancelable(false);
        GuiDraw.setCancelable(false);
        sendDetailRequest(targetId);
        detailPhase = 0;
    }

    /**
     * Makes a treasure the subject of the detail popup: stores its fields, resets actionPhase and
     * actionChoice, lays out the info box and four buttons, and builds the action list of objects
     * that target this treasure. PopPanel.rect is read with index 0 as left, 2 as width, 4 as top
     * and 5 as height of the content area.
     */
    private static void setArmyInfo(long armyId, String name, long ownerId, String typeName, int itemId, int yieldValue, String yieldType, String yieldDesc, long ownerRoleId, String ownerName, String ownerCamp, long endTime) {
        TreasureHuntPage.armyId = armyId;
        armyCityName = name;
        armyOwnerId = ownerId;
        armyCampName = typeName;
        armyLevel = itemId;
        armyCount = yieldValue;
        armyCountTitle = yieldType;
        armyYieldText = yieldDesc;
        armyOwnerRoleId = ownerRoleId;
        armyOwnerName = ownerName;
        armyOwnerCamp = ownerCamp;
        armyEndTime = endTime;
        actionPhase = 0;
        actionChoice = -1;

        short[] rect = PopPanel.rect;
        int centerX = rect[0] + 5;
        int centerY = rect[4] + 5;
        int width = rect[2] - 10;
        // With a font height of 20 the box is 20 * 4 + 10 = 90 high.
        int height = TextRenderer.getFontHeight() * 4 + 10;
        popupRect = new short[]{(short) centerX, (short) centerY, (short) width, (short) height};

        int buttonWidth = GuiDraw.getButtonWidth(40);
        int buttonHeight = GuiDraw.getButtonHeight(40);
        // All four buttons share one row 8 below the content bottom (rect[4] + rect[5] + 8). B
        // starts 20 right of A, C is centred in the content width, D sits 10 from the right.
        actionRectA = new short[]{
                (short) (rect[0] + 10),
                (short) (rect[4] + rect[5] + 8),
                (short) buttonWidth,
                (short) buttonHeight,
                (short) 40};
        int buttonWidthB = GuiDraw.getButtonWidth(40);
        int buttonHeightB = GuiDraw.getButtonHeight(40);
        actionRectB = new short[]{
                (short) (buttonWidth + actionRectA[0] + 20),
                (short) (rect[4] + rect[5] + 8),
                (short) buttonWidthB,
                (short) buttonHeightB,
                (short) 40};
        int buttonWidthC = GuiDraw.getButtonWidth(40);
        int buttonHeightC = GuiDraw.getButtonHeight(40);
        actionRectC = new short[]{
                (short) (rect[0] + (rect[2] - buttonWidthC) / 2),
                (short) (rect[4] + rect[5] + 8),
                (short) buttonWidthC,
                (short) buttonHeightC,
                (short) 40};
        int buttonWidthD = GuiDraw.getButtonWidth(40);
        int buttonHeightD = GuiDraw.getButtonHeight(40);
        actionRectD = new short[]{
                (short) (rect[0] + rect[2] - buttonWidthD - 10),
                (short) (rect[4] + rect[5] + 8),
                (short) buttonWidthD,
                (short) buttonHeightD,
                (short) 40};
        // The action list fills the content below the info box: it starts 5 below the box, ends 10
        // short of the bottom, and is 25 narrower than the box.
        short[] listRect = new short[]{
                (short) (centerX + 5),
                (short) (centerY + height + 5),
                (short) (width - 25),
                (short) (rect[5] - height - 10)};
        ComUiRect.create("detail_armyAction_list");
        ComUiRect.setBounds("detail_armyAction_list", listRect);
        // Must run after armyId is set, because the list collects objects whose target id equals
        // armyId.
        rebuildActionList();
    }

    /**
     * Draws the dispatch panel in phase 0: window, info block with the treasure image and five
     * text lines, both option buttons and AutoRunner's selection view. Phase 1 draws the running
     * dispatch and phase 2 a dialog.
     */
    public static void drawPanel() {
        if (speedPhase == 0) {
            int title = searchMode == 1 ? 8325 : 9230;
            Painter.drawWindow(panelRect[0], panelRect[1], panelRect[2], panelRect[3], title);
            PopPanel.drawPanel(prizeRect[0], prizeRect[1], prizeRect[2] - prizeRowWidth - 5, prizeRect[3]);
            int textX = prizeRect[0] + 5;
            int textY = prizeRect[1] + GuiDraw.getButtonHeight(1);
            int textWidth = prizeRect[2] - prizeRowWidth - 15;
            int textHeight = prizeRect[3] - GuiDraw.getButtonHeight(1);
            int[] clip = TextRenderer.getClip();
            int tabHeight = CanvasDraw.getImageHeight(10454, 0);
            // The tab image is drawn twice, each copy clipped to one half of the tab strip and the
            // second with draw flag 2, and the original clip is restored afterwards.
            TextRenderer.setClip(prizeRect[0], prizeRect[1] + 2, (prizeRowWidth + 5) / 2, tabHeight);
            CanvasDraw.drawImage(10454, prizeRect[0] + 2, prizeRect[1] + 2, 0);
            TextRenderer.setClip(prizeRect[0] + (prizeRowWidth + 5) / 2, prizeRect[1] + 2, (prizeRowWidth + 5) / 2, tabHeight);
            CanvasDraw.drawImage(10454, prizeRect[0] + (prizeRowWidth + 5) - CanvasDraw.getImageWidth(10454, 0) - 2, prizeRect[1] + 2, 2);
            TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
            int titleX = prizeRect[0] + (prizeRowWidth + 5 - CanvasDraw.getImageWidth(10481, 0)) / 2;
            short top = prizeRect[1];
            CanvasDraw.drawImage(3275, titleX, (tabHeight - CanvasDraw.getImageHeight(10481, 0)) / 2 + top + 2, 0);

            String cityName = targetCityName;
            String campName = targetCampName;
            int level = targetCount;
            int yield = targetYield;
            String yieldText = targetYieldText;
            int lineHeight = TextRenderer.getFontHeight();
            CanvasDraw.getImageWidth(level, 0);
            int iconHeight = CanvasDraw.getImageHeight(level, 0);
            int drawX = textX + 5;
            int drawY = textY + 10;
            CanvasDraw.drawImage(level, drawX, drawY, 0);
            int textStartX = drawX + 2;
            int lineY = drawY + iconHeight + 10;
            TextRenderer.setColor(8321219);
            TextRenderer.drawString(cityName, textStartX, lineY, 0);
            lineY = lineHeight + 8 + lineY;
            TextRenderer.drawString(MultiLangText.getText(148, "di_\u57ce\u6c60", (String[][]) null) + "\uff1a" + campName, textStartX, lineY, 0);
            lineY += lineHeight + 8;
            String label2 = MultiLangText.getText(1787, "di_\u6807\u9898\u50a8\u91cf", (String[][]) null);
            // A negative yield is shown as "--".
            String value = yield >= 0 ? "" + yield : "--";
            TextRenderer.drawString(label2 + "\uff1a" + value, textStartX, lineY, 0);
            lineY += lineHeight + 8;
            String label3 = MultiLangText.getText(613, "di_\u4ea7\u91cf", (String[][]) null);
            // A null yield text is shown as "--".
            value = yieldText != null ? "" + yieldText : "--";
            TextRenderer.drawString(label3 + value, textStartX, lineY, 0);
            lineY += lineHeight + 8;
            String label4 = MultiLangText.getText(2092, "di_\u5f52\u5c5e", (String[][]) null);
            // The owner line shows "--" when the name is null or empty, otherwise the camp in
            // brackets followed by the name.
            String owner = label4 + ": --";
            if (targetOwnerName == null) {
                owner = label4 + ": --";
            } else if (targetOwnerName != null && !targetOwnerName.equals("")) {
                owner = label4 + ": \u3010" + targetOwnerCamp + "\u3011" + targetOwnerName;
            }
            TextRenderer.drawString(owner, textStartX, lineY, 0);

            // The pressed look follows selectedButton, which tickAwait sets from the last hit
            // test.
            GuiDraw.drawButton(optionRectA[0], optionRectA[1], optionRectA[4], optionRectA[2], 2546, selectedButton == 0);
            GuiDraw.drawButton(optionRectB[0], optionRectB[1], optionRectB[4], optionRectB[2], 2547, selectedButton == 1);
            AutoRunner.draw();
        } else if (speedPhase == 1) {
            AutoRunner.drawDispatch();
        } else if (speedPhase == 2) {
            GuiDraw.drawDialog();
        }
    }

    /**
     * Shows a non-cancelable loading dialog and requests one page; checkState watches for the
     * reply.
     */
    private static void requestSearch(int mode, int last) {
        GuiDraw.showWaiting(MultiLangText.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", (String[][]) null));
        GuiDraw.setCancelable(false);
        GuiDraw.setCancelable(false);
        requestTreasureInfo(mode, last);
    }

    /**
     * Reads a detail reply: prize list, id, camp name and end time first. For an id of 0 or more
     * ten fields follow in fixed order; for a negative id the stream ends there and placeholders
     * stand in: localized texts 2825 and 185, image 2126, counts and ids -1 and empty strings.
     */
    public static void loadTreasureDetail(String key) {
        searchTime = scriptAPI.device.Screen.currentTime();
        loadRouteNodes(key);
        foundId = LocalStorage.readLong2(key);
        foundCampName = LocalStorage.readUTF2(key);
        foundEndTime = LocalStorage.readLong2(key);
        if (foundId >= 0) {
            foundCount = LocalStorage.readShort2(key);
            foundTitle = LocalStorage.readUTF2(key);
            foundLevel = LocalStorage.readShort2(key);
            foundArmyEndTime = LocalStorage.readLong2(key);
            foundOwnerRoleId = LocalStorage.readLong2(key);
            foundOwnerName = LocalStorage.readUTF2(key);
            foundOwnerCamp = LocalStorage.readUTF2(key);
            foundArmyCount = LocalStorage.readInt2(key);
            foundCountTitle = LocalStorage.readUTF2(key);
            foundYieldText = LocalStorage.readUTF2(key);
        } else {
            foundCount = -1;
            foundTitle = MultiLangText.getText(2825, "di_\u672a\u77e5\u5b9d\u85cf", (String[][]) null);
            foundLevel = 2126;
            foundArmyCount = -1;
            foundCountTitle = "";
            foundYieldText = null;
            foundOwnerRoleId = -1;
            foundOwnerName = MultiLangText.getText(185, "di_\u672a\u77e5", (String[][]) null);
            foundOwnerCamp = "";
            foundArmyEndTime = -1;
        }

    }

    /**
     * Input step of the detail flow started by startSearching; returns 0 to close and -1 to
     * continue. In phase 0 a dialog result closes, and a stamped searchTime turns the reply into
     * the detail popup and moves to phase 2, where tickActionMenu runs until it returns 0.
     */
    public static int tickDetail() {
        if (detailPhase == 0) {
            if (GuiDraw.pollDialog() >= 0) {
                return 0;
            }
            // setArmyInfo receives foundTitle as the name and foundEndTime in its third (ownerId)
            // parameter.
            if (searchTime > 0) {
                long id = foundId;
                long endTime = foundEndTime;
                String campName = foundCampName;
                setArmyInfo(id, foundTitle, endTime, campName, foundLevel, foundArmyCount, foundCountTitle, foundYieldText, foundOwnerRoleId, foundOwnerName, foundOwnerCamp, foundArmyEndTime);
                GuiDraw.clearDialog();
                detailPhase = 2;
            }
        } else if (detailPhase == 1) {
            if (GuiDraw.pollDialog() >= 0) {
                return 0;
            }
        } else if (detailPhase == 2) {
            if (tickActionMenu() == 0) {
                return 0;
            }
        }

        return -1;
    }

    /**
     * Draw step paired with tickDetail.
     */
    public static void drawView() {
        if (detailPhase == 0) {
            GuiDraw.drawDialog();
        } else if (detailPhase == 1) {
            GuiDraw.drawDialog();
        } else if (detailPhase == 2) {
            drawActionDetail();
        }
    }

    /**
     * Draws the popup menu that setupActionMenu opened; drawActionDetail calls it while
     * actionPhase is 2.
     */
    private static void closeActionPopup() {
        PopPanel.drawMenu();
    }

    /**
     * Reads an item-use reply: flag, message, found treasure id, a bag count update for one item,
     * more bag data, then the list block. Stamps useResultTime and refreshTime, so tickResult
     * reports the outcome and tickSearch refreshes the list. The found id is looked up in the
     * freshly staged rows; when it is absent, name and camp stay empty and tickResult reports that
     * nothing was found.
     */
    public static void loadSearchResult(String key) {
        useResultTime = scriptAPI.device.Screen.currentTime();
        refreshTime = scriptAPI.device.Screen.currentTime();
        useResultFlag = LocalStorage.readInt2(key);
        useResultText = LocalStorage.readUTF2(key);
        resultTreasureId = LocalStorage.readLong2(key);
        // Java evaluates arguments left to right, so the short item id is read from the stream
        // before the int count.
        ItemBag.setCount(LocalStorage.readShort2(key), LocalStorage.readInt2(key));
        ItemBag.read(key);
        loadTreasureFields(key);
        resultCityName = "";
        resultCampName = "";
        // resultIds was just rebuilt by loadTreasureFields, so the lookup sees this reply's rows.
        if (resultTreasureId >= 0) {
            int index = ArrayUtil.indexOf(resultTreasureId, resultIds);
            if (index >= 0) {
                resultCityName = resultCityNames[index];
                resultCampName = resultCampNames[index];
            }
        }

    }

    /**
     * Reads a give-up reply: flag, message, then the list block. It stamps refreshTime as well, so
     * the detail popup and list can pick up the new rows.
     */
    public static void loadGiveUp(String key) {
        giveUpResultTime = scriptAPI.device.Screen.currentTime();
        refreshTime = scriptAPI.device.Screen.currentTime();
        giveUpResultFlag = LocalStorage.readInt2(key);
        giveUpResultText = LocalStorage.readUTF2(key);
        loadTreasureFields(key);
    }

    /**
     * Draws the speed-up prompt in the form recorded in useResultState.
     */
    public static void updateAwardView() {
        if (useResultState == 0) {
            GuiDraw.drawDialog();
        } else if (useResultState == 1) {
            PlayerState.drawItemPopup();
        }

    }

    /**
     * Stores the key needed to open the info view and stamps the time that tickSearch waits on in
     * stepState 5.
     */
    public static void loadStatus(String key) {
        viewResultTime = scriptAPI.device.Screen.currentTime();
        viewKey = LocalStorage.readUTF2(key);
    }

    /**
     * Draws the give-up dialog in both phases: first the confirmation, then the waiting dialog
     * that sendGiveUpRequest follows.
     */
    private static void waitClose() {
        if (giveUpState == 0) {
            GuiDraw.drawDialog();
        } else if (giveUpState == 1) {
            GuiDraw.drawDialog();
        }
    }

    /**
     * Input step of the dispatch panel; returns 0 to leave it and -1 to stay. In phase 0, pointer
     * state 0 hit-tests the two buttons and state 2 acts on the remembered one: button 0 needs at
     * least one general picked in AutoRunner, otherwise it shows a notice; button 1 leaves. In
     * phase 1 the dispatch view's 0 returns to the panel and -100 leaves.
     */
    public static int tickAwait() {
        int buttonCount;
        int command;
        if (speedPhase == 0) {
            // The back key returns to the previous game state but does not end this frame's input
            // handling.
            if (Painter.pollBack() == 0) {
                GameController.returnToPrevious();
            }

            // the notice to pick a general takes the input until it is closed
            if (GuiDraw.dialogShowing) {
                GuiDraw.pollDialog();
                return -1;
            }

            // Lets AutoRunner handle its own selection input before the buttons are tested.
            AutoRunner.update();
            buttonCount = GuiDraw.getPointerState();
            if (buttonCount == 0) {
                command = -1;
                if (RegistryStore.isPointerIn(1, optionRectA[0], optionRectA[1], optionRectA[2], optionRectA[3])) {
                    GuiDraw.pressArea(optionRectA[0], optionRectA[1], optionRectA[2], optionRectA[3]);
                    command = 0;
                } else if (RegistryStore.isPointerIn(1, optionRectB[0], optionRectB[1], optionRectB[2], optionRectB[3])) {
                    GuiDraw.pressArea(optionRectB[0], optionRectB[1], optionRectB[2], optionRectB[3]);
                    command = 1;
                }

                selectedButton = command;
            } else if (buttonCount == 2) {
                // At release, button 0 points the exchange sender at city 0, gives AutoRunner that
                // city when it has none, and dispatches the selection to targetId with mode 18 or
                // 19.
                if (selectedButton == 0) {
                    int liveCount = AutoRunner.selectedCount();
                    if (liveCount <= 0) {
                        GuiDraw.showMessage(MultiLangText.getText(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", (String[][]) null), 1);
                    } else {
                        ExchangeSender.currentCityId = BuildingData.getCityId(0);
                        if (AutoRunner.currentId == -1) {
                            AutoRunner.setCurrentId(BuildingData.getCityId(0));
                        }

                        int mode = searchMode == 1 ? 18 : 19;
                        AutoRunner.dispatch(AutoRunner.getSelection(), mode, targetId, targetCityName);
                        speedPhase = 1;
                    }
                } else if (selectedButton == 1) {
                    return 0;
                }

                selectedButton = -1;
                RegistryStore.clearPointer();
            }
        } else if (speedPhase == 1) {
            // Forwards to the dispatch view until it reports 0 (back to the panel) or -100
            // (leave).
            buttonCount = AutoRunner.tickDispatch();
            if (buttonCount == 0) {
                speedPhase = 0;
            } else if (buttonCount == -100) {
                return 0;
            }
        } else if (speedPhase == 2 &&
                GuiDraw.pollDialog() >= 0) {
            return 0;
        }

        return -1;
    }

    /**
     * Reads a short count, then count pairs of short item id and int amount. A count of 0 gives
     * empty arrays; a negative count makes the array allocation throw.
     */
    private static void loadRouteNodes(String key) {
        short count = LocalStorage.readShort2(key);
        prizeIds = new short[count];
        prizeCounts = new int[count];

        for (int i = 0; i < count; ++i) {
            prizeIds[i] = LocalStorage.readShort2(key);
            prizeCounts[i] = LocalStorage.readInt2(key);
        }

    }

    /**
     * Reads the list block shared by info, item-use and give-up replies: five shorts (two
     * counters, tab, page, page count), a short row count, then sixteen fields per row in fixed
     * order. All of it goes into staging; refreshList publishes it.
     */
    private static void loadTreasureFields(String key) {
        savedCountA = LocalStorage.readShort2(key);
        savedCountB = LocalStorage.readShort2(key);
        savedSelectedTab = LocalStorage.readShort2(key);
        savedTier = LocalStorage.readShort2(key);
        savedMaxTier = LocalStorage.readShort2(key);
        // The row count sizes all sixteen arrays, so they always share the same length.
        short count = LocalStorage.readShort2(key);
        resultIds = new long[count];
        resultKinds = new short[count];
        resultCityNames = new String[count];
        resultLevels = new short[count];
        resultEndTimes = new long[count];
        resultCampNames = new String[count];
        resultStartTimes = new long[count];
        resultOwnerIds = new long[count];
        resultOwnerNames = new String[count];
        resultOwnerCamps = new String[count];
        resultCounts = new int[count];
        resultCountTitles = new String[count];
        resultYieldTexts = new String[count];
        resultExtraInts = new int[count];
        resultExtraA = new long[count];
        resultExtraB = new long[count];

        for (int i = 0; i < count; ++i) {
            resultIds[i] = LocalStorage.readLong2(key);
            resultKinds[i] = LocalStorage.readShort2(key);
            resultCityNames[i] = LocalStorage.readUTF2(key);
            resultLevels[i] = LocalStorage.readShort2(key);
            resultEndTimes[i] = LocalStorage.readLong2(key);
            resultCampNames[i] = LocalStorage.readUTF2(key);
            resultStartTimes[i] = LocalStorage.readLong2(key);
            resultOwnerIds[i] = LocalStorage.readLong2(key);
            resultOwnerNames[i] = LocalStorage.readUTF2(key);
            resultOwnerCamps[i] = LocalStorage.readUTF2(key);
            resultCounts[i] = LocalStorage.readInt2(key);
            resultCountTitles[i] = LocalStorage.readUTF2(key);
            resultYieldTexts[i] = LocalStorage.readUTF2(key);
            resultExtraInts[i] = LocalStorage.readInt2(key);
            resultExtraA[i] = LocalStorage.readLong2(key);
            resultExtraB[i] = LocalStorage.readLong2(key);
        }

    }

    /**
     * Returns 0 when the waiting dialog reports a result, 1 when list data has arrived, and -1
     * while still waiting.
     */
    private static int checkState() {
        if (GuiDraw.pollDialog() >= 0) {
            return 0;
        } else {
            return refreshTime > 0 ? 1 : -1;
        }
    }

    private static void closeView() {
        GuiDraw.drawDialog();
    }

    /**
     * Builds every rectangle of the list screen, then fills the list. summaryRect is the panel
     * body inset 25 on each side and 70 short of the bottom for the button row. A 60-high header
     * inside it holds the tab toggle at the left and two search buttons at the right; for example,
     * a 500-wide summary gives a 490-wide header starting 5 in.
     */
    private static void initSearchLayout() {
        stepState = 0;
        pendingChoice = -1;
        selectedTab = 0;
        screenRect = PopPanel.getPanelRect();
        summaryRect = new short[]{
                (short) (screenRect[0] + 25),
                (short) (screenRect[1] + PopPanel.titleHeight),
                (short) (screenRect[2] - 50),
                (short) (screenRect[3] - PopPanel.titleHeight - 70)};

        int left = summaryRect[0] + 5;
        int top = summaryRect[1] + 5;
        int width = summaryRect[2] - 10;
        int height = 60;
        headerRect = new short[]{(short) left, (short) top, (short) width, (short) height};

        int buttonImgWidth = CanvasDraw.getImageWidth(1656, 0);
        int buttonImgHeight = CanvasDraw.getImageHeight(1656, 0);
        myTreasureRect = new short[]{(short) (left + 10), (short) ((height - buttonImgHeight) / 2 + top), (short) buttonImgWidth, (short) buttonImgHeight, (short) 1656, 1657};
        int buttonWidth = GuiDraw.getButtonWidth(40);
        int buttonHeight = GuiDraw.getButtonHeight(40);
        // homeRectA ends 235 + 10 short of the header's right edge, leaving room for homeRectB's
        // label, which is drawn to the left of its button.
        homeRectA = new short[]{(short) (left + width - 235 - buttonWidth - 10), (short) ((height - buttonHeight) / 2 + top), (short) buttonWidth, (short) buttonHeight, (short) 40};
        int buttonWidthB = GuiDraw.getButtonWidth(40);
        int buttonHeightB = GuiDraw.getButtonHeight(40);
        homeRectB = new short[]{(short) (left + width - buttonWidthB - 10), (short) ((height - buttonHeightB) / 2 + top), (short) buttonWidthB, (short) buttonHeightB, (short) 40};
        int buttonWidthC = GuiDraw.getButtonWidth(40);
        int buttonHeightC = GuiDraw.getButtonHeight(40);
        // The bottom row sits 12 below summaryRect: search button 10 in, the next button 100 in,
        // the cancel button 10 from the right edge.
        searchRect = new short[]{(short) (summaryRect[0] + 10), (short) (summaryRect[1] + summaryRect[3] + 12), (short) buttonWidthC, (short) buttonHeightC, (short) 40};
        int buttonWidthD = GuiDraw.getButtonWidth(40);
        int buttonHeightD = GuiDraw.getButtonHeight(40);
        giveUpRect = new short[]{(short) (summaryRect[0] + 100), (short) (summaryRect[1] + summaryRect[3] + 12), (short) buttonWidthD, (short) buttonHeightD, (short) 40};
        int buttonWidthE = GuiDraw.getButtonWidth(40);
        int buttonHeightE = GuiDraw.getButtonHeight(40);
        cancelRect = new short[]{(short) (summaryRect[0] + summaryRect[2] - buttonWidthE - 10), (short) (summaryRect[1] + summaryRect[3] + 12), (short) buttonWidthE, (short) buttonHeightE, (short) 40};

        // The pager is centred below summaryRect, with prev and next arrows 10 px outside it; both
        // arrows take their size from image 10250.
        short pagerWidth = (short) PopPanel.pageIndicatorWidth();
        short pagerHeight = (short) PopPanel.pageIndicatorHeight();
        int pagerX = summaryRect[0] + (summaryRect[2] - pagerWidth) / 2;
        int pagerY = summaryRect[1] + summaryRect[3] + 17;
        pagerRect = new short[]{(short) pagerX, (short) pagerY, pagerWidth, pagerHeight};
        int prevIconWidth = CanvasDraw.getImageWidth(10250, 0);
        int prevIconHeight = CanvasDraw.getImageHeight(10250, 0);
        prevRect = new short[]{(short) (pagerX - 10 - prevIconWidth), (short) ((pagerHeight - prevIconHeight) / 2 + pagerY), (short) prevIconWidth, (short) prevIconHeight};
        nextRect = new short[]{(short) (pagerWidth + pagerX + 10), (short) ((pagerHeight - prevIconHeight) / 2 + pagerY), (short) prevIconWidth, (short) prevIconHeight};

        // The list area starts 5 below the header and is summaryRect height minus 70 tall, 25
        // narrower than the header.
        short[] listRect = new short[]{
                (short) (left + 5),
                (short) (top + 60 + 5),
                (short) (width - 25),
                (short) (summaryRect[3] - 60 - 10)};

        ComUiRect.create(LIST_ID);
        ComUiRect.setBounds(LIST_ID, listRect);
        refreshList();

    }

    /**
     * Publishes staged reply data when resultIds is non-null: copies the counters into the live
     * fields and each result array into its list twin, adds one list item per row three font lines
     * plus 8 high (68 for a 20 px font), zeroes refreshTime and drops the staging arrays. With
     * nothing staged it only clears the list widget, so the screen then shows the empty hint.
     */
    private static void refreshList() {
        int rowHeight = TextRenderer.getFontHeight() * 3 + 8;
        if (LIST_ID != null) {
            ComUiRect.clearItems(LIST_ID);
            if (resultIds != null) {
                selectedTab = savedSelectedTab;
                // lastRefreshTime keeps the reply's stamp before refreshTime is zeroed below, so
                // tickSearch only refreshes again for a later reply.
                lastRefreshTime = refreshTime;
                homeTreasureA = homeIdA;
                homeTreasureB = homeIdB;
                treasureCountA = savedCountA;
                treasureCountB = savedCountB;
                currentTier = savedTier;
                maxTier = savedMaxTier;
                int count = resultIds.length;
                listIds = new long[count];
                listKinds = new short[count];
                listNames = new String[count];
                listLevels = new short[count];
                listEndTimes = new long[count];
                listCities = new String[count];
                listStartTimes = new long[count];
                listOwnerIds = new long[count];
                listOwnerNames = new String[count];
                listOwnerCamps = new String[count];
                listCounts = new int[count];
                listCountTitles = new String[count];
                listYieldTexts = new String[count];
                listExtraInts = new int[count];
                listExtraA = new long[count];
                listExtraB = new long[count];

                for (int i = 0; i < count; ++i) {
                    listIds[i] = resultIds[i];
                    listKinds[i] = resultKinds[i];
                    listNames[i] = resultCityNames[i];
                    listLevels[i] = resultLevels[i];
                    listEndTimes[i] = resultEndTimes[i];
                    listCities[i] = resultCampNames[i];
                    listStartTimes[i] = resultStartTimes[i];
                    listOwnerIds[i] = resultOwnerIds[i];
                    listOwnerNames[i] = resultOwnerNames[i];
                    listOwnerCamps[i] = resultOwnerCamps[i];
                    listCounts[i] = resultCounts[i];
                    listCountTitles[i] = resultCountTitles[i];
                    listYieldTexts[i] = resultYieldTexts[i];
                    listExtraInts[i] = resultExtraInts[i];
                    listExtraA[i] = resultExtraA[i];
                    listExtraB[i] = resultExtraB[i];
                }

                for (int i = 0; i < listIds.length; ++i) {
                    ComUiRect.addItem(LIST_ID, rowHeight);
                }

                // Zeroing refreshTime tells checkState that no further list data is waiting.
                refreshTime = 0;
                clearCache();
            }
        }

        // The first row is selected after every refresh, even when the list is empty.
        ComUiRect.setSelected(LIST_ID, 0);
    }

    /**
     * Drops the staged rows once they are copied, so a non-null resultIds again means a new reply.
     */
    private static void clearCache() {
        resultIds = null;
        resultKinds = null;
        resultCityNames = null;
        resultLevels = null;
        resultEndTimes = null;
        resultCampNames = null;
        resultStartTimes = null;
        resultOwnerIds = null;
        resultOwnerNames = null;
        resultOwnerCamps = null;
        resultCounts = null;
        resultCountTitles = null;
        resultYieldTexts = null;
        resultExtraInts = null;
        resultExtraA = null;
        resultExtraB = null;
    }

    /**
     * Input step of the list screen. It returns 0 only when the cancel button is released; every
     * other path returns -1. In stepState 0 it handles buttons and row clicks; the other states
     * each run one sub-flow and fall back to 0 when it ends.
     */
    private static int tickSearch() {
        int command;
        int tab;
        int requestIndex;
        if (stepState == 0) {
            // The back key returns to the previous game state while the rest of the input is still
            // handled this frame.
            if (Painter.pollBack() == 0) {
                GameController.returnToPrevious();
            }

            if (GuiDraw.dialogShowing) {
                GuiDraw.pollDialog();
                return -1;
            }

            command = GuiDraw.getPointerState();
            if (command == 0) {
                if (RegistryStore.isPointerIn(1, myTreasureRect[0], myTreasureRect[1], myTreasureRect[2], myTreasureRect[3])) {
                    GuiDraw.pressArea(myTreasureRect[0], myTreasureRect[1], myTreasureRect[2], myTreasureRect[3]);
                    pendingChoice = 8;
                } else if (RegistryStore.isPointerIn(1, homeRectA[0], homeRectA[1], homeRectA[2], homeRectA[3])) {
                    GuiDraw.pressArea(homeRectA[0], homeRectA[1], homeRectA[2], homeRectA[3]);
                    pendingChoice = 1;
                } else if (RegistryStore.isPointerIn(1, homeRectB[0], homeRectB[1], homeRectB[2], homeRectB[3])) {
                    GuiDraw.pressArea(homeRectB[0], homeRectB[1], homeRectB[2], homeRectB[3]);
                    pendingChoice = 2;
                } else if (RegistryStore.isPointerIn(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3])) {
                    GuiDraw.pressArea(cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3]);
                    pendingChoice = 3;
                } else if (RegistryStore.isPointerIn(1, prevRect[0], prevRect[1], prevRect[2], prevRect[3])) {
                    GuiDraw.pressArea(prevRect[0], prevRect[1], prevRect[2], prevRect[3]);
                    pendingChoice = 4;
                } else if (RegistryStore.isPointerIn(1, nextRect[0], nextRect[1], nextRect[2], nextRect[3])) {
                    GuiDraw.pressArea(nextRect[0], nextRect[1], nextRect[2], nextRect[3]);
                    pendingChoice = 5;
                } else if (RegistryStore.isPointerIn(1, searchRect[0], searchRect[1], searchRect[2], searchRect[3])) {
                    GuiDraw.pressArea(searchRect[0], searchRect[1], searchRect[2], searchRect[3]);
                    pendingChoice = 6;
                } else if (RegistryStore.isPointerIn(1, giveUpRect[0], giveUpRect[1], giveUpRect[2], giveUpRect[3])) {
                    GuiDraw.pressArea(giveUpRect[0], giveUpRect[1], giveUpRect[2], giveUpRect[3]);
                    pendingChoice = 7;
                } else
                    pendingChoice = -1;

                // A row choice from an earlier frame is dropped before the list receives input, so
                // only a button or a new row click stays selected.
                int count = ComUiRect.getItemCount(LIST_ID);
                if (count > 0) {
                    if (pendingChoice >= 10) {
                        pendingChoice = -1;
                    }

                    // a clicked row is reported as -(100 + row)
                    requestIndex = ComUiRect.handleInput(LIST_ID, 2);
                    // Example: a report of -102 gives row 2, which becomes pendingChoice 12;
                    // setArmyInfo opens that row's detail popup and stepState 2 hands input to
                    // tickActionMenu.
                    if (requestIndex <= -100) {
                        requestIndex = -requestIndex - 100;
                        if (listIds != null && requestIndex < listIds.length) {
                            pendingChoice = 10 + requestIndex;
                            setArmyInfo(listIds[requestIndex], listNames[requestIndex], listStartTimes[requestIndex], listCities[requestIndex], listLevels[requestIndex], listCounts[requestIndex], listCountTitles[requestIndex], listYieldTexts[requestIndex], listOwnerIds[requestIndex], listOwnerNames[requestIndex], listOwnerCamps[requestIndex], listEndTimes[requestIndex]);
                            stepState = 2;
                        }
                    }
                }
            } else if (command == 2) {
                // The tab toggle flips selectedTab and reloads the current page in that mode.
                if (pendingChoice == 8) {
                    if (selectedTab == 0) {
                        selectedTab = 1;
                    } else {
                        selectedTab = 0;
                    }

                    requestSearch(selectedTab, currentTier);
                    stepState = 3;
                } else if (pendingChoice == 1) {
                    // The two header buttons start the item-use flow with mode 0 or 1; tickResult
                    // then runs it in stepState 1.
                    searchTreasure(0);
                    stepState = 1;
                } else if (pendingChoice == 2) {
                    searchTreasure(1);
                    stepState = 1;
                } else if (pendingChoice == 3) {
                    RegistryStore.clearPointer();
                    return 0;
                } else if (pendingChoice == 4) {
                    // Page bounds: from page 1, prev computes 0 and sends nothing; with maxTier 3,
                    // next from page 3 computes 4 and sends nothing, so stepState stays 0.
                    tab = currentTier - 1;
                    if (tab > 0) {
                        requestSearch(selectedTab, tab);
                        stepState = 3;
                    }
                } else if (pendingChoice == 5) {
                    tab = currentTier + 1;
                    if (tab <= maxTier) {
                        requestSearch(selectedTab, tab);
                        stepState = 3;
                    }
                } else if (pendingChoice == 6) {
                    // The first press fetches the view key and waits for it in stepState 5; later
                    // presses open the view at once.
                    if (viewKey == null) {
                        GuiDraw.showWaiting(MultiLangText.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", (String[][]) null));
                        GuiDraw.setCancelable(false);
                        GuiDraw.setCancelable(false);
                        sendStateRequest();
                        stepState = 5;
                    } else {
                        sendViewRequest();
                        stepState = 6;
                    }
                } else if (pendingChoice == 7) {
                    // The button at giveUpRect reloads the current page in the current mode.
                    requestSearch(selectedTab, currentTier);
                    stepState = 3;
                }

                pendingChoice = -1;
                RegistryStore.clearPointer();
            }
        } else if (stepState == 1) {
            if (tickResult() == 0) {
                // When the item-use flow ends, the list is rebuilt only if a newer reply arrived,
                // and a found treasure id above 0 is marked to flash.
                if (refreshTime > lastRefreshTime) {
                    refreshList();
                    if (resultTreasureId > 0) {
                        lastSearchId = resultTreasureId;
                        lastSearchTime = GameController.currentTime();
                    }
                }

                stepState = 0;
            }
        } else if (stepState == 2) {
            if (tickActionMenu() == 0) {
                // Leaving the detail popup rebuilds the list if a give-up or other reply arrived
                // meanwhile.
                if (refreshTime > lastRefreshTime) {
                    refreshList();
                }

                stepState = 0;
            }
        } else if (stepState == 3) {
            // Waiting for an info reply: new data rebuilds the list, a dialog result just returns
            // to input.
            command = checkState();
            if (command == 1) {
                GuiDraw.clearDialog();
                refreshList();
                stepState = 0;
            } else if (command == 0) {
                stepState = 0;
            }
        } else if (stepState == 4) {
            stepState = 0;
        } else if (stepState == 5) {
            // A dialog result abandons the wait; a stamped viewResultTime removes the dialog and
            // opens the view.
            if (GuiDraw.pollDialog() >= 0) {
                stepState = 0;
            } else if (viewResultTime > 0) {
                GuiDraw.clearDialog();
                sendViewRequest();
                stepState = 6;
            }
        } else if (stepState == 6) {
            if (checkViewDone() == 0) {
                stepState = 0;
            }
        }

        return -1;
    }

    /**
     * Starts an item use for mode 0 or 1. With the matching item in the bag it sends the request
     * and waits in treasurePhase 0; without it, it opens the purchase popup for that item in
     * treasurePhase 2, from which tickResult can resend.
     */
    private static void searchTreasure(int mode) {
        pendingMode = mode;
        int hasTreasure = homeTreasureA;
        if (mode == 1) {
            hasTreasure = homeTreasureB;
        }
        // Example: mode 1 with a bag count of 0 for homeTreasureB goes to the purchase popup.
        if (ItemBag.getCount((long) hasTreasure) > 0) {
            GuiDraw.showWaiting(MultiLangText.getText(2819, "di_\u5bfb\u5b9d\u4e2d", (String[][]) null));
            GuiDraw.setCancelable(false);
            GuiDraw.setCancelable(false);
            sendSearchRequest(mode);
            treasurePhase = 0;
        } else {
            treasurePhase = 2;
            PlayerState.openItemPurchase(new short[]{(short) hasTreasure}, 25211);
            PlayerState.returnState = 101;
        }
    }

    /**
     * Dims the whole screen with an alpha fill, then draws the info view opened by
     * sendViewRequest.
     */
    private static void drawHint() {
        TextRenderer.fillAlphaRect(0, 70, 0, 0, scriptAPI.device.Screen.getWidth(), scriptAPI.device.Screen.getHeight());
        EscortManager.drawInfo(null, (short) 8313);
    }

    /**
     * Draws the item-use flow for the current treasurePhase; tickResult handles its input.
     */
    private static void drawResultPopup() {
        if (treasurePhase == 0) {
            GuiDraw.drawDialog();
        } else if (treasurePhase == 1) {
            GuiDraw.drawDialog();
        } else if (treasurePhase == 2) {
            PlayerState.drawItemPopup();
        }
    }

    /**
     * Draws the list screen: window, header with tab toggle and both item buttons, then either the
     * list rows or a hint when the list is empty, then the bottom buttons. The overlay for the
     * current stepState is drawn last so it covers the screen.
     */
    private static void drawSearch() {
        long curTime = GameController.currentTime();
        Painter.drawWindow(screenRect[0], screenRect[1], screenRect[2], screenRect[3], 12085);
        PopPanel.drawPanel(summaryRect[0], summaryRect[1], summaryRect[2], summaryRect[3]);
        int value = TextRenderer.getFontHeight();

        short headerX = headerRect[0];
        short headerY = headerRect[1];
        short headerW = headerRect[2];
        short headerH = headerRect[3];
        GuiDraw.drawFrame(5, headerX, headerY, headerW, headerH);
        short left = myTreasureRect[0];
        short top = myTreasureRect[1];
        short width = myTreasureRect[2];
        short height = myTreasureRect[3];
        short iconId = myTreasureRect[4];
        short fillIcon = myTreasureRect[5];
        CanvasDraw.drawImage(iconId, left, top, 0);
        // The overlay image marks tab 1.
        if (selectedTab == 1) {
            CanvasDraw.drawImage(fillIcon, left + 1, (height - CanvasDraw.getImageHeight(fillIcon, 0)) / 2 + top, 0);
        }

        GuiDraw.drawText(MultiLangText.getText(2815, "di_\u6211\u7684\u5b9d\u85cf", (String[][]) null) + treasureCountA + "/" + treasureCountB, left + width + 3, top + (height - value) / 2, 3381657, 0, 0);

        short x = homeRectA[0];
        short y = homeRectA[1];
        short w = homeRectA[2];
        short h = homeRectA[3];
        int itemA = homeTreasureA;
        int count = ItemBag.getCount((long) itemA);
        String nameA = ItemData.getName(itemA);
        // Falls back to a built-in name when the item has no name.
        String mapName = nameA != null && !nameA.equals("") ? nameA : "\u6307\u5357\u9488";
        String countText = MultiLangText.getText(858, "di_\u4e2a", (String[][]) null);
        String label = "\u3010" + mapName + "\u3011" + count + countText;
        // Each label is right-aligned 3 px left of its button and vertically centred on it.
        GuiDraw.drawText(label, x - 3 - TextRenderer.stringWidth(label), (h - value) / 2 + y, 3381657, 0, 0);
        // The button text switches with the bag count: 2899 when the item is owned, 2560
        // otherwise.
        GuiDraw.drawButton(x, y, homeRectA[4], w, count > 0 ? 2899 : 2560, pendingChoice == 1);

        x = homeRectB[0];
        y = homeRectB[1];
        w = homeRectB[2];
        h = homeRectB[3];
        int itemB = homeTreasureB;
        int countB = ItemBag.getCount((long) itemB);
        String mapNameB = ItemData.getName(itemB);
        if (mapNameB == null || mapNameB.equals("")) {
            mapNameB = "\u85cf\u5b9d\u56fe";
        }

        label = "\u3010" + mapNameB + "\u3011" + countB + countText;
        GuiDraw.drawText(label, x - 3 - TextRenderer.stringWidth(label), (h - value) / 2 + y, 3381657, 0, 0);
        GuiDraw.drawButton(x, y, homeRectA[4], w, countB > 0 ? 2899 : 2560, pendingChoice == 2);

        // Rows are drawn only when both the widget and listIds have rows.
        int count_1 = ComUiRect.getItemCount(LIST_ID);
        if (listIds != null && count_1 > 0) {
            short[] areaRect = ComUiRect.getRect(LIST_ID);
            short areaX = areaRect[0];
            short areaY = areaRect[1];
            short areaW = areaRect[2];
            short areaH = areaRect[3];
            short scrollY = areaRect[4];
            int[] oldClip = TextRenderer.getClip();
            // The clip reaches 20 px further right when drawScrollBar returns false.
            TextRenderer.setClip(areaX, areaY, (ComUiRect.drawScrollBar(LIST_ID, areaX + areaW, areaY + 5, areaH - 10) ? 0 : 20) + areaW, areaH);
            // Row height is areaRect[5] divided by the item count, minus 3: five rows with
            // areaRect[5] of 340 give 340 / 5 - 3 = 65.
            int rowHeight = areaRect[5] / ComUiRect.getItemCount(LIST_ID) - 3;
            int listSize = listIds.length;

            for (int row = 0; row < count_1 && row < listSize; ++row) {
                // The row's top relative to the list area after scrolling; rows lying wholly
                // outside the area are skipped.
                int index = ComUiRect.getItemY(LIST_ID, row) - scrollY;
                if (index < areaH && index + rowHeight > 0) {
                    int rowY = areaY + index;
                    GuiDraw.drawFrame(5, areaX, areaY + index, areaW, rowHeight);
                    // briefly flash the row of a treasure that was just found
                    if (lastSearchId > 0 && listIds[row] == lastSearchId) {
                        // The flash lasts 1000 ms, after which the mark is cleared. Before that,
                        // extra frames are drawn during the first 200 ms of every 400 ms: at 450
                        // ms, 450 % 400 = 50 draws them, at 650 ms, 250 does not.
                        long highlightTime = curTime - lastSearchTime;
                        if (highlightTime > 1000) {
                            lastSearchId = -1;
                            lastSearchTime = 0;
                        } else if (highlightTime % 400 < 200) {
                            GuiDraw.drawFrame(5, areaX, areaY + index, areaW, rowHeight);
                            GuiDraw.drawFrame(5, areaX, areaY + index, areaW, rowHeight);
                        }
                    }

                    String name = listNames[row];
                    short iconId3 = listLevels[row];
                    long ownerId = listOwnerIds[row];
                    String ownerName = listOwnerNames[row];
                    String ownerCamp = listOwnerCamps[row];
                    String usable = listCities[row];
                    int usableCount = listCounts[row];
                    String usableName = listCountTitles[row];
                    String yieldText = listYieldTexts[row];
                    int iconWidth = CanvasDraw.getImageWidth(iconId3, 0);
                    int iconHeight = CanvasDraw.getImageHeight(iconId3, 0);
                    int iconX = areaX + 5;
                    int iconY = (rowHeight - iconHeight) / 2 + rowY;
                    CanvasDraw.drawImage(iconId3, iconX, iconY, 0);
                    int textX = iconX + iconWidth + 10;
                    int textY = (iconHeight - value * 3 - 4) / 2 + iconY;
                    TextRenderer.setColor(8321219);
                    TextRenderer.drawString(name, textX, textY, 0);
                    int cityY = textY + value + 2;
                    String cityLabel = MultiLangText.getText(148, "di_\u57ce\u6c60", (String[][]) null);
                    TextRenderer.drawString(cityLabel + "\uff1a" + usable, textX, cityY, 0);
                    // The owner line is drawn in another colour when this role owns the treasure.
                    if (ownerId == Role.getId()) {
                        TextRenderer.setColor(16776960);
                    } else {
                        TextRenderer.setColor(8321219);
                    }

                    int ownerY = cityY + value + 2;
                    String ownerLabel = MultiLangText.getText(2092, "di_\u5f52\u5c5e", (String[][]) null);
                    String ownerValue = MultiLangText.getText(2274, "di_\u65e0", (String[][]) null);
                    String ownerPrefix = ownerLabel + "\uff1a";
                    // An owner id of -1 shows text 2274 instead of camp and name.
                    if (ownerId != -1L) {
                        ownerValue = "\u3010" + ownerCamp + "\u3011" + ownerName;
                    }

                    TextRenderer.drawString(ownerPrefix + ownerValue, textX, ownerY, 0);
                    TextRenderer.setColor(8321219);
                    textX += 125;
                    TextRenderer.drawString(MultiLangText.getText(1787, "di_\u6807\u9898\u50a8\u91cf", (String[][]) null)
                            + "\uff1a" + usableCount + "\uff08" + usableName + "\uff09", textX, textY, 0);
                    TextRenderer.drawString(MultiLangText.getText(613, "di_\u4ea7\u91cf", (String[][]) null) + yieldText, textX,
                            textY + value + 2, 0);
                    // Remaining seconds, clamped at 0. Example: 3725 s gives 1 h, (3725 % 3600) /
                    // 60 = 2 min, 125 % 60 = 5 s, drawn as 01:02:05.
                    long timeValue = (listEndTimes[row] - curTime) / 1000L;
                    if (timeValue < 0L) {
                        timeValue = 0L;
                    }

                    int timeX = areaX + 390;
                    int timeY = (rowHeight - value * 2 - 2) / 2 + rowY;
                    int hourValue = (int) (timeValue / 3600L);
                    int minuteValue = (int) (timeValue % 3600L) / 60;
                    int displaySecond = (int) (timeValue % 3600L) % 60;
                    TextRenderer.setColor(3328089);
                    String timeLabel = MultiLangText.getText(1810, "di_\u6807\u9898\u5237\u65b0", (String[][]) null);
                    // Owned treasures (owner id 0 or above) show label 1805 above the clock,
                    // others label 1810.
                    if (ownerId >= 0L) {
                        timeLabel = MultiLangText.getText(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", (String[][]) null);
                    }

                    // Label and clock are centred in an 80 px column that starts 390 px into the
                    // row.
                    TextRenderer.drawString(timeLabel, (80 - TextRenderer.stringWidth(timeLabel)) / 2 + timeX, timeY, 0);
                    int clockY = timeY + (value + 2);
                    String clock = "" + (hourValue < 10 ? "0" : "") + hourValue + ":" + (minuteValue < 10 ? "0" : "") + minuteValue + ":" + (displaySecond < 10 ? "0" : "") + displaySecond;
                    TextRenderer.drawString(clock, (80 - TextRenderer.stringWidth(clock)) / 2 + timeX, clockY, 0);
                    int marchCount = 0;
                    // Counts objects that target this treasure: group 1 entries with army mission
                    // 14, group 2 with enemy march mission 14, group 3 with garrison mission 6.
                    // Each non-zero count later gives one tag line.
                    short[][] citySubs = ArmyData.getCityObjects();
                    if (citySubs != null) {
                        long targetTroopId = listIds[row];
                        int garrisonCount = 0;
                        int warningCount = 0;

                        for (int j = 0; j < citySubs.length; ++j) {
                            short[] sub = citySubs[j];
                            short categoryType = sub[0];
                            short subIndex = sub[1];
                            if (categoryType == 1) {
                                if (ArmyData.getArmyMission(subIndex) == 14 && ArmyData.getArmyTargetId(subIndex) == targetTroopId) {
                                    ++marchCount;
                                }
                            } else if (categoryType == 2) {
                                if (ArmyData.getEnemyMarchMission(subIndex) == 14 && ArmyData.getEnemyMarchTargetId(subIndex) == targetTroopId) {
                                    ++warningCount;
                                }
                            } else if (categoryType == 3 && ArmyData.getGarrisonMission(subIndex) == 6 && ArmyData.getGarrisonTargetId(subIndex) == targetTroopId) {
                                ++garrisonCount;
                            }
                        }

                        // Example: marches and garrisons but no warnings give 2 lines; with a 65
                        // px row and 20 px font, cellHeight = 25, lines becomes 1 and the first
                        // tag sits (25 - 2) / 2 = 11 below the row top, each further tag one font
                        // line plus 2 lower.
                        int lines = (garrisonCount > 0 ? 1 : 0) + ((marchCount > 0 ? 1 : 0) + (warningCount > 0 ? 1 : 0));
                        if (lines > 0) {
                            int tagX = areaX + areaW - 100;
                            int cellHeight = rowHeight - lines * value;
                            lines--;
                            int cellY = rowY + (cellHeight - lines * 2) / 2;
                            if (marchCount > 0) {
                                GuiDraw.drawText(MultiLangText.getText(621, "di_\u8054\u7f51\u51fa\u5f81", (String[][]) null)
                                        + "\uff08" + marchCount + "\uff09", tagX, cellY, 3328089, 0, 0);
                                cellY += value + 2;
                            }

                            if (warningCount > 0) {
                                GuiDraw.drawText(MultiLangText.getText(2816, "di_\u8b66\u60c5", (String[][]) null) + "\uff08" + warningCount
                                        + "\uff09", tagX, cellY, 3328089, 0, 0);
                                cellY += value + 2;
                            }

                            if (garrisonCount > 0) {
                                GuiDraw.drawText(MultiLangText.getText(195, "di_\u9a7b\u9632", (String[][]) null) + "\uff08" + garrisonCount
                                        + "\uff09", tagX, cellY, 3328089, 0, 0);
                                cellY += value + 2;
                            }
                        }
                    }

                    // A selection frame marks the clicked row.
                    if (pendingChoice >= 10 && pendingChoice - 10 == row) {
                        GuiDraw.drawFrame(GuiDraw.STYLE_SELECTION, areaX, areaY + index, areaW, rowHeight);
                    }
                }
            }

            TextRenderer.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            // Prev and next arrows and the page number appear only when there is a page count; an
            // arrow switches to image 10251 while pressed.
            if (maxTier > 0) {
                CanvasDraw.drawImage(pendingChoice == 4 ? 10251 : 10250, prevRect[0], prevRect[1], 2);
                CanvasDraw.drawImage(pendingChoice == 5 ? 10251 : 10250, nextRect[0], nextRect[1], 0);
                PopPanel.drawPageNumber(pagerRect[0] + pagerRect[2] / 2, pagerRect[1], currentTier, maxTier);
            }
        } else {
            // Empty-list hint: three centred lines naming both search items, with built-in names
            // when they have none.
            String label1 = MultiLangText.getText(2817, "di_\u4e3b\u516c\u53ef\u4f7f\u7528", (String[][]) null);
            String hintNameA = ItemData.getName(homeTreasureA);
            if (hintNameA == null || hintNameA.equals("")) {
                hintNameA = "\u6307\u5357\u9488";
            }

            String hintNameB = ItemData.getName(homeTreasureB);
            if (hintNameB == null || hintNameB.equals("")) {
                hintNameB = "\u85cf\u5b9d\u56fe";
            }

            String hint1 = "\u3010" + hintNameA + "\u3011\u6216\u3010" + hintNameB + "\u3011";
            String hint2 = MultiLangText.getText(2818, "di_\u5bfb\u627e\u5b9d\u85cf\u6240\u5728", (String[][]) null);
            short[] rect = PopPanel.rect;
            short rectX = rect[0];
            // The three lines are centred vertically in the space below the header, using
            // PopPanel.rect[5] as the height.
            int drawY = headerY + headerH + (rect[5] - headerH - (value + 5) * 3) / 2;
            TextRenderer.setColor(8321219);
            TextRenderer.drawString(label1, (rect[2] - TextRenderer.stringWidth(label1)) / 2 + rectX, drawY, 0);
            int hintY = value + 5 + drawY;
            TextRenderer.drawString(hint1, (rect[2] - TextRenderer.stringWidth(hint1)) / 2 + rectX, hintY, 0);
            TextRenderer.drawString(hint2, (rect[2] - TextRenderer.stringWidth(hint2)) / 2 + rectX, hintY + (value + 5), 0);
        }

        GuiDraw.drawButton(searchRect[0], searchRect[1], searchRect[4], searchRect[2], 3671, pendingChoice == 6);
        GuiDraw.drawButton(giveUpRect[0], giveUpRect[1], giveUpRect[4], giveUpRect[2], 2574, pendingChoice == 7);
        GuiDraw.drawButton(cancelRect[0], cancelRect[1], cancelRect[4], cancelRect[2], 2547, pendingChoice == 3);
        // The sub-flow overlay is drawn after the screen so it covers it.
        if (stepState == 1) {
            drawResultPopup();
        } else if (stepState == 2) {
            drawActionDetail();
        } else if (stepState == 3) {
            closeView();
        } else if (stepState == 5) {
            GuiDraw.drawDialog();
        } else if (stepState == 6) {
            drawHint();
        }

    }

    /**
     * Input step of the item-use flow; returns 0 when it is done and -1 otherwise. Phase 0 waits
     * for the reply and then shows its message; phase 1 waits for that message to close; phase 2
     * runs the purchase popup.
     */
    private static int tickResult() {
        if (treasurePhase == 0) {
            if (GuiDraw.pollDialog() >= 0) {
                return 0;
            }

            if (useResultTime > 0) {
                String msg;
                // Flag 0 without a found name reports that nothing was found; flag 0 with a name
                // fills template 2820 with the found row's name and camp; any other flag shows the
                // reply's own text.
                if (useResultFlag == 0) {
                    if (resultCityName == null || resultCityName.equals("")) {
                        msg = MultiLangText.getText(2821, "di_\u672a\u5bfb\u5f97\u5b9d\u85cf\u63d0\u793a", (String[][]) null);
                        GuiDraw.showMessage(msg, 1);
                        GuiDraw.setCancelable(false);
                        treasurePhase = 1;
                        return -1;
                    }

                    String[][] args = new String[][]{{"\u5b9d\u85cf\u540d\u79f0", resultCityName + "\u3010" + resultCampName + "\u3011\u3002"}};
                    msg = MultiLangText.getText(2820, "re_\u5bfb\u5f97\u5b9d\u85cf\u63d0\u793a", args);
                } else {
                    msg = useResultText;
                }

                GuiDraw.showMessage(msg, 1);
                GuiDraw.setCancelable(false);
                treasurePhase = 1;
            }
        } else if (treasurePhase == 1) {
            if (GuiDraw.pollDialog() >= 0) {
                return 0;
            }
        } else if (treasurePhase == 2) {
            // A popup result of 0 ends the flow. A result of 1 resends the search with the saved
            // mode only if the bag now holds the item, else the flow ends; other results keep the
            // popup open.
            int result = PlayerState.tickItemPopup();
            if (result == 0) {
                return 0;
            }

            int id;
            if (result == 1) {
                id = homeTreasureA;
                if (pendingMode == 1) {
                    id = homeTreasureB;
                }

                if (ItemBag.getCount((long) id) <= 0) {
                    return 0;
                }

                GuiDraw.showWaiting(MultiLangText.getText(2819, "di_\u5bfb\u5b9d\u4e2d", (String[][]) null));
                GuiDraw.setCancelable(false);
                GuiDraw.setCancelable(false);
                sendSearchRequest(pendingMode);
                treasurePhase = 0;
            }
        }

        return -1;
    }

    /**
     * Input step of the detail popup; returns 0 to close and -1 to stay. In phase 0 it handles the
     * four buttons and the rows of the action list; the other phases each run one sub-view and
     * return to phase 0 when it ends, except a dispatch that reports -100 and a give-up that
     * removed the treasure, which close the popup.
     */
    private static int tickActionMenu() {
        String[] info;
        if (actionPhase == 0) {
            if (PopPanel.pollBack() == 0) {
                return 0;
            }

            if (GuiDraw.dialogShowing) {
                GuiDraw.pollDialog();
                return -1;
            }

            // The list is rebuilt whenever one of its objects can no longer be found, so rows
            // never point at vanished objects.
            if (hasMissingAction()) {
                rebuildActionList();
            }

            int command = GuiDraw.getPointerState();
            int index;
            if (command == 0) {
                // B can only be hit for treasures owned by another role and C only for treasures
                // owned by this role, matching which buttons drawActionDetail shows.
                if (RegistryStore.isPointerIn(1, actionRectA[0], actionRectA[1], actionRectA[2], actionRectA[3])) {
                    GuiDraw.pressArea(actionRectA[0], actionRectA[1], actionRectA[2], actionRectA[3]);
                    actionChoice = 0;
                } else if (armyOwnerRoleId != Role.getId() && RegistryStore.isPointerIn(1, actionRectB[0], actionRectB[1], actionRectB[2], actionRectB[3])) {
                    GuiDraw.pressArea(actionRectB[0], actionRectB[1], actionRectB[2], actionRectB[3]);
                    actionChoice = 1;
                } else if (RegistryStore.isPointerIn(1, actionRectD[0], actionRectD[1], actionRectD[2], actionRectD[3])) {
                    GuiDraw.pressArea(actionRectD[0], actionRectD[1], actionRectD[2], actionRectD[3]);
                    actionChoice = 2;
                } else if (armyOwnerRoleId == Role.getId() && RegistryStore.isPointerIn(1, actionRectC[0], actionRectC[1], actionRectC[2], actionRectC[3])) {
                    GuiDraw.pressArea(actionRectC[0], actionRectC[1], actionRectC[2], actionRectC[3]);
                    actionChoice = 3;
                } else {
                    actionChoice = -1;
                }

                // Same row handling as in tickSearch: a report of -(100 + row) selects that row
                // and acts on its object.
                if (ComUiRect.getItemCount("detail_armyAction_list") > 0) {
                    if (actionChoice >= 10) {
                        actionChoice = -1;
                    }

                    index = ComUiRect.handleInput("detail_armyAction_list", 2);
                    if (index <= -100) {
                        index = -index - 100;
                        actionChoice = 10 + index;
                        short actionType = actionKinds[index];
                        long actionTarget = actionTargets[index];
                        int building;
                        // An army row whose state is 1 opens the battle info directly, or shows
                        // notice 20 when GameConfig.getResNum() is 3; other army states and the
                        // other kinds open the action menu in phase 2. Rows whose object is gone
                        // do nothing.
                        if (actionType == 1) {
                            building = ArmyData.findArmy(actionTarget);
                            if (building >= 0) {
                                int buildingType = ArmyData.getArmyState(building);
                                if (buildingType == 1) {
                                    if (GameConfig.getResNum() == 3) {
                                        GuiDraw.showMessage(MultiLangText.getText(20, "di_\u63d0\u793a\u7248\u672c\u8fc7\u4f4e", (String[][]) null));
                                    } else {
                                        EscortRequest.open(actionTarget, 0);
                                        EscortRequest.setState(1);
                                        RegistryStore.clearPointer();
                                        GuiDraw.resetPress();
                                        if (DeviceInfo.getDefaultFlag() == 3 || DeviceInfo.getDefaultFlag() == 3) {
                                            GameController.setPreviousState(60);
                                        }
                                    }
                                } else {
                                    setupActionMenu(actionType, actionTarget);
                                    RegistryStore.clearPointer();
                                    GuiDraw.resetPress();
                                    actionPhase = 2;
                                }
                            }
                        } else if (actionType == 2) {
                            building = ArmyData.findEnemyMarch(actionTarget);
                            if (building >= 0) {
                                setupActionMenu(actionType, actionTarget);
                                actionPhase = 2;
                            }
                        } else if (actionType == 3) {
                            building = ArmyData.findGarrison(actionTarget);
                            if (building >= 0) {
                                setupActionMenu(actionType, actionTarget);
                                actionPhase = 2;
                            }
                        }
                    }
                }
            } else if (command == 2) {
                // The choice is cleared before acting so it cannot fire twice.
                int choice = actionChoice;
                actionChoice = -1;
                RegistryStore.clearPointer();
                if (choice == 0) {
                    // Choice 0 searches with mode 1 and choice 1 with mode 0.
                    setSearchTarget(1, armyId, armyCityName, armyCampName, armyLevel, armyCount, armyYieldText, armyOwnerRoleId, armyOwnerName, armyOwnerCamp);
                    actionPhase = 1;
                } else if (choice == 1) {
                    setSearchTarget(0, armyId, armyCityName, armyCampName, armyLevel, armyCount, armyYieldText, armyOwnerRoleId, armyOwnerName, armyOwnerCamp);
                    actionPhase = 1;
                } else if (choice == 2) {
                    return 0;
                } else if (choice == 3) {
                    // Opens the give-up confirmation for this treasure; phase 8 waits in
                    // tickGiveUp.
                    showGiveUpPrompt(armyId);
                    actionPhase = 8;
                }
            }
        } else {
            int result;
            if (actionPhase == 1) {
                // After the dispatch panel closes, the list is rebuilt to pick up the new march.
                if (tickAwait() == 0) {
                    rebuildActionList();
                    actionPhase = 0;
                }
            } else if (actionPhase == 2) {
                // parseActionEvent returns null until the menu reports a choice, so phase 2 simply
                // waits.
                info = parseActionEvent();
                if (info != null) {
                    String action = info[0];
                    result = scriptAPI.device.Screen.parseInt(info[1]);
                    long target = scriptAPI.device.Screen.parseLong(info[2]);
                    // Each menu key opens its own view and phase; when the object is gone the
                    // popup returns to phase 0.
                    if (action.equals("actionpop_speedup")) {
                        showSpeedUpPrompt(result, target);
                        actionPhase = 4;
                    } else {
                        int building;
                        if (action.equals("actionpop_expcheck")) {
                            building = ArmyData.findArmy(target);
                            if (building >= 0) {
                                ArmyDetailView.selectedId = target;
                                ArmyDetailView.selectedIndex = (short) building;
                                ArmyDetailView.openExpeditionView();
                                RegistryStore.clearPointer();
                                GuiDraw.resetPress();
                                actionPhase = 3;
                            } else {
                                actionPhase = 0;
                            }
                        } else if (action.equals("actionpop_infoBattle") || action.equals("actionpop_infoBattle")) {
                            if (GameConfig.getResNum() == 3) {
                                GuiDraw.showMessage(MultiLangText.getText(20, "di_\u63d0\u793a\u7248\u672c\u8fc7\u4f4e", (String[][]) null));
                            } else {
                                EscortRequest.open(target, 0);
                                EscortRequest.setState(1);
                                RegistryStore.clearPointer();
                                if (DeviceInfo.getDefaultFlag() == 3 || DeviceInfo.getDefaultFlag() == 3) {
                                    GameController.setPreviousState(60);
                                }
                            }
                        } else if (action.equals("actionpop_attack")) {
                            AutoRunner.dispatch(null, 4, target, ArmyData.getEnemyMarchName(ArmyData.findEnemyMarch(target)));
                            actionPhase = 5;
                        } else if (action.equals("actionpop_warncheck")) {
                            building = ArmyData.findEnemyMarch(target);
                            if (building >= 0) {
                                ArmyDetailView.selectedId = target;
                                ArmyDetailView.selectedIndex = (short) building;
                                ArmyDetailView.openWarningView();
                                RegistryStore.clearPointer();
                                GuiDraw.resetPress();
                                actionPhase = 6;
                            } else {
                                actionPhase = 0;
                            }
                        } else if (action.equals("actionpop_garcheck")) {
                            building = ArmyData.findGarrison(target);
                            if (building >= 0) {
                                ArmyDetailView.selectedId = target;
                                ArmyDetailView.selectedIndex = (short) building;
                                ArmyDetailView.openGarrisonView();
                                RegistryStore.clearPointer();
                                GuiDraw.resetPress();
                                actionPhase = 7;
                            } else {
                                actionPhase = 0;
                            }
                        }
                    }

                    // The return key closes the menu without another action.
                    if (action.equals("actionpop_return")) {
                        actionPhase = 0;
                    }
                }
            } else if (actionPhase == 3) {
                if (ArmyDetailView.tickExpeditionView() == 0) {
                    actionPhase = 0;
                }
            } else if (actionPhase == 4) {
                if (checkActionDone() == 0) {
                    actionPhase = 0;
                }
            } else if (actionPhase == 5) {
                result = AutoRunner.tickDispatch();
                if (result == 0) {
                    actionPhase = 0;
                } else if (result == -100) {
                    return 0;
                }
            } else if (actionPhase == 6) {
                if (ArmyDetailView.tickWarningView() == 0) {
                    actionPhase = 0;
                }
            } else if (actionPhase == 7) {
                if (ArmyDetailView.tickGarrisonView() == 0) {
                    actionPhase = 0;
                }
            } else if (actionPhase == 8 && tickGiveUp() == 0) {
                // After a give-up, rereads this treasure from the staged rows when a reply carried
                // them; if the treasure is no longer listed the popup closes. The staging is left
                // in place, so tickSearch still rebuilds the list when the popup ends.
                if (refreshTime > 0 && resultIds != null) {
                    int index = ArrayUtil.indexOf(armyId, resultIds);
                    if (index < 0) {
                        return 0;
                    }

                    armyCityName = resultCityNames[index];
                    armyCampName = resultCampNames[index];
                    armyLevel = resultLevels[index];
                    armyCount = resultCounts[index];
                    armyCountTitle = resultCountTitles[index];
                    armyYieldText = resultYieldTexts[index];
                    armyOwnerRoleId = resultOwnerIds[index];
                    armyOwnerName = resultOwnerNames[index];
                    armyOwnerCamp = resultOwnerCamps[index];
                    armyEndTime = resultEndTimes[index];
                }

                actionPhase = 0;
            }
        }

        return -1;
    }

    /**
     * Draws the detail popup over a dimmed screen: info box, buttons, the action list with one
     * line of troop and state text per object, then the overlay for the current actionPhase.
     */
    private static void drawActionDetail() {
        TextRenderer.fillAlphaRect(0, 70, 0, 0, scriptAPI.device.Screen.getWidth(), scriptAPI.device.Screen.getHeight());
        PopPanel.drawBackground((short) 12085);
        int lineHeight = TextRenderer.getFontHeight();
        short popupX = popupRect[0];
        short popupY = popupRect[1];
        short popupWidth = popupRect[2];
        short popupHeight = popupRect[3];
        GuiDraw.drawFrame(5, popupX, popupY, popupWidth, popupHeight);
        long id = armyId;
        String cityName = armyCityName;
        int level = armyLevel;
        long ownerRoleId = armyOwnerRoleId;
        String ownerName = armyOwnerName;
        String ownerCamp = armyOwnerCamp;
        String campName = armyCampName;
        int count = armyCount;
        String countTitle = armyCountTitle;
        String yieldValue = armyYieldText;
        int iconWidth = CanvasDraw.getImageWidth(level, 0);
        int iconHeight = CanvasDraw.getImageHeight(level, 0);
        int iconX = popupX + 5;
        int iconY = popupY + (popupHeight - iconHeight) / 2;
        CanvasDraw.drawImage(level, iconX, iconY, 0);
        int textX = iconX + iconWidth + 10;
        int textY = iconY + (iconHeight - lineHeight * 4 - 6) / 2;
        TextRenderer.setColor(8321219);
        TextRenderer.drawString(cityName, textX, textY, 0);
        int cityY = textY + lineHeight + 2;
        TextRenderer.drawString(MultiLangText.getText(148, "di_\u57ce\u6c60", (String[][]) null) + "\uff1a" + campName, textX, cityY, 0);
        if (ownerRoleId == Role.getId()) {
            TextRenderer.setColor(16776960);
        } else {
            TextRenderer.setColor(8321219);
        }

        int ownerY = cityY + lineHeight + 2;
        String label = MultiLangText.getText(2092, "di_\u5f52\u5c5e", (String[][]) null);
        String noneText = MultiLangText.getText(2274, "di_\u65e0", (String[][]) null);
        String ownerValue = label + "\uff1a"
                + (ownerRoleId != -1L ? "\u3010" + ownerCamp + "\u3011" + ownerName : noneText);
        // A negative treasure id replaces owner, storage, yield and time with "--".
        TextRenderer.drawString(id < 0L ? label + "\uff1a--" : ownerValue, textX, ownerY, 0);
        TextRenderer.setColor(8321219);
        int rightX = textX + 125;
        String storageLabel = MultiLangText.getText(1787, "di_\u6807\u9898\u50a8\u91cf", (String[][]) null);
        String storageText = storageLabel + "\uff1a" + count + "\uff08" + countTitle + "\uff09";
        TextRenderer.drawString(id < 0L ? storageLabel + "\uff1a--" : storageText, rightX, textY, 0);
        String yieldLabel = MultiLangText.getText(613, "di_\u4ea7\u91cf", (String[][]) null);
        String yieldText = yieldLabel + yieldValue;
        TextRenderer.drawString(id < 0L ? yieldLabel + "--" : yieldText, rightX, textY + lineHeight + 2, 0);
        int timeY = ownerY + lineHeight + 2;
        long now = GameController.currentTime();
        // Remaining seconds until armyEndTime, clamped at 0 and split into h:mm:ss as in the list
        // rows.
        long timeValue = (armyEndTime - now) / 1000L;
        if (timeValue < 0L) {
            timeValue = 0L;
        }

        int hourValue = (int) (timeValue / 3600L);
        int minuteValue = (int) (timeValue % 3600L) / 60;
        int secondValue = (int) (timeValue % 3600L) % 60;
        TextRenderer.setColor(3328089);
        String refreshLabel = MultiLangText.getText(1810, "di_\u6807\u9898\u5237\u65b0", (String[][]) null);
        String refreshText = refreshLabel + "\uff1a";
        // Owned treasures show label 1805 before the time, others label 1810 with a colon.
        String countText = ownerRoleId >= 0L
                ? MultiLangText.getText(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", (String[][]) null) : refreshText;
        String timeText = countText + "" + (hourValue < 10 ? "0" : "") + hourValue + ":" + (minuteValue < 10 ? "0" : "") + minuteValue + ":" + (secondValue < 10 ? "0" : "") + secondValue;
        TextRenderer.drawString(id < 0L ? refreshLabel + "\uff1a--" : timeText, textX, timeY, 0);
        // B appears only for treasures owned by another role and C only for treasures owned by
        // this role.
        GuiDraw.drawButton(actionRectA[0], actionRectA[1], actionRectA[4], actionRectA[2], 2321, actionChoice == 0);
        if (ownerRoleId != Role.getId()) {
            GuiDraw.drawButton(actionRectB[0], actionRectB[1], actionRectB[4], actionRectB[2], 2632, actionChoice == 1);
        }

        if (ownerRoleId == Role.getId()) {
            GuiDraw.drawButton(actionRectC[0], actionRectC[1], actionRectC[4], actionRectC[2], 2651, actionChoice == 3);
        }

        GuiDraw.drawButton(actionRectD[0], actionRectD[1], actionRectD[4], actionRectD[2], 2547, actionChoice == 2);
        // The action rows use the same scroll and clip handling as the treasure list.
        int rowCount = ComUiRect.getItemCount("detail_armyAction_list");
        if (rowCount > 0) {
            short[] areaRect = ComUiRect.getRect("detail_armyAction_list");
            short areaX = areaRect[0];
            short areaY = areaRect[1];
            short areaWidth = areaRect[2];
            short areaHeight = areaRect[3];
            int textWidth = areaWidth
                    + (ComUiRect.drawScrollBar("detail_armyAction_list", areaX + areaWidth, areaY + 5, areaHeight - 10) ? 0 : 20);
            short scrollY = areaRect[4];
            int contentHeight = areaRect[5] / rowCount - 3;
            int[] oldClip = TextRenderer.getClip();
            TextRenderer.setClip(areaX, areaY, textWidth, areaHeight);

            for (int idx = 0; idx < rowCount; ++idx) {
                int drawY = ComUiRect.getItemY("detail_armyAction_list", idx) - scrollY;
                if (drawY < areaHeight && drawY + contentHeight > 0) {
                    GuiDraw.drawFrame(5, areaX, areaY + drawY, textWidth - 5, contentHeight);
                    short actionType = actionKinds[idx];
                    long actionTarget = actionTargets[idx];
                    String troopText = "";
                    String typeText = "";
                    String naText = "";
                    String stateText = "";
                    // Army rows: state 1 gives a state text by mission (2, 0, 7 or other, with a
                    // red hint for 7 and others), state 3 gives no extra text, any other state
                    // shows the remaining time. Troop text is skipped for mission 7.
                    if (actionType == 1) {
                        int building = ArmyData.findArmy(actionTarget);
                        if (building >= 0) {
                            int buildingType = ArmyData.getArmyMission(building);
                            int buildingResult = ArmyData.getArmyState(building);
                            stateText = MultiLangText.getText(1978, "di_\u6807\u9898\u72b6\u6001", (String[][]) null) + ":"
                                    + ArmyData.getStateName(buildingResult);
                            if (buildingResult == 1) {
                                if (buildingType == 2) {
                                    stateText = MultiLangText.getText(7, "di_\u72b6\u6001\u9a7b\u9632", (String[][]) null);
                                    naText = "";
                                } else if (buildingType == 0) {
                                    stateText = MultiLangText.getText(8, "di_\u72b6\u6001\u5230\u8fbe", (String[][]) null);
                                    naText = "";
                                } else if (buildingType == 7) {
                                    naText = MultiLangText.getText(13, "di_\u4fa6\u67e5\u7ed3\u679c", (String[][]) null);
                                    stateText = MultiLangText.getText(9, "di_\u4fa6\u67e5\u7ed3\u675f", (String[][]) null);
                                } else {
                                    naText = MultiLangText.getText(10, "di_\u6307\u6325\u6218\u6597", (String[][]) null);
                                }
                            } else if (buildingResult == 3) {
                                typeText = "";
                                naText = "";
                            } else {
                                // Remaining time arrives in milliseconds and is divided by 1000
                                // before formatting.
                                typeText = MultiLangText.getText(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", (String[][]) null)
                                        + ":" + GuiDraw.formatDuration((long) ((int) ArmyData.getArmyRemainingTime(building) / 1000));
                                naText = "";
                            }

                            if (buildingType != 7) {
                                troopText = NameTable.resolve(0, NameTable.resolve(0, ArmyData.getArmyTroops(building)[0]));
                            }
                        } else {
                            stateText = "";
                        }
                    } else if (actionType == 2) {
                        int building = ArmyData.findEnemyMarch(actionTarget);
                        if (building >= 0) {
                            troopText = ArmyData.getEnemyMarchName(building);
                            long remainTime = ArmyData.getEnemyMarchRemainingTime(building);
                            if (remainTime <= 0L) {
                                naText = MultiLangText.getText(10, "di_\u6307\u6325\u6218\u6597", (String[][]) null);
                            } else {
                                typeText = MultiLangText.getText(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", (String[][]) null)
                                        + ":" + GuiDraw.formatDuration((long) (int) (remainTime / 1000L));
                            }
                        }
                    } else if (actionType == 3) {
                        int building = ArmyData.findGarrison(actionTarget);
                        if (building >= 0) {
                            troopText = NameTable.resolve(0, NameTable.resolve(0, ArmyData.getGarrisonTroops(building)[0]));
                            // A garrison shows how long it has lasted since its start time; in
                            // state 1 that is replaced by a battle state and a red hint.
                            long behindValue = GameController.currentTime() - ArmyData.getGarrisonStartTime(building);
                            typeText = MultiLangText.getText(12, "di_\u6301\u7eed\u65f6\u95f4", (String[][]) null)
                                    + GuiDraw.formatDuration(behindValue / 1000L);
                            if (ArmyData.getGarrisonState(building) == 1) {
                                stateText = MultiLangText.getText(11, "di_\u72b6\u6001\u6218\u6597", (String[][]) null);
                                naText = MultiLangText.getText(10, "di_\u6307\u6325\u6218\u6597", (String[][]) null);
                                typeText = "";
                            } else {
                                stateText = MultiLangText.getText(50, "di_\u9a7b\u9632\u4e2d", (String[][]) null);
                            }
                        }
                    }

                    int rowTop = areaY + drawY;
                    // Two text lines centred vertically in the row.
                    int lineTop = (contentHeight - (lineHeight * 2 + 2)) / 2 + rowTop;
                    TextRenderer.setColor(8321219);
                    String troopLabel = MultiLangText.getText(2822, "di_\u90e8\u961f", (String[][]) null);
                    TextRenderer.drawString(troopLabel + ":" + troopText, areaX + 10, lineTop, 0);
                    TextRenderer.setColor(3328089);
                    TextRenderer.drawString(stateText, areaX + 10, lineTop + lineHeight + 2, 0);
                    TextRenderer.setColor(16711680);
                    // The red hint and the time text are both right-aligned on the second line, 20
                    // px from the right of the text area.
                    TextRenderer.drawString(naText, areaX + textWidth - 20 - TextRenderer.stringWidth(naText), lineTop + lineHeight + 2, 0);
                    TextRenderer.setColor(8321219);
                    TextRenderer.drawString(typeText, areaX + textWidth - 20 - TextRenderer.stringWidth(typeText), lineTop + lineHeight + 2, 0);
                    if (actionChoice >= 10 && actionChoice - 10 == idx) {
                        GuiDraw.drawFrame(GuiDraw.STYLE_SELECTION, areaX, areaY + drawY, textWidth, contentHeight);
                    }
                }
            }

            TextRenderer.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        }

        // The overlay for the current phase is drawn over the popup.
        if (actionPhase == 1) {
            drawPanel();
        } else if (actionPhase == 2) {
            closeActionPopup();
        } else if (actionPhase == 3) {
            ArmyDetailView.drawExpeditionView();
        } else if (actionPhase == 4) {
            updateAwardView();
        } else if (actionPhase == 5) {
            AutoRunner.drawDispatch();
        } else if (actionPhase == 6) {
            ArmyDetailView.drawWarningView();
        } else if (actionPhase == 7) {
            ArmyDetailView.drawGarrisonView();
        } else if (actionPhase == 8) {
            waitClose();
        }

    }

    /**
     * Returns null until the menu reports an event ending in "2". Otherwise it strips that last
     * character to get the key and pairs it with the stored kind and target: "actionpop_return2"
     * gives {"actionpop_return", kind, target}.
     */
    private static String[] parseActionEvent() {
        String arg = PopPanel.pollMenuEvent();
        if (!arg.endsWith("2")) {
            return null;
        } else {
            String id = arg.substring(0, arg.length() - 1);
            return new String[]{id, "" + actionArg1, "" + actionArg2};
        }
    }

    /**
     * Collects the objects that target armyId in two passes with the same test, first counting and
     * then filling, so the arrays are sized exactly. Group 1 also matches armies of kind 6
     * whatever their mission. When getCityObjects returns null, the arrays stay as they were and
     * the list widget is emptied.
     */
    private static void rebuildActionList() {
        long targetId = armyId;
        short[][] cityObjs = ArmyData.getCityObjects();
        int count;
        if (cityObjs != null) {
            count = 0;
            for (int groupIdx = 0; groupIdx < cityObjs.length; ++groupIdx) {
                short[] item = cityObjs[groupIdx];
                short groupType = item[0];
                short itemIdx = item[1];
                if (groupType == 1) {
                    int state = ArmyData.getArmyMission(itemIdx);
                    byte buildingState = ArmyData.getArmyKind(itemIdx);
                    if ((state == 14 || buildingState == 6) && ArmyData.getArmyTargetId(itemIdx) == targetId) {
                        ++count;
                    }
                } else if (groupType == 2) {
                    if (ArmyData.getEnemyMarchMission(itemIdx) == 14 && ArmyData.getEnemyMarchTargetId(itemIdx) == targetId) {
                        ++count;
                    }
                } else if (groupType == 3 && ArmyData.getGarrisonMission(itemIdx) == 6 && ArmyData.getGarrisonTargetId(itemIdx) == targetId) {
                    ++count;
                }
            }

            // Example: two matching marches and one garrison give arrays of length 3, filled in
            // getCityObjects order.
            actionKinds = new short[count];
            actionTargets = new long[count];
            long[] buildingIds = ArmyData.getArmyIds();
            int fill = 0;

            for (int groupIdx = 0; groupIdx < cityObjs.length; ++groupIdx) {
                short[] item = cityObjs[groupIdx];
                short groupType = item[0];
                short index = item[1];
                if (groupType == 1) {
                    int type = ArmyData.getArmyMission(index);
                    byte buildingType = ArmyData.getArmyKind(index);
                    if ((type == 14 || buildingType == 6) && ArmyData.getArmyTargetId(index) == targetId) {
                        actionKinds[fill] = groupType;
                        // Army ids are taken from getArmyIds by the same index the group entry
                        // carries.
                        actionTargets[fill] = buildingIds[index];
                        ++fill;
                    }
                } else if (groupType == 2) {
                    if (ArmyData.getEnemyMarchMission(index) == 14 && ArmyData.getEnemyMarchTargetId(index) == targetId) {
                        actionKinds[fill] = groupType;
                        actionTargets[fill] = ArmyData.getEnemyMarchId(index);
                        ++fill;
                    }
                } else if (groupType == 3 && ArmyData.getGarrisonMission(index) == 6 && ArmyData.getGarrisonTargetId(index) == targetId) {
                    actionKinds[fill] = groupType;
                    actionTargets[fill] = ArmyData.getGarrisonId(index);
                    ++fill;
                }
            }
        } else {
            count = 0;
        }

        if ("detail_armyAction_list" != null) {
            ComUiRect.clearItems("detail_armyAction_list");

            for (int idx = 0; idx < count; ++idx) {
                // Every action row is 60 px high.
                ComUiRect.addItem("detail_armyAction_list", 60);
            }
        }

        ComUiRect.setSelected("detail_armyAction_list", 0);
    }

    /**
     * True when any listed object can no longer be found in ArmyData; false when none is listed.
     */
    private static boolean hasMissingAction() {
        if (actionKinds != null) {
            int count = actionKinds.length;

            for (int idx = 0; idx < count; ++idx) {
                short kind = actionKinds[idx];
                long target = actionTargets[idx];
                if (kind == 1) {
                    if (ArmyData.findArmy(target) < 0) {
                        return true;
                    }
                } else if (kind == 2) {
                    if (ArmyData.findEnemyMarch(target) < 0) {
                        return true;
                    }
                } else if (kind == 3 && ArmyData.findGarrison(target) < 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Decides how a speed-up can be offered for an army. Missions 8, 9 and 10 show refusal notice
     * 15. Missions 0, 1, 3, 6, 2 unless the army kind is 6, and 4 when the army flag is 0 open
     * item popup 12, or show notice 16 instead when 1,200,000 ms (20 minutes) or less remain and
     * the first passport differs from one fixed value. All other missions open item popup 13.
     */
    private static void showSpeedUpPrompt(int kind, long target) {
        int buildKind = ArmyData.findArmy(target);
        AutoRunner.targetArmyId = ArmyData.getArmyIds()[buildKind];
        int terrID = ArmyData.getArmyMission(buildKind);
        byte towerType = ArmyData.getArmyKind(buildKind);
        // It also stores the army's id in AutoRunner.targetArmyId before deciding.
        if (terrID != 8 && terrID != 9 && terrID != 10) {
            if (terrID != 3 && (terrID != 2 || towerType == 6) && terrID != 1 && terrID != 0
                    && (terrID != 4 || ArmyData.getArmyFlag(buildKind) != 0) && terrID != 6) {
                PlayerState.openItemPopup(13, 5412);
                useResultState = 1;
            } else if (ArmyData.getArmyRemainingTime(buildKind) <= 1200000L && !GameConfig.getPassports()[0].equals("http://203.0.113.10:28020/")) {
                // Example: mission 0 with 900,000 ms left gives notice 16, with 1,500,000 ms left
                // item popup 12.
                GuiDraw.showMessage(MultiLangText.getText(16, "di_\u63d0\u793a\u4e0d\u80fd\u52a0\u901f1", (String[][]) null));
                GuiDraw.setCancelable(false);
                useResultState = 0;
            } else {
                PlayerState.openItemPopup(12, 5412);
                useResultState = 1;
            }
        } else {
            GuiDraw.showMessage(MultiLangText.getText(15, "di_\u63d0\u793a\u4e0d\u80fd\u52a0\u901f", (String[][]) null));
            GuiDraw.setCancelable(false);
            useResultState = 0;
        }
    }

    /**
     * Stores the treasure to give up and opens a confirmation dialog; tickGiveUp reads the answer.
     */
    private static void showGiveUpPrompt(long target) {
        giveUpId = target;
        GuiDraw.showMessage(MultiLangText.getText(2823, "di_\u653e\u5f03\u5b9d\u85cf\u63d0\u793a", (String[][]) null), 0);
        GuiDraw.setCancelable(false);
        giveUpState = 0;
    }

    /**
     * Returns 0 when the prompt has ended: for state 0 when the dialog reports a result, for state
     * 1 when the item popup returns 0; for any other state it keeps returning -1.
     */
    private static int checkActionDone() {
        return (useResultState == 0 ? GuiDraw.pollDialog() < 0 : useResultState != 1 || PlayerState.tickItemPopup() != 0) ? -1 : 0;
    }

    /**
     * Runs the info view each frame and returns 0 once it reports 0.
     */
    private static int checkViewDone() {
        return EscortManager.runInfo() == 0 ? 0 : -1;
    }

    /**
     * Give-up flow; returns 0 when it ends. Dialog result 0 confirms and sends the request with a
     * waiting dialog, result 1 cancels. While waiting, a dialog result ends the flow.
     */
    private static int tickGiveUp() {
        if (giveUpState == 0) {
            int value = GuiDraw.pollDialog();
            if (value == 0) {
                GuiDraw.showWaiting(MultiLangText.getText(2824, "di_\u5b9d\u85cf\u653e\u5f03\u4e2d", (String[][]) null));
                GuiDraw.setCancelable(false);
                GuiDraw.setCancelable(false);
                sendGiveUpRequest(giveUpId);
                giveUpState = 1;
            } else if (value == 1) {
                return 0;
            }
        } else if (giveUpState == 1) {
            if (GuiDraw.pollDialog() >= 0) {
                return 0;
            }

            // Once the reply is stamped, its message is shown and the flow ends; tickActionMenu
            // then rereads the treasure from the staged rows.
            if (giveUpResultTime > 0) {
                GuiDraw.showMessage(giveUpResultText, 1);
                return 0;
            }
        }

        return -1;
    }
}
