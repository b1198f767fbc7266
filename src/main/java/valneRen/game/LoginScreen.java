package valneRen.game;

import scriptAPI.device.Screen;
import valneRen.data.MultiLangText;

/**
 * Login flow screens: logo, account, registration, server, role, country,
 * password, challenge and activity lists.
 */
public class LoginScreen {
    /**
     * The VIEW_, PHASE_, STEP_ and SCREEN_ constants share small byte values; for example, VIEW_9
     * and SCREEN_9 are both 9. A stored byte does not say which set it came from, so each field
     * must be compared only with its own set.
     */
    static final byte VIEW_9 = 9;
    static final byte VIEW_10 = 10;
    static final byte VIEW_11 = 11;
    /**
     * This is the only public VIEW-range value and shares the number 12 with SCREEN_12.
     */
    public static final byte SCREEN_12 = 12;
    static final byte VIEW_13 = 13;
    static final byte VIEW_14 = 14;
    static final byte VIEW_15 = 15;
    static final byte VIEW_16 = 16;
    /**
     * Every field here is static, so the login flow keeps a single shared state. Leaving a screen
     * does not reset its fields; they hold their last values until something assigns them again.
     */
    static byte loginState;
    static short[] helpPanelRect;
    static short[] helpTitleRect;
    static int helpScroll;
    static String[] helpLines;
    public static String[] helpTexts;
    static short[] listPanelRect;
    static short[] listTitleRect;
    static int listX;
    static int listY;
    static int listWidth;
    static int listHeight;
    static int listCellHeight;
    static int listRowGap;
    public static byte currentScreen;
    static short[] infoPanelRect;
    static String[] infoLines;
    static int infoScroll;
    public static final short NEXT_BUTTON_ID = 6795;
    public static final short PREV_BUTTON_ID = 6794;
    public static final short iconIdC = 6783;
    public static byte logoStep;
    /**
     * This is in milliseconds, so 3000 is three seconds. It is presumably compared against
     * differences of time fields like loginSendTime.
     */
    public static final int loginTimeoutMs = 3000;
    public static final int listRowHeight = 45;
    public static long logoStartTime;
    public static short[] logoRect;
    public static final String LOGO_ANIM_KEY = "beginInto_logo";
    public static final String WORD_ANIM_KEY = "beginInto_word";
    static int logoAlpha;
    public static short[] wordRect;
    static int[] logoFrameX;
    static int[] logoFrameY;
    static int[] logoFrameDelay;
    public static short[] activityPanelRect;
    public static int activityCount;
    static int activityScroll;
    static int listColumns;
    static int panelX;
    static int panelY;
    static int panelWidth;
    static int panelHeight;
    static int titleX;
    static int titleY;
    static int contentX;
    static int contentY;
    static int contentWidth;
    static int contentHeight;
    static long lastInputTime;
    static short[] infoTitleRect;
    public static final byte SCREEN_1 = 1;
    static byte createRoleStep;
    static int fcmX;
    static int fcmY;
    public static byte fcmState;
    static boolean fcmChecked;
    static byte regStep;
    static final byte VIEW_1 = 1;
    static final byte VIEW_2 = 2;
    static final byte VIEW_4 = 4;
    static final byte VIEW_5 = 5;
    static final byte VIEW_6 = 6;
    static final byte VIEW_7 = 7;
    static final byte VIEW_8 = 8;
    static int regFocus;
    static boolean activityLoaded;
    static int activityPage;
    public static String[] activityTitles;
    static int activityPageCount;
    static int activitySelected;
    static int activityRowHeight;
    static short[] activityListRect;
    static short[] activityDetailRect;
    static int activityDetailScroll;
    static int activityDetailLines;
    static short[] activityPageRect;
    static short[] activityPrevRect;
    static short[] activityNextRect;
    static int activityX;
    static int activityY;
    static int activityWidth;
    static short[] activityIcons;
    static int noticeX;
    static int noticeY;
    static int noticeHeight;
    static byte noticeState;
    public static final byte SCREEN_2 = 2;
    static int createRoleX;
    static short[] roleModelRect;
    static short[] roleNameRect;
    static int roleCountryIndex;
    static int roleSexIndex;
    static int roleHeadIndex;
    static int roleInputFocus;
    static int createRoleY;
    static long createRoleTime;
    static short[] createRoleButtons;
    static int createRoleFocus;
    static byte loginPhase;
    static final byte PHASE_1 = 1;
    static final byte PHASE_2 = 2;
    static final byte PHASE_3 = 3;
    static final byte PHASE_4 = 4;
    static final byte PHASE_5 = 5;
    static int regX;
    static short[] fcmRect;
    static int fcmFocus;
    static int fcmScroll;
    static byte fcmStep;
    public static byte fcmResult;
    static byte createRoleState;
    static final byte STEP_1 = 1;
    static final byte STEP_2 = 2;
    static final byte STEP_3 = 3;
    static final byte STEP_4 = 4;
    static final byte STEP_5 = 5;
    static final byte STEP_6 = 6;
    static final byte STEP_7 = 7;
    static int[] roleColors;
    public static final byte SCREEN_3 = 3;
    static long loginSendTime;
    public static long loginUserId;
    public static String loginSession;
    static long loginRetryTime;
    public static short[] loginPanelRect;
    static int loginFocus;
    static boolean loginAuto;
    static int roleListX;
    static short[] roleListRect;
    static short[] rolePageRect;
    static int rolePage;
    static int rolePageCount;
    static short[] roleSlotRect;
    static short[] rolePrevRect;
    static short[] roleNextRect;
    static int roleColumns;
    static int roleRows;
    static int roleSelected;
    static short[] roleEnterRect;
    static final byte PHASE_6 = 6;
    static final byte PHASE_7 = 7;
    static final byte PHASE_8 = 8;
    static final byte PHASE_9 = 9;
    static final byte PHASE_10 = 10;
    static final byte PHASE_11 = 11;
    static final byte PHASE_12 = 12;
    static final byte PHASE_13 = 13;
    static final byte PHASE_14 = 14;
    static final byte PHASE_15 = 15;
    static final byte PHASE_16 = 16;
    static boolean loginWaiting;
    static int loginX;
    static int loginY;
    static int loginWidth;
    static int loginHeight;
    static int loginRowHeight;
    static int loginRowGap;
    static int loginInputWidth;
    static int loginButtonWidth;
    public static final byte SCREEN_4 = 4;
    static short[] serverTabRect;
    static int serverTabCount;
    static String[] serverTabNames;
    static int serverTab;
    static int serverPage;
    static int serverPageCount;
    static short[] serverPageRect;
    static int serverX;
    static int serverY;
    static int serverCellWidth;
    static int serverCellHeight;
    static int serverSelected;
    static int serverScroll;
    static int serverCount;
    static String serverHint;
    static String[] serverGroupNames;
    static byte[][] serverGroupFlags;
    static long serverRequestTime;
    static boolean serverLoaded;
    static byte serverState;
    static int roleFocus;
    static int roleScroll;
    static int roleCount;
    static byte passwordInputStep;
    static final byte INPUT_STEP_1 = 1;
    static final byte INPUT_STEP_2 = 2;
    static final byte INPUT_STEP_3 = 3;
    static byte serverListState;
    static byte serverTabState;
    static int[][] serverGroupIndexes;
    static short[] serverListRect;
    static short[] serverSlotRect;
    static short[] serverStatusRect;
    static int serverColumns;
    static int serverRows;
    static short[] serverPrevRect;
    static int serverTabX;
    static int serverTabY;
    static short[] serverNextRect;
    static short[] serverRecentRect;
    public static final byte SCREEN_5 = 5;
    static int realNameFocus;
    static short[] realNameRect;
    static byte challengeState;
    static final byte CHALLENGE_2 = 2;
    static final byte CHALLENGE_5 = 5;
    static final byte CHALLENGE_3 = 3;
    static final byte CHALLENGE_4 = 4;
    static final byte CHALLENGE_6 = 6;
    static final byte CHALLENGE_8 = 8;
    static int challengeSelected;
    static short[] challengeListRect;
    static short[] challengeDetailRect;
    static final String CHALLENGE_PANEL_KEY = "lablePanelChallenge";
    static short[] challengeTabRect;
    static short[] challengeSlotRect;
    static short[] challengePrevRect;
    static int challengePage;
    static short[] challengeNextRect;
    static short[] challengeButtonRect;
    static final byte COUNTRY_STEP_1 = 1;
    static final byte COUNTRY_STEP_2 = 2;
    static byte countryStep;
    static int[] countryOrder;
    static String[] countryDescs;
    static int countrySelected;
    static short[] countryRect;
    static int countryScroll;
    static int passwordFocus;
    static boolean passwordSending;
    static long passwordSendTime;
    static int passwordScroll;
    static byte passwordState;
    static final byte PASSWORD_STEP_1 = 1;
    static final byte PASSWORD_STEP_2 = 2;
    static int passwordX;
    static short[] passwordRect;
    public static final byte SCREEN_6 = 6;
    public static long challengeTime;
    public static final int maxValue10000 = 10000;
    static boolean challengeLoaded;
    static String challengeTitle;
    static String challengeDesc;
    static String challengeReward;
    static String challengeRule;
    static boolean challengeWaiting;
    static byte challengeTab;
    static String[] challengeNames;
    static String[] challengeKeys;
    static byte[] challengeFlags;
    static String[][] challengeRewardNames;
    static String[][] challengeRewardDescs;
    public static String[][] challengeRanks;
    static String[][] challengeRankNames;
    static byte[][] challengeRankFlags;
    static int[][] challengeScores;
    static int[][] challengeLevels;
    static String[][] challengeTips;
    static byte[][] challengeStates;
    static String[][] challengeLabels;
    static String[][][] challengeDetails;
    static int[][] challengeCounts;
    public static short[] challengeIcons;
    public static final String ACTIVITY_ACC_KEY = "activityAcc";
    public static short[][] activityIconGroups;
    public static byte activityTab;
    public static String activityName;
    static byte activityState;
    static final byte ACTIVITY_STATE_1 = 1;
    static final byte ACTIVITY_STATE_2 = 2;
    static final byte ACTIVITY_STATE_3 = 3;
    static final byte ACTIVITY_STATE_4 = 4;
    public static short[][] activityRewardGroups;
    public static final short ICON_A = 6302;
    public static final short ICON_B = 6077;
    public static final short ICON_C = 6078;
    public static final short ICON_D = 6079;
    public static byte activityResult;
    static short[] activityButtonRect;
    public static final byte SCREEN_7 = 7;
    public static int serverStatus;
    public static int serverLine;
    static final byte LOAD_STEP_0 = 0;
    static final byte LOAD_STEP_1 = 1;
    static final byte LOAD_STEP_2 = 2;
    static final byte LOAD_STEP_3 = 3;
    static final byte LOAD_STEP_4 = 4;
    static long loadStartTime;
    static String loadUrl;
    static String loadFileName;
    static String loadVersion;
    static int[][] loadRanges;
    public static long[] recentServerTimes;
    public static String[] recentServerNames;
    public static int[] recentServerIds;
    public static byte[] recentServerStates;
    public static String[] recentServerHosts;
    public static String[] recentRoleNames;
    static int recentCount;
    static int recentSelected;
    static String[] recentLabels;
    /**
     * These values 0 to 4 double as indexes into the five-entry status arrays. A new status needs
     * a new entry in each of those arrays.
     */
    public static final int SERVER_CLOSED = 0;
    public static final int SERVER_MAINTAIN = 1;
    public static final int SERVER_FULL = 2;
    public static final int SERVER_BUSY = 3;
    public static final int SERVER_GOOD = 4;
    static boolean loadFinished;
    static boolean loadFailed;
    static byte loadStep;
    static String[] loadMessages;
    public static String serverHost;
    public static String serverAddress;
    public static String serverTitle;
    public static int serverId;
    public static int serverIndex;
    public static String[] allServerNames;
    public static int[] allServerIds;
    public static String[] allServerHosts;
    public static String[] allServerAddresses;
    public static byte[] allServerStates;
    public static String[] allServerTags;
    public static final byte SCREEN_8 = 8;
    static String[] roleNames;
    static String[] roleServerNames;
    static String[] roleCountryNames;
    static int[] roleIds;
    static int[] roleLevelValues;
    static short[] roleHeadIds;
    static short[] roleModelIds;
    static int[] roleServerIds;
    static long[] roleLoginTimes;
    static int roleTotal;
    public static final int ENTRY_0 = 0;
    public static final int ENTRY_1 = 1;
    public static final int ENTRY_2 = 2;
    public static final int ENTRY_3 = 3;
    public static final int ENTRY_4 = 4;
    public static final int ORDER_0 = 0;
    public static final int ORDER_1 = 1;
    public static final int ORDER_2 = 2;
    public static final int ORDER_3 = 3;
    public static long[] mergedServerTimes;
    public static short[] mergedServerIds;
    public static String[] mergedServerNames;
    public static byte[] mergedServerStates;
    public static String[] mergedServerHosts;
    public static String[] mergedServerTags;
    static final String countryKey = "chooseCountry";
    static long[][] groupServerTimes;
    static String[][] groupServerNames;
    static String[][] groupServerHosts;
    static String[][] groupServerTags;
    static byte[][] groupServerStates;
    static int[][] groupServerIds;
    static short[] groupIcons;
    static String[] groupNames;
    static long[] groupTimes;
    static String[] groupHosts;
    static String[] groupTags;
    static byte[] groupStates;
    static short[] groupIds;
    static String[] groupTitles;
    static String[] groupDescs;
    public static final byte SCREEN_9 = 9;
    public static final short ICON_E = 5665;
    public static final short ICON_F = 5666;
    public static final short ICON_G = 5667;
    public static final short ICON_H = 5669;
    public static final short ICON_I = 660;
    public static short[] cloudPos;
    public static short cloudX;
    public static short cloudY;
    public static short cloudSpeed;
    public static final short PAD_A = 10;
    public static final short PAD_B = 15;
    public static long lastAnimTime;
    public static short[] bakFrameIds;
    public static long lastTickTime;
    static long nextRefreshTime;
    public static int loginArea;
    public static String channelId;
    public static String channelName;
    public static int accountType;
    public static int accountFlag;
    public static int accountLevel;
    public static int accountVip;
    public static int accountStatus;
    public static String accountName;
    public static String accountPassword;
    public static String[] hostList;
    public static int serverMode;
    public static String loginPath;
    public static final short ICON_J = 2975;
    public static final short ICON_M = 5524;
    public static final short ICON_N = 5523;
    public static final short ICON_K = 1024;
    public static final short ICON_L = 5660;
    public static final byte SCREEN_10 = 10;
    /**
     * sendState moves between SEND_IDLE, SEND_WAIT and SEND_DONE (0, 1, 2). checkState uses
     * CHECK_IDLE and CHECK_DONE (0, 1).
     */
    private static int sendState;
    private static final int SEND_IDLE = 0;
    private static final int SEND_WAIT = 1;
    private static final int SEND_DONE = 2;
    private static String sendMessage;
    private static boolean sendPending;
    private static int checkState;
    private static final int CHECK_IDLE = 0;
    private static final int CHECK_DONE = 1;
    private static String checkMessage;
    private static boolean checkPending;
    private static int checkCount;
    private static int[] tipX;
    private static int[] tipY;
    private static int[] tipWidth;
    private static int[] tipHeight;
    private static String tipTitle;
    private static String tipText;
    private static String noticeTitle;
    private static String noticeText;
    private static int noticeScroll;
    private static String noticeDetail;
    private static int[] detailX;
    private static int[] detailY;
    private static int[] detailWidth;
    private static int[] detailHeight;
    private static boolean detailVisible;
    private static int detailScroll;
    private static int detailLines;
    private static long detailTime;
    private static String inputAccount;
    private static String inputPassword;
    private static String inputConfirm;
    private static int inputFocus;
    private static long inputTime;
    private static boolean inputChanged;
    private static int inputMax;
    private static String[] inputLabels;
    private static int inputCount;
    private static boolean inputLocked;
    private static int inputX;
    private static int inputY;
    public static final byte SCREEN_11 = 11;
    public static boolean soundOn;
    public static boolean musicOn;
    public static byte loginType;
    static final byte LOGIN_STEP_1 = 1;
    static final byte LOGIN_STEP_2 = 2;
    static final byte LOGIN_STEP_3 = 3;
    static final byte LOGIN_STEP_4 = 4;
    static final byte LOGIN_STEP_5 = 5;
    static final byte LOGIN_STEP_6 = 6;
    static final byte LOGIN_STEP_7 = 7;
    static final byte LOGIN_STEP_8 = 8;
    /**
     * -1 means no screen has been shown yet. It cannot collide with the SCREEN_ values, which run
     * from 1 to 12.
     */
    public static byte lastScreen = -1;
    private static int frameCount = 0;
    static boolean exitRequested = false;
    static boolean backRequested = false;
    /**
     * This is true until the first entry is handled. enterCount starts at 0 alongside it.
     */
    public static boolean firstEnter = true;
    public static byte enterCount = 0;
    static String helpListKey = "comlisthelp";
    static String helpItemKey = "itemlisthelp";
    static int panelBaseWidth = 360;
    static int panelBaseHeight = 240;
    // center the base panel on the screen
    static int panelBaseX = (Screen.getWidth() - valneRen.game.LoginScreen.panelBaseWidth) / 2;
    /**
     * Both base coordinates are computed once, during class initialization, from the screen size
     * at that moment. A later change in screen size does not move the panel. For an 800 × 480
     * screen, X = (800 − 360) / 2 = 220 and Y = (480 − 240) / 2 = 120. Width and height are
     * declared above these lines, so their values are already set here. The class-qualified name
     * gets past the compiler's forward-reference check but not the order problem. If the width or
     * height moved below this point, it would still read 0 here, and the panel would be
     * off-centre.
     */
    static int panelBaseY = (Screen.getHeight() - valneRen.game.LoginScreen.panelBaseHeight) / 2;
    static String beginListKey = "comlistbeginnewlogin";
    static String infoPanelKey = "infopanelbegin";
    static String beginItemKey = "itemlistbegin";
    static String accountText = "";
    public static String passwordText = "";
    public static String nicknameText = "";
    static String versionText = "";
    /**
     * -1 means nothing on the begin screen has focus. The same sentinel is used by challengeFocus,
     * activityChosen and lastServerIndex, so any index check must reject negatives before using
     * these values as array indexes.
     */
    static byte beginFocus = -1;
    static String beginHint = "";
    static boolean showLogo = true;
    static boolean showWord = true;
    /**
     * There are eight consecutive frame ids, 7143 to 7150, played in array order. wordFrameIds
     * starts as null, so it must be assigned before any code indexes it.
     */
    public static short[] logoFrameIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
    public static short[] wordFrameIds = null;
    private static String activityDetailText = "";
    public static String activityListKey = "activitylist";
    static String activityButtonKey = "activitylistbtn";
    static String activityPageKey = "activitypagebtn";
    static int activityPageSize = 5;
    static int activityFirstPage = 1;
    public static int activityCurrentPage = 1;
    private static String noticeDetailKey = "acnoiceDetail";
    static byte regTypeAccount = 1;
    static byte regTypePhone = 2;
    /**
     * There is one int per registration button, matching the 17 entries of buttonIds. Every entry
     * starts at 0.
     */
    static int[] regFlags = new int[17];
    /**
     * This array has 17 entries, the same count as buttonSubIds rows and regFlags. Index i in one
     * refers to index i in the others, so adding or removing a button means editing all three
     * together.
     */
    static final int[] buttonIds = {10408, 10802, 10409, 10801, 10415, 10803, 10419, 10411, 10418, 10413, 10412, 10420, 10410,
            10414, 10417, 10416, 12159};
    /**
     * There is one row per entry of buttonIds, and rows differ in length (2 to 5 ids). Code
     * walking a row must use that row's own length, not a fixed count.
     */
    static final int[][] buttonSubIds = {{10421, 10422, 10423}, {10427, 10428}, {10427, 10428}, {10427, 10428},
            {10424, 10425, 10426}, {10427, 10428}, {10437, 10438, 10428}, {10424, 10425, 10426}, {10424, 10425, 10426},
            {10437, 10438, 10428}, {10432, 10433, 10434, 10435, 10436}, {10439, 10440}, {10429, 10425, 10431},
            {10441, 10442}, {10429, 10425, 10431, 10428}, {10424, 10425, 10426, 10428}, {10427, 10428}};
    static String regAccount = "";
    static String regListKey = "comlistregedit";
    static String regPassword = "";
    static String regConfirm = "";
    static String regName = "";
    static String regIdNumber = "";
    static String regPhone = "";
    static boolean regSending = false;
    static boolean regSuccess = false;
    static boolean regFailed = false;
    static String fcmListKey = "commonlistFCMMain";
    static String fcmText = "";
    /**
     * There are two inputs, paired by index with the two entries of fcmChecks. Only the first
     * check starts as true.
     */
    public static String[] fcmInputs = {"", ""};
    public static byte fcmMode = 0;
    public static String fcmMessage = "";
    static boolean[] fcmChecks = {true, false};
    static boolean createRoleSending = false;
    static boolean createRoleDone = false;
    static String createRoleListKey = "comlistcreaterole";
    static String roleName = "";
    /**
     * There are eight head ids per sex, the same count as femaleHeadIds and roleModelFrames. A
     * head index chosen in one list stays in range for the others only while all three keep eight
     * entries.
     */
    static short[] maleHeadIds = {128, 129, 130, 131, 132, 717, 718, 719};
    static short[] femaleHeadIds = {5724, 5725, 5726, 5727, 5832, 5833, 5834, 5835};
    static short[] roleModelFrames = {7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847};
    /**
     * This uses the same text id, 1958, as countryNames[0]. If either one changes, the default
     * name and the first country entry will no longer match.
     */
    static String defaultCountryName = MultiLangText.getText(1958, "di_\u56fd\u6c49", (String[][]) null);
    static long createRoleSeed = 1L;
    static String createRoleItemKey = "createrolelist";
    static String chooseHint = MultiLangText.getText(1580, "di_\u8bf7\u9009\u62e9", (String[][]) null);
    static String loginHint = "";
    static String loginListKey = "comlistLogin";
    static String loginInputKey = "lkjklsdjklfjklsjdflkjkls";
    static String loginAccount = "";
    static long loginTime = 0L;
    static String loginPassword = "";
    static String loginServerName = "";
    static byte loginRetry = 0;
    static String loginError = "";
    static String loginItemKey = "loginitemlist";
    static String chooseRoleListKey = "comlistchooseRole";
    static String rolePageKey = "rolepagebtn";
    /**
     * A full role grid holds 3 × 2 = 6 slots. A page of 6 roles therefore fills every slot, and a
     * 7th role starts the next page.
     */
    static int rolePageColumns = 3;
    static int rolePageRows = 2;
    static int roleCurrentPage = 1;
    static String serverTabKey = "lableTabChooseService";
    static String serverListKey = "comlistchooseservice";
    static String serverItemKey = "servicelist";
    static String serverPageKey = "servicepagebtn";
    /**
     * There are five tab icon pairs. In three of them both ids are the same, so those tabs show
     * one image in either state.
     */
    static short[][] serverTabIcons = {{8540, 8540}, {1019, 1019}, {8536, 8536}, {8538, 8539}, {329, 331}};
    /**
     * A full server grid holds 3 × 2 = 6 slots.
     */
    static int serverPageColumns = 3;
    static int serverPageRows = 2;
    static final int[] serverStatusIcons = {1044, 1047, 1045, 1043, 1046};
    static final short[] labelIds = {1072, 1074, 1076, 1075, 1073};
    public static String serverNotice = "";
    /**
     * There are 14 icon pairs, one per entry of countryNames, matched by index. A country added to
     * one array must be added at the same position in the other.
     */
    static short[][] countryFlagIcons = {{8557, 8559}, {8519, 8521}, {8517, 8518}, {8520, 8522}, {8567, 8569}, {8558, 8560},
            {8571, 8572}, {8561, 8562}, {8523, 8524}, {8563, 8565}, {8564, 8566}, {8554, 8556}, {8568, 8570},
            {8553, 8555}};
    /**
     * The 14 names are resolved through MultiLangText while the class initializes. Switching
     * language afterwards does not refresh them.
     */
    static String[] countryNames = {MultiLangText.getText(1958, "di_\u56fd\u6c49", (String[][]) null),
            MultiLangText.getText(1964, "di_\u56fd\u9b4f", (String[][]) null),
            MultiLangText.getText(1963, "di_\u56fd\u8700", (String[][]) null),
            MultiLangText.getText(1959, "di_\u56fd\u5434", (String[][]) null),
            MultiLangText.getText(1962, "di_\u56fd\u7f8c", (String[][]) null),
            MultiLangText.getText(1956, "di_\u56fd\u80e1", (String[][]) null),
            MultiLangText.getText(1966, "di_\u56fd\u71d5", (String[][]) null),
            MultiLangText.getText(1960, "di_\u56fd\u664b", (String[][]) null),
            MultiLangText.getText(1967, "di_\u56fd\u8d75", (String[][]) null),
            MultiLangText.getText(1949, "di_\u56fd\u9c81", (String[][]) null),
            MultiLangText.getText(1961, "di_\u56fd\u86ee", (String[][]) null),
            MultiLangText.getText(2074, "di_\u56fd\u695a", (String[][]) null),
            MultiLangText.getText(1965, "di_\u56fd\u79e6", (String[][]) null),
            MultiLangText.getText(1957, "di_\u56fd\u9648", (String[][]) null)};
    static String countryLabelKey = "lablecountrychoose";
    static String countryListKey = "comlistcountrychoose";
    static String passwordListKey = "comlistpasswordchange";
    /**
     * There are four input keys, paired by index with the four entries of passwordInputs.
     */
    static String[] passwordInputKeys = {"passwordupdateinpuaccount", "passwordupdateinputpass", "passwordupdateinputnew",
            "passwordupdateinputrepain"};
    static String[] passwordInputs = {"", "", "", ""};
    public static boolean passwordChanged = false;
    public static boolean passwordSaved = false;
    static String realNameListKey = "comlistpasswordrealname";
    /**
     * There are two keys, paired by index with the two entries of realNameInputs.
     */
    static String[] realNameInputKeys = {"passwordrealnameinput", "passwordrealnameidnum"};
    static String[] realNameInputs = {"", ""};
    static String challengeChooseKey = "challengelistchoose";
    static String challengeTabKey = "tabChooseService";
    static String challengeItemKey = "challengeitemlist";
    static String challengeListKey = "comlistchallenge";
    static int challengeFocus = -1;
    static byte challengeMode = 0;
    static int challengeCurrentPage = 1;
    private static String challengeDetailText = "";
    private static String challengeNoticeKey = "chllengeacnoiceDetail";
    static int activityFocus = 0;
    static String[] activityLabels = null;
    static String[] activityDescs = null;
    static short[] activityIds = null;
    public static String activityUrl = "";
    static int activityChosen = -1;
    static boolean activityWaiting = false;
    /**
     * This array has one entry per server status and is indexed by SERVER_CLOSED through
     * SERVER_GOOD (0 to 4). The same holds for serverStatusTextColors, serverStatusNames,
     * serverStatusIcons and labelIds. All five arrays must keep five entries in the same order.
     * Two entries are read from UIStyle.colors while this class initializes, so UIStyle's static
     * data has to be ready by then.
     */
    static final int[] serverStatusColors = {UIStyle.colors[2], 16711680, 13421772, 8190976, UIStyle.colors[0]};
    static final int[] serverStatusTextColors = {6710886, 16740020, 16711680, 16776960, 65280};
    static String[] serverStatusNames = {MultiLangText.getText(2090, "di_\u5173\u95ed", (String[][]) null),
            MultiLangText.getText(1448, "di_\u7ef4\u62a4", (String[][]) null),
            MultiLangText.getText(1449, "di_\u7206\u6ee1", (String[][]) null),
            MultiLangText.getText(1450, "di_\u7e41\u5fd9", (String[][]) null),
            MultiLangText.getText(1215, "di_\u826f\u597d", (String[][]) null)};
    static String serverListHint = "";
    private static int lastServerIndex = -1;
    static String recentServerText = "";
    static String recentRoleText = "";
    static String recentTimeText = "";
    static byte recentState = 0;
    static boolean mergedLoaded = false;
    /**
     * These results are not final, so they are not compile-time constants. They cannot be used as
     * switch case labels, and any code can reassign them. RESULT_NONE (-100) and RESULT_DEFAULT
     * (-1) sit outside the 0 to 9 range of the numbered results.
     */
    public static byte RESULT_NONE = -100;
    public static byte RESULT_DEFAULT = -1;
    public static byte RESULT_0 = 0;
    public static byte RESULT_1 = 1;
    public static byte RESULT_2 = 2;
    public static byte RESULT_3 = 3;
    public static byte RESULT_4 = 4;
    public static byte RESULT_5 = 5;
    public static byte RESULT_6 = 6;
    public static byte RESULT_7 = 7;
    public static byte RESULT_8 = 8;
    public static byte RESULT_9 = 9;
    /**
     * This starts at 1. A long has room to increment without overflowing in any practical session.
     */
    static long requestSeq = 1L;
    public static boolean mergedShown = false;
    static String bakName = "";
    public static String defaultTitle = MultiLangText.getText(2043, "di_\u6807\u9898\u65e0", (String[][]) null);
    public static short bakOffset = 0;
    /**
     * There are two cloud images; cloudPos and the other cloud fields move whichever one is drawn.
     */
    public static final String[] cloudBakNames = {"bak_yun0", "bak_yun1"};
    /**
     * The first frame equals ICON_M (5524), and in rightButtonFrames the first frame equals ICON_N
     * (5523). Changing one of these without the other splits values that currently agree.
     */
    public static final short[] leftButtonFrames = {5524, 7579, 7578};
    public static final short[] rightButtonFrames = {5523, 7581, 7580};
    public static final String[] soldierBakNames = {"Bak_soldier1", "Bak_soldier2", "Bak_soldier3", "Bak_soldier4", "Bak_soldier5",
            "Bak_soldier6", "Bak_soldier7", "Bak_soldier8"};
    /**
     * There are eight positions, one per soldierBakNames entry, matched by index. They are
     * computed once from UIStyle.offsetX at class initialization. Each value is narrowed to short,
     * so a sum above 32767 would wrap around.
     */
    public static short[] soldierPos = {(short) (UIStyle.offsetX + 350), (short) (UIStyle.offsetX + 410), (short) (UIStyle.offsetX + 320),
            (short) (UIStyle.offsetX + 350), (short) (UIStyle.offsetX + 385), (short) (UIStyle.offsetX + 320), (short) (UIStyle.offsetX + 450),
            (short) (UIStyle.offsetX + 360)};
    public static String horseBak1 = "Bak_horse1";
    public static String horseBak2 = "Bak_horse2";
    /**
     * There is one {x, y} pair for each horse: the first for horseBak1 and the second for
     * horseBak2. The x values take UIStyle.offsetX once at initialization, while y is absolute.
     */
    public static short[][] horsePos = {{(short) (UIStyle.offsetX + 150), 500}, {(short) (UIStyle.offsetX + 110), 540}};
    public static final String[] fireBakNames = {"Bak_fire1", "Bak_fire2", "Bak_fire3", "Bak_fire4", "Bak_fire5", "Bak_fire6"};
    /**
     * There are six values, one per fireBakNames entry, matched by index.
     */
    public static final short[] firePos = {185, 414, 185, 414, 547, 547};
    public static short fireX = 365;
    public static String[] fireballBakNames = {"Bak_fireball1", "Bak_fireball2"};
    public static boolean animating = false;
    /**
     * Both frame ids start at the same value, so the two backgrounds begin on the same frame.
     */
    static int bakFrameId = 10266;
    static int bakFrameId2 = 10266;

    static void refresh() {}
}
