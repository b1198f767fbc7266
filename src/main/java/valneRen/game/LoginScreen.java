package valneRen.game;

import engineBase.io.audio.SoundManager;
import scriptAPI.device.CanvasDraw;
import scriptAPI.device.DeviceInfo;
import scriptAPI.device.LocalStorage;
import scriptAPI.device.RandomSource;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import scriptAPI.extAPI.ChannelSdk;
import scriptAPI.extAPI.JifengPlatform;
import scriptAPI.extAPI.RexuediwangAPI;
import scriptAPI.extAPI.ServerConfig;
import scriptAPI.extAPI.StringUtil;
import scriptAPI.extAPI.TencentBridge;
import scriptAPI.extAPI.UcBridge;
import valneRen.ChannelInfo;
import valneRen.GameController;
import valneRen.ServerSession;
import valneRen.data.AccountSettings;
import valneRen.data.MultiLangText;
import valneRen.data.RecordTable;
import valneRen.data.ResIdMapping;
import valneRen.dispatch.NetPacketSender;
import valneRen.game.channel.AppFameChannel;
import valneRen.game.channel.AppstoreTxChannel;
import valneRen.game.channel.ChannelAddressProvider;
import valneRen.game.channel.ChannelDispatcher;
import valneRen.game.channel.ChannelHandler;
import valneRen.game.channel.ChannelIdentity;
import valneRen.game.channel.ChannelOrderOpener;
import valneRen.game.channel.ChannelOrderPay;
import valneRen.game.channel.ChannelState;
import valneRen.game.channel.ChannelTongbuPay;
import valneRen.game.channel.ChannelUrlGame;
import valneRen.game.channel.ChinashouyouChannel;
import valneRen.game.channel.DjgameChannel;
import valneRen.game.channel.FacebookFlashChannel;
import valneRen.game.channel.FacebookIosChannel;
import valneRen.game.channel.JifengChannel;
import valneRen.game.channel.LenovoChannel;
import valneRen.game.channel.M360Channel;
import valneRen.game.channel.MsdkChannel;
import valneRen.game.channel.Nine1IosChannel;
import valneRen.game.channel.PpZhushouIosChannel;
import valneRen.game.channel.PpsChannel;
import valneRen.game.channel.QzoneChannel;
import valneRen.game.channel.RenrenChannel;
import valneRen.game.channel.ReyunIOS;
import valneRen.game.channel.Rx360;
import valneRen.game.channel.Rxbaoruan;
import valneRen.game.channel.SogouChannel;
import valneRen.game.channel.TiantianChannel;
import valneRen.game.channel.XiaomiChannel;
import valneRen.game.channel.XrenrenChannel;
import valneRen.game.channel.ZhangquChannel;
import valneRen.game.channel.ZhihuiyunChannel;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComDataStore;
import valneRen.game.comUI.ComListPanel;
import valneRen.game.comUI.ComPanel;
import valneRen.game.comUI.ComUiRect;
import valneRen.game.comUI.CommandButton;
import valneRen.game.comUI.CommandList;
import valneRen.game.comUI.RollField;
import valneRen.game.comUI.combo;
import valneRen.gameHD.FirstCmdMenu;
import valneRen.gameHD.GeneralPanelHD;
import valneRen.gameHD.Painter;
import valneRen.gameHD.comUI.ButtonGroupHD;
import valneRen.gameHD.comUI.ComUiSizeHD;
import valneRen.gameHD.comUI.HDCommandButton;
import valneRen.gameHD.comUI.HDCommandList;
import valneRen.gameHD.comUI.HdButtonBuilder;
import valneRen.gameHD.comUI.HdButtonGroup;
import valneRen.gameHD.comUI.ListPanel;
import valneRen.net.HttpSender;
import valneRen.net.SessionInfo;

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
    static int panelWidth = 360;
    static int panelHeight = 240;
    /**
     * Evaluated once at class initialization, so the panel stays centred on the display size at
     * that moment and on whatever panelWidth and panelHeight hold then; later changes to either do
     * not move it.
     */
    static int panelX = (Screen.getWidth() - panelWidth) / 2;
    static int panelY = (Screen.getHeight() - panelHeight) / 2;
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
    public static String serverTitle = "";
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
    public static String accountName = "";
    public static String accountPassword = "";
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
    public static int loginType = -1;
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
    /** 信息面板键 */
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
    // 角色昵称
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
     * This uses the same text id, 1958, as countryNameLabels[0]. If either one changes, the default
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
     * There are 14 icon pairs, one per entry of countryNameLabels, matched by index. A country added to
     * one array must be added at the same position in the other.
     */
    static short[][] countryFlagIcons = {{8557, 8559}, {8519, 8521}, {8517, 8518}, {8520, 8522}, {8567, 8569}, {8558, 8560},
            {8571, 8572}, {8561, 8562}, {8523, 8524}, {8563, 8565}, {8564, 8566}, {8554, 8556}, {8568, 8570},
            {8553, 8555}};
    /**
     * The 14 names are resolved through MultiLangText while the class initializes. Switching
     * language afterwards does not refresh them.
     */
    static String[] countryNameLabels = {MultiLangText.getText(1958, "di_\u56fd\u6c49", (String[][]) null),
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
    static String challengeListComponent = "comlistchallenge";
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
    public static short fireOffsetY = 365;
    public static String[] fireballBakNames = {"Bak_fireball1", "Bak_fireball2"};
    public static boolean animating = false;
    /**
     * Both frame ids start at the same value, so the two backgrounds begin on the same frame.
     */
    static int bakFrameId = 10266;
    static int bakFrameId2 = 10266;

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
	static String pendingMessage = "";
	public static short[] btnIconIds = { 7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150 };
	static String activityPageButton = "activitypagebtn";
	public static int pageNumber = 1;
	private static String accountDetailKey = "acnoiceDetail";
	static byte pageMode = 2;
	static String cacheText = "";
	static boolean paused = false;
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
				GuiDraw.setWaiting(false);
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
				GuiDraw.setWaiting(false);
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

	public static void handleLoginResult2(String loadId) {
		byte mode = scriptAPI.device.LocalStorage.readByte2(loadId);
		EscortManager.load(1, loadId);
		// the country list that loadCountryList shows
		loadPanelTables(1);
		setMode3(mode);
		GuiDraw.setWaiting(false);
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
		int gap = 5;
		int x = (scriptAPI.device.Screen.getWidth() - blockHeight) / 2 - buttonWidth;
		int y = panelY + panelHeight - buttonHeight - gap;
		// the page buttons' and the close button's places and sizes, as x and y are worked out
		coordsBuffer = new short[] { (short) x, (short) y, (short) buttonWidth, (short) buttonHeight };
		cancelBounds = new short[] { (short) (x + buttonWidth + blockHeight), (short) y, (short) buttonWidth, (short) buttonHeight };
		ButtonGroup.create(activityPageButton, true);
		ButtonGroup.clear(activityPageButton);
		ButtonBuilder.createButton(buttonNames[0], coordsBuffer[2], coordsBuffer[3]);
		ButtonGroup.addButton(activityPageButton, buttonNames[0], coordsBuffer[0], coordsBuffer[1]);
		x += buttonWidth;
		y += (buttonHeight - rowHeight) / 2 + 1;
		ButtonBuilder.createButton(buttonNames[1], blockHeight, rowHeight);
		ButtonGroup.addButton(activityPageButton, buttonNames[1], x, y);
		x += blockHeight;
		y = panelY + panelHeight - buttonHeight - gap;
		ButtonBuilder.createButton(buttonNames[2], cancelBounds[2], cancelBounds[3]);
		ButtonGroup.addButton(activityPageButton, buttonNames[2], cancelBounds[0], cancelBounds[1]);
		x = panelX + panelWidth - scriptAPI.device.CanvasDraw.getImageWidth(10352, 0);
		y = panelY;
		extraBounds = new short[] { (short) x, (short) y, (short) scriptAPI.device.CanvasDraw.getImageWidth(10352, 0),
				(short) scriptAPI.device.CanvasDraw.getImageHeight(10352, 0) };
		ButtonBuilder.createButton(buttonNames[3], extraBounds[2], extraBounds[3]);
		ButtonGroup.addButton(activityPageButton, buttonNames[3], extraBounds[0], extraBounds[1]);
		detailBounds = new short[] { panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3] };
		layoutGridPage(activityListKey, pageItemCount, detailBounds);
		layoutMode = 0;
	}

	public static void handleConnectResult(String loadId) {
		GuiDraw.setWaiting(false);
		byte result = scriptAPI.device.LocalStorage.readByte2(loadId);
		String message = scriptAPI.device.LocalStorage.readUTF2(loadId);
		if (result == 0) {
			ServerStatus.state = -100;
			valneRen.game.channel.ChannelHandler.setMode(2);
			ServerConfig.setServer(loginServer);
			ServerConfig.setChannel(GameConfig.getMotherId());
			NetPacketSender.send((short) 4100, loadGameLoginData());
			GuiDraw.showMessage(MultiLangText.getText(1606, "", (String[][]) null));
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
			GuiDraw.setWaiting(false);
			busy2 = true;
			exitCode = 5;
			ChallengeService.onResult(roleName);
		}

	}

	public static int pollAction() {
		int btnIdx = 0;
		String[] buttonNames = { "", "", "", "" };
		String event = ButtonGroup.pollEvent(activityPageButton, 3);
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
		text = scriptAPI.device.RegistryStore.getInput("activitycompage");
		if (!text.equals("") && scriptAPI.device.Screen.isNumber(text)
				&& itemCount > 1) {
			int targetPage = scriptAPI.device.Screen.parseInt(text);
			if (targetPage < 1) {
				targetPage = 1;
			} else if (targetPage >= itemCount) {
				targetPage = itemCount;
			}
			scriptAPI.device.RegistryStore.clearInput("compage");
			pageNumber = targetPage;
			layoutGridPage(activityListKey, pageItemCount, detailBounds);
		}
		// the entry tapped, or -1 (the group's focus is never below 0, so it opened the first)
		hintIndex = ListPanel.getClicked(activityListKey);
		if (hintIndex >= 0) {
			if (hintIndex >= pageItemCount) {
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
		GuiDraw.setWaiting(false);
		byte result = scriptAPI.device.LocalStorage.readByte2(loadId);
		String message = scriptAPI.device.LocalStorage.readUTF2(loadId);
		if (result == 0) {
			NetPacketSender.send((short) 4100, loadGameLoginData());
			GuiDraw.showMessage(MultiLangText.getText(1614, "", (String[][]) null));
		} else {
			GuiDraw.showMessage(message);
		}
	}

	public static int checkDetailOpen() {
		int openStatus = -1;
		String event = ButtonGroup.pollEvent(accountDetailKey, 3);
		if (event.endsWith("2")) {
			openStatus = 0;
		} else {
			ComDataStore.update("acnoicedetaillist", 3);
		}
		return openStatus;
	}

	public static void handleServerResponse(String loadId) {
		GuiDraw.setWaiting(false);
		byte responseCode = scriptAPI.device.LocalStorage.readByte2(loadId);
		String message = scriptAPI.device.LocalStorage.readUTF2(loadId);

		GameController.setServerTime(scriptAPI.device.LocalStorage.readLong2(loadId));

		String msgText = "";
		long value = -1L;

		if (responseCode == 0) {
			playerId = scriptAPI.device.LocalStorage.readLong2(loadId);
			if (ChannelInfo.getVersionCode() < 1420613) {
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

					applyRoleEntry(entryDescs[0][0], serverNames2[0][0], entryUrls[0][0], 0,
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

				applyRoleEntry(entryDescs[areaForEntry][currentIndex], serverNames2[areaForEntry][currentIndex],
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
			enter();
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
				resetRoleData();
				enterRoleScreen();
				setConfirmInfo(defaultText, rewardA, rewardB, rewardC);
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

    public static String[] serverNames;
    public static String[] serverIds;
    public static String[] itemUrls;
    static int hintTimer;
    public static boolean enableFcmCheck = true;
    static final byte STATE_FIND_PASSWORD = 5;
    static String defaultPassword = "";
    static String accountInput = "";
    static String idNumberInput = "";
    static String realNameInput = "";
    private static String acnoiceTitle;
    private static String acnoiceText;
    private static String infoText;
    private static int[] acnoiceBounds;
    private static int[] cancelRect;
    private static int[] confirmRect;
    private static int selectedOption;
    static String findLabel = "";
    static final byte STATE_GUEST = 4;
    private static boolean agreed;
    private static int[] agreeRect;
    static final byte STATE_CHANGE_PASSWORD = 6;
    public static String accountName2 = "";
    static byte lastAction;

    static final byte STATE_BULLETIN = 13;
    static final byte STATE_SETTINGS = 15;
    static final byte STATE_HELP = 16;
    static final byte STATE_LOGIN = 2;
    static byte subMode;
    static short[] listOffsets;
    static short[] listHeights;
    static int listCount;
    static String[] menuItems;
    static short[] tabOffsets;
    static short[] tabHeights;
    static int scrollTop;
    static int scrollMax;
    static int cursorCol;
    static int cursorRow;
    static int frameCounter;
    static int buttonSizeC;
    static int pendingTimer;
    static int pendingTimer2;
    static boolean listDirty;
    static int firstRow;
    static byte flowState;
    public static byte displayMode = 0;
    static String comListHelpKey = "comlisthelp";
    static String itemListHelpKey = "itemlisthelp";
    static int[] rowStates = new int[17];
    static boolean caretVisible = false;
    static boolean autoLogin2 = false;
    static boolean regPending = false;
    public static String noticeMsg = "";


    /**
     * Draws the announcement detail view: panel background, centred frame, title image centred in
     * the gap between panel top and frame, close icon, scrolled body text. Call only after
     * acnoiceTitle and acnoiceText are set; a null acnoiceText throws at the equals check.
     */
    public static void drawAcnoiceDetail() {
        CanvasDraw.drawImage(10406, panelX, panelY, 0);
        CanvasDraw.drawImage(10468,
                (Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2,
                (Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2, 0);
        // Vertical centre of the gap: with frame top at 100 and panelY 20, a 30-high image lands
        // at (100 - 20 - 30) / 2 + 20 = 45. The x offset uses the width of 10467, not of the image
        // 10470 that is drawn.
        CanvasDraw.drawImage(10470,
                (Screen.getWidth() - CanvasDraw.getImageWidth(10467, 0)) / 2,
                ((Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2 - panelY
                        - CanvasDraw.getImageHeight(10467, 0)) / 2 + panelY, 0);
        // The close icon swaps to 10352 while hitTestCloseButton() is non-negative and shows 10266
        // otherwise; it is always placed by the width of 10352, so both images are expected to be
        // the same size.
        CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352 : 10266,
                panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY, 0);

        final int tPaddingA = 15;
        int tTitleWidth = CanvasDraw.getImageWidth(10468, 0) - tPaddingA * 2;
        int tTitleHeight = CanvasDraw.getImageHeight(10468, 0) / 5 - 20;
        GuiDraw.drawFrame(5,
                (Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2 + tPaddingA,
                (Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2 + tPaddingA, tTitleWidth, tTitleHeight);

        // The title scrolls only when it is wider than the frame width minus 50; otherwise it
        // stays still.
        RollField.draw("AcnoiceDetailTitle", acnoiceTitle,
                (Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2 + tPaddingA * 2,
                (Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2 + 25,
                CanvasDraw.getImageWidth(10468, 0) - 30 - 20,
                CanvasDraw.getImageWidth(10468, 0) - 30 - 20 < TextRenderer.stringWidth(acnoiceTitle),
                14403488);

        short[] tScrollListRect = ComDataStore.getState("acnoicedetaillist");
        // The frame is 20 wider than the list rect so that the scroll bar placed at rect[0] +
        // rect[2] falls inside it.
        GuiDraw.drawFrame(5,
                tScrollListRect[0], tScrollListRect[1],
                tScrollListRect[2] + 20, tScrollListRect[3]);
        // without a scroll bar the text may use its place as well
        int tRemainWidth;
        if (ComDataStore.drawScrollBar("acnoicedetaillist", tScrollListRect[0] + tScrollListRect[2], tScrollListRect[1] + 5, tScrollListRect[3] - 10)) {
            tRemainWidth = tScrollListRect[2] + 0;
        } else {
            tRemainWidth = tScrollListRect[2] + 20;
        }

        final int tPaddingC = 5;
        if (!acnoiceText.equals("")) {
            TextRenderer.setColor(14403488);
            // Text y is shifted up by rect[5], the scroll offset, while the second x/y pair gives
            // the unshifted visible origin; text is left out entirely when it is empty.
            TextRenderer.drawWrapped(acnoiceText,
                    tScrollListRect[0] + tPaddingC,
                    tScrollListRect[1] - tScrollListRect[5] + tPaddingC,
                    tScrollListRect[0] + tPaddingC,
                    tScrollListRect[1] + tPaddingC,
                    tRemainWidth - tPaddingC * 2, tScrollListRect[3] - tPaddingC * 2);
        }
    }


    /**
     * Lays out the visitor-info dialog over the 10406 panel: a centred button of style 28, a close
     * icon at the top-right, an "agree" checkbox label at the bottom-left, and a scroll area for
     * the text. Resets agreed to false and selectedOption to -1, so every call starts unagreed.
     */
    private static void initVisitorInfo(String text) {
        infoText = text;
        int sw = Screen.getWidth();
        int sh = Screen.getHeight();
        int w = CanvasDraw.getImageWidth(10406, 0);
        int h = CanvasDraw.getImageHeight(10406, 0);
        int x = (sw - w) / 2;
        int y = (sh - h) / 2;
        acnoiceBounds = new int[]{x, y, w, h};
        int buttonW = GuiDraw.getButtonWidth(28);
        int buttonH = GuiDraw.getButtonHeight(28);
        int bx = x + (w - buttonW) / 2;
        int by = y + h - buttonH - 20;
        // The fifth element, 28, keeps the button style next to its bounds.
        agreeRect = new int[]{bx, by, buttonW, buttonH, 28};
        int rightIconW = CanvasDraw.getImageWidth(10266, 0);
        cancelRect = new int[]{x + w - rightIconW, y, rightIconW,
                CanvasDraw.getImageHeight(10266, 0), 10266, 10352};
        String labelStr = MultiLangText.getText(1376, "di_\u540c\u610f", null)
                + MultiLangText.getText(1374, "di_\u7528\u6237\u534f\u8bae", null);
        int labelW = CanvasDraw.getImageWidth(8551, 0) + TextRenderer.stringWidth(labelStr) + 2;
        int buttonH2 = CanvasDraw.getImageHeight(8551, 0);
        // The last two entries are the unchecked and checked checkbox images; the width covers the
        // icon plus the label plus a 2-pixel gap.
        confirmRect = new int[]{x + 30, y + h - buttonH2 - 25, labelW, buttonH2,
                8551, 8552};
        ComDataStore.create("visitorInfo");
        int contentW = w - 30 * 2;
        int contentX = x + (w - contentW) / 2;
        short[] rect = {(short) contentX, (short) (y + 50),
                (short) (contentW - 10 * 2), (short) (h - 130)};
        ComDataStore.setBounds("visitorInfo", rect);
        // Content height gets 50 extra so the last lines can scroll clear of the bottom; with
        // default flag 2 another 90 is added. This matches showTreaty.
        int textH = GuiDraw.getTextHeight(infoText, rect[2]) + 50;
        if (DeviceInfo.getDefaultFlag() == 2) {
            textH += 90;
        }
        ComDataStore.setContentSize("visitorInfo", rect[2], textH);
        agreed = false;
        selectedOption = -1;
    }

    static void clearList() {
        serverNames = null;
        hintTimer = 0;
    }

    /**
     * Shows the treaty text in a scroll area sized from frame 10468 with 20-pixel padding; the
     * width also leaves 20 for the scroll bar.
     */
    private static void showTreaty(String text) {
        noticeMsg = text;
        refreshPanelLayout(0, 0);
        ButtonGroup.create("treaty", true);
        ButtonGroup.getButtonCount("treaty");
        ButtonBuilder.createButton("treaty_return", CanvasDraw.getImageWidth(10352, 0), CanvasDraw.getImageHeight(10352, 0));
        ButtonGroup.addButton("treaty", "treaty_return",
                panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY);
        ComDataStore.create("treatystr");
        final int tPaddingA = 20;
        final int tPaddingB = 20;
        final int tPaddingC = 20;
        final int tPaddingD = 40;
        short[] rect = new short[]{(short) ((Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2 + tPaddingA),
                (short) ((Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2 + tPaddingB),
                (short) (CanvasDraw.getImageWidth(10468, 0) - tPaddingC * 2 - 20),
                (short) (CanvasDraw.getImageHeight(10468, 0) - tPaddingD)};
        ComDataStore.setBounds("treatystr", rect);
        int textH = GuiDraw.getTextHeight(noticeMsg, rect[2]) + 50;
        if (DeviceInfo.getDefaultFlag() == 2) {
            textH += 90;
        }
        ComDataStore.setContentSize("treatystr", rect[2], textH);
    }

    public static void openNoticeList() {
        flowState = 9;
        clearList();
        layoutPanel();
        layoutButtons();
        // the list is filled from the bulletins' first page, asked for again
        listDirty = true;
        requestBulletinPage(1);
    }

    /**
     * Ticks the activity list. Returns -1 only when the list is closed with action 4, and 0
     * otherwise. flowState 9 is the list, 10 the detail view.
     */
    public static int updateComList() {
        if (flowState == 9) {
            // The grid is rebuilt once, on the first tick after the names arrive, and not every
            // frame.
            if (listDirty && serverNames != null) {
                listDirty = false;
                hintTimer = serverNames.length;
                layoutGridPage(activityListKey, firstRow, detailBounds);
            }
            int sel = pollAction();
            if (sel == 0) {
                // Pages hold 5 entries, so page 2 with hintIndex 3 picks serverIds[8]. The id is
                // then looked up again to get the index into itemUrls.
                int idx = scriptAPI.device.ArrayUtil.indexOf(serverIds[(pageNumber - 1) * 5 + hintIndex], serverIds);
                // A null URL means the detail has not been fetched yet, so a request is sent with
                // a waiting dialog. Otherwise the detail opens titled with its 1-based number,
                // e.g. "3、name".
                if (itemUrls[idx] == null) {
                    DialogHelper.showWaiting(MultiLangText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                    openBulletin(serverIds[(pageNumber - 1) * 5 + hintIndex]);
                } else {
                    flowState = 10;
                    showDetailPanel((idx + 1) + "\u3001" + serverNames[idx], itemUrls[idx]);
                }
            } else if (sel == 4) {
                return -1;
            }
        } else if (flowState == 10) {
            int r = UiTheme.update();
            // A result of 0 rebuilds the buttons on the way back; a result of 1 returns to the
            // list without rebuilding.
            if (r == 0) {
                flowState = 9;
                layoutButtons();
            } else if (r == 1) {
                flowState = 9;
            }
        }
        return 0;
    }

    public static void handleBack() {
        if (flowState == 9) {
            drawLayout(4, 5);
        } else {
            UiTheme.draw();
        }
    }


    static void openSettings() {
        bakFlag = MODE_MAIN;
        buildSettingsPanel();
    }

    /**
     * Settings state machine: MODE_MAIN edits the grid, MODE_ILLU asks whether to update
     * resources. Returns -1 while it stays open, or the result of handleSettingsInput when that is
     * not 1.
     */
    static int updateSettings() {
        if (bakFlag == MODE_MAIN) {
            int r = handleSettingsInput();
            if (r != 1) {
                return r;
            }
            DialogHelper.showMessage(MultiLangText.getText(1545, "di_\u8bf4\u660e\u8d44\u6e90\u66f4\u65b0", null), 1);
            ButtonGroup.setSelected("illu", 1);
            bakFlag = MODE_ILLU;
        } else if (bakFlag == MODE_ILLU) {
            int r = DialogHelper.pollDialog();
            if (r == 0) {
                bakFlag = MODE_MAIN;
                buildSettingsPanel();
            } else if (r == 1) {
                // Resources are cleared before Screen.refresh so the next frame loads them again.
                InputState.clearFiles();
                bakFlag = MODE_MAIN;
                Screen.refresh();
            }
        }
        return -1;
    }

    static void renderSettings() {
        if (bakFlag == MODE_MAIN) {
            layoutSettingsControls();
        } else if (bakFlag == MODE_ILLU) {
            DialogHelper.drawDialog();
        }
    }
    static byte bakFlag;
    static byte MODE_MAIN = 1;
    static byte MODE_ILLU = 2;

    /**
     * Builds the 17-row settings list and its three buttons. rowStates is seeded from the saved
     * settings, so edits stay local until confirmed. netState is reset so focus starts in the
     * list.
     */
    public static void buildSettingsPanel() {
        refreshPanelLayout(0, 0);
        pendingTimer = CanvasDraw.getImageWidth(10407, 0);
        pendingTimer2 = CanvasDraw.getImageHeight(10407, 0);
        final int tInfoH = GuiDraw.getButtonHeight(8);
        String[] funcs = new String[]{"gameset_sure", "gameset_huifu", "gameset_return"};
        ComUiRect.create("gameset");
        int x = panelX + 10;
        int y = panelY + 10;
        int w = panelWidth - 10 * 2;
        int h = panelHeight - 10 * 2;
        ButtonGroup.create("gameset", true);
        ButtonBuilder.createButton(funcs[0], 28, 10543, 10543, "", buttonSizeC);
        // The label is a literal here, not taken from MultiLangText.
        ButtonBuilder.createButton(funcs[1], 28, 10544, 10544, "恢复", buttonSizeC);
        ButtonBuilder.createButton(funcs[2], CanvasDraw.getImageWidth(10352, 0), CanvasDraw.getImageHeight(10352, 0));
        short[] rect = new short[]{(short) ((Screen.getWidth() - pendingTimer) / 2),
                (short) ((Screen.getHeight() - pendingTimer2) / 2),
                (short) CanvasDraw.getImageWidth(10407, 0),
                (short) CanvasDraw.getImageHeight(10407, 0)};
        ComUiRect.create("gameset");
        ComUiRect.setBounds("gameset", rect);
        ComUiRect.setStyle("gameset", (byte) 1);
        for (int i = 0; i < 17; i++) {
            ComUiRect.addItem("gameset", CanvasDraw.getImageHeight(10444, 0) + 10);
        }
        for (int i = 0; i < 17; i++) {
            rowStates[i] = InputState.getSetting(i);
            ButtonBuilder.createButton("gameset_" + i, pendingTimer / 2, pendingTimer2 / 7);
        }
        // The buttons are added only when prepare returns 0; any other return keeps the existing
        // buttons, so they are not added twice.
        if (ButtonGroup.getButtonCount("gameset") == 0) {
            ButtonGroup.addButton("gameset", funcs[0], panelX + buttonSizeC / 2, y + h - tInfoH);
            ButtonGroup.addButton("gameset", funcs[1], panelX + panelWidth - buttonSizeC * 3 / 2, y + h - tInfoH);
            ButtonGroup.addButton("gameset", funcs[2], panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY);
        }
        netState = 0;
    }

    // 0: focus in the settings list, 1: focus on the buttons
    public static byte netState;

    /**
     * Handles one frame of settings input. Returns -1 to stay open, 0 after save or return, and 1
     * when the resource-update confirm should open.
     */
    static int handleSettingsInput() {
        int r = 0;
        boolean confirmed = false;
        int choice = GuiDraw.getPointerState();
        if (choice == 0) {
            if (netState == 1 && ButtonGroup.getSelected("gameset") == 0) {
                if (RegistryStore.isKeyPressed(1)) {
                    netState = 0;
                    RegistryStore.clearKeys();
                }
            }
            // Key 262144 moves focus to the buttons and ends the frame, so the same press is not
            // also handled by the list.
            if (RegistryStore.isKeyPressed(262144)) {
                netState = 1;
                GuiDraw.resetPress();
                RegistryStore.clearKeys();
                return -1;
            }
            String na = ButtonGroup.pollEvent("gameset", netState == 1 ? 3 : 2);
            if (na.endsWith("2")) {
                RegistryStore.clearKeys();
                confirmed = true;
            } else if (na.endsWith("1")) {
                netState = 1;
                RegistryStore.clearKeys();
                return -1;
            }
            if (ComUiRect.getItemCount("gameset") <= 0 && netState == 0) {
                netState = 1;
            } else {
                int data = ComUiRect.handleInput("gameset", netState != 0 ? 2 : 3);
                // Moving past the last row hands focus to the buttons. A result of -100 or less
                // returns focus to the list, and 10000 or more counts as a tap that confirms a
                // row.
                if (data == ComUiRect.getItemCount("gameset") && netState == 0) {
                    netState = 1;
                    RegistryStore.clearKeys();
                } else if (data <= -100) {
                    netState = 0;
                } else if (data >= 10000) {
                    netState = 0;
                    confirmed = true;
                }
            }
        }
        if (choice == 2 || confirmed) {
            if (netState == 0) {
                int i = ComUiRect.getSelected("gameset");
                if (i < 0) {
                    return -1;
                }
                // Each confirm steps to the next icon state of the row and wraps to 0 after the
                // last one. For example, with 3 icons the state goes 0, 1, 2, 0.
                if (rowStates[i] < buttonSubIds[i].length - 1) {
                    rowStates[i]++;
                } else {
                    rowStates[i] = 0;
                }
                if (ComUiRect.getItemCount("gameset") != 0 && i >= 10000) {
                    i -= 10000;
                    Screen.log("click " + i);
                }
            } else if (netState == 1) {
                byte type = ButtonGroup.getSelected("gameset");
                if (type < 0) {
                    return -1;
                } else if (type == 0) {
                    // Sound is switched only when setting 2 actually changed, and before saving,
                    // so the saved value and the playing state agree.
                    if (InputState.getSetting(2) != rowStates[2]) {
                        if (rowStates[2] == 1) {
                            SoundManager.enable();
                        } else {
                            SoundManager.disable();
                        }
                    }
                    // All 17 rows are written back only on confirm; the return button (type 2)
                    // drops the edits.
                    for (int i = 0; i < 17; i++)
                        InputState.set(i, rowStates[i]);
                    InputState.saveSettings();
                    ButtonGroup.create("gameset", true);
                    return r;
                } else if (type == 1) {
                    return 1;
                } else if (type == 2) {
                    ButtonGroup.create("gameset", true);
                    return r;
                }
            }
        }
        return -1;
    }

    /**
     * Draws the settings panel. Rows are clipped to the list rect and the old clip is restored at
     * the end. Each row is offset by rect[4], the scroll offset.
     */
    static void layoutSettingsControls() {
        final int tTitleW = CanvasDraw.getImageWidth(10443, 0);
        final int tTitleH = CanvasDraw.getImageHeight(10443, 0);
        final int n = CanvasDraw.getImageWidth(10444, 0);
        final int oneH = CanvasDraw.getImageHeight(10444, 0);
        CanvasDraw.drawImage(10406, (Screen.getWidth() - panelWidth) / 2, (Screen.getHeight() - panelHeight) / 2, 0);
        CanvasDraw.drawImage(10407,
                (Screen.getWidth() - pendingTimer) / 2,
                (Screen.getHeight() - pendingTimer2) / 2, 0);
        CanvasDraw.drawImage(10443,
                (Screen.getWidth() - tTitleW) / 2,
                (Screen.getHeight() - tTitleH - (panelHeight + pendingTimer2) / 2) / 2, 0);
        CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352 : 10266,
                panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY, 0);
        ButtonGroup.draw("gameset", true, false);
        short[] rect = ComUiRect.getRect("gameset");
        ComUiRect.drawScrollBar("gameset",  rect[0] + rect[2] - 20, rect[1] + 3, rect[3] - 5);
        int[] cs = TextRenderer.getClip();
        TextRenderer.setClip(rect[0], rect[1], rect[2], rect[3]);
        int count = ComUiRect.getItemCount("gameset");
        // two settings per row: odd entries go to the right half
        for (int i = 0; i < count; i++) {
            int id = buttonIdsTable[i];
            CanvasDraw.drawImage(id,
                    rect[0] + (i % 2 == 1 ? rect[2] / 2 : 0) + 5,
                    rect[1] + ComUiRect.getItemY("gameset", i)
                            - rect[4] + oneH / 2 - 5, 0);
            CanvasDraw.drawImage(10444,
                    rect[0] + (i % 2 == 1 ? rect[2] / 2 : 0) + rect[2] / 2 - n - 20,
                    rect[1] + ComUiRect.getItemY("gameset", i)
                            - rect[4] + oneH / 2 - 10, 0);
            CanvasDraw.drawImage(buttonSubIds[i][rowStates[i]],
                    rect[0] + (i % 2 == 1 ? rect[2] / 2 : 0) + rect[2] / 2 - 20
                            - n / 2
                            - CanvasDraw.getImageWidth(buttonSubIds[i][rowStates[i]], 0) / 2,
                    rect[1] + ComUiRect.getItemY("gameset", i)
                            - rect[4] + oneH / 2 - 5, 0);
        }
        TextRenderer.setClip(cs[0], cs[1], cs[2], cs[3]);
    }


    /**
     * Holds one label image per setting row, 17 in all, matching rowStates and the rows added in
     * buildSettingsPanel; the index is the setting number.
     */
    static final int[] buttonIdsTable = new int[]{
            10408, 10802, 10409, 10801, 10415, 10803, 10419, 10411, 10418,
            10413, 10412, 10420, 10410, 10414, 10417, 10416, 12159};


    /**
     * Sends the status request and hides the waiting dialog at once. updateLogin then polls
     * statusResult under lastAction 8.
     */
    static void startNetLoad() {
        ActivationService.requestStatus(GameConfig.getChannelNum(), GameConfig.getChannelId());
        DialogHelper.showWaiting(MultiLangText.getText(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
        DialogHelper.setWaiting(false);
        lastAction = 8;
    }

    static void openSuffixSelection() {
        initSuffixList();
        lastAction = 6;
    }

    /**
     * Login screen dispatcher keyed by lastAction. Returns -1 to stay, 9 when the status wait is
     * dismissed, 6 to leave suffix selection, or whatever handleInput returns.
     */
    static int updateLogin2() {
        int r = -1;
        if (lastAction == 8) {
            // startNetLoad hides its wait at once (DialogHelper then answers 0): only a wait still
            // showing can have been dismissed by the player
            if (DialogHelper.dialogShowing && DialogHelper.pollDialog() >= 0) {
                r = 9;
            } else if (!ActivationService.statusResult.equals("")) {
                if (ActivationService.statusResult.equals("1")) {
                    autoLogin2 = true;
                } else {
                    autoLogin2 = false;
                }
                resetLoginMenu();
                caretVisible = false;
                lastAction = 1;
            }
        } else if (DialogHelper.dialogShowing) {
            int r2 = DialogHelper.pollDialog();
            if (regPending) {
                if (r2 == 0) {
                    DialogHelper.showWaiting(MultiLangText.getText(1458, "di_\u8054\u7f51\u8d26\u53f7\u6ce8\u518c", null));
                    requestLogin(accountInput, defaultPassword, findLabel, realNameInput, idNumberInput, 0);
                    regPending = false;
                } else if (r2 == 1) {
                    DialogHelper.setWaiting(false);
                    regPending = false;
                }
            } else {
                if (r2 >= 0)
                    DialogHelper.setWaiting(false);
            }
        } else {
            if (lastAction == 1) {
                r = handleInput();
            } else if (lastAction == 2) {
                int r2 = DialogHelper.pollDialog();
                if (r2 == 0) {
                    lastAction = 1;
                } else if (r2 == 1) {
                    DialogHelper.showWaiting(MultiLangText.getText(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", null));
                    // The timeout allows 30 s per server address plus one more, e.g. 3 addresses
                    // give 120000 ms.
                    DialogHelper.setTimeout((GameConfig.getPassports().length + 1) * 30000);
                    enterGame();
                    startLogin();
                    screenState = 1;
                }
            } else if (lastAction == 4) {
                if (DialogHelper.pollDialog() == 0) {
                    lastAction = 1;
                    resetLoginMenu();
                }
            } else if (lastAction == 5) {
                if (updateFindPassword() == 0) {
                    lastAction = 1;
                }
            } else if (lastAction == 6) {
                int r2 = pollSuffixSelection();
                if (r2 == 1) {
                    if (accountName2 == null)
                        r = 6;
                    else {
                        // Only this one account type returns to the login menu; any other shows a
                        // tip and leaves with 6, and a null name leaves with 6 directly.
                        if (accountName2.equals("\u5e1d\u738b\u53f7")) {
                            resetLoginMenu();
                            lastAction = 1;
                        } else {
                            DialogHelper.showMessage(MultiLangText.getText(1624, "di_\u63d0\u793a\u8be5\u8d26\u53f7\u7c7b", null));
                            r = 6;
                        }
                    }
                } else if (r2 == 0) {
                    r = 6;
                }
            } else if (lastAction == 7) {
                int r2 = handleNameInput();
                if (r2 == 3) {
                    lastAction = 1;
                    resetLoginMenu();
                } else if (r2 == 2) {
                    DialogHelper.showWaiting(MultiLangText.getText(1458, "di_\u8054\u7f51\u8d26\u53f7\u6ce8\u518c", null));
                    requestLogin(accountInput, defaultPassword, findLabel, "", "", 0);
                }
            }
        }
        return r;
    }

    /**
     * Draws whichever view lastAction selects. A visible dialog is drawn last, over a dimmed
     * screen.
     */
    static void drawComList() {
        if (lastAction == 8) {
            DialogHelper.drawDialog();
        } else {
            // With busy2 set, sub-views are drawn over a dimmed login panel instead of a bare
            // background.
            if (busy2 && lastAction != 1) {
                drawPanel();
                TextRenderer.fillAlphaRect(0, 60, 0, 0, Screen.getWidth(), Screen.getHeight());
            }
            if (lastAction == 1) {
                drawPanel();
            } else if (lastAction == 2) {
                DialogHelper.drawDialog();
            } else if (lastAction == 4) {
                DialogHelper.drawDialog();
            } else if (lastAction == 5) {
                drawFindPassword();
            } else if (lastAction == 6) {
                drawSuffixList();
            } else if (lastAction == 7) {
                drawNameInput();
            }
            if (DialogHelper.dialogShowing) {
                TextRenderer.fillAlphaRect(0, 30, 0, 0, Screen.getWidth(), Screen.getHeight());
                DialogHelper.drawDialog();
            }
        }
    }

    public final static byte lineHeight = 4;
    final static byte MODE_A = 2;
    static String statusText = "";
    static String hintText = "";
    static String comListName = "comlistregedit";
    static int fieldHeight;
    static int bottomMargin;
    static int buttonWidth;
    static int rowSpacing;
    static int bottomPadding;
    static int bottomMargin2;
    static int listIndex;
    static int buttonSizeB;
    static long lastRefreshTime;
    static int pendingKind;
    static int editStage;
    static int blinkTimer;

    /**
     * 注册面板布局：计算面板位置，添加输入框、协议选项及按钮
     */
    static void resetLoginMenu() {
        panelWidth = CanvasDraw.getImageWidth(8505, 0);
        panelHeight = CanvasDraw.getImageHeight(8505, 0);
        if (autoLogin2) {
            panelHeight = CanvasDraw.getImageHeight(10636, 0);
        }
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
        blinkTimer = 0;
        rowSpacing = Theme.lineHeight * 4;

        int buttonHeightText = CanvasDraw.getImageHeight(4463, 0);
        int buttonIconSize = CanvasDraw.getImageHeight(4466, 0);
        int buttonSizeA = CanvasDraw.getImageWidth(4466, 0);
        int buttonSizeC = CanvasDraw.getImageWidth(8655, 0);

        bottomMargin = CanvasDraw.getImageHeight(8550, 0) ;
        buttonWidth = CanvasDraw.getImageWidth(8550, 0);
        pendingKind = (panelHeight - buttonHeightText - bottomMargin * 3 - buttonIconSize - bottomMargin2 - bottomPadding) / 3;

        if (autoLogin2) {
            pendingKind = (panelHeight - buttonHeightText - bottomMargin * 6 - buttonIconSize - bottomMargin2 - bottomPadding) / 6;
        }

        String[] titles = {"","","",
                "","","",
                "","","",
                ""};

        String[] tipTexts = {"","","",
                "","",
                MultiLangText.getText(1626, "", (String[][]) null),
                "","","",
                ""};
        short[] codeArr1 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        short[] keyCodes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        ButtonGroup.create(comListName, true);
        ButtonGroup.clear(comListName);
        int buttonX = buttonHeightText + panelY + pendingKind * 3;
        String tipText2 = MultiLangText.getText(1374, "", (String[][]) null);
        int tipTextWidth1 = TextRenderer.stringWidth(tipText2);
        String tipText1 = MultiLangText.getText(1376, "", (String[][]) null);
        int tipTextWidth2 = TextRenderer.stringWidth(tipText1);
        int tipTextWidthTotal = tipTextWidth2 + tipTextWidth1;

        boolean getUserOrNot = ! ChallengeService.accountState.equals("1")  &&   ! ChallengeService.accountState.equals("-1");
        for (int index = 0; index < titles.length; index++) {
            if (index < 3) {
                ButtonBuilder.createButton(titles[index], buttonWidth, bottomMargin);
                ButtonGroup.addButton(comListName, titles[index], panelX + (panelWidth - buttonSizeC - buttonWidth) / 2 + buttonSizeC, buttonX);
                buttonX += pendingKind + bottomMargin;
            }else if (index == 3) {
                ButtonBuilder.createButton(titles[index], buttonSizeA, buttonIconSize);
                if (getUserOrNot) {
                    ButtonGroup.addButton(comListName, titles[index],  panelX  + (panelWidth - buttonSizeB - buttonSizeA - tipTextWidthTotal) / 2, buttonX);
                }else {
                     ButtonGroup.addButton(comListName, titles[index], panelX + (panelWidth - buttonSizeB) / 2 + (buttonSizeB - buttonSizeA - tipTextWidthTotal) / 2, buttonX);
                }
            }else if (index == 4) {
                ButtonBuilder.createButton(titles[index], tipTextWidth1, Theme.lineHeight + 2);
                if (getUserOrNot) {
                    ButtonGroup.addButton(comListName, titles[index], panelX + (panelWidth - buttonSizeB - buttonSizeA - tipTextWidthTotal)/2 + buttonSizeA + tipTextWidth2, buttonX);
                }else {
                     ButtonGroup.addButton(comListName, titles[index],panelX + (panelWidth - buttonSizeB) / 2 + (buttonSizeB - buttonSizeA - tipTextWidthTotal) / 2 + buttonSizeA + tipTextWidth2, buttonX);
                }
            }else if( index ==5 ){
                if (getUserOrNot) {
                    ButtonBuilder.createButton(titles[index],28,  autoLogin2 ?  codeArr1[index] : keyCodes[index], autoLogin2 ? codeArr1[index] : keyCodes[index], tipTexts[index], buttonSizeB);
                    ButtonGroup.addButton ( comListName , titles [ index ], panelX + (panelWidth + buttonSizeA+tipTextWidthTotal) / 2 , buttonX );
                }else {
                    ButtonGroup.addButton(comListName, titles[index],panelX + (panelWidth + buttonSizeA + tipTextWidthTotal) / 2 , buttonX);
                }
                buttonX += pendingKind + buttonIconSize + 15;
            }else if( index >5 && index< 8){
                ButtonBuilder.createButton(titles[index], buttonWidth, bottomMargin);
                if (autoLogin2) {
                    ButtonGroup.addButton ( comListName , titles [ index ], panelX + (panelWidth - buttonSizeC - buttonWidth) / 2 + buttonSizeC, buttonX + 35);
                    buttonX += pendingKind + bottomMargin;
                }else {
                    ButtonGroup.addButton(comListName, titles[index],  scriptAPI.device.Screen.getWidth() , scriptAPI.device.Screen.getHeight() );
                }
            } else if (index == 8) {
                ButtonBuilder.createButton(titles[index], 29, keyCodes[index], codeArr1[index], tipTexts[index], buttonSizeB);
                ButtonGroup.addButton(comListName, titles[index], (panelWidth - buttonSizeB) / 2 + panelX, autoLogin2 ? buttonX+40 : buttonX);
            } else {
                ButtonBuilder.createButton(titles[index], CanvasDraw.getImageWidth(10352, 0), CanvasDraw.getImageHeight(10352, 0));
                ButtonGroup.addButton(comListName, titles[index], (panelX + panelWidth) - CanvasDraw.getImageWidth(10352, 0), panelY);
            }
        }
        onLoginClosed();
        editStage = 0;
        if (GameConfig.getChannelId().startsWith("zhangqu")) {
            hintText = "账号总字符数在6-20之间,只能由数字和字母组成。密码总字符数在6-20之间,只能由数字和字母组成";
        } else if (GameConfig.getMotherId().equals("baiduy")) {
            hintText = "注：账号的长度请在4－10位之间，密码长度请在6－16位之间";
        } else {
            hintText = MultiLangText.getText(1572, "", (String[][]) null);
        }
    }

    public static boolean hasReservedName() {
        return GameConfig.getChannelId().startsWith("") || GameConfig.getChannelId().startsWith("")
                || GameConfig.getChannelId().startsWith("") || GameConfig.getChannelId().startsWith("") || GameConfig.getChannelId().startsWith("") || GameConfig.getChannelId().startsWith("")
                || GameConfig.getChannelId().startsWith("") || GameConfig.getChannelId().startsWith("") || GameConfig.getMotherId().startsWith("") || GameConfig.getChannelId().startsWith("");
    }

    static int handleInput() {
        int result = -1;
        String accSr = RegistryStore.getInput("regeditAccountInput");
        if (!accSr.equals("")) {
            accountInput = accSr;
        }

        accSr = RegistryStore.getInput("regeditpasswordInput");
        if (!accSr.equals("")) {
            defaultPassword = accSr;
        }

        accSr = RegistryStore.getInput("regeditpasswordagain");
        if (!accSr.equals("")) {
            findLabel = accSr;
        }
        accSr = RegistryStore.getInput("regeditrealname");
        if (!accSr.equals("")) {
            realNameInput = accSr;
        }
        accSr = RegistryStore.getInput("regeditidnum");
        if (!accSr.equals("")) {
            idNumberInput = accSr;
        }

        if (DeviceInfo.getDefaultFlag() == 3) {
            accountInput = RegistryStore.readInput("regeditAccountInput", accountInput);
            defaultPassword = RegistryStore.readInput("regeditpasswordInput", defaultPassword);
            findLabel = RegistryStore.readInput("regeditpasswordagain", findLabel);
            if (editStage == 0) {
                if (ButtonGroup.getSelected(comListName) == 0) {
                    RegistryStore.openInput(1, "regeditAccountInput", MultiLangText.getText(1366, "", (String[][]) null), accountInput, 0, 3, 16, 3, false);
                } else if (ButtonGroup.getSelected(comListName) == 1) {
                    RegistryStore.openInput(1, "regeditpasswordInput", MultiLangText.getText(1367, "", (String[][]) null), defaultPassword, 0, 6, 12, 3, false);
                } else if (ButtonGroup.getSelected(comListName) == 2) {
                    RegistryStore.openInput(1, "regeditpasswordagain", MultiLangText.getText(2193, "", (String[][]) null), findLabel, 0, 6, 12, 3, false);
                }
            }
        }
        int virtSr = GuiDraw.getPointerState();
        if (virtSr == 0) {
            String checkResult = ButtonGroup.pollEvent(comListName, editStage == 0 ? 3 : 2);
            if (checkResult.endsWith("2")) {
                virtSr = 2;
            } else if (checkResult.endsWith("1")) {
                editStage = 0;
            }

            onPause();

        }
        if (virtSr == 2) {
            if (editStage == 0) {

                if (ButtonGroup.getSelected(comListName) == 0) {
                    RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0,
                            "regeditAccountInput", MultiLangText.getText(1366, "", (String[][]) null), accountInput, 0, 6, 19, 3, false);
                } else if (ButtonGroup.getSelected(comListName) == 1) {
                    RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0,
                            "regeditpasswordInput", MultiLangText.getText(1367, "", (String[][]) null), defaultPassword, 0, 6, 19, 3, false);
                } else if (ButtonGroup.getSelected(comListName) == 2) {
                    RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0,
                            "regeditpasswordagain", MultiLangText.getText(2193, "", (String[][]) null), findLabel, 0, 6, 19, 3, false);
                } else if (ButtonGroup.getSelected(comListName) == 3) {
                    caretVisible = caretVisible ? false : true;
                }else if (ButtonGroup.getSelected(comListName) == 6) {
                    RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0,
                            "regeditrealname", MultiLangText.getText(2562, "", (String[][]) null), realNameInput, 0, 6, 8, 0, false);
                }else if (ButtonGroup.getSelected(comListName) == 7) {
                    RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0,
                            "regeditidnum", MultiLangText.getText(2563, "", (String[][]) null), idNumberInput, 0, 6, 25, 3, false);
                }
               else {
                    result = ButtonGroup.getSelected(comListName);
                }
            }
            else if (editStage == 1) { }
        }
        return result;
    }

    static void drawPanel() {
        panelWidth = CanvasDraw.getImageWidth(8505, 0);
        panelHeight = CanvasDraw.getImageHeight(8505, 0);
        if (autoLogin2) {
            panelHeight = CanvasDraw.getImageHeight(10636, 0);
        }
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
        if (autoLogin2) {
            CanvasDraw.drawImage(10636, panelX, panelY, 0);
        }else {
            CanvasDraw.drawImage(8505, panelX, panelY, 0);
        }

        CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352 : 10266, panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY, 0);


        String[] titles = {"","","",
                "","","",
                "","","",
                "", ""};
        ButtonGroup.draw(comListName, true, false);

        CanvasDraw.drawImage(8550, ButtonGroup.getItemX(comListName, titles[0]), ButtonGroup.getItemY(comListName, titles[0]), 0);
        CanvasDraw.drawImage(8550, ButtonGroup.getItemX(comListName, titles[1]), ButtonGroup.getItemY(comListName, titles[1]), 0);

        CanvasDraw.drawImage(8550, ButtonGroup.getItemX(comListName, titles[2]), ButtonGroup.getItemY(comListName, titles[2]), 0);
        int buttonSizeC = CanvasDraw.getImageWidth(8655, 0);
        int buttonsizeD = CanvasDraw.getImageWidth(10632, 0);
        if (autoLogin2) {
            CanvasDraw.drawImage(8550, ButtonGroup.getItemX(comListName, titles[5]) + 10, ButtonGroup.getItemY(comListName, titles[5]), 0);
            CanvasDraw.drawImage(8550, ButtonGroup.getItemX(comListName, titles[6]) + 10, ButtonGroup.getItemY(comListName, titles[6]), 0);
            GuiDraw.drawText("请填写下方实名认证信息！", panelX + (panelWidth - buttonSizeC - buttonWidth) / 2 - 10, ButtonGroup.getItemY(comListName, titles[5]) - 35, 0x84DFD6, 0X4D18, 0);
        }
        CanvasDraw.drawImage(8655, panelX + (panelWidth - buttonSizeC - buttonWidth) / 2 - 10, ButtonGroup.getItemY(comListName, titles[0]) + 3, 0);
        if (!hasReservedName()) {
            CanvasDraw.drawImage(8652, panelX + (panelWidth - buttonSizeC - buttonWidth) / 2 - 10, ButtonGroup.getItemY(comListName, titles[1]) + 3, 0);
        }else {
            CanvasDraw.drawImage(8652, panelX + (panelWidth - buttonSizeC - buttonWidth) / 2 - 40, ButtonGroup.getItemY(comListName, titles[1]) + 3, 0);
        }

        CanvasDraw.drawImage(8657, panelX + (panelWidth - buttonSizeC - buttonWidth) / 2 - 10, ButtonGroup.getItemY(comListName, titles[2]) + 3, 0);
        if (autoLogin2) {
            CanvasDraw.drawImage(10632, panelX + (panelWidth - buttonsizeD  - buttonWidth) / 2 - 10, ButtonGroup.getItemY(comListName, titles[5]) + 3, 0);
            CanvasDraw.drawImage(10633, panelX + (panelWidth - buttonsizeD  - buttonWidth) / 2 - 10, ButtonGroup.getItemY(comListName, titles[6]) + 3, 0);
        }

        RollField.draw("regeditStrTip", hintText + MultiLangText.getText(2614, "", (String[][]) null),
                panelX + 20, panelY + pendingKind + 5,
                panelWidth - 40 - CanvasDraw.getImageWidth(10352, 0),
                TextRenderer.stringWidth(hintText + MultiLangText.getText(2614, "", (String[][]) null)) > panelWidth - 40 - 8,
                0xDEB887);

        TextRenderer.setColor(Theme.colors[0]);
        if (ComDataStore.update(infoPanelKey, 2L, lastRefreshTime) == 3) {
            lastRefreshTime = GameController.currentTime();
        }
        short[] j = ComDataStore.getState(infoPanelKey);
        int i = -j[5];
        TextRenderer.drawWrapped(statusText, panelX + (panelWidth - buttonSizeB) / 2, ButtonGroup.getItemY(comListName, titles[10]) + bottomPadding + pendingKind + i, panelX + (panelWidth - buttonSizeB) / 2, ButtonGroup.getItemY(comListName, titles[10]) + bottomPadding + pendingKind, buttonSizeB, Theme.lineHeight * 4);

        String maskedPassword = defaultPassword.length() > 0 ? "******" : defaultPassword;
        String maskedAgain = findLabel.length() > 0 ? "******" : findLabel;
        if (DeviceInfo.getDefaultFlag() == 3) {
            maskedPassword = "";
            maskedAgain = "";
            for (i = 0; i < defaultPassword.length(); i++) {
                maskedPassword += "*";
            }
            for (i = 0; i < findLabel.length(); i++) {
                maskedAgain += "*";
            }
        }
        blinkTimer++;
        if ((ButtonGroup.getSelected(comListName) == 0 || ButtonGroup.getSelected(comListName) == 1 || ButtonGroup.getSelected(comListName) == 2
                || ButtonGroup.getSelected(comListName) == 6 || ButtonGroup.getSelected(comListName) == 7 || ButtonGroup.getSelected(comListName) == 3)
                && blinkTimer % 40 < 20) {
            int temp;
            if (blinkTimer > 300) {
                blinkTimer = 0;
            }
            for (i = 0; i < 10; i++) {
                if (i == ButtonGroup.getSelected(comListName)) {
                    int textWidth = 0;
                    if (i == 1) {
                        textWidth = TextRenderer.stringWidth(maskedPassword);
                    } else if (i == 2) {
                        textWidth = TextRenderer.stringWidth(maskedAgain);
                    } else if (i == 0) {
                        textWidth = TextRenderer.stringWidth(accountInput);
                    }else if (autoLogin2 && i == 6) {
                        textWidth = TextRenderer.stringWidth(realNameInput);
                    }else if (autoLogin2 && i == 7) {
                        textWidth = TextRenderer.stringWidth(idNumberInput);
                    }
                    temp = (i > 5 ? 10 :0) + ButtonGroup.getItemX(comListName, titles[ i > 5 ? i - 1 : i]) + 5;
                    if (textWidth > CanvasDraw.getImageWidth(8550, 0) - 15) {
                        textWidth = CanvasDraw.getImageWidth(8550, 0) - 15;
                    }
                    TextRenderer.drawString("|", temp + textWidth, ButtonGroup.getItemY(comListName, titles[ i > 5 ? i - 1 : i]) + (CanvasDraw.getImageHeight(4434, 0) - TextRenderer.getFontHeight()) / 2 + 5, 0);
                }
            }
        }
        GuiDraw.drawClippedText(accountInput, ButtonGroup.getItemX(comListName, titles[0]) + 5, ButtonGroup.getItemY(comListName, titles[0]) + (bottomMargin - Theme.lineHeight) / 2, CanvasDraw.getImageWidth(8550, 0) - 15, Theme.colors[0]);
        GuiDraw.drawText(maskedPassword, ButtonGroup.getItemX(comListName, titles[1]) + 5, ButtonGroup.getItemY(comListName, titles[1]) + (bottomMargin - Theme.lineHeight) / 2, 0, Theme.colors[0]);
        GuiDraw.drawText(maskedAgain, ButtonGroup.getItemX(comListName, titles[2]) + 5, ButtonGroup.getItemY(comListName, titles[2]) + (bottomMargin - Theme.lineHeight) / 2, 0, Theme.colors[0]);
        if (autoLogin2) {
            GuiDraw.drawClippedText(realNameInput, ButtonGroup.getItemX(comListName,titles[5]) +  15, ButtonGroup.getItemY(comListName, titles[5])+ (bottomMargin - Theme.lineHeight) / 2, CanvasDraw.getImageWidth(8550, 0) - 15, Theme.colors[0]);
            GuiDraw.drawClippedText(idNumberInput, ButtonGroup.getItemX(comListName,titles[6]) +  15, ButtonGroup.getItemY(comListName, titles[6])+ (bottomMargin - Theme.lineHeight) / 2, CanvasDraw.getImageWidth(8550, 0) - 15, Theme.colors[0]);
        }

        CanvasDraw.drawImage(8551, ButtonGroup.getItemX(comListName, titles[3]), ButtonGroup.getItemY(comListName, titles[3]), 0);
        String tipText1 =  MultiLangText.getText(1376, "", (String[][]) null);
        String tipText2 =  MultiLangText.getText(1374, "", (String[][]) null);
        GuiDraw.drawText(tipText1,  ButtonGroup.getItemX(comListName, titles[3]) +  CanvasDraw.getImageWidth(4466, 0) + 10, ButtonGroup.getItemY(comListName, titles[3]) + 5, 0, 0xFF7F50);
        GuiDraw.drawText(tipText2, ButtonGroup.getItemX(comListName,titles[3]) + TextRenderer.stringWidth(tipText1) +  CanvasDraw.getImageWidth(4466, 0)+ 10, ButtonGroup.getItemY(comListName, titles[3]) + 5, 0,   ( (ButtonGroup.getSelected(comListName) == 4) ? 0xff0000  : Theme.colors[0]));
        int temp = ButtonGroup.getItemX(comListName, titles[3]) +  CanvasDraw.getImageWidth(4466, 0)+ 10;
        int temp2 = ButtonGroup.getItemY(comListName, titles[3]) + 5;
        if ( ButtonGroup.getSelected(comListName) == 4) {
            TextRenderer.setColor(0xff0000);
        }else {
            TextRenderer.setColor(Theme.colors[0]);
        }
        // 协议链接下划线
        TextRenderer.drawLine( TextRenderer.stringWidth(tipText1) +temp, Theme.lineHeight + temp2,  temp + TextRenderer.stringWidth(tipText1) +  TextRenderer.stringWidth(tipText2) ,  Theme.lineHeight + temp2);
        if (caretVisible) {
            CanvasDraw.drawImage(8552, ButtonGroup.getItemX(comListName, titles[3]), ButtonGroup.getItemY(comListName, titles[3]), 0);
        }
        onResume();
    }

    // Login screen state, request URLs and list layouts.
    public static String[] stringList;
    static int currentIndex;
    static int totalItems;
    static int blockWidth;
    static short[] gridBounds;
    static int lastPageItems;
    final static byte STATE_READY = 5;
    static long expireTime;
    public static long coolDownEnd;
    public static String pendingRole;
    static int infoX, infoY, infoStyle;
    static String[] commandList;
    static int itemIndex;
    static int itemHeight;
    static int itemWidth;
    static short[] itemBounds;
    static int currentPage2;
    static int itemsOnPage;
    static int entryCount;
    static int pageTotal;
    static int loadStage;
    static int loadMode;
    static String cacheUrl;
    static String[] fileNames;
    static byte[][] fileData;
    static long lastRetryTime;
    static boolean loadReady;
    static byte nextState;
    static short[] listBounds2;
    static byte listVisible;
    public static byte nextState2;

    // --- Panel layout ---
    static int gap = 5;
    static int firstPage = 1;

    static String chinaHanLabel = valneRen.data.MultiLangText.getText(1958, "di_国汉", (String[][]) null);

    static long countryTime = 1;

    static String confirmText = valneRen.data.MultiLangText.getText(1580, "di_请选择", (String[][]) null);

    static long lastTimeMs = 0;

    static String displayTitle = "";

    static String noticeSubtitle = "";

    static byte noticeType = 0;

    static String noticeBody = "";

    /** 布局行数 */
    static int pageRows = 3;

    /** 布局列数 */
    static int pageCols = 2;

    static int menuType = 0;

    static void idle() {
    }

    /**
     * 生成分页的区域列表请求地址
     */
    public static String applyServerConfig(String session, String username, String md5, String password, String channelId, String source,
            String vipFlag, String gameKey, int pageSize, int cp, int pt, String target) {
        username = scriptAPI.device.Screen.urlEncode(username);
        String url = "common/area/list.action?";
        if (null != session && !session.equals(""))
        {
            url = "common/area/list.action?session=" + session + "&";
        }
        if (!username.equals("")) {
            url += "username=" + username;
        }

        if (null != md5 && !md5.equals("")) {
            url += "@" + md5;
        }

        if (!username.equals("")) {
            url += "&password=" + encodeParam(password);
        }
        url += "&channelId=" + channelId;
        url += "&source=" + source;
        if (vipFlag != null) {
            if (vipFlag.startsWith("&")) {
                url += vipFlag;
            } else {
                url += "&" + vipFlag;
            }
        }
        url += "&gameKey=" + gameKey;
        url += "&pageSize=" + pageSize;
        url += "&currentPage=" + cp;
        if (pt != -1) {
            url += "&pageTarget=" + pt;
        }
        url += "&target=" + target;
        return url;
    }

    /**
     * 生成区域列表请求地址
     */
    public static String buildAreaListUrl(String session, String username, String md5, String password, String channelId, String source,
            String vipFlag, String gameKey, String target) {
        username = scriptAPI.device.Screen.urlEncode(username);
        String url = "common/area/list.action?";
        if (null != session && !session.equals(""))
        {
            url = "common/area/list.action?session=" + session + "&";
        }
        url += "username=" + username;

        if (null != md5 && !md5.equals("")) {
            url += "@" + md5;
        }
        if (DeviceInfo.getDefaultFlag() == 1) {
            url += "&pageSize=" + 230;
        }
        url += "&password=" + encodeParam(password);
        url += "&channelId=" + channelId;
        url += "&source=" + source;
        if (vipFlag != null) {
            if (vipFlag.startsWith("&")) {
                url += vipFlag;
            } else {
                url += "&" + vipFlag;
            }
        }
        url += "&gameKey=" + gameKey;
        url += "&target=" + target;
        return url;
    }

    public static void reset() {
    }

    public static void setScreenState(byte state) {
        screenState = state;
    }

    public static void handleAction(int n) {
        if (n == 3) {
            // When the check is disabled, login skips all empty-field and format validation.
            if (enableFcmCheck) {
                if (accountName.equals("") && accountPassword.equals("")) {
                    GuiDraw.showMessage(valneRen.data.MultiLangText.getText(1470, "di_提示账密不空", (String[][]) null));
                } else if (accountName.equals("")) {
                    GuiDraw.showMessage(valneRen.data.MultiLangText.getText(1476, "di_提示账号不空", (String[][]) null));
                } else if (accountPassword.equals("")) {
                    GuiDraw.showMessage(valneRen.data.MultiLangText.getText(2131, "di_密码不能为空", (String[][]) null));
                } else if (scriptAPI.device.Screen.isValidChar(accountName)
                        && scriptAPI.device.Screen.isValidChar(accountPassword)) {
                    reset();
                    GuiDraw.showWaiting(valneRen.data.MultiLangText.getText(1505, "di_提示通行证登",
                            (String[][]) null));
                    // The wait allows 30 s per server plus one extra 30 s. With 2 servers this is
                    // 90000 ms.
                    GuiDraw.setTimeout((GameConfig.getPassports().length + 1) * 30000);
                    if (GameConfig.getChannelId().startsWith("zhangqu")) {
                        // Lower-casing happens before the length check, so both fields are sent
                        // lower-case. Lengths from 6 to 20 inclusive are accepted.
                        accountName = accountName.toLowerCase();
                        accountPassword = accountPassword.toLowerCase();
                        if (!(accountName.length() < 6) && !(accountName.length() > 20)) {
                            if (accountPassword.length() < 6 || accountPassword.length() > 20) {
                                //提示请输入6到20之间的密码
                                GuiDraw.showMessage("密码总字符数在6-20之间");
                            } else {
                                ZhangquChannel.login(accountName, accountPassword);
                            }
                        } else {
                            //提示请输入6到20之间的帐号
                            GuiDraw.showMessage("账号总字符数在6-20之间");
                        }
                    } else {
                        enterGame();
                    }
                } else {
                    GuiDraw.showMessage("账号或者密码不符合规范！");
                }
            } else {
                GuiDraw.showWaiting(valneRen.data.MultiLangText.getText(1505, "di_提示通行证登",
                        (String[][]) null));
                GuiDraw.setTimeout((GameConfig.getPassports().length + 1) * 30000);
                enterGame();
            }
        } else if (n == 4) {
            if (GameConfig.getMotherId().startsWith("jifengy")) {
                JifengPlatform.open();
            } else {
                startNetLoad();
                screenState = 2;
            }
        } else if (n == 5) {
            if (GameConfig.getMotherId().equals("dangleY") || GameConfig.getMotherId().equals("jifengy") || GameConfig.getMotherId().equals("baiduy") || GameConfig.getMotherId().equals("zhihuiyun")) {
                GuiDraw.showMessage(valneRen.data.MultiLangText.getText(68, "di_提示未开放", (String[][]) null));
            } else if (isRestrictedRegion()) {
                GuiDraw.showMessage("Tạm thời chưa mở");
            } else if (GameConfig.getChannelId().startsWith("zhangqu")) {
                ZhangquChannel.openAccountCenter();
            } else {
                beginPhase();
                nextState2 = 14;
            }
        } else if (n == 7) {
            screenState = 10;
            openSettings();
        } else if (n == 8) {
            // For these two channel ids the exit command does nothing.
            if (!GameConfig.getChannelNum().equals("0000500500") && !GameConfig.getChannelNum().equals("0170190001")) {
                if (GameConfig.getMotherId().startsWith("XUCZB")) {
                    ChannelOrderPay.exit();
                }
                else if (GameConfig.getMotherId().startsWith("dangleY")) {
                    valneRen.game.channel.ChannelHandler.exit();
                } else if (GameConfig.getMotherId().startsWith("lenovo")) {
                    valneRen.game.channel.LenovoChannel.exit();
                } else if (GameConfig.getMotherId().startsWith("youxitang")) {
                    ChannelUrlGame.exit();
                } else if (GameConfig.getMotherId().startsWith("Nine1") || GameConfig.getMotherId().startsWith("duoku")) {
                    valneRen.game.channel.NineOneChannel.exit();
                } else {
                    // The generic exit asks for confirmation and cannot be cancelled. nextState2 =
                    // 5 marks the pending step.
                    busy2 = true;
                    nextState2 = 5;
                    GuiDraw.showMessage(valneRen.data.MultiLangText.getText(1953, "di_提示退出游戏",
                            (String[][]) null), 0);
                    GuiDraw.setCancelable(false);
                }
            }
        } else if (n == -100) {
            if (GameConfig.getMotherId().equals("nine1IOS")) {
                valneRen.game.channel.NineOneIosChannel.openCenter();
            } else if (GameConfig.getMotherId().equals("XUCZB")) {
                if (GameConfig.getChannelId().equals("UCZBIOS") || GameConfig.getChannelId().equals("UCDWSGIOS")) {
                    valneRen.game.channel.UcIosChannel.openCenter();
                }
            } else if (GameConfig.getChannelId().equals("appstoreUCZBIOS")) {
                valneRen.game.channel.UcIosChannel.openCenter();
            } else if (GameConfig.getChannelId().equals("TongbutuiIOS")) {
                valneRen.game.channel.TongbutuiChannel.openCenter();
            } else if (GameConfig.getChannelId().equals("PPzhushouIOS")) {
                valneRen.game.channel.PpChannel.openCenter();
            } else if (GameConfig.getChannelId().equals("Xrenren")) {
                RenrenChannel.openCenter();
            } else if (GameConfig.getChannelId().startsWith("facebookFlash") && GameConfig.getMotherId()
                    .equals("g139")) {
                valneRen.game.channel.FacebookChannel.openCenter();
            }
        }
    }

    /**
     * Both arguments are ignored. The panel takes its size from image 10406 and is centred on the
     * screen.
     */
    static void refreshPanelLayout(int n, int n2) {
        panelWidth = CanvasDraw.getImageWidth(10406, 0);
        panelHeight = CanvasDraw.getImageHeight(10406, 0);
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
    }

    static void drawPanelBackground(int n, int i, int n2, int n3) {
        TextRenderer.fillAlphaRect(0, 30, n, i, n2, n3);
    }

    static void drawFadeBands(int n, int n2, int n3, int n4, int n5) {
        // The second fillRect argument starts at 14 and drops by 2 per band, clamped at 0. The
        // lower group rises again from 0 to at most 14, mirroring the upper one.
        int n6 = 14;
        for (int i = 0; i < n5; i++) {
            if (n6 < 0) {
                n6 = 0;
            }
            TextRenderer.fillAlphaRect(0, n6, n, n2 + i * n4, n3, n4);
            n6 -= 2;
        }
        // The lower group starts three text lines (font height + 3 each) plus 2 px below the upper
        // one.
        n2 += (UiMetrics.fontHeight + 3) * 3 + 2;
        n6 = 0;
        for (int i = 0; i < n5; i++) {
            if (n6 >= 14) {
                n6 = 14;
            }
            TextRenderer.fillAlphaRect(0, n6, n, n2 + i * n4, n3, n4);
            n6 += 2;
        }
    }

    /**
     * Tiles the images leftwards so the strip ends at x = n, then rightwards from n. After that it
     * repeats from the first image until the view width is covered. Only images overlapping the
     * view are drawn.
     */
    public static void drawImageStrip(int n, int n2, short[] array) {
        int n3 = n;
        for (int i = 0; i < array.length * 2; i++) {
            int n4;
            if (i < array.length) {
                n4 = CanvasDraw.getImageWidth(array[array.length - 1 - i], 0);
                if (n3 >= 0 && n3 - n4 < UiMetrics.screenWidth) {
                    CanvasDraw.drawImage(array[array.length - 1 - i], n3 - n4, n2, 0);
                }
                n3 -= n4;
            } else {
                // The rightward pass restarts at n, where the leftward pass began.
                if (i == array.length) {
                    n3 = n;
                }

                n4 = CanvasDraw.getImageWidth(array[i - array.length], 0);
                if (n3 < UiMetrics.screenWidth && n3 + n4 >= 0) {
                    CanvasDraw.drawImage(array[i - array.length], n3, n2, 0);
                }
                n3 += n4;
            }
        }
        int n5 = 0;
        while (n5 < array.length && n3 < UiMetrics.screenWidth) {
            int n6 = CanvasDraw.getImageWidth(array[n5], 0);
            if (n3 < UiMetrics.screenWidth && n3 + n6 >= 0) {
                CanvasDraw.drawImage(array[n5], n3, n2, 0);
            }
            n3 += n6;
            ++n5;
        }
    }

    /**
     * Clears any previous file list before starting. Stage 0 checks the resource version and stage
     * 1 downloads. Both waits are non-cancelable, and other stages only reset fields.
     */
    static void startResourceLoad(int stage, String url) {
        loadStage = stage;
        cacheUrl = url;
        fileNames = null;
        fileData = (byte[][]) null;
        if (loadStage == 0) {
            loadMode = 0;
            GameSettings.setResourceUrl(url);
            GuiDraw.showWaiting(valneRen.data.MultiLangText.getText(1190, "di_联网资源版本", (String[][]) null));
            GuiDraw.setCancelable(false);
            loadReady = true;
            // Stamps the start time so retries are measured from this request.
            lastRetryTime = GameController.currentTime();
        } else if (loadStage == 1) {
            loadMode = 2;
            GuiDraw.showWaiting(valneRen.data.MultiLangText.getText(1456, "di_联网资源下载", (String[][]) null));
            GuiDraw.setCancelable(false);
            loadReady = true;
        }
    }

    static void setNotice(long time, long expire, int resId, String title, String subtitle, byte type, String body,
            String role) {
        lastTimeMs = time;
        displayTitle = title;
        expireTime = expire;
        // coolDownEnd holds the mapped id for resId, not a time value.
        coolDownEnd = ResIdMapping.getMappingId((short) resId);
        noticeSubtitle = subtitle;
        noticeType = type;
        noticeBody = body;
        pendingRole = role;
        if (noticeSubtitle.equals("")) {
            noticeSubtitle = valneRen.data.MultiLangText.getText(2043, "di_标题无", (String[][]) null);
        } else if (noticeBody.equals("")) {
            noticeBody = valneRen.data.MultiLangText.getText(2043, "di_标题无", (String[][]) null);
        } else if (pendingRole.equals("")) {
            pendingRole = valneRen.data.MultiLangText.getText(1580, "di_请选择", (String[][]) null);
        }
    }

    // 请求国家信息：无名称时按编号查询
    public static void requestCountryInfo(long countryId, String countryName, int type) {
        // A leading byte selects the lookup key. 0 means a long id follows, and 1 means a name
        // string follows. The request type is written last.
        scriptAPI.device.LocalStorage.openMemoryWriter("reqCountryInfo");
        if (countryName == null) {
            scriptAPI.device.LocalStorage.writeByte2("reqCountryInfo", (byte) 0);
            scriptAPI.device.LocalStorage.writeLong2("reqCountryInfo", countryId);
        } else {
            scriptAPI.device.LocalStorage.writeByte2("reqCountryInfo", (byte) 1);
            scriptAPI.device.LocalStorage.writeUTF2("reqCountryInfo", countryName);
        }
        scriptAPI.device.LocalStorage.writeByte2("reqCountryInfo", (byte) type);
        byte[] data = scriptAPI.device.LocalStorage.getMemoryBytes("reqCountryInfo");
        // The buffer is released only after its bytes are copied out, then sent as packet 4106.
        scriptAPI.device.LocalStorage.closeOutput("reqCountryInfo");
        NetPacketSender.send((short) 4106, data);
    }

    public static void handleResult(String key) {
        // A result byte of 0 switches to state 71 and leaves this screen.
        if (scriptAPI.device.LocalStorage.readByte2(key) == 0) {
            GameController.setState(GameController.STATE_LOGIN);
            enterLoginScreen();
        }
    }

    /**
     * Splits listBounds2 into a pageRows x pageCols grid with 10 px between columns and 8 px
     * between rows, centred in the bounds. For example, a 400 x 300 bounds with 3 x 2 gives
     * itemWidth (400 - 5*10)/2 = 175 and itemHeight (300 - 5*8)/3 = 86, so the grid is 360 x 274
     * and is offset 20 px right and 13 px down.
     */
    static void layoutGrid(String name, int n) {
        short n2 = listBounds2[0];
        short n3 = listBounds2[1];
        short n4 = listBounds2[2];
        short n5 = listBounds2[3];
        itemIndex = n;
        itemWidth = (n4 - (pageCols + 3) * 10) / pageCols;
        itemHeight = (n5 - (pageRows + 2) * 8) / pageRows;
        int n6 = itemWidth * pageCols + (pageCols - 1) * 10;
        int n7 = itemHeight * pageRows + (pageRows - 1) * 8;
        itemBounds = new short[]{(short) (n2 + (n4 - n6) / 2), (short) ((n5 - n7) / 2 + n3),
                (short) n6, (short) n7};
        HdButtonGroup.create(name, true);
        HdButtonGroup.clear(name);
        int n8 = itemBounds[0];
        short n9 = itemBounds[1];
        currentPage2 = 1;
        // Paging counts for n items at pageRows*pageCols per page. With 14 items and 6 per page,
        // itemsOnPage is 2 (the last page), entryCount is 6 and pageTotal is 3. When the remainder
        // is 0, itemsOnPage becomes a full page, or all items when there is only one page.
        itemsOnPage = itemIndex % (pageRows * pageCols);
        entryCount = (itemIndex < pageRows * pageCols) ? itemIndex : (pageRows * pageCols);
        pageTotal = itemIndex / (pageRows * pageCols) + ((itemIndex % (pageRows * pageCols) == 0) ? 0 : 1);
        if (itemsOnPage == 0) {
            if (pageTotal == 1) {
                itemsOnPage = entryCount;
            } else {
                itemsOnPage = pageCols * pageRows;
            }
        }
        // Only the first page's buttons are created. Every pageCols-th button wraps to a new row
        // at the left edge, one itemHeight + 8 lower.
        for (int i = n9, j = 0; j < entryCount; ++j) {
            String text_1 = name + "name" + j;
            HdButtonBuilder.createButton(text_1, itemWidth, itemHeight);
            if (j < (pageRows * pageCols)) {
                if (j != 0 && j % pageCols == 0) {
                    short n10 = itemBounds[0];
                    i += (itemHeight + 8);
                    HdButtonGroup.addButton(name, text_1, n10, i);
                    n8 = n10 + itemWidth + 10;
                } else {
                    HdButtonGroup.addButton(name, text_1, n8, i);
                    n8 += itemWidth + 10;
                }
            }
        }
        listMode = 0;
        RegistryStore.clearInput();
    }

    /**
     * The menu is built before being marked visible, so it is never drawn half-built.
     */
    public static void showMenuList(String text, int i, int n) {
        menuType = i;
        handleDialogChoice(text, i, n);
        listVisible = 1;
    }

    static void setConfirmInfo(String text, int n, int n2, int n3) {
        confirmText = text;
        infoX = n;
        infoY = n2;
        infoStyle = n3;
    }

    public static void onVersionInfo(String s, int newVersion, int vformat, String updateUrl, String hdScriptUrl,
                         String[] urls, int version) {
        ChannelInfo.setScriptUrl(hdScriptUrl);
        ChannelInfo.setUpdateUrl(updateUrl);
        ChannelInfo.setLatestVersion(vformat);
        // A third URL is needed to derive the script base path.
        if (urls.length >= 3) {
            InputState.scriptRoot = urls[2] + "HDScript/";
        }
        if (version == 0) {
            GuiDraw.showMessage(TextTable.texts[32]);
        } else {
            if (version == 1) {
                GuiDraw.showMessage(TextTable.texts[33]);
            } else {
                if (version == 2) {
                    GuiDraw.showMessage(TextTable.texts[34]);
                } else if (vformat > ChannelInfo.getVersionCode()
                            && GameController.currentTime() - GameSettings.lastUpdatePrompt >= 86400000 * 7 // 每周最多提示一次
                            ) {
                    GameSettings.setLastUpdatePrompt(GameController.currentTime());
                    flowState = 5;
                    String[] commands = {"update", GuiDraw.closeKey};
                    short[] textIds = {3295, 2547};
                    String[] defaultTexts = {"版本更新", "返回"};
                    String content = valneRen.data.MultiLangText.getText(1515, "re_提示更最新版",
                            new String[][]{{"当前版本", GameConfig.getVersionNum()},
                                    {"最新版本", vformat + ""}});
                    GuiDraw.showChoice(content, commands, textIds, defaultTexts, 0);
                    // Keeps the server URLs for the chosen update command.
                    commandList = urls;
                } else {
                    // No update prompt is shown, so the check finishes and any loaded file lists
                    // are dropped.
                    nextState = 1;
                    finishUpdateCheck();
                    fileNames = null;
                    fileData = (byte[][]) null;
                }
            }
        }
    }

    /**
     * The same grid rule as layoutItemGrid, with firstPage as the column count and gap as the row
     * count (1 x 5 by default), so a page holds gap*firstPage entries.
     */
    static void layoutGridPage(String text, int n_listMode, short[] array) {
        short n2 = array[0];
        short n3 = array[1];
        short n4 = array[2];
        short n5 = array[3];
        totalItems = n_listMode;
        blockWidth = (n4 - (firstPage + 3) * 10) / firstPage;
        blockHeight = (n5 - (gap + 2) * 8) / gap;
        int n6 = blockWidth * firstPage + (firstPage - 1) * 10;
        int n7 = blockHeight * gap + (gap - 1) * 8;
        gridBounds = new short[]{(short) (n2 + (n4 - n6) / 2), (short) ((n5 - n7) / 2 + n3),
                (short) n6, (short) n7};
        HdButtonGroup.create(text, true);
        HdButtonGroup.clear(text);
        int n8 = gridBounds[0];
        short n9 = gridBounds[1];
        lastPageItems = totalItems % (gap * firstPage);
        pageItemCount = (n_listMode < (gap * firstPage)) ? n_listMode : (gap * firstPage);
        itemCount = n_listMode / (gap * firstPage) + ((n_listMode % (gap * firstPage) == 0) ? 0 : 1);
        if (lastPageItems == 0) {
            if (itemCount == 1) {
                lastPageItems = pageItemCount;
            } else {
                lastPageItems = firstPage * gap;
            }
        }
        // On the last page only the leftover entries get buttons.
        if (pageNumber == itemCount) {
            pageItemCount = lastPageItems;
        }
        for (int i = n9, j = 0; j < pageItemCount; ++j) {
            // Button names carry the absolute entry index. The fixed 5 equals gap*firstPage only
            // while those stay at their defaults.
            String text_1 = text + ((pageNumber - 1) * 5 + j);
            HdButtonBuilder.createButton(text_1, blockWidth, blockHeight);
            if (j < (gap * firstPage)) {

                if (j != 0 && j % firstPage == 0) {
                    short n10 = gridBounds[0];
                    i += (blockHeight + 8);
                    HdButtonGroup.addButton(text, text_1, n10, i);
                    n8 = n10 + blockWidth + 10;
                } else {
                    HdButtonGroup.addButton(text, text_1, n8, i);
                    n8 += blockWidth + 10;
                }
            }
        }
        layoutMode = 0;
        RegistryStore.clearInput();
    }

    static void setCountryInfo(String text, long n) {
        chinaHanLabel = text;
        countryTime = n;
    }

    // 显示公告详情
    public static void showDetailPanel(String title, String text) {
        refreshPanelLayout(0, 0);
        acnoiceTitle = title;
        acnoiceText = text;
        ButtonGroup.create(accountDetailKey, true);
        ButtonGroup.clear(accountDetailKey);
        int n3, n4;
        // The close button sits at the panel's top-right corner, sized from image 10352.
        n3 = panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0);
        n4 = panelY;

        ButtonBuilder.createButton("acnoice_closebtn",
                CanvasDraw.getImageWidth(10352, 0), CanvasDraw.getImageHeight(10352, 0));
        ButtonGroup.addButton(accountDetailKey, "acnoice_closebtn", n3, n4);

        // 创建公告详细内容
        ComDataStore.create("acnoicedetaillist");
        // Text bounds inside image 10468 are inset 15 px on the left and 35 px on the right. They
        // start one fifth of the image height down and leave 15 px at the bottom.
        short[] detailBounds = new short[]{
                (short) ((scriptAPI.device.Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2 + 15),
                (short) ((scriptAPI.device.Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2 +
                        CanvasDraw.getImageHeight(10468, 0) / 5),
                // 宽
                (short) (CanvasDraw.getImageWidth(10468, 0) - 30 - 20),
                (short) (CanvasDraw.getImageHeight(10468, 0) * 4 / 5 - 15)};
        ComDataStore.setBounds("acnoicedetaillist", detailBounds);
        // 设置公告详细内容尺寸
        int totalH = GuiDraw.getTextHeight(text, detailBounds[2]) + 10;
        ComDataStore.setContentSize("acnoicedetaillist", detailBounds[2], totalH);
    }

    public static void showHint(final String hintText, final String bodyText, final String acContent) {
    }

    /**
     * realName and IdCard are added only when both are non-empty. The device UUID is always sent
     * as imei.
     */
    public static String buildRegisterUrl(String user, String pwd, String repat, String realname, String idcard,
            String kValue,
            String last, String param, String session, int code) {
        String url = "system/user/register.action?username=" + encodeParam(user);

        url += "&password=" + encodeParam(pwd);
        url += "&repeatPassword=" + encodeParam(repat);
        url += "&channelId=" + kValue;
        if (realname != null && !realname.equals("") && idcard != null && !idcard.equals("")) {
            realname = scriptAPI.device.Screen.urlEncode(realname);
            url += "&realName=" + realname;
            url += "&IdCard=" + encodeParam(idcard);
        }
        url += "&imei=" + DeviceInfo.getUuid();
        url += "&source=" + last;
        url += "&quick=" + code;
        if (param != null) {
            if (param.startsWith("&")) {
                url += param;
            } else {
                url += "&" + param;
            }
        }
        url += "&target=" + session;
        return url;
    }

    private static String encodeParam(String value) {
        return value == null ? null : scriptAPI.device.Screen.urlEncode(value);
    }

   static int arrowWidth;
   static int gapSize;
   static boolean autoLogin;
   static boolean rememberPassword = true;
   static boolean allowGuest = true;
   static String[] menuLabelKeys;
   static String loginListComponent = "comlistLogin";
   static String textContent = "";
   static String selectedValue = "";
   static String itemListName = "loginitemlist";
   static int focusIndex;
   static String historyText = "";
   // result codes of the account login response
   public static byte CODE_MAX_LOGIN = -100;
   public static byte CODE_FAIL = -1;
   public static byte CODE_OK = 0;
   public static byte CODE_RETRY = 1;
   public static byte CODE_ROLE_SELECT = 2;
   public static byte CODE_ERROR_8 = 3;
   public static byte CODE_ERROR_9 = 4;
   public static byte CODE_FROM_SERVER = 6;
   public static byte CODE_SKIP = 8;
   public static byte CODE_MAINTENANCE = 9;
   static boolean autoLoginPending;
   public static short[] listBounds;
   static int selectedIndex3;
   static boolean needsRedraw;
   static int gapHeight2;
   static int lineSpacing;
   static int textHeight;
   public static int serverFlag;
   public static String accountTitle;
   private static int connectStep;
   private static String cachedTextC;
   private static boolean pendingFlag;
   private static String cachedTextA;
   private static String cachedTextB;
   private static int loadState;
   private static long loginStartTime;
   private static String authUrl;
   private static String authArg;
   private static String authKey;
   private static int lastChannel;
   private static long authStartTime;
   private static boolean reconnectFlag;

   public static void applyRoleEntry(
      String server,
      String channel,
      String text,
      int valueA,
      int valueB,
      int valueC,
      int flag,
      int mode,
      String title,
      String path,
      String[] hosts,
      int code,
      String id
   ) {
      loginServer = server;
      channelName = channel;
      defaultText = text;
      rewardA = valueA;
      rewardB = valueB;
      rewardC = valueC;
      serverFlag = flag;
      serverMode = mode;
      accountTitle = title;
      loginPath = path;
      hostList = hosts;
      errorCode = code;
      channelId = id;
      ChannelInfo.selectAccount(title);
      ChannelInfo.setLoginPath(path);
      ChannelInfo.setServerMode(mode);
      // a third host entry gives the root of the script folder
      if (hosts.length >= 3) {
         InputState.scriptRoot = hosts[2] + "HDScript/";
      }

      CanvasDraw.setup(ChannelInfo.getAppName(), hosts[0], 5120);
      CanvasDraw.load(InputState.entries[InputState.entryIndex(12)]);
   }

   private static void startSession(String url, String arg, String key, int channelNo, boolean reconnect) {
      authUrl = url;
      authArg = arg;
      authKey = key;
      lastChannel = channelNo;
      CanvasDraw.setup(url, arg, 102400);
      CanvasDraw.loadRemote(url, arg, key, false);
      GuiDraw.showWaiting(MultiLangText.getText(2808, "", null));
      GuiDraw.setCancelable(false);
      GuiDraw.setTimeout(30000);
      GuiDraw.setCancelable(false);
      authStartTime = scriptAPI.device.Screen.currentTime();
      reconnectFlag = reconnect;
   }

   static void changePassword(
      String username, final String oldPassword, final String newPassword, final String repeatPassword
   ) {
      String url = "system/user/password.action?username=" + username + "&oldPassword=" + oldPassword
         + "&newPassword=" + newPassword + "&repeatPassword=" + repeatPassword;
      valneRen.dispatch.ChannelInfo.sendRequest(52, url);
   }

   static void requestLogin(String account, String password, String str3, String str4, String str5, int mode) {
      str4 = str4 == null ? "" : str4;
      str5 = str5 == null ? "" : str5;
      String type = "cType=" + GameConfig.getTypeNum();
      String extra = mode == 1 ? "" : "";
      valneRen.dispatch.ChannelInfo.sendRequest(
         51,
         buildRegisterUrl(
            account, password, str3, str4, str5, GameConfig.getChannelId(), GameConfig.getChannelId(), type, extra, mode
         )
      );
      cachedTextA = account;
      cachedTextB = str4;
   }

   public static void showAccountLogin(String accountName, boolean isYouke) {
      cachedTextC = accountName;
      pendingFlag = isYouke;
      ChallengeService.start(GameConfig.getOs(), GameConfig.getTypeNum());
      GuiDraw.showWaiting(MultiLangText.getText(2808, "", null));
      GuiDraw.setCancelable(false);
      connectStep = 0;
   }

   private static void beginLogin(boolean usernameCheck) {
      openUserProtocol();
      GuiDraw.showWaiting(MultiLangText.getText(2808, "", null));
      GuiDraw.setCancelable(false);
      loginStartTime = scriptAPI.device.Screen.currentTime();
      autoLogin = usernameCheck;
      loadState = 0;
   }

   public static void handleLoginResponse(byte[] data) {
      LocalStorage.openBytesStream(data, "accountLogin");
      byte loginReturn = LocalStorage.readByte2("accountLogin");
      long time = LocalStorage.readLong2("accountLogin");
      GuiDraw.setCancelable(false);
      if (loginReturn == CODE_FAIL) {
         GameController.showServiceStatus(-2);
         GameController.setServerTime(time);
      } else if (loginReturn == CODE_OK) {
         byte[] temp = loadGameLoginData();
         NetPacketSender.send((short)4100, temp);
         AccountSettings.saveAccount(accountName, rememberPassword ? accountPassword : "", accountName2, rememberPassword);
      } else if (loginReturn == CODE_RETRY) {
         AccountSettings.saveAccount(accountName, rememberPassword ? accountPassword : "", accountName2, rememberPassword);
         GameController.setServerTime(time);
         loadDataTables("accountLogin");
      } else if (loginReturn == CODE_ROLE_SELECT) {
         setMode3((byte)1);
         GuiDraw.showWaiting(MultiLangText.getText(1594, "", null));
         sendCountryRequest(1, 3);
      } else if (loginReturn == CODE_ERROR_8) {
         GuiDraw.showMessage(ChallengeService.errorMessages[8]);
      } else if (loginReturn == CODE_ERROR_9) {
         GuiDraw.showMessage(ChallengeService.errorMessages[9]);
      } else if (loginReturn == CODE_FROM_SERVER) {
         String errorStr = LocalStorage.readUTF2("accountLogin");
         GuiDraw.showMessage(errorStr);
      } else if (loginReturn == CODE_SKIP) {
      } else if (loginReturn == CODE_MAINTENANCE) {
         GuiDraw.showMessage(MultiLangText.getText(2876, "", null), 1);
      } else if (loginReturn == CODE_MAX_LOGIN) {
         GuiDraw.showMessage("IP达到最大登录数，登录失败！", 1);
      } else {
         GuiDraw.showMessage(ChallengeService.errorMessages[10]);
      }

      LocalStorage.closeInput("accountLogin");
   }

   public static byte[] readStoredBytes(long value) {
      LocalStorage.openMemoryWriter("data");
      LocalStorage.writeLong2("data", value);
      byte[] bytes = LocalStorage.getMemoryBytes("data");
      LocalStorage.closeOutput("data");
      return bytes;
   }

   public static byte[] buildStoredBytes(String text, byte type, int flag, long value) {
      LocalStorage.openMemoryWriter("data");
      LocalStorage.writeUTF2("data", text);
      LocalStorage.writeByte2("data", type);
      LocalStorage.writeByte2("data", (byte)flag);
      LocalStorage.writeLong2("data", value);
      byte[] bytes = LocalStorage.getMemoryBytes("data");
      LocalStorage.closeOutput("data");
      return bytes;
   }

   static void layoutLoginButtons() {
      int panelWidth_local = 0;
      int heightLimit = 0;
      String[] buttonNames = new String[]{"", "", "", "", ""};
      String[] buttonTexts = new String[]{"", "", "", "", ""};
      short[] buttonEnumValues = new short[]{};
      refreshPanelLayout(panelWidth_local, heightLimit);
      textContent = MultiLangText.getText(2138, "", null) + ",.";
      gapHeight2 = (CanvasDraw.getImageHeight(10406, 0) - CanvasDraw.getImageHeight(10497, 0)) / 2;
      gapHeight2 = (gapHeight2 - bottomMargin2 - bottomPadding) / 3;
      lineSpacing = CanvasDraw.getImageHeight(8658, 0);
      listHeight = GameFont.fontHeight * 5 + 3;
      if (listHeight > panelHeight - (gapHeight2 * 3 + 130 + bottomPadding + bottomMargin2)) {
         listHeight = panelHeight - (gapHeight2 * 3 + 130 + bottomPadding + bottomMargin2) - 10;
      }

      listHeight = panelHeight - CanvasDraw.getImageHeight(10497, 0) - gapHeight2 * 5 - bottomPadding - bottomMargin2;
      textHeight = GuiDraw.getTextHeight(textContent, panelWidth - gapSize * 2 + 10);
      panelWidth_local = panelWidth;
      heightLimit = lineSpacing + bottomMargin2 + bottomPadding + GameFont.fontHeight * 5 + gapHeight2 * 6;
      refreshPanelLayout(panelWidth_local, heightLimit);
      if (loginMode == 0) {
         buttonNames = new String[]{"LoginChangeAccount", "passwordmanager", "loginChangeRole", "loginEnterGame"};
         buttonTexts = new String[]{"", "", "", ""};
         buttonEnumValues = new short[]{};
      }

      // the button set depends on the distribution channel
      if (!GameConfig.getChannelId().startsWith("tencentOpenPf")
         && !GameConfig.getChannelId().startsWith("")
         && !GameConfig.getChannelId().equals("GMFive")
         && !GameConfig.getMotherId().startsWith("")) {
         if (GameConfig.getMotherId().startsWith("dangleY")
            || GameConfig.getMotherId().startsWith("tencent")
            || GameConfig.getMotherId().startsWith("") && !accountName2.equals("")
            || GameConfig.getMotherId().startsWith("jifengy")
            || GameConfig.getMotherId().startsWith("Xrenren")
            || GameConfig.getMotherId().startsWith("appstoreTX")
            || GameConfig.getChannelId().startsWith("")
            || GameConfig.getChannelId().startsWith("")
            || GameConfig.getChannelId().startsWith("")
            || GameConfig.getChannelId().startsWith("appstoreAppFame")
            || GameConfig.getMotherId().startsWith("")
            || GameConfig.getMotherId().startsWith("")
            || GameConfig.getMotherId().startsWith("sogou")
            || GameConfig.getMotherId().startsWith("djgame")
            || GameConfig.getChannelId().startsWith("")
            || GameConfig.getChannelId().startsWith("")
            || GameConfig.getMotherId().startsWith("lenovo")
            || GameConfig.getMotherId().startsWith("")
            || GameConfig.getChannelId().startsWith("")
            || GameConfig.getMotherId().startsWith("")
            || GameConfig.getMotherId().startsWith("")
            || GameConfig.getMotherId().startsWith("zhangqu")
            || GameConfig.getMotherId().startsWith("chinashouyou")
            || GameConfig.getMotherId().startsWith("baiduy")) {
            buttonNames = new String[]{"LoginChangeAccount", "loginChangeRole", "loginchooseservice", "loginEnterGame"};
            buttonTexts = new String[]{"", "", "", ""};
            buttonEnumValues = new short[]{};
         } else if (GameConfig.getMotherId().startsWith("tiantian")
            || GameConfig.getMotherId().startsWith("Qzone")
            || GameConfig.getMotherId().startsWith("")
            || GameConfig.getMotherId().startsWith("")
            || GameConfig.getMotherId().startsWith("")
            || GameConfig.getMotherId().startsWith("youxitang")) {
            buttonNames = new String[]{"loginChangeRole", "loginchooseservice", "loginEnterGame"};
            buttonTexts = new String[]{"", "", ""};
            buttonEnumValues = new short[]{};
         } else if (GameConfig.getMotherId().startsWith("Nine1") || GameConfig.getMotherId().startsWith("")) {
            buttonNames = new String[]{"LoginChangeAccount", "loginChangeRole", "loginchooseservice", "loginEnterGame"};
            buttonTexts = new String[]{"", "", "", ""};
            buttonEnumValues = new short[]{};
         }
      } else {
         buttonNames = new String[]{"loginChangeRole", "loginchooseservice", "loginEnterGame"};
         buttonTexts = new String[]{"", "", ""};
         buttonEnumValues = new short[]{0, 0, 0};
      }

      ButtonGroup.create(loginListComponent, true);
      ButtonGroup.clear(loginListComponent);
      heightLimit = (panelWidth + gapSize * 3 - 5 - (buttonNames.length - 1) * 4 * arrowWidth / 5)
         / buttonNames.length;
      int buttonX = panelX + heightLimit / 2;
      int panelTop = panelY;
      panelWidth_local = panelHeight;
      int panelBottom = panelTop + panelWidth_local;

      // the last button is the wide one, centred above the others
      for (int i = 0; i < buttonNames.length; i++) {
         if (i < buttonNames.length - 1) {
            ButtonBuilder.createButton(
               buttonNames[i], 28, buttonEnumValues[i], buttonEnumValues[i], buttonTexts[i], arrowWidth * 4 / 5
            );
            ButtonGroup.addButton(loginListComponent, buttonNames[i], buttonX, panelBottom - gapHeight2 - bottomPadding);
            buttonX += arrowWidth * 4 / 5 + heightLimit;
         } else if (i == buttonNames.length - 1) {
            buttonX = panelX + (panelWidth - buttonSizeB) / 2;
            ButtonBuilder.createButton(
               buttonNames[i], 29, buttonEnumValues[i], buttonEnumValues[i], buttonTexts[i], buttonSizeB
            );
            ButtonGroup.addButton(
               loginListComponent, buttonNames[i], buttonX, panelBottom - gapHeight2 * 2 - bottomMargin2 - bottomPadding
            );
         }
      }

      ButtonGroup.setSelected(loginListComponent, ButtonGroup.getButtonCount(loginListComponent) - 1);
      ComUiRect.create(itemListName);
      listBounds = new short[]{
         (short)(panelX + gapSize * 2),
         (short)(panelY + gapHeight2),
         (short)(panelWidth - gapSize * 2 + gapSize),
         (short)listHeight
      };
      panelWidth_local = GameFont.fontHeight - 2;
      ComUiRect.setBounds(itemListName, listBounds);
      ComUiRect.addItem(itemListName, panelWidth_local);
      if (autoLoginPending && TextRenderer.stringWidth(historyText) > listBounds[2] - 5) {
         ComUiRect.addItem(itemListName, panelWidth_local * 2);
      }

      ComUiRect.addItem(itemListName, panelWidth_local);
      ComUiRect.addItem(itemListName, panelWidth_local);
      serverNames = null;
      if (serverNames == null) {
         requestBulletinPage(1);
         needsRedraw = true;
      }

      selectedIndex3 = 0;
   }

   static void restoreLoginButtons() {
      int panelWidth_local = 0;
      int heightLimit = 0;
      String[] buttonNames = new String[]{"", "", "", ""};
      String[] buttonTexts = new String[]{"", "", "", ""};
      short[] buttonEnumValues = new short[]{};
      refreshPanelLayout(panelWidth_local, heightLimit);
      textContent = MultiLangText.getText(2138, "", null) + ",.";
      listHeight = GameFont.fontHeight * 5 + 3;
      if (listHeight > panelHeight - (gapHeight2 * 3 + 130 + bottomPadding + bottomMargin2)) {
         listHeight = panelHeight - (gapHeight2 * 3 + 130 + bottomPadding + bottomMargin2) - 10;
      }

      listHeight = panelHeight - CanvasDraw.getImageHeight(10497, 0) - gapHeight2 * 5 - bottomPadding - bottomMargin2;
      textHeight = GuiDraw.getTextHeight(textContent, panelWidth - gapSize * 2 + 10);
      gapHeight2 = (CanvasDraw.getImageHeight(10406, 0) - CanvasDraw.getImageHeight(10497, 0)) / 2;
      gapHeight2 = (gapHeight2 - bottomMargin2 - bottomPadding) / 3;
      if (GameConfig.getMotherId().equals("")) {
         buttonNames = new String[]{"passwordChange", "passwordReturn", "passwordEnterGame"};
         buttonTexts = new String[]{"", "", ""};
         buttonEnumValues = new short[]{};
      }

      if (GameConfig.getChannelId().startsWith("gamebox")
         || GameConfig.getChannelId().startsWith("")
         || GameConfig.getChannelId().startsWith("king9")
         || GameConfig.getChannelId().startsWith("king7")) {
         if (AccountSettings.isLocked()) {
            buttonNames = new String[]{"passwordRealName", "passwordReturn", "passwordEnterGame"};
            buttonTexts = new String[]{"", "", ""};
            buttonEnumValues = new short[]{};
         } else {
            buttonNames = new String[]{
               "PassWrodBangding", "passwordChange", "passwordRealName", "passwordReturn", "passwordEnterGame"
            };
            buttonTexts = new String[]{"", "", "", "", ""};
            buttonEnumValues = new short[]{};
         }
      }

      if (GameConfig.getMotherId().equals("")
         || GameConfig.getMotherId().startsWith("") && GameConfig.getChannelId().startsWith("googleplay")
         || GameConfig.getMotherId().startsWith("gamebox") && GameConfig.getChannelId().startsWith("googleplay")
         || GameConfig.getOs().startsWith("")
         || GameConfig.getOs().equals("")
         || GameConfig.getOs().equals("")
         || GameConfig.getOs().equals("")
         || GameConfig.getMotherId().startsWith("")
         || isWindowsPhone()) {
         buttonNames = new String[]{"passwordChange", "passwordReturn", "passwordEnterGame"};
         buttonTexts = new String[]{"", "", ""};
         buttonEnumValues = new short[]{};
      }

      ButtonGroup.create(loginListComponent, true);
      ButtonGroup.clear(loginListComponent);
      heightLimit = (panelWidth - 10 - gapSize * 2 - (buttonNames.length - 1) * arrowWidth)
         / (buttonNames.length - 2);
      int buttonX = panelX + gapSize + 5;
      int panelTop = panelY;
      panelWidth_local = panelHeight;
      int panelBottom = panelTop + panelWidth_local;

      for (int i = 0; i < buttonNames.length; i++) {
         if (i < buttonNames.length - 1) {
            ButtonBuilder.createButton(
               buttonNames[i], 28, buttonEnumValues[i], buttonEnumValues[i], buttonTexts[i], arrowWidth
            );
            ButtonGroup.addButton(loginListComponent, buttonNames[i], buttonX, panelBottom - bottomPadding - gapHeight2);
            buttonX += arrowWidth + heightLimit;
         } else if (i == buttonNames.length - 1) {
            buttonX = panelX + (panelWidth - buttonSizeB) / 2;
            ButtonBuilder.createButton(
               buttonNames[i], 29, buttonEnumValues[i], buttonEnumValues[i], buttonTexts[i], buttonSizeB
            );
            ButtonGroup.addButton(
               loginListComponent, buttonNames[i], buttonX, panelBottom - bottomMargin2 - bottomPadding - gapHeight2 * 2
            );
         }
      }
   }

   /** The results of the account panel's buttons in the order layoutLoginButtons lays them out. */
   static final byte[] accountButtonResults = { 3, 7, 4 };

   static int pollListChoice() {
      byte secondIndex = 2;
      byte altenativeIndex = 3;
      ChannelHandler.update();
      if (serverNames != null && serverNames.length > 0) {
         if (needsRedraw) {
            resetRollList();
         }
      }

      int result = GuiDraw.getPointerState();
      if (result == 0) {
         selectedValue = ButtonGroup.pollEvent(loginListComponent, 3);
         if (selectedValue.endsWith("2")) {
            result = 2;
         } else if (selectedValue.endsWith("1")) {
            selectedIndex3 = 0;
            return -1;
         }

         String activityName = itemListName;
         int selectedIndex = ComUiRect.handleInput(activityName, selectedIndex3 == 1 ? 3 : 2);
         if (ComUiRect.getItemCount(activityName) != 0) {
            if (selectedIndex >= 10000) {
               selectedIndex3 = 0;
            } else if (selectedIndex == ComUiRect.getItemCount(activityName)) {
               selectedIndex3 = 1;
               RegistryStore.clearInput();
            } else if (selectedIndex == -1) {
               RegistryStore.clearInput();
            } else if (selectedIndex <= -100) {
               selectedIndex3 = 1;
            }
         }
      }

      if (result == 2) {
         if (selectedIndex3 == 0) {
            // The names compared below are blanked, so no button finds its result by its name (and
            // the release comes through getPointerState, which leaves no name). The channel checks
            // of layoutLoginButtons test blanked prefixes too, so the panel always holds its last
            // set: change role, choose server, enter game, which answer by the group's selection,
            // as the login page's buttons do, the results their handlers take (3 the role page, 7
            // the server page, 4 enter).
            if ("loginChangeRole".equals(ButtonGroup.getButtonKey(loginListComponent, 0))) {
               return accountButtonResults[ButtonGroup.getSelected(loginListComponent)];
            }
            // drop the trailing event digit from the button name
            selectedValue = selectedValue.substring(0, selectedValue.length() - 1);
            String[] authenticity = new String[]{"", "", "", "", "", "", "", "", "", ""};
            if (selectedValue.equals(authenticity[0])) {
               result = 0;
               return result;
            }

            if (selectedValue.equals(authenticity[1])) {
               result = 1;
               return result;
            }

            if (selectedValue.equals(authenticity[2])) {
               result = secondIndex;
               return result;
            }

            if (selectedValue.equals(authenticity[3])) {
               result = 3;
               return result;
            }

            if (selectedValue.equals(authenticity[4])) {
               result = 4;
               return result;
            }

            if (selectedValue.equals(authenticity[5])) {
               result = 5;
               return result;
            }

            if (selectedValue.equals(authenticity[6])) {
               result = 6;
               return result;
            }

            if (selectedValue.equals(authenticity[7])) {
               result = 7;
               return result;
            }

            if (selectedValue.equals(authenticity[8])) {
               result = 8;
               return result;
            }

            if (selectedValue.equals(authenticity[9])) {
               result = 10;
               return result;
            }
         } else if (selectedIndex3 == 1) {
            int num = ComUiRect.getSelected(itemListName);
            byte num2 = (byte)(!autoLoginPending ? 2 : altenativeIndex);
            if (num >= num2) {
               result = 9;
               return result;
            }
         }
      }

      return -1;
   }

    public static byte pendingState;
    public static final short BACK_BUTTON_ID = 6794;
    public static short[]cachedIcons=null;
    static short [] buttonImageIds= new short [] {5724,5725,5726,5727,5832,5833,5834,5835};
    static String serverPort = "";
    static int roleState;
    public static String[]namePrefixes;
    public static String[]nameSuffixes;
    static int colCount;
    static int pageCount;
    public static short[] gridRect;

    static short[] pageRect;
    static int buttonHeight;
    static short[] slotRectC;
    static int headerHeight2;
    public static short[] buttonRect;
    static short[] buttonRect2;
    static short[] rolePanelRect;
    static short[] secondRect;
    static int buttonGroupWidth;

    public static final String beginIntoWord = "beginInto_word";
    /** 角色选择组件键 */
    static String chooseRoleComponent = "comlistchooseRole";
    static String roleBtnKey = "rolepagebtn";
    /** 当前页码 */
    static int curPage =1;
    static int[] frameSizes;
    static byte mode;
    static byte mode2;
    static void drawRoleInfo() {
        CanvasDraw.drawImage(10406, panelX, panelY, 0);
        CanvasDraw.drawImage(10497, panelX + gapSize, panelY + listHeight + headerHeight2, 0);
        String title = MultiLangText.getText(2138, "", (String[][])null);
        int textX = panelX + gapSize + 5;
        int textY = panelY + headerHeight2 + gapHeight2 + 5;
        int iconId = (int)coolDownEnd;
        int cachedIndex = scriptAPI.device.ArrayUtil.indexOf((int)coolDownEnd, buttonImageIds);
        if (cachedIndex != -1) {
            iconId = emptyIconIds[cachedIndex];
        }
        int iconWidth = CanvasDraw.getImageWidth(iconId, 0);
        int iconHeight = CanvasDraw.getImageHeight(iconId, 0);
        int iconX = panelX + gapSize + 27;
        int baseY = panelY + listHeight + headerHeight2 + 22;
        int iconY = (gapHeight2 - iconHeight) / 4 + baseY;
        CanvasDraw.drawImage(8228, iconX, iconY, 0);
        if (cachedIndex != -1) {
            iconY -= 5;
            CanvasDraw.drawImage(iconId, iconX + 10, iconY, 0);
        } else {
            iconY += 10;
            CanvasDraw.drawImage(iconId, iconX + 10, iconY, 0);
        }

        String[][] labelTexts = {
                { MultiLangText.getText(1582, "", (String[][])null), MultiLangText.getText(1583, "", (String[][])null),
                        MultiLangText.getText(1584, "", (String[][])null) },
                { MultiLangText.getText(1585, "", (String[][])null), "", MultiLangText.getText(1586, "", (String[][])null) },
                { MultiLangText.getText(1589, "", (String[][])null), "", MultiLangText.getText(1590, "", (String[][])null) },
                { MultiLangText.getText(1587, "", (String[][])null), "", MultiLangText.getText(1588, "", (String[][])null) } };
        short[] labelIds = new short[] {
        };
        String[] labelValues = new String[] { serverTitle, serverStatus + MultiLangText.getText(1586, "", (String[][])null),
                serverPort.equals("") ? MultiLangText.getText(2043, "", (String[][])null) : serverPort, defaultText };
        int rowY = panelY + listHeight + headerHeight2 + 20;
        TextRenderer.stringWidth(MultiLangText.getText(2043, "", (String[][])null));
        for (int gridRow = 0; gridRow < labelTexts.length; ++gridRow) {
        }

        for (int rowIndex = 0; rowIndex < labelIds.length; ++rowIndex) {
            int labelX = panelX + gapSize + 20 + iconWidth + 50;
            if (rowIndex > 1) {
                labelX += 3;
            }

            CanvasDraw.drawImage(labelIds[rowIndex], labelX, rowY, 0);
            int labelEndX = labelX + (CanvasDraw.getImageWidth(labelIds[rowIndex], 0) + 5);
            GuiDraw.drawButton(labelEndX, rowY - 4, 33, 240, -1, false);
            int valueX = labelEndX + 10;
            int rightLimit = panelX + panelWidth - gapSize - valueX;
            if (TextRenderer.stringWidth(labelValues[rowIndex]) > 220) {
                RollField.draw("rolestatevalue" + rowIndex, labelValues[rowIndex], valueX, (CanvasDraw.getImageHeight(labelIds[rowIndex], 0) - UiTheme.lineHeight) / 2 + rowY, 220, true, 16753920);
            } else {
                GuiDraw.drawText(labelValues[rowIndex], valueX, (CanvasDraw.getImageHeight(labelIds[rowIndex], 0) - UiTheme.lineHeight) / 2 + rowY, 0, 16753920);
            }
            rowY += CanvasDraw.getImageHeight(labelIds[rowIndex], 0) + (gapHeight2 - CanvasDraw.getImageHeight(labelIds[rowIndex], 0) * 4) / 4;
        }
        ButtonGroup.draw(loginListComponent,true,false);
        if (ComUiRect.updateScroll(itemListName, 50L, nextRefreshTime) == 3) {
            nextRefreshTime = GameController.currentTime() + 5000L;
        }
        if (ComUiRect.getItemCount(itemListName)<=0) {
            GuiDraw.drawText("", listBounds[0] + 5, listBounds[1] + 10, 0, UiTheme.colors[0]);
        } else {
            int[] savedClip = TextRenderer.getClip();
            TextRenderer.setClip(listBounds[0], listBounds[1], listBounds[2] - 20, listBounds[3] - 2);
            short listOffset =  ComUiRect.getRect(itemListName)[4] ;
            int rowHeight =  ComUiRect.getRect(itemListName)[5]/ ComUiRect.getItemCount(itemListName) - 3;
            short startX = listBounds[0];
            int startY = listBounds[1];
            for (int rowIndex = 0; rowIndex < ComUiRect.getItemCount(itemListName); ++rowIndex) {
                int rowOffsetY = ComUiRect.getItemY(itemListName, rowIndex) - listOffset;
                if (rowOffsetY + rowHeight> 0 && rowOffsetY <= listBounds[1] + listBounds[3] ) {
                    if ( ComUiRect.getItemCount(itemListName)==2) {startY +=rowHeight*3;}
                    int[] rowColors = new int[]{0, 0, 0, 0};
                    if (rowIndex == 0) {
                        GuiDraw.drawText(title, startX, startY + rowOffsetY, 0, rowColors[0]);
                        GuiDraw.drawText("", TextRenderer.stringWidth(title) + startX, startY + rowOffsetY, 0, rowColors[2]);
                    } else if (autoLoginPending) {
                        if (rowIndex == 1) {
                            TextRenderer.setColor(rowColors[0]);
                            TextRenderer.drawWrapped(historyText,startX, startY + rowOffsetY,startX, startY,
                                    listBounds[2]-5, listBounds[3]);
                        } else if (rowIndex == 2) {
                            String label = MultiLangText.getText(1591, "", (String[][])null);
                            GuiDraw.drawText(label, startX, startY+rowOffsetY, 0, rowColors[0]);
                            GuiDraw.drawText(GuiDraw.formatTime(lastTimeMs), TextRenderer.stringWidth(label) + startX,
                                    startY + rowOffsetY, 0, rowColors[0]);
                        } else if (rowIndex == 3) {
                            GuiDraw.drawText(MultiLangText.getText(1592, "", (String[][])null), startX, startY + rowOffsetY,
                                    0, rowColors[1]);
                        }

                        if (serverNames!=null&&serverNames.length>0&&rowIndex>3) {
                            String name = namePrefixes == null ? "" : namePrefixes[rowIndex-4];
                            name += "---";
                            name += nameSuffixes == null ? "" : nameSuffixes[rowIndex-4];
                            GuiDraw.drawText(serverNames == null ?MultiLangText.getText(53, "", (String[][])null) : rowIndex-3 +"" +serverNames[rowIndex-4], startX, startY + rowOffsetY, 0, rowColors[3]);
                            if (serverNames != null ) {
                                TextRenderer.drawLine(TextRenderer.stringWidth((rowIndex - 2) + "")+startX, startY + rowOffsetY+ UiTheme.lineHeight, TextRenderer.stringWidth(serverNames[rowIndex-4]) + startX+TextRenderer.stringWidth((rowIndex - 2) + ""), startY + rowOffsetY+UiTheme.lineHeight);

                            }
                        }
                    } else {
                        if (rowIndex == 1) {
                            String label = MultiLangText.getText(1591, "", (String[][])null);
                            GuiDraw.drawText(label, startX, startY + rowOffsetY, 0, rowColors[0]);
                            GuiDraw.drawText(GuiDraw.formatTime(lastTimeMs), TextRenderer.stringWidth(label) + startX,
                                    startY + rowOffsetY, 0, rowColors[0]);
                        } else if (rowIndex == 2) {
                            GuiDraw.drawText(MultiLangText.getText(1592, "", (String[][])null), startX, startY + rowOffsetY,
                                    0, rowColors[1]);
                        }

                        if (serverNames != null && serverNames.length > 0 &&rowIndex>2) {

                            GuiDraw.drawText(serverNames==null?MultiLangText.getText(53, "", (String[][])null):rowIndex-2 +""+ serverNames[rowIndex-3], startX, startY + rowOffsetY, 13294598, 0,0);
                            if (serverNames != null ) {
                                TextRenderer.drawLine(TextRenderer.stringWidth((rowIndex - 2) + "")+startX, startY + rowOffsetY+ rowHeight, TextRenderer.stringWidth(serverNames[rowIndex-3]) + startX+TextRenderer.stringWidth((rowIndex - 2) + ""), startY + rowOffsetY+rowHeight);

                            }
                        }
                    }
                }
            }
            TextRenderer.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
        }
    }

    static void resetRollList() {
        ComUiRect.create(itemListName);
        int lineGap = UiTheme.lineHeight - 2;
        ComUiRect.setBounds(itemListName, listBounds);
        ComUiRect.addItem(itemListName, lineGap);

        if (autoLoginPending && TextRenderer.stringWidth(historyText)>listBounds[2]-5) {
            ComUiRect.addItem(itemListName, lineGap*2);
        }
        ComUiRect.addItem(itemListName, lineGap);
        ComUiRect.addItem(itemListName, lineGap);
        for (int rowIdx = 0; rowIdx < serverNames.length; ++rowIdx) {
            ComUiRect.addItem(itemListName, lineGap+5);
        }

        needsRedraw = false;
    }

    static void initRoleLayout2() {
        refreshPanelLayout(0, 0);
        buttonGroupWidth = CanvasDraw.getImageWidth(10288, 0) * 2 + CanvasDraw.getImageWidth(10289, 0) * 2;
        buttonHeight = CanvasDraw.getImageHeight(10288, 0);
        pageRect = new short[] { (short)((Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2), (short)((Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2), (short)CanvasDraw.getImageWidth(10468, 0), (short)CanvasDraw.getImageHeight(10468, 0) };
        int buttonH = CanvasDraw.getImageHeight(10251, 0);
        int buttonW = CanvasDraw.getImageWidth(10251, 0);
        String[] labels = new String[] { "" ,"" ,"" ,""};
        rolePanelRect = new short[] { (short)((Screen.getWidth() - buttonGroupWidth) / 2 - buttonW), (short)(panelY + panelHeight - buttonH - 5), (short)buttonW, (short)buttonH };
        secondRect = new short[] { (short)((Screen.getWidth() - buttonGroupWidth) / 2 + buttonGroupWidth), (short)(panelY + panelHeight - buttonH - 5), (short)buttonW, (short)buttonH };
        int buttonY = panelY + panelHeight - buttonH - 5;
        int buttonX = (Screen.getWidth() - buttonGroupWidth) / 2 - buttonW;
        ButtonGroup.create(roleBtnKey, true);
        ButtonGroup.clear(roleBtnKey);
        ButtonBuilder.createButton(labels[0], rolePanelRect[2], rolePanelRect[3]);
        ButtonGroup.addButton(roleBtnKey, labels[0], rolePanelRect[0], rolePanelRect[1]);
        int row3Y = buttonY + ((buttonH - buttonHeight) / 2 + 1);
        int secondX = buttonW + buttonX;
        ButtonBuilder.createButton(labels[1], buttonGroupWidth, buttonHeight);
        ButtonGroup.addButton(roleBtnKey, labels[1], secondX, row3Y);
        int rowY5 = panelY + panelHeight - buttonH - 5;
        int secondEnd = buttonGroupWidth + secondX;
        ButtonBuilder.createButton(labels[2], secondRect[2], secondRect[3]);
        ButtonGroup.addButton(roleBtnKey, labels[2], secondRect[0], secondRect[1]);
        int rightX = panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0);
        int topY = panelY;
        slotRectC = new short[] { (short)rightX, (short)topY, (short)CanvasDraw.getImageWidth(10352, 0), (short)CanvasDraw.getImageHeight(10352, 0) };
        ButtonBuilder.createButton(labels[3], slotRectC[2], slotRectC[3]);
        ButtonGroup.addButton(roleBtnKey, labels[3], slotRectC[0], slotRectC[1]);
        buttonRect2 = new short[] { pageRect[0], pageRect[1], pageRect[2], pageRect[3] };
        layoutRoleGrid(chooseRoleComponent, itemIds.length, buttonRect2);
        roleState = 0;
    }

    // Called at 6001 and 6122: the account panel's status 3 is the role page, which updateScreen
    // draws with drawRoleButtons; a role picked (or the page closed) answers 0 and the panel comes
    // back with that role.
    static void openSettingsPanel() {
        initRoleLayout2();
    }

    static int handleSettingsPanel() {
        return handleRoleSelect();
    }

    static int handleRoleSelect() {
        int result = 0;
        String[] labels = new String[] { "" ,"" ,"","" };
        String pressed = ButtonGroup.pollEvent(roleBtnKey, 3);
        if (pressed.endsWith("2")) {
        String pressedKey = pressed.substring(0, pressed.length() - 1);
        for(int index = 0; index < labels.length; ++index) {
            if (index == ButtonGroup.getSelected(roleBtnKey)) {
                if (index == 3) {
                    roleState = 2;
                    return result;
                } else {
                    navigatePage(index);
                }

          break;
            }
        } }

        String savedPage = RegistryStore.getInput("rolepage");
        if (!savedPage.equals("") && Screen.isNumber(savedPage) && pageCount > 1) {
            int clampedPage = Screen.parseInt(savedPage);
            if (clampedPage < 1) {
                clampedPage = 1;
            } else if (clampedPage >= pageCount) {
                clampedPage = pageCount;
            }
            RegistryStore.clearInput("compage");
            curPage = clampedPage;
            layoutRoleGrid(chooseRoleComponent, itemIds.length, buttonRect2);
        }

        int selectedIndex = ButtonGroupHD.getClicked(chooseRoleComponent);
        if (selectedIndex >= 0) {
            if (selectedIndex >= colCount) {
                roleState= -1;
            } else if (roleState == 1) {
                if (ButtonGroup.getTouchAction(chooseRoleComponent)== 0) {
                    setNotice(playerId,itemIds[(curPage-1)*6+selectedIndex], itemAmounts[(curPage-1)*6+selectedIndex], displayTitle, itemNames[(curPage-1)*6+selectedIndex], itemKinds[(curPage-1)*6+selectedIndex],itemDescs[selectedIndex+(curPage-1)*6],defaultText);
                    return result;
                }else if (ButtonGroup.getTouchAction(chooseRoleComponent)==1){
                    return result;
                }
            } else if (roleState == 0) {

               setNotice(playerId,itemIds[(curPage-1)*6+selectedIndex], itemAmounts[(curPage-1)*6+selectedIndex], displayTitle, itemNames[(curPage-1)*6+selectedIndex], itemKinds[(curPage-1)*6+selectedIndex],itemDescs[selectedIndex+(curPage-1)*6],defaultText);
               return result;
            }
        }
      return -1;
    }

    static void drawRoleButtons() {
        CanvasDraw.drawImage(10406, panelX, panelY, 0);
        CanvasDraw.drawImage(10468, (Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2, (Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2, 0);
        CanvasDraw.drawImage(10471, (Screen.getWidth() - CanvasDraw.getImageWidth(10471, 0)) / 2, ((Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2 - panelY - CanvasDraw.getImageHeight(10471, 0)) / 2 + panelY, 0);
        ButtonGroup.draw(chooseRoleComponent, roleState == 1, false);
        int buttonH = CanvasDraw.getImageHeight(10251, 0);
        int buttonW = CanvasDraw.getImageWidth(10251, 0);
        int buttonY = panelY + panelHeight - buttonH - 10;
        int baseX = (Screen.getWidth() - buttonGroupWidth) / 2 - buttonW;
        CanvasDraw.drawImage(RegistryStore.getPointerState() != -1&&Painter.isPointerIn(rolePanelRect[0], rolePanelRect[1], rolePanelRect[2], rolePanelRect[3]) ? 10251 : 10250, baseX, buttonY, 2);
        CanvasDraw.drawImage(RegistryStore.getPointerState()!=-1&&Painter.isPointerIn( secondRect[0], secondRect[1], secondRect[2], secondRect[3] ) ? 10251 : 10250, buttonGroupWidth + baseX + buttonW, buttonY, 0);
        CanvasDraw.drawImage(10288, baseX + buttonW, buttonY, 0);
        CanvasDraw.drawImage(10288, baseX + buttonW + buttonGroupWidth - CanvasDraw.getImageWidth(10288, 0), buttonY, 2);
        CanvasDraw.drawImage(10289, baseX + buttonW + CanvasDraw.getImageWidth(10288, 0), buttonY, 0);
        CanvasDraw.drawImage(10289, baseX + buttonW + CanvasDraw.getImageWidth(10288, 0) + CanvasDraw.getImageWidth(10289, 0), buttonY, 0);
        String pageText = curPage + "/" + pageCount;
        TextRenderer.setTextColors(-1, UiTheme.fontColors[0]);
        TextRenderer.drawString(pageText, baseX + buttonW + (buttonGroupWidth - TextRenderer.stringWidth(pageText)) / 2, (buttonH - buttonHeight) / 2 + buttonY + (buttonHeight - UiTheme.lineHeight) / 2, 0);
        CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352 : 10266, panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY, 0);

        ButtonGroupHD.draw(chooseRoleComponent, false, true);

        String[] roleNames = new String[colCount + (curPage - 1) * 6];
        for (int roleIndex = 0; roleIndex < colCount; ++roleIndex) {
            roleNames[(curPage - 1) * 6 + roleIndex] = chooseRoleComponent + "role" + roleIndex + (curPage - 1) * 6;
            int slotX = ButtonGroupHD.getItemX(chooseRoleComponent, roleNames[(curPage - 1) * 6 + roleIndex]);
            int slotY = ButtonGroupHD.getItemY(chooseRoleComponent, roleNames[(curPage - 1) * 6 + roleIndex]);
            int slotW = ComUiSizeHD.getWidth(roleNames[(curPage - 1) * 6 + roleIndex]);
            int slotH = ComUiSizeHD.getHeight(roleNames[(curPage - 1) * 6 + roleIndex]);
            boolean selected = (ComUiRect.getSelected(chooseRoleComponent) == roleIndex && roleState == 0);
            if (selected) {
                GuiDraw.drawHighlight(GuiDraw.STYLE_HIGHLIGHT, slotX, slotY, slotW, slotH);
            }
            Painter.drawFrame(6, slotX, slotY, slotW, slotH);
            TextRenderer.setColor(14403488);
            CanvasDraw.drawImage(itemAmounts[(curPage - 1) * 6 + roleIndex], CanvasDraw.getImageWidth(itemAmounts[(curPage - 1) * 6 + roleIndex], 0)/ 2 + slotX, (slotH - CanvasDraw.getImageWidth(itemAmounts[(curPage - 1) * 6 + roleIndex], 0)) / 2 + slotY, 0);
            RollField.draw(itemNames[(curPage - 1) * 6 + roleIndex], itemNames[(curPage - 1) * 6 + roleIndex],  CanvasDraw.getImageWidth(itemAmounts[(curPage - 1) * 6 + roleIndex], 0)*3/ 2 + slotX+15, slotH/2 + slotY-TextRenderer.getFontHeight(), slotW/2-10, TextRenderer.stringWidth(itemNames[(curPage - 1) * 6 + roleIndex])>slotW/2-20, 16753920);
            TextRenderer.drawString((int)itemKinds[(curPage - 1) * 6 + roleIndex]+ MultiLangText.getText(1586, "", (String[][])null),CanvasDraw.getImageWidth(itemAmounts[(curPage - 1) * 6 + roleIndex], 0)*3/ 2 + slotX+15, slotH/2 + slotY, 0);

        }

    }

    static byte getSubMode() {
        return mode2;
    }
    static byte getSubStage() {
        return mode;
    }

    public static void resetInfo2() {
        if (UiTheme.screenWidth <= 320) {
            refreshPanelLayout(360, 320);
        } else {
            refreshPanelLayout(360, 360);
        }
        nextState = 1;
        layoutServiceUi();
        if (!DialogHelper.dialogShowing) {
                dispatchPageLoad("bakload", 0, 0);
        }
        curPage =1;
    }

    static int updateRolePage() {
        int buttonResult;
        if (DialogHelper.dialogShowing) {
            if (DialogHelper.pollDialog() >= 0) {
                DialogHelper.setWaiting(false);
                dispatchPageLoad("bakload", 0, 0);
            }
        } else if (nextState == 1) {
            buttonResult = processPageButtons();
            if (buttonResult == 2 || buttonResult == 1) {
                if (getSubStage() == 0) {
                    return 3;
                }

                if (getSubStage() == 1) {
                    return 3;
                }

                if (getSubStage() == 2) {
                    return 2;
                }

                if (getSubStage() == 3 || getSubStage() == 4) {
                    return 3;
                }
            } else {
                return buttonResult;
            }
        } else if (nextState == 2) {
            if (DialogHelper.pollDialog() == 0) {
               resetFlow();
            }
        } else if (nextState == 3) {
           updateLoading();
        } else {
            buttonResult = processPageButtons();
            if (buttonResult == 2 || buttonResult == 1) {
                if (getSubStage() == 0) {
                    return 3;
                }

                if (getSubStage() == 1) {
                    return 3;
                }

                if (getSubStage() == 2) {
                    return 2;
                }

                if (getSubStage() == 3 || getSubStage() == 4) {
                    return 3;
                }
            } else if (buttonResult == 0) {
                return 9;
            } else {
                return buttonResult;
            }
        }
        return -1;
    }

    static void drawRolePage() {
        if (nextState == 1) {
           drawServicePanel();
        } else if (nextState == 2) {
           drawServicePanel();
        } else if (nextState == 3) {
            resetView();
        } else {
            drawServicePanel();
        }

        if (DialogHelper.dialogShowing) {
            TextRenderer.fillAlphaRect(0, 30, 0, 0, Screen.getWidth(), Screen.getHeight());
            DialogHelper.drawDialog();
        }
    }

    // Tab icon resource IDs
    static short[][] serviceIconIds = new short[][]{{8540, 8540}, {1019, 1019}, {8536, 8536}, {8538, 8539}, {329, 331}};

    static int[] pageCounts;
    static int[] pageOffsets;
    static String[] categoryKeys;
    static String[] categoryNames;
    static byte[] categoryPriorities;
    static byte promptState;
    static int entryMode;
    static int loginSource;
    static int lastPageCount;
    static int recentRowHeight;
    static int buttonGroupWidth2;
    static int buttonHeight2;
    static short[] infoRect;
    static short[] tabBounds;
    static short[] choiceBounds;
    static short[] leftButtonBounds;
    static short[] rightButtonBounds;
    static short[] fourthRect;
    static String[] updateHosts;

    /**
     * Always returns -1; the outcome is carried by promptState, the dialog shown, or the
     * connection started, not by the return value.
     */
    static int handleServerEntry() {
        int modeSnapshot = entryMode;
        String server;
        String targetServer;
        int requiredVersion;
        int latestVersion;
        String title;
        String path;
        String[] hosts;
        int code;
        String channel;
        // For source 2 the entry table must hold at least one URL in its first row; otherwise
        // nothing is set and no dialog or connection is started.
        if (loginSource == 2) {
            if (entryUrls == null || entryUrls[0] == null || entryUrls[0].length == 0) {
                return -1;
            }
            server = loginServer;
            targetServer = loginServer;
            requiredVersion = serverFlag;
            latestVersion = serverMode;
            title = accountTitle;
            path = loginPath;
            hosts = hostList;
            code = errorCode;
            channel = channelId;
        } else {
            server = loginServer;
            targetServer = loginServer;
            requiredVersion = serverFlag;
            latestVersion = serverMode;
            title = accountTitle;
            path = loginPath;
            hosts = hostList;
            code = errorCode;
            channel = channelId;
        }
        // Connection and channel settings are applied before any branch, so they hold even when
        // the update prompt is shown.
        scriptAPI.extAPI.ServerConfig.setServer(loginServer);
        scriptAPI.extAPI.ServerConfig.setClient(GameConfig.getGameKey());
        ChannelInfo.setLoginPath(path);
        ChannelInfo.setChannelId(channel);
        // The server needs a newer client: offer the update
        if (requiredVersion > ChannelInfo.getVersionCode()) {
            promptState = 5;
            String[] commands = {"update", GuiDraw.closeKey};
            short[] iconIds = {3295, 2547};
            String[] labels = {"版本更新", "返回"};
            GuiDraw.showChoice(valneRen.data.MultiLangText.getText(1515, "re_提示更最新版",
                    new String[][]{{"当前版本", GameConfig.getVersionNum()}, {"最新版本", "" + latestVersion}}), commands,
                    iconIds, labels, 0);
            // Kept so the "update" command can use these hosts after the dialog closes.
            updateHosts = hosts;
        } else if (code == 0) {
            ChannelInfo.selectAccount(title);
            GuiDraw.showMessage(valneRen.data.MultiLangText.getText(1465, "di_联网转服角色", (String[][]) null));
            requestCharacterInfo(targetServer);
        } else {
            onVersionInfo(server, requiredVersion, latestVersion, title, path, hosts, code);
        }
        return -1;
    }

    /**
     * Sizes the panel to the larger of a screen fraction and the background image, then lays out
     * tabs, list and page buttons.
     */
    static void layoutServiceUi() {
        short[] screenSize = UiMetrics.getScreenSize();
        // Example: an 800x480 screen gives 600 wide; height 480*2/3 = 320, then 300 after the 20
        // trim, if the image is smaller.
        panelWidth = screenSize[0] * 3 / 4;
        panelWidth = panelWidth > scriptAPI.device.CanvasDraw.getImageWidth(10406, 0) ? panelWidth : scriptAPI.device.CanvasDraw.getImageWidth(10406, 0);
        panelHeight = screenSize[1] * 2 / 3;
        panelHeight = panelHeight > scriptAPI.device.CanvasDraw.getImageHeight(10406, 0) ? panelHeight : scriptAPI.device.CanvasDraw.getImageHeight(10406, 0);
        panelHeight -= 20;
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;

        int titleH = scriptAPI.device.CanvasDraw.getImageHeight(1876, 0);
        buttonGroupWidth2 = scriptAPI.device.CanvasDraw.getImageWidth(10288, 0) * 2 + scriptAPI.device.CanvasDraw.getImageWidth(10289, 0) * 2;
        buttonHeight2 = scriptAPI.device.CanvasDraw.getImageHeight(10288, 0);
        int tabHeight = scriptAPI.device.CanvasDraw.getImageHeight(8511, 0);
        int pageBarHeight = scriptAPI.device.CanvasDraw.getImageHeight(10251, 0);
        int pageBarWidth = scriptAPI.device.CanvasDraw.getImageWidth(10251, 0);
        String[] filterIcons = new String[]{"推荐", "最近", "全部"};
        // When the first server row is empty, the first category is dropped, so one fewer tab is
        // kept.
        int keepCount = categoryNames.length - (serverNames2[0].length <= 0 ? 1 : 0);
        String[] filteredTabs = new String[keepCount];
        int iconIdx = 0;
        int filterStart = serverNames2[0].length <= 0 ? 1 : 0;
        for (int k = filterStart; k < categoryNames.length; k++) {
            for (int m = 0; m < filterIcons.length; m++) {
                // The iconIdx guard keeps writes inside filteredTabs when more names match than
                // slots exist.
                if (!categoryNames[k].equals(filterIcons[m]) || iconIdx >= keepCount) continue;
                filteredTabs[iconIdx++] = categoryNames[k];
            }
        }
        // Sized by actual matches, which can be fewer than keepCount; filteredTabs slots past that
        // stay null.
        short[] iconIndices = new short[iconIdx];
        for (int tabIdx = 0; tabIdx < filteredTabs.length; tabIdx++) {
            for (int filterIdx = 0; filterIdx < filterIcons.length; filterIdx++) {
                if (!filterIcons[filterIdx].equals(filteredTabs[tabIdx])) continue;
                iconIndices[tabIdx] = (short) tabIdx;
                break;
            }
        }
        // With only two tabs the second uses icon row 2, skipping row 1.
        if (iconIndices.length == 2) {
            iconIndices[1] = 2;
        }
        ComListPanel.reset(chooseServiceLabel);
        infoRect = new short[4];
        infoRect[0] = (short) (panelX + gapSize * 3);
        infoRect[1] = (short) (panelY + tabHeight + 20);
        infoRect[2] = (short) (panelWidth - gapSize * 4);
        infoRect[3] = (short) (panelHeight - tabHeight - buttonHeight2 - 20);
        // If the info area would end above the page bar, it is moved down so its bottom sits 10
        // pixels above the bar.
        if (infoRect[1] + infoRect[3] < panelY + panelHeight - pageBarHeight - 5 - 5) {
            infoRect[1] = (short) (panelY + panelHeight - pageBarHeight - 5 - 5 - infoRect[3]);
        }
        listBounds2 = new short[4];
        listBounds2[0] = (short) (infoRect[0] - gapSize * 2 - 5);
        listBounds2[1] = (short) (infoRect[1] + titleH + 15);
        listBounds2[2] = (short) (infoRect[2] + gapSize * 2 + 10);
        listBounds2[3] = (short) (infoRect[3] - titleH - 16);
        ComListPanel.setBounds(chooseServiceLabel, new short[]{(short) (infoRect[0] - 2), (short) (infoRect[1] + 3), (short) (infoRect[2] + 3), infoRect[3]});
        for (int i = 0; i < iconIndices.length; ++i) {
            ComListPanel.addTab(chooseServiceLabel, serviceIconIds[iconIndices[i]], "", false, (byte) 43);
        }
        // The selected tab and grid size follow the same empty-first-row rule as the tab filter
        // above.
        if (serverNames2[0].length <= 0) {
            ComListPanel.setSelected(chooseServiceLabel, 0);
            layoutGrid(serviceListKey, serverNames2[1].length);
        } else {
            ComListPanel.setSelected(chooseServiceLabel, 1);
            layoutGrid(serviceListKey, serverNames2[0].length);
        }
        String[] btnLabels = new String[]{"services_leftbutton", "services_pageinput", "services_rightbutton", "services_closebtn"};
        leftButtonBounds = new short[4];
        leftButtonBounds[0] = 0;
        leftButtonBounds[1] = (short) (panelY + panelHeight - pageBarHeight - 5);
        // Left hit area runs from the screen's left edge to 15 pixels short of the centred button
        // group.
        leftButtonBounds[2] = (short) (scriptAPI.device.Screen.getWidth() / 2 - 15 - buttonGroupWidth2 / 2);
        leftButtonBounds[3] = (short) (scriptAPI.device.Screen.getHeight() - (panelY + panelHeight - pageBarHeight - 5));
        rightButtonBounds = new short[4];
        // Right hit area mirrors the left one, starting 15 pixels past the group's right edge.
        rightButtonBounds[0] = (short) (scriptAPI.device.Screen.getWidth() / 2 + buttonGroupWidth2 / 2 + 15);
        rightButtonBounds[1] = leftButtonBounds[1];
        rightButtonBounds[2] = (short) (scriptAPI.device.Screen.getWidth() / 2 - 15 - buttonGroupWidth2 / 2);
        rightButtonBounds[3] = leftButtonBounds[3];
        int pageBarY = panelY + panelHeight - pageBarHeight - 5;
        int pageBarX = (scriptAPI.device.Screen.getWidth() - buttonGroupWidth2) / 2 - pageBarWidth;
        ButtonGroup.create(pageButtonKey, true);
        ButtonGroup.clear(pageButtonKey);
        ButtonBuilder.createButton(btnLabels[0], leftButtonBounds[2], leftButtonBounds[3]);
        ButtonGroup.addButton(pageButtonKey, btnLabels[0], leftButtonBounds[0], leftButtonBounds[1]);
        int inputY = pageBarY + ((pageBarHeight - buttonHeight2) / 2 + 25);
        int inputX = pageBarX + pageBarWidth;
        ButtonBuilder.createButton(btnLabels[1], buttonGroupWidth2, buttonHeight2);
        ButtonGroup.addButton(pageButtonKey, btnLabels[1], inputX, inputY);
        int rightBarY = panelY + panelHeight - pageBarHeight - 5;
        int rightBarX = buttonGroupWidth2 + inputX;
        ButtonBuilder.createButton(btnLabels[2], rightButtonBounds[2], rightButtonBounds[3]);
        ButtonGroup.addButton(pageButtonKey, btnLabels[2], rightButtonBounds[0], rightButtonBounds[1]);
        int closeX = panelX + panelWidth - scriptAPI.device.CanvasDraw.getImageWidth(10352, 0);
        int panelTop = panelY;
        fourthRect = new short[4];
        // The close area extends 40 pixels left of the close image and from the top of the screen
        // down past the panel top, to enlarge the touch target.
        fourthRect[0] = (short) (closeX - 40);
        fourthRect[1] = 0;
        fourthRect[2] = (short) (scriptAPI.device.Screen.getWidth() - closeX + 40);
        fourthRect[3] = (short) (panelTop + 20 + scriptAPI.device.CanvasDraw.getImageHeight(10352, 0));
        ButtonBuilder.createButton(btnLabels[3], fourthRect[2], fourthRect[3]);
        ButtonGroup.addButton(pageButtonKey, btnLabels[3], fourthRect[0], fourthRect[1]);
        // Recomputed from the final panelWidth so later drawing centres on it.
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
    }

    /**
     * Lays out the tab variant: icon tabs, a recent row, the list area and the choose/return
     * buttons.
     */
    static void buildServiceTabs() {
        refreshPanelLayout(0, 0);
        recentRowHeight = bottomPadding;
        int titleH = scriptAPI.device.CanvasDraw.getImageHeight(1876, 0);
        int tabHeight = scriptAPI.device.CanvasDraw.getImageHeight(8511, 0);
        int headerHeight = scriptAPI.device.CanvasDraw.getImageHeight(8543, 0);
        String[] filterIcons = new String[]{"推荐", "全部", "挑战"};
        int keepCount = categoryNames.length - (serverNames2[0].length <= 0 ? 1 : 0);
        String[] filteredTabs = new String[keepCount];
        int filterStart = serverNames2[0].length <= 0 ? 1 : 0;
        int iconIdx = 0;
        for (int k = filterStart; k < categoryNames.length; k++) {
            for (int m = 0; m < filterIcons.length; m++) {
                if (!categoryNames[k].equals(filterIcons[m]) || iconIdx >= keepCount) continue;
                filteredTabs[iconIdx++] = categoryNames[k];
            }
        }
        short[] iconIndices = new short[iconIdx];
        int matchCount = 0;
        for (int tabIdx = 0; tabIdx < filteredTabs.length; tabIdx++) {
            for (int filterIdx = 0; filterIdx < filterIcons.length; filterIdx++) {
                if (!filterIcons[filterIdx].equals(filteredTabs[tabIdx])) continue;
                iconIndices[tabIdx] = (short) tabIdx;
                matchCount++;
                break;
            }
        }
        ComListPanel.reset(chooseServiceLabel);
        infoRect = new short[4];
        infoRect[0] = (short) (panelX + gapSize);
        // The tab area and tabBounds share the same top and height; only their x and width differ.
        infoRect[1] = (short) (panelY + 20 + headerHeight + tabHeight + recentRowHeight + 10);
        infoRect[2] = (short) (panelWidth - gapSize * 2);
        infoRect[3] = (short) (scriptAPI.device.CanvasDraw.getImageHeight(8508, 0) + 10 + titleH);
        tabBounds = new short[4];
        tabBounds[0] = (short) panelX;
        tabBounds[1] = (short) (panelY + 20 + headerHeight + tabHeight + recentRowHeight + 10);
        tabBounds[2] = (short) (panelWidth - gapSize * 2);
        tabBounds[3] = (short) (scriptAPI.device.CanvasDraw.getImageHeight(8508, 0) + 10 + titleH);
        listBounds2 = new short[4];
        listBounds2[0] = infoRect[0];
        listBounds2[1] = (short) (infoRect[1] + titleH + 10);
        listBounds2[2] = (short) (infoRect[2] - 20);
        listBounds2[3] = (short) (infoRect[3] - titleH - 10 - 10);
        ComListPanel.setBounds(chooseServiceLabel, infoRect);
        ComListPanel.setTabSize(chooseServiceLabel, 34, 14);
        for (int j = 0; j < iconIndices.length; ++j) {
            ComListPanel.addTab(chooseServiceLabel, serviceIconIds[iconIndices[j]], null, false, (byte) 0);
        }
        choiceBounds = new short[4];
        choiceBounds[0] = (short) (panelX + gapSize);
        choiceBounds[1] = (short) (panelY + 20 + headerHeight + tabHeight);
        choiceBounds[2] = infoRect[2];
        choiceBounds[3] = (short) recentRowHeight;
        ButtonGroup.create(chooseListKey, true);
        ButtonGroup.clear(chooseListKey);
        ButtonBuilder.createButton("ServiceTabchoose", 28, 8497, 8497, "选择", arrowWidth);
        ButtonGroup.addButton(chooseListKey, "ServiceTabchoose", panelX + gapSize + 5, panelY + panelHeight - 10 - bottomPadding);
        ButtonBuilder.createButton("ServiceTabreturn", 28, 8495, 8495, "返回", arrowWidth);
        ButtonGroup.addButton(chooseListKey, "ServiceTabreturn", panelX + panelWidth - gapSize - arrowWidth - 5, panelY + panelHeight - 10 - bottomPadding);
        ComUiRect.create(serviceListKey);
        ComUiRect.setBounds(serviceListKey, listBounds2);
        // areaMode -1 matches no tab, so the next selection read always counts as a change.
        listMode = 0;
        areaMode = -1;
    }

    /**
     * Returns the mode state when a grid item is picked, slot when close is pressed, otherwise -1.
     */
    static int processPageButtons() {
        int area = 1;
        int slot = 0;
        int clicked = valneRen.gameHD.comUI.GridList.getClicked(serviceListKey);
        if (clicked >= 0) {
            // entryCount cells show on this page; itemsOnPage counts the last page's
            if (clicked < entryCount) {
                // Converts the on-page position to a global index. Example: page 3 with 3x2 pages
                // and click 4 gives 4 + 2*6 = 16.
                itemIndex2 = clicked + (currentPage2 - 1) * pageRows * pageCols;
                listMode = 0;
                return getModeState();
            }
            // A click beyond the filled cells of the page clears the selection.
            itemIndex2 = -1;
        }
        areaMode = ComListPanel.getSelected(chooseServiceLabel);
        int previousArea = areaMode;
        ComListPanel.handleInput(chooseServiceLabel, 3);
        areaMode = ComListPanel.getSelected(chooseServiceLabel);
        // Page jumps are only read when the tab did not change in this frame.
        if (previousArea == areaMode) {
            String pageText = scriptAPI.device.RegistryStore.getInput("compage");
            if (pageText.length() > 0 && scriptAPI.device.Screen.isNumber(pageText)) {
                if (pageTotal > 1) {
                    int page = scriptAPI.device.Screen.parseInt(pageText);
                    // The typed page is clamped to 1..pageTotal.
                    if (page < 1) {
                        page = 1;
                    } else if (page >= pageTotal) {
                        page = pageTotal;
                    }
                    scriptAPI.device.RegistryStore.clearInput("compage");
                    int selectedArea = areaMode;
                    // Tab 0 maps to area 1, tab 1 to area 0 or 2 depending on whether the first
                    // server row has entries, other tabs map to themselves.
                    if (areaMode != 0) {
                        if (areaMode == 1) {
                            if (serverNames2[0].length <= 0) {
                                area = 2;
                            } else {
                                area = 0;
                            }
                        } else {
                            area = selectedArea;
                        }
                    }
                    int pageSize = pageRows * pageCols;
                    // The last page holds only lastPageCount entries, so only those slots are
                    // checked.
                    if (page == pageTotal) {
                        pageSize = lastPageCount;
                    }
                    for (; slot < pageSize; slot++) {
                        // Entries of this page are not loaded yet: request them
                        if (serverNames2[area][(page - 1) * pageRows * pageCols + slot] == null) {
                            // The load request is tagged with area + 31; the page is not switched
                            // until its entries exist.
                            area += 31;
                            dispatchPageLoad("digpage_", page, area);
                            return -1;
                        }
                    }
                    currentPage2 = page;
                    if (currentPage2 == pageTotal) {
                        itemsOnPage = lastPageCount;
                        return -1;
                    }
                    itemsOnPage = pageRows * pageCols;
                    return -1;
                }
                return -1;
            }
        } else if (areaMode == 0) {
            layoutGrid(serviceListKey, entryUrls[1].length);
        } else if (areaMode == 1) {
            if (serverNames2[0].length <= 0) {
                layoutGrid(serviceListKey, entryUrls[2].length);
            } else {
                layoutGrid(serviceListKey, entryUrls[0].length);
            }
        } else {
            layoutGrid(serviceListKey, entryUrls[areaMode].length);
        }
        String[] btnLabels = new String[]{"services_leftbutton", "services_pageinput", "services_rightbutton", "services_closebtn"};
        String pressed = ButtonGroup.pollEvent(pageButtonKey, 3);
        // Only button results ending in "2" are acted on; the suffix is stripped to get the button
        // name.
        if (pressed.endsWith("2")) {
            String buttonName = pressed.substring(0, pressed.length() - 1);
            for (int i = 0; i < btnLabels.length; i++) {
                if (btnLabels[i].equals(buttonName)) {
                    if (i == 3) {
                        listMode = 2;
                        // slot is still 0 here because the page loop always returns before
                        // reaching this point.
                        return slot;
                    }
                    navigateRolePage(i);
                    break;
                }
            }
        }
        return -1;
    }

    /**
     * Returns -1 while nothing is chosen; returns the mode state once an item is picked, the
     * dialog state becomes 2, or confirm is pressed.
     */
    static int updateServiceSelection() {
        int listInputMode = 3;
        int dialogState = GuiDraw.getPointerState();
        int result;
        if (dialogState == 0) {
            int previousArea = areaMode;
            ComListPanel.handleInput(chooseServiceLabel, 3);
            areaMode = (byte) ComListPanel.getSelected(chooseServiceLabel);
            // Overrides the line above; tab positions are stored one higher, so tab 0 becomes area
            // 1.
            areaMode = ComListPanel.getSelected(chooseServiceLabel) + 1;
            if (previousArea == areaMode) {
                // Pressing the recent row puts the list into mode 2 and consumes this frame.
                if (scriptAPI.device.RegistryStore.isPointerIn(1, choiceBounds[0], choiceBounds[1], choiceBounds[2], choiceBounds[3])) {
                    listMode = 2;
                    GuiDraw.pressArea(choiceBounds[0], choiceBounds[1], choiceBounds[2], choiceBounds[3]);
                    return -1;
                }
                if (scriptAPI.device.RegistryStore.isKeyPressed(131072)) {
                    listMode = 1;
                    GuiDraw.resetPress();
                    ButtonGroup.setSelected(chooseListKey, 0);
                    scriptAPI.device.RegistryStore.clearKeys();
                } else if (scriptAPI.device.RegistryStore.isKeyPressed(262144)) {
                    listMode = 1;
                    GuiDraw.resetPress();
                    ButtonGroup.setSelected(chooseListKey, ButtonGroup.getButtonCount(chooseListKey) - 1);
                    scriptAPI.device.RegistryStore.clearKeys();
                }
                if (listMode == 1) {
                    if (ButtonGroup.getSelected(chooseListKey) == 0 && scriptAPI.device.RegistryStore.isKeyPressed(1)) {
                        listMode = 0;
                        scriptAPI.device.RegistryStore.clearKeys();
                        result = 0;
                    } else {
                        result = 0;
                    }
                } else if (listMode == 2) {
                    if (scriptAPI.device.RegistryStore.isKeyPressed(2)) {
                        listMode = 0;
                        scriptAPI.device.RegistryStore.clearKeys();
                        result = 0;
                    } else if (scriptAPI.device.RegistryStore.isKeyPressed(65536)) {
                        scriptAPI.device.RegistryStore.clearKeys();
                        result = 1;
                    } else {
                        result = 0;
                    }
                } else {
                    result = 0;
                }
            } else if (categoryPriorities[areaMode] < 0) {
                String string = "";
                int index = 3;
                while (index < categoryPriorities.length) {
                    categoryPriorities[index] = (byte) 100;
                    // Keys are comma-joined with no trailing comma, e.g. keys at 3 and 4 give
                    // "a,b".
                    string = string + categoryKeys[index] + (index != categoryPriorities.length - 1 ? "," : "");
                    ++index;
                }
                requestAreaType(string);
                result = 0;
            } else {
                result = 0;
                resetScroll();
            }
            String string = ButtonGroup.pollEvent(chooseListKey, listMode == 1 ? 3 : 2);
            if (string.endsWith("2")) {
                // A button ending in "2" forces the mode-state return below.
                dialogState = 2;
            } else if (string.endsWith("1")) {
                listMode = 1;
            }
            String listKey = serviceListKey;
            int picked = ComUiRect.handleInput(listKey, listMode != 0 ? 2 : listInputMode);
            if (ComUiRect.getItemCount(listKey) != 0) {
                // List results are encoded: 10000 and above is a picked item, the item count means
                // focus moved past the end, -1 means focus moved before the start, and -100 or
                // lower holds a focus index, e.g. -103 is index 3.
                if (picked >= 10000) {
                    int pickedIndex = picked - 10000;
                    listMode = 0;
                    result = 1;
                } else if (picked == ComUiRect.getItemCount(listKey)) {
                    int lastIndex = ComUiRect.getItemCount(listKey) - 1;
                    listMode = 1;
                    scriptAPI.device.RegistryStore.clearKeys();
                } else if (picked == -1) {
                    listMode = 2;
                    scriptAPI.device.RegistryStore.clearKeys();
                } else if (picked <= -100) {
                    int focusIndex = -picked - 100;
                    listMode = 0;
                }
            }
        } else {
            result = 0;
        }
        // Any nonzero result or a dialog state of 2 ends selection with the mode state.
        return dialogState != 2 && result == 0 ? -1 : getModeState();
    }

    // Service UI label keys
    static String chooseServiceLabel = "lableTabChooseService";
    static String chooseListKey = "comlistchooseservice";
    static String serviceListKey = "servicelist";
    static String pageButtonKey = "servicepagebtn";

    public static final String beginIntoLogo = "beginInto_logo";

    public static long logoFrameTime;

	static short panelBounds2[];
	static String commonFcmMainList = "commonlistFCMMain";
	public static String inputValues[] = { "", "" };

	public static short bannerFrames[];
	public static short iconFrames[];

	public static int activeHintIndex;

	static int cachedStage;

	static byte fcmStage;
	static int entryIndex;
	static final int colorTable[] = { GameScreen.colors[2], 0xff0000, 0xcccccc, 0x7cfc00, GameScreen.colors[0] };
	static byte tabState;

	static void drawServicePanel() {
		CanvasDraw.drawImage(10406, panelX, panelY, 0);
		ComListPanel.draw(chooseServiceLabel);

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

		ButtonGroupHD.draw(serviceListKey, false, true);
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
			int width = ComUiSizeHD.getWidth(serverNames[i]);
			int height = ComUiSizeHD.getHeight(serverNames[i]);

			Painter.drawFrame(6, x, y, width, height);
			if (offset + i < entryUrls[serverAreaMode].length) {
				if (entryUrls[serverAreaMode][offset + i] == null)
					continue;
				CanvasDraw.drawImage(btnIds[entryFlags[serverAreaMode][(offset + i)]], x + 3 + iconWidth, y + (height - iconWidth) / 2, 0);
				String strings[] = scriptAPI.extAPI.StringUtil.split(entryUrls[serverAreaMode][offset + i], "(");
				TextRenderer.setColor(14403488);
				if (strings.length == 1) {
					int stringHeight = GuiDraw.getTextHeight(strings[0], (width - iconWidth * 3) - 2 - 6) / TextRenderer.getFontHeight();
					if (stringHeight == 1) {
						TextRenderer.drawString(strings[0], x + (width - TextRenderer.stringWidth(strings[0])) / 2, y + (height - TextRenderer.getFontHeight()) / 2, 0);
					} else if (stringHeight >= 2) {
						RollField.draw("serverlist_name" + i, strings[0], x + 5 + iconWidth * 3, y + (height - TextRenderer.getFontHeight()) / 2, width - 20 - iconWidth * 3, true, 14403488);
					}
				} else if (strings.length >= 2) {
					if (GuiDraw.getTextHeight(strings[0], (width - iconWidth * 3) - 2 - 6) / TextRenderer.getFontHeight() == 1)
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
		ComListPanel.draw(chooseServiceLabel);
		CanvasDraw.drawImage(8508, listBounds2[0], listBounds2[1] - 5, 0);
		ButtonGroup.draw(chooseListKey, listMode == 1, false);
		String name = serviceListKey;

		CanvasDraw.drawImage(8511, panelX + (panelWidth - CanvasDraw.getImageWidth(8511, 0)) / 2, panelY + 10, 0);

		CanvasDraw.drawImage(8543, panelX + gapSize + 5, (panelY + 20 + CanvasDraw.getImageHeight(8511, 0)), 0);
		CanvasDraw.getImageHeight(1700, 0);

		CanvasDraw.drawImage(8503, choiceBounds[0], choiceBounds[1], 0);
		if (entryUrls == null || entryUrls[0] == null || entryUrls[0].length == 0) {
			GuiDraw.drawText(MultiLangText.getText(1439, "", (String[][]) null), choiceBounds[0] + 10 + 10, (choiceBounds[1] + (recentRowHeight - GameScreen.fontHeight) / 2), 8321219, 0, 0);
		} else {
			RollField.draw("ServerRecentlyName", entryUrls[0][0], choiceBounds[0] + 5, (choiceBounds[1] + (recentRowHeight - GameScreen.fontHeight) / 2), choiceBounds[2] - 10, (listMode == 2 && TextRenderer.stringWidth(entryUrls[0][0]) > choiceBounds[2] - 10), colorTable[3]);
			GuiDraw.drawText(serverStatusNames[entryFlags[0][0]], (choiceBounds[0] + choiceBounds[2] - 20 - TextRenderer.stringWidth(serverStatusNames[entryFlags[0][0]]) - 10), choiceBounds[1] + (recentRowHeight - GameScreen.fontHeight) / 2, colorTable[entryFlags[0][0]], 0,
					0);
		}

		if (ComUiRect.getItemCount(name) <= 0) {
			if (areaMode == -1)
				areaMode = 0;
			String tipString;
			byte areaArr[] = categoryPriorities;
			if (areaArr[areaMode] == 0)
				tipString = MultiLangText.getText(1440, "", (String[][]) null);
			else if (areaArr[areaMode] == 100)
				tipString = MultiLangText.getText(1441, "", (String[][]) null);
			else
				tipString = MultiLangText.getText(1442, "", (String[][]) null);
			GuiDraw.drawText(tipString, listBounds2[0] + 10, listBounds2[1] + 5, 8321219, 0, 0);
		} else {
			if (areaMode == -1)
				areaMode = 0;
			ComUiRect.drawScrollBar(name, listBounds2[0] + listBounds2[2] + 5, listBounds2[1] + 7, listBounds2[3] - 14);
			int clip[] = TextRenderer.getClip();
			TextRenderer.setClip(listBounds2[0], listBounds2[1], listBounds2[2], listBounds2[3] - 2);
			short scrollPos = ComUiRect.getRect(name)[4];
			int rowHeight = ComUiRect.getRect(name)[5] / ComUiRect.getItemCount(name) - 3;
			int maxTextWidth = listBounds2[2] - TextRenderer.stringWidth("") - 30;
			int maxWidth = listBounds2[2] - 15;
			int rowX = listBounds2[0] + 3;
			int rowY = listBounds2[1] + 3;
			for (int i = 0; i < ComUiRect.getItemCount(name); i++) {
				int itemY = ComUiRect.getItemY(name, i) - scrollPos;
				if (itemY + rowHeight <= 0 || itemY > listBounds2[1] + listBounds2[3])
					continue;
				if ((ComUiRect.getSelected(name) == i && (listMode == 0)))
					CanvasDraw.drawImage(8516, rowX - 2, rowY + itemY - 2, 0);
				if (areaMode == 0)
					GuiDraw.drawText(MultiLangText.getText(1439, "", (String[][]) null), rowX + 5, itemY + rowY + (rowHeight - GameScreen.fontHeight) / 2, 8321219, 0, 0);
				else {
					GuiDraw.drawText(entryUrls[areaMode][i], rowX + 5, itemY + rowY + (rowHeight - GameScreen.fontHeight) / 2, 0, colorTable[3]);
					GuiDraw.drawText(serverStatusNames[entryFlags[areaMode][i]], rowX + maxWidth - TextRenderer.stringWidth(serverStatusNames[0]) - 10, itemY + rowY + (rowHeight - GameScreen.fontHeight) / 2, 0, colorTable[entryFlags[areaMode][i]]);
				}
			}
			TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
		}
	}

	static void resetScroll() {
		ComUiRect.create(serviceListKey);
		int maxLength = serverNames2[areaMode].length;
		for (int i = 0; i < maxLength; i++)
			ComUiRect.addItem(serviceListKey, 20);
		ComUiRect.setSelected(serviceListKey, 0);
	}

	static int getModeState() {
		int i = -1;
		if (listMode == 1)
			if (ButtonGroup.getSelected(chooseListKey) == 0)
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
							String prompt = MultiLangText.getText(1482, "", (String[][]) null);
							String buttonLabels[] = { GuiDraw.labelOk, "", GuiDraw.labelCancel };
							String iconLabels[] = { "", "", "" };
							short[] shortPointer = { 2570, 325, 2547 };
							GuiDraw.showChoice(prompt, buttonLabels, shortPointer, iconLabels, 0);
							GuiDraw.setCancelable(false);
							GuiDraw.setShowButtons(true);

							loadReady = true;
							loadMode = 1;
						} else {
							loadMode = 2;
						}
					} else if (GameController.currentTime() - lastRetryTime >= 60000L) {
						GuiDraw.showMessage(MultiLangText.getText(1483, "", (String[][]) null), 0);
						ButtonGroup.setSelected(GuiDraw.dialogKey, 1);
						GuiDraw.setCancelable(false);
						loadReady = true;
						loadMode = 3;
					}
				}
			} else if (loadMode == 1) {
				int status = GuiDraw.pollDialog();
				if (status == 0) {
					loadMode = 2;
					GuiDraw.showWaiting("");
					GuiDraw.setCancelable(false);
					loadReady = true;
					lastRetryTime = GameController.currentTime();
				} else if (status == 2) {
					resetFlow();
				} else if (status == 1) {
					saveResourceCheckTime();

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
							fileData[i] = CanvasDraw.readResource(main.AppHolder.getInstance().getContext(), cacheUrl, fileNames[i], false);
							if (fileData[i] != null) {
								lastRetryTime = GameController.currentTime();
							}
						}

						if (fileData[i] == null)
							success = false;
						else
							loaded++;
					}
					GuiDraw.setMessage(MultiLangText.getText(1457, "", (String[][]) null) + "[" + loaded + "/" + fileData.length + "]");
					GuiDraw.setTimeout(30000);
					if (success) {
						if (fileNames.length > 0) {
							if (ChannelInfo.getVersionCode() > InputState.getSavedVersion())
								InputState.clearFiles();

							// remember the date of this update as one number
							long now = GameController.currentTime();
							InputState.setUpdateDate((long) (Screen.getTimeField(now, 1) * 10000 + Screen.getTimeField(now, 2) * 100 + Screen.getTimeField(now, 5)));
						}
						for (int i = 0; i < fileNames.length; i++)
							InputState.saveFile(fileNames[i], fileData[i]);

						nextState = 1;
						finishUpdateCheck();
						fileNames = null;
						fileData = null;
					} else if (GameController.currentTime() - lastRetryTime >= 60000L) {
						GuiDraw.showMessage(MultiLangText.getText(1483, "", (String[][]) null), 0);
						ButtonGroup.setSelected(GuiDraw.dialogKey, 1);
						GuiDraw.setCancelable(false);
						loadMode = 3;
					}
				}
			} else if (loadMode == 3) {
				int status = GuiDraw.pollDialog();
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
			scriptAPI.extAPI.PageCaller.callPage(SessionManager.pageNames[3], "");
		} else {
			scriptAPI.extAPI.PageCaller.callPage(SessionManager.pageNames[1], "");
			SessionManager.start(expireTime);
			if (enterCount >= 2) {
				GuiDraw.setWaiting(false);
			}
		}
	}

	public static void layoutPanel3() {
		cacheText = MultiLangText.getText(1573, "", (String[][]) null) + "";
		int panelHeightCur = GameScreen.fontHeight * 6 + (GameScreen.buttonHeight + 16);
		int panelHeightTotal = GameScreen.screenWidth / 2;
		int textLength0 = TextRenderer.stringWidth(cacheText);

		if (panelHeightTotal < textLength0 + 20) {
			panelHeightTotal = textLength0 + 20;
		}
		panelBounds2 = new short[] { (short) ((GameScreen.screenWidth - panelHeightTotal) / 2), (short) ((GameScreen.screenHeight - panelHeightCur) / 2), (short) panelHeightTotal, (short) panelHeightCur };

		entryIndex = panelBounds2[2] / 2;
		int labelWidth = TextRenderer.stringWidth(MultiLangText.getText(2043, "", (String[][]) null));
		int drawY = GuiDraw.getTextHeight(cacheText, panelBounds2[2] - 10);
		ButtonGroup.create(commonFcmMainList, true);
		ButtonGroup.clear(commonFcmMainList);


		String[] inputIconMap = { "", "", "", "" };
		short[] inputIconFonts = { };
		String[] inputEditMap = { "", "", "", "" };

		ButtonBuilder.createButton(inputIconMap[0], entryIndex, GameScreen.fontHeight);
		ButtonBuilder.createButton(inputIconMap[1], entryIndex, GameScreen.fontHeight);
		ButtonBuilder.createButton(inputIconMap[2], 8, inputIconFonts[2], inputIconFonts[2], inputEditMap[2], GameScreen.buttonWidth);
		ButtonBuilder.createButton(inputIconMap[3], 8, inputIconFonts[3], inputIconFonts[3], inputEditMap[3], GameScreen.buttonWidth);


		drawY = (panelBounds2[1] + drawY + GameScreen.fontHeight);
		int labelCenterYOffset = GameScreen.fontHeight / 2;

		ButtonGroup.addButton(commonFcmMainList, inputIconMap[0], panelBounds2[0] + 5 + TextRenderer.stringWidth(MultiLangText.getText(1575, "", (String[][]) null) + "") + labelWidth, drawY + labelCenterYOffset);
		drawY = (drawY + GameScreen.fontHeight + 10);
		ButtonGroup.addButton(commonFcmMainList, inputIconMap[1], panelBounds2[0] + 5 + TextRenderer.stringWidth(MultiLangText.getText(1578, "", (String[][]) null) + ""), drawY + labelCenterYOffset);

		int buttonY = panelBounds2[1] + panelBounds2[3] - GameScreen.buttonHeight - 8;
		int buttonMargin = GuiDraw.getButtonWidth(8);

		ButtonGroup.addButton(commonFcmMainList, inputIconMap[2], panelBounds2[0] + 8, buttonY);
		ButtonGroup.addButton(commonFcmMainList, inputIconMap[3], panelBounds2[0] + panelBounds2[2] - 8 - buttonMargin, buttonY);

		cachedStage = 0;
	}

	public static int handleNameInput() {

		int i = GuiDraw.getPointerState();
		if (i == 0) {
			String button = ButtonGroup.pollEvent(commonFcmMainList, 3);
			if (button.endsWith("1")) {

			} else if (button.endsWith("2")) {
				i = 2;
			}
		}

		if (i == 2) {
			if (ButtonGroup.getSelected(commonFcmMainList) == 0)
				RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, "FCMNameinput", MultiLangText.getText(1575, "", (String[][]) null), inputValues[0], 0, 1, 20, 0, false);
			else if (ButtonGroup.getSelected(commonFcmMainList) == 1)
				RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, "FCMIdinput", MultiLangText.getText(1578, "", (String[][]) null), inputValues[1], 0, 18, 18, 3, false);
			else {
				return ButtonGroup.getSelected(commonFcmMainList);

			}
		}
		return -1;
	}

    /**
     * 登录后的防沉迷(FCM)信息输入与角色创建界面。
     */
    static final byte ROW_SPACING = 16;
    static int headerHeight;
    static int bottomGap;
    static int gapHeight;
    static short[] classImageRect;
    static short[] camp1Rect;
    static int columnGap;
    static int temp2;
    static int genderChoiceIndex;
    static int selectedIndex;
    static long deadlineMillis;
    static short[] chatRect;
    static int underlineWidth;
    static byte createRoleMode;
    static int[] panelRect;
    private static int subState;
    public static String userName = "";
    public static String userPassword = "";
    static String fcmRegionKey = "commonlistFCMMain";
    static String displayText = "";
    public static String[] captchaValues = {"", ""};
    /**
     * flags[0] and flags[1] select which of the two portrait ranges genderChoiceIndex moves
     * within; with flags[0] the index stays in 4..7, with flags[1] in 0..3.
     */
    static boolean[] flags = {true, false};
    static boolean fcmCheckEnabled = false;
    static String selectHttpID = "comlistcreaterole";
    static short[] imgId = new short[]{128, 129, 130, 131, 132, 717, 718, 719};
    static short[] buttonImages = new short[]{5724, 5725, 5726, 5727, 5832, 5833, 5834, 5835};
    static String selectedLang = MultiLangText.getText(1958, "", (String[][]) null);
    static long selectedIndex1 = 1L;
    static String nameListKey = "createrolelist";

    /**
     * 绘制防沉迷信息输入界面，并同步输入框中的姓名与证件号。
     */
    public static void drawNameInput() {
        String nameCode = RegistryStore.getInput("FCMNameinput");
        if (!nameCode.equals("")) {
            captchaValues[0] = nameCode;
        }
        String idCode = RegistryStore.getInput("FCMIdinput");
        if (!idCode.equals("")) {
            captchaValues[1] = idCode;
        }
        if (DeviceInfo.getDefaultFlag() == 3) {
            captchaValues[0] = RegistryStore.readInput("FCMNameinput", captchaValues[0]);
            captchaValues[1] = RegistryStore.readInput("FCMIdinput", captchaValues[1]);
            byte ui = ButtonGroup.getSelected(fcmRegionKey);
            if (ui == 0) {
                RegistryStore.openInput(1, "FCMNameinput", MultiLangText.getText(1575, "", (String[][]) null), captchaValues[0], 0, 1, 20, 0, false);
            } else if (ui == 1) {
                RegistryStore.openInput(1, "FCMIdinput", MultiLangText.getText(1578, "", (String[][]) null), captchaValues[1], 0, 18, 18, 3, false);
            }
        }
        String center[] = new String[]{"", "", "", ""};
        GuiDraw.drawFrame(4, panelBounds2[0], panelBounds2[1], panelBounds2[2], panelBounds2[3]);
        GuiDraw.drawFrame(5, panelBounds2[0] + 2, panelBounds2[1] + 2, panelBounds2[2] - 4, panelBounds2[3] - 8 - UiTheme.titleHeight - 8);
        TextRenderer.setColor(UiTheme.colors[0]);
        TextRenderer.drawWrapped(displayText, panelBounds2[0] + 10, panelBounds2[1] + UiTheme.lineHeight, panelBounds2[0] + 10, panelBounds2[1] + UiTheme.lineHeight, panelBounds2[2] - 10, panelBounds2[3]);
        ButtonGroup.draw(fcmRegionKey, true, false);
        GuiDraw.drawText(MultiLangText.getText(1574, "", (String[][]) null), panelBounds2[0] + 10, ButtonGroup.getItemY(fcmRegionKey, center[0]), 0, UiTheme.colors[0]);
        String sLangId = MultiLangText.getText(1584, "", (String[][]) null) + "";
        GuiDraw.drawText(sLangId, panelBounds2[0] + 10 + TextRenderer.stringWidth(MultiLangText.getText(1575, "", (String[][]) null)), ButtonGroup.getItemY(fcmRegionKey, center[0]), 0, UiTheme.colors[0]);
        GuiDraw.drawText(MultiLangText.getText(1578, "", (String[][]) null) + "", panelBounds2[0] + 10, ButtonGroup.getItemY(fcmRegionKey, center[1]), 0, UiTheme.colors[0]);
        TextRenderer.drawLine(ButtonGroup.getItemX(fcmRegionKey, center[0]), ButtonGroup.getItemY(fcmRegionKey, center[0]) + UiTheme.lineHeight - 2, ButtonGroup.getItemX(fcmRegionKey, center[0]) + underlineWidth, ButtonGroup.getItemY(fcmRegionKey, center[0]) + UiTheme.lineHeight - 2);
        TextRenderer.drawLine(ButtonGroup.getItemX(fcmRegionKey, center[1]), ButtonGroup.getItemY(fcmRegionKey, center[1]) + UiTheme.lineHeight - 2, ButtonGroup.getItemX(fcmRegionKey, center[1]) + underlineWidth, ButtonGroup.getItemY(fcmRegionKey, center[1]) + UiTheme.lineHeight - 2);
        blinkTimer++;
        if ((ButtonGroup.getSelected(fcmRegionKey) == 0 || ButtonGroup.getSelected(fcmRegionKey) == 1) && blinkTimer % 40 < 20) {
            if (blinkTimer > 300) {
                blinkTimer = 0;
            }
            byte sIdx = ButtonGroup.getSelected(fcmRegionKey);
            TextRenderer.drawString("|", ButtonGroup.getItemX(fcmRegionKey, center[sIdx]) + TextRenderer.stringWidth(captchaValues[sIdx]), ButtonGroup.getItemY(fcmRegionKey, center[sIdx]), 0);
        }
        GuiDraw.drawText(captchaValues[0], ButtonGroup.getItemX(fcmRegionKey, center[0]), ButtonGroup.getItemY(fcmRegionKey, center[0]), 0, UiTheme.colors[0]);
        GuiDraw.drawText(captchaValues[1], ButtonGroup.getItemX(fcmRegionKey, center[1]), ButtonGroup.getItemY(fcmRegionKey, center[1]), 0, UiTheme.colors[0]);
    }

    /**
     * 根据状态直接进入登录流程，或先显示协议文本。
     */
    public static void handleUpdateCheck() {
        if (getUpdateState() == 1) {
            beginLogin(true);
            subState = 0;
        } else {
            showTreaty(InputState.getAgreementText(new String[][]{{"", ChannelInfo.getAppName()}}));
            subState = 1;
        }
    }

    /**
     * 按子状态处理当前步骤。
     *
     * @return 0 表示结束，-1 表示继续
     */
    public static int checkUpdateProgress() {
        int ui = 0;
        if (subState == 0) {
            ui = fetchUserAgreement();
            if (ui == 0) {
                return 0;
            } else if (ui == 1) {
                showTreaty(InputState.getAgreementText(new String[][]{{"", ChannelInfo.getAppName()}}));
                subState = 1;
            }
        } else if (subState == 1) {
            ui = checkTreatyStatus();
            if (ui == 0) {
                InputState.saveAgreement(InputState.getAgreementKey(), InputState.getAgreementVersion(), true);
                return 0;
            }
        }
        return -1;
    }

    /**
     * 按子状态分派处理。
     */
    public static void advancePhase() {
        if (subState == 0) {
            runPhase();
        } else if (subState == 1) {
            drawTreaty();
        }
    }

    /**
     * 重置角色创建数据，并随机选取性别索引。
     */
    static void resetRoleData() {
        roleName = "";
        selectedLang = MultiLangText.getText(1958, "", (String[][]) null);
        genderChoiceIndex = RandomSource.nextInt(7);
        while (genderChoiceIndex < 4) {
            genderChoiceIndex = RandomSource.nextInt(7);
        }
        selectedIndex1 = 1L;
        flags[0] = true;
        flags[1] = false;
    }

    /**
     * 进入角色创建界面。
     */
    static void enterRoleScreen() {
        if (fcmCheckEnabled) {
            MultiLangText.getText(1579, "", new String[][]{{"", userName}, {"", userPassword.substring(0, 2) + "***"}});
        }
        refreshPanelLayout(420, 320);
        initRoleLayout();
        exitCode = 1;
        deadlineMillis = GameController.currentTime() + 5000L;
        if (DeviceInfo.getDefaultFlag() == 3) {
            if (!GameConfig.getMotherId().equals("gamebox")) {
                ActivationService.start();
            }
        }
    }

    /**
     * 先显示公告，或直接进入角色创建界面。
     */
    static void openAgreement() {
        if (getUpdateState() != 0) {
            showLatestAgreement();
            exitCode = 7;
        } else {
            enterRoleScreen();
            exitCode = 1;
        }
    }

    /**
     * 处理角色创建界面的输入。
     *
     * @return -1 表示继续停留在本界面
     */
    static int processUiState() {
        if (exitCode == 7) {
            int ui = updatePhase();
            if (ui == 0) {
                return 6;
            }
            if (ui == 1) {
                enterRoleScreen();
                exitCode = 1;
            }
        } else if (DialogHelper.dialogShowing) {
            if (DialogHelper.pollDialog() >= 0) {
                DialogHelper.setWaiting(false);
            }
        } else if (exitCode == 1) {
            int ui = handleRoleNameInput();
            if (ui == 0) {
                flags[0] = true;
                flags[1] = false;
                genderChoiceIndex = RandomSource.nextInt(4) + 4;
            } else if (ui == 1) {
                flags[0] = false;
                flags[1] = true;
                genderChoiceIndex = RandomSource.nextInt(4);
            } else if (ui == 3) {
                pickRoleName();
            } else if (ui == 4) {
                if (confirmText.equals(MultiLangText.getText(1580, "", (String[][]) null))) {
                    DialogHelper.showMessage(MultiLangText.getText(1627, "", (String[][]) null));
                } else {
                    DialogHelper.showMessage(MultiLangText.getText(1594, "", (String[][]) null));
                    setMode3((byte) 0);
                    LoginScreen.sendCountryRequest(1, 3);
                }
            } else {
                return ui;
            }
        } else if (exitCode == 5) {
            if (DialogHelper.pollDialog() == 0) {
                LoginScreen.setMode((byte) 0);
                connectToServer(valneRen.dispatch.ServerAddress.getHost(),
                        valneRen.dispatch.ServerAddress.getPort(),
                        GameConfig.getChannelNum());
                DialogHelper.showMessage(MultiLangText.getText(1611, "", (String[][]) null));
            }
        } else if (exitCode == 6) {
            String fiefSc = DeviceInfo.getPlaceholder("sc/fiefScene.sc");
            if (fiefSc == null) {
                exitCode = 1;
                DialogHelper.showMessage(MultiLangText.getText(1461, "", (String[][]) null));
                sendRoleCreateRequest();
            }
        }
        return -1;
    }

    /**
     * 绘制当前状态的界面。
     */
    static void drawCurrentScreen() {
        if (exitCode == 7) {
            renderPhase();
        } else {
            if (busy2 && exitCode != 1) {
                drawRoleCreatePanel();
                TextRenderer.fillAlphaRect(0, 60, 0, 0, Screen.getWidth(), Screen.getHeight());
            }
            if (exitCode == 1) {
                drawRoleCreatePanel();
            } else if (exitCode == 5) {
                DialogHelper.drawDialog();
            } else if (exitCode == 6) {
                drawRoleCreatePanel();
                String fiefSc = DeviceInfo.getPlaceholder("sc/fiefScene.sc");
                int progress = 100;
                if (fiefSc != null) {
                    String splitSc[] = StringUtil.split(fiefSc, ",");
                    progress = Screen.parseInt(splitSc[1]);
                }
                DialogHelper.setMessage(MultiLangText.getText(253, "", (String[][]) null) + "     " + progress + "%");
                DialogHelper.drawDialog();
            }
            if (DialogHelper.dialogShowing) {
                TextRenderer.fillAlphaRect(0, 30, 0, 0, Screen.getWidth(), Screen.getHeight());
                DialogHelper.drawDialog();
            }
        }
    }

    /**
     * 按性别索引随机组合角色名。
     */
    static void pickRoleName() {

        String[] NameText_0 = RecordTable.getType1Names();
        String[] NameText_1 = RecordTable.getType2Names();
        String[] NameText_2 = RecordTable.getType3Names();
        String[] NameText_3 = RecordTable.getType4Names();
        String[] randomName = new String[3];
        randomName[0] = NameText_0[RandomSource.nextInt(RecordTable.countOfType((byte) 1))];
        if (genderChoiceIndex >= 4) {
            if (RandomSource.nextInt(2) == 0) {
                randomName[1] = NameText_1[RandomSource.nextInt(RecordTable.countOfType((byte) 2))];
            } else {
                randomName[1] = NameText_3[RandomSource.nextInt(RecordTable.countOfType((byte) 4))];
            }
        } else if (genderChoiceIndex < 4) {
            if (RandomSource.nextInt(2) == 0) {
                randomName[1] = NameText_2[RandomSource.nextInt(RecordTable.countOfType((byte) 3))];
            } else {
                randomName[1] = NameText_3[RandomSource.nextInt(RecordTable.countOfType((byte) 4))];
            }
        }
        if (RandomSource.nextInt(5) <= 3) {
            if (genderChoiceIndex >= 4) {
                if (RandomSource.nextInt(2) == 0) {
                    randomName[2] = NameText_1[RandomSource.nextInt(RecordTable.countOfType((byte) 2))];
                } else {
                    randomName[2] = NameText_3[RandomSource.nextInt(RecordTable.countOfType((byte) 4))];
                }
            } else if (genderChoiceIndex < 4) {
                if (RandomSource.nextInt(2) == 0) {
                    randomName[2] = NameText_2[RandomSource.nextInt(RecordTable.countOfType((byte) 3))];
                } else {
                    randomName[2] = NameText_3[RandomSource.nextInt(RecordTable.countOfType((byte) 4))];
                }
            }
        } else {
            randomName[2] = "";
        }
        roleName = randomName[0] + randomName[1] + randomName[2];
        RegistryStore.clearInput("RoleNameInput");
    }

    /* ============= 角色创建面板 ============= */

    /**
     * 计算角色创建界面的布局并创建控件。
     */
    static void initRoleLayout() {
        refreshPanelLayout(0, 0);
        columnGap = 8;
        blinkTimer = 0;
        CanvasDraw.getImageHeight(4464, 0);
        int titleImageHeight = CanvasDraw.getImageHeight(8508, 0);
        gapHeight = (panelHeight - titleImageHeight - UiTheme.lineHeight * 5 - bottomMargin2 - bottomPadding) / 4;
        panelRect = new int[]{panelX + (panelWidth - CanvasDraw.getImageWidth(10497, 0)) / 2,
                panelY + panelHeight - gapHeight * 3 - bottomMargin2 - bottomPadding - titleImageHeight,
                panelWidth - (panelWidth - CanvasDraw.getImageWidth(10497, 0)) * 2 / 2,
                titleImageHeight};
        bottomMargin = CanvasDraw.getImageHeight(8528, 0);

        CanvasDraw.getImageHeight(imgId[0], 0);
        CanvasDraw.getImageWidth(imgId[0], 0);
        int configHeight = CanvasDraw.getImageHeight(buttonImages[0], 0);
        int configWidth = CanvasDraw.getImageWidth(buttonImages[0], 0);
        int iconHeight = CanvasDraw.getImageHeight(4468, 0);
        int iconWidth = CanvasDraw.getImageWidth(4468, 0);
        classImageRect = new short[]{
                (short) (panelRect[0] + 5),
                (short) (panelRect[1] + (panelRect[3] - configHeight - UiTheme.lineHeight) / 2 + (configHeight - iconHeight) / 2),
                (short) iconWidth,
                (short) iconHeight
        };
        camp1Rect = new short[]{
                (short) (configWidth + (panelRect[0] + 11) + iconWidth * 2),
                (short) ((configHeight - iconHeight) / 2 + panelRect[1] + (panelRect[3] - configHeight - UiTheme.lineHeight) / 2),
                (short) iconWidth,
                (short) iconHeight
        };
        // the gender icons' bounds, which the role page's input and drawing read as headerRect and bodyRect
        headerRect = classImageRect;
        bodyRect = camp1Rect;
        placeRoleWidgets();
        ComUiRect.create(nameListKey);
        chatRect = new short[]{(short) panelRect[0], (short) (panelRect[1] + panelRect[3]), (short) panelRect[2], (short) gapHeight};
        int yOff = UiTheme.lineHeight - 2;
        ComUiRect.setBounds(nameListKey, chatRect);
        ComUiRect.addItem(nameListKey, yOff);
        if (fcmCheckEnabled) {
            ComUiRect.addItem(nameListKey, yOff);
        }
        cachedStage = GuiDraw.getTextHeight(
                MultiLangText.getText(1581, "", (String[][]) null), panelRect[2]);
        ComUiRect.addItem(nameListKey, cachedStage);
        ButtonGroup.setSelected(selectHttpID, selectedIndex);
        serverNames = null;
        if (serverNames == null) {
            requestBulletinPage(1);
        }
    }

    /**
     * 布置角色创建界面的六个按钮。
     */
    static void placeWidgetsAlt() {
        String[] texts = new String[]{"", "", "", "", "",
                ""};
        String[] titles = new String[]{"", "", "", "", "", ""};
        short[] normalIds = new short[]{};
        short[] downIds = new short[]{};
        ButtonGroup.create(selectHttpID, true);
        ButtonGroup.clear(selectHttpID);
        int gap = (panelRect[3] - bottomPadding * 3) / 4;
        int rowY = panelRect[1] + gap;
        int serverX = camp1Rect[0] + camp1Rect[2] + columnGap + CanvasDraw.getImageWidth(8531, 0);
        int inputWidth1 = CanvasDraw.getImageWidth(10500, 0);
        int inputHeight1 = CanvasDraw.getImageHeight(10500, 0);
        temp2 = inputWidth1;
        int inputWidth2 = CanvasDraw.getImageWidth(8551, 0);
        int inputHeight2 = CanvasDraw.getImageHeight(8551, 0);
        int imageHeight = CanvasDraw.getImageHeight(imgId[0], 0);
        short iconLeft = classImageRect[0];
        int leftEdge = camp1Rect[0] + camp1Rect[2] - classImageRect[0] - inputWidth2 * 2 - 8
                - TextRenderer.stringWidth(MultiLangText.getText(221, "", (String[][]) null)) * 2 + iconLeft - 7;
        int nameRowY = panelRect[1] + (panelRect[3] - imageHeight - UiTheme.lineHeight) / 2 + imageHeight + 10;
        int configHeight = CanvasDraw.getImageHeight(buttonImages[0], 0);
        int genderX = classImageRect[0] + classImageRect[2] + 3;
        int craftRow2_pos = configHeight + (panelRect[1] + (panelRect[3] - configHeight - UiTheme.lineHeight) / 2) + 10;
        int nextX = serverX;
        for (int i = 0; i < titles.length; i++) {
            if (i < 2) {
                ButtonBuilder.createButton(texts[i], inputWidth2, inputHeight2);
                ButtonGroup.addButton(selectHttpID, texts[i],
                        TextRenderer.stringWidth(MultiLangText.getText(221, "", (String[][]) null)) * (i + 1) + genderX
                        + (inputWidth2 + 5) * i, craftRow2_pos);
            } else if (i == 2) {
                ButtonBuilder.createButton(texts[i], inputWidth1, inputHeight1);
                ButtonGroup.addButton(selectHttpID, texts[i], serverX, rowY);
                nextX += inputWidth1 + 5;
            } else if (i >= 3 && i < 5) {
                ButtonBuilder.createButton(texts[i], 8, normalIds[i], downIds[i], titles[i], buttonSizeC);
                ButtonGroup.addButton(selectHttpID, texts[i], nextX + 5, rowY);
                rowY += bottomGap + gap;
            } else {
                rowY += gap * 2 + bottomPadding + bottomGap - 10;
                ButtonBuilder.createButton(texts[i], 29, normalIds[i], downIds[i], titles[i], buttonSizeB);
                ButtonGroup.addButton(selectHttpID, texts[i], panelX + (panelWidth - buttonSizeB) / 2, rowY);
            }
        }

    }

    /**
     * 布置角色创建界面的按钮。
     */
    static void placeRoleWidgets() {
        String[] texts = new String[]{"", "", "", "", "",
                "", "", ""};
        String[] titles = new String[]{"", "", "", "", "", "",
                "", ""};
        short[] normalIds = new short[]{0, 0, 0, 0, 0, 0, 0, 0};
        short[] downIds = new short[]{0, 0, 0, 0, 0, 0, 0, 0};
        ButtonGroup.create(selectHttpID, true);
        ButtonGroup.clear(selectHttpID);
        int gap = (panelRect[3] - bottomPadding * 3) / 4;
        int craftRow1_pos = panelRect[1] + gap;
        int serverX = camp1Rect[0] + camp1Rect[2] + columnGap + CanvasDraw.getImageWidth(8531, 0);
        int inputWidth1 = CanvasDraw.getImageWidth(10500, 0);
        int inputHeight1 = CanvasDraw.getImageHeight(10500, 0);
        temp2 = inputWidth1;
        int inputWidth2 = CanvasDraw.getImageWidth(8551, 0);
        int inputHeight2 = CanvasDraw.getImageHeight(8551, 0);  //性别
        int imageHeight = CanvasDraw.getImageHeight(imgId[0], 0);
        int craftRow2_pos_left = classImageRect[0] + camp1Rect[0] + camp1Rect[2] - classImageRect[0]
                - inputWidth2 * 2 - 10 - CanvasDraw.getImageWidth(8533, 0) * 2 - 7;
        int nameRowY = imageHeight + (panelRect[1] + (panelRect[3] - imageHeight - UiTheme.lineHeight) / 2);
        int configHeight = CanvasDraw.getImageHeight(buttonImages[0], 0);
        int genderX = classImageRect[0] + classImageRect[2] + 3;
        int craftRow2_pos = configHeight + (panelRect[1] + (panelRect[3] - configHeight - UiTheme.lineHeight) / 2) + 10;
        int nextX = serverX;
        for (int i = 0; i < titles.length; i++) {
            if (i < 2) {
                ButtonBuilder.createButton(texts[i], inputWidth2, inputHeight2);
                ButtonGroup.addButton(selectHttpID, texts[i],
                        TextRenderer.stringWidth(MultiLangText.getText(221, "", (String[][]) null)) * (i + 1) + genderX
                        + (inputWidth2 + 5) * i, craftRow2_pos);
            } else if (i == 2) {
                ButtonBuilder.createButton(texts[i], inputWidth1, inputHeight1);
                ButtonGroup.addButton(selectHttpID, texts[i], serverX, craftRow1_pos);
                nextX += inputWidth1 + 5;
            } else if (i >= 3 && i < 5) {
                ButtonBuilder.createButton(texts[i], 8, normalIds[i],
                        downIds[i], titles[i], GuiDraw.getButtonWidth(8));
                ButtonGroup.addButton(selectHttpID, texts[i], nextX + 10, craftRow1_pos);
                craftRow1_pos += GuiDraw.getButtonHeight(8) + gap;
            } else if (i == 5) {
                craftRow1_pos = panelRect[1] + panelRect[3] + gapHeight;
                ButtonBuilder.createButton(texts[i], 28, normalIds[i],
                        downIds[i], titles[i], arrowWidth);
                ButtonGroup.addButton(selectHttpID, texts[i], panelX + (panelWidth - buttonSizeB) / 2 - arrowWidth, gapHeight + craftRow1_pos + bottomPadding);
            } else if (i == 6) {
                ButtonBuilder.createButton(texts[i], 28, normalIds[i],
                        downIds[i], titles[i], arrowWidth);
                ButtonGroup.addButton(selectHttpID, texts[i], panelX + (panelWidth - buttonSizeB) / 2 + buttonSizeB, gapHeight + craftRow1_pos + bottomPadding);
            } else {
                ButtonBuilder.createButton(texts[i], 29, normalIds[i],
                        downIds[i], titles[i], buttonSizeB);
                ButtonGroup.addButton(selectHttpID, texts[i], panelX + (panelWidth - buttonSizeB) / 2, craftRow1_pos + 5);
            }
        }

    }

    /**
     * Login screen as a state machine driven by the static byte status; updateLoginFlow advances one
     * step per call and drawRoleCreatePanel paints the role-creation panel. All state is static, so
     * only one login screen exists at a time.
     */
	public static final byte STATE_REAL_NAME_CONFIRM = 12;
	static final byte STATE_BIND_NEW = 13;
	static final byte STATE_BIND_EXISTING = 14;
	static int menuIndex;
	public static int noticeIndex;
	public static String[] noticeTitles;
	static short[] headerRect;
	static short[] bodyRect;
	static int menuId;
	static byte status;
	static boolean subPanelOpen;
	public static String[] noticeIds;
	public static String[] noticeContents;
	static byte pendingInputState = -1;
	static String ROLE_LIST_KEY = "comlistcreaterole";
	/**
	 * cursorItemIds and emptyIconIds both have eight entries and are indexed by genderChoiceIndex,
	 * so the two arrays must keep the same length.
	 */
	static short[] cursorItemIds = new short[] { 128, 129, 130, 131, 132, 717, 718, 719 };
	static short[] emptyIconIds = new short[] { 7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847 };
	static String ROLE_PANEL_KEY = "createrolelist";
	static String[] passwordFieldKeys = { "passwordupdateinpuaccount", "passwordupdateinputpass",
			"passwordupdateinputnew", "passwordupdateinputrepain" };
	static String[] passwordFieldValues = { "", "", "", "" };
	public static boolean pendingRealNameReturn = false;
	static String[] realNameFieldKeys = { "passwordrealnameinput", "passwordrealnameidnum" };
	static String[] realNameFieldValues = { "", "" };

	/**
	 * Returns the selected ROLE_LIST_KEY item once its button reports state "2", or -1 while still
	 * editing, while an arrow or hit-test consumed the input, or while the name input is opened.
	 */
	static int handleRoleNameInput() {

		int state = -1;

		// A non-empty stored value wins over the field, so a name typed in an earlier input round
		// survives redraws.
		String cached = RegistryStore.getInput("RoleNameInput");
		if (!cached.equals("")) {
			roleName = cached;
		}

		// Under default flag 3 the name is read back from the store every frame and the input
		// opens in mode 1 as soon as item 2 is selected, without waiting for the button's confirm
		// state.
		if (DeviceInfo.getDefaultFlag() == 3) {
			roleName = RegistryStore.readInput("RoleNameInput", roleName);
			if (ButtonGroup.getSelected(ROLE_LIST_KEY) == 2)
				RegistryStore.openInput(1, "RoleNameInput",
						MultiLangText.getText(1603, "di_角色名", (String[][]) null), roleName, 0, 2, 10,
						0, false);
		}

		state = GuiDraw.getPointerState();
		if (state == 0) {

			// Left arrow area, widened by the margins so touches just outside the sprite still
			// count; it returns early so the same touch does not also reach the key checks below.
			if (RegistryStore.isPointerIn(1, headerRect[0] - 5, headerRect[1] - 10,
					headerRect[2] + 20, headerRect[3] + 20)) {
				if (flags[0]) {
					// Lower bound 4 keeps the first range at 4..7; stepping below would cross into
					// the other range's portraits.
					if (genderChoiceIndex > 4) {
						genderChoiceIndex--;
					}
				} else if (flags[1]) {
					if (genderChoiceIndex > 0) {
						genderChoiceIndex--;
					}
				}
				RegistryStore.clearKeys();
				return -1;
			}

			// Right arrow area; same early return as the left one.
			if (RegistryStore.isPointerIn(1, bodyRect[0] - 15, bodyRect[1] - 10,
					bodyRect[2] + 20, bodyRect[3] + 20)) {
				if (flags[0]) {
					// Upper bound is the last icon index, 7 with eight entries.
					if (genderChoiceIndex < cursorItemIds.length - 1) {
						genderChoiceIndex++;
					}
				} else if (flags[1]) {
					// Upper bound 3 ends the second range, so it never reaches the first range's
					// 4..7.
					if (genderChoiceIndex < 3) {
						genderChoiceIndex++;
					}
				}
				RegistryStore.clearKeys();
				return -1;
			}

			// Keys 8 and 4 repeat the right and left arrow rules for non-touch input.
			if (RegistryStore.isKeyPressed(8)) {
				if (flags[0]) {
					if (genderChoiceIndex < cursorItemIds.length - 1) {
						genderChoiceIndex++;
					}
				} else if (flags[1]) {
					if (genderChoiceIndex < 3) {
						genderChoiceIndex++;
					}
				}
				RegistryStore.clearKeys();
			} else if (RegistryStore.isKeyPressed(4)) {
				if (flags[0]) {
					if (genderChoiceIndex > 4) {
						genderChoiceIndex--;
					}
				} else if (flags[1]) {
					if (genderChoiceIndex > 0) {
						genderChoiceIndex--;
					}
				}
				RegistryStore.clearKeys();
			}

			String btnState = ButtonGroup.pollEvent(ROLE_LIST_KEY, 3);
			menuId = ButtonGroup.getSelected(ROLE_LIST_KEY);
			// Only state text ending in "2" counts as confirm; a suffix of "1" is taken without
			// action.
			if (btnState.endsWith("2")) {

				state = 2;
			} else if (btnState.endsWith("1")) {
			}
		}
		if (state == 2) {

			// Item 2 opens the name input instead of returning, so the caller never sees 2 from
			// here.
			if (ButtonGroup.getSelected(ROLE_LIST_KEY) == 2) {

				if (DeviceInfo.getDefaultFlag() != 3) {

					RegistryStore.openInput(0, "RoleNameInput",
							MultiLangText.getText(1603, "di_角色名", (String[][]) null), roleName, 0, 2, 10,
							0, false);
				} else {

					RegistryStore.openInput(1, "RoleNameInput",
							MultiLangText.getText(1603, "di_角色名", (String[][]) null), roleName, 0, 2, 10,
							0, false);
				}
			} else {

				return ButtonGroup.getSelected(ROLE_LIST_KEY);
			}
		}
		return -1;
	}

	/**
	 * The place {x, y} of the role creation's k-th row button after the two gender boxes (0 the
	 * name's input, 1 the random name, 2 the country change): the rows are drawn at their buttons,
	 * whose names are blanked, so they are found by their order.
	 */
	static short[] roleButton(int k) {
		return ButtonGroup.getPositions(ROLE_LIST_KEY)[k + 2];
	}

	/**
	 * Draws the role-creation panel. Assumes panelRect, headerRect, bodyRect and chatRect are set
	 * and that genderChoiceIndex is within 0..7.
	 */
	static void drawRoleCreatePanel() {
		int photoWidth = scriptAPI.device.CanvasDraw.getImageWidth(10500, 0);
		int photoHeight = scriptAPI.device.CanvasDraw.getImageHeight(10500, 0);
		scriptAPI.device.CanvasDraw.drawImage(10406, panelX, panelY, 0);

		scriptAPI.device.CanvasDraw.drawImage(10497, panelRect[0], panelRect[1], 0);

		scriptAPI.device.CanvasDraw.drawImage(10500, roleButton(0)[0] + 5,
				roleButton(0)[1], 0);

		String nameLabel = MultiLangText.getText(1604, "di_君主名", (String[][]) null);
		String countryLabel = MultiLangText.getText(1589, "di_国", (String[][]) null) + ":";
		String homeLabel = MultiLangText.getText(1590, "di_家", (String[][]) null) + ":";
		String areaLabel = MultiLangText.getText(1587, "di_区", (String[][]) null) + ":";
		String serverLabel = MultiLangText.getText(1588, "di_服", (String[][]) null) + ":";
		String greetingText = MultiLangText.getText(2138, "di_您好", (String[][]) null);

		ButtonGroup.draw(ROLE_LIST_KEY, true, false);

		int cursorImgHeight = scriptAPI.device.CanvasDraw.getImageHeight(cursorItemIds[0], 0);
		int cursorImgWidth = scriptAPI.device.CanvasDraw.getImageWidth(cursorItemIds[0], 0);
		int photoHeightVar = scriptAPI.device.CanvasDraw.getImageHeight(emptyIconIds[0], 0);
		int photoWidthVar = scriptAPI.device.CanvasDraw.getImageWidth(emptyIconIds[0], 0);
		// genderChoiceIndex indexes emptyIconIds directly, so an index outside 0..7 throws here.
		int iconImgId = emptyIconIds[genderChoiceIndex];

		scriptAPI.device.CanvasDraw.drawImage(8228, headerRect[0]
				+ scriptAPI.device.CanvasDraw.getImageWidth(4468, 0) - 10 + 10, panelRect[1]
				+ (panelRect[3] - photoHeightVar - UiTheme.lineHeight) / 2,
				0);
		scriptAPI.device.CanvasDraw.drawImage(iconImgId,
				headerRect[0] + scriptAPI.device.CanvasDraw.getImageWidth(4468, 0) - 3 + 10,
				panelRect[1]
						+ (panelRect[3] - photoHeightVar - 44) / 2 + 8,
				0);

		scriptAPI.device.CanvasDraw.drawImage(4468, headerRect[0], headerRect[1], 0);
		scriptAPI.device.CanvasDraw.drawImage(4468, bodyRect[0], bodyRect[1], 2);
		int rollBtnWidth = scriptAPI.device.CanvasDraw.getImageWidth(8551, 0);
		int rollBtnHeight = scriptAPI.device.CanvasDraw.getImageHeight(8551, 0);
		int rollBtnX = headerRect[0]
				+ (bodyRect[0] + bodyRect[2] - headerRect[0] - rollBtnWidth * 2 - 5 - scriptAPI.device.CanvasDraw.getImageWidth(8533, 0) * 2 - 7);
		int rollArrowRightX = headerRect[0] + headerRect[2] - 8;
		int rollBtnY = photoHeightVar
				+ (panelRect[1] + (panelRect[3] - photoHeightVar - UiTheme.lineHeight)
						/ 2) + 5;

		scriptAPI.device.CanvasDraw.drawImage(8534, rollArrowRightX, rollBtnY + 2, 0);
		scriptAPI.device.CanvasDraw.drawImage(8551, rollArrowRightX
				+ scriptAPI.device.CanvasDraw.getImageWidth(8533, 0) + 2, rollBtnY, 0);
		scriptAPI.device.CanvasDraw.drawImage(8533, rollArrowRightX + rollBtnWidth
				+ scriptAPI.device.CanvasDraw.getImageWidth(8533, 0) + 5, rollBtnY + 2, 0);
		scriptAPI.device.CanvasDraw.drawImage(8551, rollArrowRightX + rollBtnWidth
				+ scriptAPI.device.CanvasDraw.getImageWidth(8533, 0) * 2 + 5, rollBtnY, 0);

		String[] labelTexts = { "", nameLabel, countryLabel, areaLabel };
		String[] valueTexts = { "", roleName, chinaHanLabel, defaultText };
		if (DeviceInfo.getDefaultFlag() == 3)
			valueTexts[1] = roleName + Painter.getSuffix();

		int labelX = bodyRect[0] + bodyRect[2] + columnGap
				+ scriptAPI.device.CanvasDraw.getImageWidth(8531, 0);

		if (flags[0])
			scriptAPI.device.CanvasDraw.drawImage(
					8552,
					ButtonGroup.getItemX(ROLE_LIST_KEY, "choosewoman") - 8,
					ButtonGroup.getItemY(ROLE_LIST_KEY, "choosewoman") + 2,
					0);
		else if (flags[1])
			scriptAPI.device.CanvasDraw.drawImage(
					8552,
					ButtonGroup.getItemX(ROLE_LIST_KEY, "chooseman") - 8,
					ButtonGroup.getItemY(ROLE_LIST_KEY, "chooseman") + 2,
					0);

		// Rows 1..3 map to name, country and area; roleButton(row) gives the y for rows 1 and 2,
		// while row 3 uses roleButton(2) plus dropdownOffset.
		for (int row = 1; row < 4; row++) {
			if (row == 3) {
				// One quarter of the panel height left after three paddings, plus bottomGap; for
				// example a height of 220 and padding 20 gives (220-60)/4 = 40 before the gap.
				int dropdownOffset = (panelRect[3] - bottomPadding * 3) / 4
						+ bottomGap;
				GuiDraw.drawButton(
						bodyRect[0] + bodyRect[2] + columnGap
								+ scriptAPI.device.CanvasDraw.getImageWidth(8531, 0) + 5,
						roleButton(row - 1)[1]
								+ dropdownOffset + 5, 33, photoWidth, -1, false);
				scriptAPI.device.CanvasDraw.drawImage(8535, bodyRect[0]
						+ bodyRect[2] + columnGap, roleButton(row - 1)[1]
						+ (photoHeight - UiTheme.lineHeight)
						/ 2 + dropdownOffset,
						0);
				RollField.draw(
						"sevicename",
						valueTexts[row],
						labelX + 15,
						dropdownOffset
								+ (roleButton(row - 1)[1]
										+ (photoHeight - UiTheme.lineHeight)
										/ 2),
						photoWidth - 20,
						TextRenderer.stringWidth(valueTexts[row]) > photoWidth - 20,
						16753920);
				continue;
			}
			if (row == 2) {
				scriptAPI.device.CanvasDraw.drawImage(8529, bodyRect[0]
						+ bodyRect[2] + columnGap, roleButton(row)[1]
						+ (photoHeight - UiTheme.lineHeight)
						/ 2, 0);
				GuiDraw.drawButton(
						labelX + 5,
						roleButton(row)[1] + 5,
						33, photoWidth, -1, false);
			} else if (row == 1) {
				scriptAPI.device.CanvasDraw.drawImage(8531, bodyRect[0]
						+ bodyRect[2] + columnGap, roleButton(row)[1]
						+ (photoHeight - UiTheme.lineHeight)
						/ 2, 0);
			}

			// Long names scroll in a RollField instead of being cut off: either wider than the box
			// or more than seven characters.
			if (row == 1 && (TextRenderer.stringWidth(valueTexts[row]) > photoWidth - 20 || valueTexts[row].length() > 7)) {
				RollField.draw("ROLENAMESHOW", valueTexts[row], labelX + 15,
						roleButton(row)[1]
								+ (photoHeight - UiTheme.lineHeight) / 2,
						photoWidth - 20, true, 16753920);
			} else {
				GuiDraw.drawText(valueTexts[row], labelX + 15, roleButton(row)[1]
						+ (photoHeight - UiTheme.lineHeight) / 2, 0,
						16753920);
			}
		}

		// Result 3 restarts the 5000 ms deadline passed on the next frames.
		int status = ComUiRect.updateScroll(ROLE_PANEL_KEY, 50L, deadlineMillis);
		if (status == 3) {
			deadlineMillis = GameController.currentTime() + 5000L;
		}
		if (ComUiRect.getItemCount(ROLE_PANEL_KEY) <= 0) {
			GuiDraw.drawText("", chatRect[0] + 5, chatRect[1]
					+ 10, 0, UiTheme.colors[0]);
		}
		else {
			int[] clip = TextRenderer.getClip();
			TextRenderer.setClip(chatRect[0], chatRect[1], chatRect[2],
					chatRect[3] - 3);

			// Slot 4 of the rects holds the scroll offset and slot 5 the total content height,
			// which is split evenly across items less 3 px.
			short scrollY = ComUiRect.getRect(ROLE_PANEL_KEY)[4];
			int itemHeight = ComUiRect.getRect(ROLE_PANEL_KEY)[5]
					/ ComUiRect.getItemCount(ROLE_PANEL_KEY) - 3;
			int baseX = chatRect[0] + 5;
			short baseY = chatRect[1];

			for (int i = 0; i < ComUiRect.getItemCount(ROLE_PANEL_KEY); i++) {
				int itemY = ComUiRect.getItemY(ROLE_PANEL_KEY, i) - scrollY;
				// Item 2 uses cachedStage as its height instead of the even split.
				int itemH = i == 2 ? cachedStage : itemHeight;
				// Items fully above the clip or starting below it are skipped; the clip saved
				// above is restored after the loop.
				if (itemY + itemH <= 0 || itemY > chatRect[1] + chatRect[3])
					continue;
				if (paused) {
					if (i == 0) {
						GuiDraw.drawText(greetingText, baseX, baseY
								+ itemY, 0, 1502486);
						GuiDraw.drawText("",
								TextRenderer.stringWidth(greetingText)
										+ baseX, baseY + itemY, 0, 16737095);
					} else if (i == 1) {
						TextRenderer.setColor(15591958);
						TextRenderer.drawWrapped(
								MultiLangText.getText(1579, "re_密保资料",
										new String[][] { { "君主名", "" },
												{ "密码", accountPassword } }),
								baseX, baseY + itemY, baseX, baseY + 2,
								chatRect[2], chatRect[3] - 6, 0);
					} else {
						TextRenderer.setColor(15591958);
						String roleSetupText = MultiLangText.getText(1581, "di_请设角色",
								(String[][]) null);
						if (isRestrictedRegion()) {
							TextRenderer.drawWrapped(roleSetupText, baseX, baseY
									+ itemY + UiTheme.lineHeight * 3, baseX, baseY + 2,
									chatRect[2], chatRect[3] + 6, 0);
						} else {
							TextRenderer.drawWrapped(roleSetupText,
									baseX, baseY + itemY
											+ UiTheme.lineHeight * 2, baseX, baseY + 2,
									chatRect[2], chatRect[3] + 6, 0);
						}
					}
				} else if (i == 0) {
					GuiDraw.drawText(greetingText, baseX, baseY
							+ itemY, 0, 1502486);
					GuiDraw.drawText(
							"",
							TextRenderer.stringWidth(greetingText)
									+ baseX,
							baseY + itemY, 0, 16737095);
				} else if (i == 1) {
					TextRenderer.setColor(15591958);
					TextRenderer.drawWrapped(MultiLangText.getText(1581, "di_请设角色",
							(String[][]) null), baseX, baseY + itemY,
							baseX, baseY + 6, chatRect[2],
							chatRect[3] + 6, 0);
				}

			}
			TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
		}
	}

	/**
	 * Shows the agreement first when needsAgreement is non-zero; otherwise goes straight to the
	 * button layout in status 1.
	 */
	public static void enter() {
		if (getUpdateState() != 0) {
			beginPhase();
			status = 16;
		} else {
			resetFlow();
			status = 1;
		}
	}

	/**
	 * Lays out the panel and buttons, sets status 1 and schedules the next refresh 5 s ahead. The
	 * page request is skipped while a dialog is busy; updateLoginFlow sends it once that dialog
	 * closes.
	 */
	public static void resetFlow() {
		refreshPanelLayout(0, 0);
		status = 1;
		layoutLoginButtons();
		nextRefreshTime = GameController.currentTime() + 5000L;
		if (DialogHelper.dialogShowing)
			return;
		dispatchPageLoad("bakload", 0, 0);
	}

	/**
	 * Advances the login state machine one step. Returns -1 when nothing is reported upward,
	 * otherwise a result code from the active sub-panel.
	 */
	static int updateLoginFlow() {
		int result = 0;
		// Status 16: the agreement dialog is open.
		if (status == 16) {
			int agreement = updatePhase();
			if (agreement == 0) {
				return result;
			}
			if (agreement == 1) {
				resetFlow();
			}
		} else if (DialogHelper.dialogShowing) {
			if (DialogHelper.pollDialog() >= 0) {
				if (status == 6) {
					status = 1;
				} else if (pendingRealNameReturn && status == 11) {
					GameController.returnToGame();
					pendingRealNameReturn = false;
				} else {
					DialogHelper.setWaiting(false);
					dispatchPageLoad("bakload", 0, 0);
				}
				ChannelState.waiting = false;
			}
		} else if (status == 1) {
			result = pollListChoice();
			if (result == 6) {
				subPanelOpen = true;
				status = 2;
				resetPanelState();
				initPasswordPanel();
			} else if (result == 10) {
				if (AccountSettings.isModeActive()) {
					DialogHelper.showMessage("\u60a8\u7684\u5b9e\u540d\u4fe1\u606f\u5df2\u7ecf\u6ce8\u518c\uff01");
				} else {
					subPanelOpen = true;
					status = 11;
					resetPanelState();
					initRealNamePanel();
				}
			} else if (result == 3) {
				status = 3;
				openSettingsPanel();
			} else if (result == 5) {
				// Channels matching none of the listed prefixes fetch bind info from the server;
				// the listed ones decide locally from the stored phone number.
				if (!GameConfig.getMotherId().startsWith("g139")
						&& !GameConfig.getChannelId().startsWith("gamebox")
						&& !GameConfig.getMotherId().startsWith("gamebox")
						&& !GameConfig.getMotherId().startsWith("appstore")) {
					DialogHelper.showWaiting(MultiLangText.getText(1453,
							"di_\u8054\u7f51\u7ed1\u5b9a\u4fe1\u606f", (String[][]) null));
					requestBindInfo();
				} else {
					String boundInfo = AccountSettings.getServerName();
					if (boundInfo != null && !boundInfo.equals("")) {
						AccountSecurityScreen.UnbindPhoneScreen_resetUnbindFlow();
						status = 14;
					} else {
						AccountSecurityScreen.resetBindFlow();
						status = 13;
					}
				}
			} else {
				// Any unhandled result other than 9 is passed to the caller unchanged.
				if (result != 9) {
					return result;
				}
				status = 9;
				openNoticeList();
			}
		} else if (status == 2) {
			result = handlePasswordInput();
			if (result == 3) {
				status = 1;
				restoreLoginButtons();
				// Stored field values are removed on cancel so a later open starts empty.
				for (int i = 0; i < 4; i++) {
					RegistryStore.clearInput(passwordFieldKeys[i]);
				}
				passwordFieldValues = new String[] { "", "", "", "" };
			} else {
				if (result != 4) {
					return result;
				}
				// Checks run in order and only the first failure is shown: empty fields, account
				// match, new passwords equal, length at least 6, old password match, then format.
				if (passwordFieldValues[0].equals("")) {
					DialogHelper.showMessage("\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
				} else if (passwordFieldValues[1].equals("")) {
					DialogHelper.showMessage(MultiLangText.getText(1628,
							"di_\u63d0\u793a\u6709\u6548\u5bc6\u7801", (String[][]) null));
				} else if (passwordFieldValues[2].equals("")) {
					DialogHelper.showMessage(MultiLangText.getText(1539,
							"di_\u6807\u9898\u65b0\u5bc6\u7801", (String[][]) null));
				} else if (passwordFieldValues[3].equals("")) {
					DialogHelper.showMessage(MultiLangText.getText(1479,
							"di_\u63d0\u793a\u4e8c\u6b21\u5bc6\u7801", (String[][]) null));
				} else if (!passwordFieldValues[0].equals(accountName)) {
					DialogHelper.showMessage(
							"\u53ea\u80fd\u5bf9\u60a8\u5f53\u524d\u767b\u9646\u7684\u8d26\u53f7\u8fdb\u884c\u4fee\u6539");
				} else if (!passwordFieldValues[2].equals(passwordFieldValues[3])) {
					DialogHelper.showMessage(MultiLangText.getText(1622,
							"di_\u63d0\u793a\u91cd\u5bc6\u4e0d\u540c", (String[][]) null));
				} else if (passwordFieldValues[2].length() < 6) {
					DialogHelper.showMessage(MultiLangText.getText(1481,
							"di_\u63d0\u793a\u65b0\u5bc66\u4f4d", (String[][]) null));
				} else if (passwordFieldValues[3].length() < 6) {
					DialogHelper.showMessage(MultiLangText.getText(1623,
							"di_\u63d0\u793a\u91cd\u5bc66\u4f4d", (String[][]) null));
				} else if (!passwordFieldValues[1].equals(accountPassword)) {
					DialogHelper.showMessage(MultiLangText.getText(1629,
							"di_\u63d0\u793a\u65e7\u5bc6\u6709\u8bef", (String[][]) null));
				} else if (scriptAPI.device.Screen.isValidChar(passwordFieldValues[2])
						&& scriptAPI.device.Screen.isValidChar(passwordFieldValues[2])
						&& scriptAPI.device.Screen.isValidChar(passwordFieldValues[2])) {
					status = 7;
					restoreLoginButtons();
					DialogHelper.showMessage(MultiLangText.getText(1630,
							"di_\u63d0\u793a\u786e\u5b9a\u66f4\u5bc6", (String[][]) null), 0);
				} else {
					DialogHelper.showMessage(MultiLangText.getText(1621,
							"di_\u63d0\u793a\u5bc6\u780112\u4f4d", (String[][]) null));
				}
			}
		} else if (status == 11) {
			int choice = handleRealNameInput();
			if (choice == 3) {
				status = 1;
				initRealNamePanel();
				for (int i = 0; i < 2; i++) {
					RegistryStore.clearInput(realNameFieldKeys[i]);
				}
				// The array is rebuilt with three entries while only two keys exist; only indexes
				// 0 and 1 are read.
				realNameFieldValues = new String[] { "", "", "" };
				return result;
			}
			if (choice != 4) {
				return choice;
			}
			if (realNameFieldValues[0].equals("")) {
				DialogHelper.showMessage("\u771f\u5b9e\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a");
			} else if (realNameFieldValues[1].equals("")) {
				DialogHelper.showMessage("\u8eab\u4efd\u8bc1\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
			} else if (!isValidChars(realNameFieldValues[0])) {
				DialogHelper.showMessage(MultiLangText.getText(2592,
						"di_\u771f\u5b9e\u59d3\u540d\u4e3a\u4e2d\u6587", (String[][]) null));
			} else if (realNameFieldValues[0].length() >= 2 && realNameFieldValues[0].length() < 15) {
				if (!isFailureCode(realNameFieldValues[1])) {
					DialogHelper.showMessage(MultiLangText.getText(2567,
							"di_\u8eab\u4efd\u8bc1\u9519\u8bef", (String[][]) null));
				} else {
					status = 12;
					DialogHelper.showMessage(MultiLangText.getText(2570,
							"re_\u786e\u8ba4\u6ce8\u518c\u4fe1\u606f",
							new String[][] { { "\u59d3\u540d", realNameFieldValues[0] },
									{ "\u8eab\u4efd\u8bc1", realNameFieldValues[1] } }), 0);
				}
			} else {
				DialogHelper.showMessage("\u59d3\u540d\u8f93\u5165\u9519\u8bef");
			}
		} else if (status == 3) {
			result = handleSettingsPanel();
			if (result != 0) {
				return result;
			}
			status = 1;
			layoutLoginButtons();
		} else if (status == 4) {
			result = UiTheme.update();
			if (result != 0) {
				return result;
			}
			status = 1;
			restoreLoginButtons();
		} else if (status == 13) {
			int bindResult = AccountSecurityScreen.updateBindFlow();
			// Results 0 and 1 both return to the menu; any other value keeps the bind panel open.
			if (bindResult == 0 || bindResult == 1) {
				status = 1;
			}
		} else if (status == 14) {
			int boundResult = AccountSecurityScreen.updateUnbindFlow();
			if (boundResult == 0 || boundResult == 1) {
				status = 1;
			}
		} else if (status == 5) {
			int dialogResult = DialogHelper.pollDialog();
			if (dialogResult == 0) {
				ServiceRequests.applyConfirmed();
				status = 1;
			} else if (dialogResult == 1) {
				status = 1;
			}
		} else if (status == 6) {
			updateLoading();
		} else if (status == 7) {
			int dialogResult = DialogHelper.pollDialog();
			if (dialogResult == 0) {
				status = 2;
				resetPanelState();
				changePassword(accountName, passwordFieldValues[1], passwordFieldValues[2], passwordFieldValues[3]);
				DialogHelper.showWaiting(MultiLangText.getText(1610,
						"di_\u8054\u7f51\u6b63\u4fee\u5bc6\u7801", (String[][]) null));
			} else if (dialogResult == 1) {
				status = 2;
				resetPanelState();
				initPasswordPanel();
			}
		} else if (status == 12) {
			int dialogResult = DialogHelper.pollDialog();
			if (dialogResult == 0) {
				status = 11;
				resetPanelState();
				ActivationService.submitRealName(accountName, accountPassword, realNameFieldValues[0],
						realNameFieldValues[1], 1, "", false);
				DialogHelper.showWaiting(MultiLangText.getText(2571,
						"di_\u8054\u7f51\u5b9e\u540d\u8ba4\u8bc1", (String[][]) null));
			} else if (dialogResult == 1) {
				status = 11;
				resetPanelState();
				initRealNamePanel();
			}
		} else if (status == 8) {
			if (DialogHelper.pollDialog() == 0) {
				status = 1;
				layoutLoginButtons();
			}
		} else if (status == 9) {
			// the grid is built once the bulletins' names are in, as updateComList does
			if (listDirty && serverNames != null) {
				listDirty = false;
				hintTimer = serverNames.length;
				layoutGridPage(activityListKey, firstRow, detailBounds);
			}
			int choice = pollAction();
			if (choice == 0) {
				// Five notices per page: for example, page 2 with hintIndex 1 reads
				// serverIds[6].
				int index = scriptAPI.device.ArrayUtil.indexOf(serverIds[hintIndex + (pageNumber - 1) * 5], serverIds);
				// A null body is fetched from the server first; only a cached body opens the
				// detail view, with a 1-based number before its title.
				if (itemUrls[index] == null) {
					DialogHelper.showWaiting(MultiLangText.getText(53,
							"di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", (String[][]) null));
					openBulletin(serverIds[hintIndex + (pageNumber - 1) * 5]);
				} else {
					status = 10;
					showDetailPanel(index + 1 + "\u3001" + serverNames[index], itemUrls[index]);
				}
			} else if (choice != 1 && choice != 2 && choice != 3 && choice == 4) {
				status = 1;
				layoutLoginButtons();
			}
		} else if (status == 10) {
			result = checkDetailOpen();
			if (result != 0) {
				return result;
			}
			status = 9;
			openNoticeList();
		}
		return -1;
	}

    
    static final byte RESERVED_STATE = 15;
    public static short[] dialogBounds;
    static long lastTimestamp;
    
    public static byte lastResult = -1;
    private static String cachedTextD;
    private static boolean selectFlag;
    private static int pickIndex;
    private static int selectResult;
    private static int[] buttonRectA;
    private static int[] listRect;
    private static int[] buttonRectB;
    private static int[] buttonRectC;
    
    static boolean loginInProgress;
    static boolean panelVisible = true;
    static int columnCount = 3;
    static int pageStep = 2;
    
    static boolean busy = false;
    
    static void updateScreen() {
        // the drawing follows the step that updateLoginFlow keeps in status
        flowState = status;
        // State 16 runs the notice step alone and skips all the panel drawing below.
        if (flowState == 16) {
            renderPhase();
        } else {
            refreshPanelLayout(0, 0);
            // Any state other than the login panels (1, 2, 3, 4, 11), or a login already under
            // way, draws the role info under a dimming layer first; the flag is cleared so this is
            // done once per request.
            if (loginInProgress || flowState != 1
                            && flowState != 4
                            && flowState != 2
                            && flowState != 11
                            && flowState != 3) {
                loginInProgress = false;
                drawRoleInfo();
                TextRenderer.fillAlphaRect(0, 60, 0, 0, scriptAPI.device.Screen.getWidth(),
                                scriptAPI.device.Screen.getHeight());
            }

            if (flowState == 1) {
                drawRoleInfo();
            } else if (flowState == 2) {
                drawPasswordPanel();
            } else if (flowState == 11) {
                drawRealNamePanel();
            } else if (flowState == 3) {
                drawRoleButtons();
            } else if (flowState == 4) {
                DialogHelper.drawDialog();
            } else if (flowState == 13) {
                AccountSecurityScreen.drawBindFlow();
            } else if (flowState == 14) {
                AccountSecurityScreen.drawUnbindFlow();
            } else if (flowState == 5) {
                DialogHelper.drawDialog();
            } else if (flowState == 6) {
                resetView();
            } else if (flowState == 7) {
                DialogHelper.drawDialog();
            } else if (flowState == 12) {
                DialogHelper.drawDialog();
            } else if (flowState == 8) {
                DialogHelper.drawDialog();
            } else if (flowState == 9) {
                drawLayout(14, 14);
            } else if (flowState == 10) {
                drawAcnoiceDetail();
            }
            // An open dialog is drawn last, over a light dim, so it sits above whatever the state
            // drew.
            if (DialogHelper.dialogShowing) {
                TextRenderer.fillAlphaRect(0, 30, 0, 0,
                                scriptAPI.device.Screen.getWidth(), scriptAPI.device.Screen.getHeight());
                // The timeout message is swapped for the server-error retry message unless a
                // channel order is open.
                if (DialogHelper.getMessage()
                                .equals(MultiLangText.getText(1129, "di_联网超时",
                                                (String[][]) null))) {
                    if (ChannelOrderOpener.isActive) {
                        DialogHelper.setMessage(MultiLangText.getText(1129, "di_联网超时",
                                                        (String[][]) null));
                    } else {
                        DialogHelper.setMessage(MultiLangText.getText(1619, "di_提示服异重试",
                                                        (String[][]) null));
                    }
                }
                DialogHelper.drawDialog();
            }
        }
    }
    
    /**
     * Returns 0 while the current step is still waiting on a dialog answer or a server choice, and
     * -1 otherwise.
     */
    public static int getLoginStatus() {
        int status = 0;
        if (connectStep == 0) {
            if (DialogHelper.pollDialog() >= 0) {
                return status;
            }
            String serverFlag = ActivationService.responseCode;
            // An empty response code means no reply yet, so the step stays at 0 and is polled
            // again next frame.
            if (!serverFlag.equals("")) {
                // "-1" means the request failed: a non-cancelable alert is shown and the flow
                // moves to step 1; any other reply opens the server list at step 2.
                if (serverFlag.equals("-1")) {
                    DialogHelper.showMessage(cachedTextC);
                    DialogHelper.setCancelable(false);
                    connectStep = 1;
                } else {
                    loadServerList(cachedTextC, pendingFlag);
                    connectStep = 2;
                }
            }
        } else if (connectStep == 1) {
            if (DialogHelper.pollDialog() >= 0) {
                return status;
            }
        } else if (connectStep == 2) {
            int serverState = updateSelectDialog();
            if (serverState == 0 || serverState == 1) {
                return status;
            }
        }
        return -1;
    }
    
    /**
     * Drawing side of the step machine in getLoginStatus; both must agree on the step numbers.
     */
    public static void updateLogin() {
        if (connectStep == 0) {
            DialogHelper.drawDialog();
        } else if (connectStep == 1) {
            DialogHelper.drawDialog();
        } else if (connectStep == 2) {
            drawSelectDialog();
        }
    }
    
    public static void enterLoginScreen() {
        if (!GameConfig.getMotherId().equals("zhihuiyun")) {
            UiTheme.applyTheme();
        }

        // The map caches are dropped only when no transition animation is playing, so an animation
        // keeps the images it still needs.
        if (!animating) {
            CanvasDraw.resetCache();
            CanvasDraw.setCacheEnabled(true);
            CanvasDraw.keepResource(MainMapScreen.resourceKey, false);
            CanvasDraw.keepResource("newfiefmap", false);
            CanvasDraw.keepResource(FiefScreen.resourceKey, false);
            CanvasDraw.applyCache();
        }

        // Every path ends with enterStep at 2; only the flag-3 branch skips restarting the login
        // music.
        if (DeviceInfo.getDefaultFlag() == 3) {
            if (BgmController.isJ2meLike()) {
                CanvasDraw.resumeMedia();
            }
            if (ActivationHelper.hasPending()) {
                ActivationHelper.processPending();
            }
            enterStep = 2;
        } else if (isWindowsPhone() && enterStep < 2) {
            enterStep = 2;
            BgmController.setVolume(0, 100);
            BgmController.controlTrack(0, 1, "login.mp3", -1);
        } else {
            enterStep = 2;
            BgmController.setVolume(0, 100);
            BgmController.controlTrack(0, 1, "login.mp3", -1);
        }

        initBackgroundLayout();
        loadSavedAccount();
        startLogin();
        screenState = 1;

        // For these two channels on flag-3 devices, the session and account come from the channel
        // API and the game is entered at once, skipping the account form.
        if (GameConfig.getChannelId().equals("RXDW")
                        || GameConfig.getChannelId().equals("GMFive")) {
            if (DeviceInfo.getDefaultFlag() == 3) {
                pendingMessage = RexuediwangAPI.getSession();
                accountName = RexuediwangAPI.getAccount();
                accountPassword = "123321";
                enterGame();
            }
        }

        int deviceFlag = DeviceInfo.getDefaultFlag();
        // The engine-adapt wait is shown only off flag-3 devices while the engine state is still
        // 0; lastResult 0 marks that the wait is open.
        if (deviceFlag != 3 && deviceFlag != 3) {
            if (LocalStorage.getEngineState() == 0) {
                DialogHelper.showWaiting(MultiLangText.getText(1608, "di_联网为您适配",
                                                (String[][]) null));
                DialogHelper.setCancelable(false);
                lastResult = 0;
            }
        }
        // Cleared last so that no other input is taken until the whole entry setup has run.
        busy = false;
    }
    
    public static void setMenuState2(byte state) {
        fcmStage = state;
    }
    static void handlePaging(int direction) {
        int target = 1;
        if (direction == 0) {
            if (pageNumber != 1 && itemCount != 1) {
                
                // For area mode 1 the list falls back to list 2 when list 0 is empty; any other
                // non-zero mode names the list directly, and mode 0 keeps list 1.
                int sa = areaMode;
                if (areaMode != 0) {
                    if (areaMode == 1) {
                        if (serverNames2[0].length <= 0)
                            target = 2;
                        else
                            target = 0;
                    } else {
                        target = sa;
                    }
                }
                
                // Going back to page 1 needs no check, since the first page is taken as always
                // loaded.
                if (pageNumber == 2) {
                    pageNumber--;
                    pageItemCount = gap * firstPage;
                } else {
                    // The previous page is reused only when its first and last slots are already
                    // filled; otherwise the page is asked for from the server and the list is not
                    // moved here. Slot indexes are (page - 2) * gap * firstPage up to (page - 1) *
                    // gap * firstPage - 1.
                    if (serverNames2[target][(pageNumber - 2) * gap * firstPage] != null
                                    && serverNames2[target][(pageNumber - 1) * gap
                                                    * firstPage - 1] != null) {
                        pageNumber--;
                        pageItemCount = gap * firstPage;
                    } else {
                        // The request code is the list number plus 31, so each list maps to its
                        // own reply.
                        dispatchPageLoad("pre", pageNumber - 1, target + 31);
                    }
                }
                layoutGridPage(activityListKey, firstRow, detailBounds);
            }
        } else if (direction == 1) {
            // A page-number input is offered only when there is more than one page.
            if (itemCount > 1) {
                RegistryStore.openInput("activitycompage", MultiLangText.getText(115,
                                "di_标题输入页码", (String[][]) null), "", 0, 1, 3, 1,
                                false);
            }
        } else if (direction == 2) {
            // Forward paging stops at the last page; itemCount is the page total here.
            if (pageNumber != itemCount && itemCount != 1) {
                pageNumber++;
                layoutGridPage(activityListKey, firstRow, detailBounds);
            }
        }
    }
    static int lastErrorCode;
    public static void drawLayout(int i, int j) {
        CanvasDraw.drawImage(10406, panelX, panelY, 0);
        CanvasDraw.drawImage(10468, (scriptAPI.device.Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2,
                (scriptAPI.device.Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2, 0);
        CanvasDraw.drawImage(10467, (scriptAPI.device.Screen.getWidth() - CanvasDraw.getImageWidth(10471, 0)) / 2,
                ((scriptAPI.device.Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2 - panelY
                        - CanvasDraw.getImageHeight(10471, 0)) / 2
                        + panelY,
                0);

        ButtonGroup.draw(activityListKey, layoutMode == 1, false);
        // Height and width are read into swapped names; btn_w1 is the image height and btn_h1 the
        // width.
        int btn_w1 = CanvasDraw.getImageHeight(10251, 0);
        int btn_h1 = CanvasDraw.getImageWidth(10251, 0);
        int btnYp1 = panelY + panelHeight - btn_w1 - 10;
        // lastErrorCode serves as the gap between the two buttons; they sit either side of the
        // screen centre.
        int btnXp1 = (scriptAPI.device.Screen.getWidth() - lastErrorCode) / 2 - btn_h1;
        CanvasDraw
                .drawImage((RegistryStore.getPointerState() != -1 && Painter.isPointerIn(
                        coordsBuffer[0],
                        coordsBuffer[1], coordsBuffer[2],
                        coordsBuffer[3])) ? 10251 : 10250,
                                btnXp1,
                                (btnYp1),
                                2);

        CanvasDraw
                .drawImage(((RegistryStore.getPointerState() != -1) && Painter
                        .isPointerIn(cancelBounds[0],
                                cancelBounds[1],
                                cancelBounds[2],
                                cancelBounds[3])) ? 10251
                                : 10250, (lastErrorCode + btnXp1
                                        + btn_h1),
                                ( btnYp1),
                                0);
        
        UiTheme.drawPageNumber(UiTheme.screenWidth / 2, btnYp1, pageNumber, itemCount);
        CanvasDraw
                .drawImage(hitTestCloseButton() >= 0 ? 10352
                        : 10266,
                                panelX + panelWidth
                                        - CanvasDraw
                                                .getImageWidth(10352,
                                                        0),
                                (panelY),
                                0);

        ButtonGroupHD.draw(activityListKey, false, true);
        // The array is sized to hold every item up to this page, with 5 items per page; only the
        // slots of the current page are filled and read.
        String[] aKeys = new String[pageItemCount
                + (pageNumber - 1) * 5];
        for (int i1 = 0; i1 < pageItemCount; i1++) {
            aKeys[(pageNumber - 1) * 5 + i1] = activityListKey
                    + ((pageNumber - 1) * 5 + i1);
            int bx = ButtonGroupHD.getItemX(activityListKey,
                    aKeys[(pageNumber - 1) * 5 + i1]);
            int by = ButtonGroupHD.getItemY(activityListKey,
                    aKeys[(pageNumber - 1) * 5 + i1]);

            int bw = ComUiSizeHD.getWidth(
                    aKeys[(pageNumber - 1) * 5 + i1]);
            int bh = ComUiSizeHD.getHeight(
                    aKeys[(pageNumber - 1) * 5 + i1]);

            Painter.drawFrame(4, bx, by, bw, bh);

            TextRenderer.setColor(14403488);

            String nCount = ((pageNumber - 1) * 5 + i1 + 1) + "、";
            GuiDraw.drawText(nCount, bx + 10,
                    by + 14,
                    0, 14403488);
         
            // serverNames must hold at least (pageNumber - 1) * 5 + pageItemCount entries, or this
            // read goes out of range.
            String recvstr = serverNames[(pageNumber - 1) * 5
                    + i1];

            // The title scrolls only when it is wider than the cell minus 55 pixels of margin for
            // the number prefix.
            RollField.draw(
                    "annoiceTitle" + nCount,
                    recvstr,
                    bx + 30,
                    by + 14,
                    bw - 35,
                    (bw - 55) < TextRenderer
                            .stringWidth(recvstr),
                    14403488);

        }

    }
    static int rowCount;   
    static int[] areaIds;       
    static String[] areaNames; 

    static int areaLevel;         
    static String[] areaNamesInfo; 
    static String[] areaKeys;      
    static String[] areaInfoA;       
    static String[] areaInfoB;      
    static String[] areaInfoC;       
    static int[] areaIntA;            
    static int[] areaIntB;          
    static short[] areaShortA;       
    static short[] areaShortB;      
    static int[] areaIntC;           
    static long[] areaLongs;       
    /**
     * Fields are read from the stream in a fixed order that must match the writer: two strings,
     * three strings, two ints, two shorts, an int, a long, a skipped long, the area level and a
     * skipped long.
     */
    public static void loadAreaInfo(String index, int nlevel) {
        // the details end the wait that the country select shows while they are asked for, as
        // the other replies of the login screen end theirs; the select's next frame comes before
        // the draw that marks the details as there, so it is told here
        GuiDraw.setWaiting(false);
        firstCountry = false;
        // The arrays are made once, sized by areaIds; later calls refill single slots.
        if (areaNamesInfo == null) {
            areaNamesInfo = new String[areaIds.length];

            areaKeys = new String[areaIds.length];
            areaInfoA = new String[areaIds.length];  
            areaInfoB = new String[areaIds.length];  
            areaInfoC = new String[areaIds.length];  
            areaIntA = new int[areaIds.length];    
            areaIntB = new int[areaIds.length];
            areaShortA = new short[areaIds.length];
            areaShortB = new short[areaIds.length];
            areaIntC = new int[areaIds.length];
            areaLongs = new long[areaIds.length];
        }
        String nameInfo = LocalStorage.readUTF2(index);
        String key = LocalStorage.readUTF2(index);
        int tmpIndex = 0;
        // A key not found in areaNames leaves the index at 0, so its data goes into slot 0.
        for (int i = 0; i < areaNames.length; i++) {
            if (areaNames[i].equals(key)) {
                tmpIndex = i;
                break;
            }
        }
        
        areaNamesInfo[tmpIndex] = nameInfo;
        areaKeys[tmpIndex] = key;
        areaInfoA[tmpIndex] = LocalStorage
                .readUTF2(index);
        areaInfoB[tmpIndex] = LocalStorage
                .readUTF2(index);
        areaInfoC[tmpIndex] = LocalStorage
                .readUTF2(index);
        areaIntA[tmpIndex] = LocalStorage.readInt2(index);
        areaIntB[tmpIndex] = LocalStorage.readInt2(index);
        areaShortA[tmpIndex] = LocalStorage.readShort2(index);
        areaShortB[tmpIndex] = LocalStorage.readShort2(index);
        areaIntC[tmpIndex] = LocalStorage.readInt2(index);
        areaLongs[tmpIndex] = LocalStorage.readLong2(index);
        LocalStorage.readLong2(index);
        areaLevel = LocalStorage.readInt2(index);
        LocalStorage.readLong2(index);
        // Any non-zero level shows the country-loading alert once the data is read.
        if (nlevel != 0) {
            DialogHelper.showMessage(MultiLangText.getText(590, "di_提示国家加载",
                            (String[][]) null));
        }
    }
    
    /**
     * With i1 below 0 nothing is shown, but loginInProgress is still set.
     */
    static void handleDialogChoice(String s1, final int i2, int i1) {
        String recvstr = s1;
        loginInProgress = true;
        int j1 = i2;
        if (i1 >= 0) {
            // Choice 0 asks whether to cancel the server transfer; 1 goes to the transfer screen;
            // any other value goes to role selection.
            if (j1 == 0) {
                DialogHelper
                        .showChoice(recvstr,
                                new String[] {
                                        "cancel_changeservice",
                                        DialogHelper.closeKey},
                                new short[] {3611, 2547}, new String[] {
                                        "取消转服", ""}, 0);
            } else if (j1 == 1) {
                DialogHelper.showMessage(recvstr);
                screenState = 5;
                resetInfo2();
            } else {
                DialogHelper.showMessage(recvstr);
                screenState = 4;
                enterRoleScreen();
            }
        }
    }
    private static int enterStep = 0;
    public static void setSession(String session) {
        pendingMessage = session;
    }
    static void setRoleInfo(String roleName, int a, int b, int state) {
        pendingRole = roleName;
        infoX = a;
        infoY = b;
        infoStyle = state;
    }
    /** 弹窗文本 */
    private static String hintText2 = "";  
    static int roleCellHeight;  
    static int roleCellWidth;   
    static short[] roleGridRect;  
    static void layoutRoleGrid(String gridKey, int fState, short[] rect) {
        short xA = rect[0];
        short yA = rect[1];
        short wA = rect[2];
        short hA = rect[3];

        roleCount = fState;
        // Cell width leaves 10 pixels of gap around and between the pageStep columns; with a
        // 300-wide rect and 2 columns: (300 - 50) / 2 = 125.
        roleCellWidth =
                (wA - ((pageStep + 3) * 10))
                        / pageStep;
        // Cell height leaves 8 pixels between and around the rows; with a 240-high rect and 3
        // rows: (240 - 40) / 3 = 66.
        roleCellHeight = (hA - ((columnCount + 2) * 8))
                / columnCount;
        int gridTotalW = (roleCellWidth * pageStep)
                + ((pageStep - 1) * 10);
        int gridTotalH = (roleCellHeight * columnCount)
                + ((columnCount - 1) * 8);
        // The grid is centred in the given rect; the gaps between cells are counted, the outer
        // margins are what centring leaves.
        roleGridRect = new short[] {
                (short) (xA + (wA - gridTotalW) / 2),
                (short) (yA + (hA - gridTotalH) / 2), (short) gridTotalW,
                (short) gridTotalH};

        ButtonGroupHD.create(gridKey, true);
        ButtonGroupHD.clear(gridKey);

        int curX = roleGridRect[0];
        int curY = roleGridRect[1];

        // Worked example with the defaults 3 rows by 2 columns (6 cells per page) and 8 roles:
        // rowCount = 8 % 6 = 2, colCount = 6, pageCount = 8 / 6 + 1 = 2; on page 2 only 2 cells
        // are laid out.
        rowCount = roleCount % ((columnCount)
                * pageStep);
        colCount = roleCount < ((columnCount)
                * pageStep) ? roleCount
                        : (columnCount)
                                * pageStep;
        int pageTotalCount = roleCount
                / ((columnCount) * pageStep);
        pageCount = pageTotalCount
                + ((roleCount % ((columnCount)
                        * pageStep)) == 0 ? 0 : 1);

        // A remainder of zero means the last page is full, so it gets a whole page of cells; with
        // a single page that is the role count itself (0 roles gives 0 cells).
        if (rowCount == 0) {
            if (pageCount == 1) {
                rowCount = colCount;
            } else {
                rowCount = (columnCount) * pageStep;
            }

        }
        // On the last page the number of cells drawn shrinks to the leftover count computed above.
        if (curPage == pageCount) {
            colCount = rowCount;
        }
        for (int id = 0; id < colCount; id++) {
            String[] keys = new String[colCount + (6 * (curPage - 1))];
            // The keys array is rebuilt on every pass and only the slot for this id is filled; the
            // key text is the grid key, "role", the cell id and the page offset (6 per page), so
            // ids repeat across pages but keys do not.
            keys[(6 * (curPage - 1)) + id] = gridKey + "role" + id + (6 * (curPage - 1));
            ComUiSizeHD.createButton(
                    keys[(6 * (curPage - 1)) + id], roleCellWidth,
                    roleCellHeight);
            // Cells beyond one page are never added to the button group, so a page holds at most
            // columnCount * pageStep buttons.
            if (id < ((columnCount) * pageStep)) {
                // A new row starts at every multiple of pageStep except the first cell, so
                // pageStep is the number of cells per row and columnCount the number of rows.
                if ((id == 0) || ((id % pageStep) != 0)) {
                    ButtonGroupHD.addButton(gridKey,
                            keys[(6 * (curPage - 1)) + id], curX, curY);
                    curX = roleCellWidth + (10 + curX);
                } else {
                    // start a new row
                    curX = roleGridRect[0];
                    curY = curY + roleCellHeight + (8);
                    ButtonGroupHD.addButton(gridKey,
                            keys[(6 * (curPage - 1)) + id], curX, curY);
                    curX = roleCellWidth + (10 + curX);
                }

            }

        }

        // Clears the selection and pointer so a press made before the relayout is not taken as a
        // press on a new cell.
        roleState = 0;
        RegistryStore.clearPointer();
    }
    static void enterArea(String session, String areaId) {
        HttpSender.sendRequest(4, "common/area/enter.action?session="
                + session + "&areaId=" + areaId);
    }
    /**
     * The three strings are written in this order and sent as packet 4099; the reader on the other
     * side depends on that order.
     */
    public static void saveLoginBaseinfo(String md5, String nickName,
                    String iconUrl) {
        LocalStorage.openMemoryWriter("loginBaseinfo");
        LocalStorage.writeUTF2("loginBaseinfo", md5);
        LocalStorage.writeUTF2("loginBaseinfo", nickName);
        LocalStorage.writeUTF2("loginBaseinfo", iconUrl);

        byte[] cmd = LocalStorage.getMemoryBytes("loginBaseinfo");
        // The bytes are taken before the writer is closed.
        LocalStorage.closeOutput("loginBaseinfo");
        NetPacketSender.send((short) 4099, cmd);
    }
    /**
     * Only builds the layout of the server-choice panel and resets the choice to none (-1);
     * nothing is drawn here.
     */
    private static void loadServerList(String text, boolean flag) {
        cachedTextD = text;
        selectFlag = flag;
        pickIndex = 0;
        selectResult = -1;
        int scrW = scriptAPI.device.Screen.getWidth();
        int scrH = scriptAPI.device.Screen.getHeight();
        int panelW = CanvasDraw.getImageWidth(8505, 0);
        int panelH = CanvasDraw.getImageHeight(8505, 0);
        int displayW = panelW - 50;
        int px = (scrW - panelW) / 2;
        int py = (scrH - panelH) / 2;
        int sx = px + (panelW - displayW) / 2;
        int sy = py + 45;

        buttonRectA = new int[] {px, py, panelW, panelH};
        // The list area is 110 pixels high, and the confirm button sits 22 pixels below it.
        listRect = new int[] {sx, sy, displayW, 110};
        int closeW = CanvasDraw.getImageWidth(10266, 0);
        // The fifth entry of these rects is the image or text id they draw.
        buttonRectB = new int[] {
                px + panelW - closeW - 1,
                py + 1,
                closeW,
                CanvasDraw.getImageHeight(10266, 0),
                10266};
        int btnTextW = GuiDraw.getButtonWidth(28);
        int btnTextH = GuiDraw.getButtonHeight(28);
        buttonRectC = new int[] {
                sx + (displayW - btnTextW) / 2,
                sy + 110 + 22,
                btnTextW,
                btnTextH,
                28};
    }
    private static int dataState;        
    private static boolean dataFlag;     
    /**
     * The request goes out only when checkUserData reports non-zero; otherwise the flag is stored
     * and nothing else happens.
     */
    private static void loadRoleData(boolean flag) {
        dataFlag = flag;
        if (checkUserData() != 0) {
            ActivationService.requestUserData(GameConfig.getChannelNum(),
                    GameConfig.getChannelId());

            DialogHelper.showWaiting(MultiLangText.getText(2808, "di_联网数据载入中",
                            (String[][]) null));
            DialogHelper.setCancelable(false);
            dataState = 0;
        }
    }
    public static void handleCreatePlayerResult(byte[] data) {
        // The result code and the message are always read; the message is shown only for codes the
        // switch does not know.
        LocalStorage.openBytesStream(data, "createPlayer");
        byte resultCode = LocalStorage.readByte2("createPlayer");
        String message = LocalStorage.readUTF2("createPlayer");

        // Code 0 is success and goes on to the time request; 1 to 4 map to fixed failure texts.
        if (resultCode == 0) {
            DialogHelper.showWaiting(MultiLangText.getText(2075,
                    "di_登录国家", (String[][]) null));
            sendTimeRequest();
        } else if (resultCode == 1) {
            DialogHelper.showMessage(MultiLangText.getText(1496,
                    "di_提示创败名不",
                    (String[][]) null));
        } else if (resultCode == 2) {
            DialogHelper.showMessage(MultiLangText.getText(1497,
                    "di_提示创败已在",
                    (String[][]) null));
        } else if (resultCode == 3) {
            DialogHelper.showMessage("角色数已达上限");
        } else if (resultCode == 4) {
            DialogHelper.showMessage(MultiLangText.getText(1499,
                    "di_提示创败未知",
                    (String[][]) null));
        } else {
            DialogHelper.showMessage(message);
        }

        LocalStorage.closeInput("createPlayer");
    }

    
    /**
     * Sets the panel size and position from the panel image each call, so later layouts use the
     * image size, not the 360 by 240 default.
     */
    public static void layoutTransferPanel() {
        panelWidth = CanvasDraw.getImageWidth(10406, 0);
        panelHeight = CanvasDraw.getImageHeight(10406, 0);
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;

        CanvasDraw.drawImage(10406, panelX, panelY, 0);
        CanvasDraw.drawImage(10468, (scriptAPI.device.Screen.getWidth()
                        - CanvasDraw.getImageWidth(10468, 0)) / 2,
                        (scriptAPI.device.Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2,
                        0);
        CanvasDraw.drawImage(10548, (scriptAPI.device.Screen.getWidth()
                        - CanvasDraw.getImageWidth(10467, 0)) / 2,
                        ((scriptAPI.device.Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2
                                        - panelY - CanvasDraw
                                        .getImageHeight(10467, 0))
                                        / 2
                                        + panelY,
                                        0);
        CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352
                        : 10266, panelX + panelWidth
                        - CanvasDraw.getImageWidth(10352, 0), panelY,
                        0);

        short[] bounds = ComDataStore.getState("transferredinstr");
        int startX = bounds[0];
        int startY = bounds[1];
        short p_wt1 = bounds[2];
        int p_ht = bounds[3];
        // Entry 5 of the bounds is the scroll offset; the text is drawn that many pixels higher to
        // scroll it.
        short scr_h1 = bounds[5];

        GuiDraw.drawFrame(5,
                startX, startY, p_wt1 + 20, p_ht);

        // the text area widens by the scroll bar's room when no scroll bar is drawn
        int buttonWidth = p_wt1 + (ComDataStore.drawScrollBar("transferredinstr", startX + p_wt1,
                startY + 5, p_ht - 10) ? 0 : 20);

        if (!hintText2.equals("")) {
            TextRenderer.setColor(14403488);
            String text = hintText2;
            int textX = startX + 5;
            int textY = startY + 5 - scr_h1;
            // The clip rect is inset by 5 pixels on each side, matching where the text starts.
            startX += 5;
            startY += 5;
            p_ht -= 10;
            TextRenderer.drawWrapped(text, textX, textY, startX, startY,
                    buttonWidth - 10, p_ht);
        }

    }
    
    
    public static byte activationChoice;
    public static String activationCode;
    public static short[] activationBounds;
    public static short[][] activationButtons;
    /**
     * Height is the prompt text height plus two dialog part heights, a 30-pixel input line and 20
     * pixels of padding; the box is centred on screen.
     */
    public static void layoutActivationCode() {
        activationBounds = new short[4];
        activationBounds[2] = 220;
        activationBounds[0] = (short) ((scriptAPI.device.Screen.getWidth() - activationBounds[2])
                        / 2);
        int recHeight = GuiDraw.getTextHeight(MultiLangText.getText(1444, "di_您的激活码",
                                        (String[][]) null),
                                        activationBounds[2]);
        int recBtnSpacing = GuiDraw.getButtonHeight(9) + (GuiDraw.getButtonHeight(8) + recHeight);
        activationBounds[3] = (short) (recBtnSpacing + (30) + (20));
        activationBounds[1] = (short) ((scriptAPI.device.Screen.getHeight() - activationBounds[3])
                        / 2);

        activationButtons = new short[3][];
        // Buttons 1 and 2 sit in the bottom corners, 5 pixels in from the sides and 2 up from the
        // bottom; entry 0 is the input line under the prompt.
        activationButtons[1] = new short[] {
                        (short) (activationBounds[0] + (5)),
                        (short) ((activationBounds[1]
                                        + activationBounds[3]) - (UiTheme.buttonHeight)
                                        - (2)),
                        (short) UiTheme.buttonWidth, (short) UiTheme.buttonHeight};
        activationButtons[2] = new short[] {
                        (short) ((activationBounds[0]
                                        + activationBounds[2])
                                        - (UiTheme.buttonWidth) - (5)),
                        (short) ((activationBounds[1]
                                        + activationBounds[3]) - (UiTheme.buttonHeight)
                                        - (2)),
                        (short) UiTheme.buttonWidth, (short) UiTheme.buttonHeight};
        activationButtons[0] = new short[] {
                        (short) (activationBounds[0] + (5)),
                        (short) ((recHeight + (activationBounds[1] + GuiDraw.getButtonHeight(9)))
                                        + (10)),
                        (short) (activationBounds[2] - (10)),
                        (short) (30)};
        // Each layout starts with an empty code and the first choice.
        activationCode = "";
        activationChoice = 0;
    }   

	static boolean encryptEnabled;
	static byte menuSelection;
	static int pendingCounter;
	static final byte STATE_ACCOUNT = 1;
	static final byte KEY_MENU = 2;
	static final byte STATE_SETTING = 7;
	static final byte STATE_FIND_PASSWORD2 = 8;
	static final byte LOGIN_STEP = 2;

	static String infoPanelBegin = "infopanelbegin";
	static int[] resourceValues = new int[17];
	static final int[] RESOURCE_IDS = { 10408, 10802, 10409, 10801, 10415, 10803, 10419, 10411, 10418, 10413,
			10412, 10420, 10410, 10414, 10417, 10416, 12159 };
	static String pendingText = "";

	/**
	 * Returns -1 while the panel stays open, 0 when it is dismissed and the result of
	 * submitActivationCode otherwise. Input is cleared on every path so the same press is not
	 * handled again next frame.
	 */
	public static int pollActivationInput() {
		int result = 0;
		String registryResult = RegistryStore.getInput("activityAcc");
		// Text coming back from the input box replaces the code only when it is non-empty and
		// differs, so an empty poll never wipes a code already typed.
		if ((registryResult != null) && !registryResult.equals("") && !registryResult.equals(activationCode)) {
			activationCode = registryResult;
		}
		if (RegistryStore.isPointerIn(1, activationButtons[0][0], activationButtons[0][1], activationButtons[0][2],
				activationButtons[0][3])) {
			RegistryStore.openInput("activityAcc",
					MultiLangText.getText(1541, "di_标题激活码", null),
					activationCode, 0, 0, 32, 0,
					false);
		} else if (RegistryStore.isPointerIn(1, activationButtons[1][0], activationButtons[1][1], activationButtons[1][2],
				activationButtons[1][3])) {
			activationChoice = 1;
			RegistryStore.clearInput();
			return LoginScreen.submitActivationCode();
		} else if (RegistryStore.isPointerIn(1, activationButtons[2][0], activationButtons[2][1], activationButtons[2][2],
				activationButtons[2][3])) {
			activationChoice = 2;
			RegistryStore.clearInput();
			return result;
		} else if (RegistryStore.isKeyPressed(65536)) {
			RegistryStore.clearInput();
			if (activationChoice == 0) {
				RegistryStore.openInput(
						"activityAcc",
						MultiLangText.getText(1541, "di_标题激活码", null),
						activationCode, 0, 0, 32,
						0, false);
			} else if (activationChoice == 1) {
				return LoginScreen.submitActivationCode();
			} else if (activationChoice == 2) {
				return result;
			}
		} else if (RegistryStore.isKeyPressed(1)) {
			if (activationChoice == 0) {
				activationChoice = 2;
			} else {
				--activationChoice;
			}
		} else if (RegistryStore.isKeyPressed(2)) {
			if (activationChoice == 2) {
				activationChoice = 0;
			} else {
				++activationChoice;
			}
		} else if (RegistryStore.isKeyPressed(131072)) {
			RegistryStore.clearInput();
			return LoginScreen.submitActivationCode();
		} else if (RegistryStore.isKeyPressed(262144)) {
			RegistryStore.clearInput();
			return result;
		}
		RegistryStore.clearInput();
		return -1;
	}

	/**
	 * Returns 1 once a request is sent and a waiting dialog is up, or -1 when the code is null or
	 * empty, in which case only a message is shown and the panel stays open.
	 */
	public static int submitActivationCode() {
		int result = -1;
		if ((activationCode == null) || activationCode.equals("")) {
			DialogHelper.showMessage(MultiLangText.getText(1520, "di_提示激活码空", null));
		} else {
			ActivationService.requestActivation(activationCode, false);
			DialogHelper.showWaiting(MultiLangText.getText(1445, "di_激活码", null) + activationCode
					+"\n"
					+ MultiLangText.getText(1446, "di_正在激活", null));
			result = 1;
		}
		return result;
	}

	/**
	 * After this, activationButtons and activationBounds are null, so the poll and draw methods
	 * must not run again until they are rebuilt.
	 */
	public static void releaseActivationResources() {
		activationButtons = null;
		activationBounds = null;
		RollField.destroy("activityAcc");
	}

	public static void drawActivationPanel() {
		short drawX = activationBounds[0];
		// Drawing starts below a frame header of type 9, and the panel height is cut by the same
		// amount so the bottom edge stays where activationBounds puts it.
		int drawY = activationBounds[1] + GuiDraw.getButtonHeight(9);
		GuiDraw.drawFrame(14, drawX, drawY, activationBounds[2],
				activationBounds[3] - GuiDraw.getButtonHeight(9));
		drawY += 5;
		GuiDraw.drawTextBox(MultiLangText.getText(1444, "di_您的激活码", null),
				drawX + 5, drawY, drawX + 5, drawY, activationBounds[2],
				activationBounds[3], UiTheme.fontColors[0], 0);
		GuiDraw.drawButton(
				activationButtons[1][0],
				activationButtons[1][1],
				28,
				activationButtons[1][2],
				3818,
				activationChoice == 1);
		GuiDraw.drawButton(activationButtons[2][0],
				activationButtons[2][1], 28, activationButtons[2][2],
				2547, activationChoice == 2);
		GuiDraw.drawButton(activationButtons[0][0],
				activationButtons[0][1], 31, activationButtons[0][2], "", activationChoice == 0);
		GuiDraw.drawFrame(5, activationButtons[0][0],
				activationButtons[0][1], activationButtons[0][2],
				activationButtons[0][3]);
		RollField.draw(
				"activityAcc",
				activationCode,
				activationButtons[0][0] + 5,
				activationButtons[0][1]
						+ ((activationButtons[0][3] - UiTheme.fontHeight) / 2),
				activationButtons[0][2],
				TextRenderer.stringWidth(activationCode) >= (activationButtons[0][2] - 10),
				UiTheme.fontColors[0]);
		// The highlight frame is indexed by activationChoice directly, so activationChoice must
		// stay within 0..2; the key handlers in pollActivationInput wrap it inside that range for
		// this reason.
		GuiDraw.drawFrame(GuiDraw.STYLE_SELECTION, activationButtons[activationChoice][0] - 2,
				activationButtons[activationChoice][1] - 2,
				activationButtons[activationChoice][2] + 4,
				activationButtons[activationChoice][3] + 4);
	}

	/**
	 * Dispatches on listVisible, the step of the server-transfer flow: 1 waits on the first
	 * dialog, 2 asks to confirm cancelling, 3 shows the transfer result and 4 requests transfer
	 * info. A visible general dialog takes priority and, once answered, resets the flow back to
	 * STATE_GUEST. Always returns -1.
	 */
	static int updateNetworkState() {
		int result = -1;
		int poll;
		if (DialogHelper.dialogShowing) {
			if (DialogHelper.pollDialog() >= 0) {
				DialogHelper.setWaiting(false);

				resetFlow();


				screenState = STATE_GUEST;
			}
		} else if (listVisible == 1) {
			// Answer 0 does not cancel yet; it opens a confirm dialog with focus on its second
			// button and moves to step 2.
			if ((poll = pollDialogResult()) == 0) {//是否点击取消
				DialogHelper.showMessage(MultiLangText.getText(1747, "di_提示确定要取消转服", null),
						0);
				ButtonGroup.setSelected(DialogHelper.dialogKey, 1);

				listVisible = 2;

			} else if (poll == 1) {
				screenState = STATE_FIND_PASSWORD;

				layoutServiceUi();
			}
		} else if (listVisible == 2) {
			if ((poll = DialogHelper.pollDialog()) == 0) {
				ListRefresher.cancelServerTransfer();

				DialogHelper.showWaiting(MultiLangText.getText(1613, "di_联网取消转服", null));
			} else if (poll == 1) {
				// Declining the cancel re-enters the transfer dialog for the same target and
				// returns to step 1.
				handleDialogChoice(ListRefresher.transferTarget,
						menuType, 0);

				listVisible = 1;
			}
		} else if (listVisible == 3) {
			if ((poll = DialogHelper.pollDialog()) == 0) {
				setMode((byte) 0);

				DialogHelper.showWaiting(MultiLangText.getText(1468, "di_联网角色信息", null));

				connectToServer(
						valneRen.dispatch.ServerAddress.getHost(),
						valneRen.dispatch.ServerAddress.getPort(),
						GameConfig.getChannelNum());
			} else if (poll == 1) {
				// Closing the result dialog goes back to the guest screen when the transfer result
				// is 0, or restarts login when it is 1; any other result keeps the dialog.
				if (ListRefresher.getTransferResult() == 0) {
					screenState = STATE_GUEST;

					resetFlow();
				} else if (ListRefresher.getTransferResult() == 1) {
					screenState = STATE_ACCOUNT;

					startLogin();
				}
			}
		} else if ((listVisible == 4)
				&& ((poll = DialogHelper.pollDialog()) == 0)) {
			ListRefresher.requestTransferInfo();

			DialogHelper.showWaiting(MultiLangText.getText(1750,

			"di_提示请求转服信", null));
		}
		return result;
	}

	/**
	 * Layer order matters: the dim layer behind login comes first, then the transfer-flow dialog,
	 * and a general dialog is drawn last with its own dim layer so it covers everything else.
	 */
	static void drawScreen() {
		if (loginInProgress) {
			TextRenderer.fillAlphaRect(0, 60, 0, 0, Screen
					.getWidth(), Screen.getHeight());
		}
		if (listVisible == 1) {
			drawWaitingScreen();
		} else if (listVisible == 2) {
			DialogHelper.drawDialog();
		} else if (listVisible == 3) {
			DialogHelper.drawDialog();
		} else if (listVisible == 4) {
			DialogHelper.drawDialog();
		}
		if (DialogHelper.dialogShowing) {
			TextRenderer.fillAlphaRect(0, 30, 0, 0, 
					Screen.getWidth(), Screen.getHeight());
			DialogHelper.drawDialog();
		}
	}

	static int pollDialogResult() {
		return DialogHelper.pollDialog();
	}

	static void drawWaitingScreen() {
		DialogHelper.drawDialog();
	}

	/**
	 * Must run after gridRect and horizonPos are set, since the icon area and the three right-hand
	 * buttons are placed from them. reset() runs first, so anything it sets up is replaced here.
	 */
	public static void initLoginLayout() {
		reset();
		btnIconIds = new short[] { 7143, 7144, 7147, 7148, 7149, 7150, };
		int h1 = CanvasDraw.getImageHeight(6783, 0);
		cachedIcons = new short[] { gridRect[0],
				(short) (gridRect[1] - h1),
				(short) CanvasDraw.getImageWidth(6783, 0),
				(short) (CanvasDraw.getImageHeight(6783, 0) * 3) };
		// menuButtons[0] is centred on the screen. Entries 3, 2 and 1 stack upward from
		// horizonPos[1], each one image height plus 5 pixels above the last; with h3 = 40 they sit
		// at 45, 90 and 135 pixels above it.
		menuButtons = new short[4][];
		int w1 = CanvasDraw.getImageWidth(6302, 0);
		int h2 = CanvasDraw.getImageHeight(6302, 0);
		int w2 = CanvasDraw.getImageWidth(6077, 0);
		int h3 = CanvasDraw.getImageHeight(6077, 0);
		menuButtons[0] = new short[] {
				(short) ((UiTheme.screenWidth - w1) / 2),
				(short) ((UiTheme.screenHeight - h2) / 2),
				(short) w1, (short) h2 };
		menuButtons[3] = new short[] {
				(short) (UiTheme.screenWidth - w2),
				(short) (horizonPos[1] - h3 - 5), (short) w2, (short) h3 };
		menuButtons[2] = new short[] {
				(short) (UiTheme.screenWidth - w2),
				(short) (horizonPos[1] - h3 * 2 - 10), (short) w2,
				(short) h3 };
		menuButtons[1] = new short[] {
				(short) (UiTheme.screenWidth - w2),
				(short) (horizonPos[1] - h3 * 3 - 15), (short) w2,
				(short) h3 };
	}
	public static short[] horizonPos;
	public static short[][] menuButtons;

	/**
	 * Returns 3 while the logo animation is still running or when the centre button is tapped.
	 * Other results are 6, 7 and 8 for the side buttons, or -1 for a tap that hits nothing
	 * enabled.
	 */
	public static int pollMenuSelection() {
		int result = 3;
		if (updateLogoScreen() != 0) {
			if (RegistryStore.isPointerIn(1, menuButtons[0][0],
					menuButtons[0][1], menuButtons[0][2], menuButtons[0][3])) {
				RegistryStore.clearInput();
				return 3;
			} else if (RegistryStore.isPointerIn(1, menuButtons[1][0],
					menuButtons[1][1], menuButtons[1][2], menuButtons[1][3])) {
				// Button 1 is not drawn for channel ids starting with "foreign", and a tap on it
				// there is ignored to match.
				if (!GameConfig.getChannelId().startsWith("foreign")) {
					RegistryStore.clearInput();
					return 6;
				}
			} else if (RegistryStore.isPointerIn(1, menuButtons[2][0],
					menuButtons[2][1], menuButtons[2][2], menuButtons[2][3])) {
				RegistryStore.clearInput();
				return 7;
			} else if (RegistryStore.isPointerIn(1, menuButtons[3][0],
					menuButtons[3][1], menuButtons[3][2], menuButtons[3][3])) {
				RegistryStore.clearInput();
				// This channel check must stay the same as the one in showMenuButtons, or a hidden
				// button would still answer taps.
				if (!GameConfig.getMotherId().startsWith(
						"appstoreTX")
						&&
						!GameConfig.getChannelId()
						.equals("appstoreUCZBIOS") &&
						!GameConfig.getChannelId().startsWith(
								"appstoreAppFame") &&
						!GameConfig.getChannelId().startsWith(
								"facebookios")) {

					scriptAPI.extAPI.PageCaller.sendCommand("dianjidianjidianji");
					return 8;
				}

			}
			result = -1;
		}

		return result;
	}

	public static void drawChannelLogin() {
		// Reached from drawLoginScreen on the login page, whose layout is initLoginLayout2's, not the
		// menu's: the login form is drawn
		if (menuButtons == null) {
			drawLoginScreen(true);
			return;
		}
		drawLogoScreen();
		if (!GameConfig.getChannelId().startsWith(
				"foreign")) {
			CanvasDraw.drawImage(6077,
					menuButtons[1][0], menuButtons[1][1], 0);
		}
		CanvasDraw.drawImage(6079,
				menuButtons[2][0], menuButtons[2][1], 0);

		if (!GameConfig.getMotherId().startsWith(
				"appstoreTX")
				&&
				!GameConfig.getChannelId()
				.equals("appstoreUCZBIOS") &&
				!GameConfig.getChannelId().startsWith(
						"appstoreAppFame") && !GameConfig.getChannelId()
				.startsWith("facebookios")) {

			CanvasDraw.drawImage(6078,
					menuButtons[3][0], menuButtons[3][1], 0);
		}

	}


	static String commonListBeginNewLogin = "comlistbeginnewlogin";
	static String accountSuffix = "";

	static String[] suffixLabels = null;
	static String[] suffixKeys = null;
	static short[] suffixListBounds;

	/**
	 * suffixLabels must be filled first, by initLoginPage, because each label gets a 45-pixel row.
	 * For example, with three labels and a 40-pixel frame height the list is 40 + 15 + 135 = 190
	 * pixels tall.
	 */
	public static void initSuffixList() {
		int maxH = GuiDraw.getButtonHeight(28);
		int h = maxH + 15 + suffixLabels.length * 45;
		suffixListBounds = new short[] { (short) ((UiTheme.screenWidth - 150) / 2),
				(short) ((UiTheme.screenHeight - h) / 2), (short) 150, (short) h };

		ButtonGroup.create("suffixlist", true);
		ButtonBuilder.createButton("suffixlist_return", 28, 2547, 2547,
				"", 50);

		for (int i = 0; i < suffixLabels.length; i++) {
			ButtonBuilder.createButton("suffixlist_" + suffixLabels[i], 28, -1,
					-1, "", 140);
		}

		// Buttons are placed only when init returns 0, so calling this again does not add the rows
		// twice. The return button is added last, which is what pollSuffixSelection relies on.
		if (ButtonGroup.getButtonCount("suffixlist") == 0) {
			for (int i = 0; i < suffixLabels.length; i++) {
				ButtonGroup.addButton("suffixlist", "suffixlist_"
						+ suffixLabels[i],
						suffixListBounds[0],
						suffixListBounds[1] + (5 + i * 45));
			}
			ButtonGroup.addButton("suffixlist", "suffixlist_return",
					suffixListBounds[0] + suffixListBounds[2] - 5 - 50,
					suffixListBounds[1] + suffixListBounds[3] - maxH - 5);
		}
	}

	public static int pollSuffixSelection() {
		int status = -1;
		String result = ButtonGroup.pollEvent("suffixlist", 3);
		// Only an event ending in "2" counts as a choice. The last index is the return button, and
		// any other index picks the suffix key and label at the same position.
		if (result.endsWith("2")) {
			byte seq = ButtonGroup.getSelected("suffixlist");
			if (seq == ButtonGroup.getButtonCount("suffixlist") - 1) {
				status = 0;
			} else {
				selectSuffix(suffixKeys[seq]);

				setAccountName(suffixLabels[seq]);

				status = 1;
			}
		}
		return status;
	}

	public static void drawSuffixList() {
		drawLoginScreen();
		byte seq = ButtonGroup.getSelected("suffixlist");
		GuiDraw.drawFrame(14, suffixListBounds[0],
				suffixListBounds[1], suffixListBounds[2],
				suffixListBounds[3] - 60);

		int x = suffixListBounds[0] + 5;
		int y = suffixListBounds[1] + 5;

		// Rows here are 40 pixels apart, while the buttons are placed 45 apart in initSuffixList,
		// so the drawn rows and the tap areas do not line up exactly.
		for (int i = 0; i < suffixLabels.length; i++) {
			GuiDraw.drawFrame(15, x, y,
					suffixListBounds[2] - 10, 35);

			if (seq == i) {
				GuiDraw.drawFrame(16, x, y,
						suffixListBounds[2] - 10, 35);
			}

			GuiDraw.drawText(suffixLabels[i],
					x
							+ ((suffixListBounds[2] - 10 - TextRenderer.stringWidth(suffixLabels[i])) / 2),
					y + ((40 - UiTheme.fontHeight) / 2),
					UiTheme.fontColors[0], 0, 0);

			y += 40;
		}
	}

	public static void initLoginPage() {
		if (GameConfig.getMotherId().startsWith("dangleY")) {
			suffixLabels = new String[] { "帝王号", "当乐-乐乐号", "当乐-用户名" };
			suffixKeys = new String[] { "gamebox", "sgdangleyl", "sgdangleyn" };

		} else {
			suffixLabels = new String[] { "三国号" };
			suffixKeys = new String[] { "gamebox" };
		}

		// With no saved label, the first suffix is chosen. With a saved label but no suffix, the
		// suffix is looked up by that label; if nothing matches, none is selected.
		if (accountName2 == null || accountName2.equals("")) {
			accountName2 = suffixLabels[0];
			selectSuffix(suffixKeys[0]);
		} else if (accountSuffix.equals("")) {
			for (int i = 0; i < suffixLabels.length; i++) {
				if (suffixLabels[i].equals(accountName2)) {
					selectSuffix(suffixKeys[i]);
					break;
				}

			}
		}
		rowSpacing = UiTheme.fontHeight * 4;
		int h1 = CanvasDraw.getImageHeight(4466, 0);
		int w1 = CanvasDraw.getImageWidth(4466, 0);
		int w2 = CanvasDraw.getImageWidth(4420, 0);
		bottomMargin = CanvasDraw.getImageHeight(8550, 0);
		int h2 = CanvasDraw.getImageHeight(4464, 0);
		buttonWidth = CanvasDraw.getImageWidth(8550, 0);

		// The space left in the panel after the fixed images and margins is split into 9 equal
		// gaps, which are used as the vertical spacing between rows below.
		headerHeight = (panelHeight - h2 * 2 - bottomMargin * 3
				- bottomMargin2 - h1 - bottomPadding) / 9;
		String[] names = { "beginAccountInput", "beginpasswordInput",
				"beginRemenberPassword", "beginlogin", "beginRegedit",
				"beginGuest", "beginSetting", "beginFindPassword",
				"beginQuitGame", "beginAccountSuffix" };

		String[] defaultTexts = { "", "", "记住密码",
				"登陆", "注册",
				"游客登录", "游戏设置",
				"找回密码",
				"退出游戏", "" };

		short[] iconIds = { -1, -1, -1, 4398, 4412, 4410,

		6077, 6079, 6078,

		-1 };

		short[] iconIdsAlt = { -1, -1, -1, 4398, 4412,
				4410,

				6077, 6079, 6078,

				-1 };
		ButtonGroup.create(commonListBeginNewLogin, true);

		ButtonGroup.getButtonCount(commonListBeginNewLogin);
		int offsetY = panelY + headerHeight * 3 + h2;
		int currentY = offsetY + bottomMargin;
		// Button order sets the selection indices used elsewhere: 0 account, 1 password, 2
		// remember, 3 login, 4 and 5 side by side, 6 to 8 icon areas on the right, and 9, the
		// last, the suffix picker.
		for (int i = 0; i < defaultTexts.length; ++i) {
			if (i < 2) {
				ButtonBuilder.createButton(names[i], 11,
						iconIds[i], iconIdsAlt[i], defaultTexts[i],
						buttonWidth);

				ButtonGroup.addButton(commonListBeginNewLogin,
						names[i], panelX
								+ (panelWidth - buttonWidth - w2 - 5)
								/ 2 + w2, currentY);

				currentY += headerHeight + bottomMargin;
			} else if (i == 2) {
				ButtonBuilder.createButton(
						names[i],
						TextRenderer
								.stringWidth(MultiLangText.getText(1554, "di_找回密码", null))
								+ w1,
						h1);
				ButtonGroup.addButton(commonListBeginNewLogin,
						names[i],
						panelX + (panelWidth - buttonSizeB)
								/ 2 + 10, currentY);

				currentY += headerHeight + h1;
			} else if (i == 3) {
				ButtonBuilder.createButton(names[i], 29,
						iconIds[i], iconIdsAlt[i], defaultTexts[i],
						buttonSizeB);

				ButtonGroup.addButton(commonListBeginNewLogin,
						names[i], panelX
								+ (panelWidth - buttonSizeB)
								/ 2,
						currentY);

				currentY += headerHeight + bottomMargin2;
			} else if (i == 4) {
				ButtonBuilder.createButton(names[i], 28,
						iconIds[i], iconIdsAlt[i], defaultTexts[i],
						arrowWidth);

				ButtonGroup.addButton(commonListBeginNewLogin,
						names[i], panelX
								+ (panelWidth - buttonSizeB)
								/ 2 - (arrowWidth / 2),
						currentY);

			} else if (i == 5) {
				ButtonBuilder.createButton(names[i], 28,
						iconIds[i], iconIdsAlt[i], defaultTexts[i],
						arrowWidth);

				ButtonGroup.addButton(commonListBeginNewLogin,
						names[i], panelX
								+ (panelWidth - buttonSizeB)
								/ 2 + buttonSizeB - arrowWidth / 2,
						currentY);

				// After the two side-by-side buttons, placement jumps to a column of three icons
				// stacked up from the bottom of the screen, each one image height plus 6 pixels
				// apart.
				currentY = Screen.getHeight() - 10 - (CanvasDraw.getImageHeight(6077, 0) + 6) * 3;
			} else if (i == defaultTexts.length - 1) {
				ButtonBuilder.createButton(names[i], 11,
						iconIds[i], iconIdsAlt[i], defaultTexts[i],
						buttonWidth);

				ButtonGroup.addButton(commonListBeginNewLogin,
						names[i], panelX
								+ (panelWidth - buttonWidth - w2 - 5)
								/ 2 + w2, panelY + headerHeight * 2 + h2);
			} else {
				ButtonBuilder.createButton(names[i], CanvasDraw.getImageWidth(iconIds[i],
						0),
						CanvasDraw.getImageHeight(iconIds[i], 0));
				ButtonGroup.addButton(commonListBeginNewLogin,
						names[i],
						Screen
								.getWidth()
								- CanvasDraw.getImageWidth(iconIds[i], 0)
								- 10,
						currentY
								- (UiTheme.screenHeight - horizonPos[1]));

				currentY += CanvasDraw.getImageHeight(iconIds[i], 0) + 6;
			}
		}

		onLoginClosed();
		focusIndex = 0;
		// The first selection depends on what is already filled in: both name and password select
		// the login button, a name alone selects the password field, and otherwise the account
		// field is selected.
		int i = 0;
		if (!accountName.equals("")) {
			if (!accountPassword.equals("")) {
				i = 3;
			} else {
				i = 1;
			}
		}
		ButtonGroup.setSelected(commonListBeginNewLogin, i);
	}

	/**
	 * Returns -1 until a button is activated; then it returns its index, or 9 for the suffix
	 * button. The two text fields open input boxes instead of returning.
	 */
	public static int pollLoginPage() {
		int status, rv = -1;
		// Empty input text is ignored, so a poll with nothing new keeps the name and password
		// already stored.
		String text = RegistryStore.getInput("beginAccountInput");
		if (!text.equals("")) {
			accountName = text;
		}
		text = RegistryStore.getInput("beginpasswordInput");
		if (!text.equals("")) {
			accountPassword = text;
		}

		status = GuiDraw.getPointerState();
		if (status == 0) {
			// A press of key 2 while the last button is selected is swallowed here, before the
			// group sees it.
			if ((focusIndex == 0)
					&& (ButtonGroup.getSelected(commonListBeginNewLogin) == (ButtonGroup
							.getButtonCount(commonListBeginNewLogin) - 1))
					&& RegistryStore.isKeyPressed(2)) {
				RegistryStore.clearInput();

			}
			text = ButtonGroup.pollEvent(
					commonListBeginNewLogin, focusIndex == 0 ? 3 : 2);
			if (text.endsWith("2")) {
				status = 2;
			} else if (text.endsWith("1")) {
				focusIndex = 0;
			}
			reset();
		}
		if (status == 2) {
			if (focusIndex == 0) {
				if (ButtonGroup.getSelected(commonListBeginNewLogin) == 0) {
					RegistryStore.openInput("beginAccountInput",
							MultiLangText.getText(1366, "di_账号", null), accountName,
							0, 3, 16, 3,
							false);
				} else if (ButtonGroup.getSelected(commonListBeginNewLogin) == (ButtonGroup
						.getButtonCount(commonListBeginNewLogin) - 1)) {
					rv = 9;
				} else if (ButtonGroup.getSelected(
								commonListBeginNewLogin) != 1) {
					rv = ButtonGroup.getSelected(commonListBeginNewLogin);
				} else {
					RegistryStore.openInput("beginpasswordInput",
							MultiLangText.getText(1367, "di_密码", null),
							accountPassword, 0, 6, 12,
							3, true);
				}
			} else if (focusIndex == 1) {
			}
		}
		return rv;
	}

    static int areaIndex;
    static int listOffset;
    static int regeditStep;
    public static String[] tipTexts;
    static int pageIndex;
    static short[] regionXs;
    static short[] regionYs;
    static int passwordStep;
    static short[] passwordBounds;
    static final byte SECOND_STEP = 2;
    static boolean dialogLocked;
    // 每个分类的页面信息
    static int[][] countryIndexes;
    static int[] countryIds;
    static String[] countryNames;
    static int currentCountry;
    static boolean firstCountry;
    static long httpInfoRequestTime;
    static int httpFlag;
    static byte userTitle;
    public static long startTime;
    static boolean loginFlag;
    static String areaPageText;
    static String filterPrefix;
    static boolean areaListRequested;
    static String[][] areaListData;
    static boolean specialMode;
    static byte bakStep;
    static long[] countryKeys;
    static String[] countryNames2;
    static String[] countryCodes;
    static boolean areaListMode = false;
    static boolean loginRequested = false;
    static String infoPanelName = "infopanelbegin";
    static String accountNumberName = "";
    static String deviceId = "";
    static String regeditListName = "comlistregedit";
    static String nameText = "";
    static String extraText = "";
    static short[][] countryIcons = {{8557, 8559}, {8519, 8521}, {8517, 8518}, {8520, 8522}, {8567, 8569}, {8558, 8560},
            {8571, 8572}, {8561, 8562}, {8523, 8524}, {8563, 8565}, {8564, 8566}, {8554, 8556}, {8568, 8570},
            {8553, 8555}};
    static String reelPage = "lablecountrychoose";
    static String comListPageSelect = "comlistcountrychoose";

    public static void draw_l() {
        CanvasDraw.getImageHeight(4466, 0);
        int checkBoxWidth = CanvasDraw.getImageWidth(4466, 0);
        GuiDraw.drawFrame(13, panelX, panelY, panelWidth, panelHeight);
        ButtonGroup.draw(commonListBeginNewLogin, true, false);
        int offsetY = CanvasDraw.getImageWidth(4420, 0);
        CanvasDraw.drawImage(4420, panelX + (panelWidth - buttonWidth - offsetY - 5) / 2, ButtonGroup.getItemY(commonListBeginNewLogin, "beginAccountInput") + 3, 0);
        CanvasDraw.drawImage(4416, panelX + (panelWidth - buttonWidth - offsetY - 5) / 2, ButtonGroup.getItemY(commonListBeginNewLogin, "beginpasswordInput") + 3, 0);
        CanvasDraw.drawImage(6303, ButtonGroup.getItemX(commonListBeginNewLogin, "beginAccountSuffix") - CanvasDraw.getImageWidth(6303, 0), ButtonGroup.getItemY(commonListBeginNewLogin, "beginAccountSuffix") + (bottomMargin - CanvasDraw.getImageHeight(6303, 0)) / 2, 0);

        TextRenderer.setColor(valneRen.game.Screen.colors[0]);
        // blinkTimer drives the caret blink: 20 frames shown, then 20 hidden, over a period of 40.
        // It is reset only inside the visible half and only after passing 300, so the reset falls
        // somewhere between 301 and 319 and never jumps mid-phase.
        blinkTimer++;
        if (ButtonGroup.getSelected(commonListBeginNewLogin) == 0 || ButtonGroup.getSelected(commonListBeginNewLogin) == 1) {
            if (blinkTimer % 40 < 20) {
                if (blinkTimer > 300)
                    blinkTimer = 0;
                // The caret goes after the drawn text. For the password field the width is
                // measured on "******", matching the mask drawn below rather than the real
                // password length.
                TextRenderer.drawString("|", ButtonGroup.getItemX(commonListBeginNewLogin, "beginAccountInput") + 5 + TextRenderer.stringWidth(ButtonGroup.getSelected(commonListBeginNewLogin) == 0 ? accountName : accountPassword.length() == 0 ? "" : "******"), ButtonGroup.getItemY(commonListBeginNewLogin, ButtonGroup.getSelected(commonListBeginNewLogin) == 0 ? "beginAccountInput" : "beginpasswordInput") + (CanvasDraw.getImageHeight(4434, 0) - TextRenderer.getFontHeight()) / 2, 0);
            }
        }
        GuiDraw.drawText(accountName, ButtonGroup.getItemX(commonListBeginNewLogin, "beginAccountInput") + 5, ButtonGroup.getItemY(commonListBeginNewLogin, "beginAccountInput") + (bottomMargin - valneRen.game.Screen.lineHeight) / 2, 0, valneRen.game.Screen.colors[0]);
        // The password is always masked as six stars whatever its length, and an empty password
        // draws as empty.
        GuiDraw.drawText(accountPassword.length() > 0 ? "******" : accountPassword, ButtonGroup.getItemX(commonListBeginNewLogin, "beginpasswordInput") + 5, ButtonGroup.getItemY(commonListBeginNewLogin, "beginpasswordInput") + (bottomMargin - valneRen.game.Screen.lineHeight) / 2, 0, valneRen.game.Screen.colors[0]);
        GuiDraw.drawText(accountName2, ButtonGroup.getItemX(commonListBeginNewLogin, "beginAccountSuffix") + 5, ButtonGroup.getItemY(commonListBeginNewLogin, "beginAccountSuffix") + (bottomMargin - valneRen.game.Screen.lineHeight) / 2, 0, valneRen.game.Screen.colors[0]);
        CanvasDraw.drawImage(4466, ButtonGroup.getItemX(commonListBeginNewLogin, "beginRemenberPassword"), ButtonGroup.getItemY(commonListBeginNewLogin, "beginRemenberPassword"), 0);
        GuiDraw.drawText(MultiLangText.getText(1555, "di_\u8bb0\u4f4f\u5bc6\u7801", (String[][]) null), ButtonGroup.getItemX(commonListBeginNewLogin, "beginRemenberPassword") + checkBoxWidth + 3, ButtonGroup.getItemY(commonListBeginNewLogin, "beginRemenberPassword") - 2, 0, ButtonGroup.getSelected(commonListBeginNewLogin) == 2 ? 0xff0000 : valneRen.game.Screen.colors[0]);
        draw_03();
        // The tick image is drawn over the empty checkbox drawn above, so the draw order matters.
        if (rememberPassword) CanvasDraw.drawImage(4465, ButtonGroup.getItemX(commonListBeginNewLogin, "beginRemenberPassword"), ButtonGroup.getItemY(commonListBeginNewLogin, "beginRemenberPassword"), 0);
        short[] bitmapIds = new short[]{-1, -1, -1, 4398, 4412, 4410, 6077, 6079, 6078};//登录、注册、游客、设置、找回密码、退出游戏
        String[] btnNames = new String[]{"beginAccountInput", "beginpasswordInput", "beginRemenberPassword", "beginlogin", "beginRegedit", "beginGuest", "beginSetting", "beginFindPassword", "beginQuitGame"};
        // Only indices 6 to 8 (setting, find-password, quit) get images here. The lower entries of
        // both arrays keep the two lists aligned by index.
        for (int i = 6; i < 9; i++)
            CanvasDraw.drawImage(bitmapIds[i], ButtonGroup.getItemX(commonListBeginNewLogin, btnNames[i]), ButtonGroup.getItemY(commonListBeginNewLogin, btnNames[i]), 0);
    }

    static void draw_03() {

    }

    static int getNoAction() {
        return -1;
    }

    static void onExit() {
    }

    /**
     * Only the RXDW and GMFive channels with default flag 3 take the session path. They fill the
     * account fields from RexuediwangAPI and go straight to enterGame, and loginType stays 0 until
     * something else changes it. Every other case sets 1 at once, so the poller falls back to the
     * normal login screen.
     */
    public static void prepareSession() {
        loginType = 0;
        // The 10-second retry in pollSessionState is measured from this timestamp, so each retry
        // restarts the wait.
        startTime = scriptAPI.device.Screen.currentTime();
        if ((GameConfig.getChannelId().equals("RXDW") || GameConfig.getChannelId().equals("GMFive")) && DeviceInfo.getDefaultFlag() == 3) {
            accountNumberName = RexuediwangAPI.getSession();
            accountName = RexuediwangAPI.getAccount();
            accountPassword = "123321";
            enterGame();
        } else {
            loginType = 1;
        }
    }

    /**
     * Drives the session login started by prepareSession: 0 means pending, 1 means fall back to
     * manual login, 2 is also handed out once. A 1 or 2 is returned a single time and then cleared
     * to -1, so callers must act on it the first time they see it.
     */
    public static int pollSessionState() {
        // retry the session login once it has been pending for 10 seconds
        if (loginType == 0 && scriptAPI.device.Screen.currentTime() - startTime >= 10000L) {
            prepareSession();
        }
        int state = loginType;
        // Only the terminal states are consumed. A pending 0 keeps being reported until it times
        // out and is retried above.
        if (state == 1 || state == 2) {
            loginType = -1;
        }
        return state;
    }

    public static void requestAreaList() {
        areaListMode = true;
        String cVer = "cType=" + GameConfig.getTypeNum() + "&cVersion=" + GameConfig.getVersionNum();
        String area = GameConfig.getChannelId();
        String source = GameConfig.getGameKey();
        String path = "common/area/list.action?channelId=" + area;
        path += "&source=" + source;
        // cVer is built by concatenation and is never null here. A separating "&" is added only
        // when cVer does not already begin with one.
        if (cVer != null) path += (!cVer.startsWith("&") ? "&" : "") + cVer;
        path += "&gameKey=" + GameConfig.getGameKey();
        path += "&pageSize=6";
        path += "&currentPage=1";
        path += "&target=1,2,3,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91";
        // The page state is reset only if the request was actually queued. A failed send leaves
        // the previous list state untouched, while areaListMode is already set.
        if (valneRen.dispatch.ChannelInfo.sendRequest(50, path)) {
            filterPrefix = "1`1`6";
            areaPageText = "";
            areaListRequested = true;
            countryIndexes = new int[3][4];
            areaListData = null;
        }
    }

    /**
     * Sends the server-list request that carries the credentials. specialMode asks for 80 entries
     * per page and the normal mode asks for 6. areaPageInfo records that as "page`page`size"
     * ("1`1`80" or "1`1`6"), so it must agree with the size sent. Cached list data and index
     * buckets are cleared so a stale list is never shown while the reply is pending.
     */
    public static void enterGame() {
        screenState = 1;
        areaListMode = false;
        loginRequested = true;
        specialMode = GameConfig.getSpecialAttr() == 1;
        String cVer = "cType=" + GameConfig.getTypeNum() + "&cVersion=" + GameConfig.getVersionNum();
        if (specialMode) {
            // The target list here includes 5 but not 6, unlike the normal branch below. Keep each
            // list matched to its mode when editing.
            valneRen.dispatch.ChannelInfo.sendRequest(50, applyServerConfig(accountNumberName, accountName, deviceId, accountPassword, GameConfig.getChannelId(), GameConfig.getGameKey(), cVer, GameConfig.getGameKey(), 80, 1, -1, "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91"));
            filterPrefix = "1`1`80";
            bakStep = 0;
        } else {
            valneRen.dispatch.ChannelInfo.sendRequest(50, applyServerConfig(accountNumberName, accountName, deviceId, accountPassword, GameConfig.getChannelId(), GameConfig.getGameKey(), cVer, GameConfig.getGameKey(), 6, 1, -1, "1,2,3,5,6,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91"));
            filterPrefix = "1`1`6";
        }
        areaPageText = "";
        areaListRequested = true;
        countryIndexes = new int[3][4];
        areaListData = null;
        loginFlag = false;
        autoLogin = false;
    }

    static void enterCountrySelect() {
        refreshPanelLayout(360, panelHeight);
        loadCountryList();
    }

    static int pollCountryChoice() {
        if (GuiDraw.dialogShowing) {
            if (GuiDraw.pollDialog() >= 0) {
                GuiDraw.setWaiting(false);
            }
        } else {
            if (countryStep == 1) {
                return handleCountryInput();
            }
            if (countryStep == 2) {}
        }
        return -1;
    }

    static void drawCountrySelect() {
        if (countryStep == 1) {
            drawCountryDetail();
        } else if (countryStep == 2) {}
        if (GuiDraw.dialogShowing) {
            TextRenderer.fillAlphaRect(0, 30, 0, 0, scriptAPI.device.Screen.getWidth(), scriptAPI.device.Screen.getHeight());
            GuiDraw.drawDialog();
        } else {
            dialogLocked = false;
        }
    }

    /**
     * Builds the country list from countryNames2. If no name matches countryNameLabels, or the
     * list is empty, a message is shown and the flow returns to state 4 when the login source is
     * 1, otherwise to state 3.
     */
    static void loadCountryList() {
        countryNames = null;
        areaNamesInfo = null;
        countryNames = countryNames2;
        if (countryNames.length >= 1) {
            int currentIndex;
            for (currentIndex = 0; currentIndex < countryNames.length; currentIndex++) {
                if (countryNames[currentIndex].equals(chinaHanLabel)) break;
            }
            // The default selection is the entry equal to chinaHanLabel. If it is absent,
            // selection falls back to 0.
            if (currentIndex >= countryNames.length) currentIndex = 0;
            // zoneIds is sized to the smaller of the two lengths. The i bound below stops it
            // overflowing when countryNames is longer than the label table.
            int[] zoneIds = new int[countryNames.length > countryNameLabels.length ? countryNameLabels.length : countryNames.length];
            int actualCount = 0;
            for (int i = 0; i < countryNames.length; i++)
                for (int k = 0; k < countryNameLabels.length; ++k) {
                    if (i >= countryNameLabels.length) break;
                    if (countryNames[i].equals(countryNameLabels[k])) {
                        // Stores the index into countryNameLabels, which also indexes countryIcons
                        // in layoutCountryPanel. Both tables must stay the same length and in the
                        // same order.
                        zoneIds[actualCount++] = k;
                        break;
                    }
                }
            if (actualCount == 0) {
                GuiDraw.showMessage(MultiLangText.getText(1406, "di_\u5185\u5bb9\u53d6\u5931\u8d25", (String[][]) null));
                if (getTabState() == 1) {
                    resetFlow();
                    screenState = 4;
                } else {
                    closeCountryList();
                    screenState = 3;
                }
            } else {
                countryIds = zoneIds;
                // the countries whose details (requestCountryInfo) loadAreaInfo keeps, by name
                areaIds = countryIds;
                areaNames = countryNames;
                countryStep = 1;
                layoutCountryPanel();
            }
            // This also runs when no country matched. Selection and the first info request happen
            // on both branches, indexing countryKeys by the selected slot.
            ComListPanel.setSelected(reelPage, currentIndex);
            requestCountryInfo(countryKeys[ComListPanel.getSelected(reelPage)], null, 1);
            return;
        }
        GuiDraw.showMessage(MultiLangText.getText(1634, "di_\u63d0\u793a\u56fd\u5217\u4e3a\u7a7a", (String[][]) null));
        if (getTabState() == 1) {
            resetFlow();
            screenState = 4;
        } else {
            closeCountryList();
            screenState = 3;
        }
    }

    static void layoutCountryPanel() {
        refreshPanelLayout(0, 0);
        int offsetY = CanvasDraw.getImageHeight(4419, 0);
        CanvasDraw.getImageWidth(4419, 0);

        int panelBottom = CanvasDraw.getImageHeight(8506, 0);
        // The detail panel is at least seven text lines plus UI metric 4 tall, even when image
        // 8506 is shorter.
        if (panelBottom < valneRen.game.Screen.lineHeight * 7 + GuiDraw.getButtonHeight(4))
            panelBottom = valneRen.game.Screen.lineHeight * 7 + GuiDraw.getButtonHeight(4);
        // The spare vertical space is split into quarters. For example, a height of 240 with a
        // bottom of 120, padding of 20 and offset of 20 gives 20.
        bottomMargin2 = (panelHeight - panelBottom - bottomPadding - offsetY) / 4;

        // These narrower bounds, inset by 6 gaps on each side, position the icon list. They are
        // replaced after setup by the wider detail bounds.
        panelBounds = new short[]{(short) (panelX + gapSize * 6), (short) (panelY + bottomMargin2 / 2 + offsetY + 10), (short) (panelWidth - gapSize * 12 - 5), (short) panelBottom};
        ComListPanel.reset(reelPage);
        ComListPanel.setBounds(reelPage, panelBounds);
        ComListPanel.setTabSize(reelPage, 37, 14);
        for (int i = 0; i < countryIds.length; i++)
            ComListPanel.addTab(reelPage, countryIcons[countryIds[i]], null, false, (byte) 0);
        ButtonGroup.create(comListPageSelect, true);
        ButtonGroup.clear(comListPageSelect);
        ButtonBuilder.createButton("countrychoose", 28, 8497, 8497, "\u9009\u62e9", arrowWidth);
        ButtonGroup.addButton(comListPageSelect, "countrychoose", (scriptAPI.device.Screen.getWidth() - arrowWidth) / 2, panelY + panelHeight - 8 - bottomPadding);
        ButtonBuilder.createButton("countryreturn", CanvasDraw.getImageWidth(10352, 0), CanvasDraw.getImageHeight(10352, 0));
        ButtonGroup.addButton(comListPageSelect, "countryreturn", panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY);
        // The screen starts in the loading state until drawCountryDetail finds non-empty details
        // for the current entry.
        firstCountry = true;
        // wider bounds used for the detail area once the list is set up
        panelBounds = new short[]{(short) (panelX + gapSize), (short) (panelY + bottomMargin2 / 2 + offsetY + 10), (short) (panelWidth - gapSize * 2), (short) panelBottom};
    }

    /**
     * Returns the selected button index once a confirm (command 2) arrives, and -1 otherwise.
     * While the details are missing, the loading indicator is shown on every call.
     */
    static int handleCountryInput() {
        // Having details for the current entry clears the pending-request timestamp, which stops
        // the timeout below from firing.
        if (areaNamesInfo != null && areaNamesInfo[currentCountry] != null) {
            httpInfoRequestTime = 0L;
        }
        // flag a request that has been waiting for more than 10 seconds
        if (httpInfoRequestTime != 0L && GameController.currentTime() - httpInfoRequestTime > 10000L) {
            // httpFlag selects the text drawn in drawCountryDetail: 0 is the data-loading message
            // and 1 is the switch-request message shown after the timeout.
            httpFlag = 1;
        } else {
            httpFlag = 0;
        }

        int command = GuiDraw.getInputCommand();
        if (command == 0) {
            int previousIndex = currentCountry;
            ComListPanel.handleInput(reelPage, 3);
            currentCountry = ComListPanel.getSelected(reelPage);
            String arrowBtnAction = ButtonGroup.pollEvent(comListPageSelect, 3);
            // A button action ending in "2" is turned into a confirm, while one ending in "1"
            // leaves the command at 0.
            if (arrowBtnAction.endsWith("2")) command = 2;
            else if (arrowBtnAction.endsWith("1")) command = 0;
            if (currentCountry != previousIndex) {
                // Details are requested only when the selection changed and that entry has no
                // cached details, which avoids a new request on every frame.
                if (areaNamesInfo == null || areaNamesInfo[currentCountry] == null) {
                    httpInfoRequestTime = GameController.currentTime();
                    requestCountryInfo(countryKeys[ComListPanel.getSelected(reelPage)], null, 1);
                }
            }
        }
        if (command == 2) {
            return ButtonGroup.getSelected(comListPageSelect);
        } else {
            if (httpFlag == 0) {
                if (firstCountry) {
                    GuiDraw.showWaiting(null);
                }
            }
            return -1;
        }
    }

    static void drawCountryDetail() {
        if (areaNamesInfo != null && areaNamesInfo[currentCountry] != null && !areaNamesInfo[currentCountry].equals("")) {
            firstCountry = false;
        } else {
            firstCountry = true;
        }
        int labelHeight = GuiDraw.getButtonHeight(37);
        CanvasDraw.drawImage(10406, panelX, panelY, 0);
        CanvasDraw.drawImage(8512, panelX + (panelWidth - CanvasDraw.getImageWidth(8512, 0)) / 2, panelY + 5, 0);
        CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352 : 10266, panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY, 0);
        ComListPanel.draw(reelPage);
        ButtonGroup.draw(comListPageSelect, true, false);
        CanvasDraw.drawImage(8506, panelBounds[0], panelBounds[1] + labelHeight, 0);

        // Indexed by httpFlag, so the array must keep exactly two entries in the order 0 then 1.
        String[] textNames = new String[]{MultiLangText.getText(1594, "di_\u56fd\u5bb6\u6570\u636e", (String[][]) null), MultiLangText.getText(1595, "di_\u5207\u6362\u8bf7\u6c42", (String[][]) null)};
        if (firstCountry) {
            GuiDraw.drawText(textNames[httpFlag], panelBounds[0] + 10, panelBounds[1] + labelHeight + 5 + valneRen.game.Screen.lineHeight, 0, valneRen.game.Screen.colors[0]);
        } else {
            short flagImgId = GuiDraw.getIconImage(Screen.parseInt(countryCodes[currentCountry]), 0);
            int imgWidth = CanvasDraw.getImageWidth(flagImgId, 0);
            CanvasDraw.drawImage(flagImgId, panelBounds[0] + 40, panelBounds[1] + labelHeight + 50, 0);

            int columnX = panelBounds[0] + 30 + imgWidth + 50;
            int centerOffset = (panelBounds[0] + panelBounds[2] - columnX) / 2;
            CanvasDraw.drawImage(8507, columnX, panelBounds[1] + labelHeight + 12, 0);
            int labelBlockY = panelBounds[1] + labelHeight + 16 + 30;
            GuiDraw.drawFrame(33, columnX + 60, labelBlockY - 29 - 8, 70, -1);
            GuiDraw.drawText(areaKeys[ComListPanel.getSelected(reelPage)], columnX + 60 + 10, labelBlockY - 34, 0, 0xffa500);
            String[] detailTexts = new String[]{MultiLangText.getText(330, "di_\u56fd\u738b", (String[][]) null) + ":",
                    MultiLangText.getText(190, "di_\u89c4\u6a21", (String[][]) null),
                    MultiLangText.getText(331, "di_\u6548\u7387", (String[][]) null),
                    MultiLangText.getText(332, "di_\u6392\u540d", (String[][]) null),
                    MultiLangText.getText(1892, "di_\u6807\u9898\u79d1\u6280", (String[][]) null) + ":",
                    MultiLangText.getText(148, "di_\u57ce\u6c60", (String[][]) null) + ":",
                    MultiLangText.getText(1895, "di_\u6807\u9898\u6210\u5458", (String[][]) null) + ":",
                    MultiLangText.getText(1896, "di_\u6807\u9898\u6218\u529f", (String[][]) null) + ":",
                    MultiLangText.getText(1899, "di_\u6807\u9898\u516c\u544a", (String[][]) null) + ":"};
            int countryIdx = ComListPanel.getSelected(reelPage);
            String[] detailValues = new String[]{areaInfoA[countryIdx], areaInfoB[countryIdx], "" + areaIntA[countryIdx], "" + areaIntB[countryIdx], "" + (int) areaShortA[countryIdx], "" + (int) areaShortB[countryIdx], "" + areaIntC[countryIdx], "" + areaLongs[countryIdx], "" + areaInfoC[countryIdx]};
            int rowY = labelBlockY + 3;
            for (int i = 0; i < detailTexts.length; i++) {
                // The first four values fill the left column, spaced 33 apart. The next four fill
                // a column 135 to the right, restarting near the top and spaced 34 apart. The last
                // entry, the notice, returns to the left column below, in a scrolling field that
                // scrolls only when its text is wider than the frame minus 10.
                if (i < 4) {
                    GuiDraw.drawFrame(33, columnX + 60, rowY - 4, 70, -1);
                    GuiDraw.drawText(detailValues[i], columnX + 60 + 10, rowY, 0, 0xffa500);
                    rowY += 33;
                } else if (i >= 4 && i < detailTexts.length - 1) {
                    if (i == 4) {
                        columnX += 135;
                        rowY = panelBounds[1] + labelHeight + 10 + 3;
                    }
                    GuiDraw.drawFrame(33, columnX + 87, rowY - 4, 70, -1);
                    GuiDraw.drawText(detailValues[i], columnX + 87 + 10, rowY, 0, 0xffa500);
                    rowY += 34;
                } else if (i == detailTexts.length - 1) {
                    rowY += 33;
                    columnX -= 135;
                    CanvasDraw.drawImage(8515, columnX + 60, rowY - 4, 0);
                    TextRenderer.setColor(0xffa500);
                    RollField.draw("xuanyan", detailValues[i], columnX + 60 + 5, rowY + 7, CanvasDraw.getImageWidth(8515, 0) - 10, TextRenderer.stringWidth(detailValues[i]) > CanvasDraw.getImageWidth(8515, 0) - 10, 0xffa500);
                }
            }
        }
    }

    static void enterInfoPanel() {
        userTitle = 1;
        initPasswordPanel();
    }

    static int pollInfoPanel() {
        if (GuiDraw.dialogShowing) {
            if (GuiDraw.pollDialog() >= 0) {
                GuiDraw.setWaiting(false);
            }
        } else {
            if (userTitle == 1) {
                return handlePasswordInput();
            }
            if (userTitle == 2) {}
        }
        return -1;
    }

    static void drawInfoPanel() {
        if (userTitle == 1) {
            drawPasswordPanel();
        } else if (userTitle == 2) {}
    }

    static int realNameRowSpacing;
    static short[] realNamePanelRect;
    static int rowSpacing2;
    static short[] panelRect3;
    static byte screenState2;
    static String passwordChangeComponent = "comlistpasswordchange";
    public static boolean passwordSubmitted = false;
    static String passwordRealNameComponent = "comlistpasswordrealname";

    static void initPasswordPanel() {
        panelWidth = CanvasDraw.getImageWidth(10455, 0);
        panelHeight = CanvasDraw.getImageHeight(10455, 0);
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
        buttonWidth = CanvasDraw.getImageWidth(10463, 0);
        passwordFieldValues = new String[]{"", "", "", ""};
        panelRect3 = new short[]{(short) (panelX + (panelWidth - (buttonWidth + CanvasDraw.getImageWidth(10457, 0))) / 2), (short) panelY, (short) (panelWidth - (panelWidth - (buttonWidth + CanvasDraw.getImageWidth(10457, 0))) * 2 / 2), (short) panelHeight};
        rowSpacing2 = (panelRect3[3] - bottomGap - UiTheme.titleHeight - bottomMargin * 3 - 3 * 5) / 7;

        for (int i = 0; i < passwordFieldValues.length; ++i) {
            RegistryStore.clearInput(passwordFieldKeys[i]);
        }

        String[] itemNames = new String[]{"", "", "", "", "", ""};
        String[] labels = new String[]{"", "", "", "", "", ""};
        short[] images = new short[]{};
        ButtonGroup.create(passwordChangeComponent, true);
        ButtonGroup.clear(passwordChangeComponent);
        int labelWidth = CanvasDraw.getImageWidth(10457, 0);
        CanvasDraw.getImageHeight(10457, 0);
        int innerWidth = panelRect3[2] - 25 - labelWidth;
        int itemX = panelRect3[0] + 10 + labelWidth + 5;
        int itemY = panelRect3[1] + rowSpacing2 + rowSpacing2 * 2;
        itemY += UiTheme.titleHeight;

        for (int item = 0; item < itemNames.length; ++item) {
            if (item < 4) {
                // input fields, stacked one per row
                ButtonBuilder.createButton(itemNames[item], buttonWidth, bottomMargin);
                ButtonGroup.addButton(passwordChangeComponent, itemNames[item], itemX, itemY);
                itemY += bottomMargin + 5;
            } else if (item == itemNames.length - 1) {
                // close button in the top right corner
                ButtonBuilder.createButton(itemNames[item], CanvasDraw.getImageWidth(10352, 0), CanvasDraw.getImageHeight(10352, 0));
                ButtonGroup.addButton(passwordChangeComponent, itemNames[item], panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY);
            } else {
                ButtonBuilder.createButton(itemNames[item], 28, images[item], images[item], labels[item], arrowWidth);
                ButtonGroup.addButton(passwordChangeComponent, itemNames[item], item == 4 ? panelX + (panelWidth - arrowWidth) / 2 : panelRect3[0] + panelRect3[2] - arrowWidth - 10, panelRect3[1] + panelRect3[3] - rowSpacing2 - bottomGap);
            }
        }

        blinkTimer = 0;
    }

    static int handlePasswordInput() {
        for (int field = 0; field < 4; ++field) {
            String input = RegistryStore.getInput(passwordFieldKeys[field]);
            if (!input.equals("")) {
                passwordFieldValues[field] = input;
            }

            if (DeviceInfo.getDefaultFlag() == 3) {
                passwordFieldValues[field] = RegistryStore.readInput(passwordFieldKeys[field], passwordFieldValues[field]);
                if (ButtonGroup.getSelected(passwordChangeComponent) == field) {
                    String[] prompts = new String[]{MultiLangText.getText(1366, "", (String[][]) null), MultiLangText.getText(1367, "", (String[][]) null), MultiLangText.getText(2183, "", (String[][]) null), MultiLangText.getText(2190, "", (String[][]) null)};
                    RegistryStore.openInput(1, passwordFieldKeys[field], prompts[field], passwordFieldValues[field], 0, 6, 12, 3, false);
                }
            }
        }

        boolean keyHandled = false;
        int dialogResult = DialogHelper.pollDialog();
        if (dialogResult == 0) {
            if (RegistryStore.isKeyPressed(131072)) {
                ButtonGroup.setSelected(passwordChangeComponent, 4);
                RegistryStore.clearKeys();
                keyHandled = true;
            } else if (RegistryStore.isKeyPressed(262144)) {
                ButtonGroup.setSelected(passwordChangeComponent, 5);
                keyHandled = true;
                RegistryStore.clearKeys();
            }

            String event = ButtonGroup.pollEvent(passwordChangeComponent, 3);
            if (event.endsWith("2")) {
                dialogResult = 2;
            } else if (event.endsWith("1")) {
                ;
            }
        }

        if (dialogResult == 2 || keyHandled) {
            if (ButtonGroup.getSelected(passwordChangeComponent) >= 0 && ButtonGroup.getSelected(passwordChangeComponent) < 4) {
                String[] prompts = new String[]{MultiLangText.getText(1366, "", (String[][]) null), MultiLangText.getText(1367, "", (String[][]) null), MultiLangText.getText(2183, "", (String[][]) null), MultiLangText.getText(2190, "", (String[][]) null)};
                RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, passwordFieldKeys[ButtonGroup.getSelected(passwordChangeComponent)], prompts[ButtonGroup.getSelected(passwordChangeComponent)], passwordFieldValues[ButtonGroup.getSelected(passwordChangeComponent)], 0, 6, ButtonGroup.getSelected(passwordChangeComponent) == 0 ? 16 : 12, 3, false);
            } else {
                if (ButtonGroup.getSelected(passwordChangeComponent) == 4) {
                    return 4;
                }

                if (ButtonGroup.getSelected(passwordChangeComponent) == 5) {
                    return 3;
                }
            }
        }

        return -1;
    }

    static void drawPasswordPanel() {
        panelWidth = CanvasDraw.getImageWidth(10455, 0);
        panelHeight = CanvasDraw.getImageHeight(10455, 0);
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
        CanvasDraw.drawImage(10455, panelX, panelY, 0);
        ButtonGroup.draw(passwordChangeComponent, true, false);
        CanvasDraw.drawImage(10456, panelRect3[0] + 10, panelRect3[1] + rowSpacing2, 0);
        String[] itemNames = new String[]{"", "", "", "", "", ""};
        short[] icons = new short[]{};
        CanvasDraw.drawImage(10463, ButtonGroup.getItemX(passwordChangeComponent, itemNames[0]) - 5 * 2, ButtonGroup.getItemY(passwordChangeComponent, itemNames[0]), 0);
        CanvasDraw.drawImage(10463, ButtonGroup.getItemX(passwordChangeComponent, itemNames[1]) - 5 * 2, ButtonGroup.getItemY(passwordChangeComponent, itemNames[1]), 0);
        CanvasDraw.drawImage(10463, ButtonGroup.getItemX(passwordChangeComponent, itemNames[2]) - 5 * 2, ButtonGroup.getItemY(passwordChangeComponent, itemNames[2]), 0);
        CanvasDraw.drawImage(10463, ButtonGroup.getItemX(passwordChangeComponent, itemNames[3]) - 5 * 2, ButtonGroup.getItemY(passwordChangeComponent, itemNames[3]), 0);
        CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352 : 10266, panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY, 0);

        for (int i = 0; i < 4; ++i) {
            CanvasDraw.drawImage(icons[i], panelRect3[0], ButtonGroup.getItemY(passwordChangeComponent, itemNames[i]) + (bottomMargin - CanvasDraw.getImageHeight(icons[i], 0)) / 2, 0);
        }

        // blinking text cursor after the selected field's text
        ++blinkTimer;
        if (ButtonGroup.getSelected(passwordChangeComponent) >= 0 && ButtonGroup.getSelected(passwordChangeComponent) < 4 && blinkTimer % 40 < 20) {
            if (blinkTimer > 300) {
                blinkTimer = 0;
            }

            byte selected = ButtonGroup.getSelected(passwordChangeComponent);
            String shown = !passwordFieldValues[selected].equals("") ? "******" : passwordFieldValues[selected];
            if (DeviceInfo.getDefaultFlag() == 3) {
                shown = "";

                for (int i = 0; i < passwordFieldValues[selected].length(); ++i) {
                    shown = shown + "*";
                }
            }

            if (selected == 0) {
                int cursorX = ButtonGroup.getItemX(passwordChangeComponent, itemNames[ButtonGroup.getSelected(passwordChangeComponent)]) - 5;
                TextRenderer.drawString("|", cursorX + (TextRenderer.stringWidth(passwordFieldValues[0]) > CanvasDraw.getImageWidth(10463, 0) - 15 ? CanvasDraw.getImageWidth(10463, 0) - 15 : TextRenderer.stringWidth(passwordFieldValues[0])), ButtonGroup.getItemY(passwordChangeComponent, itemNames[ButtonGroup.getSelected(passwordChangeComponent)]) + (CanvasDraw.getImageHeight(4434, 0) - TextRenderer.getFontHeight()) / 2 + 3, 0);
            } else {
                int cursorX = ButtonGroup.getItemX(passwordChangeComponent, itemNames[ButtonGroup.getSelected(passwordChangeComponent)]) - 5;
                TextRenderer.drawString("|", cursorX + (TextRenderer.stringWidth(shown) > CanvasDraw.getImageWidth(10463, 0) - 15 ? CanvasDraw.getImageWidth(10463, 0) - 15 : TextRenderer.stringWidth(shown)), ButtonGroup.getItemY(passwordChangeComponent, itemNames[ButtonGroup.getSelected(passwordChangeComponent)]) + (CanvasDraw.getImageHeight(4434, 0) - TextRenderer.getFontHeight()) / 2 + 3, 0);
            }
        }

        for (int i = 0; i < 4; ++i) {
            // only the account field is shown in clear text
            String shown = i == 0 ? passwordFieldValues[i] : (!passwordFieldValues[i].equals("") ? "******" : passwordFieldValues[i]);
            if (DeviceInfo.getDefaultFlag() == 3) {
                shown = "";
                for (int j = 0; j < passwordFieldValues[i].length(); ++j) {
                    shown = shown + "*";
                }
            }

            GuiDraw.drawClippedText(shown, ButtonGroup.getItemX(passwordChangeComponent, itemNames[i]) - 5, ButtonGroup.getItemY(passwordChangeComponent, itemNames[i]) + (CanvasDraw.getImageHeight(4434, 0) - TextRenderer.getFontHeight()) / 2 + 5, CanvasDraw.getImageWidth(10463, 0) - 15, UiTheme.fontColors[0]);
        }

    }

    static void initRealNamePanel() {
        panelWidth = CanvasDraw.getImageWidth(10455, 0);
        panelHeight = CanvasDraw.getImageHeight(10455, 0);
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
        buttonWidth = CanvasDraw.getImageWidth(10654, 0);
        realNamePanelRect = new short[]{(short) (panelX + (panelWidth - (buttonWidth + CanvasDraw.getImageWidth(10632, 0))) / 2), (short) panelY, (short) (panelWidth - (panelWidth - (buttonWidth + CanvasDraw.getImageWidth(10632, 0))) * 2 / 2), (short) panelHeight};
        realNameRowSpacing = (realNamePanelRect[3] - bottomGap - UiTheme.titleHeight - bottomMargin * 3 - 3 * 5) / 7;

        for (int i = 0; i < 2; ++i) {
            RegistryStore.clearInput(realNameFieldKeys[i]);
        }

        String[] itemNames = new String[]{"", "", "", ""};
        String[] labels = new String[]{"", "", "", ""};
        short[] images = new short[]{0, 0, 0, 0};
        ButtonGroup.create(passwordRealNameComponent, true);
        ButtonGroup.clear(passwordRealNameComponent);
        int labelWidth = CanvasDraw.getImageWidth(10632, 0);
        int innerWidth = realNamePanelRect[0] - 25 - labelWidth;
        int itemX = realNamePanelRect[0] + 10 + labelWidth + 5;
        int itemY = realNamePanelRect[1] + realNameRowSpacing + realNameRowSpacing * 2;
        itemY += UiTheme.titleHeight;

        for (int item = 0; item < itemNames.length; ++item) {
            if (item < 2) {
                ButtonBuilder.createButton(itemNames[item], buttonWidth, bottomMargin);
                ButtonGroup.addButton(passwordRealNameComponent, itemNames[item], itemX, itemY + 20);
                itemY += bottomMargin + 2 * 20;
            } else if (item == itemNames.length - 1) {
                ButtonBuilder.createButton(itemNames[item], CanvasDraw.getImageWidth(10352, 0), CanvasDraw.getImageHeight(10352, 0));
                ButtonGroup.addButton(passwordRealNameComponent, itemNames[item], panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY);
            } else {
                ButtonBuilder.createButton(itemNames[item], 28, images[item], images[item], labels[item], arrowWidth);
                ButtonGroup.addButton(passwordRealNameComponent, itemNames[item], item == 2 ? panelX + (panelWidth - arrowWidth) / 2 : realNamePanelRect[0] + realNamePanelRect[2] - arrowWidth - 10, realNamePanelRect[1] + realNamePanelRect[3] - realNameRowSpacing - bottomGap);
            }
        }

        blinkTimer = 0;
    }

    static int handleRealNameInput() {
        for (int field = 0; field < 2; ++field) {
            String input = RegistryStore.getInput(realNameFieldKeys[field]);
            if (!input.equals("")) {
                realNameFieldValues[field] = input;
            }

            if (DeviceInfo.getDefaultFlag() == 3) {
                realNameFieldValues[field] = RegistryStore.readInput(realNameFieldKeys[field], realNameFieldValues[field]);
                if (ButtonGroup.getSelected(passwordRealNameComponent) == field) {
                    String[] prompts = new String[]{MultiLangText.getText(2562, "", (String[][]) null), MultiLangText.getText(2563, "", (String[][]) null)};
                    RegistryStore.openInput(1, realNameFieldKeys[field], prompts[field], realNameFieldValues[field], 0, 6, 12, 3, false);
                }
            }
        }

        boolean keyHandled = false;
        int dialogResult = GuiDraw.getPointerState();
        if (dialogResult == 0) {
            if (RegistryStore.isKeyPressed(131072)) {
                ButtonGroup.setSelected(passwordRealNameComponent, 3);
                RegistryStore.clearKeys();
                keyHandled = true;
            } else if (RegistryStore.isKeyPressed(262144)) {
                ButtonGroup.setSelected(passwordRealNameComponent, 4);
                keyHandled = true;
                RegistryStore.clearKeys();
            }

            String event = ButtonGroup.pollEvent(passwordRealNameComponent, 3);
            if (event.endsWith("2")) {
                dialogResult = 2;
            } else if (event.endsWith("1")) {
                ;
            }
        }

        if (dialogResult == 2 || keyHandled) {
            byte selected = ButtonGroup.getSelected(passwordRealNameComponent);
            if (selected >= 0 && selected < 2) {
                String[] prompts = new String[]{MultiLangText.getText(2562, "", (String[][]) null), MultiLangText.getText(2563, "", (String[][]) null)};
                boolean nativeInput = DeviceInfo.getDefaultFlag() == 3;
                String key = realNameFieldKeys[selected];
                String prompt = prompts[selected];
                String value = realNameFieldValues[selected];
                boolean nameField = selected == 0;
                int maxLength = selected == 0 ? 80 : 25;
                RegistryStore.openInput(nativeInput ? 1 : 0, key, prompt, value, 0, 6, maxLength, nameField ? 0 : 3, false);
            } else {
                if (selected == 2) {
                    passwordSubmitted = true;
                    return 4;
                }

                if (selected == 3) {
                    return 3;
                }
            }
        }

        return -1;
    }

    static void drawRealNamePanel() {
        panelWidth = CanvasDraw.getImageWidth(10455, 0);
        panelHeight = CanvasDraw.getImageHeight(10455, 0);
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
        CanvasDraw.drawImage(10455, panelX, panelY, 0);
        ButtonGroup.draw(passwordRealNameComponent, true, false);
        CanvasDraw.drawImage(10653, realNamePanelRect[0] + 10, realNamePanelRect[1] + realNameRowSpacing, 0);
        String[] itemNames = new String[]{"", "", "", ""};
        short[] icons = new short[]{0, 0};
        CanvasDraw.drawImage(10654, ButtonGroup.getItemX(passwordRealNameComponent, itemNames[0]) - 5 * 2, ButtonGroup.getItemY(passwordRealNameComponent, itemNames[0]), 0);
        CanvasDraw.drawImage(10654, ButtonGroup.getItemX(passwordRealNameComponent, itemNames[1]) - 5 * 2, ButtonGroup.getItemY(passwordRealNameComponent, itemNames[1]), 0);
        CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352 : 10266, panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY, 0);

        for (int i = 0; i < 2; ++i) {
            CanvasDraw.drawImage(icons[i], realNamePanelRect[0], ButtonGroup.getItemY(passwordRealNameComponent, itemNames[i]) + (bottomMargin - CanvasDraw.getImageHeight(icons[i], 0)) / 2, 0);
        }

        // blinking text cursor after the selected field's text
        ++blinkTimer;
        if (ButtonGroup.getSelected(passwordRealNameComponent) == 0 && blinkTimer % 40 < 20) {
            if (blinkTimer > 300) {
                blinkTimer = 0;
            }

            int cursorX = ButtonGroup.getItemX(passwordRealNameComponent, itemNames[ButtonGroup.getSelected(passwordRealNameComponent)]) - 5;
            TextRenderer.drawString("|", cursorX + (TextRenderer.stringWidth(realNameFieldValues[0]) > CanvasDraw.getImageWidth(10654, 0) - 15 ? CanvasDraw.getImageWidth(10654, 0) - 15 : TextRenderer.stringWidth(realNameFieldValues[0])), ButtonGroup.getItemY(passwordRealNameComponent, itemNames[ButtonGroup.getSelected(passwordRealNameComponent)]) + (CanvasDraw.getImageHeight(4434, 0) - TextRenderer.getFontHeight()) / 2 + 3, 0);
        } else if (ButtonGroup.getSelected(passwordRealNameComponent) == 1 && blinkTimer % 40 < 20) {
            if (blinkTimer > 300) {
                blinkTimer = 0;
            }

            int cursorX = ButtonGroup.getItemX(passwordRealNameComponent, itemNames[ButtonGroup.getSelected(passwordRealNameComponent)]) - 5;
            TextRenderer.drawString("|", cursorX + (TextRenderer.stringWidth(realNameFieldValues[1]) > CanvasDraw.getImageWidth(10654, 0) - 15 ? CanvasDraw.getImageWidth(10654, 0) - 15 : TextRenderer.stringWidth(realNameFieldValues[1])), ButtonGroup.getItemY(passwordRealNameComponent, itemNames[ButtonGroup.getSelected(passwordRealNameComponent)]) + (CanvasDraw.getImageHeight(4434, 0) - TextRenderer.getFontHeight()) / 2 + 3, 0);
        }

        for (int i = 0; i < 2; ++i) {
            GuiDraw.drawClippedText(realNameFieldValues[i], ButtonGroup.getItemX(passwordRealNameComponent, itemNames[i]) - 5, ButtonGroup.getItemY(passwordRealNameComponent, itemNames[i]) + (CanvasDraw.getImageHeight(4434, 0) - TextRenderer.getFontHeight()) / 2 + 5, CanvasDraw.getImageWidth(10654, 0) - 15, UiTheme.fontColors[0]);
        }

    }

    static void resetPanel() {
        initLayout();
        screenState2 = 5;
        busy2 = false;
    }

    /**
     * 闯关选线逻辑处理
     */
    // ===== General =====
    static short[] blockRect;
    static int blockX;
    static int blockY;
    static int blockGap;
    static byte blockFlag;
    static final byte TAB_INDEX = 2;
    public static final byte KEY_SELECT = 11;

    // ===== Main/role screen =====
    static short[] panelRect2;
    static int focusIndex2;

    // ===== Screen/page state =====
    static int selectedRoleIndex;

    // ===== Server data arrays =====
    static long lastLoginTime;
    static String challengeName;
    static String challengeKey;

    /**
     * 挑战列表界面的状态处理
     * @return 未找到所选挑战时返回0,否则返回-1
     */
    static int processState() {
        int result = 0;
        if (GuiDraw.dialogShowing) {
            if (GuiDraw.pollDialog() >= 0) {
                GuiDraw.setWaiting(false);
                screenState2 = 2;
                initItemList();
            }
        } else if (screenState2 == 2) {
            int choice = pollItemList();
            if (choice == 0) {
                busy2 = true;
                valneRen.game.Screen.showMessage(MultiLangText.getText(1597, "", (String[][]) null), 0);
                GuiDraw.showWaiting(MultiLangText.getText(1597, "", (String[][]) null));
                initScreenLayout();
                ChallengeService.loadChallengeList();
                screenState2 = 4;
            } else if (choice == 1) {
                resetPanel();
            } else if (choice == 2) {
                challengeKey = entryDescs[2][itemSlots[roleGroupIndex][selectedRoleIndex]];
                busy2 = true;
                GuiDraw.showMessage(MultiLangText.getText(2157, "",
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
                    GuiDraw.showMessage(MultiLangText.getText(1516, "", (String[][]) null));
                } else if (challengeKey == null || challengeKey.equals("")) {
                    GuiDraw.showMessage(MultiLangText.getText(1517, "", (String[][]) null));
                } else if (lastLoginTime < 0L) {
                    GuiDraw.showMessage(MultiLangText.getText(1518, "", (String[][]) null));
                } else {
                    ComUiRect.getSelected(challengeItemKey);
                    GuiDraw.showWaiting(MultiLangText.getText(1466, "", (String[][]) null));
                    ChallengeService.submitChallenge(challengeName, lastLoginTime, challengeKey);
                }
            }
        } else if (screenState2 == 3) {
            int answer = GuiDraw.pollDialog();
            if (answer == 1) {
                screenState2 = 2;
                initItemList();
            } else if (answer == 0) {
                GuiDraw.showMessage(MultiLangText.getText(2157, "",
                        new String[][]{{"", entryUrls[lastFocus][itemSlots[roleGroupIndex][selectedRoleIndex]]}}), 0);
                screenState2 = 8;
            }
        } else if (screenState2 == 4) {
            if (GuiDraw.dialogShowing) {
                if (GuiDraw.pollDialog() >= 0) {
                    GuiDraw.setWaiting(false);
                }
                return -1;
            }
            if (checkChallengeDetail() == 0) {
                short[] size = valneRen.game.Screen.getScreenSize();
                panelWidth = size[0] * 3 / 4;
                panelWidth = panelWidth > CanvasDraw.getImageWidth(8504, 0) ? panelWidth : CanvasDraw.getImageWidth(8504, 0);
                panelHeight = size[1] * 2 / 3;
                panelHeight = panelHeight > CanvasDraw.getImageHeight(8504, 0) ? panelHeight : CanvasDraw.getImageHeight(8504, 0);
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
                resetInfo2();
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
                    applyRoleEntry(entryDescs[2][index], serverName, entryUrls[2][index], index, 2, 0, minLevel, maxLevel, desc, entryKey, extras, flags, entryIcons[2][index]);
                    setMode((byte) 0);
                    connectToServer(valneRen.dispatch.ServerAddress.getHost(), valneRen.dispatch.ServerAddress.getPort(), GameConfig.getChannelNum());
                    GuiDraw.showWaiting(MultiLangText.getText(1468, "", (String[][]) null));
                    return -1;
                } else {
                    GuiDraw.showMessage(MultiLangText.getText(1519, "", (String[][]) null));
                    return result;
                }
            } else if (answer == 1) {
                savedPage = 1;
                screenState = 5;
                if (DeviceInfo.getDefaultFlag() == 3) {
                    setMode2((byte) 4);
                }
                resetInfo2();
            }
        }
        return -1;
    }

    static void drawFrame() {
        if (busy2 && screenState2 != 2 && screenState2 != 4) {
            drawLayout();
            TextRenderer.fillAlphaRect(0, 60, 0, 0, scriptAPI.device.Screen.getWidth(), scriptAPI.device.Screen.getHeight());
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
            TextRenderer.fillAlphaRect(0, 30, 0, 0, scriptAPI.device.Screen.getWidth(), scriptAPI.device.Screen.getHeight());
            GuiDraw.drawDialog();
        }
    }

    /**
     * 初始化角色列表界面布局
     */
    static void initLayout() {
        curPage = savedPage;
        refreshPanelLayout(0, 0);
        buttonGroupWidth = CanvasDraw.getImageWidth(10288, 0) * 2 + CanvasDraw.getImageWidth(10289, 0) * 2;
        buttonHeight = CanvasDraw.getImageHeight(10288, 0);
        rolePanelRect = new short[]{(short) ((scriptAPI.device.Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2), (short) ((scriptAPI.device.Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2), (short) CanvasDraw.getImageWidth(10468, 0), (short) CanvasDraw.getImageHeight(10468, 0)};
        int btnHeight = CanvasDraw.getImageHeight(10251, 0);
        int btnWidth = CanvasDraw.getImageWidth(10251, 0);
        String[] names = new String[]{"", "", "", ""};
        gridBounds = new short[]{};
        secondRect = new short[]{};
        int btnY = panelY + panelHeight - btnHeight - 5;
        int btnX = (scriptAPI.device.Screen.getWidth() - buttonGroupWidth) / 2 - btnWidth;
        ButtonGroup.create(roleBtnKey, true);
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
        int closeX = panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0);
        int closeY = panelY;
        slotRectC = new short[]{};
        ButtonBuilder.createButton(names[3], slotRectC[2], slotRectC[3]);
        ButtonGroup.addButton(roleBtnKey, names[3], slotRectC[0], slotRectC[1]);
        panelRect2 = new short[]{rolePanelRect[0], rolePanelRect[1], rolePanelRect[2], rolePanelRect[3]};
        layoutRoleGrid(challengeListKey, challengeIds.length, panelRect2);
        focusIndex2 = 0;
    }

    /**
     * 处理角色列表的按钮、翻页与选择
     * @return 关闭返回0,选中返回2,否则返回-1
     */
    static int pollRoleList() {
        int result = 0;
        String[] names = new String[]{"", "", "", ""};
        String pressed = ButtonGroup.pollEvent(roleBtnKey, 3);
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
        String pageParam = RegistryStore.getInput("rolepage");
        if (!pageParam.equals("") && scriptAPI.device.Screen.isNumber(pageParam) && pageCount > 1) {
            int page = scriptAPI.device.Screen.parseInt(pageParam);
            if (page < 1) {
                page = 1;
            } else if (page >= pageCount) {
                page = pageCount;
            }
            RegistryStore.clearInput("compage");
            curPage = page;
            layoutRoleGrid(challengeListKey, challengeIds.length, panelRect2);
        }
        int clicked = valneRen.gameHD.comUI.ComListPanel.getClicked(challengeListKey);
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
        CanvasDraw.drawImage(10468, (scriptAPI.device.Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2, (scriptAPI.device.Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2, 0);
        CanvasDraw.drawImage(10545, (scriptAPI.device.Screen.getWidth() - CanvasDraw.getImageWidth(10471, 0)) / 2, ((scriptAPI.device.Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2 - panelY - CanvasDraw.getImageHeight(10471, 0)) / 2 + panelY, 0);
        ButtonGroup.draw(challengeListKey, focusIndex2 == 1, false);
        int btnHeight = CanvasDraw.getImageHeight(10251, 0);
        int btnWidth = CanvasDraw.getImageWidth(10251, 0);
        int btnY = panelY + panelHeight - btnHeight - 10;
        int btnX = (scriptAPI.device.Screen.getWidth() - buttonGroupWidth) / 2 - btnWidth;
        CanvasDraw.drawImage((RegistryStore.getPointerState() != -1 && Painter.isPointerIn(gridBounds[0], gridBounds[1], gridBounds[2], gridBounds[3])) ? 10251 : 10250, btnX, btnY, 2);
        CanvasDraw.drawImage((RegistryStore.getPointerState() != -1 && Painter.isPointerIn(secondRect[0], secondRect[1], secondRect[2], secondRect[3])) ? 10251 : 10250, btnX + btnWidth + buttonGroupWidth, btnY, 0);
        CanvasDraw.drawImage(10288, btnX + btnWidth, btnY, 0);
        CanvasDraw.drawImage(10288, btnX + btnWidth + buttonGroupWidth - CanvasDraw.getImageWidth(10288, 0), btnY, 2);
        CanvasDraw.drawImage(10289, btnX + btnWidth + CanvasDraw.getImageWidth(10288, 0), btnY, 0);
        CanvasDraw.drawImage(10289, btnX + btnWidth + CanvasDraw.getImageWidth(10288, 0) + CanvasDraw.getImageWidth(10289, 0), btnY, 0);
        String pageText = curPage + "/" + pageCount;
        TextRenderer.setFont(-1, valneRen.game.Screen.fontSize);
        TextRenderer.drawString(pageText, btnX + btnWidth + (buttonGroupWidth - TextRenderer.stringWidth(pageText)) / 2, (btnHeight - buttonHeight) / 2 + btnY + (buttonHeight - valneRen.game.Screen.fontHeight) / 2, 0);
        CanvasDraw.drawImage((hitTestCloseButton() >= 0) ? 10352 : 10266, panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY, 0);
        valneRen.gameHD.comUI.ComListPanel.draw(challengeListKey, false, true);
        String[] itemKeys = new String[colCount + (curPage - 1) * 6];
        for (int i = 0; i < colCount; ++i) {
            itemKeys[(curPage - 1) * 6 + i] = challengeListKey + "role" + i + (curPage - 1) * 6;
            int x = valneRen.gameHD.comUI.ComListPanel.getItemX(challengeListKey, itemKeys[(curPage - 1) * 6 + i]);
            int y = valneRen.gameHD.comUI.ComListPanel.getItemY(challengeListKey, itemKeys[(curPage - 1) * 6 + i]);
            int w = ComUiSizeHD.getWidth(itemKeys[(curPage - 1) * 6 + i]);
            int h = ComUiSizeHD.getHeight(itemKeys[(curPage - 1) * 6 + i]);
            boolean selected = ComUiRect.getSelected(challengeListKey) == i && focusIndex2 == 0;
            if (selected) {
                GuiDraw.drawHighlight(GuiDraw.STYLE_HIGHLIGHT, x, y, w, h);
            }
            Painter.drawFrame(6, x, y, w, h);
            TextRenderer.setColor(14403488);
            CanvasDraw.drawImage(hostValues[(curPage - 1) * 6 + i], CanvasDraw.getImageWidth(hostValues[(curPage - 1) * 6 + i], 0) / 2 + x, (h - CanvasDraw.getImageWidth(hostValues[(curPage - 1) * 6 + i], 0)) / 2 + y, 0);
            TextRenderer.drawString(hostNames[(curPage - 1) * 6 + i], CanvasDraw.getImageWidth(hostValues[(curPage - 1) * 6 + i], 0) * 3 / 2 + x + 20, h / 2 + y - TextRenderer.getFontHeight(), 0);
            TextRenderer.drawString((int) hostKinds[(curPage - 1) * 6 + i] + MultiLangText.getText(1586, "", (String[][]) null), x + CanvasDraw.getImageWidth(hostValues[(curPage - 1) * 6 + i], 0) * 3 / 2 + 20, y + h / 2, 0);
        }
    }

    /**
     * 初始化道具列表
     */
    static void initItemList() {
        savedPage = curPage;
        curPage = 1;
        panelWidth = panelWidth > CanvasDraw.getImageWidth(10406, 0) ? panelWidth : CanvasDraw.getImageWidth(10406, 0);
        panelHeight = panelHeight > CanvasDraw.getImageHeight(10406, 0) ? panelHeight : CanvasDraw.getImageHeight(10406, 0);
        panelHeight -= 20;
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
        int tabHeight = CanvasDraw.getImageHeight(1876, 0);
        buttonGroupWidth2 = CanvasDraw.getImageWidth(10288, 0) * 2 + CanvasDraw.getImageWidth(10289, 0) * 2;
        buttonHeight2 = CanvasDraw.getImageHeight(10288, 0);
        int titleHeight = CanvasDraw.getImageHeight(8511, 0);
        int btnHeight = CanvasDraw.getImageHeight(10251, 0);
        int btnWidth = CanvasDraw.getImageWidth(10251, 0);
        ComPanel.reset(challengeItemKey);
        infoRect = new short[]{};
        if (infoRect[1] + infoRect[3] < panelY + panelHeight - btnHeight - 5 - 5) {
            infoRect[1] = (short) (panelY + panelHeight - btnHeight - 5 - 5 - infoRect[3]);
        }
        listBounds2 = new short[]{(short) (infoRect[0] - gapSize * 2 - 5), (short) (infoRect[1] + tabHeight + 15), (short) (infoRect[2] + gapSize * 2 + 10), (short) (infoRect[3] - tabHeight - 16)};
        ComPanel.reset(tabKey);
        ComPanel.setBounds(tabKey, new short[]{(short) (infoRect[0] - 2), (short) (infoRect[1] + 3), (short) (infoRect[2] + 3), infoRect[3]});
        ComPanel.addTab(tabKey, serviceIconIds[2], "", false, (byte) 43);
        layoutRoleGrid(challengeItemKey, itemSlots[0].length, listBounds2);
        String[] names = new String[]{"", "", "", "", ""};
        leftButtonBounds = new short[]{};
        rightButtonBounds = new short[]{};
        int btnY = panelY + panelHeight - btnHeight - 5;
        int btnX = (scriptAPI.device.Screen.getWidth() - buttonGroupWidth2) / 2 - btnWidth;
        ButtonGroup.create(challengeListComponent, true);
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
        int helpY = panelY + CanvasDraw.getImageHeight(10352, 0);
        ButtonBuilder.createButton(names[3], 28, 4413, 4413, "", buttonSizeC);
        ButtonGroup.addButton(challengeListComponent, names[3], helpX, helpY);
        int closeX = panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0);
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
        String pressed = ButtonGroup.pollEvent(challengeListComponent, 3);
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
        String pageParam = RegistryStore.getInput("rolepage");
        if (!pageParam.equals("") && scriptAPI.device.Screen.isNumber(pageParam) && pageCount > 1) {
            int page = scriptAPI.device.Screen.parseInt(pageParam);
            if (page < 1) {
                page = 1;
            } else if (page >= pageCount) {
                page = pageCount;
            }
            RegistryStore.clearInput("compage");
            curPage = page;
            layoutRoleGrid(challengeItemKey, itemSlots[0].length, listBounds2);
        }
        int clicked = valneRen.gameHD.comUI.ComListPanel.getClicked(challengeItemKey);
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
    static String challengeListKey = "challengelistchoose";
    static String tabKey = "tabChooseService";
    static int lastFocus = -1;
    static byte roleGroupIndex = 0;
    static int savedPage = 1;

	static final byte MAX_ITEMS = 15;

	static int selectedIndex2;

	static int confirmMode;

	static final byte MODE_B = 3;

	static boolean extendedMode;

	static String logBuffer;

	// 页码key
	static String pageKey;

	static String pendingInfo;

	static boolean hasSession;

	static boolean bakMode;

	public static String agreementUrl;

	public static int agreementVersion;

	private static int regState;

	private static int noticePhase;

	static final int[] btnIds = { 1044, 1047, 1045, 1043, 1046 };

	/** 挑战弹窗键 */
	private static String challengeDetailKey = "chllengeacnoiceDetail";

	static boolean hasPendingJump = false;

	static void drawLayout() {
		scriptAPI.device.CanvasDraw.drawImage(10406, panelX, panelY, 0);
		valneRen.game.comUI.ComTab.draw(tabKey);
		scriptAPI.device.CanvasDraw.drawImage(10465, listBounds2[0] + 4, listBounds2[1], 0);
		scriptAPI.device.CanvasDraw.drawImage(10546, panelX + (panelWidth - scriptAPI.device.CanvasDraw.getImageWidth(10464, 0)) / 2, panelY + 10, 0);
		int btnH = scriptAPI.device.CanvasDraw.getImageHeight(10251, 0);
		int btnW = scriptAPI.device.CanvasDraw.getImageWidth(10251, 0);
		int rowY = panelY + panelHeight - btnH + 10;
		int leftX = (scriptAPI.device.Screen.getWidth() - buttonGroupWidth2) / 2 - btnW;
		scriptAPI.device.CanvasDraw.drawImage(scriptAPI.device.RegistryStore.getPointerState() != -1 && valneRen.gameHD.HdDraw.isPointerIn(leftButtonBounds[0], leftButtonBounds[1], leftButtonBounds[2], leftButtonBounds[3]) ? 10251 : 10250, leftX, rowY, 2);
		scriptAPI.device.CanvasDraw.drawImage(scriptAPI.device.RegistryStore.getPointerState() != -1 && valneRen.gameHD.HdDraw.isPointerIn(rightButtonBounds[0], rightButtonBounds[1], rightButtonBounds[2], rightButtonBounds[3]) ? 10251 : 10250, buttonGroupWidth2 + leftX + btnW, rowY, 0);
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
		valneRen.game.comUI.ComList.draw(challengeListComponent, true, false);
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
				valneRen.gameHD.HdDraw.drawFrame(6, cellX, cellY, cellW, cellH);
				scriptAPI.device.TextRenderer.setColor(14403488);
				if (lastFocus < 0)
					return;
				String[] parts = scriptAPI.extAPI.StringUtil.split(entryUrls[lastFocus][itemSlots[roleGroupIndex][(curPage - 1) * 6 + i]], "(");
				scriptAPI.device.TextRenderer.setColor(14403488);
				if (lastFocus != -1) {
					scriptAPI.device.CanvasDraw.drawImage(btnIds[entryFlags[lastFocus][itemSlots[roleGroupIndex][(curPage - 1) * 6 + i]]], cellX + 3 + pad, (cellH - pad) / 2 + cellY, 0);
					if (parts.length == 1) {
						int lines = valneRen.game.GuiDraw.getTextHeight(parts[0], cellW - pad * 3 - 2 - 6) / scriptAPI.device.TextRenderer.getFontHeight();
						if (lines == 1) {
							scriptAPI.device.TextRenderer.drawString(parts[0], (cellW - scriptAPI.device.TextRenderer.stringWidth(parts[0])) / 2 + cellX, (cellH - scriptAPI.device.TextRenderer.getFontHeight()) / 2 + cellY, 0);
							continue;
						}
						if (lines >= 2)
							RollField.draw(entryUrls[lastFocus][itemSlots[roleGroupIndex][(curPage - 1) * 6 + i]], parts[0], cellX + 5 + pad * 3, (cellH - scriptAPI.device.TextRenderer.getFontHeight()) / 2 + cellY, cellW - 20 - pad * 3, true, 14403488);
						continue;
					}
					if (parts.length >= 2) {
						if (valneRen.game.GuiDraw.getTextHeight(parts[0], cellW - pad * 3 - 2 - 6) / scriptAPI.device.TextRenderer.getFontHeight() == 1) {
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
		if (valneRen.game.comUI.ComList.pollEvent(challengeDetailKey, 3).endsWith("2")) {
			result = 0;
		} else {
			valneRen.game.comUI.ComText.update("transferredinstr", 3);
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
		String query = "cType=" + GameConfig.getTypeNum() + "&cVersion=" + GameConfig.getVersionNum();
		if (valneRen.dispatch.ChannelInfo.sendRequest(50, applyServerConfig(pendingMessage, accountName, deviceId, accountPassword, GameConfig.getChannelId(), GameConfig.getGameKey(), query, GameConfig.getGameKey(), 36, page, code, ids)) && !busy)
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
								String query = "cType=" + GameConfig.getTypeNum() + "&cVersion=" + GameConfig.getVersionNum();
								valneRen.dispatch.ChannelInfo.sendRequest(50, applyServerConfig(pendingMessage, accountName, deviceId, accountPassword, GameConfig.getChannelId(), GameConfig.getGameKey(), query, GameConfig.getGameKey(), 80, bakStep, -1, "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91"));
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
						valneRen.game.DialogHelper.setWaiting(false);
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
		if (valneRen.game.DialogHelper.pollDialog() >= 0) {
			result = 0;
		} else {
			byte[] bytes = scriptAPI.device.CanvasDraw.loadRemote(authUrl, authArg, authKey,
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
						if (scriptAPI.device.Screen.isNumber(value))
							channel = scriptAPI.device.Screen.parseInt(value);
					}
				}
				valneRen.game.InputState.saveAgreement(text, channel, false);
				result = 1;
			} else {
				String text = valneRen.data.MultiLangText.getText(2879, "di_获取用户协议失败提示", (String[][]) null);
				if (scriptAPI.device.Screen.currentTime() - authStartTime >= 20000L) {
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
		if (valneRen.game.comUI.ComList.pollEvent("treaty", 3).endsWith("2")) {
			result = 0;
		} else {
			valneRen.game.comUI.ComText.update("treatystr", 3);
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
		short[] info = valneRen.game.comUI.ComText.getState("treatystr");
		short x = info[0];
		short y = info[1];
		short w = info[2];
		short h = info[3];
		short lineGap = info[5];
		valneRen.game.GuiDraw.drawFrame(5, x - 5, y - 5, w + 20 + 10, h + 10);
		// widen the text area when no scroll bar is drawn
		int textY = w + (valneRen.game.comUI.ComText.drawScrollBar("treatystr", x + w, y + 5, h - 10) ? 0 : 20);
		if (!noticeMsg.equals("")) {
			scriptAPI.device.TextRenderer.setColor(14403488);
			scriptAPI.device.TextRenderer.drawWrapped(noticeMsg, x, y - lineGap, x, y, textY, h);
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
			if (valneRen.game.DialogHelper.pollDialog() >= 0) {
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
					valneRen.game.DialogHelper.showMessage(err);
					valneRen.game.DialogHelper.setCancelable(false);
					regState = 1;
				} else {
					valneRen.game.DialogHelper.showMessage(valneRen.data.MultiLangText.getText(2570, "re_确认注册信息", new String[][] { { "姓名", realNameFieldValues[0] }, { "身份证", realNameFieldValues[1] } }), 0);
					valneRen.game.DialogHelper.setCancelable(false);
					regState = 2;
				}
			}
		} else if (regState == 1) {
			if (valneRen.game.DialogHelper.pollDialog() >= 0) {
				regState = 0;
			}
		} else if (regState == 2) {
			int sel = valneRen.game
					.DialogHelper.pollDialog();
			if (sel == 0) {
				valneRen.game
						.ActivationService
						.submitRealName(accountName,
								accountPassword, realNameFieldValues[0], realNameFieldValues[1], 1,
								"", true);
				valneRen.game
						.ActivationService.verifying = true;
				valneRen.game
						.DialogHelper.showWaiting(valneRen.data.MultiLangText.getText(2571, "di_联网实名认证", (String[][]) null));
				valneRen.game
						.DialogHelper.setCancelable(false);
				regState = 3;
			} else if (sel == 1) {
				regState = 0;
			}
		} else if (regState == 3) {
			valneRen.game.DialogHelper.setCancelable(false);
			if (valneRen.game
					.DialogHelper.pollDialog() >= 0) {
				regState = 0;
			} else if (pendingRealNameReturn) {
				pendingRealNameReturn = false;
				valneRen.game.DialogHelper
						.showMessage(valneRen.data.MultiLangText.getText(2572, "di_通过实名认证", (String[][]) null));
				valneRen.game
						.DialogHelper.setCancelable(false);
				regState = 4;
			}
		} else if (regState == 4
				&& valneRen.game
						.DialogHelper
						.pollDialog() >= 0) {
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
					.getAgreementText(new String[][] { { "游戏名", ChannelInfo.getAppName() } }));
			noticePhase = 1;
		} else {
			beginLogin(false);
			noticePhase = 0;
		}
	}

	public static String[] noticeLines;

	public static byte loginMode;

	static final byte DEFAULT_MODE = 1;

	private static int selectStep;

	private static String selectText;

	private static int agreementStep;

	static boolean doneFlag = false;

	public static String[] loginFields = { "", "" };

	public static String loginMessage = "";

	static boolean[] optionFlags = { true, false };

	static boolean passportLogin = false;

	static boolean pendingLogin = false;

	static long roleId = 1L;

	static String selectPrompt = valneRen.data.MultiLangText.getText(1580, "di_\u8bf7\u9009\u62e9", (String[][]) null);

	static String currentTitle = "";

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
			int state = updateAgreementFetch();
			if (state == 0) {
				return 1;
			}
			if (state == 1) {
				if (InputState.isAgreementAccepted()) {
					return 1;
				}
				CommonUi.showMessage(valneRen.data.MultiLangText.getText(2880,
						"di_\u6700\u65b0\u7528\u6237\u534f\u8bae\u63d0\u793a", (String[][]) null), 0);
				initVisitorInfo(InputState.getAgreementText(new String[][] { { "\u6e38\u620f\u540d", ChannelInfo.getAppName() } }));
				agreementStep = 1;
			}
		} else if (agreementStep == 1) {
			int state = updateAgreement();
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
			runPhase();
		} else if (agreementStep == 1) {
			drawAgreement();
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
			int event = CommonUi.getPointerState();
			if (event == 0) {
				if (scriptAPI.device.RegistryStore.isPointerIn(1, buttonRectB[0], buttonRectB[1], buttonRectB[2], buttonRectB[3])) {
					CommonUi.pressArea(buttonRectB[0], buttonRectB[1], buttonRectB[2], buttonRectB[3]);
					selectResult = 0;
				} else if (scriptAPI.device.RegistryStore.isPointerIn(1, buttonRectC[0], buttonRectC[1], buttonRectC[2],
						buttonRectC[3])) {
					CommonUi.pressArea(buttonRectC[0], buttonRectC[1], buttonRectC[2], buttonRectC[3]);
					selectResult = 1;
				} else {
					selectResult = -1;
				}
			} else if (event == 2) {
				if (selectResult == 0) {
					scriptAPI.device.RegistryStore.clearPointer();
					return result;
				}
				if (selectResult == 1) {
					loadRoleData(selectFlag);
					selectStep = 1;
				}
				selectResult = -1;
				scriptAPI.device.RegistryStore.clearPointer();
			}
		} else if (selectStep == 1) {
			int state = runRegistrationFlow();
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
			scriptAPI.device.TextRenderer.fillAlphaRect(0, 70, 0, 0, scriptAPI.device.Screen.getWidth(),
					scriptAPI.device.Screen.getHeight());
			scriptAPI.device.CanvasDraw.drawImage(8505, buttonRectA[0], buttonRectA[1], 0);
			int x = listRect[0];
			int y = listRect[1];
			int width = listRect[2];
			int height = listRect[3];
			CommonUi.drawFrame(5, x, y, width, height);
			int textX = x + 10;
			int textY = y + 10;
			scriptAPI.device.TextRenderer.setColor(16777215);
			scriptAPI.device.TextRenderer.drawWrapped(cachedTextD, textX, textY, textX, textY, width - 20,
					height - 20);
			scriptAPI.device.CanvasDraw.drawImage(selectResult == 0 ? 10352 : 10266, buttonRectB[0], buttonRectB[1], 0);
			CommonUi.drawButton(buttonRectC[0], buttonRectC[1], buttonRectC[4], buttonRectC[2], 12269,
					selectResult == 1);
		} else if (selectStep == 1) {
			stepFlow();
		}
	}

	// true unless the last resource check was less than a week ago
	private static boolean needsResourceCheck() {
		boolean result = true;
		if (scriptAPI.device.LocalStorage.rmsExists("checkUpdateResource")) {
			scriptAPI.device.LocalStorage.openRms("checkUpdateResource");
			if (scriptAPI.device.LocalStorage.rmsRecordExists("checkUpdateResource", 1)) {
				byte[] data = scriptAPI.device.LocalStorage.rmsReadRecord("checkUpdateResource", 1);
				if (data != null) {
					scriptAPI.device.LocalStorage.openBytesStream(data, "checkUpdateResource");
					long checkedAt = scriptAPI.device.LocalStorage.readLong2("checkUpdateResource");
					if (scriptAPI.device.Screen.currentTime() - checkedAt < 604800000L) {
						result = false;
					}
					scriptAPI.device.LocalStorage.closeInput("checkUpdateResource");
				}
			}
			scriptAPI.device.LocalStorage.closeRms("checkUpdateResource");
		}
		return result;
	}

	/**
	 * Overwrites record 1 with the current time, which needsResourceCheck compares against.
	 */
	private static void saveResourceCheckTime() {
		scriptAPI.device.LocalStorage.openMemoryWriter("checkUpdateResource");
		scriptAPI.device.LocalStorage.writeLong2("checkUpdateResource", scriptAPI.device.Screen.currentTime());
		byte[] data = scriptAPI.device.LocalStorage.getMemoryBytes("checkUpdateResource");
		scriptAPI.device.LocalStorage.closeOutput("checkUpdateResource");
		scriptAPI.device.LocalStorage.openRms("checkUpdateResource");
		scriptAPI.device.LocalStorage.writeRecord("checkUpdateResource", 1, data);
		scriptAPI.device.LocalStorage.closeRms("checkUpdateResource");
	}

	private static void openUserProtocol() {
		valneRen.dispatch.ChannelInfo.sendRequest(35, "system/gateway/access-url.action?identity=com.game.user.protocol");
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
		SessionInfo.setSession(tmp[0]);
		registeredAccount = tmp[1];
		registeredPassword = defaultPassword;
		CommonUi.setWaiting(false);
		accountName = registeredAccount;
		accountPassword = registeredPassword;
		valneRen.data.AccountSettings.saveAccount(registeredAccount, rememberPassword ? registeredPassword : "",
				accountName2, rememberPassword);
		CommonUi.showWaiting(valneRen.data.MultiLangText.getText(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", (String[][]) null));
		// For example, with 3 hosts the timeout is (3 + 1) * 30000 = 120000 ms.
		CommonUi.setTimeout((GameConfig.getPassports().length + 1) * 30000);
		enterGame();
	}

	public static void openBindAccount() {
		valneRen.dispatch.ChannelInfo.sendRequest(55, "system/user/bind.action?channelId=" + GameConfig.getChannelId());
	}

	public static void openResetPassword() {
		valneRen.dispatch.ChannelInfo.sendRequest(56,
				"system/user/reset-password.action?channelId=" + GameConfig.getChannelId());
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
		NetPacketSender.send((short) 4097,
				valneRen.dispatch.Opcodes.packPair(accountName, SessionInfo.getSession()));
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
		NetPacketSender.send((short) 4102,
				valneRen.dispatch.Opcodes.packTagged(roleName, (byte) i, genderChoiceIndex));
	}

	static void sendTimeRequest() {
		NetPacketSender.send((short) 4107, readStoredBytes(selectedRegionId));
	}

	static void sendRoleCreateRequest() {
		int i = 0;

		if (genderChoiceIndex < 4) {
			i = 1;
		} else if (genderChoiceIndex >= 4 && genderChoiceIndex < 8) {
		}
		NetPacketSender.send((short) 4103,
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
			applyRoleEntry(entryDescs[0][0], serverNames2[0][0], entryUrls[0][0], 0, 0, 2, serverMinLevels[0][0],
					serverMaxLevels[0][0], descTable[0][0], entryKeys[0][0], roleExtras[0][0], entryFlags[0][0],
					entryIcons[0][0]);
			currentTitle = noTitleText;
			result = 0;
		} else {
			if (serverNames2[1] != null) {
				for (int i = 0; i < serverNames2[1].length; i++) {
					if (serverNames2[1][i] != null && (entryFlags[1][i] == 3 || entryFlags[1][i] == 4)) {
						applyRoleEntry(entryDescs[1][i], serverNames2[1][i], entryUrls[1][i], i, 1, 0,
								serverMinLevels[1][i], serverMaxLevels[1][i], descTable[1][i], entryKeys[1][i],
								roleExtras[1][i], entryFlags[1][i], entryIcons[1][i]);
						return 0;
					}
				}
			}
			if (serverNames2[2] != null) {
				for (int i = 0; i < serverNames2[2].length; i++) {
					if (serverNames2[2][i] != null && (entryFlags[2][i] == 3 || entryFlags[2][i] == 4)) {
						applyRoleEntry(entryDescs[2][i], serverNames2[2][i], entryUrls[2][i], i, 2, 0,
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

	public static short[] soldierX = { (short) (UiTheme.screenWidth + 350), (short) (UiTheme.screenWidth + 410),
			(short) (UiTheme.screenWidth + 320), (short) (UiTheme.screenWidth + 350),
			(short) (UiTheme.screenWidth + 385), (short) (UiTheme.screenWidth + 320),
			(short) (UiTheme.screenWidth + 450), (short) (UiTheme.screenWidth + 360) };

	public static final short[] fireX = { 185, 414, 185, 414, 547, 547 };

	public static short[] fireballPos;

	public static short cloudOffsetA;

	public static short cloudOffsetB;

	public static short horseOffset;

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
				scriptAPI.device.CanvasDraw.setAction(fireBakNames[i], scriptAPI.device.RandomSource.nextInt(2), -1);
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
				scriptAPI.device.CanvasDraw.setAction(soldierBakNames[i], scriptAPI.device.RandomSource.nextInt(3), -1);
				scriptAPI.device.CanvasDraw.setActionFrame(soldierBakNames[i],
						scriptAPI.device.CanvasDraw.getAction(soldierBakNames[i]),
						scriptAPI.device.RandomSource.nextInt(5), true);
			}
			// Fireball 0 starts at the right screen edge, and fireball 1 starts 10 above
			// fireballPos[1]. A Y of fireballPos[1] - 10 is the parked marker that the update loop
			// tests for.
			fireballPos = new short[] {
					(short) (UiTheme.screenWidth / 3 + scriptAPI.device.RandomSource.nextInt(UiTheme.screenWidth * 2 / 3)),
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
						+ scriptAPI.device.RandomSource.nextInt(UiTheme.screenWidth * 2 / 3));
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

    static final byte STATE_NETWORK_WAIT = 6;
    static final byte STATE_SERVER_SELECT = 7;
    public static String agreementId;
    public static String agreementToken;
    private static int phase;

    static boolean autoLogin3 = false;

    private static int listSelectedIndex = -1;

    /**
     * Layers are painted back to front: background fill, far clouds, scenery animations, near
     * clouds, filler strips, then the fire layers, which sit above everything. Reordering these
     * calls changes what covers what.
     */
    static void drawScene() {
        scriptAPI.device.TextRenderer.setColor(GameScreen.bgColors[0]);
        scriptAPI.device.TextRenderer.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        drawImageStrip(cloudOffsetA, horizonPos[0], cloudFrameIds);
        scriptAPI.device.CanvasDraw.drawAnimation(cloudBackgrounds[0], 0);
        scriptAPI.device.CanvasDraw.drawAnimation(cloudBackgrounds[1], 0);
        scriptAPI.device.CanvasDraw.drawAnimation(fireBakNames[4], 0);
        scriptAPI.device.CanvasDraw.drawAnimation(fireBakNames[5], 0);
        for (int i = 0; i < fireballBakNames.length; i++) {
            scriptAPI.device.CanvasDraw.drawAnimation(fireballBakNames[i], 0);
        }
        scriptAPI.device.CanvasDraw.drawAnimation(horseBak1, 0);
        scriptAPI.device.CanvasDraw.drawAnimation(horseBak2, 0);
        for (int i = 0; i < soldierBakNames.length; i++) {
            scriptAPI.device.CanvasDraw.drawAnimation(soldierBakNames[i], 0);
        }
        drawImageStrip(cloudOffsetB, horizonPos[1] - scriptAPI.device.CanvasDraw.getImageHeight(5524, 0), cloudIds);
        // fill the area above and below the scene with a tiled strip
        if (horizonPos[0] > 0) {
            for (int i = 0; i < GameScreen.screenWidth; i += scriptAPI.device.CanvasDraw.getImageWidth(2975, 0)) {
                scriptAPI.device.CanvasDraw.drawImage(2975, i, horizonPos[0] - scriptAPI.device.CanvasDraw.getImageHeight(2975, 0), 1);
            }
        }
        if (horizonPos[1] < GameScreen.screenHeight) {
            for (int i = 0; i < GameScreen.screenWidth; i += scriptAPI.device.CanvasDraw.getImageWidth(2975, 0)) {
                scriptAPI.device.CanvasDraw.drawImage(2975, i, horizonPos[1], 0);
            }
        }
        scriptAPI.device.CanvasDraw.drawAnimation(fireBakNames[0], 0);
        scriptAPI.device.CanvasDraw.drawAnimation(fireBakNames[1], 0);
        scriptAPI.device.CanvasDraw.drawAnimation(fireBakNames[2], 0);
        scriptAPI.device.CanvasDraw.drawAnimation(fireBakNames[3], 0);
        // The version string is drawn 50 pixels in from the right edge and 5 pixels from the top,
        // except on the FCM channel.
        if (!GameConfig.getMotherId().equals("FCM")) {
            String str = GameConfig.getVersionNum();
            scriptAPI.device.TextRenderer.setFont(0, GameScreen.fontSize);
            scriptAPI.device.TextRenderer.setColor(12829635);
            scriptAPI.device.TextRenderer.drawString(str, GameScreen.screenWidth - scriptAPI.device.TextRenderer.stringWidth(str) - 50, 5, 0);
        }
        if (!isRestrictedRegion() && 
                !GameConfig.getMotherId().startsWith("FanTi") && 
                !GameConfig.getMotherId().startsWith("foreign") && 
                !GameConfig.getMotherId().startsWith("windowsPhone")) {
            // The two notice lines are drawn only in screen state 1. They sit two text lines plus
            // 20 pixels above the bottom edge, and on msdk channels a further 100 pixels higher.
            if (screenState == 1) {
                scriptAPI.device.TextRenderer.setFont(0, GameScreen.fontSize);
                scriptAPI.device.TextRenderer.setColor(16761125);
                int y = scriptAPI.device.Screen.getHeight() - (scriptAPI.device.TextRenderer.getFontHeight() + 2) * 2 - 20;
                if (GameConfig.getMotherId().startsWith("msdk")) {
                    y = scriptAPI.device.Screen.getHeight() - 100 - (scriptAPI.device.TextRenderer.getFontHeight() + 2) * 2 - 5;
                }
                int textWidth = scriptAPI.device.TextRenderer.stringWidth("抵制不良游戏 拒绝盗版游戏 注意自我保护 谨防受骗上当");
                int x = (scriptAPI.device.Screen.getWidth() - textWidth) / 2;
                scriptAPI.device.TextRenderer.drawString("抵制不良游戏 拒绝盗版游戏 注意自我保护 谨防受骗上当", x, y, 0);
                scriptAPI.device.TextRenderer.drawString("适度游戏益脑 沉迷游戏伤身 合理安排时间 享受健康生活", x, y + scriptAPI.device.TextRenderer.getFontHeight() + 2, 0);
                scriptAPI.device.TextRenderer.resetFont();
            }
        }
    }

    public static int hitTestCloseButton() {
        int result = 0;
        int b = 0;
        int l = 0;
        int r = 0;
        int t = 0;
        // extra touch margin around the button except on device type 3
        if (scriptAPI.device.DeviceInfo.getDefaultFlag() == 3 || scriptAPI.device.DeviceInfo.getDefaultFlag() == 3) {
            b = 0;
            t = 0;
            r = 0;
            l = 0;
        } else {
            b = 8;
            t = 40;
            r = 40;
            l = 40;
        }
        // Hit priority is pressed, then held, then released, so a frame counting as both pressed
        // and held reports 0. Results are 0 pressed, 1 held, 2 released and -1 for no touch on the
        // button. The rectangle is the close image at the panel's top-right corner, grown by the
        // margins. With an image of width W and height H, the usual margins give x = panelX +
        // panelWidth - W - 40, y = panelY - 40, width W + 80 and height H + 48.
        if (valneRen.gameHD.Painter.isPressedIn(panelX + panelWidth - scriptAPI.device.CanvasDraw.getImageWidth(bakFrameId, 0) - l, panelY - t, scriptAPI.device.CanvasDraw.getImageWidth(bakFrameId, 0) + l + r, scriptAPI.device.CanvasDraw.getImageHeight(bakFrameId, 0) + t + b)) {
            result = 0;
        } else if (valneRen.gameHD.Painter.isPointerIn(panelX + panelWidth - scriptAPI.device.CanvasDraw.getImageWidth(bakFrameId, 0) - l, panelY - t, scriptAPI.device.CanvasDraw.getImageWidth(bakFrameId, 0) + l + r, scriptAPI.device.CanvasDraw.getImageHeight(bakFrameId, 0) + t + b)) {
            result = 1;
        } else if (valneRen.gameHD.Painter.isReleasedIn(panelX + panelWidth - scriptAPI.device.CanvasDraw.getImageWidth(bakFrameId, 0) - l, panelY - t, r + (l + scriptAPI.device.CanvasDraw.getImageWidth(bakFrameId, 0)), b + (scriptAPI.device.CanvasDraw.getImageHeight(bakFrameId, 0) + t))) {
            result = 2;
        } else {
            result = -1;
        }

        return result;
    }

    /**
     * animating is cleared before the images and animations are released, so anything checking the
     * flag stops using them.
     */
    public static void releaseImages2() {
        animating = false;
        scriptAPI.device.CanvasDraw.releaseImage(2975);
        scriptAPI.device.CanvasDraw.releaseImage(5524);
        scriptAPI.device.CanvasDraw.releaseImage(5523);
        for (int i = 0; i < fireBakNames.length; i++) {
            scriptAPI.device.CanvasDraw.releaseAnimation(fireBakNames[i], true);
        }
        for (int i = 0; i < soldierBakNames.length; i++) {
            scriptAPI.device.CanvasDraw.releaseAnimation(soldierBakNames[i], true);
        }
        for (int i = 0; i < fireballBakNames.length; i++) {
            scriptAPI.device.CanvasDraw.releaseAnimation(fireballBakNames[i], true);
        }
        scriptAPI.device.CanvasDraw.releaseAnimation(horseBak2, true);
        scriptAPI.device.CanvasDraw.releaseAnimation(horseBak1, true);
    }

    /**
     * Every check is a prefix match, so any channel id that starts with one of these codes counts
     * as well.
     */
    public static boolean isRestrictedRegion() {
        return GameConfig.getChannelNum().startsWith("020001")
                || GameConfig.getChannelNum().startsWith("020015")
                || GameConfig.getChannelNum().startsWith("020016")
                || GameConfig.getChannelNum().startsWith("020017")
                || GameConfig.getChannelNum().startsWith("020023")
                || GameConfig.getMotherId().startsWith("YueNan")
                || GameConfig.getMotherId().startsWith("YueNan");
    }

    /**
     * If getUpdateState is 1, login starts and the agreement is fetched first (phase 0). Otherwise
     * the locally built agreement text is shown at once (phase 1).
     */
    private static void beginPhase() {
        if (getUpdateState() == 1) {
            beginLogin(true);
            phase = 0;
        } else {
            initVisitorInfo(InputState.getAgreementText(new String[][] { { "游戏名", ChannelInfo.getAppName() } }));
            phase = 1;
        }
    }

    /**
     * Returns 0 or 1 once the phase sequence has ended and -1 while it is still running. In phase
     * 1, 1 means the user accepted and 0 means they cancelled.
     */
    private static int updatePhase() {
        int result = 0;
        if (phase == 0) {
            int intResult = updateAgreementFetch();
            if (intResult == 0) {
                result = 0;
            } else {
                // On a successful fetch the phase switches to showing the agreement, but this
                // frame still reports -1. The first frame of phase 1 is therefore always an update
                // with no result yet.
                if (intResult == 1) {
                    initVisitorInfo(InputState.getAgreementText(new String[][] { { "游戏名", ChannelInfo.getAppName() } }));
                    phase = 1;
                }

                result = -1;
            }
        } else if (phase == 1) {
            int intResult = updateAgreement();
            if (intResult == 0) {
                result = 0;
            } else if (intResult == 1) {
                result = 1;
            } else {
                result = -1;
            }
        } else {
            result = -1;
        }

        return result;
    }

    private static void renderPhase() {
        if (phase == 0) {
            runPhase();
        } else if (phase == 1) {
            drawAgreement();
        }
    }

    /**
     * Touch state 0 only records which control is under the pointer, and state 2 acts on that
     * recorded choice. Acting on release means dragging off a control between the two states keeps
     * the earlier selection. Returns 1 on accept, 0 on cancel and -1 otherwise.
     */
    private static int updateAgreement() {
        boolean falseFlag = false;
        int successCode = 1;
        int state = GuiDraw.getPointerState();
        if (state == 0) {
            if (scriptAPI.device.RegistryStore.isPointerIn(1, agreeRect[0], agreeRect[1], agreeRect[2], agreeRect[3])) {
                GuiDraw.pressArea(agreeRect[0], agreeRect[1], agreeRect[2], agreeRect[3]);
                selectedOption = 0;
            } else if (scriptAPI.device.RegistryStore.isPointerIn(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3])) {
                GuiDraw.pressArea(cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3]);
                selectedOption = 1;
            } else if (scriptAPI.device.RegistryStore.isPointerIn(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
                GuiDraw.pressArea(confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3]);
                selectedOption = 2;
            } else {
                selectedOption = -1;
                // A touch outside all three controls is passed to the scrolling text box so the
                // agreement can be scrolled.
                combo.update("visitorInfo", 3);
            }
        } else if (state == 2) {
            if (selectedOption == 0) {
                // Accept works only after the confirm toggle is on. Otherwise a tip is shown and
                // the screen stays.
                if (agreed) {
                    // The acceptance is stored with the current agreement version, which lets
                    // updateAgreementFetch skip the fetch later.
                    InputState.saveAgreement(InputState.getAgreementKey(), InputState.getAgreementVersion(), true);
                    // Clearing the pointer stops the same release from being handled again on the
                    // next frame.
                    scriptAPI.device.RegistryStore.clearPointer();
                    return successCode;
                } else {
                    GuiDraw.showMessage(MultiLangText.getText(1625, "di_提示未同条款", (String[][]) null), 1);
                    scriptAPI.device.RegistryStore.clearPointer();
                }
            } else {
                if (selectedOption == 1) {
                    scriptAPI.device.RegistryStore.clearPointer();
                    return 0;
                }
                // Releasing on the confirm control flips the agreed flag; each release toggles it
                // once.
                if (selectedOption == 2) {
                    if (!agreed) {
                        agreed = true;
                    } else {
                        agreed = falseFlag;
                    }
                }
            }
        }
        return -1;
    }

    private static void drawAgreement() {
        scriptAPI.device.CanvasDraw.drawImage(10406, acnoiceBounds[0], acnoiceBounds[1], 0);
        scriptAPI.device.CanvasDraw.drawImage(10556, acnoiceBounds[0] + (acnoiceBounds[2] - scriptAPI.device.CanvasDraw.getImageWidth(10467, 0)) / 2, acnoiceBounds[1] + 10, 0);
        short[] infoBounds = combo.getState("visitorInfo");
        short x = infoBounds[0];
        short y = infoBounds[1];
        short w = infoBounds[2];
        short h = infoBounds[3];
        short lineHeight = infoBounds[5];
        // The frame is padded 5 pixels on each side and is wide enough for the text plus a 20
        // pixel scroll bar column.
        GuiDraw.drawFrame(5, x - 5, y - 5, w + 20 + 10, h + 10);
        // When no scroll bar is drawn, the text gets the bar's 20 pixels of extra width.
        int textWidth = w + (combo.drawScrollBar("visitorInfo", x + w, y + 5, h - 10) ? 0 : 20);
        if (infoText != null && !infoText.equals("")) {
            scriptAPI.device.TextRenderer.setColor(14403488);
            scriptAPI.device.TextRenderer.drawWrapped(infoText, x, y - lineHeight, x, y, textWidth, h);
        }
        GuiDraw.drawButton(agreeRect[0], agreeRect[1], agreeRect[4], agreeRect[2], 10461, selectedOption == 0 ? true : false);
        int cancelIcon = cancelRect[4];
        if (selectedOption == 1) {
            cancelIcon = cancelRect[5];
        }
        scriptAPI.device.CanvasDraw.drawImage(cancelIcon, cancelRect[0], cancelRect[1], 0);
        scriptAPI.device.CanvasDraw.drawImage(confirmRect[4], confirmRect[0], confirmRect[1], 0);
        // The tick is drawn 5 pixels above the box only while agreed is true.
        if (agreed) {
            scriptAPI.device.CanvasDraw.drawImage(confirmRect[5], confirmRect[0], confirmRect[1] - 5, 0);
        }
        String label = MultiLangText.getText(1376, "di_同意", (String[][]) null)
                + MultiLangText.getText(1374, "di_用户协议", (String[][]) null);
        scriptAPI.device.TextRenderer.setColor(16744272);
        // The label is right-aligned to the confirm rectangle and centred vertically in it.
        scriptAPI.device.TextRenderer.drawString(label, confirmRect[0] + confirmRect[2] - scriptAPI.device.TextRenderer.stringWidth(label), confirmRect[1] + (confirmRect[3] - scriptAPI.device.TextRenderer.getFontHeight()) / 2, 0);
    }

    /**
     * Returns 0 when the agreement step is finished or should be skipped, 1 when newer agreement
     * text is ready to show, and -1 to keep waiting. loadState 0 decides what to do and loadState
     * 1 polls the fetch started by startSession.
     */
    private static int updateAgreementFetch() {
        if (loadState == 0) {
            // Nothing starts while a wait indicator is active; the step reports 0 instead.
            if (GuiDraw.pollDialog() >= 0) {
                return 0;
            }

            if (agreementUrl != null) {
                // If the stored agreement version is already at least the offered one, the fetch
                // is skipped and 1 is returned at once.
                if (InputState.getAgreementVersion() >= agreementVersion) {
                    return 1;
                }

                startSession(agreementUrl,
                        agreementId,
                        agreementToken,
                        agreementVersion,
                        autoLogin);
                // Switching to loadState 1 makes later frames poll fetchUserAgreement instead of
                // starting another session.
                loadState = 1;
            } else {
                String content = MultiLangText.getText(2879, "di_获取用户协议失败提示", (String[][]) null);

                // give up after 20 seconds without agreement data
                if (scriptAPI.device.Screen.currentTime() - loginStartTime < 20000) {
                    // Within the 20 second window this keeps returning -1 unless listSelectedIndex
                    // is 0. In that case the index is reset to -1 and the step ends with 0 early.
                    if (listSelectedIndex != 0) {
                        return -1;
                    }

                    listSelectedIndex = -1;
                }

                // The failure tip is shown only when autoLogin is set. The step still returns 0
                // either way.
                if (autoLogin) {
                    GuiDraw.showMessage(content, 1);
                }

                return 0;
            }
        } else if (loadState == 1) {
            int result = fetchUserAgreement();
            if (result == 0) {
                return 0;
            }

            // Any fetch result other than 0 or 1 falls through to -1 and the fetch is polled again
            // next frame.
            if (result == 1) {
                return 1;
            }
        }

        return -1;
    }

    /**
     * Each image is drawn once at the origin and each text lookup's result is thrown away. Only
     * the side effects of these calls matter. The repeated ids are simply requested again.
     */
    public static void resetUiTexts() {
        short[] setids = { 8504, 8658, 8649, 8550, 4398, 4412, 4410, 6077, 6079, 8493, 8500, 8499, 6077, 6079, 6078, 8548, 8549, 8546, 8547, 8228, 8531, 8659, 8529, 8535, 8513, 8514, 8656, 8651, 8528, 4468, 8533, 8534, 8551, 8552, 8502, 8501, 8498, 8496, 8494, 1863, 1864, 8504, 1044, 1047, 1045, 1043, 1046, 1072, 1074, 1076, 1075, 1073, 1059, 1060, 1061, 1058, 1064, 1065, 1062, 1063, 8511, 10251, 10250, 8090, 8091, 8092, 8093, 8540, 8541, 8536, 8537, 1018, 1019, 7997, 8510, 8509, 4, 1876, 40, 7792, 8544, 8545, 1964, 1019, 1019, 10406, 10288, 10352, 10465, 10464, 10289, 10254, 10255, 7966, 10266 };
        for (int i = 0; i < setids.length; i++) {
            scriptAPI.device.CanvasDraw.drawImage(setids[i], 0, 0, 0);
        }

        MultiLangText.getText(1581, "di_请设角色", (String[][]) null);

        MultiLangText.getText(221, "di_男", (String[][]) null);

        MultiLangText.getText(1603, "di_角色名", (String[][]) null);

        MultiLangText.getText(1604, "di_君主名", (String[][]) null);

        MultiLangText.getText(2138, "di_您好", (String[][]) null);

        MultiLangText.getText(1579, "re_密保资料", new String[][] { { "君主名", "" }, { "密码", accountPassword } });

        MultiLangText.getText(1581, "di_请设角色", (String[][]) null);

        MultiLangText.getText(1582, "di_君", (String[][]) null);

        MultiLangText.getText(1583, "di_主", (String[][]) null);

        MultiLangText.getText(1584, "di_名", (String[][]) null);

        MultiLangText.getText(1585, "di_等", (String[][]) null);

        MultiLangText.getText(1586, "di_级", (String[][]) null);

        MultiLangText.getText(1589, "di_国", (String[][]) null);

        MultiLangText.getText(1590, "di_家", (String[][]) null);

        MultiLangText.getText(1587, "di_区", (String[][]) null);

        MultiLangText.getText(1588, "di_服", (String[][]) null);

        MultiLangText.getText(1586, "di_级", (String[][]) null);

        MultiLangText.getText(2043, "di_标题无", (String[][]) null);

        MultiLangText.getText(2043, "di_标题无", (String[][]) null);

        MultiLangText.getText(1591, "di_上次登录", (String[][]) null);

        MultiLangText.getText(1592, "di_活动公告", (String[][]) null);

        MultiLangText.getText(53, "di_联网数据请求", (String[][]) null);

        MultiLangText.getText(1958, "di_国汉", (String[][]) null);
    }

    public static void setMode2(byte newMode) {
        mode = newMode;
    }

    /**
     * Login front end driven once per frame: runLoginFlow handles input for the current screenState
     * and updateFrame draws it. States used here: 1 login, 2 register, 3 role creation, 4 server
     * select, 5 role page, 6 country, 7 info panel, 8 activation, 9 and 11 sub pages, 10 settings.
     */
    // 帮助标签区域：x, y, 宽, 高
    static short[] itemPos;
    // 标签文字位图id，标签图标位图id
    static short[] helpIds;
    static int gridCol;
    public static byte selectedTab;
    public static long freezeTime;
    static int scrollIndex;
    static int pageNum;
    static byte infoPanelType;
    public static String[] menuTexts;
    static byte inputMode;
    static byte countryIndex;
    static final byte FCM_ACTIVE = 1;
    static long selectedServerId;
    static byte pendingFlag2;
    static String serverTag;
    public static int selectedServerState;
    static String itemListHelp = "itemlisthelp";
    static String presetRoleName = "";
    static String confirmPassword = "";
    static String selectedServerName = "";
    static String currentServerName = "";

    static void sendCountryRequest(int step, int index) {
        LocalStorage.openMemoryWriter("reqNormalCountry");
        LocalStorage.writeShort2("reqNormalCountry", (short) step);
        LocalStorage.writeByte2("reqNormalCountry", (byte) index);

        byte[] data = LocalStorage.getMemoryBytes("reqNormalCountry");
        LocalStorage.closeOutput("reqNormalCountry");

        NetPacketSender.send((short) 5158, data);
    }

    public static void setAccountPassword(String pw) {
        accountPassword = pw;

    }

    public static void setRoleName(String name) {
        presetRoleName = name;

    }

    static void setPendingFlag(byte flag) {
        pendingFlag2 = flag;
    }

    /**
     * Returns -1 on every path except states 9 and 11, which pass on the result of their own
     * update. lastResult counts frames after a failure: from 0 it climbs each call, and at 5 the
     * engine is re-initialised with the channel address and the counter goes back to -1. While it
     * counts, the call returns before any screen input is handled.
     */
    public static int runLoginFlow() {
        updateBackgroundAnimation();
        if (lastResult >= 0) {
            lastResult++;
            if (lastResult >= 5) {
                if (LocalStorage.initEngine(ChannelInfo.getAddress()) == -1) {
                    DialogHelper.showMessage(MultiLangText.getText(1618, "di_提示失败直连", (String[][]) null));
                } else {
                    // the engine is adapted: the wait opened for it ends
                    DialogHelper.setWaiting(false);
                }
                lastResult = -1;
            }

            return -1;
        } else if (lastResult == -1) {
            // enterStep gates the music prompt. 0 shows the confirm dialog, 1 polls it until the
            // result is not -1, and 2 means done. The registry is polled every frame whether or
            // not the prompt is active.
            if (enterStep < 2) {
                if (enterStep == 0) {
                    // ask once whether background music should be enabled
                    enterStep = 1;
                    DialogHelper.showMessage("是否开启游戏音乐？", 0);
                    InputState.reset(2);
                } else {
                    int res = DialogHelper.pollDialog();
                    if (res != -1) {
                        enterStep = 2;
                        InputState.set(2, res);
                        // A "yes" answer (res == 1) stores 3 in slot 15, and any other answer
                        // stores 1. Playback starts either way at volume 100 with loop count -1.
                        InputState.set(15, (res == 1) ? 3 : 1);
                        BgmController.setVolume(0, 100);
                        BgmController.controlTrack(0, 1, "login.mp3", -1);
                    }

                }
                RegistryStore.poll();
                RegistryStore.poll();
            }
        } else {
            RegistryStore.poll();

            RegistryStore.poll();

        }
        // ServerStatus.state -100 means no address has been requested yet. It is moved to 0 before
        // requesting, so the request goes out only once. State 0 then waits, and input is ignored
        // until the provider changes the state.
        if (screenState == 1) {

            if (ServerStatus.state == -100) {
                ServerStatus.state = 0;

                ChannelAddressProvider.requestAddress();

                return -1;
            } else if (ServerStatus.state == 0) {

                return -1;
            }
            int action = processState2();
            int ok = tryAutoLogin();

            // channels with their own login SDK are dispatched separately
            if (GameConfig.getMotherId().startsWith("Nine1")
                    || GameConfig.getMotherId().startsWith("duoku")
                    || (GameConfig.getMotherId().startsWith("Xrenren") && GameConfig.getOs().equals(
                    "android")) || GameConfig.getMotherId().startsWith("appstoreTX") || GameConfig.getMotherId().startsWith("nine1IOS") || GameConfig.getMotherId().startsWith("XUCZB") || GameConfig.getMotherId().startsWith("tiantian") || GameConfig.getChannelId().startsWith("appstoreAppFame") || GameConfig.getMotherId().startsWith("txdt") || GameConfig.getChannelId().startsWith("msdk") || GameConfig.getMotherId().startsWith("Qzone") || GameConfig.getChannelId().startsWith("appstoreUCZBIOS") || GameConfig.getMotherId().startsWith("m360") || GameConfig.getMotherId().startsWith("rx360") || GameConfig.getMotherId().startsWith("sogou") || GameConfig.getMotherId().startsWith("lenovo") || GameConfig.getMotherId().startsWith("djgame") || GameConfig.getChannelId().startsWith("facebookios") || GameConfig.getChannelId().startsWith("zhangqu") || GameConfig.getMotherId().startsWith("pps") || GameConfig.getMotherId().startsWith("rxbaoruan") || (GameConfig.getChannelId().startsWith("facebookFlash") && GameConfig.getMotherId().equals("g139")) || GameConfig.getChannelId().startsWith("PPzhushouIOS") || GameConfig.getMotherId().startsWith("chinashouyou") || GameConfig.getChannelId().startsWith("TongbutuiIOS") || GameConfig.getChannelId().startsWith("zhihuiyun") || GameConfig.getMotherId().startsWith("xiaomi") || GameConfig.getMotherId().startsWith("youxitang") || GameConfig.getMotherId().startsWith("dangleY") || (isWindowsPhone() && allowGuest)) {

                // Action 3 is the login request throughout this chain. Most channels hand only
                // action 3 to their SDK, and every other action goes to handleAction through the
                // final else.
                if ((GameConfig.getMotherId().startsWith("Nine1") || GameConfig.getMotherId().startsWith("duoku"))
                        && action == 3) {

                    ChannelDispatcher.login((byte) 0);

                } else if (GameConfig.getMotherId().startsWith("nine1IOS")) {
                    if (action == 3) {

                        Nine1IosChannel.login();
                    } else if (action == 8) {

                        handleAction(action);
                    } else {

                        Nine1IosChannel.showPlatformMenu();

                    }
                } else if (GameConfig.getMotherId().startsWith("Xrenren")
                        && GameConfig.getOs().equals("android") && action == 3) {
                    XrenrenChannel.login();

                } else if (GameConfig.getMotherId().startsWith("dangleY")
                        && action == 3) {
                    ChannelHandler.login();
                } else if (GameConfig.getMotherId().startsWith("m360") && action == 3) {
                    M360Channel.login();
                } else if (GameConfig.getMotherId().startsWith("rx360") && action == 3) {
                    Rx360.login();
                } else if (GameConfig.getMotherId().startsWith("sogou") && action == 3) {
                    SogouChannel.login();
                } else if (GameConfig.getMotherId().startsWith("djgame") && action == 3) {
                    DjgameChannel.login();
                } else if (GameConfig.getMotherId().startsWith("lenovo") && action == 3) {
                    LenovoChannel.login();
                } else if (GameConfig.getMotherId().startsWith("appstoreTX") && action == 3) {
                    if (action == 3) {
                        AppstoreTxChannel.login();
                    } else if (action == 7) {

                        handleAction(action);
                    } else {

                        AppstoreTxChannel.showPlatformMenu();
                    }
                } else if ((GameConfig.getChannelId().equals("UCZBIOS") || GameConfig.getChannelId().equals("UCDWSGIOS"))
                        && action == 3) {
                    ChannelOrderOpener.login();
                } else if (GameConfig.getChannelId().equals("appstoreUCZBIOS")) {
                    if (action == 3) {
                        ChannelOrderOpener.login();
                    } else {
                        ChannelOrderOpener.showPlatformMenu();
                    }
                } else if (GameConfig.getMotherId().startsWith("tiantian")
                        && action == 3) {
                    TiantianChannel.login();
                } else if (GameConfig.getChannelId().startsWith("appstoreAppFame")) {

                    if (action == 3) {
                        AppFameChannel.login();
                    } else {
                        AppFameChannel.showPlatformMenu();
                    }
                } else if (GameConfig.getChannelId().startsWith("facebookios")) {
                    if (action == 3) {
                        FacebookIosChannel.login();
                    } else {
                        FacebookIosChannel.showPlatformMenu();
                    }
                } else if (GameConfig.getMotherId().startsWith("txdt")
                        || GameConfig.getChannelId().startsWith("msdk")) {
                    // Action 3 logs in with mode 1, and action 10 logs in with mode 2.
                    if (action == 3 || action == 10) {
                        ChannelIdentity.prepareLogin();
                        MsdkChannel.login((action == 3) ? 1 : 2);
                    } else if (action == 8) {

                        handleAction(action);
                    } else {
                        MsdkChannel.showPlatformMenu();

                    }
                } else if (GameConfig.getMotherId().startsWith("Qzone")
                        && action == 3) {

                    QzoneChannel.login();

                } else if (GameConfig.getChannelId().startsWith("zhangqu")) {

                    handleAction(action);

                    ZhangquChannel.onLoginPage();

                } else if (GameConfig.getChannelId().startsWith("PPzhushouIOS")) {

                    if (action == 3) {
                        PpZhushouIosChannel.login();
                    } else if (action == 8) {

                        handleAction(action);
                    } else {

                        PpZhushouIosChannel.showPlatformMenu();
                    }
                } else if (GameConfig.getChannelId().startsWith("TongbutuiIOS")) {

                    if (action == 3) {
                        ChannelTongbuPay.login();
                    } else if (action == 8) {

                        handleAction(action);
                    } else {

                        ChannelTongbuPay.showPlatformMenu();
                    }
                } else if (GameConfig.getMotherId().startsWith("pps") && action == 3) {
                    PpsChannel.login();
                } else if (GameConfig.getMotherId().startsWith("rxbaoruan")
                        && action == 3) {
                    Rxbaoruan.login();
                } else if (GameConfig.getMotherId().startsWith("chinashouyou")
                        && action == 3) {
                    ChinashouyouChannel.login();
                } else if (GameConfig.getMotherId().startsWith("zhihuiyun")
                        && action == 3) {
                    ZhihuiyunChannel.login();
                } else if (GameConfig.getMotherId().startsWith("xiaomi")
                        && action == 3) {
                    XiaomiChannel.login();
                } else if (GameConfig.getMotherId().startsWith("youxitang")
                        && action == 3) {
                    ChannelUrlGame.login();
                } else if (isWindowsPhone() && !allowGuest) {
                    if (action == 3 || action == 5) {
                        DialogHelper.showMessage("本游戏仅为13岁以上用户提供服务！", 1);
                    } else {
                        handleAction(action);
                    }
                } else if (GameConfig.getChannelId().startsWith("facebookFlash")
                        && GameConfig.getMotherId().equals("g139") && action == 3) {
                    FacebookFlashChannel.login();
                } else {

                    handleAction(action);

                }

            } else {
                // A pending action of -100 takes priority over the frame's login action.
                if (ok == -100) {
                    handleAction(ok);
                } else {
                    handleAction(action);
                }

            }

            return -1;
        } else if (screenState == 2) {

            handleDialogAction(updateLogin2());

            if (GameConfig.getChannelId().startsWith("zhangqu")) {
                ZhangquChannel.onRegisterPage();
            }

            return -1;
        } else if (screenState == 3) {
            handleRoleAction(processUiState());
            return -1;
        } else if (screenState == 4) {
            handleServerAction(updateLoginFlow());
            return -1;
        } else if (screenState == 5) {
            int confirm = updateRolePage();
            if (confirm == 9) {

                GameController.returnToLogin();

            } else {
                handleAction2(confirm);
            }

            return -1;
        } else if (screenState == 6) {
            handleSelection(pollCountryChoice());
            return -1;
        } else if (screenState == 7) {
            handleInfoPanelAction(pollInfoPanel());

            return -1;
        } else if (screenState == 8) {
            // Results 0 and 1 both lead to role page mode 3. Any other value keeps the activation
            // panel open.
            int f = pollActivationInput();
            if (f == 0) {
                screenState = 5;
                setMode2((byte) 3);
                resetInfo2();
            } else if (f == 1) {
                screenState = 5;
                setMode2((byte) 3);
                resetInfo2();
            }

            return -1;
        } else if (screenState == 9) {

            return processState();
        } else if (screenState == 10) {
            handleSettingsAction(updateSettings());
        } else if (screenState == 11) {

            return updateNetworkState();

        }
        return -1;

    }

    /**
     * Drawing mirrors the state dispatch in runLoginFlow. The shared dialog is drawn on top while
     * a failure has been counting for at least two frames, or while the music prompt is open.
     */
    public static void updateFrame() {

        drawScene();

        if (screenState == 1) {

            if (ServerStatus.state != 0
                    && ServerStatus.state != -100) {
                tick();
            } else {
                EscortRequest.drawWaiting(2,
                        100, DialogHelper.waitTime, false);
            }
        } else if (screenState == 2) {
            drawComList();
        } else if (screenState == 3) {
            drawCurrentScreen();
        } else if (screenState == 4) {
            updateScreen();
        } else if (screenState == 5) {
            drawRolePage();
        } else if (screenState == 6) {
            drawCountrySelect();
        } else if (screenState == 7) {
            drawInfoPanel();
        } else if (screenState == 8) {
            drawActivationPanel();
        } else if (screenState == 9) {
            drawFrame();
        } else if (screenState == 10) {
            renderSettings();
        } else if (screenState == 11) {
            drawScreen();
        }
        if (lastResult >= 2 || enterStep == 1) {
            DialogHelper.drawDialog();
        }

    }

    /**
     * Action 7 creates a role. The name must be 2 to 10 characters long, and the checks run in
     * order: empty first, then too short, then too long.
     */
    static void handleRoleAction(int action) {
        if (action == 7) {
            if (roleName.equals("")) {
                DialogHelper.showMessage(MultiLangText.getText(2107, "di_角色名不能空", (String[][]) null) + "!");
            } else if (roleName.length() < 2) {
                DialogHelper.showMessage(MultiLangText.getText(2109, "di_角色名长度二", (String[][]) null) + "!");
            } else if (roleName.length() > 10) {
                DialogHelper.showMessage(MultiLangText.getText(2108, "di_角色名长度十", (String[][]) null) + "!");
            } else {

                DialogHelper.showWaiting(MultiLangText.getText(1461, "di_联网创建角色", (String[][]) null));
                // The chosen country value is copied into selectedRegionId before the create
                // request is built.
                selectedRegionId = countryTime;
                sendRoleCreateRequest();

            }

        } else if (action == 6) {
            // Action 6 returns to login. It clears paused and the pending message before
            // startLogin, then switches to state 1.
            if (paused) {
                paused = false;
            }
            pendingMessage = "";
            startLogin();
            screenState = 1;
            if (GameConfig.getMotherId().startsWith("pps")) {
                PpsChannel.onReturnToLogin();
            }
        } else if (action == 5) {
            screenState = 5;
            setMode2((byte) 1);

            resetInfo2();
        }
    }

    /**
     * Action 0 goes back to login with a per-channel return hook. Nine1 and duoku share the
     * dispatcher hook. Only the exact channel name "zhihuiyun" gets its hook, while other channels
     * match by prefix.
     */
    static void handleServerAction(int action) {
        if (action == 0) {
            screenState = 1;
            pendingMessage = "";
            startLogin();
            if (GameConfig.getMotherId().startsWith("pps")) {
                PpsChannel.onReturnToLogin();
            } else if (!GameConfig.getMotherId().startsWith("Nine1") && !GameConfig.getMotherId().startsWith("duoku")) {
                if (GameConfig.getMotherId().startsWith("djgame")) {
                    DjgameChannel.onReturnToLogin();
                } else if (GameConfig.getMotherId().startsWith("sogou")) {
                    SogouChannel.onReturnToLogin();
                } else if (GameConfig.getMotherId().startsWith("jifengy")) {
                    JifengChannel.onReturnToLogin();
                } else if (GameConfig.getMotherId().startsWith("dangleY")) {
                    ChannelHandler.onReturnToLogin();
                } else if ("zhihuiyun".equals(GameConfig.getMotherId())) {
                    ZhihuiyunChannel.onReturnToLogin();
                }
            } else {
                ChannelDispatcher.onReturnToLogin();
            }
        } else if (action == 1) {
            // Action 1 opens the account page. Nine1 and duoku open the SDK user center, and the
            // exact channel "nine1IOS" opens the iOS one.
            if (!GameConfig.getMotherId().startsWith("Nine1") && !GameConfig.getMotherId().startsWith("duoku")) {
                if (GameConfig.getMotherId().equals("nine1IOS")) {
                    ChannelSdk.openIosUserCenter();
                } else {
                    restoreLoginButtons();
                }
            } else {
                ChannelSdk.openUserCenter();
            }
        } else if (action == 2) {
            screenState = 5;
            setMode2((byte) 0);
            resetInfo2();
        } else if (action != 3) {
            if (action == 4) {
                // 1 = server under maintenance, 2 = server full
                if (selectedServerState == 1) {
                    DialogHelper.showMessage(defaultText + MultiLangText.getText(1631, "di_提示区服维护", (String[][]) null));
                } else if (selectedServerState == 2) {
                    DialogHelper.showMessage(defaultText + MultiLangText.getText(1632, "di_提示区服人满", (String[][]) null));
                } else {
                    // the game server's enter request, as its other login replies send it
                    // (enterGame is the account login, which the login page sent already)
                    NetPacketSender.send((short) 4100, loadGameLoginData());
                }
            } else if (action != 5) {
                if (action == 6) {
                    screenState = 7;
                    openNoticePanel();
                } else if (action == 10) {
                    screenState = 7;
                    openHelpPanel();
                } else if (action == 7) {
                    showServerList();
                } else if (action == 8) {
                    if (selectedServerState == 1) {
                        DialogHelper.showMessage(defaultText + MultiLangText.getText(1631, "di_提示区服维护",
                                (String[][]) null));
                    } else if (selectedServerState == 2) {
                        DialogHelper.showMessage(defaultText + MultiLangText.getText(1632, "di_提示区服人满",
                                (String[][]) null));
                    } else if (currentServerName.equals(selectedServerName)) {
                        enterGame();
                    } else {
                        LoginSession.connectServer(selectedServerId);
                    }
                }
            }
        }
    }

    /**
     * Register screen. Action 8 validates in a fixed order and shows only the first failing
     * message. Zhangqu and baiduy add their own length limits after the common checks.
     */
    static void handleDialogAction(int action) {
        if (action == 4) {

            busy2 = true;

            infoPanelType = 5;
            openInfoPanel();

        } else if (action == 5) {
            autoLogin2 = !autoLogin2;
            resetLoginMenu();
        } else if (action == 8) {

            // "1" requires real-name data, "-1" disables the real-name check
            String realNameFlag = ActivationService.statusResult;
            // handleInput and drawPanel keep the second password in findLabel
            confirmPassword = findLabel;
            if (accountInput.equals("") || defaultPassword.equals("")
                    || confirmPassword.equals("")) {
                hintText = MultiLangText.getText(1470, "di_提示账密不空", (String[][]) null);
                DialogHelper.showMessage(hintText);
            } else if (!Screen.isValidChar(defaultPassword)
                    || !Screen.isValidChar(confirmPassword)) {
                hintText = MultiLangText.getText(1471, "di_提示账密不符", (String[][]) null);
                DialogHelper.showMessage(hintText);
            } else if (!defaultPassword.equals(confirmPassword)) {
                hintText = MultiLangText.getText(2125, "di_两次输入的密码", (String[][]) null);
                DialogHelper.showMessage(MultiLangText.getText(2125, "di_两次输入的密码", (String[][]) null) + "!");
            } else if (defaultPassword.length() < 6
                    || confirmPassword.length() < 6) {
                hintText = MultiLangText.getText(1472, "di_提示密码6位", (String[][]) null);
                DialogHelper.showMessage(hintText);
            } else if (!caretVisible) {
                hintText = MultiLangText.getText(1625, "di_提示未同条款", (String[][]) null);
                DialogHelper.showMessage(hintText);
            } else if ((realNameFlag.equals("1") && !autoLogin2)) {
                hintText = "请点击'更多信息'按钮，填写实名认证信息！";
                DialogHelper.showMessage(hintText);
            } else if ((realNameFlag.equals("1") && realNameInput.equals(""))
                    || ((!realNameFlag.equals("-1"))
                    && (!idNumberInput.equals("")) && realNameInput.equals(""))) {
                DialogHelper.showMessage(MultiLangText.getText(2590, "di_姓名不空", (String[][]) null));
            } else if ((realNameFlag.equals("1") && idNumberInput.equals(""))
                    || ((!realNameFlag.equals("-1"))
                    && (!realNameInput.equals("")) && idNumberInput.equals(""))) {
                DialogHelper.showMessage(MultiLangText.getText(2591, "di_身份证不空", (String[][]) null));
            } else if (!((realNameFlag.equals("-1"))
                    || (realNameInput.equals("")) || isValidChars(realNameInput))
                    && !hasReservedName()) {

                DialogHelper.showMessage(MultiLangText.getText(2592, "di_真实姓名为中文", (String[][]) null));
            } else if (!((realNameFlag.equals("-1"))
                    || (realNameInput.equals("")) || (realNameInput.length() >= 2 && realNameInput.length() < 15))
                    && !hasReservedName()) {
                DialogHelper.showMessage("姓名输入错误");
            } else if (!((realNameFlag.equals("-1"))
                    || (idNumberInput.equals("")) || isFailureCode(idNumberInput))
                    && !hasReservedName()) {
                DialogHelper.showMessage(MultiLangText.getText(2567, "di_身份证错误", (String[][]) null));
            } else if (GameConfig.getChannelId().startsWith("zhangqu")) {
                if (accountInput.length() < 6 || accountInput.length() > 20) {
                    hintText = "账号总字符数在6-20之间";
                    DialogHelper.showMessage("账号总字符数在6-20之间");
                } else if (defaultPassword.length() < 6
                        || defaultPassword.length() > 20) {
                    hintText = "密码总字符数在6-20之间";
                    DialogHelper.showMessage("密码总字符数在6-20之间");
                } else {
                    // Zhangqu account and password are lowercased before registering, so the
                    // stored credentials differ from the typed ones.
                    accountInput = accountInput.toLowerCase();
                    defaultPassword = defaultPassword.toLowerCase();

                    ZhangquChannel.register(accountInput, defaultPassword);
                }
            } else if (GameConfig.getChannelId().startsWith("baiduy")) {
                if (accountInput.length() < 4 || accountInput.length() > 10) {
                    hintText = "账号总字符数在4-10之间";
                    DialogHelper.showMessage("账号总字符数在4-10之间");
                } else if (defaultPassword.length() < 6
                        || defaultPassword.length() > 16) {
                    hintText = "密码总字符数在6-16之间";
                    DialogHelper.showMessage("密码总字符数在6-16之间");
                } else {
                    DialogHelper.showWaiting(MultiLangText.getText(1458, "di_联网账号注册", (String[][]) null));
                    requestLogin(accountInput, defaultPassword, confirmPassword,
                            "", "", 0);
                }
            } else if (realNameFlag.equals("-1") || realNameInput.equals("")) {
                DialogHelper.showWaiting(MultiLangText.getText(1458, "di_联网账号注册", (String[][]) null));

                requestLogin(accountInput, defaultPassword, confirmPassword,
                        "", "", 0);

            } else {
                regPending = true;
                DialogHelper.showMessage(MultiLangText.getText(
                        2570,
                        "re_确认注册信息",
                        new String[][]{
                            {"姓名", realNameInput},
                            {"身份证", idNumberInput}}), 0);
                DialogHelper.setShowButtons(true);
            }

        } else if (action == 9) {
            startLogin();
            screenState = 1;
        } else if (action == 10) {

            // Guest login uses fixed credentials with mode 1. The timeout allows 30 s per listed
            // server plus one, for example 3 servers give 120000 ms.
            requestLogin("vistor4", "123456", "123456", "", "", 1);
            DialogHelper.showWaiting(MultiLangText.getText(1368, "di_游客生成", (String[][]) null));
            DialogHelper.setTimeout((GameConfig.getPassports().length + 1) * 30000);

        } else if (action == 11) {

            infoPanelType = 4;

            busy2 = true;

            UiTheme.show("\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u4fbf\u554a\u968f\n\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\n\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\u968f\u4fbf\u968f\u4fbf\u554a\u968f\u4fbf\u968f\n",
                    0);

        }
    }

    static byte loginStep;

    public static boolean pendingReset;


    /**
     * Returns false as soon as any single character passes Screen.isValidChar, and true only when
     * no character does; an empty string therefore returns true.
     */
    static boolean isValidChars(String s0) {

        boolean z = false;

        for (int i1 = 0; i1 < s0.length(); i1++) {

            if (scriptAPI.device.Screen.isValidChar(s0.substring(i1, i1 + 1))) {

                return z;
            }
        }

        return true;
    }
/**
 * Channels listed in the condition skip the logo screen, use the SDK login layout and go straight
 * to state 1. All other channels show the logo first and wait in state 9 while the controller
 * state is 0.
 */
public static void startLogin() {

    initScreenLayout();

    initInputFields();

    // Xrenren is only excluded on android, and facebookFlash only together with mother id g139; on
    // other combinations those channels take the logo path.
    if (!GameConfig.getMotherId().startsWith("tencent")
            && !GameConfig.getMotherId().startsWith("XUCZB")
            && !GameConfig.getMotherId().startsWith("Nine1")
            && !GameConfig.getMotherId().startsWith("duoku")
            && (!GameConfig.getMotherId().startsWith("Xrenren") || !GameConfig.getOs().equals("android"))
            && !GameConfig.getMotherId().startsWith("appstoreTX")
            && !GameConfig.getMotherId().startsWith("nine1IOS")
            && !GameConfig.getChannelId().startsWith("appstoreUCZBIOS")
            && !GameConfig.getMotherId().startsWith("tiantian")
            && !GameConfig.getChannelId().startsWith("appstoreAppFame")
            && !GameConfig.getMotherId().startsWith("txdt")
            && !GameConfig.getChannelId().startsWith("msdk")
            && !GameConfig.getMotherId().startsWith("Qzone")
            && !GameConfig.getMotherId().startsWith("m360")
            && !GameConfig.getMotherId().startsWith("rx360")
            && !GameConfig.getMotherId().startsWith("sogou")
            && !GameConfig.getMotherId().startsWith("lenovo")
            && !GameConfig.getMotherId().startsWith("djgame")
            && !GameConfig.getChannelId().startsWith("facebookios")
            && !GameConfig.getChannelId().startsWith("TongbutuiIOS")
            && !GameConfig.getChannelId().startsWith("PPzhushouIOS")
            && !GameConfig.getMotherId().startsWith("pps")
            && !GameConfig.getMotherId().startsWith("rxbaoruan")
            && (!GameConfig.getChannelId().startsWith("facebookFlash")
                    || !GameConfig.getMotherId().equals("g139"))
            && !GameConfig.getMotherId().startsWith("chinashouyou")
            && !"zhihuiyun".equals(GameConfig.getMotherId())
            && !GameConfig.getMotherId().startsWith("xiaomi")
            && !GameConfig.getMotherId().startsWith("youxitang")
            && !GameConfig.getMotherId().startsWith("dangleY")) {

        // Only the jifengy and ydjd mother ids get a custom account name and channel suffix before
        // the logo screen loads.
        if (GameConfig.getMotherId()
                .startsWith("jifengy")) {

            setAccountName("帝王号");

            selectSuffix("jifengy");

        } else if (GameConfig.getMotherId()
                .startsWith("ydjd")) {

            setAccountName("帝王号");

            selectSuffix("gbyd");

        }

        initLogoScreen();

        // Controller state 0 defers layout, so nextState2 becomes 9 instead of building the login
        // layout now.
        if (valneRen.GameController.getState() == 0) {

            nextState2 = 9;
        } else {

            initLoginLayout2();

            nextState2 = 1;
        }
    } else {

        resetState();

        initLoginLayout();

        nextState2 = 1;

        // Tencent tokens are copied in after initLoginLayout, so the layout reset cannot overwrite
        // them.
        if (GameConfig.getMotherId()
                .startsWith("tencent")) {

            setToken(TencentBridge.getToken());

            setAccountPassword(TencentBridge.getRefreshToken());
        }
    }

    // extendedMode is tested before it is set to false further down, so pendingMessage is only
    // cleared when the previous session left it on.
    if (extendedMode) {

        pendingMessage = "";
    }

    pendingReset = false;

    // Every field below is reset on every entry, so a repeated login starts with no session, an
    // empty filter and an enter count of zero.
    lastRefreshTime = valneRen.GameController.currentTime();

    extendedMode = false;

    pageKey = "";

    pendingInfo = "";

    logBuffer = "";

    hasSession = false;

    filterPrefix = "";

    enterCount = 0;

    busy = false;

}
    // 导航页
    static void navigatePage(int i1) {

        if (i1 == 0) {

            if (curPage != 1 && pageCount != 1) {

                curPage--;

                // colCount is only recomputed when going back; it equals columnCount * pageStep, 3
                // * 2 = 6 with the defaults.
                colCount = columnCount * pageStep;

                layoutRoleGrid(chooseRoleComponent, itemIds.length, buttonRect2);
            }

        } else if (i1 == 1) {

            if (pageCount > 1) {

                scriptAPI.device.RegistryStore.openInput("rolepage", MultiLangText.getText(115, "di_标题输入页码", (String[][]) null), "", 0, 1, 3, 1, false);
            }

        } else if (i1 == 2 && curPage != pageCount && pageCount != 1) {

            curPage++;

            layoutRoleGrid(chooseRoleComponent, itemIds.length, buttonRect2);
        }

    }

    /**
     * Any validateIdCard result from 0 to 4 counts as success; every other value, negative ones
     * included, is treated as a failure.
     */
    static boolean isFailureCode(String s0) {

        int i1 = valneRen.GameController.validateIdCard(s0);

        if (i1 == 0 || i1 == 1 || i1 == 2 || i1 == 3 || i1 == 4) {

            return false;
        }

        return true;
    }

    static void resetState() {

        loginStep = -1;

    }
    /**
     * Every branch maps areaMode onto a row of the server tables: 0 becomes row 1, 1 becomes row
     * 0, or row 2 when row 0 is empty, and any other value keeps its own number. The tables must
     * have at least that many rows, and itemIndex2 must be inside the chosen row.
     */
    static void handleAction2(int i1) {

        // Action 0 follows the sub stage. A pending cooldown (coolDownEnd > 0) shows state 4
        // instead of starting the login.
        if (i1 == 0) {

            if (getSubStage() == 0) {

                if (coolDownEnd > 0) {

                    screenState = 4;

                    resetFlow();
                } else {

                    screenState = 1;

                    // startLogin runs before the channel SDK login call, so the layout and reset
                    // fields exist before the SDK can report back.
                    startLogin();

                    if (GameConfig.getMotherId()
                            .startsWith("pps")) {

                        valneRen.game.channel.PpsChannel.login();
                    } else if (GameConfig.getMotherId()
                            .startsWith("djgame")) {

                        valneRen.game.channel.DjgameChannel.login();
                    } else if (GameConfig.getMotherId()
                            .startsWith("sogou")) {

                        valneRen.game.channel.SogouChannel.login();

                    }

                }

            } else if (getSubStage() == 1) {

                screenState = 3;

                refreshPanelLayout(0, 0);

            } else if (getSubStage() == 3) {

                screenState = 1;

                startLogin();

            } else if (getSubStage() == 4) {

                screenState = 9;

                resetPanel();

            }

        } else if (i1 == 1) {

            if (getSubStage() == 0) {

                int i2 = 0;

                i2 = areaMode;

                if (i2 == 0) {

                    i2 = 1;
                } else if (i2 == 1) {

                    if (serverNames2[0].length <= 0) {

                        i2 = 2;
                    } else {

                        i2 = 0;
                    }

                }

                // listMode 2 always uses the first entry of row 0, whatever the selected row and
                // index are; listMode 1 is not handled in this sub stage.
                if (listMode == 2) {

                    setRoleInfo(entryUrls[0][0], itemIndex2, i2, listMode);
                } else if (listMode == 0) {

                    setRoleInfo(entryUrls[i2][itemIndex2], itemIndex2, i2, listMode);

                }

            } else if (getSubStage() == 1) {

                if (listMode == 2) {

                    // In listMode 2 nothing happens unless row 0 of entryDescs has at least one
                    // entry; this protects the [0][0] reads.
                    if (entryDescs != null && entryDescs[0] != null && entryDescs[0].length >= 1) {

                        int i3 = areaMode;

                        if (i3 == 0) {

                            i3 = 1;
                        } else if (i3 == 1) {

                            if (serverNames2[0].length <= 0) {

                                i3 = 2;
                            } else {

                                i3 = 0;
                            }

                        }

                        applyRoleEntry(entryDescs[0][0], serverNames2[0][0], entryUrls[0][0], 0, i3, listMode, serverMinLevels[0][0], serverMaxLevels[0][0], descTable[0][0], entryKeys[0][0],
                                roleExtras[0][0], entryFlags[0][0], entryIcons[0][0]);

                        setRoleInfo(entryUrls[0][0], itemIndex2, i3, listMode);
                    }

                } else if (listMode == 0 || listMode == 1) {

                    int i4 = itemIndex2;

                    int i5 = 0;

                    i5 = areaMode;

                    if (i5 == 0) {

                        i5 = 1;
                    } else if (i5 == 1) {

                        if (serverNames2[0].length <= 0) {

                            i5 = 2;
                        } else {

                            i5 = 0;
                        }

                    }

                    applyRoleEntry(entryDescs[i5][i4], serverNames2[i5][i4], entryUrls[i5][i4], i4, i5, listMode, serverMinLevels[i5][i4], serverMaxLevels[i5][i4], descTable[i5][i4], entryKeys[i5][i4],
                            roleExtras[i5][i4], entryFlags[i5][i4], entryIcons[i5][i4]);

                    setRoleInfo(entryUrls[i5][i4], i4, i5, listMode);

                }

                // errorCode 0 means a transfer, so the role info comes from loginServer. Otherwise
                // the entry flag decides: 2 means the server is full, 1 means maintenance, and
                // anything else connects normally in mode 0.
                if (errorCode == 0) {

                    ChannelInfo.selectAccount(accountTitle);

                    GuiDraw.showWaiting(MultiLangText.getText(1465, "di_联网转服角色", (String[][]) null));

                    requestCharacterInfo(loginServer);

                } else {

                    int i6 = areaMode;

                    if (i6 == 0) {

                        i6 = 1;
                    } else if (i6 == 1) {

                        if (serverNames2[0].length <= 0) {

                            i6 = 2;
                        } else {

                            i6 = 0;
                        }

                    }

                    if (entryFlags[i6][itemIndex2] == 2) {

                        GuiDraw.showMessage(MultiLangText.getText(1639, "di_提示人满为患", (String[][]) null));
                    } else if (entryFlags[i6][itemIndex2] == 1) {

                        GuiDraw.showMessage(MultiLangText.getText(1633, "di_提示区服维护1", (String[][]) null));
                    } else {

                        ChannelInfo.selectAccount(accountTitle);

                        setMode((byte) 0);

                        connectToServer(valneRen.dispatch.ServerAddress.getHost(), valneRen.dispatch.ServerAddress.getPort(), GameConfig.getChannelNum());

                        GuiDraw.showWaiting(MultiLangText.getText(1468, "di_联网角色信息", (String[][]) null));
                    }

                }

                refreshBottomPanel();

            }

        } else if (i1 == 2) {

            screenState = 1;

            startLogin();

        } else if (i1 == 3) {

            // b0 stays -1 when listMode 2 has no entries, so the last branch connects with empty
            // strings in mode 1.
            byte b0 = -1;

            String s10 = "";

            String s11 = "";

            int i7 = areaMode;

            if (i7 == 0) {

                i7 = 1;
            } else if (i7 == 1) {

                if (serverNames2[0].length <= 0) {

                    i7 = 2;
                } else {

                    i7 = 0;
                }

            }

            if (listMode == 2) {

                if (entryDescs != null && entryDescs[0] != null && entryDescs[0].length >= 1) {

                    b0 = entryFlags[0][0];

                    s10 = descTable[0][0];

                    s11 = entryDescs[0][0];
                }

            } else if (listMode == 0 || listMode == 1) {

                int i8 = itemIndex2;

                b0 = entryFlags[i7][i8];

                s10 = descTable[i7][i8];

                s11 = entryDescs[i7][i8];

            }

            // Flag 0 requests a transfer using the entry's own desc values instead of accountTitle
            // and loginServer.
            if (b0 == 0) {

                ChannelInfo.selectAccount(s10);

                GuiDraw.showWaiting(MultiLangText.getText(1465, "di_联网转服角色", (String[][]) null));

                requestCharacterInfo(s11);
            } else if (b0 == 1) {

                GuiDraw.showMessage(MultiLangText.getText(1633, "di_提示区服维护1", (String[][]) null));
            } else if (b0 == 2) {

                GuiDraw.showMessage(MultiLangText.getText(1639, "di_提示人满为患", (String[][]) null));
            } else {

                ChannelInfo.selectAccount(s10);

                setMode((byte) 1);

                connectToServer(valneRen.dispatch.ServerAddress.getHost(), valneRen.dispatch.ServerAddress.getPort(), GameConfig.getChannelNum());

                GuiDraw.showWaiting(MultiLangText.getText(1468, "di_联网角色信息", (String[][]) null));

            }

        } else if (i1 == 4) {

            // Action 4 always connects in mode 0 after applying the chosen entry; the flag is not
            // checked here.
            if (listMode == 2) {

                if (entryDescs != null && entryDescs[0] != null && entryDescs[0].length >= 1) {

                    int i9 = areaMode;

                    if (i9 == 0) {

                        i9 = 1;
                    } else if (i9 == 1) {

                        if (serverNames2[0].length <= 0) {

                            i9 = 2;
                        } else {

                            i9 = 0;
                        }

                    }

                    applyRoleEntry(entryDescs[0][0], serverNames2[0][0], entryUrls[0][0], 0, i9, listMode, serverMinLevels[0][0], serverMaxLevels[0][0], descTable[0][0], entryKeys[0][0],
                            roleExtras[0][0], entryFlags[0][0], entryIcons[0][0]);

                    ChannelInfo.selectAccount(accountTitle);

                    setMode((byte) 0);

                    connectToServer(valneRen.dispatch.ServerAddress.getHost(), valneRen.dispatch.ServerAddress.getPort(), GameConfig.getChannelNum());

                    GuiDraw.showWaiting(MultiLangText.getText(1468, "di_联网角色信息", (String[][]) null));

                }

            } else if (listMode == 0) {

                int i10 = areaMode;

                if (i10 == 0) {

                    i10 = 1;
                } else if (i10 == 1) {

                    if (serverNames2[0].length <= 0) {

                        i10 = 2;
                    } else {

                        i10 = 0;
                    }

                }

                int i11 = itemIndex2;

                applyRoleEntry(entryDescs[i10][i11], serverNames2[i10][i11], entryUrls[i10][i11], i11, i10, listMode, serverMinLevels[i10][i11], serverMaxLevels[i10][i11], descTable[i10][i11],
                        entryKeys[i10][i11], roleExtras[i10][i11], entryFlags[i10][i11], entryIcons[i10][i11]);

                ChannelInfo.selectAccount(accountTitle);

                setMode((byte) 0);

                connectToServer(valneRen.dispatch.ServerAddress.getHost(), valneRen.dispatch.ServerAddress.getPort(), GameConfig.getChannelNum());

                GuiDraw.showWaiting(MultiLangText.getText(1468, "di_联网角色信息", (String[][]) null));

            } else if (listMode == 1) {

                int i12 = itemIndex2;

                int i13 = 0;

                i13 = areaMode;

                if (i13 == 0) {

                    i13 = 1;
                } else if (i13 == 1) {

                    if (serverNames2[0].length <= 0) {

                        i13 = 2;
                    } else {

                        i13 = 0;
                    }

                }

                applyRoleEntry(entryDescs[i13][i12], serverNames2[i13][i12], entryUrls[i13][i12], i12, i13, listMode, serverMinLevels[i13][i12], serverMaxLevels[i13][i12], descTable[i13][i12],
                        entryKeys[i13][i12], roleExtras[i13][i12], entryFlags[i13][i12], entryIcons[i13][i12]);

                ChannelInfo.selectAccount(accountTitle);

                setMode((byte) 0);

                connectToServer(valneRen.dispatch.ServerAddress.getHost(), valneRen.dispatch.ServerAddress.getPort(), GameConfig.getChannelNum());

                GuiDraw.showWaiting(MultiLangText.getText(1468, "di_联网角色信息", (String[][]) null));
            }

        }

    }

    static boolean isValidEmail(String s0) {

        return (s0 == null || "".equals(s0) || s0.indexOf("@") >= 0)
                && (s0 == null || "".equals(s0)
                        || scriptAPI.device.Screen.isValidChar(scriptAPI.extAPI.StringUtil.split(s0, "@")[0]) && scriptAPI.extAPI.StringUtil.split(s0, "@")[0].length() >= 3)
                && (s0 == null || "".equals(s0)
                        || scriptAPI.device.Screen.isValidChar(scriptAPI.extAPI.StringUtil.split(scriptAPI.extAPI.StringUtil.split(s0, "@")[1], ".")[0])
                                && scriptAPI.extAPI.StringUtil.split(scriptAPI.extAPI.StringUtil.split(s0, "@")[1], ".")[0].length() >= 2)
                && (s0 == null || "".equals(s0)
                        || scriptAPI.device.Screen.isValidChar(scriptAPI.extAPI.StringUtil.split(scriptAPI.extAPI.StringUtil.split(s0, "@")[1], ".")[1])
                                && scriptAPI.extAPI.StringUtil.split(scriptAPI.extAPI.StringUtil.split(s0, "@")[1], ".")[1].length() >= 2);
    }

    /**
     * Returns -100 when a channel SDK already reports a logged-in user, having moved loginStep
     * from -1 to 0 first; otherwise returns -1. The loginStep == -1 guard makes each check fire at
     * most once until resetState runs again.
     */
    static int tryAutoLogin() {

        int i1 = -100;

        // The nine1IOS mother id never auto-logs in and always falls through to -1.
        if (!GameConfig.getMotherId()
                .equals("nine1IOS")) {

            if (GameConfig.getMotherId()
                    .equals("XUCZB")) {

                if ((GameConfig.getChannelId()
                        .equals("UCZBIOS")
                        || GameConfig.getChannelId().equals("UCDWSGIOS"))
                        && loginStep == -1) {

                    if (UcBridge.getLoginState() == 1) {

                        loginStep = 0;

                        return i1;
                    }
                }
            } else if (GameConfig.getChannelId()
                    .equals("appstoreUCZBIOS")) {

                if (loginStep == -1) {

                    if (UcBridge.getLoginState() == 1) {

                        loginStep = 0;

                        return i1;
                    }
                }
            } else if (GameConfig.getChannelId()
                    .equals("PPzhushouIOS")) {

                if (loginStep == -1) {

                    if (scriptAPI.extAPI.PpBridge.getLoginState() == 1) {

                        loginStep = 0;

                        return i1;
                    }
                }
            } else if (GameConfig.getMotherId()
                    .startsWith("tiantian")) {

                if (loginStep == -1) {

                    if (valneRen.game.channel.TiantianChannel.getLoginState() == 1) {

                        loginStep = 0;

                        return i1;
                    }

                }
            } else if (GameConfig.getChannelId()
                    .startsWith("facebookFlash")
                    && GameConfig.getMotherId()
                            .equals("g139")) {

                if (loginStep == -1) {

                    // This channel treats a login state of 0 as logged in, while the other
                    // channels test for 1.
                    if (valneRen.game.channel.FacebookFlashChannel.getLoginState() == 0) {

                        loginStep = 0;

                        return i1;
                    }

                }
            }

        }

        return -1;
    }

    // 导航页
    static void navigateRolePage(int i1) {

        if (i1 == 0) {

            if (currentPage2 != 1 && pageTotal != 1) {

                int i3 = 0;

                i3 = areaMode;

                if (i3 == 0) {

                    i3 = 1;
                } else if (i3 == 1) {

                    if (serverNames2[0].length <= 0) {

                        i3 = 2;
                    } else {

                        i3 = 0;
                    }

                }

                // Page 1 is assumed to always be loaded, so going back to it needs no check.
                if (currentPage2 == 2) {

                    currentPage2--;

                    entryCount = pageRows * pageCols;

                } else if (serverNames2[i3][(currentPage2 - 2) * pageRows * pageCols] != null
                        && serverNames2[i3][(currentPage2 - 1) * pageRows * pageCols - 1] != null) {

                    currentPage2--;

                    entryCount = pageRows * pageCols;
                } else {

                    dispatchPageLoad("pre", currentPage2 - 1, i3 + 31);

                }

            }

        } else if (i1 == 1) {

            if (pageTotal > 1) {

                scriptAPI.device.RegistryStore.openInput("compage", MultiLangText.getText(115, "di_标题输入页码", (String[][]) null), "", 0, 1, 3, 1, false);

            }

        } else if (i1 == 2) {

            if (currentPage2 != pageTotal && pageTotal != 1) {

                int i5 = 0;

                i5 = areaMode;

                if (i5 == 0) {

                    i5 = 1;
                } else if (i5 == 1) {

                    if (serverNames2[0].length <= 0) {

                        i5 = 2;
                    } else {

                        i5 = 0;
                    }

                }

                if (serverNames2[i5][currentPage2 * pageRows
                        * pageCols] != null) {

                    // The next page's last slot is offset by itemsOnPage when it is the final
                    // page, because that page may be only partly full.
                    if (
                    serverNames2[i5][currentPage2 + 1 == pageTotal ?
                            (
                            currentPage2 * pageRows * pageCols + itemsOnPage - 1) :
                            (currentPage2 + 1) * pageRows * pageCols - 1] != null) {

                        currentPage2++;

                        // entryCount is only shortened when the final page is reached; entryCount
                        // was already set to a full page when moving back.
                        if (currentPage2 == pageTotal) {

                            entryCount = itemsOnPage;

                        }

                    } else {

                        int i6 = i5 + 31;

                        dispatchPageLoad("post", currentPage2 + 1, i6);

                    }

                } else {

                    int i7 = i5 + 31;

                    dispatchPageLoad("post", currentPage2 + 1, i7);

                }

            }

        }

    }

    /**
     * 显示挑战详情弹窗
     *
     * @param text 挑战文本
     */
    public static void showChallengeDetail(String text) {
        hintText2 = text;
        valneRen.game.comUI.ButtonGroup.create(challengeDetailKey, true);
        valneRen.game.comUI.ButtonGroup.clear(challengeDetailKey);
        // The close button sits against the panel's right edge, so its x is panelX + panelWidth
        // minus the button image width.
        int i1 = panelX + panelWidth - scriptAPI.device.CanvasDraw.getImageWidth(10352, 0);
        int top = panelY;
        valneRen.game.comUI.ButtonBuilder.createButton("acnoice_closebtn",
                scriptAPI.device.CanvasDraw.getImageWidth(10352, 0),
                scriptAPI.device.CanvasDraw.getImageHeight(10352, 0));
        valneRen.game.comUI.ButtonGroup.addButton(challengeDetailKey, "acnoice_closebtn", i1, top);
        valneRen.game.comUI.ComDataStore.create("transferredinstr");
        short[] ss = new short[4];
        // The text area is inset 15 px inside the centred background image; the width loses 30 px
        // for the two insets and 20 px more, and the height loses 30 px.
        ss[0]
            = (short) ((scriptAPI.device.Screen.getWidth() - scriptAPI.device.CanvasDraw.getImageWidth(10468,
                0)) / 2 + 15);
        ss[1]
            = (short) ((scriptAPI.device.Screen.getHeight() - scriptAPI.device.CanvasDraw.getImageHeight(10468,
                0)) / 2 + 15);
        ss[2]
            = (short) (scriptAPI.device.CanvasDraw.getImageWidth(10468,
                0) - 30 - 20);
        ss[3] = (short) (scriptAPI.device.CanvasDraw.getImageHeight(10468,
            0) - 30);
        valneRen.game.comUI.ComDataStore.setBounds("transferredinstr", ss);
        // The content height is the wrapped text height at that width plus 10 px, which lets the
        // store scroll any text taller than the visible bounds.
        int i2 = GuiDraw.getTextHeight(hintText2, ss[2]) + 10;
        valneRen.game.comUI.ComDataStore.setContentSize("transferredinstr", ss[2], i2);
    }

   static int loginTimer;
   static String[] recentNames;
   static final byte LAYOUT_MODE = 2;
   static boolean loginInProgress2 = false;
   static String countryChooseLabel = "lablecountrychoose";

   /**
    * Per-frame input handler for the login flow, dispatched on nextState2. Returns -1 while the
    * flow stays on this screen; any other value is a result passed up to the caller.
    */
   static int processState2() {
      int result = 0;
      boolean toggledOn = true;
      // While a dialog is up it owns input: every frame returns -1 and no page state below runs
      // until the dialog yields a result.
      // The agreement, login-status and registration flows (14 to 16) run their own dialogs.
      if (DialogHelper.dialogShowing && nextState2 < 14) {
         if (DialogHelper.pollDialog() >= 0) {
            // A dialog that reports a server error on the login page, once category names are
            // loaded, skips straight to the role page in mode 3 instead of staying on login.
            if (nextState2 == 1 && DialogHelper.getMessage().equals(valneRen.data.MultiLangText.getText(1619, "di_\u63d0\u793a\u670d\u5f02\u91cd\u8bd5", null)) && categoryNames != null) {
               resetInfo2();
               setMode2((byte)3);
               screenState = 5;
               valneRen.game.channel.ChannelOrderOpener.networkTimeout = false;
            }

            DialogHelper.setWaiting(false);
         }

         return -1;
      } else if (nextState2 == 9) {
         if (updateLogoScreen() == 0) {
            initLoginLayout2();
            nextState2 = 1;
            return -1;
         } else {
            return -1;
         }
      } else {
         if (nextState2 == 1) {
            // Channels with their own login UI use the channel login flow
            if (GameConfig.getMotherId().startsWith("tencent")
               || GameConfig.getMotherId().startsWith("XUCZB")
               || GameConfig.getMotherId().startsWith("Nine1")
               || GameConfig.getMotherId().startsWith("duoku")
               || GameConfig.getMotherId().startsWith("Xrenren") && GameConfig.getOs().equals("android")
               || GameConfig.getMotherId().startsWith("appstoreTX")
               || GameConfig.getMotherId().startsWith("nine1IOS")
               || GameConfig.getChannelId().startsWith("appstoreUCZBIOS")
               || GameConfig.getChannelId().startsWith("TongbutuiIOS")
               || GameConfig.getChannelId().startsWith("PPzhushouIOS")
               || GameConfig.getMotherId().startsWith("tiantian")
               || GameConfig.getChannelId().startsWith("appstoreAppFame")
               || GameConfig.getMotherId().startsWith("txdt")
               || GameConfig.getChannelId().startsWith("msdk")
               || GameConfig.getMotherId().startsWith("Qzone")
               || GameConfig.getMotherId().startsWith("m360")
               || GameConfig.getMotherId().startsWith("rx360")
               || GameConfig.getMotherId().startsWith("sogou")
               || GameConfig.getMotherId().startsWith("djgame")
               || GameConfig.getMotherId().startsWith("lenovo")
               || GameConfig.getChannelId().startsWith("facebookios")
               || GameConfig.getMotherId().startsWith("pps")
               || GameConfig.getMotherId().startsWith("rxbaoruan")
               || GameConfig.getChannelId().startsWith("facebookFlash") && GameConfig.getMotherId().equals("g139")
               || GameConfig.getMotherId().startsWith("chinashouyou")
               || GameConfig.getMotherId().startsWith("zhihuiyun")
               || GameConfig.getMotherId().startsWith("xiaomi")
               || GameConfig.getMotherId().startsWith("youxitang")
               || GameConfig.getMotherId().startsWith("dangleY")) {
               result = pollMenuSelection();
            } else {
               // The standard login screen uses result 9 to flip allowGuest and swallows it;
               // result 9 from the channel login is not swallowed and falls through to the suffix
               // list below.
               result = handleLoginInput();
               if (result == 9) {
                  allowGuest = !allowGuest;
                  result = -1;
               }
            }

            // With flag 262144 set, input mode 1 forces result 8 regardless of what the page
            // returned, and the flags are cleared so this fires once.
            if (RegistryStore.isKeyPressed(262144)) {
               if (InputState.getInputMode() == 1) {
                  result = 8;
               }

               RegistryStore.clearKeys();
            }

            if (result == 2) {
               // Toggles rememberPassword; toggledOn is always true here, so this is a plain
               // negation.
               rememberPassword = rememberPassword ? false : toggledOn;
               return -1;
            } else if (result == 6) {
               // Channels whose id starts with "foreign" get no help page; the result is consumed
               // anyway.
               if (!GameConfig.getChannelId().startsWith("foreign")) {
                  busy2 = true;
                  nextState2 = 6;
                  initHelpLayout();
               }

               return -1;
            } else if (result == 7) {
               screenState = 10;
               openSettings();
               return -1;
            } else if (result == 9) {
               busy2 = false;
               nextState2 = 7;
               initSuffixList();
               return -1;
            } else {
               return result;
            }
         } else if (nextState2 == 2) {
            if (UiTheme.update() == 0) {
               nextState2 = 1;
               startLogin();
               return -1;
            } else {
               return -1;
            }
         } else if (nextState2 == 3) {
            if (UiTheme.update() == 0) {
               nextState2 = 6;
               initHelpLayout();
               return -1;
            } else {
               return -1;
            }
         } else if (nextState2 == 4) {
            result = pollAction();
            // Results 0 to 3 keep the action page open; only 4 returns to login, anything else is
            // ignored.
            if (result != 0 && result != 1 && result != 2 && result != 3) {
               if (result == 4) {
                  nextState2 = 1;
                  startLogin();
                  return -1;
               } else {
                  return -1;
               }
            } else {
               return -1;
            }
         } else if (nextState2 == 5) {
            result = DialogHelper.pollDialog();
            if (result == 0) {
               InputState.quit();
               return -1;
            } else if (result == 1) {
               nextState2 = 1;
               startLogin();
               return -1;
            } else {
               return -1;
            }
         } else if (nextState2 == 6) {
            result = findHelpPageIndex();
            if (result == 0) {
               nextState2 = 1;
               startLogin();
               return -1;
            } else if (result == 1) {
               nextState2 = 3;
               String gameboxName = valneRen.data.MultiLangText.getText(1407, "di_gamebox", null);
               String hotlineLabel = valneRen.data.MultiLangText.getText(1551, "di_\u5ba2\u670d\u7535\u8bdd", null);
               String contactText;
               // Customer service contact text depends on the channel
               if (GameConfig.getMotherId().startsWith("tencent")) {
                  contactText = "4000000001\n" + gameboxName;
               } else if (GameConfig.getMotherId().startsWith("txdt")) {
                  contactText = "400-000-0001\nNorthwind\u51fa\u54c1\n\u84dd\u5cf0\u4f20\u5a92\u53d1\u884c";
               } else if (GameConfig.getMotherId().startsWith("appstore") && GameConfig.getChannelId().startsWith("gamebox")
                  || GameConfig.getMotherId().startsWith("appstore") && GameConfig.getChannelId().startsWith("appstore91")) {
                  contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000002\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-592-0000003";
               } else if (GameConfig.getMotherId().startsWith("appstore") && GameConfig.getChannelId().startsWith("appstoreUCZBIOS")) {
                  contactText = "\u5ba2\u670d\u7535\u8bdd\uff1a4000000004";
               } else if (GameConfig.getMotherId().startsWith("appstore") && GameConfig.getChannelId().startsWith("g139")) {
                  contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000005\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-592-0000006";
               } else if (GameConfig.getChannelId().startsWith("foreign")
                  || GameConfig.getMotherId().startsWith("FanTi")
                  || GameConfig.getChannelId().startsWith("appstoreZL")) {
                  contactText = "\uff08+86\uff090592-0000007\nskype\uff1aexamplesupport\nEMAIL\uff1aservice@studio.example";
               } else if (GameConfig.getMotherId().startsWith("appstore")) {
                  contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000005\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-592-0000006";
               } else if (!GameConfig.getChannelNum().equals("0000500500") && !GameConfig.getChannelNum().equals("0000500600")) {
                  if (GameConfig.getChannelNum().equals("0170190001")) {
                     contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000005\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-592-0000006";
                  } else if (GameConfig.getMotherId().startsWith("gamebox") && GameConfig.getChannelId().startsWith("googleplay")) {
                     contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000002\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-592-0000003";
                  } else if (GameConfig.getMotherId().startsWith("g139") && GameConfig.getChannelId().startsWith("googleplay")) {
                     contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000005\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-592-0000006";
                  } else if (GameConfig.getMotherId().startsWith("Nine")) {
                     contactText = "400-000-0002\n" + gameboxName;
                  } else if (GameConfig.getMotherId().startsWith("appstore91")) {
                     contactText = "4000000002\n" + gameboxName;
                  } else if (!GameConfig.getMotherId().startsWith("rxbaoruan")
                     && !GameConfig.getMotherId().startsWith("chinashouyou")
                     && !GameConfig.getMotherId().startsWith("boya")
                     && !GameConfig.getMotherId().startsWith("djgame")
                     && !GameConfig.getMotherId().startsWith("sogou")) {
                     if (GameConfig.getMotherId().startsWith("g139")) {
                        contactText = "400-000-0005 \n\u5ba2\u670d\u90ae\u7bb1\uff1asupport@publisher.example";
                     } else if (GameConfig.getMotherId().startsWith("XUCZB") || GameConfig.getChannelId().startsWith("appstoreUCZBIOS")) {
                        if (GameConfig.getChannelId().startsWith("UCZBIOS")) {
                           contactText = "400-000-0004\n\n\u79d1\u6280\u4e0e\u6570\u5b57[2012]575\u53f7";
                        } else if (GameConfig.getChannelId().equals("ucsgzb")) {
                           contactText = "400-000-0004\n" + gameboxName;
                        } else {
                           contactText = "400-000-0002\n" + gameboxName;
                        }
                     } else if (GameConfig.getMotherId().startsWith("appstoreTX")) {
                        contactText = "4000000001\n" + gameboxName;
                     } else if (GameConfig.getMotherId().startsWith("pps")) {
                        // This channel shows a forum notice instead of a contact text and returns
                        // before the hotline logic runs.
                        UiTheme.show("\u8bbf\u95ee\u8bba\u575b\uff1agamebbs.pps.tv" + "", 0);
                        return -1;
                     } else if (GameConfig.getChannelId().startsWith("FCM")) {
                        contactText = "4000000005\n";
                     } else if (GameConfig.getChannelId().startsWith("zhihuiyun")) {
                        contactText = "400-000-0002\n" + gameboxName;
                     } else if (GameConfig.getChannelId().startsWith("baiduy")) {
                        contactText = "400-000-0002\n" + gameboxName;
                     } else if (GameConfig.getChannelId().equals("gbsglm")) {
                        contactText = "400-000-0001\nNorthwind\u51fa\u54c1\n\u84dd\u5cf0\u4f20\u5a92\u53d1\u884c";
                     } else {
                        contactText = "400-000-0002\n" + gameboxName;
                     }
                  } else {
                     contactText = "400-000-0005 \n\u5ba2\u670d\u90ae\u7bb1\uff1asupport@publisher.example \n\u79d1\u6280\u4e0e\u6570\u5b57[2013]63\u53f7 \n\u6587\u7f51\u6e38\u5907\u5b57[2012]W-SLG051\u53f7";
                  }
               } else {
                  contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000002\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-592-0000003";
               }

               // The hotline label is prefixed only for channels whose texts above do not already
               // carry their own labels.
               if (!GameConfig.getMotherId().startsWith("appstore")
                  && (
                     !GameConfig.getMotherId().startsWith("g139") || !GameConfig.getChannelId().startsWith("googleplay")
                  )
                  && (
                     !GameConfig.getMotherId().startsWith("gamebox") || !GameConfig.getChannelId().startsWith("googleplay")
                  )
                  && !GameConfig.getChannelNum().equals("0000500500")
                  && !GameConfig.getChannelNum().equals("0170190001")) {
                  contactText = hotlineLabel + contactText;
               }

               // The alternative and foreign hotline overrides, then the channel number override,
               // run after the prefix step, so each later one replaces the text entirely,
               // including any label.
               if (useAltHotline()) {
                  if (GameConfig.getMotherId().startsWith("g139")) {
                     contactText = "\u5ba2\u670d\u7535\u8bdd1:4000000005\n\u5ba2\u670d\u7535\u8bdd2:0592-0000006";
                  } else if (GameConfig.getMotherId().startsWith("FanTi")) {
                     contactText = hotlineLabel + "\uff08+86\uff090592-0000007\nskype\uff1aexamplesupport\nEMAIL\uff1aservice@studio.example";
                  } else {
                     contactText = "\u5ba2\u670d\u7535\u8bdd1:4000000002\n\u5ba2\u670d\u7535\u8bdd2:0592-0000003";
                  }
               }

               if (isRestrictedRegion()) {
                  contactText = "Hotline : 19000000";
               }

               if (GameConfig.getChannelNum().equals("0090060002")) {
                  contactText = "1\u3001\u5ba2\u670d\u7535\u8bdd\uff1a400-000-0002\n2\u3001\u84dd\u5cf0\u4f20\u5a92\u53d1\u884c";
               }

               UiTheme.show(contactText, 0);
               return -1;
            } else if (result == 2) {
               // For this mother id the password reset is not offered; which alert appears depends
               // on the account name.
               if (GameConfig.getMotherId().equals("dangleY")) {
                  if (accountName2.equals("\u5e1d\u738b\u53f7")) {
                     DialogHelper.showMessage(valneRen.data.MultiLangText.getText(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                  } else {
                     DialogHelper.showMessage("找回密码功能暂不支持当乐-乐乐号和用户名");
                  }
               } else if (!GameConfig.getChannelId().startsWith("g139")
                  && !GameConfig.getChannelId().startsWith("gamebox")
                  && !GameConfig.getChannelId().startsWith("appstore")
                  && !GameConfig.getMotherId().startsWith("gamebox")) {
                  DialogHelper.showWaiting(valneRen.data.MultiLangText.getText(1554, "di_\u627e\u56de\u5bc6\u7801", null));
                  openResetPassword();
               } else {
                  // These channels change the password through the account security flow (page 13)
                  // rather than the reset request.
                  nextState2 = 13;
                  AccountSecurityScreen.resetChangeFlow();
               }

               return -1;
            } else if (result == 3) {
               nextState2 = 8;
               DialogHelper.showMessage(valneRen.data.MultiLangText.getText(2162, "di_\u662f\u8bbf\u95ee\u5b98\u7f51", null), 0);
               DialogHelper.setWaiting(false);
               return -1;
            } else if (result == 4) {
               nextState2 = 8;
               DialogHelper.showMessage(valneRen.data.MultiLangText.getText(1620, "di_\u63d0\u793a\u8bbf\u95ee\u4e2d\u5fc3", null), 0);
               DialogHelper.setWaiting(false);
               return -1;
            } else if (result == 5) {
               if (GameConfig.getMotherId().startsWith("tencent")) {
                  scriptAPI.device.Screen.openUrl("http://bbs.g.qq.com/forum.php?mod=forumdisplay&fid=91");
               } else if (GameConfig.getMotherId().startsWith("txdt")) {
                  scriptAPI.device.Screen.openUrl("http://bbs.g.qq.com/forum.php?mod=forumdisplay&fid=91");
               }

               return -1;
            } else if (result == 6) {
               nextState2 = 10;
               initPasswordPanel();
               return -1;
            } else {
               return result;
            }
         } else if (nextState2 == 8) {
            result = DialogHelper.pollDialog();
            if (result == 0) {
               scriptAPI.device.Screen.openUrl(GameConfig.getChannelGw());
               nextState2 = 6;
               return -1;
            } else if (result == 1) {
               nextState2 = 6;
               return -1;
            } else {
               return -1;
            }
         } else if (nextState2 == 7) {
            result = pollSuffixSelection();
            if (result >= 0) {
               nextState2 = 1;
               return -1;
            } else {
               return -1;
            }
         } else if (nextState2 == 10) {
            result = handlePasswordInput();
            if (result == 3) {
               nextState2 = 6;
               initHelpLayout();
               return -1;
            } else if (result == 4) {
               // Checks run in order and only the first failure is reported: old password, both
               // new fields filled, matching, at least 6 characters each, then the text check.
               // Only when all pass is confirmation (page 11) asked.
               if (passwordFieldValues[1].equals("")) {
                  DialogHelper.showMessage(valneRen.data.MultiLangText.getText(1628, "di_\u63d0\u793a\u6709\u6548\u5bc6\u7801", null));
               } else if (passwordFieldValues[2].equals("")) {
                  DialogHelper.showMessage(valneRen.data.MultiLangText.getText(1539, "di_\u6807\u9898\u65b0\u5bc6\u7801", null));
               } else if (passwordFieldValues[3].equals("")) {
                  DialogHelper.showMessage(valneRen.data.MultiLangText.getText(1539, "di_\u6807\u9898\u65b0\u5bc6\u7801", null));
               } else if (!passwordFieldValues[2].equals(passwordFieldValues[3])) {
                  DialogHelper.showMessage(valneRen.data.MultiLangText.getText(1622, "di_\u63d0\u793a\u91cd\u5bc6\u4e0d\u540c", null));
               } else if (passwordFieldValues[2].length() < 6) {
                  DialogHelper.showMessage(valneRen.data.MultiLangText.getText(1481, "di_\u63d0\u793a\u65b0\u5bc66\u4f4d", null));
               } else if (passwordFieldValues[3].length() < 6) {
                  DialogHelper.showMessage(valneRen.data.MultiLangText.getText(1623, "di_\u63d0\u793a\u91cd\u5bc66\u4f4d", null));
               } else if (Screen.isValidChar(passwordFieldValues[2]) && Screen.isValidChar(passwordFieldValues[3]) && Screen.isValidChar(passwordFieldValues[2])) {
                  nextState2 = 11;
                  DialogHelper.showMessage(valneRen.data.MultiLangText.getText(1630, "di_\u63d0\u793a\u786e\u5b9a\u66f4\u5bc6", null), 0);
               } else {
                  DialogHelper.showMessage(valneRen.data.MultiLangText.getText(1621, "di_\u63d0\u793a\u5bc6\u780112\u4f4d", null));
               }

               return -1;
            } else {
               return result;
            }
         } else if (nextState2 == 11) {
            result = DialogHelper.pollDialog();
            if (result == 0) {
               // The flow goes back to the password page before the request so the waiting dialog
               // sits over it; the reply is shown through the dialog.
               nextState2 = 10;
               changePassword(
                  passwordFieldValues[0],
                  passwordFieldValues[1],
                  passwordFieldValues[2],
                  passwordFieldValues[3]
               );
               DialogHelper.showWaiting(valneRen.data.MultiLangText.getText(1610, "di_\u8054\u7f51\u6b63\u4fee\u5bc6\u7801", null));
               return -1;
            } else if (result == 1) {
               nextState2 = 10;
               initPasswordPanel();
               return -1;
            } else {
               return -1;
            }
         } else if (nextState2 == 13) {
            int flowResult = AccountSecurityScreen.updateChangeFlow();
            // The security flow keeps running until it returns 0 or 1; either value returns to the
            // help page and hands back the result from the start of this method, which is 0 here.
            if (flowResult != 0 && flowResult != 1) {
               return -1;
            } else {
               nextState2 = 6;
               return result;
            }
         } else if (nextState2 == 14) {
            result = updatePhase();
            if (result == 0) {
               nextState2 = 1;
               return -1;
            } else {
               if (result == 1) {
                  // Requests a guest login; the waiting timeout grows by 30000 per configured
                  // passport plus one, e.g. 2 passports give 90000.
                  requestLogin("vistor4", "123456", "123456", "", "", 1);
                  DialogHelper.showWaiting(valneRen.data.MultiLangText.getText(1368, "di_\u6e38\u5ba2\u751f\u6210", null));
                  DialogHelper.setTimeout((GameConfig.getPassports().length + 1) * 30000);
               }

               return -1;
            }
         } else if (nextState2 == 15) {
            result = getLoginStatus();
            if (result != 0 && result != 1) {
               return -1;
            } else {
               // When activation flag is "1" and settings are not locked, the pending message is
               // dropped; otherwise the login result is handled with 0. Both return to the login
               // page.
               if (ActivationService.activationFlag.equals("1") && !AccountSettings.isLocked()) {
                  pendingMessage = "";
                  nextState2 = 1;
               } else {
                  onLoginResult(0);
                  nextState2 = 1;
               }

               return -1;
            }
         } else if (nextState2 == 16) {
            result = runRegistrationFlow();
            if (result == 0) {
               if (ActivationService.activationFlag.equals("1")) {
                  pendingMessage = "";
                  nextState2 = 1;
               } else {
                  onLoginResult(0);
                  nextState2 = 1;
               }

               return -1;
            } else {
               // Result 1 handles the login result without the activation check; other non-zero
               // results keep the registration flow running.
               if (result == 1) {
                  onLoginResult(0);
                  nextState2 = 1;
               }

               return -1;
            }
         } else {
            return -1;
         }
      }
   }

   /**
    * Mode 0 confirms the country under the list cursor and mode 1 cancels; other modes do nothing.
    * On tab 0 the choice is stored locally, on tab 1 a join request is sent.
    */
   static void handleSelection(int mode) {
      if (getTabState() == 0) {
         if (mode == 1) {
            closeCountryList();
            screenState = 3;
         } else if (mode == 0) {
            // The same selected index reads areaNames and countryKeys, so both arrays must stay
            // parallel and at least as long as the list.
            setCountryInfo(areaNames[ComListPanel.getSelected(countryChooseLabel)], countryKeys[ComListPanel.getSelected(countryChooseLabel)]);
            closeCountryList();
            screenState = 3;
         }
      } else if (getTabState() == 1) {
         if (mode == 1) {
            resetFlow();
            screenState = 4;
         } else if (mode == 0) {
            loginInProgress = true;
            DialogHelper.showWaiting(valneRen.data.MultiLangText.getText(1612, "di_\u8054\u7f51\u9009\u62e9\u52a0\u56fd", null));
            // The region id is stored before the request so the reply handler can read the chosen
            // region.
            selectedRegionId = countryKeys[ComListPanel.getSelected(countryChooseLabel)];
            sendTimeRequest();
         }
      }
   }

   public static void setAccountName(String text) {
      accountName2 = text;
   }

   /**
    * Per-frame drawing for the login flow, dispatched on nextState2 like processState2.
    */
   static void tick() {
      // While another page is busy over the login page, the login screen is drawn underneath
      // (except on listed channels) and dimmed by a mask.
      if (busy2 && nextState2 != 1) {
         if (!GameConfig.getMotherId().equals("nine1IOS")
            && !GameConfig.getMotherId().equals("appstore")
            && !GameConfig.getMotherId().equals("m360")
            && !GameConfig.getMotherId().equals("rx360")
            && !GameConfig.getMotherId().equals("sogou")
            && !GameConfig.getMotherId().equals("lenovo")
            && !GameConfig.getMotherId().equals("xiaomi")
            && !GameConfig.getMotherId().equals("djgame")
            && !GameConfig.getMotherId().startsWith("pps")
            && !GameConfig.getMotherId().startsWith("rxbaoruan")
            && !GameConfig.getMotherId().startsWith("chinashouyou")
            && !GameConfig.getMotherId().startsWith("youxitang")) {
            drawLoginScreen();
         }

         TextRenderer.fillAlphaRect(0, 60, 0, 0, Screen.getWidth(), Screen.getHeight());
      }

      if (nextState2 == 9) {
         drawLogoScreen();
      } else if (nextState2 == 1) {
         // This channel list must stay in step with the one in processState2 that picks
         // updateChannelLogin, so each channel's login is drawn the same way it is handled; the
         // two lists already differ in using equals or startsWith for some ids.
         if (!GameConfig.getMotherId().startsWith("tencent")
            && !GameConfig.getMotherId().startsWith("XUCZB")
            && !GameConfig.getMotherId().startsWith("Nine1")
            && !GameConfig.getMotherId().equals("duoku")
            && !GameConfig.getMotherId().startsWith("nine1IOS")
            && !GameConfig.getChannelId().startsWith("appstoreUCZBIOS")
            && !GameConfig.getChannelId().startsWith("TongbutuiIOS")
            && !GameConfig.getChannelId().startsWith("PPzhushouIOS")
            && !GameConfig.getChannelId().startsWith("appstoreAppFame")
            && !GameConfig.getMotherId().equals("m360")
            && !GameConfig.getMotherId().equals("rx360")
            && !GameConfig.getMotherId().equals("sogou")
            && !GameConfig.getMotherId().equals("djgame")
            && !GameConfig.getMotherId().equals("lenovo")
            && !GameConfig.getChannelId().startsWith("facebookios")
            && !GameConfig.getMotherId().startsWith("pps")
            && !GameConfig.getMotherId().startsWith("rxbaoruan")
            && !(GameConfig.getChannelId().startsWith("facebookFlash") && GameConfig.getMotherId().equals("g139"))
            && !GameConfig.getMotherId().startsWith("chinashouyou")
            && !GameConfig.getMotherId().startsWith("zhihuiyun")
            && !GameConfig.getMotherId().startsWith("xiaomi")
            && !GameConfig.getMotherId().startsWith("youxitang")
            && !GameConfig.getMotherId().startsWith("dangleY")) {
            drawLoginScreen();
         } else {
            drawChannelLogin();
         }
      } else if (nextState2 == 2) {
         UiTheme.draw();
      } else if (nextState2 == 3) {
         UiTheme.draw();
      } else if (nextState2 == 4) {
         drawLayout(14, 14);
      } else if (nextState2 == 5) {
         DialogHelper.drawDialog();
      } else if (nextState2 == 6) {
         layoutTabs();
      } else if (nextState2 == 8) {
         DialogHelper.drawDialog();
      } else if (nextState2 == 7) {
         drawSuffixList();
      } else if (nextState2 == 10) {
         drawPasswordPanel();
      } else if (nextState2 == 11) {
         drawPasswordPanel();
         DialogHelper.drawDialog();
      } else if (nextState2 == 13) {
         AccountSecurityScreen.drawChangeFlow();
      } else if (nextState2 == 14) {
         renderPhase();
      } else if (nextState2 == 15) {
         updateLogin();
      } else if (nextState2 == 16) {
         stepFlow();
      }

      if (DialogHelper.dialogShowing) {
         TextRenderer.fillAlphaRect(0, 30, 0, 0, Screen.getWidth(), Screen.getHeight());
         // A timeout message is reworded to a server error unless the channel opener flagged a
         // real network timeout; processState2 matches that server-error text to leave for the
         // role page.
         if (!loginInProgress2
            && DialogHelper.getMessage().equals(valneRen.data.MultiLangText.getText(1129, "di_\u8054\u7f51\u8d85\u65f6", null))) {
            if (ChannelOrderOpener.networkTimeout) {
               DialogHelper.setMessage(valneRen.data.MultiLangText.getText(1129, "di_\u8054\u7f51\u8d85\u65f6", null));
            } else {
               DialogHelper.setMessage(valneRen.data.MultiLangText.getText(1619, "di_\u63d0\u793a\u670d\u5f02\u91cd\u8bd5", null));
            }
         }

         DialogHelper.drawDialog();
      }
   }

   static void enterRegionPage(int action) {
      if (action == 4) {
         screenState = 4;
         restoreLoginButtons();
      }
   }

   /**
    * Keeps up to 100 distinct names in first-free-slot order; when all slots are full the name is
    * silently dropped.
    */
   public static void addRecent(String name) {
      if (recentNames == null) {
         recentNames = new String[100];
      }

      // Store the name in the first free slot unless it is already listed
      if (scriptAPI.device.ArrayUtil.indexOf(name, recentNames) < 0) {
         for (int i = 0; i < recentNames.length; i++) {
            if (recentNames[i] == null) {
               recentNames[i] = name;
               return;
            }
         }
      }
   }

    // 标签名
    static String[] helpCmds;
    public static String[] helpNames;
    static short[] helpIcons;
    static short[] challengeData;

    static void initHelpLayout() {
        // Panel size comes from image 8505 and is centred on screen, overriding the 360x240
        // default.
        panelWidth = CanvasDraw.getImageWidth(8505, 0);
        panelHeight = CanvasDraw.getImageHeight(8505, 0);
        panelX = (Screen.getWidth() - panelWidth) / 2;
        panelY = (Screen.getHeight() - panelHeight) / 2;
        // Panel bounds as x, y, width, height; the help button layout below reads them by index.
        itemPos = new short[]{(short) panelX, (short) panelY, (short) panelWidth, (short) panelHeight};
        String[] returnCmds = {"HelpReturn"};
        CommandList.create(comListHelpKey, false);
        CommandList.getButtonCount(comListHelpKey);
        CommandButton.createButton(returnCmds[0], CanvasDraw.getImageWidth(10352, 0), CanvasDraw.getImageHeight(10352, 0));
        // The return button sits flush with the panel's top right corner.
        CommandList.addButton(comListHelpKey, returnCmds[0], panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY);
        // Help entries depend on the channel the client was built for
        if (!GameConfig.getChannelNum().equals("0170050001") && !GameConfig.getChannelNum().equals("0170060002") && !GameConfig.getChannelNum().equals("0170070001")
                && !GameConfig.getChannelNum().equals("0000500600") && !GameConfig.getMotherId().startsWith("FanTi")) {
            if (GameConfig.getChannelNum().equals("0000500500")) {
                helpCmds = new String[]{"helpconnectguesthelp", "updatePasswordhelp", "help_net"};
                helpNames = new String[]{"\u5ba2\u670d\u5e2e\u52a9", "\u4fee\u6539\u5bc6\u7801", "\u8bbf\u95ee\u5b98\u7f51"};
                helpIds = new short[]{8635, 8647, 8600};
                helpIcons = new short[]{3264, 10608, 6300};
            } else if (GameConfig.getChannelNum().equals("0170190001")) {
                helpCmds = new String[]{"helpconnectguesthelp", "updatePasswordhelp"};
                helpNames = new String[]{"\u5ba2\u670d\u5e2e\u52a9", "\u4fee\u6539\u5bc6\u7801"};
                helpIds = new short[]{8635, 8647};
                helpIcons = new short[]{3264, 10608};
            } else if (isRestrictedRegion()) {
                helpCmds = new String[]{"helpconnectguesthelp", "help_net"};
                helpNames = new String[]{"\u5ba2\u670d\u5e2e\u52a9", "\u8bbf\u95ee\u5b98\u7f51"};
                helpIds = new short[]{8635, 8600};
                helpIcons = new short[]{3264, 6300};
            } else {
                helpCmds = new String[]{"helpconnectguesthelp", "helpfindpassword", "help_net"};
                helpNames = new String[]{"\u5ba2\u670d\u5e2e\u52a9", "\u627e\u56de\u5bc6\u7801", "\u8bbf\u95ee\u5b98\u7f51"};
                helpIds = new short[]{8635, 8647, 8600};
                helpIcons = new short[]{3264, 5977, 6300};
            }
        } else {
            helpCmds = new String[]{"helpconnectguesthelp", "help_net"};
            helpNames = new String[]{"\u5ba2\u670d\u5e2e\u52a9", "\u8bbf\u95ee\u5b98\u7f51"};
            helpIds = new short[]{8635, 8600};
            helpIcons = new short[]{3264, 6300};
        }
        // This second chain runs after the first and overwrites whatever it chose, so for these
        // ids its result is the one shown. If none of its inner branches match, the first chain's
        // arrays stay.
        if (!GameConfig.getMotherId().startsWith("Nine1") && !GameConfig.getMotherId().startsWith("duoku") && !GameConfig.getMotherId().startsWith("jifengy") && !GameConfig.getChannelId().startsWith("FCM")
                && !GameConfig.getMotherId().startsWith("rxbaoruan") && !GameConfig.getMotherId().startsWith("chinashouyou") && !GameConfig.getMotherId().startsWith("rx360")
                && !GameConfig.getMotherId().startsWith("lenovo") && !GameConfig.getMotherId().startsWith("sogou") && !GameConfig.getChannelId().startsWith("nine1IOS")
                && !GameConfig.getMotherId().startsWith("pps") && !GameConfig.getMotherId().startsWith("baiduy")
                && (!isWindowsPhone() || !GameConfig.getChannelNum().equals("0000500400")) && !GameConfig.getMotherId().startsWith("zhihuiyun") && !GameConfig.getMotherId().startsWith("xiaomi")
                && !GameConfig.getMotherId().startsWith("youxitang") && !GameConfig.getMotherId().startsWith("m360") && !"0200060000".equals(GameConfig.getChannelNum())) {
            if (GameConfig.getMotherId().startsWith("tencent") || GameConfig.getMotherId().startsWith("txdt")) {
                helpCmds = new String[]{"helpconnectguesthelp", "help_netBBS"};
                helpNames = new String[]{"\u5ba2\u670d\u5e2e\u52a9", "\u8bbf\u95ee\u8bba\u575b"};
                helpIds = new short[]{8635, 8600};
                helpIcons = new short[]{3264, 7752};
            } else if (!GameConfig.getMotherId().startsWith("Xrenren") && !GameConfig.getMotherId().startsWith("appstoreTX") && !GameConfig.getMotherId().startsWith("tiantian")
                    && !GameConfig.getMotherId().startsWith("Qzone") && !GameConfig.getMotherId().equals("YueNan") && !GameConfig.getMotherId().equals("ydjd")
                    && !GameConfig.getMotherId().startsWith("djgame") && !GameConfig.getChannelId().startsWith("UCZBIOS") && !GameConfig.getChannelId().startsWith("UCDWSGIOS")
                    && !GameConfig.getChannelId().startsWith("appstoreUCZBIOS") && !isWindowsPhone()) {
                if (GameConfig.getMotherId().startsWith("zhihuiyun") || GameConfig.getMotherId().startsWith("aigame") || GameConfig.getChannelId().startsWith("TXPS")) {
                    helpCmds = new String[]{"helpconnectguesthelp", "helpfindpassword"};
                    helpNames = new String[]{"\u5ba2\u670d\u5e2e\u52a9", "\u627e\u56de\u5bc6\u7801"};
                    // helpIds here starts with 8647, unlike the other branches where 8647 belongs
                    // to the password entry and 8635 to customer help.
                    helpIds = new short[]{8647, 8600};
                    helpIcons = new short[]{3264, 5977};
                } else if (GameConfig.getChannelNum().startsWith("000164")) {
                    // Same set as the branch above, chosen by channel number prefix instead of
                    // mother id.
                    helpCmds = new String[]{"helpconnectguesthelp", "helpfindpassword"};
                    helpNames = new String[]{"\u5ba2\u670d\u5e2e\u52a9", "\u627e\u56de\u5bc6\u7801"};
                    helpIds = new short[]{8647, 8600};
                    helpIcons = new short[]{3264, 5977};
                }
            } else {
                helpCmds = new String[]{"helpconnectguesthelp", "help_net"};
                helpNames = new String[]{"\u5ba2\u670d\u5e2e\u52a9", "\u8bbf\u95ee\u5b98\u7f51"};
                helpIds = new short[]{8635, 8600};
                helpIcons = new short[]{3264, 6300};
            }
        } else {
            // Listed ids get only the customer help entry.
            helpCmds = new String[]{"helpconnectguesthelp"};
            helpNames = new String[]{"\u5ba2\u670d\u5e2e\u52a9"};
            helpIds = new short[]{8635};
            helpIcons = new short[]{3264};
        }
        int cmdWidth = CanvasDraw.getImageWidth(10174, 0);
        int cmdHeight = CanvasDraw.getImageHeight(10174, 0);
        // The count check below relies on "NewHelpCmd" keeping its buttons between calls, so a
        // help set chosen on a later call is not laid out again.
        HDCommandList.create("NewHelpCmd", true);
        // Lay the help buttons out evenly across the panel only once
        if (HDCommandList.getButtonCount("NewHelpCmd") == 0) {
            // Gap between buttons when helpCmds.length buttons and length+1 equal gaps share the
            // panel width, e.g. width 360, 3 buttons of 80: (360-240)/4 = 30, so x offsets 30,
            // 140, 250. If the buttons are wider than the panel the gap goes negative and they
            // overlap.
            int cmdSpacing = (itemPos[2] - helpCmds.length * cmdWidth) / (helpCmds.length + 1);
            int offsetY = (itemPos[3] - cmdHeight) / 2;
            for (int i = 0; i < helpCmds.length; i++) {
                HDCommandButton.createButton(helpCmds[i], cmdWidth, cmdHeight);
                HDCommandList.addButton("NewHelpCmd", helpCmds[i], itemPos[0] + cmdSpacing + (cmdSpacing + cmdWidth) * i, itemPos[1] + offsetY);
            }
        }
    }

    /**
     * direction 0 goes back a page, 1 asks for a page number, 2 goes forward; any other value does
     * nothing.
     */
    static void changePage(int direction) {
        if (direction == 0) {
            // Already on the first page, or there is only one page.
            if (curPage == 1 || pageCount == 1) {
                return;
            }
            int prevAreaMode = LoginScreen.areaMode;
            if (LoginScreen.areaMode == 0 || LoginScreen.areaMode != 1 || serverNames2[0].length > 0) {}
            if (curPage == 2) {
                curPage--;
                // Both branches go back one page and reset the column count to columnCount *
                // pageStep, 3 * 2 = 6 with the defaults.
                colCount = columnCount * pageStep;
            } else {
                curPage--;
                colCount = columnCount * pageStep;
            }
            // Rebuilds the grid for the new page from the current challenge ids and data;
            // challengeIds must be set before paging.
            layoutRoleGrid(challengeListKey, challengeIds.length, challengeData);
        } else if (direction == 1) {
            // With at most one page there is nothing to jump to.
            if (pageCount <= 1) {
                return;
            }
            // Ask the player for a page number
            RegistryStore.openInput("rolepage", MultiLangText.getText(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", (String[][]) null), "", 0, 1, 3, 1, false);
        } else if (direction != 2 || curPage == pageCount || pageCount == 1) {
            return;
        } else {
            // Moves forward one page and rebuilds the grid, keeping the current colCount.
            curPage++;
            layoutRoleGrid(challengeListKey, challengeIds.length, challengeData);
        }
    }

    static int helpFocus;
    // 标签起始坐标
    static int tabStartX;
    static int tabStartY;
    // 标签之间空隙
    static int tabGapX;
    // 上下间隙
    static int tabGapY;
    static String[][] approxInfo;
    static byte[][] entryLevels;
    static int[][] entryCounts;
    public static int selectedIndex4;
    static int colCount2 = 2;

    /**
     * Parses the login reply, a newline-separated list of backtick-separated records, and rebuilds
     * the category tabs and per-tab room tables from it. Record 0 holds role data, record 1 the
     * optional type list, and the last record an optional selected index.
     */
    public static void handleLoginResult(String result) {
        DialogHelper.setWaiting(false);
        String[] resultParts = scriptAPI.extAPI.StringUtil.split(result, "`");
        // A first field that starts with "-" and parses below zero marks a failure. The server
        // text in the second field is shown only when present and the region is not restricted;
        // otherwise the generic login-failure text is used.
        if (resultParts[0].startsWith("-") && Screen.parseInt(resultParts[0]) < 0) {
            if (resultParts.length < 2) {
                DialogHelper.showMessage(MultiLangText.getText(1527, "di_提示登陆失败", (String[][]) null));
            } else if (isRestrictedRegion()) {
                DialogHelper.showMessage(MultiLangText.getText(1527, "di_提示登陆失败", (String[][]) null));
            } else {
                DialogHelper.showMessage(resultParts[1]);
            }
            return;
        }
        // 分割每个room 数据
        String[] roomRecords = scriptAPI.extAPI.StringUtil.split(result, "\n", false);
        if (!filterPrefix.equals("")
                && (roomRecords.length >= 1 && roomRecords[1].startsWith(filterPrefix)
                        || roomRecords[1].startsWith("1`1`6")
                        || roomRecords[1].startsWith("1`1`120")
                        || roomRecords[1].startsWith("1`1`230"))) {
            hasSession = false;
            String[] roleParts = scriptAPI.extAPI.StringUtil.split(roomRecords[0], "`", false);
            pendingMessage = roleParts[0];
            SessionInfo.setSession(roleParts[0]);

            if (roleParts.length > 5) {
                String safeFlag = roleParts[5];
                if (!safeFlag.equals("")) {
                    AccountSettings.setModeCode(safeFlag);
                }

                if (recentNames != null && scriptAPI.device.ArrayUtil.indexOf(accountName, recentNames) >= 0) {
                    AccountSettings.setModeCode("1");
                }
            }
            SessionInfo.setEmail(roleParts[1]);
            String tempgu = roleParts[2];
            // An eleven-digit all-zero mobile value is stored as empty, so the empty check below
            // treats it as "no mobile bound".
            if (tempgu.equals("00000000000")) {
                tempgu = "";
            }

            AccountSettings.setServerName(tempgu);
            // With no mobile, input state 13 at zero and extended mode off, the wait indicator is
            // left on and autoLoginPending is set.
            if (tempgu.equals("") && InputState.getSetting(13) == 0 && !extendedMode) {
                DialogHelper.setWaiting(true);
                autoLoginPending = true;
            } else {
                autoLoginPending = false;
            }
            String tempa = null;
            // A non-empty field 3 turns auto-login on and is later handed to showAccountLogin.
            // This is read only when there are at least five fields and extended mode is off.
            if (!extendedMode && roleParts.length > 4) {

                tempa = roleParts[3];

                if (!tempa.equals("")) {
                    autoLogin3 = true;
                    AccountSettings.setAutoLogin(autoLogin3);
                } else {
                    autoLogin3 = false;
                    AccountSettings.setAutoLogin(autoLogin3);
                }

            }

            if (roleParts.length > 6) {
                String flag = roleParts[6];
                if (!flag.equals("")) {
                    SessionInfo.setExtParam(flag);
                }
            }
            String[] typeEntries = new String[0];
            // If the first field of record 1 is a single character, record 1 is treated as a room
            // row rather than a type list, and no extra tabs are built.
            if (!roomRecords[1].equals("")) {
                typeEntries = scriptAPI.extAPI.StringUtil.split(roomRecords[1], "`", false);

                String temp = typeEntries[0];
                if (temp.length() == 1) {
                    typeEntries = new String[0];
                }

            }

            // Three fixed tabs (recent, recommended, all) use keys "1" to "3" and priority 0. Each
            // "key:name" type entry from the server adds a tab after them with priority -100. For
            // example, two type entries give five tabs.
            int tablength = 3;

            String[] names2 = new String[] { "最近", "推荐", "全部" };

            if (typeEntries != null) {
                tablength = typeEntries.length + 3;

                categoryKeys = new String[tablength];
                categoryNames = new String[tablength];
                categoryPriorities = new byte[tablength];

                for (int i = 0; i < tablength; i++) {

                    if (i < 3) {
                        categoryKeys[i] = "" + (i + 1);
                        categoryNames[i] = names2[i];
                        categoryPriorities[i] = 0;
                    } else {
                        String[] names = scriptAPI.extAPI.StringUtil.split(typeEntries[i - 3], ":");
                        categoryKeys[i] = names[0];
                        categoryNames[i] = names[1];
                        categoryPriorities[i] = -100;
                    }
                }
            }

            String[] roomEntries2;
            // 每个分类新增的体验条目数
            int[] lengthtemp = new int[tablength];
            // 每个分类原有的条目数
            int[] leng = new int[tablength];
            // In bak mode, a row is kept if it contains "体验" or has exactly five fields. The loops
            // skip record 0 and the trailing record.
            if (bakMode) {
                int length = 0;
                for (int i = 1; i < roomRecords.length - 1; i++) {
                    if (roomRecords[i].indexOf("体验") >= 0) {
                        length++;
                    } else if (scriptAPI.extAPI.StringUtil.split(roomRecords[i], "`").length == 5) {
                        length++;
                    }
                }

                roomEntries2 = new String[length];
                int index2 = 0;
                for (int i = 1; i < roomRecords.length - 1; i++) {
                    if (roomRecords[i].indexOf("体验") >= 0) {

                        roomEntries2[index2] = roomRecords[i];

                        if (roomEntries2[index2].startsWith("1")) {
                            lengthtemp[0]++;
                        } else if (roomEntries2[index2].startsWith("2")) {
                            lengthtemp[1]++;
                        } else if (roomEntries2[index2].startsWith("3")) {
                            lengthtemp[2]++;
                        }
                        index2++;
                    } else if (scriptAPI.extAPI.StringUtil.split(roomRecords[i], "`").length == 5) {
                        roomEntries2[index2] = roomRecords[i];
                        index2++;
                    }
                }
            } else if (typeEntries.length == 0 && !roomRecords[1].equals("")) {
                // With no type list, rows 1 to length-2 are rooms. For example, 8 records give 6
                // entries.
                roomEntries2 = new String[roomRecords.length - 2];

                for (int i = 0; i < roomEntries2.length; i++) {
                    roomEntries2[i] = roomRecords[i + 1];
                }

            } else {
                // With a type list, record 1 is skipped as well. For example, 8 records give 5
                // entries.
                roomEntries2 = new String[roomRecords.length - 3];
                for (int i = 0; i < roomEntries2.length; i++) {
                    roomEntries2[i] = roomRecords[i + 2];
                }
            }

            int length2 = roomEntries2.length;
            String[] categoryIds = new String[length2];// 分类id
            String[] roomNames = new String[length2];
            String[] roomDescs = new String[length2];
            String[] roomUrls = new String[length2];
            String[] roomInfos = new String[length2];
            String[] roomResources = new String[length2];
            int[] roomCounts = new int[length2];
            int[] minLevels = new int[length2];
            int[] maxLevels = new int[length2];
            byte[] levels = new byte[length2];
            String[] icons = new String[length2];
            byte[] flags = new byte[length2];

            int[] categoryCounts = new int[tablength];
            // A first entry starting with "1" clears the tables so they are reallocated below, and
            // resets the 3x4 page info. A first entry starting with "2" or "3" switches to
            // extended mode.
            if (roomEntries2[0].startsWith("1")) {

                serverNames2 = null;
                countryIndexes = new int[3][4];
            } else if (roomEntries2[0].startsWith("2")
                    || roomEntries2[0].startsWith(("3"))) {
                extendedMode = true;

            }

            for (int b3 = 0; b3 < length2; b3++) {

                String[] tempa4 = scriptAPI.extAPI.StringUtil.split(roomEntries2[b3], "`");
                // A five-field row is page info: a 1-based category number and four ints. Any
                // other row is a room and is read up to index 11, so it needs at least 12 fields.
                if (tempa4.length != 5) {
                    categoryIds[b3] = tempa4[0];
                    roomNames[b3] = tempa4[1];

                    // An unknown category id falls back to tab 2, the "all" tab.
                    int type6 = 2;

                    for (int i = 0; i < categoryKeys.length; i++) {
                        if (categoryKeys[i].equals(categoryIds[b3])) {
                            type6 = Integer.valueOf(i).intValue();
                            break;
                        }
                    }

                    categoryCounts[type6]++;

                    roomUrls[b3] = tempa4[2];
                    roomInfos[b3] = tempa4[3];
                    roomResources[b3] = tempa4[4];

                    roomCounts[b3] = Screen.parseInt(tempa4[5]);
                    minLevels[b3] = Screen.parseInt(tempa4[6]);
                    levels[b3] = (byte) Screen.parseInt(tempa4[7]);

                    icons[b3] = tempa4[8];

                    flags[b3] = (byte) Screen.parseInt(tempa4[9]);
                    maxLevels[b3] = Screen.parseInt(tempa4[10]);
                    roomDescs[b3] = tempa4[11];

                } else {
                    int tempInt2 = Screen.parseInt(tempa4[0]) - 1;// 分类序号
                    // Page-info rows whose category falls outside countryIndexes, or whose row
                    // holds fewer than four ints, are ignored.
                    if (countryIndexes == null || tempInt2 < 0
                            || tempInt2 >= countryIndexes.length
                            || countryIndexes[tempInt2].length < BUTTON_ROW_COUNT) {
                        continue;
                    }
                    for (int b7 = 0; b7 < BUTTON_ROW_COUNT; b7++) {
                        countryIndexes[tempInt2][b7] = Screen.parseInt(tempa4[b7 + 1]);
                    }
                }
            }

            // Allocation happens only after the reset above; otherwise earlier tables are reused
            // and filled in place.
            if (serverNames2 == null) {
                serverNames2 = new String[tablength][];
                entryDescs = new String[tablength][];
                entryUrls = new String[tablength][];
                approxInfo = new String[tablength][];
                entryFlags = new byte[tablength][];
                serverMinLevels = new int[tablength][];
                serverMaxLevels = new int[tablength][];
                entryIcons = new String[tablength][];
                entryLevels = new byte[tablength][];
                entryKeys = new String[tablength][];
                roleExtras = new String[tablength][][];
                entryCounts = new int[tablength][];
            }
            String urlPrefix = "/game/" + GameConfig.getChannelId();
            for (int b3 = 0; b3 < tablength; b3++) {

                if (bakMode) {
                    if (serverNames2[b3] == null) {
                        serverNames2[b3] = new String[lengthtemp[b3]];
                        entryDescs[b3] = new String[lengthtemp[b3]];
                        entryUrls[b3] = new String[lengthtemp[b3]];
                        approxInfo[b3] = new String[lengthtemp[b3]];
                        entryFlags[b3] = new byte[lengthtemp[b3]];
                        serverMinLevels[b3] = new int[lengthtemp[b3]];
                        serverMaxLevels[b3] = new int[lengthtemp[b3]];
                        entryIcons[b3] = new String[lengthtemp[b3]];
                        entryLevels[b3] = new byte[lengthtemp[b3]];
                        entryKeys[b3] = new String[lengthtemp[b3]];
                        roleExtras[b3] = new String[lengthtemp[b3]][];
                        entryCounts[b3] = new int[lengthtemp[b3]];
                    } else if (lengthtemp[b3] > 0) {
                        // Existing rows are copied into arrays enlarged by the new bak-mode count.
                        // New rows are appended starting at the old length, which is kept in leng.
                        int newLength = (leng[b3] = serverNames2[b3].length) + lengthtemp[b3];
                        // 用于备份
                        String[] oldNames = serverNames2[b3];
                        String[] oldDescs = entryDescs[b3];
                        String[] oldUrls = entryUrls[b3];
                        String[] oldInfos = approxInfo[b3];
                        byte[] oldFlags = entryFlags[b3];
                        int[] oldMinLevels = serverMinLevels[b3];
                        int[] oldMaxLevels = serverMaxLevels[b3];
                        String[] oldIcons = entryIcons[b3];
                        byte[] oldLevels = entryLevels[b3];
                        String[] oldKeys = entryKeys[b3];
                        String[][] oldExtras = roleExtras[b3];
                        int[] oldCounts = entryCounts[b3];

                        serverNames2[b3] = new String[newLength];
                        entryDescs[b3] = new String[newLength];
                        entryUrls[b3] = new String[newLength];
                        approxInfo[b3] = new String[newLength];
                        entryFlags[b3] = new byte[newLength];
                        serverMinLevels[b3] = new int[newLength];
                        serverMaxLevels[b3] = new int[newLength];
                        entryIcons[b3] = new String[newLength];
                        entryLevels[b3] = new byte[newLength];
                        entryKeys[b3] = new String[newLength];
                        roleExtras[b3] = new String[newLength][];
                        entryCounts[b3] = new int[newLength];

                        int oldLength = oldNames.length;

                        for (int b7 = 0; b7 < oldLength; b7++) {
                            serverNames2[b3][b7] = oldNames[b7];
                            entryDescs[b3][b7] = oldDescs[b7];
                            entryUrls[b3][b7] = oldUrls[b7];
                            approxInfo[b3][b7] = oldInfos[b7];
                            entryFlags[b3][b7] = oldFlags[b7];
                            serverMinLevels[b3][b7] = oldMinLevels[b7];
                            serverMaxLevels[b3][b7] = oldMaxLevels[b7];
                            entryIcons[b3][b7] = oldIcons[b7];
                            entryLevels[b3][b7] = oldLevels[b7];
                            entryKeys[b3][b7] = oldKeys[b7];
                            roleExtras[b3][b7] = oldExtras[b7];
                            entryCounts[b3][b7] = oldCounts[b7];
                        }
                    }

                } else if (serverNames2[b3] == null) {
                    // Slot count for a tab comes from page-info int 3, with negative values
                    // clamped to zero.
                    int rowSize = Math.max(0, countryIndexes[b3][3]);
                    serverNames2[b3] = new String[rowSize];
                    entryDescs[b3] = new String[rowSize];
                    entryUrls[b3] = new String[rowSize];
                    approxInfo[b3] = new String[rowSize];
                    entryFlags[b3] = new byte[rowSize];
                    serverMinLevels[b3] = new int[rowSize];
                    serverMaxLevels[b3] = new int[rowSize];
                    entryIcons[b3] = new String[rowSize];
                    entryLevels[b3] = new byte[rowSize];
                    entryKeys[b3] = new String[rowSize];
                    roleExtras[b3] = new String[rowSize][];
                    entryCounts[b3] = new int[rowSize];
                }

                int index2;
                if (bakMode) {
                    if (lengthtemp[b3] <= 0) {
                        continue;
                    }
                    index2 = leng[b3];
                } else {
                    // Fill starts at the first slot of the current page: (page - 1) * per-page.
                    // For example, page 3 with 6 per page starts at slot 12.
                    index2 = (countryIndexes[b3][0] - 1) * countryIndexes[b3][1];
                }

                for (int b4 = 0; b4 < length2; b4++) {
                    if (categoryIds[b4] != null
                            && categoryIds[b4].equals(categoryKeys[b3])
                            && index2 >= 0 && index2 < serverNames2[b3].length) {
                        serverNames2[b3][index2] = roomNames[b4];
                        entryUrls[b3][index2] = roomUrls[b4];
                        approxInfo[b3][index2] = roomInfos[b4];
                        entryFlags[b3][index2] = flags[b4];
                        serverMinLevels[b3][index2] = minLevels[b4];
                        serverMaxLevels[b3][index2] = maxLevels[b4];
                        entryIcons[b3][index2] = icons[b4];
                        entryLevels[b3][index2] = levels[b4];
                        // The resource field splits on "Y". The first part is the entry key, and
                        // the rest become extras.
                        String[] tempa4 = scriptAPI.extAPI.StringUtil.split(roomResources[b4], "Y");
                        entryKeys[b3][index2] = tempa4[0];

                        if (tempa4.length > 1) {
                            roleExtras[b3][index2] = new String[tempa4.length - 1];

                            for (int b5i = 0; b5i < tempa4.length - 1; b5i++) {
                                roleExtras[b3][index2][b5i] = tempa4[b5i + 1];
                            }

                            // With six or more parts, extras 0 and 1 are replaced by extras 3 and
                            // 4, each followed by the assets version and "/HD/".
                            if (tempa4.length >= 6) {
                                String temp = GameConfig.getAssetsVersion()
                                        + "/HD/";

                                roleExtras[b3][index2][0] = roleExtras[b3][index2][3]
                                        + temp;
                                roleExtras[b3][index2][1] = roleExtras[b3][index2][4]
                                        + temp;
                            }

                        } else {
                            // With no extras, the channel's default res and other paths are used.
                            roleExtras[b3][index2] = new String[] {
                                    urlPrefix + "/res/",
                                    urlPrefix + "/other/" };
                        }

                        entryCounts[b3][index2] = roomCounts[b4];
                        entryDescs[b3][index2] = roomDescs[b4];
                        index2++;
                    }
                }
            }

            // each server's address, which the pick keeps as the game server's (ChannelInfo.selectAccount)
            descTable = approxInfo;
            ListRefresher.refresh();
            if (extendedMode) {

                // A pending jump is applied once and then cleared together with the page key.
                // "pre" moves back and shows a full page of pageRows * colCount2 (3 * 2 = 6 at
                // defaults). "post" and "digpage" give the last page only itemsOnPage entries.
                if (!pendingInfo.equals("") && hasPendingJump) {
                    DialogHelper.setWaiting(false);
                    String[] curpa = scriptAPI.extAPI.StringUtil.split(pendingInfo, "_");
                    if (curpa[0].startsWith("pre")) {
                        currentPage2--;
                        entryCount = pageRows * colCount2;
                    } else if (curpa[0].startsWith("post")) {
                        currentPage2++;
                        if (currentPage2 == pageTotal) {
                            entryCount = itemsOnPage;
                        }
                    } else if (curpa[0].startsWith("digpage")) {
                        currentPage2 = Screen.parseInt(curpa[1]);
                        if (currentPage2 == pageTotal) {
                            entryCount = itemsOnPage;
                        } else {
                            entryCount = pageRows * colCount2;
                        }
                    }
                    pendingInfo = "";
                    pageKey = "";
                    hasPendingJump = false;
                } else if (!pageKey.startsWith("bakload")) {
                    if (pageKey.startsWith("pre")) {
                        currentPage2--;
                        entryCount = pageRows * colCount2;

                        DialogHelper.setWaiting(false);
                    } else if (pageKey.startsWith("post")) {
                        currentPage2++;
                        if (currentPage2 == pageTotal) {
                            entryCount = itemsOnPage;
                        }
                        DialogHelper.setWaiting(false);
                    } else if (pageKey.startsWith("digpage")) {

                        String[] temp3 = scriptAPI.extAPI.StringUtil.split(pageKey, "_");
                        currentPage2 = Screen.parseInt(temp3[1]);
                        if (currentPage2 == pageTotal) {
                            entryCount = itemsOnPage;
                        } else {
                            entryCount = pageRows * colCount2;
                        }
                        DialogHelper.setWaiting(false);

                    } else {
                        DialogHelper.setWaiting(false);
                    }
                }

                if (serverNames2 != null
                        || (serverNames2[0] != null
                                && serverNames2[0].length > 0 && serverNames2[0][0] != null)) {

                    dispatchPageLoad("bakload", 0, 0);
                }
            } else {
                if (busy) {
                    if (serverNames2 != null
                            || (serverNames2[0] != null
                                    && serverNames2[0].length > 0 && serverNames2[0][0] != null)) {
                        dispatchPageLoad("bakload", 0, 0);
                    }

                } else {
                    // The trailing record is used as the selected index only when it is numeric.
                    String idx = roomRecords[roomRecords.length - 1];

                    if (idx != null && !idx.equals("")
                            && Screen.isNumber(idx)) {
                        selectedIndex4 = Screen.parseInt(idx);
                    }

                    // Without auto-login, the result of checkUserData decides the next step: 0
                    // opens page 0, and anything else loads role data and sets next state 16. With
                    // auto-login, the account login is shown and the next state is 15.
                    if (!autoLogin3) {
                        if (checkUserData() == 0) {
                            openPage(0);
                        } else {
                            loadRoleData(false);
                            nextState2 = 16;
                        }
                    } else {
                        DialogHelper.setWaiting(false);
                        showAccountLogin(tempa, false);
                        nextState2 = 15;
                    }
                    ActivationService.onRoleLoaded(pendingMessage);
                }
            }

        }
    }

    /**
     * Button 0 pages back, 1 asks for a page number, and 2 pages forward. Pages are 1-based, and
     * nothing moves while there is only one page.
     */
    static void changeRolePage(int button) {
        if (button == 0) {
            // 向上翻页
            if (curPage != 1 && pageCount != 1) {
                int tempareaMode = areaMode;
                if (areaMode == 0 || areaMode != 1 || serverNames2[0].length > 0) {

                }

                if (curPage == 2) {
                    curPage--;
                    // Stepping back always restores a full page of columnCount * pageStep slots (3
                    // * 2 = 6 at defaults).
                    colCount = columnCount * pageStep;
                } else {
                    curPage--;
                    colCount = columnCount * pageStep;
                }

                layoutRoleGrid(challengeItemKey, itemSlots[0].length,
                        listBounds2);
            }
        } else if (button == 1)// 跳
        {
            if (pageCount > 1) {
                // The typed page number comes back under the "rolepage" key.
                RegistryStore.openInput("rolepage",
                        MultiLangText.getText(115, "di_标题输入页码",
                                (String[][]) null), "", 0, 1, 3, 1,
                        false);
            }
        } else if (button == 2)// 向下翻页
        {

            if (curPage != pageCount && pageCount != 1) {
                curPage++;
                layoutRoleGrid(challengeItemKey, itemSlots[0].length,
                        listBounds2);
            }
        }
    }

    /**
     * Sends request id 9 for the rooms of one area type, using the current session, channel and
     * game key. The target list is fixed.
     */
    public static void requestAreaType(String typeId) {
        valneRen.dispatch.ChannelInfo.sendRequest(9,
                "common/area/type.action?session="
                        + SessionInfo.getSession() + "&channelId="
                        + GameConfig.getChannelId()
                        + "&gameKey=" + GameConfig.getGameKey()
                        + "&typeId=" + typeId
                        + "&target=11,12,13,14,15,16,17,18,19,20,21,91");
    }

    /**
     * Lays out and draws the help panel and its tabs in the same call. The panel is centred on
     * screen using the size of background image 8505.
     */
    static void layoutTabs() {
        // 布局坐标计算
        // 整体坐标
        panelWidth = CanvasDraw.getImageWidth(8505, 0);
        panelHeight = CanvasDraw.getImageHeight(8505, 0);
        panelX = (Screen.getWidth() - panelWidth) / 2;
        panelY = (Screen.getHeight() - panelHeight) / 2;

        // 绘制整体图片
        CanvasDraw.drawImage(8505, itemPos[0], itemPos[1], 0); // 背景
        // The close-button image changes while the close button is hit. It is placed at the
        // panel's right edge using the width of image 10352, so both images are assumed to be the
        // same width.
        CanvasDraw.drawImage(
                hitTestCloseButton() >= 0 ? 10352 : 10266,
                panelX +
                        panelWidth -
                        CanvasDraw.getImageWidth(10352, 0),
                panelY, 0);
        // 选项位图大小
        int bw = CanvasDraw.getImageWidth(10174, 0);
        int bh = CanvasDraw.getImageHeight(10174, 0);
        // 选项之间的间隙
        tabGapX = (itemPos[2] - (helpCmds.length * bw))
                / (helpCmds.length + 1);
        tabStartX = itemPos[0] + tabGapX;
        // 选项上下间隙
        tabGapY = (itemPos[3] - bh) / 2;
        tabStartY = itemPos[1] + tabGapY;

        // 选项图标高度
        int tmpTextHeight = CanvasDraw.getImageHeight(helpIcons[0], 0);
        // 选项左右文字间隙
        int textSpacingX = (CanvasDraw.getImageWidth(10174, 0) - CanvasDraw.getImageWidth(
                10173, 0)) / 2;
        // 选项上下文字间隙
        int textSpacingY = (CanvasDraw.getImageHeight(10174, 0) - tmpTextHeight
                - textSpacingX - CanvasDraw.getImageHeight(helpIds[0], 0)) / 2;

        // 选中的命令
        int j = HdButtonGroup.getSelectedIndex();
        String ui = HdButtonGroup.getActiveMenu();
        // The highlight is shown only while the active menu is "NewHelpCmd"; otherwise no tab is
        // framed.
        if (ui == null || !ui.equals("NewHelpCmd")) {
            j = -1;
        }
        for (int b3 = 0; b3 < helpCmds.length; b3++) {

            // 填充选项的背景
            CanvasDraw
                    .drawImage(10174, tabStartX
                            + b3 * bw
                            + tabGapX * b3,
                            tabStartY, 0);

            // 绘制选项的位图
            CanvasDraw.drawImage(helpIcons[b3], tabStartX
                    + b3 * bw + tabGapX
                    * b3 + textSpacingX, tabStartY
                    + textSpacingX + 0, 0);

            // 绘制选项的文字
            CanvasDraw.drawImage(helpIds[b3], tabStartX
                    + b3
                    * bw + tabGapX * b3 + (bw - CanvasDraw.getImageWidth(helpIds[b3], 0)) / 2, tabStartY
                    + textSpacingX + tmpTextHeight + textSpacingY
                    + 0 - 10,
                    0);
            // 选中的选项
            if (j == b3) {

                // The selection frame extends 3 pixels beyond the tab on each side.
                GuiDraw.drawFrame(GuiDraw.STYLE_SELECTION,
                                tabStartX
                                        + (tabGapX + bw)
                                        * j
                                        - 3,
                                tabStartY - 3,
                                bw + 6, bh + 6);
            }
        }
    }

    /**
     * Returns the 1-based position in bts of the selected help tab. Otherwise it returns 0 or -1
     * depending on the dialog focus and buttons handled below.
     */
    static int findHelpPageIndex() {
        int buttonCount = 3;
        int selectItem = 0;
        // 获取选中的命令
        int j = HdButtonGroup.getClicked("NewHelpCmd");
        String[] bts = new String[] { "helpconnectguesthelp",
                "helpfindpassword",
                "help_net", "help_netCenter", "help_netBBS",
                "updatePasswordhelp" };
        if (j >= 0) {
            for (int b3 = 0; b3 < bts.length; b3++) {
                // This compares references, so a match needs the very same String instance that is
                // in helpTabs.
                if (helpCmds[j] == bts[b3]) {
                    return b3 + 1;
                }
            }
        }

        int idx = GuiDraw.getPointerState();

        int b3;
        if (idx == 0) {
            // Key 262144 closes the dialog and moves focus to 1, clearing keys so the press is not
            // handled twice.
            if (RegistryStore.isKeyPressed(262144)) {
                DialogHelper.clearDialog();
                helpFocus = 1;
                RegistryStore.clearKeys();
            }

            if (helpFocus == 0) {
                b3 = 0;
            } else if (helpFocus == 1) {
                if (RegistryStore.isKeyPressed(1)) {
                    helpFocus = 0;
                    RegistryStore.clearKeys();
                    b3 = 0;
                } else if (RegistryStore.isKeyPressed(65536)) {
                    b3 = 1;
                    RegistryStore.clearKeys();
                } else {
                    b3 = 0;
                }
            } else {
                b3 = 0;
            }

            // Two buttons are offered unless focus is 1, in which case three are offered. A result
            // ending in "1" sets focus 1 and returns -1, and a result ending in "2" is treated as
            // state 2.
            String text = ButtonGroup.pollEvent(comListHelpKey, helpFocus != 1 ? 2
                    : buttonCount);

            if (text.endsWith("2")) {
                idx = 2;
            } else if (text.endsWith("1")) {
                helpFocus = 1;
                return -1;
            }

        } else {
            b3 = 0;
        }

        // Only focus 1 yields a page index (0); every other path returns -1.
        if (idx == 2 || b3 != 0) {
            if (helpFocus == 1) {
                return selectItem;
            }

            if (helpFocus == 0) {

            }

        }
        return -1;
    }

    public static byte logoWaveIndex;
    public static long logoWaveTime;
    public static short[] logoTextPos;
    static int[] layoutValues;
    static int textBlockHeight;
    static int accountBoxWidth;
    static int buttonBoxWidth;
    static int passwordBoxWidth;
    static int accountBoxHeight;
    static int buttonBoxHeight;
    static int passwordBoxHeight;
    static int boxMarginX;
    static int boxMarginY;
    static byte panelState;
    static String[] serverGroupKeys;
    static byte[] serverGroupStatus;
    static String[][] serverNotes;
    public static String[][] serverAddresses;
    static String[][] serverPorts;
    static int[][] serverNumbers;
    static int[][] serverOrders;
    static String[][] serverTags;
    static byte[][] serverTypes;
    static String[][] serverResHosts;
    static String[][][] serverResPaths;
    static int[][] serverCodes;
    public static String updateVersion;
    public static String updateUrl;
    public static String updateKey;
    public static int updateMode;
    static short[] panelIcons;
    static String[] countryBadges;
    static String[] countryLeaders;
    static byte[] panelFlags;
    static short[] panelSizes;
    public static String gameServerInfo;
    private static String pendingAccount;
    private static String pendingPassword;
    public static boolean contentShown;
    public static byte contentType;
    static final byte SERVER_MANY = 2;
    static boolean cancelRequested = false;
    static boolean loginPending = false;
    public static String account = "";
    public static String password = "";
    public static short[] logoWaveIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
    public static short[] logoTouchRect = null;
    private static String logoImage = "";
    static String registerMessage = "";
    static String registerAccount = "";
    static String registerPassword = "";
    static String registerText = "";
    static boolean registered = false;
    static String titleText = "";
    static String[] passwordInputNames = {"passwordupdateinpuaccount", "passwordupdateinputpass", "passwordupdateinputnew",
            "passwordupdateinputrepain"};
    public static String accountNote = "";
    private static int updateCheckState = -1;
    static boolean backgroundLoading = false;
    public static String serverName = valneRen.data.MultiLangText.getText(2043, "di_\u6807\u9898\u65e0", (String[][]) null);

    static void onLoginResult(int result) {
        if (result == 0) {
            loginPending = false;
            // A cancel made while the request was pending wins over a successful result: the reply
            // is dropped and the panel goes back to state 2.
            if (cancelRequested) {
                loginStep = 5;
                switchLoginPanel((byte) 2);
                resetLogin();
            } else {
                prepareLogin();
                if (titleText.equals("")) {
                    titleText = valneRen.data.MultiLangText.getText(2043, "di_\u6807\u9898\u65e0", (String[][]) null);
                }
                // The address is set before any branch, so the maintenance and full cases also
                // leave it stored.
                ServerSession.setServerAddress(serverAddress);
                // 0: open, 1: maintenance, 2: full
                if (serverStatus == 0) {
                    ServerSession.openConnection(serverAddress);
                    Dialogs.showWaiting(valneRen.data.MultiLangText.getText(1465, "di_\u8054\u7f51\u8f6c\u670d\u89d2\u8272", (String[][]) null));
                    requestCharacterInfo(gameServerInfo);
                    backgroundLoading = true;
                    dispatchPageLoad("bakload", 0, 0);
                } else if (serverStatus == 1) {
                    Dialogs.showMessage(valneRen.data.MultiLangText.getText(1635, "re_\u63d0\u793a\u6b63\u7ef4\u62a4",
                            new String[][]{{"\u670d\u52a1\u540d", serverName}}));
                    resetLogin();
                    switchLoginPanel((byte) 3);
                    loginStep = 5;
                } else if (serverStatus == 2) {
                    Dialogs.showMessage(valneRen.data.MultiLangText.getText(1636, "re_\u63d0\u793a\u5df2\u4eba\u6ee1",
                            new String[][]{{"\u670d\u52a1\u540d", serverName}}));
                    resetLogin();
                    switchLoginPanel((byte) 3);
                    loginStep = 5;
                } else {
                    setMode((byte) 0);
                    connectToServer(valneRen.dispatch.ServerAddress.getHost(), valneRen.dispatch.ServerAddress.getPort(), GameConfig.getChannelNum());
                    Dialogs.showWaiting(valneRen.data.MultiLangText.getText(1468, "di_\u8054\u7f51\u89d2\u8272\u4fe1\u606f", (String[][]) null));
                }
                // The account is saved on success whatever the server status is. The password is
                // stored only when remembering is enabled, otherwise an empty string is written.
                valneRen.data.AccountSettings.saveAccount(account, rememberPassword ? password : "", accountNote, rememberPassword);
                ReyunIOS.setLogin(account);
            }
        } else {
            Dialogs.showMessage(valneRen.data.MultiLangText.getText(1506, "di_\u63d0\u793a\u8d26\u5bc6\u9519\u8bef", (String[][]) null));
        }
    }

    /**
     * Request 9's reply, the servers of the area types asked for: onServerList reads it into the
     * type tabs' tables under its own names, which are handed the server page's tables here (the
     * tabs' keys and states, and per tab the name, address, info, resource, count, levels, icon,
     * flag and description rows that handleLoginResult fills).
     */
    public static void onAreaTypes(String response) {
        serverGroupKeys = categoryKeys;
        serverGroupStatus = categoryPriorities;
        groupServerNames = serverNames2;
        serverAddresses = entryUrls;
        serverPorts = approxInfo;
        serverResHosts = entryKeys;
        serverResPaths = roleExtras;
        serverCodes = entryCounts;
        serverNumbers = serverMinLevels;
        serverTypes = entryLevels;
        serverTags = entryIcons;
        groupServerStates = entryFlags;
        serverOrders = serverMaxLevels;
        serverNotes = entryDescs;
        onServerList(response);
    }

    public static void onServerList(String response) {
        if (response.equals("-1")) {
            setServerGroupStatus(-1);
        } else if (response.equals("-2")) {
            setServerGroupStatus(-2);
        } else if (response.equals("-3")) {
            setServerGroupStatus(-3);
        } else {
            setServerGroupStatus(0);
            String[] lines = scriptAPI.extAPI.StringUtil.split(response, "\n");
            int count = 0;
            if (lines != null) {
                count = lines.length;
            }
            String[] groupKeys = new String[count];
            String[] names = new String[count];
            String[] notes = new String[count];
            String[] addresses = new String[count];
            String[] ports = new String[count];
            String[] resInfos = new String[count];
            int[] codes = new int[count];
            int[] numbers = new int[count];
            int[] orders = new int[count];
            byte[] types = new byte[count];
            String[] tags = new String[count];
            byte[] states = new byte[count];
            int[] groupCounts = new int[serverGroupKeys.length];
            for (int i = 0; i < count; i++) {
                // Each server line is split on backquotes into twelve fields in a fixed order:
                // group key, name, address, port, resource info, code, number, type, tag, state,
                // order and note. A line with fewer fields fails here.
                String[] fields = scriptAPI.extAPI.StringUtil.split(lines[i], "`");
                groupKeys[i] = fields[0];
                names[i] = fields[1];
                // unknown group keys are counted in group 2
                int group = 0;
                while (true) {
                    if (group >= serverGroupKeys.length) {
                        group = 2;
                        break;
                    }
                    if (serverGroupKeys[group].equals(groupKeys[i])) {
                        break;
                    }
                    group++;
                }
                // These counts size the per-group arrays below. A fallback line counted in group 2
                // is never copied there, because the copy loop matches keys exactly, so group 2
                // can have trailing null slots.
                groupCounts[group]++;
                addresses[i] = fields[2];
                ports[i] = fields[3];
                resInfos[i] = fields[4];
                codes[i] = scriptAPI.device.Screen.parseInt(fields[5]);
                numbers[i] = scriptAPI.device.Screen.parseInt(fields[6]);
                types[i] = (byte) scriptAPI.device.Screen.parseInt(fields[7]);
                tags[i] = fields[8];
                states[i] = (byte) scriptAPI.device.Screen.parseInt(fields[9]);
                orders[i] = scriptAPI.device.Screen.parseInt(fields[10]);
                notes[i] = fields[11];
            }
            String gameDir = "/game/" + GameConfig.getChannelId();
            for (int i = 0; i < serverGroupKeys.length; i++) {
                int slot = 0;
                for (int j = 0; j < count; j++) {
                    if (groupKeys[j].equals(serverGroupKeys[i])) {
                        // A group's arrays are created only while the group is empty. On a second
                        // response with more servers in a group, the old arrays are reused and the
                        // larger slot index runs past their end.
                        if (groupServerNames[i] == null || groupServerNames[i].length <= 0) {
                            groupServerNames[i] = new String[groupCounts[i]];
                            serverNotes[i] = new String[groupCounts[i]];
                            serverAddresses[i] = new String[groupCounts[i]];
                            serverPorts[i] = new String[groupCounts[i]];
                            groupServerStates[i] = new byte[groupCounts[i]];
                            serverNumbers[i] = new int[groupCounts[i]];
                            serverOrders[i] = new int[groupCounts[i]];
                            serverTags[i] = new String[groupCounts[i]];
                            serverTypes[i] = new byte[groupCounts[i]];
                            serverResHosts[i] = new String[groupCounts[i]];
                            serverResPaths[i] = new String[groupCounts[i]][];
                            serverCodes[i] = new int[groupCounts[i]];
                        }
                        groupServerNames[i][slot] = names[j];
                        serverAddresses[i][slot] = addresses[j];
                        serverPorts[i][slot] = ports[j];
                        groupServerStates[i][slot] = states[j];
                        serverNumbers[i][slot] = numbers[j];
                        serverOrders[i][slot] = orders[j];
                        serverTags[i][slot] = tags[j];
                        serverTypes[i][slot] = types[j];
                        // The resource info holds a host followed by resource paths, separated by
                        // "Y". With only a host, the game's own /res/ and /other/ directories are
                        // used instead.
                        String[] resParts = scriptAPI.extAPI.StringUtil.split(resInfos[j], "Y");
                        serverResHosts[i][slot] = resParts[0];
                        if (resParts.length > 1) {
                            serverResPaths[i][slot] = new String[resParts.length - 1];
                            for (int k = 0; k < resParts.length - 1; k++) {
                                serverResPaths[i][slot][k] = resParts[k + 1];
                            }
                            // With at least five paths, the first two are rebuilt from paths three
                            // and four with the HD root appended after them. For example, paths
                            // {a,b,c,d,e} become {d+root, e+root, c, d, e}.
                            if (resParts.length >= 6) {
                                String hdRoot = GameConfig.getAssetsVersion() + "/HD/";
                                serverResPaths[i][slot][0] = new StringBuilder().append(serverResPaths[i][slot][3]).append(hdRoot).toString();
                                serverResPaths[i][slot][1] = new StringBuilder().append(serverResPaths[i][slot][4]).append(hdRoot).toString();
                            }
                        } else {
                            serverResPaths[i][slot] = new String[]{new StringBuilder().append(gameDir).append("/res/").toString(),
                                    new StringBuilder().append(gameDir).append("/other/").toString()};
                        }
                        serverCodes[i][slot] = codes[j];
                        serverNotes[i][slot] = notes[j];
                        slot++;
                    }
                }
            }
            ListRefresher.refresh();
        }
    }

    static void initLayout2() {
        boxMarginX = 10;
        boxMarginY = 10;
        accountBoxWidth = Dialogs.getButtonWidth(28);
        passwordBoxWidth = Dialogs.getButtonWidth(28);
        buttonBoxWidth = Dialogs.getButtonWidth(29);
        accountBoxHeight = Dialogs.getButtonHeight(28);
        buttonBoxHeight = Dialogs.getButtonHeight(29);
        passwordBoxHeight = Dialogs.getButtonHeight(28);
        textBlockHeight = MainCanvas.lineHeight * 4;
        headerHeight = scriptAPI.device.CanvasDraw.getImageHeight(8550, 0);
    }

    /**
     * Groups 0 to 2 are left alone and only indices from 3 upward receive the status. Negative
     * values copy the server's error codes -1 to -3.
     */
    public static void setServerGroupStatus(int status) {
        for (int i = 3; i < serverGroupStatus.length; i++) {
            serverGroupStatus[i] = (byte) status;
        }
    }

    public static void onUpdateInfo(String response) {
        String[] parts = scriptAPI.extAPI.StringUtil.split(response, "`");
        int length = parts.length;
        // The reply needs at least four backquote-separated parts. Part 1 is the version, part 2
        // the URL, and part 3 a "key=mode" pair whose mode counts only if it is numeric.
        if (length >= 4) {
            listSelectedIndex = 1;
            agreementVersion = scriptAPI.device.Screen.parseInt(parts[1]);
            agreementUrl = parts[2];
            String[] keyValue = scriptAPI.extAPI.StringUtil.split(parts[3], "=");
            if (keyValue.length > 0) {
                updateKey = keyValue[0];
                String modeText = keyValue.length > 1 ? keyValue[1] : null;
                if (modeText != null && scriptAPI.device.Screen.isNumber(modeText)) {
                    updateMode = scriptAPI.device.Screen.parseInt(modeText);
                } else {
                    updateMode = 0;
                }
            }
            // the update mode only applies to the channel ids listed after "cid"
            for (int i = 0; i < length; i++) {
                String part = parts[i];
                if (part.startsWith("cid")) {
                    String channelId = GameConfig.getChannelNum();
                    String[] allowed = scriptAPI.extAPI.StringUtil.split(part.substring(4), "&");
                    int matched;
                    search: {
                        if (allowed != null) {
                            for (int j = 0; j < allowed.length; j++) {
                                String prefix = allowed[j];
                                if (prefix != null && channelId.startsWith(prefix)) {
                                    matched = 1;
                                    break search;
                                }
                            }
                        }
                        matched = 0;
                    }
                    if (matched == 0) {
                        updateMode = 0;
                    }
                    return;
                }
            }
            // A complete reply without a "cid" part keeps the parsed mode for every channel.
            return;
        }
        // Reached only when fewer than four parts arrive. State 0 marks a failed check, and state
        // 1 a parsed one.
        listSelectedIndex = 0;
    }

    static void loadPanelSize() {
        panelWidth = scriptAPI.device.CanvasDraw.getImageWidth(8505, 0);
        panelHeight = scriptAPI.device.CanvasDraw.getImageHeight(8505, 0);
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
    }

    public static void requestBulletinPage(int page) {
        valneRen.dispatch.ChannelInfo.sendRequest(57,
                "common/bulletin/list.action?session=" + SessionInfo.getSession() + "&currentPage=" + page
                + "&target=1,2,3,4,5,7,8,9,10,11,91");
    }

    public static void onRegisterResult(String response) {
        if (response.equals("-1")) {
            registerMessage = valneRen.data.MultiLangText.getText(1490, "di_\u63d0\u793a\u6ce8\u8d25\u540d\u5728", (String[][]) null);
            Dialogs.showMessage(registerMessage);
        } else if (response.equals("-8")) {
            registerMessage = valneRen.data.MultiLangText.getText(1521, "di_\u63d0\u793a\u6ce8\u518c\u5173\u95ed", (String[][]) null);
            Dialogs.showMessage(registerMessage);
        } else if (response.equals("-9")) {
            registerMessage = valneRen.data.MultiLangText.getText(1522, "di_\u63d0\u793a\u6ce8\u8d25\u5b83\u9519", (String[][]) null);
            Dialogs.showMessage(registerMessage);
        } else if (response.startsWith("-")) {
            String[] parts = scriptAPI.extAPI.StringUtil.split(response, "`");
            String fallback = valneRen.data.MultiLangText.getText(1522, "di_\u63d0\u793a\u6ce8\u8d25\u5b83\u9519", (String[][]) null);
            Dialogs.showMessage(parts.length > 1 ? parts[1] : fallback);
        } else {
            registered = true;
            scriptAPI.device.Screen.log("\u6ce8\u518c\u6210\u529f");
            // A success reply is the session id, optionally followed by the server-assigned
            // account and password. Missing fields fall back to what the user typed.
            String[] parts = scriptAPI.extAPI.StringUtil.split(response, "`");
            SessionInfo.setSession(parts[0]);
            if (parts.length >= 2) {
                registeredAccount = parts[1];
            } else {
                registeredAccount = registerAccount;
            }
            if (parts.length >= 3) {
                registeredPassword = parts[2];
            } else {
                registeredPassword = registerPassword;
                // A pending account is applied only when it matches the registered one and has a
                // non-empty password, and only when the server sent no password.
                if (pendingAccount != null && registeredAccount != null && pendingAccount.equals(registeredAccount)
                        && pendingPassword != null && !pendingPassword.equals("")) {
                    applyPendingAccount(registeredAccount);
                }
            }
            Dialogs.setWaiting(false);
            account = registeredAccount;
            password = registeredPassword;
            ReyunIOS.setRegister(account);
            valneRen.data.AccountSettings.saveAccount(registeredAccount, rememberPassword ? registeredPassword : "", accountNote, rememberPassword);
            Dialogs.showWaiting(valneRen.data.MultiLangText.getText(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", (String[][]) null));
            // Each host gets 30 seconds, plus one extra slot. For example, 2 hosts give a 90000 ms
            // timeout.
            Dialogs.setTimeout((GameConfig.getPassports().length + 1) * 30000);
            statusText = "";
            finishRegister();
        }
    }

    public static void loadSavedAccount() {
        valneRen.data.AccountSettings.loadAccount();
        account = valneRen.data.AccountSettings.getUserName();
        password = valneRen.data.AccountSettings.getToken();
        accountNote = valneRen.data.AccountSettings.getServerAddress();
        rememberPassword = valneRen.data.AccountSettings.getAutoLogin();
    }

    static void loadPanelTables(int mode) {
        panelIcons = EscortManager.iconTable[1];
        countryBadges = new String[EscortManager.valueTable[1].length];
        countryKeys = new long[EscortManager.valueTable[1].length];
        countryCodes = new String[EscortManager.idTable[1].length];
        countryLeaders = new String[EscortManager.leaderTable[1].length];
        panelFlags = new byte[EscortManager.flagTable[1].length];
        panelSizes = new short[EscortManager.sizeTable[1].length];
        // All tables are read at index 1 and copied up to the length of valueTable[1]. The other
        // tables must be at least that long.
        for (int i = 0; i < EscortManager.valueTable[1].length; i++) {
            countryBadges[i] = EscortManager.nameTable[1][i];
            countryKeys[i] = EscortManager.valueTable[1][i];
            countryCodes[i] = EscortManager.idTable[1][i];
            countryLeaders[i] = EscortManager.leaderTable[1][i];
            panelFlags[i] = EscortManager.flagTable[1][i];
            panelSizes[i] = EscortManager.sizeTable[1][i];
        }
        countryNames2 = countryBadges;
    }

    public static void onPasswordChangeResult(String result) {
        if (result.equals("1")) {
            panelState = 8;
            // Only the first three of the four input fields are removed.
            for (int i = 0; i < 3; i++) {
                scriptAPI.device.RegistryStore.clearInput(passwordInputNames[i]);
            }
            // Index 1 is the field named "passwordupdateinputpass". The inputs are then reset to
            // three entries instead of four.
            password = passwordInputs[1];
            passwordInputs = new String[]{"", "", ""};
            Dialogs.showMessage(valneRen.data.MultiLangText.getText(1524, "di_\u63d0\u793a\u4fee\u5bc6\u6210\u529f", (String[][]) null));
            Dialogs.setWaiting(false);
        } else {
            Dialogs.showMessage(valneRen.data.MultiLangText.getText(1525, "di_\u63d0\u793a\u4fee\u5bc6\u5931\u8d25", (String[][]) null));
        }
    }

    static void tick2() {}

    public static void onIgnoredResult(String response) {}

    static void initLogoScreen() {
        if (GameConfig.getChannelId().equals("TTsgfy")) {
            logoImage = "LOGO_TTSGFY.png";
        } else if (GameConfig.getChannelId().equals("appstoreAppFame")) {
            logoImage = "LOGO_YUDING.png";
        } else if (GameConfig.getChannelId().equals("appstoreFeiliu")) {
            logoImage = "logo_Common.png";
        } else if (!GameConfig.getChannelId().equals("ucsgzb") && (!GameConfig.getMotherId().equals("txdt") || GameConfig.getChannelId().equals("txdtSG"))
                && !GameConfig.getChannelId().equals("appstoreUCZBIOS") && !GameConfig.getChannelId().equals("UCZBIOS")) {
            logoImage = "logo_into.png";
        }
        scriptAPI.device.CanvasDraw.createSprite("beginInto_logo", 6795, 0, 0);
        scriptAPI.device.CanvasDraw.loadAnimation("beginInto_logo");
        int logoHeight = scriptAPI.device.CanvasDraw.getAnimationHeight("beginInto_logo");
        int textWidth = scriptAPI.device.CanvasDraw.getImageWidth(6783, 0);
        int textHeight = scriptAPI.device.CanvasDraw.getImageHeight(6783, 0);
        int centerX = MainCanvas.screenWidth / 2;
        int centerY = MainCanvas.screenHeight / 2;
        int textX = (MainCanvas.screenWidth - textWidth) / 2;
        // The text sits halfway between the logo's height and the bottom of the canvas. Most
        // branches below raise it by two text heights.
        int textY = (logoHeight + MainCanvas.screenHeight) / 2;
        int action;
        if (GameConfig.getMotherId().equals("XUCZB") && GameConfig.getChannelId().equals("ucsgzb")) {
            textY -= textHeight * 2;
            action = 1;
        } else if (GameConfig.getMotherId().equals("tencentOpenPf")) {
            textY -= textHeight * 2;
            action = 0;
        } else if (GameConfig.getMotherId().equals("XUCZB") && GameConfig.getChannelId().equals("UCZBIOS")) {
            textY -= textHeight * 2;
            action = 1;
        } else if (GameConfig.getChannelId().equals("appstoreUCZBIOS")) {
            textY -= textHeight * 2;
            action = 1;
        } else if (!GameConfig.getMotherId().equals("appstoreTX") && !GameConfig.getChannelId().equals("TXPS")) {
            if (!GameConfig.getMotherId().equals("appstoreAppFame") && !GameConfig.getChannelId().equals("appstoreFeiliu")) {
                action = 2;
            } else {
                textY -= textHeight * 2;
                action = 0;
            }
        } else {
            textY -= textHeight * 2;
            action = 0;
        }
        scriptAPI.device.CanvasDraw.setAction("beginInto_logo", action, -1);
        scriptAPI.device.CanvasDraw.setPosition("beginInto_logo", centerX, centerY);
        logoWaveIds = new short[]{7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
        logoTouchRect = new short[]{0, 0, (short) MainCanvas.screenWidth, (short) MainCanvas.screenHeight};
        logoTextPos = new short[]{(short) textX, (short) textY};
        logoWaveIndex = -1;
        // Moving the start time back 2 s makes the first wave start about 1 s after the screen
        // appears, not 3 s.
        logoWaveTime = GameController.currentTime() - 2000L;
        // This guard must match the one in drawLogoScreen, which skips the image on these
        // channels. The UCZB channels still load here even though they never draw it.
        if (!GameConfig.getChannelId().equals("ucsgzb") && (!GameConfig.getMotherId().equals("txdt") || GameConfig.getChannelId().equals("txdtSG"))) {
            scriptAPI.device.TextRenderer.loadImage(logoImage);
        }
    }

    public static void onSilentResult(String response) {}

    static int updateLogoScreen() {
        int result = 0;
        // A touch anywhere on the screen returns 0, which ends the logo screen. Otherwise the
        // screen animates and returns -1.
        if (scriptAPI.device.RegistryStore.isPointerIn(1, logoTouchRect[0], logoTouchRect[1], logoTouchRect[2], logoTouchRect[3])) {
            scriptAPI.device.RegistryStore.clearPointer();
        } else {
            scriptAPI.device.CanvasDraw.drawSprite("beginInto_logo");
            long elapsed = GameController.currentTime() - logoWaveTime;
            // a wave runs over the logo letters every 3 seconds, one letter per 45 ms
            if (logoWaveIndex == -1 && elapsed >= 3000L) {
                logoWaveIndex = 0;
                logoWaveTime = GameController.currentTime();
            } else if (logoWaveIndex >= 0 && elapsed >= 45L) {
                logoWaveIndex++;
                // After the last letter the index goes back to -1, which waits another 3 seconds
                // before the next wave.
                if (logoWaveIndex == logoWaveIds.length) {
                    logoWaveIndex = -1;
                }
                logoWaveTime = GameController.currentTime();
            }
            result = -1;
        }
        return result;
    }

    public static void onPanelText(String text) {
        if (text.equals("-1")) {
            Dialogs.showMessage(valneRen.data.MultiLangText.getText(1526, "di_\u63d0\u793a\u83b7\u53d6\u5931\u8d25", (String[][]) null));
        } else {
            Dialogs.setWaiting(false);
            status = 4;
            loadPanelSize();
            MainCanvas.show(text, 0);
        }
    }

    static void drawLogoScreen() {
        if (GameConfig.getChannelId().equals("ucsgzb")) {
            scriptAPI.device.CanvasDraw.drawAnimation("beginInto_logo", 0);
        } else if (GameConfig.getMotherId().equals("txdt") && !GameConfig.getChannelId().equals("txdtSG")) {
            scriptAPI.device.CanvasDraw.drawAnimation("beginInto_logo", 0);
        } else if (GameConfig.getChannelId().equals("appstoreUCZBIOS")) {
            scriptAPI.device.CanvasDraw.drawAnimation("beginInto_logo", 0);
        } else if (GameConfig.getChannelId().equals("UCZBIOS")) {
            scriptAPI.device.CanvasDraw.drawAnimation("beginInto_logo", 0);
        } else if (!GameConfig.getChannelId().startsWith("foreign")) {
            scriptAPI.device.TextRenderer.drawImage(logoImage, (scriptAPI.device.Screen.getWidth() - scriptAPI.device.TextRenderer.getImageWidth(logoImage)) / 2,
                    (scriptAPI.device.Screen.getHeight() - scriptAPI.device.TextRenderer.getImageHeight(logoImage)) / 2, 0, 0);
        }
        int baseX = logoTextPos[0];
        short baseY = logoTextPos[1];
        // On these platforms the letters start one letter-width further right.
        int x = GameConfig.getMotherId().startsWith("tencent") || GameConfig.getMotherId().startsWith("XUCZB") || GameConfig.getMotherId().startsWith("Nine1")
                || GameConfig.getMotherId().startsWith("duoku") || GameConfig.getMotherId().startsWith("nine1IOS") || GameConfig.getMotherId().equals("appstoreTX")
                ? baseX + scriptAPI.device.CanvasDraw.getImageWidth(logoWaveIds[0], 0) : baseX;
        for (int i = 0; i < logoWaveIds.length; i++) {
            // the current letter rises by half its height, its neighbours by a quarter
            int lift = logoWaveIndex != -1 && (i == logoWaveIndex - 1 || i == logoWaveIndex + 1) ? scriptAPI.device.CanvasDraw.getImageHeight(logoWaveIds[i], 0) / 4
                    : i == logoWaveIndex ? scriptAPI.device.CanvasDraw.getImageHeight(logoWaveIds[i], 0) / 2 : 0;
            scriptAPI.device.CanvasDraw.drawImage(logoWaveIds[i], x, baseY - lift, 0);
            x += scriptAPI.device.CanvasDraw.getImageWidth(logoWaveIds[i], 0);
        }
    }

    public static void onContentText(String text) {
        Dialogs.setWaiting(false);
        if (text.equals("-1")) {
            Dialogs.showMessage(valneRen.data.MultiLangText.getText(1406, "di_\u5185\u5bb9\u53d6\u5931\u8d25", (String[][]) null));
        } else {
            // Login page state 3 runs this text view over the help page. contentShown is set only after the text is
            // handed to the canvas.
            nextState2 = 3;
            MainCanvas.show(text, 0);
            contentShown = true;
        }
    }

    static String itemName;
    public static int configValueA;
    public static int configValueB;
    public static byte[] serverFlags;
    public static int[] serverStates;
    static int configValueD;
    static int configValueE;
    static final byte KEY_CONFIRM = 2;

    static void initLoginLayout2() {
        initHelpLayout();
        panelWidth = CanvasDraw.getImageWidth(8649, 0);
        panelHeight = CanvasDraw.getImageHeight(8649, 0);
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
        int checkHeight = CanvasDraw.getImageHeight(8551, 0);
        int checkWidth = CanvasDraw.getImageWidth(8551, 0);
        int titleHeight = CanvasDraw.getImageHeight(4464, 0);
        int labelWidth = CanvasDraw.getImageWidth(4420, 0);
        String rememberText = MultiLangText.getText(1554, "", (String[][]) null);
        buttonWidth = CanvasDraw.getImageWidth(8550, 0);
        bottomMargin = CanvasDraw.getImageHeight(8550, 0);
        headerHeight = (panelHeight - titleHeight - bottomMargin * 2 - bottomMargin2 - checkHeight - bottomPadding) / 7;
        String[] itemKeys = {"", "", "", "", "", "", "", "", ""};
        String[] itemLabels = {"", "", "", "", "", "", "", "", ""};
        short[] imageIds = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        short[] pressedImageIds = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        ButtonGroup.create(commonListBeginNewLogin, true);
        ButtonGroup.clear(commonListBeginNewLogin);
        int y = titleHeight + (panelY + headerHeight * 3);
        for (int index = 0; index < itemLabels.length; index++) {
            if (index < 2) {
                ButtonBuilder.createButton(itemKeys[index], buttonWidth, bottomMargin);
                ButtonGroup.addButton(commonListBeginNewLogin, itemKeys[index], panelX + (panelWidth - buttonWidth - labelWidth - 5) / 2 + labelWidth, y);
                y += headerHeight + bottomMargin;
                continue;
            }
            if (index == 2) {
                ButtonBuilder.createButton(itemKeys[index], TextRenderer.stringWidth(rememberText) + checkWidth, checkHeight);
                ButtonGroup.addButton(commonListBeginNewLogin, itemKeys[index], panelX + (panelWidth - buttonSizeB) / 2 + 40, y + 5);
                y += headerHeight + checkHeight;
                continue;
            }
            if (index == 3) {
                ButtonBuilder.createButton(itemKeys[index], 29, imageIds[index], pressedImageIds[index], itemLabels[index], buttonSizeB);
                ButtonGroup.addButton(commonListBeginNewLogin, itemKeys[index], panelX + (panelWidth - buttonSizeB) / 2, y - 10);
                y += headerHeight / 2 + bottomMargin2;
                continue;
            }
            if (index == 4) {
                ButtonBuilder.createButton(itemKeys[index], 28, imageIds[index], pressedImageIds[index], itemLabels[index], arrowWidth);
                ButtonGroup.addButton(commonListBeginNewLogin, itemKeys[index], panelX + (panelWidth - buttonSizeB) / 2 - buttonSizeB / 2 - arrowWidth / 4, y - 5);
                continue;
            }
            if (index == 5) {
                ButtonBuilder.createButton(itemKeys[index], 28, imageIds[index], pressedImageIds[index], itemLabels[index], arrowWidth);
                ButtonGroup.addButton(commonListBeginNewLogin, itemKeys[index], panelX + (panelWidth - buttonSizeB) / 2 + buttonSizeB * 3 / 2 - arrowWidth * 3 / 4, y - 5);
                y = scriptAPI.device.Screen.getHeight() - 10 - (CanvasDraw.getImageHeight(6077, 0) + 6) * 3;
                continue;
            }
            if (index == 8 && isWindowsPhone()) {
                continue;
            }
            ButtonBuilder.createButton(itemKeys[index], CanvasDraw.getImageWidth(imageIds[index], 0), CanvasDraw.getImageHeight(imageIds[index], 0));
            ButtonGroup.addButton(commonListBeginNewLogin, itemKeys[index], scriptAPI.device.Screen.getWidth() - CanvasDraw.getImageWidth(imageIds[index], 0) - 20, y - (CommonUI.layoutBaseY - horizonPos[1]) - 30);
            y += CanvasDraw.getImageHeight(imageIds[index], 0) + 16;
        }
        if (isWindowsPhone()) {
            int rememberX = ButtonGroup.getItemX(commonListBeginNewLogin, itemKeys[2]);
            int rememberY = ButtonGroup.getItemY(commonListBeginNewLogin, itemKeys[2]);
            int rememberWidth = CanvasDraw.getImageWidth(8530, 0) + checkWidth;
            String extraText = "";
            TextRenderer.stringWidth(extraText);
            int extraWidth = TextRenderer.stringWidth(extraText);
            int startX = rememberX - (extraWidth + 10 + checkWidth) / 2;
            ButtonGroup.setItemPosition(commonListBeginNewLogin, itemKeys[2], startX, rememberY);
            ButtonBuilder.createButton("", extraWidth + 40, checkHeight);
            ButtonGroup.addButton(commonListBeginNewLogin, "", startX + rememberWidth + 10, rememberY);
        }
        onLoginClosed();
        focusIndex = 0;
        int defaultFocus = accountName.equals("") ? 0 : accountPassword.equals("") ? 1 : 3;
        ButtonGroup.setSelected(commonListBeginNewLogin, defaultFocus);
        RegistryStore.clearInput("beginAccountInput");
        RegistryStore.clearInput("beginpasswordInput");
        if (DeviceInfo.getDefaultFlag() != 3 || GameConfig.getChannelId().equals("gamebox")) {
            ChallengeService.startPreload();
        }
    }

    static void onLoginClosed() {
    }

    public static void showInfoMessage(String text) {
        UIUtil.showMessage(text, 0);
        UIUtil.setShowButtons(false);
        UIUtil.setWaiting(false);
    }

    static int handleLoginInput() {
        int keyCode = -1;
        String value = RegistryStore.getInput("beginAccountInput");
        if (!value.equals("")) {
            accountName = value;
        }

        value = RegistryStore.getInput("beginpasswordInput");
        if (!value.equals("")) {
            accountPassword = value;
        }

        int action = UIUtil.getPointerState();
        if (action == 0) {
            if (focusIndex == 0 && ButtonGroup.getSelected(commonListBeginNewLogin) == ButtonGroup.getButtonCount(commonListBeginNewLogin) - 1) {
                if (RegistryStore.isKeyPressed(2)) {
                    RegistryStore.clearKeys();
                }

            }
            String selected = ButtonGroup.pollEvent(commonListBeginNewLogin, focusIndex == 0 ? 3 : 2);
            if (selected.endsWith("2")) {
                action = 2;
            } else if (selected.endsWith("1")) {
                focusIndex = 0;
            }

            reset();
        }

        if (action == 2) {
            String hint;
            if (focusIndex == 0) {
                if (ButtonGroup.getSelected(commonListBeginNewLogin) == 0) {
                    hint = MultiLangText.getText(1366, "", (String[][]) null);
                    if (GameConfig.getChannelId().equals("jifengy")) {
                        hint = "";
                    }
                    if (GameConfig.getMotherId().startsWith("zhangqu")) {
                        RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, "beginAccountInput", hint, accountName, 0, 6, 19, 0, false);
                    } else {
                        if (DeviceInfo.getDefaultFlag() == 3) {
                        }
                        RegistryStore.openInput(0, "beginAccountInput", hint, accountName, 0, 3, 16, 3, false);
                    }
                } else if (ButtonGroup.getSelected(commonListBeginNewLogin) == 1) {
                    if (GameConfig.getMotherId().startsWith("zhangqu")) {
                        RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, "beginpasswordInput", MultiLangText.getText(1367, "", (String[][]) null), accountPassword, 0, 6, 19, 0, true);
                    } else {
                        RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3 ? 1 : 0, "beginpasswordInput", MultiLangText.getText(1367, "", (String[][]) null), accountPassword, 0, 6, 12, 3, true);
                    }
                } else {
                    action = ButtonGroup.getSelected(commonListBeginNewLogin);
                    if (action == 8) {
                        if (isWindowsPhone()) {
                            action = 9;
                        }
                    }
                    return action;
                }
            } else if (focusIndex == 1) {
            }
        }

        return keyCode;
    }

    static void drawLoginScreen() {
        drawLoginScreen(false);
    }

    /**
     * With form set the login form is drawn whatever the channel: so drawChannelLogin draws the
     * login page it was reached from.
     */
    static void drawLoginScreen(boolean form) {
        panelWidth = CanvasDraw.getImageWidth(8649, 0);
        panelHeight = CanvasDraw.getImageHeight(8649, 0);
        panelX = (scriptAPI.device.Screen.getWidth() - panelWidth) / 2;
        panelY = (scriptAPI.device.Screen.getHeight() - panelHeight) / 2;
        if (form || !GameConfig.getChannelId().startsWith("tencent") && !GameConfig.getChannelId().startsWith("") && !GameConfig.getChannelId().startsWith("Nine1")
                && !GameConfig.getChannelId().startsWith("") && !GameConfig.getMotherId().startsWith("TongbutuiIOS")
                && !GameConfig.getMotherId().startsWith("") && (!GameConfig.getChannelId().startsWith("Xrenren") || !GameConfig.getOs().equals("android"))
                && !GameConfig.getChannelId().startsWith("appstoreTX") && !GameConfig.getChannelId().startsWith("tiantian") && !GameConfig.getChannelId().startsWith("")
                && !GameConfig.getMotherId().startsWith("") && !GameConfig.getChannelId().startsWith("Qzone") && !GameConfig.getChannelId().startsWith("")
                && !GameConfig.getChannelId().startsWith("dangleY")) {
            CanvasDraw.getImageHeight(8551, 0);
            int checkWidth = CanvasDraw.getImageWidth(8551, 0);
            String[] itemKeys = {"", "", "", "", "", "", "", "", ""};
            CanvasDraw.drawImage(8649, panelX - (CanvasDraw.getImageWidth(8649, 0) - panelWidth) / 2 + 5, panelY, 0);
            CanvasDraw.drawImage(8550, ButtonGroup.getItemX(commonListBeginNewLogin, itemKeys[0]), ButtonGroup.getItemY(commonListBeginNewLogin, itemKeys[0]) - 5, 0);
            CanvasDraw.drawImage(8550, ButtonGroup.getItemX(commonListBeginNewLogin, itemKeys[1]), ButtonGroup.getItemY(commonListBeginNewLogin, itemKeys[1]) - 5, 0);
            ButtonGroup.draw(commonListBeginNewLogin, true, false);
            int accountIcon;
            if (GameConfig.getChannelId().equals("jifengy")) {
                accountIcon = 7727;
            } else {
                accountIcon = 8655;
            }
            CanvasDraw.getImageWidth(accountIcon, 0);
            int titleHeight = CanvasDraw.getImageHeight(4464, 0);
            if (!"".equals(GameConfig.getChannelId())) {
                String title = MultiLangText.getText(2289, "", (String[][]) null);
                int titleX = panelX + 100;
                int titleY = panelY + headerHeight * 3 / 2;
                UIUtil.drawText(title, titleX, (titleHeight - CommonUI.fontHeight) / 2 + titleY, 0, 1502486);
                CanvasDraw.drawImage(4464, panelX + 70, panelY + headerHeight * 3 / 2, 0);
            }
            CanvasDraw.drawImage(accountIcon, ButtonGroup.getItemX(commonListBeginNewLogin, itemKeys[0]) - CanvasDraw.getImageWidth(accountIcon, 0) - 10,
                    ButtonGroup.getItemY(commonListBeginNewLogin, "beginAccountInput"), 0);
            CanvasDraw.drawImage(8652, ButtonGroup.getItemX(commonListBeginNewLogin, itemKeys[1]) - CanvasDraw.getImageWidth(8652, 0) - 10,
                    ButtonGroup.getItemY(commonListBeginNewLogin, "beginpasswordInput"), 0);
            TextRenderer.setColor(CommonUI.fontColors[0]);
            blinkTimer++;
            String maskedPassword = accountPassword.length() > 0 ? "******" : accountPassword;
            if (DeviceInfo.getDefaultFlag() == 3) {
                maskedPassword = "";
                for (int i = 0; i < accountPassword.length(); i++) {
                    maskedPassword = maskedPassword + "*";
                }
            }
            // Blinking text cursor behind the focused input field.
            if ((ButtonGroup.getSelected(commonListBeginNewLogin) == 0 || ButtonGroup.getSelected(commonListBeginNewLogin) == 1) && blinkTimer % 40 < 20) {
                if (blinkTimer > 300) {
                    blinkTimer = 0;
                }
                TextRenderer.drawString("|",
                        ButtonGroup.getItemX(commonListBeginNewLogin, "beginAccountInput") + 10 + (ButtonGroup.getSelected(commonListBeginNewLogin) == 0
                                ? TextRenderer.stringWidth(accountName) > CanvasDraw.getImageWidth(8550, 0) - 20 ? CanvasDraw.getImageWidth(8550, 0) - 20
                                : TextRenderer.stringWidth(accountName) : TextRenderer.stringWidth(maskedPassword)),
                        ButtonGroup.getItemY(commonListBeginNewLogin,
                                ButtonGroup.getSelected(commonListBeginNewLogin) == 0 ? "beginAccountInput" : "beginpasswordInput")
                                + (bottomMargin - CommonUI.fontHeight) / 2 - 6, 0);
            }
            CanvasDraw.drawImage(8551, ButtonGroup.getItemX(commonListBeginNewLogin, "beginRemenberPassword"),
                    ButtonGroup.getItemY(commonListBeginNewLogin, "beginRemenberPassword") - 15, 0);
            UIUtil.drawClippedText(accountName, ButtonGroup.getItemX(commonListBeginNewLogin, "beginAccountInput") + 10,
                    ButtonGroup.getItemY(commonListBeginNewLogin, "beginAccountInput") + (bottomMargin - CommonUI.fontHeight) / 2 - 4,
                    CanvasDraw.getImageWidth(8550, 0) - 20, CommonUI.fontColors[0]);
            UIUtil.drawText(maskedPassword, ButtonGroup.getItemX(commonListBeginNewLogin, "beginpasswordInput") + 10,
                    ButtonGroup.getItemY(commonListBeginNewLogin, "beginpasswordInput") + (bottomMargin - CommonUI.fontHeight) / 2 - 3, 0, CommonUI.fontColors[0]);
            CanvasDraw.drawImage(8530, ButtonGroup.getItemX(commonListBeginNewLogin, "beginRemenberPassword") + checkWidth + 7,
                    ButtonGroup.getItemY(commonListBeginNewLogin, "beginRemenberPassword") - 10, 0);
            if (isWindowsPhone()) {
                TextRenderer.drawStringColored("", checkWidth + ButtonGroup.getItemX(commonListBeginNewLogin, "") + 3,
                        ButtonGroup.getItemY(commonListBeginNewLogin, "") - 15, 0, 0);
                CanvasDraw.drawImage(8551, ButtonGroup.getItemX(commonListBeginNewLogin, ""),
                        ButtonGroup.getItemY(commonListBeginNewLogin, "") - 15, 0);
                if (allowGuest) {
                    CanvasDraw.drawImage(8552, ButtonGroup.getItemX(commonListBeginNewLogin, ""),
                            ButtonGroup.getItemY(commonListBeginNewLogin, "") - 15, 0);
                }
            }
            draw_03();
            if (rememberPassword) {
                CanvasDraw.drawImage(8552, ButtonGroup.getItemX(commonListBeginNewLogin, "beginRemenberPassword"),
                        ButtonGroup.getItemY(commonListBeginNewLogin, "beginRemenberPassword") - 20, 0);
            }
            short[] iconIds = {0, 0, 0, 0, 0, 0, 0, 0, 0};
            int lastIndex = 9;
            if (GameConfig.getMotherId().equals("") || GameConfig.getMotherId().equals("")) {
                lastIndex = 8;
            }
            for (int index = 6; index < lastIndex; index++) {
                if ((index != 8 || !isWindowsPhone()) && (index != 6 || !GameConfig.getMotherId().startsWith("foreign"))) {
                    CanvasDraw.drawImage(iconIds[index], ButtonGroup.getItemX(commonListBeginNewLogin, itemKeys[index]),
                            ButtonGroup.getItemY(commonListBeginNewLogin, itemKeys[index]), 0);
                }
            }
        } else {
            drawChannelLogin();
        }
    }

    public static void requestCharacterInfo(String serverKey) {
        itemName = serverKey;
		valneRen.dispatch.ChannelInfo.sendRequest(101,
                "/getCharacterInfo?session=" + SessionInfo.getSession() + "&channel=" + GameConfig.getChannelId() + "&serverKey=" + serverKey + "&version=" + GameConfig.getVersionNum());
    }

    public static void applyServerList(String result) {
        String[] lines = StringUtil.split(result, "`");
        if (lines[0].startsWith("-") && scriptAPI.device.Screen.parseInt(lines[0]) < 0) {
            UIUtil.showMessage(lines[1]);
            if (GameController.getState() != 24) {
                startLogin();
            }

        } else {
            lines = StringUtil.split(result, "\n");
            firstRow = lines.length - 1;

            serverIds = new String[firstRow];
            serverStates = new int[firstRow];
            namePrefixes = new String[firstRow];
            nameSuffixes = new String[firstRow];
            serverNames = new String[firstRow];
            itemUrls = new String[firstRow];
            serverFlags = new byte[firstRow];

            for (int row = 0; row < firstRow; row++) {
                String[] parts = StringUtil.split(lines[row], "`");
                if (parts.length > 0) {
                    serverIds[row] = parts[0];
                    if (scriptAPI.device.Screen.isNumber(parts[1])) {
                        serverStates[row] = scriptAPI.device.Screen.parseInt(parts[1]);
                    }
                    namePrefixes[row] = parts[2];
                    nameSuffixes[row] = parts[3];
                    serverNames[row] = parts[4];
                    if (scriptAPI.device.Screen.isNumber(parts[5])) {
                        serverFlags[row] = (byte) scriptAPI.device.Screen.parseInt(parts[5]);
                    }
                } else {
                    serverIds[row] = "";
                    serverStates[row] = 0;
                    namePrefixes[row] = "";
                    nameSuffixes[row] = "";
                    serverNames[row] = "";
                    serverFlags[row] = 0;
                }
            }

            String[] align = StringUtil.split(lines[firstRow], "`");
            if (scriptAPI.device.Screen.isNumber(align[0])) {
                configValueA = scriptAPI.device.Screen.parseInt(align[0]);
            }
            if (scriptAPI.device.Screen.isNumber(align[1])) {
                configValueE = scriptAPI.device.Screen.parseInt(align[1]);
            }
            if (scriptAPI.device.Screen.isNumber(align[2])) {
                configValueB = scriptAPI.device.Screen.parseInt(align[2]);
            }
            if (scriptAPI.device.Screen.isNumber(align[3])) {
                configValueD = scriptAPI.device.Screen.parseInt(align[3]);
            }
            if (GameController.getState() == 24) {
                LoginFlow.onServerListLoaded();
            } else if (GameController.getState() == 84) {
                GeneralPanelHD.reload();
                FirstCmdMenu.netRequestPending = true;
                UIUtil.setWaiting(false);
            } else if (DeviceInfo.getDefaultFlag() != 3 && DeviceInfo.getDefaultFlag() != 3) {
                if (GeneralPanelHD.panelState == 12) {
                    GeneralPanelHD.reload();
                }
            } else {
                GeneralPanelHD.reload();
            }
        }
    }

    public static void onServerMessage(String response) {
        String[] errorParts = StringUtil.split(response, "`");
        if (errorParts[0].startsWith("-") && scriptAPI.device.Screen.parseInt(errorParts[0]) < 0) {
            UIUtil.showMessage(errorParts[1]);
        } else {
            String[] parts = StringUtil.split(response, "`");
            String id = parts[0];
            int index = scriptAPI.device.ArrayUtil.indexOf(id, serverIds);
            itemUrls[index] = parts[1];
            status = 10;
            if (GameController.getState() == 71) {
                showDetailPanel(index + 1 + "" + serverNames[index], itemUrls[index]);
            } else if (GameController.getState() == 24) {
	            LoginFlow.onServerInfoLoaded();
            } else if (GameController.getState() == 6 || GameController.getState() == 9) {
	            CommonUI.showPopup(itemUrls[index], (short) 8289, null, 0);
            } else if (GameController.getState() == 84 && GeneralPanelHD.panelState == 13) {
	            CommonUI.showPopup(itemUrls[index], (short) 8289, null, 0);
            } else if (GeneralPanelHD.panelState == 13) {
	            CommonUI.showPopup(itemUrls[index], (short) 8289, null, 0);
            } else {
                showDetailPanel(index + 1 + "" + serverNames[index], itemUrls[index]);
            }

            UIUtil.setWaiting(false);
        }
    }

    public static void openBulletin(String bulletinId) {
		valneRen.dispatch.ChannelInfo.sendRequest(58,
                "common/bulletin/read.action?session=" + SessionInfo.getSession() + "&bulletinId=" + bulletinId + "&target=1,6,91");
    }

    public static boolean isWindowsPhone() {
        return (GameConfig.getChannelId().startsWith("gamebox") && GameConfig.getMotherId().startsWith("windowsPhone")) || (GameConfig.getChannelId().startsWith("") && GameConfig.getMotherId().startsWith("windowsPhone")) || (GameConfig.getChannelId().startsWith("gamebox") && GameConfig.getMotherId().startsWith("windowsPhoneStore")) || (GameConfig.getChannelId().startsWith("") && GameConfig.getMotherId().startsWith("windowsPhoneStore")) || (GameConfig.getChannelId().startsWith("") && GameConfig.getMotherId().startsWith("windowsPhoneStore")) || (GameConfig.getChannelId().startsWith("") && GameConfig.getMotherId().startsWith("windowsPhone")) || (GameConfig.getChannelId().startsWith("") && GameConfig.getMotherId().startsWith("windowsPhoneStore")) || (GameConfig.getChannelId().startsWith("") && GameConfig.getMotherId().startsWith("windowsPhone"));
    }

    static void refresh() {}

    // Called at 1467.
    /**
     * Drops the role name typed in an earlier round: handleRoleNameInput copies any stored
     * "RoleNameInput" text over roleName, which would undo resetRoleData.
     */
    static void clear() {
        RegistryStore.clearInput("RoleNameInput");
    }

    // Called at 5958, 5966, 6130, 6136, 6143, 6150.
    /**
     * Forgets the key and touch that switched the account menu to a sub panel, so the panel does
     * not take them as its own input.
     */
    static void resetPanelState() {
        RegistryStore.clearInput();
    }

    // Called at 8531, 9329, 11144.
    /**
     * Sets the button metrics the panel layouts share: arrowWidth and bottomPadding are the size
     * of a style 28 button, buttonSizeB and bottomMargin2 of style 29, buttonSizeC and bottomGap
     * of style 8 (placeRoleWidgets reads style 8 directly where placeWidgetsAlt reads these).
     * gapSize is the 10 pixel margin initLayout2 uses.
     */
    static void initScreenLayout() {
        arrowWidth = GuiDraw.getButtonWidth(28);
        bottomPadding = GuiDraw.getButtonHeight(28);
        buttonSizeB = GuiDraw.getButtonWidth(29);
        bottomMargin2 = GuiDraw.getButtonHeight(29);
        buttonSizeC = GuiDraw.getButtonWidth(8);
        bottomGap = GuiDraw.getButtonHeight(8);
        gapSize = 10;
    }

    // Called at 11146.
    /** Fills the login fields with the saved account that loadSavedAccount read. */
    static void initInputFields() {
        accountName = account;
        accountPassword = password;
    }

    // Called at 7426, 7481, 7485 (and 11188, 11195 as setChannelSuffix).
    /** Stores the key of the chosen account type; initLoginPage reads it back. */
    static void selectSuffix(String key) {
        accountSuffix = key;
    }

    // Called at 2084.
    /**
     * Runs the account security change flow, as the help page does for a lost password. Returns
     * 0 once the flow has ended and -1 while it runs.
     */
    static int updateFindPassword() {
        int result = AccountSecurityScreen.updateChangeFlow();
        return result == 0 || result == 1 ? 0 : -1;
    }

    // Called at 2141.
    static void drawFindPassword() {
        AccountSecurityScreen.drawChangeFlow();
    }

    // Called at 12238.
    /**
     * Whether the help page shows the alternative hotline numbers. No code names the channels
     * that do, so none does.
     */
    static boolean useAltHotline() {
        return false;
    }

    // Called at 13613.
    /**
     * Applies the first available server of the list (the login that ends here skipped the server
     * page) and copies the credentials and that entry into the fields onLoginResult reads: the
     * server's address is its account title (as the server page's pick keeps it,
     * ChannelInfo.selectAccount), its flag its state (0 transfer, 1 maintenance, 2 full, as
     * handleServerEntry and handleServerResponse read errorCode).
     */
    static void prepareLogin() {
        selectFirstAvailableEntry();
        account = accountName;
        password = accountPassword;
        serverAddress = accountTitle;
        gameServerInfo = loginServer;
        serverStatus = errorCode;
        serverName = defaultText;
    }

    // Called at 13611, 13630, 13636.
    /** Clears the request flags, so the next login reply is handled again. */
    static void resetLogin() {
        cancelRequested = false;
        loginPending = false;
    }

    // Called at 13610, 13631, 13637.
    static void switchLoginPanel(byte state) {
        panelState = state;
    }

    // Called at 13899.
    /** Registers with the password typed for the account the server sent back without one. */
    static void applyPendingAccount(String name) {
        registeredAccount = name;
        registeredPassword = pendingPassword;
    }

    // Called at 13912.
    /**
     * Logs the new account in: the login page is set up first (startLogin fills the fields from
     * account and password and clears filterPrefix), then the server list request goes out.
     */
    static void finishRegister() {
        startLogin();
        enterGame();
    }

    // Called at 1185: the country-list reply's mode byte is the tab that getTabState reads.
    static void setMode3(byte mode) {
        tabState = mode;
    }

    // Called at 12459, 12465: the country choice on tab 0 leaves the country screen for role creation.
    static void closeCountryList() {
        countryStep = 0;
        httpInfoRequestTime = 0L;
        RollField.destroy("xuanyan");
    }

    // Called at 11521: after a server pick from role creation, its confirm info follows the new server.
    static void refreshBottomPanel() {
        setConfirmInfo(defaultText, rewardA, rewardB, rewardC);
    }

    // Called at 5981: the bound phone comes with the user data; status 6 waits for the reply.
    static void requestBindInfo() {
        ActivationService.requestUserData(GameConfig.getChannelNum(), GameConfig.getChannelId());
        status = 6;
    }

    // Called at 10994: the register form's agreement link (infoPanelType 5) shows the agreement over the form.
    static void openInfoPanel() {
        // lastAction 4 lays the form out again once the message is closed.
        DialogHelper.showMessage(InputState.getAgreementText(null), 1);
        lastAction = 4;
    }

    // Called at 10961: the notice list runs inside the account panel (status 9), so the screen stays 4.
    static void openNoticePanel() {
        screenState = 4;
        status = 9;
        openNoticeList();
    }

    // Called at 10964: the help page runs in the login page flow (nextState2 6), over the login screen.
    static void openHelpPanel() {
        screenState = 1;
        busy2 = true;
        nextState2 = 6;
        initHelpLayout();
    }

    // Called at 10966: opens the server page from the account panel, as its action 2 does.
    static void showServerList() {
        screenState = 5;
        setMode2((byte) 0);
        resetInfo2();
    }

    // Called at 5239, 7192, 8619, 11508, 11596, 11634, 11668, 11702, 13635.
    /**
     * After a server is picked: opens the game server connection to its host and port and logs
     * in there with the account and session, which the server answers with the roles.
     */
    static void connectToServer(String host, int port, String channelNum) {
        // the dispatcher hands the game server's login replies to this screen in state 71
        GameController.setState(GameController.STATE_LOGIN);
        NetPacketSender.connect(host, port);
        sendLogin();
    }

    // Called at 10781: the password panel of screen 7 answers 3 to cancel and 4 to send.
    static void handleInfoPanelAction(int action) {
        if (action == 3) {
            screenState = 4;
            resetFlow();
        } else if (action == 4) {
            changePassword(passwordFieldValues[0], passwordFieldValues[1], passwordFieldValues[2], passwordFieldValues[3]);
        }
    }

    // Called at 10803: the settings of screen 10 go back to the login page once saved or left.
    static void handleSettingsAction(int result) {
        if (result >= 0) {
            screenState = 1;
        }
    }

    // Called at 13288: after the login, the server page opens in the mode given, as the account
    // panel's action 2 and the server's account errors open it.
    static void openPage(int mode) {
        screenState = 5;
        setMode2((byte) mode);
        resetInfo2();
    }
}
