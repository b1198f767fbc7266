/*
 * Runs a two-tab escort screen as a static state machine. `open` resets everything and requests
 * the first listing; `pollOpenState` then returns -1 while the screen stays open and 0 once it
 * closes, and `update` draws whichever stage is current. The network handlers (`parseEscortData`,
 * `parseEscortResult`, `parseEscortList`, `parseEscortStatus`, `parseTimer`) store each reply and
 * stamp a response time. The polling code watches those timestamps, which each request zeroes as
 * it goes out behind a waiting dialog. Listing replies land in the loaded fields and reach the
 * drawn fields only through `syncData`. Own-escort replies land in the pending fields and reach
 * the `my` fields only through `refreshMyEscortList`.
 */
package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.DeviceInfo;
import scriptAPI.device.LocalStorage;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.GameController;
import valneRen.data.AccountSettings;
import valneRen.data.ArmyData;
import valneRen.data.BuildingData;
import valneRen.data.LegionData;
import valneRen.data.MultiLangText;
import valneRen.data.Role;
import valneRen.game.comUI.ComListPanel;
import valneRen.game.comUI.ComUiRect;
import valneRen.gameHD.HdPanel;
import valneRen.dispatch.NetPacketSender;

public class EscortPanel {
   /**
    * Token count, maximum and fill cost shown in the header, set from a listing reply by
    * `syncData` or directly by `parseEscortStatus`.
    */
   private static int tokenMax;
   private static int tokenFillCost;
   /**
    * Per-tab paging indexed by tab 0 or 1; pages count from 1, since the previous-page step
    * ignores any page below 1.
    */
   private static int[] currentPage;
   private static int[] pageCount;
   /**
    * Drawn rows: every outer array is indexed by tab and every inner array by row, all parallel,
    * so row r of a tab is the same escort in each array.
    */
   private static long[][] escortIds;
   private static short[][] escortTypes;
   private static String[][] escortNames;
   private static short[][] escortIcons;
   private static int[][] escortLivelihood;
   private static int[][] escortCoins;
   private static long[][] ownerIds;
   private static String[][] ownerNames;
   private static String[][] ownerLegions;
   private static long[][] startTimes;
   private static long[][] departDeadlines;
   private static long[][] arriveTimes;
   private static long[][] battleIds;
   private static short[][] guardCounts;
   private static short[][] robCounts;
   /**
    * Bounds of the type-filter popup as {x, y, width, height}, built by `buildTypeOptions` and
    * used for the tap-outside check.
    */
   private static short[] typeOptionRect;
   private static short[][] typeOptionItemRects;
   private static final String TYPE_OPTION_LIST = "escortTypeOption";
   private static int typeOptionSelectedType;
   /**
    * Stage of the own-escort overlay: 0 browsing, 1 detail panel open over it, 2 refresh flow
    * running.
    */
   private static int myListState;
   /**
    * Outer stage: 0 waits for the first listing reply behind the waiting dialog, 1 runs the
    * screen.
    */
   private static int state;
   /**
    * Detail panel buttons as {x, y, width, height, style}.
    */
   private static short[] detailConfirmButton;
   private static short[] detailCancelButton;
   /**
    * Stage of the own-list refresh flow: 0 confirm dialog, 1 waiting for the reply, 2 shortage
    * message.
    */
   private static int refreshState;
   /**
    * Stage of the token-fill flow: 0 confirm dialog, 1 waiting for the reply.
    */
   private static int fillState;
   /**
    * Listing request and reply times; the reply time is zeroed when a request goes out, so a
    * nonzero value means that request has been answered.
    */
   private static long infoRequestTime;
   private static long infoResponseTime;
   /**
    * Parallel id and value arrays read at the start of each listing reply and handed to
    * `AutoRunner.setPrizes` when the detail panel opens.
    */
   private static short[] generalIds;
   private static int[] generalStates;
   /**
    * 1 when game time was strictly inside today's period when the reply was parsed, else 0.
    */
   private static int loadedInWindow;
   /**
    * Listing reply buffers written by `parseEscortData` and published to the drawn fields by
    * `syncData`.
    */
   private static long[][] loadedOpenPeriods;
   private static long[] loadedTodayPeriod;
   private static int loadedTokenCount;
   private static int loadedTokenMax;
   private static int loadedTokenFillCost;
   private static final int TAB_FIRST = 0;
   private static final int TAB_SECOND = 1;
   private static int[] loadedCurrentPage;
   private static int[] loadedPageCount;
   private static long[][] loadedEscortIds;
   private static short[][] loadedEscortTypes;
   private static String[][] loadedEscortNames;
   private static short[][] loadedEscortIcons;
   private static int[][] loadedEscortLivelihood;
   private static int[][] loadedEscortCoins;
   private static long[][] loadedOwnerIds;
   /**
    * Own-escort overlay layout: the bar holding the free-refresh countdown and refresh button, and
    * a separate close button.
    */
   private static short[] refreshBarRect;
   private static short[] refreshButton;
   private static short[] closeMyListButton;
   private static final String MY_ESCORT_LIST = "myEscortList";
   /**
    * Time the drawn own-escort list was taken from pending data; 0 means none has been taken since
    * `open`, which makes the token button fetch a list first.
    */
   private static long myListTime;
   /**
    * Charge for a refresh made before `nextFreeRefreshTime`; from that time on a refresh is sent
    * as the free mode.
    */
   private static int refreshCost;
   private static long nextFreeRefreshTime;
   /**
    * Own-escort rows, parallel, filled element by element from the pending arrays.
    */
   private static long[] myEscortIds;
   private static short[] myEscortTypes;
   private static String[] myEscortNames;
   private static short[] myEscortIcons;
   private static int[] myEscortLivelihood;
   private static int[] myEscortCoins;
   private static boolean escortStarted;
   /**
    * Detail panel stage: 0 choosing generals, 1 march dispatch running, 2 waiting for the start
    * reply, 3 showing its message.
    */
   private static int detailState;
   private static short[] detailPanelRect;
   private static short[] detailContentRect;
   /**
    * Half the panel width left after 25 px margins on both sides and a 10 px gap between columns.
    */
   private static int detailColumnWidth;
   private static long detailEscortId;
   private static String detailName;
   private static int detailIcon;
   /**
    * Null when the panel came from the own-escort list; that null is what makes confirm send a
    * start request instead of dispatching a march.
    */
   private static String detailOwnerName;
   private static String detailOwnerLegion;
   private static int detailLivelihood;
   private static int detailCoins;
   private static final int FLAG_OFF = 0;
   /**
    * Reply state of the start request, packet 25206; `startResult` 0 marks success and also gates
    * `ArmyData.parse`.
    */
   private static long startRequestTime;
   private static long startResponseTime;
   private static int startResult;
   private static String startMessage;
   /**
    * Reply state of the token-fill request; `fillResult` stays -1 until a reply arrives.
    */
   private static long fillRequestTime;
   private static long fillResponseTime;
   private static String fillMessage;
   private static String[][] loadedOwnerNames;
   private static String[][] loadedOwnerLegions;
   private static long[][] loadedStartTimes;
   private static long[][] loadedDepartDeadlines;
   private static long[][] loadedArriveTimes;
   private static long[][] loadedBattleIds;
   private static short[][] loadedGuardCounts;
   private static short[][] loadedRobCounts;
   /**
    * Escort types from the listing reply, parallel; popup row i + 1 stands for entry i, and row 0
    * for all types.
    */
   private static short[] typeIds;
   private static String[] typeNames;
   /**
    * Reply state of the own-escort list request, packet 25204.
    */
   private static long myListRequestTime;
   private static long myListResponseTime;
   private static int myListResult;
   private static String myListMessage;
   /**
    * Own-escort data as last received; it is shown only after `refreshMyEscortList` copies it, and
    * `pendingMyListTime` above `myListTime` marks data not yet shown.
    */
   private static long pendingMyListTime;
   private static int pendingRefreshCost;
   private static long pendingNextRefreshTime;
   private static long[] pendingEscortIds;
   private static short[] pendingEscortTypes;
   private static String[] pendingEscortNames;
   private static short[] pendingEscortIcons;
   private static int[] pendingEscortLivelihood;
   private static int[] pendingEscortCoins;
   /**
    * Help text request state; `helpText` is written only by `parseTimer` and `open` does not clear
    * it, so once fetched it is reused without another request.
    */
   private static long helpRequestTime;
   private static long helpResponseTime;
   private static String helpText;
   private static final int FLAG_ON = 1;
   /**
    * Inner stage while `state` is 1: 0 main list, 1 waiting for help text, 2 help view, 3
    * reloading the listing, 4 own-list fetch, 5 own-escort overlay, 6 detail panel, 7 token fill,
    * 8 type filter.
    */
   private static byte escortState;
   private static short[] panelRect;
   private static final String ESCORT_LIST = "escort";
   private static int currentTab;
   private static short[] listRect;
   private static short[] timerBarRect;
   /**
    * Buttons are {x, y, width, height, style}, and the style value is passed to `GuiDraw` for both
    * sizing and drawing.
    */
   private static short[] tokenButton;
   private static short[] helpButton;
   private static short[] refreshListButton;
   private static short[] closeButton;
   private static short[] typeFilterButton;
   /**
    * Page arrows hold only {x, y, width, height}, sized from the arrow image.
    */
   private static short[] prevPageButton;
   private static short[] nextPageButton;
   private static short[] pageBarRect;
   private static short[] extraButton;
   private static final String ESCORT_TABS = "escort";
   /**
    * Reply time of the listing last published; a larger `infoResponseTime` means unpublished data
    * is waiting.
    */
   private static long shownInfoTime;
   /**
    * Period flag of the drawn data; `updateEscort` flips it and reloads when the clock crosses
    * either end of today's period.
    */
   private static int shownInWindow;
   private static long[][] shownOpenPeriods;
   private static long[] shownTodayPeriod;
   private static int tokenCount;
   // text ids of the two tab titles
   private static final short[][] TAB_TITLES = {{12091, 12091}, {12092, 12092}};
   /**
    * Control under the pointer: 1 help, 2 reload, 3 previous page, 4 next page, 5 token, 6 close,
    * 7 type filter, row + 10 for a list row, -1 none.
    */
   private static int pressedButton = -1;
   /**
    * Type filter sent with every listing request; -1 selects all types and is what `open` starts
    * with.
    */
   private static int selectedTypeId = -1;
   private static int typeOptionPressed = -1;
   private static int myListPressed = -1;
   private static int detailPressed = -1;
   /**
    * -1 until a token-fill reply sets the server result.
    */
   private static int fillResult = -1;
   
   /**
    * Returns 0 once `EscortManager.runInfo` reports 0, ending the help view in stage 2, and -1
    * while it still runs.
    */
   private static int pollTextState() {
      return EscortManager.runInfo() == 0 ? 0 : -1;
   }
   
   /**
    * Draws the help view: dims the whole screen with alpha 70, then lets `EscortManager` draw its
    * info over it.
    */
   private static void closeDialog() {
      TextRenderer.fillAlphaRect(0, 70, 0, 0, Screen.getWidth(), Screen.getHeight());
      EscortManager.drawInfo(null, (short)8313);
   }
   
   /**
    * Drops the listing buffers so the next reply allocates fresh two-tab arrays; the drawn fields
    * keep whatever arrays they already point to.
    */
   private static void clearLists() {
      loadedOpenPeriods = (long[][])null;
      loadedTodayPeriod = null;
      loadedCurrentPage = null;
      loadedPageCount = null;
      loadedEscortIds = (long[][])null;
      loadedEscortTypes = (short[][])null;
      loadedEscortNames = (String[][])null;
      loadedEscortIcons = (short[][])null;
      loadedEscortLivelihood = (int[][])null;
      loadedEscortCoins = (int[][])null;
      loadedOwnerIds = (long[][])null;
      loadedOwnerNames = (String[][])null;
      loadedOwnerLegions = (String[][])null;
      loadedStartTimes = (long[][])null;
      loadedDepartDeadlines = (long[][])null;
      loadedArriveTimes = (long[][])null;
      loadedBattleIds = (long[][])null;
      loadedGuardCounts = (short[][])null;
      loadedRobCounts = (short[][])null;
   }
   
   /**
    * Clears pending own-escort data; `pendingMyListTime` back at 0 means no newer list is waiting
    * to be copied.
    */
   private static void clearMyEscortData() {
      pendingMyListTime = 0L;
      pendingRefreshCost = 0;
      pendingNextRefreshTime = 0L;
      pendingEscortIds = null;
      pendingEscortTypes = null;
      pendingEscortNames = null;
      pendingEscortIcons = null;
      pendingEscortLivelihood = null;
      pendingEscortCoins = null;
   }
   
   /**
    * Requests the help text as packet 25205 with one zero byte; zeroing `helpResponseTime` first
    * lets stage 1 tell when `parseTimer` has answered.
    */
   private static void requestRefresh() {
      helpRequestTime = Screen.currentTime();
      helpResponseTime = 0L;
      NetPacketSender.send((short)25205, new byte[]{0});
   }
   
   /**
    * Sends packet 25207 after resetting every fill reply field, so `requestCloseState` waits for
    * this reply and not an earlier one.
    */
   private static void requestLog() {
      fillRequestTime = Screen.currentTime();
      fillResponseTime = 0L;
      fillResult = -1;
      fillMessage = null;
      NetPacketSender.send((short)25207, new byte[]{0});
   }
   
   /**
    * Resets drawn, loaded and own-escort data, clears the type filter and requests page 1 of tab
    * 0; `pollOpenState` then waits in `state` 0 for the reply.
    */
   public static void open() {
      resetData();
      clearLists();
      resetMyEscort();
      clearMyEscortData();
      state = 0;
      selectedTypeId = -1;
      showEscortInfo(0, selectedTypeId, 1);
   }
   
   /**
    * Sizes the filter popup at 40 px per row, with one row per type plus an all-types row, plus 70
    * px, capped at screen height minus 100. Example: 3 types give 4 rows and 230 px; on a 480 px
    * screen the cap is 380, so 230 is kept. The popup is 200 px wide and centred, and its list is
    * inset 20 px on every side.
    */
   private static void buildTypeOptions(int typeId) {
      typeOptionPressed = -1;
      typeOptionSelectedType = typeId;
      int rows;
      if(typeIds != null) {
         rows = typeIds.length + 1;
      } else {
         rows = 1;
      }
      int height = 40 * rows + 70;
      int maxHeight = Screen.getHeight() - 100;
      if(height <= maxHeight) {
         maxHeight = height;
      }
      typeOptionRect = new short[]{(short)((Screen.getWidth() - 200) / 2), (short)((Screen.getHeight() - maxHeight) / 2), (short)200, (short)maxHeight};
      short[] bounds = {(short)(typeOptionRect[0] + 20), (short)(typeOptionRect[1] + 20), (short)(typeOptionRect[2] - 40), (short)(typeOptionRect[3] - 40)};
      ComUiRect.create("escortTypeOption");
      ComUiRect.setBounds("escortTypeOption", bounds);
      ComUiRect.clearItems("escortTypeOption");
      for(int row = 0; row < rows; row++) {
         ComUiRect.addItem("escortTypeOption", 40);
      }
      ComUiRect.setSelected("escortTypeOption", 0);
   }
   
   /**
    * Shows a waiting dialog without cancel flag or buttons and sends the listing request; callers
    * move to `state` 0 or stage 3, where `getStatus` picks up the reply.
    */
   private static void showEscortInfo(int tab, int typeId, int page) {
      GuiDraw.showWaiting(MultiLangText.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", (String[][])null));
      GuiDraw.setCancelable(false);
      GuiDraw.setShowButtons(false);
      sendEscortInfoRequest(tab, typeId, page);
   }
   
   /**
    * Stores the chosen escort and prepares `AutoRunner`: mode 16 when the owner's legion equals
    * the player's, 17 otherwise, including the own-escort case where the legion is null. Confirm
    * sits at the bottom left and cancel at the bottom right, each 25 px in and 15 px above the
    * bottom edge.
    */
   private static void showDetailPanel(long escortId, String name, int icon, int livelihood, int coins, String ownerName, String ownerLegion) {
      detailState = 0;
      detailEscortId = escortId;
      detailName = name;
      detailIcon = icon;
      detailLivelihood = livelihood;
      detailCoins = coins;
      detailOwnerName = ownerName;
      detailOwnerLegion = ownerLegion;
      AutoRunner.setMode(detailOwnerLegion != null && detailOwnerLegion.equals(LegionData.getLegionName()) ? 16 : 17, -1);
      AutoRunner.setPrizes(generalIds, generalStates);
      AutoRunner.autoSelect = false;
      int buttonHeight = GuiDraw.getButtonHeight(40);
      detailPanelRect = MainPanel.getPanelRect();
      // Content area under the title bar, 25 px in on both sides, leaving the button height plus
      // 25 px free at the bottom.
      detailContentRect = new short[]{(short)(detailPanelRect[0] + 25), (short)(detailPanelRect[1] + MainPanel.titleHeight), (short)(detailPanelRect[2] - 50), (short)(detailPanelRect[3] - MainPanel.titleHeight - (buttonHeight + 25))};
      // Example: an 800 px panel gives (800 - 50 - 10) / 2 = 370 px.
      detailColumnWidth = (detailPanelRect[2] - 50 - 10) / 2;
      int hdButtonWidth = HdPanel.getButtonWidth(17);
      int hdButtonHeight = HdPanel.getButtonHeight(17);
      detailConfirmButton = new short[]{(short)(detailPanelRect[0] + 25), (short)(detailPanelRect[1] + detailPanelRect[3] - 15 - hdButtonHeight), (short)hdButtonWidth, (short)hdButtonHeight, 40};
      detailCancelButton = new short[]{(short)(detailPanelRect[0] + detailPanelRect[2] - 25 - hdButtonWidth), (short)(detailPanelRect[1] + detailPanelRect[3] - 15 - hdButtonHeight), (short)hdButtonWidth, (short)hdButtonHeight, 40};
      detailPressed = -1;
   }
   
   /**
    * Builds the start request: escort id as a long, the general count as one byte, then each
    * general id as a long, sent as packet 25206. The reply fields are reset first so detail stage
    * 2 waits for `parseEscortList`.
    */
   private static void sendEscortRequest(long escortId, long[] generals) {
      startRequestTime = Screen.currentTime();
      startResponseTime = 0L;
      startResult = -1;
      startMessage = null;
      // This buffer name is also used by `sendMyListRequest`; each method opens and closes it
      // within one call.
      LocalStorage.openMemoryWriter("REQ_YABIAO_MY_LIST");
      LocalStorage.writeLong2("REQ_YABIAO_MY_LIST", escortId);
      int length = generals.length;
      LocalStorage.writeByte2("REQ_YABIAO_MY_LIST", (byte)length);
      for(int index = 0; index < length; index++) {
         LocalStorage.writeLong2("REQ_YABIAO_MY_LIST", generals[index]);
      }
      byte[] packet = LocalStorage.getMemoryBytes("REQ_YABIAO_MY_LIST");
      LocalStorage.closeOutput("REQ_YABIAO_MY_LIST");
      NetPacketSender.send((short)25206, packet);
   }
   
   /**
    * Reads a listing reply in strict order: general pairs, types, open periods, today's period,
    * three token shorts, then one tab's page data and rows. Changing any read misaligns every
    * later field. `infoResponseTime` is stamped first, and `getStatus` treats any nonzero value as
    * arrival.
    */
   public static void parseEscortData(String data) {
      infoResponseTime = Screen.currentTime();
      parseRoutes(data);
      parseTypeList(data);
      // Game time, the clock `updateEscort` and `render` also compare against today's period.
      long now = GameController.currentTime();
      byte periodCount = LocalStorage.readByte2(data);
      loadedOpenPeriods = new long[periodCount][];
      for(int index = 0; index < periodCount; index++) {
         long start = LocalStorage.readLong2(data);
         long end = LocalStorage.readLong2(data);
         loadedOpenPeriods[index] = new long[]{start, end};
      }
      long todayStart = LocalStorage.readLong2(data);
      long todayEnd = LocalStorage.readLong2(data);
      loadedTodayPeriod = new long[]{todayStart, todayEnd};
      // Both ends are exclusive, so a time exactly equal to `todayStart` counts as outside the
      // period.
      if(now > todayStart && now < todayEnd) {
         loadedInWindow = 1;
      } else {
         loadedInWindow = 0;
      }
      loadedTokenCount = LocalStorage.readShort2(data);
      loadedTokenMax = LocalStorage.readShort2(data);
      loadedTokenFillCost = LocalStorage.readShort2(data);
      // The two-tab arrays are built only once after each `clearLists`, so a reply for one tab
      // keeps the other tab's rows.
      if(loadedEscortIds == null) {
         loadedCurrentPage = new int[2];
         loadedPageCount = new int[2];
         loadedEscortIds = new long[2][];
         loadedEscortTypes = new short[2][];
         loadedEscortNames = new String[2][];
         loadedEscortIcons = new short[2][];
         loadedEscortLivelihood = new int[2][];
         loadedEscortCoins = new int[2][];
         loadedOwnerIds = new long[2][];
         loadedOwnerNames = new String[2][];
         loadedOwnerLegions = new String[2][];
         loadedStartTimes = new long[2][];
         loadedDepartDeadlines = new long[2][];
         loadedArriveTimes = new long[2][];
         loadedBattleIds = new long[2][];
         loadedGuardCounts = new short[2][];
         loadedRobCounts = new short[2][];
      }
      // The tab byte indexes two-element arrays, so only 0 and 1 fit.
      byte tab = LocalStorage.readByte2(data);
      loadedCurrentPage[tab] = LocalStorage.readShort2(data);
      loadedPageCount[tab] = LocalStorage.readShort2(data);
      short count = LocalStorage.readShort2(data);
      long[] ids = new long[count];
      short[] types = new short[count];
      String[] names = new String[count];
      short[] icons = new short[count];
      int[] livelihood = new int[count];
      int[] coins = new int[count];
      long[] owners = new long[count];
      String[] ownerNameList = new String[count];
      String[] ownerLegionList = new String[count];
      long[] starts = new long[count];
      long[] departs = new long[count];
      long[] arrivals = new long[count];
      long[] battles = new long[count];
      short[] robs = new short[count];
      short[] guards = new short[count];
      for(int index = 0; index < count; index++) {
         ids[index] = LocalStorage.readLong2(data);
         types[index] = LocalStorage.readShort2(data);
         names[index] = LocalStorage.readUTF2(data);
         icons[index] = LocalStorage.readShort2(data);
         livelihood[index] = LocalStorage.readInt2(data);
         coins[index] = LocalStorage.readInt2(data);
         owners[index] = LocalStorage.readLong2(data);
         ownerNameList[index] = LocalStorage.readUTF2(data);
         ownerLegionList[index] = LocalStorage.readUTF2(data);
         starts[index] = LocalStorage.readLong2(data);
         departs[index] = LocalStorage.readLong2(data);
         arrivals[index] = LocalStorage.readLong2(data);
         battles[index] = LocalStorage.readLong2(data);
         // Guard count is read before rob count.
         guards[index] = LocalStorage.readShort2(data);
         robs[index] = LocalStorage.readShort2(data);
      }
      // Each inner array is replaced whole. Once `syncData` has shared the outer arrays, the drawn
      // rows of this tab change at once.
      loadedEscortIds[tab] = ids;
      loadedEscortTypes[tab] = types;
      loadedEscortNames[tab] = names;
      loadedEscortIcons[tab] = icons;
      loadedEscortLivelihood[tab] = livelihood;
      loadedEscortCoins[tab] = coins;
      loadedOwnerIds[tab] = owners;
      loadedOwnerNames[tab] = ownerNameList;
      loadedOwnerLegions[tab] = ownerLegionList;
      loadedStartTimes[tab] = starts;
      loadedDepartDeadlines[tab] = departs;
      loadedArriveTimes[tab] = arrivals;
      loadedBattleIds[tab] = battles;
      loadedGuardCounts[tab] = guards;
      loadedRobCounts[tab] = robs;
   }
   
   /**
    * Returns -1 while open and 0 when closing. In `state` 0, a closed waiting dialog ends at once,
    * and a reply builds the layout and moves to `state` 1. In `state` 1, the screen ends when
    * `updateEscort` returns 0. Both closing paths drop loaded and pending data.
    */
   public static int pollOpenState() {
      if(state == 0) {
         int status = getStatus();
         if(status == 0) {
            clearLists();
            clearMyEscortData();
            return 0;
         }
         if(status == 10) {
            initLayout();
            state = 1;
         }
      } else if(state == 1 && updateEscort() == 0) {
         clearLists();
         clearMyEscortData();
         return 0;
      }
      return -1;
   }
   
   /**
    * Mode 0 fetches the own-escort list with no charge check. Otherwise a refresh goes out free as
    * mode 1 once `nextFreeRefreshTime` has passed. Before that it asks to confirm the charge when
    * `AccountSettings.getStartTime()` covers `refreshCost` (`refreshState` 0), or shows a shortage
    * message (`refreshState` 2). Example: cost 20 against 15 takes the shortage path.
    */
   private static void showRefreshConfirm(int mode) {
      if(mode == 0) {
         GuiDraw.showWaiting(MultiLangText.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", (String[][])null));
         GuiDraw.setCancelable(false);
         GuiDraw.setShowButtons(false);
         sendMyListRequest(0);
         refreshState = 1;
      } else {
         long now = GameController.currentTime();
         // Strictly earlier: at exactly the free time the charge path is taken.
         if(nextFreeRefreshTime < now) {
            GuiDraw.showWaiting(MultiLangText.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", (String[][])null));
            GuiDraw.setCancelable(false);
            GuiDraw.setShowButtons(false);
            sendMyListRequest(1);
            refreshState = 1;
         } else if(AccountSettings.getStartTime() >= refreshCost) {
            GuiDraw.showMessage(MultiLangText.getText(2839, "re_\u5237\u65b0\u9556\u8f66\u5217\u8868\u786e\u8ba4", new String[][]{{"\u9ec4\u91d1\u6570\u76ee", "" + refreshCost}}), 0);
            GuiDraw.setShowButtons(false);
            refreshState = 0;
         } else {
            GuiDraw.showMessage(MultiLangText.getText(2840, "re_\u5237\u65b0\u9556\u8f66\u5217\u8868\u9ec4\u91d1\u4e0d\u8db3\u63d0\u793a", new String[][]{{"\u9ec4\u91d1\u6570\u76ee", "" + refreshCost}}), 1);
            GuiDraw.setShowButtons(false);
            refreshState = 2;
         }
      }
   }
   
   /**
    * Body is tab as a byte, type id as a short and page as a short, sent as packet 25203; zeroing
    * `infoResponseTime` makes `getStatus` wait for this reply.
    */
   private static void sendEscortInfoRequest(int tab, int typeId, int page) {
      infoRequestTime = Screen.currentTime();
      infoResponseTime = 0L;
      LocalStorage.openMemoryWriter("REQ_YABIAO_INFO");
      LocalStorage.writeByte2("REQ_YABIAO_INFO", (byte)tab);
      // The type id passes through a byte cast before widening; -1 for all types stays -1.
      LocalStorage.writeShort2("REQ_YABIAO_INFO", (short)(byte)typeId);
      LocalStorage.writeShort2("REQ_YABIAO_INFO", (short)page);
      byte[] packet = LocalStorage.getMemoryBytes("REQ_YABIAO_INFO");
      LocalStorage.closeOutput("REQ_YABIAO_INFO");
      NetPacketSender.send((short)25203, packet);
   }
   
   /**
    * Handles the own-list reply. On result 0 it reads the charge, subtracts it from the
    * `AccountSettings` value, stamps `pendingMyListTime`, and reads the next free time and rows
    * into the pending arrays. Any other result leaves pending data alone, and `updateRefresh`
    * still finishes through `myListResponseTime`.
    */
   public static void parseEscortResult(String data) {
      long now = myListResponseTime = Screen.currentTime();
      myListResult = LocalStorage.readInt2(data);
      myListMessage = LocalStorage.readUTF2(data);
      if(myListResult == 0) {
         pendingRefreshCost = LocalStorage.readInt2(data);
         // Subtracted once per successful reply, so a free refresh with cost 0 leaves the value as
         // it was.
         AccountSettings.setStartTime(AccountSettings.getStartTime() - pendingRefreshCost);
         pendingMyListTime = now;
         pendingNextRefreshTime = LocalStorage.readLong2(data);
         short count = LocalStorage.readShort2(data);
         pendingEscortIds = new long[count];
         pendingEscortTypes = new short[count];
         pendingEscortNames = new String[count];
         pendingEscortIcons = new short[count];
         pendingEscortLivelihood = new int[count];
         pendingEscortCoins = new int[count];
         for(int index = 0; index < count; index++) {
            pendingEscortIds[index] = LocalStorage.readLong2(data);
            pendingEscortTypes[index] = LocalStorage.readShort2(data);
            pendingEscortNames[index] = LocalStorage.readUTF2(data);
            pendingEscortIcons[index] = LocalStorage.readShort2(data);
            pendingEscortLivelihood[index] = LocalStorage.readInt2(data);
            pendingEscortCoins[index] = LocalStorage.readInt2(data);
         }
      }
   }
   
   /**
    * Draws the outer stage: the waiting dialog before the first reply, the whole screen after it.
    */
   public static void update() {
      if(state == 0) {
         closeWindow();
      } else if(state == 1) {
         render();
      }
   }
   
   /**
    * Sends packet 25204 with one mode byte. Callers use 0 for the first fetch after `open`, 1 once
    * the free time has passed, and 2 after a charge is confirmed.
    */
   private static void sendMyListRequest(int mode) {
      myListRequestTime = Screen.currentTime();
      myListResponseTime = 0L;
      LocalStorage.openMemoryWriter("REQ_YABIAO_MY_LIST");
      LocalStorage.writeByte2("REQ_YABIAO_MY_LIST", (byte)mode);
      byte[] packet = LocalStorage.getMemoryBytes("REQ_YABIAO_MY_LIST");
      LocalStorage.closeOutput("REQ_YABIAO_MY_LIST");
      NetPacketSender.send((short)25204, packet);
   }
   
   /**
    * Help text reply; stamping `helpResponseTime` lets stage 1 move on to the help view.
    */
   public static void parseTimer(String data) {
      helpResponseTime = Screen.currentTime();
      helpText = LocalStorage.readUTF2(data);
   }
   
   /**
    * Returns 0 when the waiting dialog was closed, 10 when the listing reply has arrived, and -1
    * otherwise. The dialog is checked first, so a close wins over a reply arriving in the same
    * frame.
    */
   private static int getStatus() {
      return GuiDraw.pollDialog() >= 0 ? 0 : infoResponseTime > 0L ? 10 : -1;
   }
   
   /**
    * Start request reply: result and message, then the next free time and own-escort rows, read
    * whatever the result. `pendingMyListTime` is stamped every time, so the overlay refreshes even
    * after a failure. `ArmyData.parse` reads the remaining data only on success.
    */
   public static void parseEscortList(String data) {
      long now = startResponseTime = Screen.currentTime();
      startResult = LocalStorage.readInt2(data);
      startMessage = LocalStorage.readUTF2(data);
      pendingMyListTime = now;
      pendingNextRefreshTime = LocalStorage.readLong2(data);
      short count = LocalStorage.readShort2(data);
      pendingEscortIds = new long[count];
      pendingEscortTypes = new short[count];
      pendingEscortNames = new String[count];
      pendingEscortIcons = new short[count];
      pendingEscortLivelihood = new int[count];
      pendingEscortCoins = new int[count];
      for(int index = 0; index < count; index++) {
         pendingEscortIds[index] = LocalStorage.readLong2(data);
         pendingEscortTypes[index] = LocalStorage.readShort2(data);
         pendingEscortNames[index] = LocalStorage.readUTF2(data);
         pendingEscortIcons[index] = LocalStorage.readShort2(data);
         pendingEscortLivelihood[index] = LocalStorage.readInt2(data);
         pendingEscortCoins[index] = LocalStorage.readInt2(data);
      }
      if(startResult == 0) {
         ArmyData.parse(data);
      }
   }
   
   /**
    * Draws the shared `GuiDraw` dialog, here the listing wait.
    */
   private static void closeWindow() {
      GuiDraw.drawDialog();
   }
   
   /**
    * Token-fill reply; it writes the token fields straight into the drawn values, bypassing
    * `syncData`, so the header changes without a listing reload.
    */
   public static void parseEscortStatus(String data) {
      fillResponseTime = Screen.currentTime();
      fillResult = LocalStorage.readInt2(data);
      fillMessage = LocalStorage.readUTF2(data);
      tokenCount = LocalStorage.readShort2(data);
      tokenMax = LocalStorage.readShort2(data);
      tokenFillCost = LocalStorage.readShort2(data);
   }
   
   /**
    * Publishes the listing buffers only when the tab arrays exist and a reply newer than the last
    * published one has arrived. Fields are assigned by reference, so drawn and loaded fields share
    * the same arrays until `clearLists` drops the loaded side.
    */
   private static void syncData() {
      if(loadedEscortIds != null && shownInfoTime < infoResponseTime) {
         shownInfoTime = infoResponseTime;
         shownInWindow = loadedInWindow;
         shownOpenPeriods = loadedOpenPeriods;
         shownTodayPeriod = loadedTodayPeriod;
         tokenCount = loadedTokenCount;
         tokenMax = loadedTokenMax;
         tokenFillCost = loadedTokenFillCost;
         currentPage = loadedCurrentPage;
         pageCount = loadedPageCount;
         escortIds = loadedEscortIds;
         escortTypes = loadedEscortTypes;
         escortNames = loadedEscortNames;
         escortIcons = loadedEscortIcons;
         escortLivelihood = loadedEscortLivelihood;
         escortCoins = loadedEscortCoins;
         ownerIds = loadedOwnerIds;
         ownerNames = loadedOwnerNames;
         ownerLegions = loadedOwnerLegions;
         startTimes = loadedStartTimes;
         departDeadlines = loadedDepartDeadlines;
         arriveTimes = loadedArriveTimes;
         battleIds = loadedBattleIds;
         guardCounts = loadedGuardCounts;
         robCounts = loadedRobCounts;
      }
   }
   
   /**
    * Reads a short count, then that many pairs of a short id and an int value.
    */
   private static void parseRoutes(String data) {
      short count = LocalStorage.readShort2(data);
      generalIds = new short[count];
      generalStates = new int[count];
      for(int index = 0; index < count; index++) {
         generalIds[index] = LocalStorage.readShort2(data);
         generalStates[index] = LocalStorage.readInt2(data);
      }
   }
   
   /**
    * Clears what `render` draws; only `open` calls it, before a fresh request.
    */
   private static void resetData() {
      shownInfoTime = 0L;
      shownInWindow = 0;
      shownOpenPeriods = (long[][])null;
      shownTodayPeriod = null;
      tokenCount = 0;
      tokenMax = 0;
      tokenFillCost = 0;
      currentPage = null;
      pageCount = null;
      escortIds = (long[][])null;
      escortTypes = (short[][])null;
      escortNames = (String[][])null;
      escortIcons = (short[][])null;
      escortLivelihood = (int[][])null;
      escortCoins = (int[][])null;
      ownerNames = (String[][])null;
      ownerLegions = (String[][])null;
      startTimes = (long[][])null;
      departDeadlines = (long[][])null;
      arriveTimes = (long[][])null;
      battleIds = (long[][])null;
   }
   
   /**
    * Reads a short count, then that many pairs of a short id and a string name.
    */
   private static void parseTypeList(String data) {
      short count = LocalStorage.readShort2(data);
      typeIds = new short[count];
      typeNames = new String[count];
      for(int index = 0; index < count; index++) {
         typeIds[index] = LocalStorage.readShort2(data);
         typeNames[index] = LocalStorage.readUTF2(data);
      }
   }
   
   /**
    * Builds the main layout from `MainPanel`'s panel rect and publishes the first reply. The timer
    * bar starts 300 px into the list area and 15 px above it. Help, reload and close sit 12 px
    * under the list, with the type filter left of close. The page number is centred, with an arrow
    * 10 px off each side.
    */
   private static void initLayout() {
      escortState = 0;
      pressedButton = -1;
      panelRect = MainPanel.getPanelRect();
      listRect = new short[]{(short)(panelRect[0] + 25), (short)(panelRect[1] + MainPanel.titleHeight + 10), (short)(panelRect[2] - 50), (short)(panelRect[3] - MainPanel.titleHeight - 80)};
      ComListPanel.reset("escort");
      ComListPanel.setBounds("escort", listRect);
      for(int index = 0; index < TAB_TITLES.length; index++) {
         ComListPanel.addTab("escort", TAB_TITLES[index], "", false, (byte)44);
      }
      currentTab = 0;
      int barX = listRect[0] + 300;
      int barY = listRect[1] - 15;
      int barWidth = listRect[2] - 300;
      timerBarRect = new short[]{(short)barX, (short)barY, (short)barWidth, (short)50};
      int tokenWidth = GuiDraw.getButtonWidth(40);
      int tokenHeight = GuiDraw.getButtonHeight(40);
      // (50 - height) / 2 centres a button in the 50 px bar; a 30 px button sits 10 px below the
      // bar top.
      tokenButton = new short[]{(short)(barX + barWidth - tokenWidth - 10), (short)((50 - tokenHeight) / 2 + barY), (short)tokenWidth, (short)tokenHeight, (short)40};
      int helpWidth = GuiDraw.getButtonWidth(40);
      int helpHeight = GuiDraw.getButtonHeight(40);
      helpButton = new short[]{(short)(listRect[0] + 10), (short)(listRect[1] + listRect[3] + 12), (short)helpWidth, (short)helpHeight, (short)40};
      int refreshWidth = GuiDraw.getButtonWidth(40);
      int refreshHeight = GuiDraw.getButtonHeight(40);
      refreshListButton = new short[]{(short)(listRect[0] + 100), (short)(listRect[1] + listRect[3] + 12), (short)refreshWidth, (short)refreshHeight, (short)40};
      int closeWidth = GuiDraw.getButtonWidth(40);
      int closeHeight = GuiDraw.getButtonHeight(40);
      closeButton = new short[]{(short)(listRect[0] + listRect[2] - closeWidth - 10), (short)(listRect[1] + listRect[3] + 12), (short)closeWidth, (short)closeHeight, (short)40};
      int filterWidth = GuiDraw.getButtonWidth(50);
      int filterHeight = GuiDraw.getButtonHeight(50);
      // Uses close's width, so the filter ends 50 px before the close button's own right-aligned
      // slot, a 40 px gap from close.
      typeFilterButton = new short[]{(short)(listRect[0] + listRect[2] - closeWidth - filterWidth - 50), (short)(listRect[1] + listRect[3] + 17), (short)filterWidth, (short)filterHeight, (short)50};
      short pageBarWidth = (short)MainPanel.pageIndicatorWidth();
      short pageBarHeight = (short)MainPanel.pageIndicatorHeight();
      int pageBarX = listRect[0] + (listRect[2] - pageBarWidth) / 2;
      int pageBarY = listRect[1] + listRect[3] + 17;
      pageBarRect = new short[]{(short)pageBarX, (short)pageBarY, pageBarWidth, pageBarHeight};
      int arrowWidth = CanvasDraw.getImageWidth(10250, 0);
      int arrowHeight = CanvasDraw.getImageHeight(10250, 0);
      prevPageButton = new short[]{(short)(pageBarX - 10 - arrowWidth), (short)((pageBarHeight - arrowHeight) / 2 + pageBarY), (short)arrowWidth, (short)arrowHeight};
      nextPageButton = new short[]{(short)(pageBarWidth + pageBarX + 10), (short)((pageBarHeight - arrowHeight) / 2 + pageBarY), (short)arrowWidth, (short)arrowHeight};
      // Rows start 50 px below the tab strip's top, and the width loses 35 px, with the scroll bar
      // drawn at the right edge.
      short[] bounds = {(short)(listRect[0] + 5), (short)(listRect[1] + 50), (short)(listRect[2] - 35), (short)(listRect[3] - 50 - 10)};
      // `syncData` must run before `refreshList`, which sizes the list from the published rows.
      syncData();
      ComUiRect.create("escort");
      ComUiRect.setBounds("escort", bounds);
      refreshList();
   }
   
   /**
    * Rebuilds the list with one 60 px item per row of the current tab, none when the tab has no
    * data yet, and selects item 0.
    */
   private static void refreshList() {
      ComUiRect.clearItems("escort");
      if(escortIds != null) {
         long[] ids = escortIds[currentTab];
         if(ids != null) {
            for(int index = 0; index < ids.length; index++) {
               ComUiRect.addItem("escort", 60);
            }
         }
      }
      ComUiRect.setSelected("escort", 0);
   }
   
   /**
    * Runs one frame of the main screen. It returns 0 only when the close button is released, and
    * -1 otherwise. Stage 0 handles input; every other stage drives a sub-flow and returns to 0, or
    * to 3 for a reload, when it finishes.
    */
   private static int updateEscort() {
      boolean needRefresh = false;
      if(escortState == 0) {
         // Back leaves through `GameController`, but the rest of stage 0 still runs this frame.
         if(HdPanel.pollBack() == 0) {
            GameController.returnToPrevious();
         }
         // An open message dialog, such as a fill result, takes all input until it is dismissed.
         if(GuiDraw.dialogShowing) {
            GuiDraw.pollDialog();
            return -1;
         }
         long now = GameController.currentTime();
         long periodStart = shownTodayPeriod[0];
         long periodEnd = shownTodayPeriod[1];
         // Crossing either end of today's period reloads the listing, so tokens and row states
         // match the new phase.
         if(shownInWindow == 0 && now > periodStart && now < periodEnd) {
            shownInWindow = 1;
            showEscortInfo(currentTab, selectedTypeId, currentPage[currentTab]);
            escortState = 3;
         } else if(shownInWindow == 1 && (now < periodStart || now > periodEnd)) {
            shownInWindow = 0;
            showEscortInfo(currentTab, selectedTypeId, currentPage[currentTab]);
            escortState = 3;
         } else {
            ComListPanel.handleInput("escort", 2);
            byte tab = (byte)ComListPanel.getSelected("escort");
            // A tab not yet loaded has no rows, so it is fetched with the filter and its stored
            // page, which stays 0 until that tab has been loaded.
            if(currentTab != tab) {
               currentTab = tab;
               refreshList();
               if(escortIds[currentTab] == null) {
                  showEscortInfo(currentTab, selectedTypeId, currentPage[currentTab]);
                  escortState = 3;
               }
            } else {
               // Pointer state 0 records which control is under the pointer and handles list taps;
               // state 2 acts on the recorded control.
               int touch = GuiDraw.getPointerState();
               if(touch == 0) {
                  pressedButton = 0;
                  if(RegistryStore.isPointerIn(1, helpButton[0], helpButton[1], helpButton[2], helpButton[3])) {
                     GuiDraw.pressArea(helpButton[0], helpButton[1], helpButton[2], helpButton[3]);
                     pressedButton = 1;
                  } else if(RegistryStore.isPointerIn(1, refreshListButton[0], refreshListButton[1], refreshListButton[2], refreshListButton[3])) {
                     GuiDraw.pressArea(refreshListButton[0], refreshListButton[1], refreshListButton[2], refreshListButton[3]);
                     pressedButton = 2;
                  } else if(RegistryStore.isPointerIn(1, closeButton[0], closeButton[1], closeButton[2], closeButton[3])) {
                     GuiDraw.pressArea(closeButton[0], closeButton[1], closeButton[2], closeButton[3]);
                     pressedButton = 6;
                  } else if(RegistryStore.isPointerIn(1, typeFilterButton[0], typeFilterButton[1], typeFilterButton[2], typeFilterButton[3])) {
                     GuiDraw.pressArea(typeFilterButton[0], typeFilterButton[1], typeFilterButton[2], typeFilterButton[3]);
                     pressedButton = 7;
                  } else if(RegistryStore.isPointerIn(1, prevPageButton[0], prevPageButton[1], prevPageButton[2], prevPageButton[3])) {
                     // Page arrows respond only when the tab reports at least one page.
                     if(pageCount[currentTab] > 0) {
                        GuiDraw.pressArea(prevPageButton[0], prevPageButton[1], prevPageButton[2], prevPageButton[3]);
                        pressedButton = 3;
                     }
                  } else if(RegistryStore.isPointerIn(1, nextPageButton[0], nextPageButton[1], nextPageButton[2], nextPageButton[3])) {
                     if(pageCount[currentTab] > 0) {
                        GuiDraw.pressArea(nextPageButton[0], nextPageButton[1], nextPageButton[2], nextPageButton[3]);
                        pressedButton = 4;
                     }
                  } else if(RegistryStore.isPointerIn(1, tokenButton[0], tokenButton[1], tokenButton[2], tokenButton[3]) && now > periodStart && now < periodEnd) {
                     GuiDraw.pressArea(tokenButton[0], tokenButton[1], tokenButton[2], tokenButton[3]);
                     pressedButton = 5;
                  }
                  // A row highlight left from an earlier press (code 10 or more) is cleared before
                  // the list handles input.
                  if(ComUiRect.getItemCount("escort") > 0) {
                     if(pressedButton >= 10) {
                        pressedButton = -1;
                     }
                     if(arriveTimes != null) {
                        long[] arrivals = arriveTimes[currentTab];
                        long[] battles = battleIds[currentTab];
                        if(arrivals != null) {
                           // an escort whose army has arrived without a battle needs fresh data
                           for(int row = 0; row < arrivals.length; row++) {
                              // Example: an arrival time of 10000 ms with battle id -1 triggers a
                              // reload once game time passes 11000.
                              if(arrivals[row] + 1000L < now && battles[row] < 0L) {
                                 needRefresh = true;
                                 break;
                              }
                           }
                        }
                     }
                     if(needRefresh) {
                        escortState = 3;
                        showEscortInfo(currentTab, selectedTypeId, currentPage[currentTab]);
                     } else {
                        int result = ComUiRect.handleInput("escort", 2);
                        if(result <= -100) {
                           // The list reports a tapped row as -100 minus the row; -103 is row 3,
                           // highlighted as code 13.
                           int row = -result - 100;
                           pressedButton = row + 10;
                           long battleId = battleIds[currentTab][row];
                           // A row with a battle id opens the battle view, unless
                           // `GameConfig.getResNum()` is 3, which shows a message instead.
                           if(battleId >= 0L) {
                              if(GameConfig.getResNum() == 3) {
                                 GuiDraw.showMessage(MultiLangText.getText(20, "di_\u63d0\u793a\u7248\u672c\u8fc7\u4f4e", (String[][])null));
                              } else {
                                 EscortRequest.open(battleId, 2);
                                 EscortRequest.setState(1);
                                 RegistryStore.clearPointer();
                                 GuiDraw.resetPress();
                                 if(DeviceInfo.getDefaultFlag() == 3 || DeviceInfo.getDefaultFlag() == 3) {
                                    GameController.setPreviousState(60);
                                 }
                              }
                           } else if(departDeadlines[currentTab][row] - now > 0L) {
                              if(tokenCount > 0) {
                                 showDetailPanel(escortIds[currentTab][row], escortNames[currentTab][row], escortIcons[currentTab][row], escortLivelihood[currentTab][row], escortCoins[currentTab][row], ownerNames[currentTab][row], ownerLegions[currentTab][row]);
                                 escortState = 6;
                              } else {
                                 showFillGoldPrompt();
                                 escortState = 7;
                              }
                              RegistryStore.clearPointer();
                              GuiDraw.resetPress();
                           }
                        }
                     }
                  }
               } else if(touch == 2) {
                  if(pressedButton == 1) {
                     // The first help press fetches the text; later presses open the kept text
                     // directly.
                     if(helpText == null) {
                        GuiDraw.showWaiting(MultiLangText.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", (String[][])null));
                        GuiDraw.setCancelable(false);
                        GuiDraw.setShowButtons(false);
                        requestRefresh();
                        escortState = 1;
                     } else {
                        sendEscortSelect();
                        escortState = 2;
                     }
                  } else if(pressedButton == 2) {
                     escortState = 3;
                     showEscortInfo(currentTab, selectedTypeId, currentPage[currentTab]);
                  } else if(pressedButton == 3) {
                     // Pages count from 1, so from page 1 the step to page 0 is ignored.
                     int page = currentPage[currentTab] - 1;
                     if(page > 0) {
                        showEscortInfo(currentTab, selectedTypeId, page);
                        escortState = 3;
                     }
                  } else if(pressedButton == 4) {
                     // Example: on page 3 of 3 the next page is 4, above `pageCount`, so nothing
                     // is sent.
                     int page = currentPage[currentTab] + 1;
                     if(page <= pageCount[currentTab]) {
                        showEscortInfo(currentTab, selectedTypeId, page);
                        escortState = 3;
                     }
                  } else if(pressedButton == 5) {
                     // With tokens, the own-escort list is fetched first when none was taken since
                     // `open`; later presses show the kept list.
                     if(tokenCount > 0) {
                        if(myListTime == 0L) {
                           showRefreshConfirm(0);
                           escortState = 4;
                        } else {
                           initMyEscortLayout();
                           escortState = 5;
                        }
                     } else {
                        showFillGoldPrompt();
                        escortState = 7;
                     }
                  } else {
                     // Close returns 0 at once, so it clears the pointer itself before skipping
                     // the shared reset below.
                     if(pressedButton == 6) {
                        pressedButton = -1;
                        RegistryStore.clearPointer();
                        return 0;
                     }
                     if(pressedButton == 7) {
                        escortState = 8;
                        buildTypeOptions(selectedTypeId);
                     }
                  }
                  pressedButton = -1;
                  RegistryStore.clearPointer();
               }
            }
         }
      } else if(escortState == 1) {
         // Closing the waiting dialog abandons the help request.
         if(GuiDraw.pollDialog() >= 0) {
            escortState = 0;
         } else if(helpResponseTime > 0L) {
            sendEscortSelect();
            escortState = 2;
         }
      } else if(escortState == 2) {
         if(pollTextState() == 0) {
            escortState = 0;
         }
      } else if(escortState == 3) {
         int status = getStatus();
         if(status == 0) {
            escortState = 0;
         } else if(status == 10) {
            // Publish the new reply and rebuild the list, so the item count matches the rows
            // `render` will index.
            syncData();
            refreshList();
            escortState = 0;
         }
      } else if(escortState == 4) {
         // `updateRefresh` returns 10 once a list reply arrives, 0 when cancelled or dismissed,
         // and -1 while pending.
         int result = updateRefresh();
         if(result == 10) {
            initMyEscortLayout();
            escortState = 5;
         } else if(result >= 0) {
            escortState = 0;
         }
      } else if(escortState == 5) {
         int result = updateMyEscortList();
         if(result == 0) {
            escortState = 0;
         } else if(result == 10) {
            currentTab = 1;
            ComListPanel.setSelected("escort", currentTab);
            refreshList();
            showEscortInfo(1, selectedTypeId, 1);
            escortState = 3;
         }
      } else if(escortState == 6) {
         int result = parseEscortNamesSt();
         if(result == 0) {
            escortState = 0;
         } else if(result == 1) {
            escortState = 3;
            showEscortInfo(currentTab, selectedTypeId, currentPage[currentTab]);
         }
      } else if(escortState == 7) {
         if(requestCloseState() == 0) {
            escortState = 0;
         }
      } else if(escortState == 8) {
         // -2 keeps the popup open and -3 closes it. Any other value becomes the new filter (-1
         // for all types) and reloads from page 1.
         int typeId = parseRouteSlot();
         if(typeId != -2) {
            if(typeId == -3) {
               escortState = 0;
            } else {
               selectedTypeId = typeId;
               showEscortInfo(currentTab, typeId, 1);
               escortState = 3;
            }
         }
      }
      return -1;
   }
   
   /**
    * Draws the main screen first and the current stage's overlay last, so overlays stay on top.
    */
   private static void render() {
      HdPanel.drawWindow(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 12079);
      ComListPanel.draw("escort");
      int fontHeight = TextRenderer.getFontHeight();
      short tokenX = tokenButton[0];
      short tokenY = tokenButton[1];
      short tokenWidth = tokenButton[2];
      short tokenHeight = tokenButton[3];
      long now = GameController.currentTime();
      long periodStart = shownTodayPeriod[0];
      long periodEnd = shownTodayPeriod[1];
      // Before today's period a countdown replaces the token controls. Example: 3725 s left shows
      // 01:02:05.
      if(now < periodStart) {
         long seconds = (periodStart - now) / 1000L;
         int hours = (int)(seconds / 3600L);
         int minutes = (int)(seconds % 3600L) / 60;
         int secs = (int)(seconds % 3600L) % 60;
         String label = MultiLangText.getText(2826, "di_\u62bc\u9556\u5012\u8ba1\u65f6", (String[][])null);
         String text = new StringBuilder().append(label).append("  ").append(hours < 10 ? "0" : "").append(hours).append(":").append(minutes < 10 ? "0" : "").append(minutes).append(":").append(secs < 10 ? "0" : "").append(secs).toString();
         GuiDraw.drawText(text, tokenX + tokenWidth - TextRenderer.stringWidth(text), tokenY + (tokenHeight - fontHeight) / 2, 1125928, 10452794, 0);
      } else {
         String tokenText = MultiLangText.getText(2827, "di_\u9556\u4ee4", (String[][])null) + " " + tokenCount + "/" + tokenMax;
         int tokenTextX = tokenX - 10 - TextRenderer.stringWidth(tokenText);
         int textY = tokenY + (tokenHeight - fontHeight) / 2;
         // The token button and count show only until the period ends; the remaining-time text
         // stays, clamped at 00:00:00.
         if(now < periodEnd) {
            GuiDraw.drawButton(tokenX, tokenY, tokenButton[4], tokenWidth, tokenCount < 0 ? 2560 : 12078, pressedButton == 5);
            GuiDraw.drawText(tokenText, tokenTextX, textY, 1125928, 10452794, 0);
         }
         long seconds = (periodEnd - now) / 1000L;
         if(seconds < 0L) {
            seconds = 0L;
         }
         int hours = (int)(seconds / 3600L);
         int minutes = (int)(seconds % 3600L) / 60;
         int secs = (int)(seconds % 3600L) % 60;
         String label = MultiLangText.getText(2828, "di_\u5269\u4f59\u53c2\u4e0e\u65f6\u95f4", (String[][])null);
         String text = new StringBuilder().append(label).append(" ").append(hours < 10 ? "0" : "").append(hours).append(":").append(minutes < 10 ? "0" : "").append(minutes).append(":").append(secs < 10 ? "0" : "").append(secs).toString();
         GuiDraw.drawText(text, tokenTextX - 30 - TextRenderer.stringWidth(text), textY, 1125928, 10452794, 0);
      }
      int itemCount = ComUiRect.getItemCount("escort");
      if(itemCount > 0 && escortIds[currentTab] != null) {
         short[] view = ComUiRect.getRect("escort");
         short viewX = view[0];
         short viewY = view[1];
         short viewWidth = view[2];
         short viewHeight = view[3];
         // The row widens by 20 px when no scroll bar is drawn, taking the bar's space.
         int rowWidth = viewWidth + (ComUiRect.drawScrollBar("escort", viewX + viewWidth, viewY + 5, viewHeight - 10) ? 0 : 20);
         short scroll = view[4];
         // The height in `view[5]` is shared evenly among the items, with a 3 px gap left between
         // row frames.
         int rowHeight = view[5] / itemCount - 3;
         int[] clip = TextRenderer.getClip();
         // Clip to the list so partly scrolled rows are cut; the saved clip is restored after the
         // loop.
         TextRenderer.setClip(viewX, viewY, rowWidth, viewHeight);
         for(int row = 0; row < itemCount; row++) {
            int offset = ComUiRect.getItemY("escort", row) - scroll;
            // Only rows that overlap the visible band are drawn.
            if(offset < viewHeight && offset + rowHeight > 0) {
               int rowY = viewY + offset;
               GuiDraw.drawFrame(5, viewX, viewY + offset, rowWidth, rowHeight);
               short type = escortTypes[currentTab][row];
               String name = escortNames[currentTab][row];
               short icon = escortIcons[currentTab][row];
               long ownerId = ownerIds[currentTab][row];
               String ownerName = ownerNames[currentTab][row];
               String ownerLegion = ownerLegions[currentTab][row];
               long startTime = startTimes[currentTab][row];
               long departTime = departDeadlines[currentTab][row];
               long arriveTime = arriveTimes[currentTab][row];
               long battleId = battleIds[currentTab][row];
               int iconWidth = CanvasDraw.getImageWidth(icon, 0);
               int iconHeight = CanvasDraw.getImageHeight(icon, 0);
               int iconX = viewX + 5;
               int iconY = (rowHeight - iconHeight) / 2 + rowY;
               CanvasDraw.drawImage(icon, iconX, iconY, 0);
               int textX = iconX + iconWidth + 5;
               int textY = (iconHeight - (fontHeight * 2 + 3)) / 2 + iconY;
               TextRenderer.setColor(8321219);
               TextRenderer.drawString(name, textX, textY, 0);
               // The player's own escorts draw the owner line in a different colour.
               if(ownerId == Role.getId()) {
                  TextRenderer.setColor(16776960);
               } else {
                  TextRenderer.setColor(8321219);
               }
               TextRenderer.drawString("\u3010" + ownerLegion + "\u3011" + ownerName, textX, textY + fontHeight + 3, 0);
               if(battleId >= 0L) {
                  GuiDraw.drawText(MultiLangText.getText(11, "di_\u72b6\u6001\u6218\u6597", (String[][])null), viewX + rowWidth - 200, (iconHeight - fontHeight) / 2 + iconY, 16711680, 0, 0);
               } else {
                  int countX = viewX + rowWidth - 240;
                  int countY = iconY + (iconHeight - (fontHeight * 2 + 3)) / 2;
                  GuiDraw.drawText(MultiLangText.getText(2829, "di_\u62a4\u9556", (String[][])null) + "\uff1a" + (int)guardCounts[currentTab][row], countX, countY, 3328089, 0, 0);
                  GuiDraw.drawText(MultiLangText.getText(2830, "di_\u52ab\u9556", (String[][])null) + "\uff1a" + (int)robCounts[currentTab][row], countX, countY + fontHeight + 3, 3328089, 0, 0);
                  // While the departure deadline lies ahead, the row offers guarding to the
                  // player's legion and robbing to anyone else, with the time left.
                  long departSeconds = (departTime - now) / 1000L;
                  if(departSeconds > 0L) {
                     int hours = (int)(departSeconds / 3600L);
                     int minutes = (int)(departSeconds % 3600L) / 60;
                     int secs = (int)(departSeconds % 3600L) % 60;
                     String timeText = new StringBuilder().append(hours < 10 ? "0" : "").append(hours).append(":").append(minutes < 10 ? "0" : "").append(minutes).append(":").append(secs < 10 ? "0" : "").append(secs).toString();
                     String action = ownerLegion.equals(LegionData.getLegionName()) ? MultiLangText.getText(2831, "di_\u524d\u5f80\u62a4\u9556", (String[][])null) + ">>" : MultiLangText.getText(2832, "di_\u524d\u5f80\u52ab\u9556", (String[][])null) + ">>";
                     int actionX = viewX + rowWidth - 140;
                     int actionY = (iconHeight - (fontHeight * 2 + 3)) / 2 + iconY;
                     GuiDraw.drawText(action, actionX, actionY, 3328089, 0, 0);
                     GuiDraw.drawText(timeText, actionX, actionY + fontHeight + 3, 3328089, 0, 0);
                  } else {
                     long arriveSeconds = (arriveTime - now) / 1000L;
                     int hours = (int)(arriveSeconds / 3600L);
                     int minutes = (int)(arriveSeconds % 3600L) / 60;
                     int secs = (int)(arriveSeconds % 3600L) % 60;
                     // Past the arrival time the division gives negative parts, so each part is
                     // clamped to 0.
                     if(hours < 0) {
                        hours = 0;
                     }
                     if(minutes < 0) {
                        minutes = 0;
                     }
                     if(secs < 0) {
                        secs = 0;
                     }
                     String label = MultiLangText.getText(29, "di_\u519b\u961f\u5230\u8fbe", (String[][])null);
                     GuiDraw.drawText(new StringBuilder().append(label).append("\uff1a").append(hours < 10 ? "0" : "").append(hours).append(":").append(minutes < 10 ? "0" : "").append(minutes).append(":").append(secs < 10 ? "0" : "").append(secs).toString(), viewX + rowWidth - 140, iconY + (iconHeight - fontHeight) / 2, 3328089, 0, 0);
                  }
               }
               if(pressedButton >= 10 && pressedButton - 10 == row) {
                  GuiDraw.drawFrame(GuiDraw.STYLE_SELECTION, viewX, viewY + offset, rowWidth, rowHeight);
               }
            }
         }
         TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
         // Arrows and page number appear only when the tab reports pages; the previous arrow uses
         // transform 2 on the same image.
         if(pageCount[currentTab] > 0) {
            CanvasDraw.drawImage(pressedButton == 3 ? 10251 : 10250, prevPageButton[0], prevPageButton[1], 2);
            CanvasDraw.drawImage(pressedButton == 4 ? 10251 : 10250, nextPageButton[0], nextPageButton[1], 0);
            MainPanel.drawPageNumber(pageBarRect[0] + pageBarRect[2] / 2, pageBarRect[1], currentPage[currentTab], pageCount[currentTab]);
         }
      } else if(now < periodStart) {
         String header = MultiLangText.getText(2833, "di_\u519b\u56e2\u6210\u5458\u6bcf\u65e5", (String[][])null);
         int periodCount = shownOpenPeriods.length;
         String periods = "";
         for(int index = 0; index < periodCount; index++) {
            long[] period = shownOpenPeriods[index];
            // Fields 11 and 12 supply the hour and minute printed as HH:MM.
            int startHour = Screen.getTimeField(period[0], 11);
            int startMinute = Screen.getTimeField(period[0], 12);
            String startText = new StringBuilder().append(startHour < 10 ? "0" : "").append(startHour).append(":").append(startMinute < 10 ? "0" : "").append(startMinute).toString();
            int endHour = Screen.getTimeField(period[1], 11);
            int endMinute = Screen.getTimeField(period[1], 12);
            periods = periods + startText + " - " + new StringBuilder().append(endHour < 10 ? "0" : "").append(endHour).append(":").append(endMinute < 10 ? "0" : "").append(endMinute).toString();
            // The separator goes between entries, never after the last one.
            if(index != periodCount - 1) {
               periods = periods + " \u3001";
            }
         }
         String footer = MultiLangText.getText(2834, "di_\u5f00\u542f\u62bc\u9556", (String[][])null);
         short areaX = listRect[0];
         short areaY = listRect[1];
         short areaWidth = listRect[2];
         // Example: a 300 px list with a 20 px font starts the first line (300 - 75) / 2 = 112 px
         // down.
         int lineY = (listRect[3] - (fontHeight + 5) * 3) / 2 + areaY;
         TextRenderer.setColor(8321219);
         GuiDraw.drawText(header, (areaWidth - TextRenderer.stringWidth(header)) / 2 + areaX, lineY, 8321219, 0, 0);
         int nextY = lineY + (fontHeight + 5);
         GuiDraw.drawText(periods, areaX + (areaWidth - TextRenderer.stringWidth(periods)) / 2, nextY, 8321219, 0, 0);
         GuiDraw.drawText(footer, areaX + (areaWidth - TextRenderer.stringWidth(footer)) / 2, nextY + (fontHeight + 5), 8321219, 0, 0);
      }
      GuiDraw.drawButton(helpButton[0], helpButton[1], helpButton[4], helpButton[2], 3671, pressedButton == 1);
      GuiDraw.drawButton(refreshListButton[0], refreshListButton[1], refreshListButton[4], refreshListButton[2], 2574, pressedButton == 2);
      GuiDraw.drawButton(closeButton[0], closeButton[1], closeButton[4], closeButton[2], 2547, pressedButton == 6);
      GuiDraw.drawButton(typeFilterButton[0], typeFilterButton[1], typeFilterButton[4], typeFilterButton[2], 10513, pressedButton == 7);
      // Stage overlays; stages 0 and 8 draw nothing extra here except the popup for 8.
      if(escortState == 1) {
         GuiDraw.drawDialog();
      } else if(escortState == 2) {
         closeDialog();
      } else if(escortState == 3) {
         closeWindow();
      } else if(escortState == 4) {
         drawRefreshView();
      } else if(escortState == 7) {
         drawFillGold();
      } else if(escortState == 5) {
         renderMyEscortList();
      } else if(escortState == 6) {
         drawDetail2();
      } else if(escortState == 8) {
         renderTypeList();
      }
   }
   
   /**
    * Runs one frame of the type popup. It returns -2 while open, -3 after a tap outside it, -1 for
    * the all-types row, or the chosen type id. Example: a result of -102 is row 2, which maps to
    * `typeIds[1]`.
    */
   private static int parseRouteSlot() {
      short typeId = -1;
      if(ComUiRect.getItemCount("escortTypeOption") > 0) {
         typeOptionPressed = -1;
         int result = ComUiRect.handleInput("escortTypeOption", 2);
         if(result <= -100) {
            typeOptionPressed = -result - 100;
            // row 0 means all types
            if(typeOptionPressed == 0 || typeIds == null) {
               return typeId;
            }
            int index = typeOptionPressed - 1;
            // Rows past the end of `typeIds` fall back to -1, the all-types value.
            if(typeOptionPressed >= 0 && index < typeIds.length) {
               typeId = typeIds[index];
            }
            return typeId;
         }
         // A pointer anywhere on screen but outside the popup closes it; clearing the pointer
         // keeps that tap from reaching the list below.
         if(!RegistryStore.isPointerIn(1, typeOptionRect[0], typeOptionRect[1], typeOptionRect[2], typeOptionRect[3]) && RegistryStore.isPointerIn(1, 0, 0, Screen.getWidth(), Screen.getHeight())) {
            RegistryStore.clearPointer();
            return -3;
         }
      }
      return -2;
   }
   
   /**
    * Row 0 is labelled as all types and row r as `typeNames[r - 1]`; rows beyond the names keep
    * the all-types label.
    */
   private static void renderTypeList() {
      int fontHeight = TextRenderer.getFontHeight();
      GuiDraw.drawFrame(27, typeOptionRect[0], typeOptionRect[1], typeOptionRect[2], typeOptionRect[3]);
      int itemCount = ComUiRect.getItemCount("escortTypeOption");
      if(itemCount > 0 && typeNames != null) {
         int typeCount = typeNames.length;
         short[] view = ComUiRect.getRect("escortTypeOption");
         short viewX = view[0];
         short viewY = view[1];
         short viewWidth = view[2];
         short viewHeight = view[3];
         short scroll = view[4];
         int rowHeight = view[5] / itemCount - 3;
         TextRenderer.setColor(8321219);
         int[] clip = TextRenderer.getClip();
         TextRenderer.setClip(viewX, viewY, viewWidth, viewHeight);
         for(int row = 0; row < itemCount; row++) {
            int offset = ComUiRect.getItemY("escortTypeOption", row) - scroll;
            if(offset < viewHeight && offset + rowHeight > 0) {
               int rowY = viewY + offset;
               GuiDraw.drawFrame(5, viewX, rowY, viewWidth, rowHeight);
               String label = MultiLangText.getText(1395, "di_\u5168\u90e8", (String[][])null);
               if(row >= 1) {
                  int index = row - 1;
                  if(index < typeCount) {
                     label = typeNames[index];
                  }
               }
               TextRenderer.drawString(label, (viewWidth - TextRenderer.stringWidth(label)) / 2 + viewX, rowY + (rowHeight - fontHeight) / 2, 0);
            }
         }
         TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
      }
   }
   
   /**
    * Forgets the drawn own-escort list; `myListTime` 0 makes the next token press fetch one.
    */
   private static void resetMyEscort() {
      myListTime = 0L;
      refreshCost = 0;
      nextFreeRefreshTime = 0L;
      myEscortIds = null;
      myEscortTypes = null;
      myEscortNames = null;
      myEscortIcons = null;
      myEscortLivelihood = null;
      myEscortCoins = null;
   }
   
   /**
    * Lays out the own-escort overlay from `MainPanel.rect`, using its entries 4 and 5 as top and
    * height. The bar sits 5 px below the top, and close 8 px past top plus height. It also resets
    * the overlay stage and loads any pending rows.
    */
   private static void initMyEscortLayout() {
      myListState = 0;
      myListPressed = -1;
      escortStarted = false;
      short[] content = MainPanel.rect;
      int barX = content[0] + 5;
      int barY = content[4] + 5;
      refreshBarRect = new short[]{(short)barX, (short)barY, (short)(content[2] - 10), (short)50};
      int refreshWidth = GuiDraw.getButtonWidth(40);
      int refreshHeight = GuiDraw.getButtonHeight(40);
      refreshButton = new short[]{(short)(content[0] + content[2] - refreshWidth - 10), (short)(barY + (50 - refreshHeight) / 2), (short)refreshWidth, (short)refreshHeight, (short)40};
      int closeWidth = GuiDraw.getButtonWidth(40);
      int closeHeight = GuiDraw.getButtonHeight(40);
      short[] button = new short[5];
      button[0] = (short)(content[0] + content[2] - closeWidth - 10);
      short top = content[4];
      button[1] = (short)(content[5] + top + 8);
      button[2] = (short)closeWidth;
      button[3] = (short)closeHeight;
      button[4] = (short)40;
      closeMyListButton = button;
      refreshMyEscortList();
   }
   
   /**
    * Takes pending rows when present, copying each element so later replies do not alter the drawn
    * list, then rebuilds the list widget. Example: a `MainPanel.rect[5]` of 400 gives a list 400 -
    * 15 - 50 - 10 = 325 px tall.
    */
   private static void refreshMyEscortList() {
      if(pendingEscortIds != null) {
         myListTime = pendingMyListTime;
         refreshCost = pendingRefreshCost;
         nextFreeRefreshTime = pendingNextRefreshTime;
         int count = pendingEscortIds.length;
         myEscortIds = new long[count];
         myEscortTypes = new short[count];
         myEscortNames = new String[count];
         myEscortIcons = new short[count];
         myEscortLivelihood = new int[count];
         myEscortCoins = new int[count];
         for(int index = 0; index < count; index++) {
            myEscortIds[index] = pendingEscortIds[index];
            myEscortTypes[index] = pendingEscortTypes[index];
            myEscortNames[index] = pendingEscortNames[index];
            myEscortIcons[index] = pendingEscortIcons[index];
            myEscortLivelihood[index] = pendingEscortLivelihood[index];
            myEscortCoins[index] = pendingEscortCoins[index];
         }
      }
      int listHeight = MainPanel.rect[5] - 15 - 50;
      short[] bounds = {(short)(MainPanel.rect[0] + 5), (short)(50 + (MainPanel.rect[4] + 10) + 5), (short)(MainPanel.rect[2] - 30), (short)(listHeight - 10)};
      ComUiRect.create("myEscortList");
      // Items are added only when `setBounds` returns 0 and rows exist.
      if(ComUiRect.setBounds("myEscortList", bounds) == 0 && myEscortIds != null) {
         for(int index = 0; index < myEscortIds.length; index++) {
            ComUiRect.addItem("myEscortList", 60);
         }
      }
      ComUiRect.setSelected("myEscortList", 0);
   }
   
   /**
    * Runs one frame of the own-escort overlay: -1 while open, 0 when closed, 10 when an escort was
    * started so the caller switches to tab 1.
    */
   private static int updateMyEscortList() {
      if(myListState == 0) {
         if(MainPanel.pollBack() == 0) {
            return 0;
         }
         if(GuiDraw.dialogShowing) {
            GuiDraw.pollDialog();
            return -1;
         }
         int touch = GuiDraw.getPointerState();
         if(touch == 0) {
            myListPressed = -1;
            if(RegistryStore.isPointerIn(1, refreshButton[0], refreshButton[1], refreshButton[2], refreshButton[3])) {
               GuiDraw.pressArea(refreshButton[0], refreshButton[1], refreshButton[2], refreshButton[3]);
               myListPressed = 1;
            } else if(RegistryStore.isPointerIn(1, closeMyListButton[0], closeMyListButton[1], closeMyListButton[2], closeMyListButton[3])) {
               GuiDraw.pressArea(closeMyListButton[0], closeMyListButton[1], closeMyListButton[2], closeMyListButton[3]);
               myListPressed = 2;
            }
            if(ComUiRect.getItemCount("myEscortList") > 0) {
               if(myListPressed >= 10) {
                  myListPressed = -1;
               }
               int result = ComUiRect.handleInput("myEscortList", 2);
               if(result <= -100) {
                  int row = -result - 100;
                  myListPressed = row + 10;
                  myListState = 1;
                  // Own escorts pass a null owner, which makes the detail confirm send a start
                  // request.
                  showDetailPanel(myEscortIds[row], myEscortNames[row], myEscortIcons[row], myEscortLivelihood[row], myEscortCoins[row], null, null);
               }
            }
         } else if(touch == 2) {
            if(myListPressed == 1) {
               myListState = 2;
               showRefreshConfirm(1);
            }
            if(myListPressed == 2) {
               // `escortStarted` decides whether closing reports a start.
               return escortStarted ? 10 : 0;
            }
            myListPressed = -1;
            RegistryStore.clearPointer();
         }
      } else if(myListState == 1) {
         int result = parseEscortNamesSt();
         if(result == 0 || result == 1) {
            // Newer pending data comes from the start reply, so it is shown; a successful start
            // leaves the overlay with 10 at once.
            if(pendingMyListTime > myListTime) {
               refreshMyEscortList();
               if(startResult == 0) {
                  RegistryStore.clearPointer();
                  return 10;
               }
            }
            myListState = 0;
         }
      } else if(myListState == 2) {
         int result = updateRefresh();
         if(result == 10) {
            // A finished refresh copies whatever pending data exists; an unchanged pending list
            // rebuilds the same rows.
            refreshMyEscortList();
            myListState = 0;
         } else if(result == 0) {
            myListState = 0;
         }
      }
      return -1;
   }
   
   /**
    * Dims the screen and draws the own-escort overlay: the free-refresh countdown clamped at zero,
    * refresh and close buttons, and one row per escort with name, livelihood and coins. The detail
    * panel or refresh dialog is drawn last, on top.
    */
   private static void renderMyEscortList() {
      TextRenderer.fillAlphaRect(0, 70, 0, 0, Screen.getWidth(), Screen.getHeight());
      MainPanel.drawBackground((short)12079);
      int fontHeight = TextRenderer.getFontHeight();
      short barX = refreshBarRect[0];
      short barY = refreshBarRect[1];
      short barWidth = refreshBarRect[2];
      short barHeight = refreshBarRect[3];
      GuiDraw.drawFrame(5, barX, barY, barWidth, barHeight);
      long now = GameController.currentTime();
      long seconds = (nextFreeRefreshTime - now) / 1000L;
      if(seconds < 0L) {
         seconds = 0L;
      }
      int hours = (int)(seconds / 3600L);
      int minutes = (int)(seconds % 3600L) / 60;
      int secs = (int)(seconds % 3600L) % 60;
      String label = MultiLangText.getText(1810, "di_\u6807\u9898\u5237\u65b0", (String[][])null);
      String text = new StringBuilder().append(label).append("  ").append(hours < 10 ? "0" : "").append(hours).append(":").append(minutes < 10 ? "0" : "").append(minutes).append(":").append(secs < 10 ? "0" : "").append(secs).toString();
      GuiDraw.drawText(text, refreshButton[0] - TextRenderer.stringWidth(text) - 10, barY + (barHeight - fontHeight) / 2, 3381657, 0, 0);
      GuiDraw.drawButton(refreshButton[0], refreshButton[1], refreshButton[4], refreshButton[2], 2574, myListPressed == 1);
      GuiDraw.drawButton(closeMyListButton[0], closeMyListButton[1], closeMyListButton[4], closeMyListButton[2], 2547, myListPressed == 2);
      int itemCount = ComUiRect.getItemCount("myEscortList");
      if(itemCount > 0) {
         short[] view = ComUiRect.getRect("myEscortList");
         short viewX = view[0];
         short viewY = view[1];
         short viewWidth = view[2];
         short viewHeight = view[3];
         int rowWidth = viewWidth + (ComUiRect.drawScrollBar("myEscortList", viewX + viewWidth, viewY + 5, viewHeight - 10) ? 0 : 20);
         short scroll = view[4];
         int rowHeight = view[5] / itemCount - 3;
         int[] clip = TextRenderer.getClip();
         TextRenderer.setClip(viewX, viewY, rowWidth, viewHeight);
         for(int row = 0; row < itemCount; row++) {
            int offset = ComUiRect.getItemY("myEscortList", row) - scroll;
            if(offset < viewHeight && offset + rowHeight > 0) {
               GuiDraw.drawFrame(5, viewX, viewY + offset, rowWidth, rowHeight);
               String name = myEscortNames[row];
               short icon = myEscortIcons[row];
               int livelihood = myEscortLivelihood[row];
               int coins = myEscortCoins[row];
               int iconWidth = CanvasDraw.getImageWidth(icon, 0);
               int iconHeight = CanvasDraw.getImageHeight(icon, 0);
               int iconX = viewX + 5;
               int iconY = viewY + offset + (rowHeight - iconHeight) / 2;
               CanvasDraw.drawImage(icon, iconX, iconY, 0);
               int textX = iconX + iconWidth + 5;
               int textY = (iconHeight - fontHeight * 2 - 8) / 2 + iconY;
               TextRenderer.setColor(8321219);
               TextRenderer.drawString(name, textX, textY, 0);
               String livelihoodText = MultiLangText.getText(2835, "di_\u6c11\u751f\u503c", (String[][])null) + " " + livelihood;
               int secondY = textY + fontHeight + 8;
               TextRenderer.drawString(livelihoodText, textX, secondY, 0);
               String coinLabel = MultiLangText.getText(2836, "di_\u519b\u56e2\u5e01", (String[][])null);
               TextRenderer.drawString(new StringBuilder().append(coinLabel).append(" ").append(coins).toString(), textX + 100, secondY, 0);
               if(myListPressed >= 10 && myListPressed - 10 == row) {
                  GuiDraw.drawFrame(GuiDraw.STYLE_SELECTION, viewX, offset + viewY, rowWidth, rowHeight);
               }
            }
         }
         TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
      }
      if(myListState == 1) {
         drawDetail2();
      } else if(myListState == 2) {
         drawRefreshView();
      }
   }
   
   /**
    * Runs one frame of the detail panel. It returns -1 while open, 0 when cancelled or the start
    * wait is closed, and 1 when a march dispatch or start request has finished. Confirm needs at
    * least one selected general.
    */
   private static int parseEscortNamesSt() {
      if(detailState == 0) {
         if(HdPanel.pollBack() == 0) {
            GameController.returnToPrevious();
         }
         AutoRunner.update();
         int touch = GuiDraw.getPointerState();
         if(touch == 0) {
            detailPressed = -1;
            if(RegistryStore.isPointerIn(1, detailConfirmButton[0], detailConfirmButton[1], detailConfirmButton[2], detailConfirmButton[3])) {
               GuiDraw.pressArea(detailConfirmButton[0], detailConfirmButton[1], detailConfirmButton[2], detailConfirmButton[3]);
               detailPressed = 0;
            } else if(RegistryStore.isPointerIn(1, detailCancelButton[0], detailCancelButton[1], detailCancelButton[2], detailCancelButton[3])) {
               GuiDraw.pressArea(detailCancelButton[0], detailCancelButton[1], detailCancelButton[2], detailCancelButton[3]);
               detailPressed = 1;
            }
         } else if(touch == 2) {
            if(detailPressed == 0) {
               if(AutoRunner.selectedCount() <= 0) {
                  GuiDraw.showMessage(MultiLangText.getText(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", (String[][])null), 1);
               } else {
                  // The march starts from the first city, which also becomes `AutoRunner`'s
                  // current city when none is set.
                  ExchangeSender.currentCityId = BuildingData.getCityId(0);
                  if(AutoRunner.currentId == -1) {
                     AutoRunner.setCurrentId(BuildingData.getCityId(0));
                  }
                  if(detailOwnerName == null) {
                     GuiDraw.showWaiting(MultiLangText.getText(2838, "di_\u8bf7\u6c42\u62bc\u9556\u4e2d", (String[][])null));
                     GuiDraw.setCancelable(false);
                     GuiDraw.setShowButtons(false);
                     sendEscortRequest(detailEscortId, AutoRunner.getSelection());
                     detailState = 2;
                  } else {
                     // The same rule as the panel mode: 16 for the player's own legion, 17
                     // otherwise.
                     int marchType = detailOwnerLegion.equals(LegionData.getLegionName()) ? 16 : 17;
                     AutoRunner.dispatch(AutoRunner.getSelection(), marchType, detailEscortId, detailName);
                     detailState = 1;
                  }
               }
            } else if(detailPressed == 1) {
               return 0;
            }
            detailPressed = -1;
            RegistryStore.clearPointer();
         }
      } else if(detailState == 1) {
         // `tickDispatch` returning 0 goes back to selection; -100 ends with success.
         int result = AutoRunner.tickDispatch();
         if(result == 0) {
            detailState = 0;
         } else if(result == -100) {
            return 1;
         }
      } else if(detailState == 2) {
         if(GuiDraw.pollDialog() >= 0) {
            return 0;
         }
         // Once the start reply arrives its message is shown, and stage 3 waits for it to be
         // dismissed.
         if(startResponseTime > 0L) {
            GuiDraw.showMessage(startMessage, 1);
            GuiDraw.setShowButtons(false);
            detailState = 3;
         }
      } else if(detailState == 3 && GuiDraw.pollDialog() >= 0) {
         return 1;
      }
      return -1;
   }
   
   /**
    * In stages 2 and 3 only the dialog is drawn. In 0 and 1 the full panel is drawn with
    * `AutoRunner`'s selection, plus its dispatch view in stage 1.
    */
   private static void drawDetail2() {
      if(detailState != 0 && detailState != 1) {
         if(detailState == 2) {
            GuiDraw.drawDialog();
         } else if(detailState == 3) {
            GuiDraw.drawDialog();
         }
      } else {
         // Title 12079 for an own escort, 12086 for the player's legion, 12087 otherwise.
         int title = detailOwnerName != null ? detailOwnerLegion.equals(LegionData.getLegionName()) ? 12086 : 12087 : 12079;
         HdPanel.drawWindow(detailPanelRect[0], detailPanelRect[1], detailPanelRect[2], detailPanelRect[3], title);
         MainPanel.drawPanel(detailContentRect[0], detailContentRect[1], detailContentRect[2] - detailColumnWidth - 5, detailContentRect[3]);
         int boxX = detailContentRect[0] + 5;
         int boxY = detailContentRect[1] + GuiDraw.getButtonHeight(1);
         int boxWidth = detailContentRect[2] - detailColumnWidth - 15;
         int boxHeight = detailContentRect[3] - GuiDraw.getButtonHeight(1);
         int[] clip = TextRenderer.getClip();
         int headerHeight = CanvasDraw.getImageHeight(10454, 0);
         // header image drawn as two mirrored halves
         TextRenderer.setClip(detailContentRect[0], detailContentRect[1] + 2, (detailColumnWidth + 5) / 2, headerHeight);
         CanvasDraw.drawImage(10454, detailContentRect[0] + 2, detailContentRect[1] + 2, 0);
         TextRenderer.setClip(detailContentRect[0] + (detailColumnWidth + 5) / 2, detailContentRect[1] + 2, (detailColumnWidth + 5) / 2, headerHeight);
         // The second half uses transform 2 and is right-aligned, so the two clipped halves meet
         // in the middle.
         CanvasDraw.drawImage(10454, detailContentRect[0] + (detailColumnWidth + 5) - CanvasDraw.getImageWidth(10454, 0) - 2, detailContentRect[1] + 2, 2);
         TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
         int titleX = detailContentRect[0] + (detailColumnWidth + 5 - CanvasDraw.getImageWidth(10481, 0)) / 2;
         short contentTop = detailContentRect[1];
         CanvasDraw.drawImage(3275, titleX, (headerHeight - CanvasDraw.getImageHeight(10481, 0)) / 2 + contentTop + 2, 0);
         String name = detailName;
         int icon = detailIcon;
         int livelihood = detailLivelihood;
         int coins = detailCoins;
         int fontHeight = TextRenderer.getFontHeight();
         int iconWidth = CanvasDraw.getImageWidth(icon, 0);
         int iconHeight = CanvasDraw.getImageHeight(icon, 0);
         int iconX = boxX + 5;
         int iconY = boxY + 10;
         CanvasDraw.drawImage(icon, iconX, iconY, 0);
         int textX = iconX + iconWidth + 5;
         int textY = iconY + (iconHeight - fontHeight * 2 - 8) / 2;
         TextRenderer.setColor(3381657);
         TextRenderer.drawString(name, textX, textY, 0);
         String livelihoodText = MultiLangText.getText(2835, "di_\u6c11\u751f\u503c", (String[][])null) + " " + livelihood;
         int secondY = textY + fontHeight + 8;
         TextRenderer.drawString(livelihoodText, textX, secondY, 0);
         TextRenderer.drawString(MultiLangText.getText(2836, "di_\u519b\u56e2\u5e01", (String[][])null) + " " + coins, textX + 100, secondY, 0);
         if(detailOwnerName != null) {
            TextRenderer.drawString(MultiLangText.getText(2092, "di_\u5f52\u5c5e", (String[][])null) + ": \u3010" + detailOwnerLegion + "\u3011" + detailOwnerName, iconX, iconY + iconHeight + 8, 0);
         }
         GuiDraw.drawButton(detailConfirmButton[0], detailConfirmButton[1], detailConfirmButton[4], detailConfirmButton[2], 2546, detailPressed == 0);
         GuiDraw.drawButton(detailCancelButton[0], detailCancelButton[1], detailCancelButton[4], detailCancelButton[2], 2547, detailPressed == 1);
         AutoRunner.draw();
         if(detailState == 1) {
            AutoRunner.drawDispatch();
         }
      }
   }
   
   /**
    * Runs one frame of the own-list fetch or refresh. Either newer pending data or any stamped
    * reply ends the wait with 10, after showing the server message when it is not empty. Callers
    * copy only data newer than `myListTime`.
    */
   private static int updateRefresh() {
      if(refreshState == 0) {
         int result = GuiDraw.pollDialog();
         // 0 confirms and sends the charged refresh as mode 2; 1 cancels.
         if(result == 0) {
            GuiDraw.showWaiting(MultiLangText.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", (String[][])null));
            GuiDraw.setCancelable(false);
            GuiDraw.setShowButtons(false);
            sendMyListRequest(2);
            refreshState = 1;
         } else if(result == 1) {
            return 0;
         }
      } else if(refreshState == 1) {
         if(GuiDraw.pollDialog() >= 0) {
            return 0;
         }
         if(pendingMyListTime > myListTime) {
            if(!myListMessage.equals("")) {
               GuiDraw.showMessage(myListMessage, 1);
            }
            return 10;
         }
         if(myListResponseTime > 0L) {
            if(!myListMessage.equals("")) {
               GuiDraw.showMessage(myListMessage, 1);
            }
            return 10;
         }
      } else if(refreshState == 2 && GuiDraw.pollDialog() >= 0) {
         return 0;
      }
      return -1;
   }
   
   /**
    * Every stage of the refresh flow shows the shared dialog.
    */
   private static void drawRefreshView() {
      if(refreshState == 0) {
         GuiDraw.drawDialog();
      } else if(refreshState == 1) {
         GuiDraw.drawDialog();
      } else if(refreshState == 2) {
         GuiDraw.drawDialog();
      }
   }
   
   /**
    * Asks to confirm filling tokens for `tokenFillCost` and restarts the fill flow at stage 0.
    */
   private static void showFillGoldPrompt() {
      fillState = 0;
      GuiDraw.showMessage(MultiLangText.getText(2841, "re_\u9ec4\u91d1\u8865\u6ee1\u9556\u4ee4\u63d0\u793a", new String[][]{{"\u9ec4\u91d1\u6570\u76ee", "" + tokenFillCost}}), 0);
      GuiDraw.setShowButtons(false);
   }
   
   /**
    * Runs the token-fill flow, returning -1 while pending and 0 once cancelled, closed or
    * answered. The reply message stays on screen for stage 0 of `updateEscort` to dismiss.
    */
   private static int requestCloseState() {
      if(fillState == 0) {
         int result = GuiDraw.pollDialog();
         if(result == 0) {
            GuiDraw.showWaiting(MultiLangText.getText(219, "di_\u8bf7\u6c42\u4e2d", (String[][])null));
            GuiDraw.setCancelable(false);
            GuiDraw.setShowButtons(false);
            requestLog();
            fillState = 1;
         } else if(result == 1) {
            return 0;
         }
      } else if(fillState == 1) {
         if(GuiDraw.pollDialog() >= 0) {
            return 0;
         }
         if(fillResponseTime > 0L) {
            GuiDraw.showMessage(fillMessage, 1);
            return 0;
         }
      }
      return -1;
   }
   
   private static void drawFillGold() {
      if(fillState == 0) {
         GuiDraw.drawDialog();
      } else if(fillState == 1) {
         GuiDraw.drawDialog();
      }
   }
   
   /**
    * Opens the help view with the fetched text; `pollTextState` and `closeDialog` then run and
    * draw it in stage 2.
    */
   private static void sendEscortSelect() {
      EscortManager.openInfo(helpText);
   }
}
