package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.DeviceInfo;
import scriptAPI.device.LocalStorage;
import scriptAPI.device.RegistryStore;
import scriptAPI.baseAPI.Screen;
import scriptAPI.device.TextRenderer;
import scriptAPI.extAPI.RexuediwangAPI;

import valneRen.ChannelInfo;
import valneRen.data.MultiLangText;
import valneRen.game.channel.ChannelOrderOpener;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComDataStore;
import valneRen.game.comUI.RollField;
import valneRen.gameHD.Painter;
import valneRen.gameHD.comUI.ButtonGroupHD;
import valneRen.gameHD.comUI.ComUiSizeHD;
import valneRen.net.HttpSender;
import valneRen.dispatch.NetPacketSender;

public class LoginScreen {
    
    static final byte RESERVED_STATE = 15;
    public static short[] dialogBounds;
    static long lastTimestamp;
    static byte flowState;
    
    public static byte lastResult = -1;
    
    private static int connectStep;
    private static String cachedTextC;
    private static boolean pendingFlag;
    private static String cachedTextD;
    private static boolean selectFlag;
    private static int pickIndex;
    private static int selectResult;
    private static int[] buttonRectA;
    private static int[] listRect;
    private static int[] buttonRectB;
    private static int[] buttonRectC;
    
    static String infoPanelKey = "infopanelbegin";
    static String pendingMessage = "";
    public static String accountName = "";
    
    static boolean loginInProgress;
    static boolean panelVisible = true;
    public static String activityListKey = "activitylist";
    
    static int panelWidth = 360;  
    static int panelHeight = 240;  
    static int panelX = (Screen.getWidth() - panelWidth) / 2;  
    static int panelY = (Screen.getHeight() - panelHeight) / 2;
    
    static String ROLE_PANEL_KEY = "createrolelist";
    static int columnCount = 3;
    static int pageStep = 2;
    
    static boolean busy = false;
    
    public static boolean animating = false;
    
    static void updateScreen() {
        // State 16 runs the notice step alone and skips all the panel drawing below.
        if (flowState == 16) {
            dispatchNoticeStep();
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
                TextRenderer.fillAlphaRect(0, 60, 0, 0, Screen.getWidth(),
                                Screen.getHeight());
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
                UiTheme.drawWaiting();
            } else if (flowState == 13) {
                AccountSecurityScreen.drawBindFlow();
            } else if (flowState == 14) {
                AccountSecurityScreen.drawUnbindFlow();
            } else if (flowState == 5) {
                DialogHelper.draw();
            } else if (flowState == 6) {
                resetView();
            } else if (flowState == 7) {
                DialogHelper.draw();
            } else if (flowState == 12) {
                DialogHelper.draw();
            } else if (flowState == 8) {
                DialogHelper.draw();
            } else if (flowState == 9) {
                drawLayout(14, 14);
            } else if (flowState == 10) {
                drawAcnoiceDetail();
            }
            // An open dialog is drawn last, over a light dim, so it sits above whatever the state
            // drew.
            if (DialogHelper.visible) {
                TextRenderer.fillAlphaRect(0, 30, 0, 0,
                                Screen.getWidth(), Screen.getHeight());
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
                DialogHelper.draw();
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
            if (DialogHelper.getResult() >= 0) {
                return status;
            }
            String serverFlag = ActivationService.responseCode;
            // An empty response code means no reply yet, so the step stays at 0 and is polled
            // again next frame.
            if (!serverFlag.equals("")) {
                // "-1" means the request failed: a non-cancelable alert is shown and the flow
                // moves to step 1; any other reply opens the server list at step 2.
                if (serverFlag.equals("-1")) {
                    DialogHelper.showAlert(cachedTextC);
                    DialogHelper.setCancelable(false);
                    connectStep = 1;
                } else {
                    loadServerList(cachedTextC, pendingFlag);
                    connectStep = 2;
                }
            }
        } else if (connectStep == 1) {
            if (DialogHelper.getResult() >= 0) {
                return status;
            }
        } else if (connectStep == 2) {
            int serverState = handleServerSelect();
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
            DialogHelper.draw();
        } else if (connectStep == 1) {
            DialogHelper.draw();
        } else if (connectStep == 2) {
            drawServerSelect();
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
    
    static byte fcmStage;
    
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
    public static final short iconIdC = 6783;
    public static short[] buttonRect;
    static short[] detailBounds;
    static int firstRow;
    static short[] coordsBuffer;
    static short[] cancelBounds;
    public static String[] serverNames;
    static int lastErrorCode;
    static int pageItemCount;
    static int itemCount;
    static int menuId;
    public static void drawLayout(int i, int j) {
        CanvasDraw.drawImage(10406, panelX, panelY, 0);
        CanvasDraw.drawImage(10468, (Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2,
                (Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2, 0);
        CanvasDraw.drawImage(10467, (Screen.getWidth() - CanvasDraw.getImageWidth(10471, 0)) / 2,
                ((Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2 - panelY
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
        int btnXp1 = (Screen.getWidth() - lastErrorCode) / 2 - btn_h1;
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
        
        UiTheme.drawPageIndicator(UiTheme.screenWidth / 2, btnYp1, pageNumber, itemCount);
        CanvasDraw
                .drawImage(hitTestCloseButton() >= 0 ? 10352
                        : 10266,
                                panelX + panelWidth
                                        - CanvasDraw
                                                .getImageWidth(10352,
                                                        0),
                                (panelY),
                                0);

        ButtonGroupHD.draw(activityListKey);
        // The array is sized to hold every item up to this page, with 5 items per page; only the
        // slots of the current page are filled and read.
        String[] aKeys = new String[pageItemCount
                + (pageNumber - 1) * 5];
        for (int i1 = 0; i1 < pageItemCount; i1++) {
            aKeys[(pageNumber - 1) * 5 + i1] = activityListKey
                    + ((pageNumber - 1) * 5 + i1);
            int bx = ButtonGroupHD.getButtonX(activityListKey,
                    aKeys[(pageNumber - 1) * 5 + i1]);
            int by = ButtonGroupHD.getButtonY(activityListKey,
                    aKeys[(pageNumber - 1) * 5 + i1]);

            int bw = ComUiSizeHD.getWidth(
                    aKeys[(pageNumber - 1) * 5 + i1]);
            int bh = ComUiSizeHD.getHeight(
                    aKeys[(pageNumber - 1) * 5 + i1]);

            Painter.drawFrame(4, bx, by, bw, bh);

            TextRenderer.setColor(14403488);

            String nCount = ((pageNumber - 1) * 5 + i1 + 1) + "、";
            DialogHelper.drawString(nCount, bx + 10,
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
    static String idNumberInput = ""; 
    public static String accountPassword = ""; 
    
    static int areaMode;       
    static int rowCount;   
    static int colCount;   
    static int pageCount;   
    static int[] areaIds;       
    static String[] areaNames; 
    static String[][] serverNames2; 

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
    static void loadAreaInfo(String index, int nlevel) {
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
            DialogHelper.showAlert(MultiLangText.getText(590, "di_提示国家加载",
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
                DialogHelper.showAlert(recvstr);
                screenState = 5;
                enterTransferScreen();
            } else {
                DialogHelper.showAlert(recvstr);
                screenState = 4;
                enterRoleScreen();
            }
        }
    }
    public static byte screenState;
    static byte MODE_MAIN = 1;
    
    static final byte MODE_A = 2;
    private static int enterStep = 0;
    public static boolean busy2;
    static byte MODE_ILLU = 2;
    public static void setSession(String session) {
        pendingMessage = session;
    }
    static void setRoleInfo(String roleName, int a, int b, int state) {
        pendingRole = roleName;
        infoX = a;
        infoY = b;
        infoStyle = state;
    }
    static String roleName = "";
    private static String hintText2 = "";  
    static int gap = 5;
    static int curPage = 1;
    public static String pendingRole;
    static int infoX;
    static int infoY;
    static int infoStyle;
    public static String[] inputValues = { "", "" };
    static boolean[] flags = { true, false };
    static int firstPage = 1;
    public static int pageNumber = 1;
    static int roleCount;     
    static int roleState;    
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

        ButtonGroupHD.init(gridKey, true);
        ButtonGroupHD.removeAll(gridKey);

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
            ComUiSizeHD.setSize(
                    keys[(6 * (curPage - 1)) + id], roleCellWidth,
                    roleCellHeight);
            // Cells beyond one page are never added to the button group, so a page holds at most
            // columnCount * pageStep buttons.
            if (id < ((columnCount) * pageStep)) {
                // A new row starts at every multiple of pageStep except the first cell, so
                // pageStep is the number of cells per row and columnCount the number of rows.
                if ((id == 0) || ((id % pageStep) != 0)) {
                    ButtonGroupHD.add(gridKey,
                            keys[(6 * (curPage - 1)) + id], curX, curY);
                    curX = roleCellWidth + (10 + curX);
                } else {
                    // start a new row
                    curX = roleGridRect[0];
                    curY = curY + roleCellHeight + (8);
                    ButtonGroupHD.add(gridKey,
                            keys[(6 * (curPage - 1)) + id], curX, curY);
                    curX = roleCellWidth + (10 + curX);
                }

            }

        }

        // Clears the selection and pointer so a press made before the relayout is not taken as a
        // press on a new cell.
        roleState = 0;
        RegistryStore.resetPointer();
    }
    static int layoutMode;  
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
        int scrW = Screen.getWidth();
        int scrH = Screen.getHeight();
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
        int btnTextW = DialogHelper.getWidth(28);
        int btnTextH = DialogHelper.getHeight(28);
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
                    ChannelInfo.getPlatformId());

            DialogHelper.showWaiting(MultiLangText.getText(2808, "di_联网数据载入中",
                            (String[][]) null));
            DialogHelper.setCancelable(false);
            dataState = 0;
        }
    }
    public static void handleCreatePlayerResult(byte[] data) {
        // The result code and the message are always read; the message is shown only for codes the
        // switch does not know.
        LocalStorage.openMemoryReader(data, "createPlayer");
        byte resultCode = LocalStorage.readByte2("createPlayer");
        String message = LocalStorage.readUTF2("createPlayer");

        // Code 0 is success and goes on to the time request; 1 to 4 map to fixed failure texts.
        if (resultCode == 0) {
            DialogHelper.showWaiting(MultiLangText.getText(2075,
                    "di_登录国家", (String[][]) null));
            sendTimeRequest();
        } else if (resultCode == 1) {
            DialogHelper.showAlert(MultiLangText.getText(1496,
                    "di_提示创败名不",
                    (String[][]) null));
        } else if (resultCode == 2) {
            DialogHelper.showAlert(MultiLangText.getText(1497,
                    "di_提示创败已在",
                    (String[][]) null));
        } else if (resultCode == 3) {
            DialogHelper.showAlert("角色数已达上限");
        } else if (resultCode == 4) {
            DialogHelper.showAlert(MultiLangText.getText(1499,
                    "di_提示创败未知",
                    (String[][]) null));
        } else {
            DialogHelper.showAlert(message);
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
        panelX = (Screen.getWidth() - panelWidth) / 2;
        panelY = (Screen.getHeight() - panelHeight) / 2;

        CanvasDraw.drawImage(10406, panelX, panelY, 0);
        CanvasDraw.drawImage(10468, (Screen.getWidth()
                        - CanvasDraw.getImageWidth(10468, 0)) / 2,
                        (Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2,
                        0);
        CanvasDraw.drawImage(10548, (Screen.getWidth()
                        - CanvasDraw.getImageWidth(10467, 0)) / 2,
                        ((Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2
                                        - panelY - CanvasDraw
                                        .getImageHeight(10467, 0))
                                        / 2
                                        + panelY,
                                        0);
        CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352
                        : 10266, panelX + panelWidth
                        - CanvasDraw.getImageWidth(10352, 0), panelY,
                        0);

        short[] bounds = ComDataStore.getBounds("transferredinstr");
        int startX = bounds[0];
        int startY = bounds[1];
        short p_wt1 = bounds[2];
        int p_ht = bounds[3];
        // Entry 5 of the bounds is the scroll offset; the text is drawn that many pixels higher to
        // scroll it.
        short scr_h1 = bounds[5];

        DialogHelper.drawPanel(5,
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
            TextRenderer.drawWrappedText(text, textX, textY, startX, startY,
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
        activationBounds[0] = (short) ((Screen.getWidth() - activationBounds[2])
                        / 2);
        int recHeight = DialogHelper
                        .getTextHeight(MultiLangText.getText(1444, "di_您的激活码",
                                        (String[][]) null),
                                        activationBounds[2]);
        int recBtnSpacing = DialogHelper.getHeight(9) + (DialogHelper.getHeight(8) + recHeight);
        activationBounds[3] = (short) (recBtnSpacing + (30) + (20));
        activationBounds[1] = (short) ((Screen.getHeight() - activationBounds[3])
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
                        (short) ((recHeight + (activationBounds[1] + DialogHelper.getHeight(9)))
                                        + (10)),
                        (short) (activationBounds[2] - (10)),
                        (short) (30)};
        // Each layout starts with an empty code and the first choice.
        activationCode = "";
        activationChoice = 0;
    }   
}
