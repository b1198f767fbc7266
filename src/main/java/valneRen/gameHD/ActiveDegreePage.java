/*
 * Runs a monthly sign-in calendar page with day-count milestone awards and an active-points panel.
 * open() resets the page and calls requestData, which sends a request packet; the reply goes to
 * loadData, which reads every field from the stream in a fixed order, recomputes canClaim and
 * calls initLayout to compute rectangles and build the button groups. While pageState is 0,
 * update() passes input through handleInput to the four section handlers, and paint() draws those
 * sections through paintContent. The request methods send packets and show a waiting dialog;
 * onActionResponse fetches the data again on success so the layout is rebuilt. All state is static
 * and shared by these methods, and tick() uses a stored date record to decide once after login
 * whether to open the page on its own.
 */
package valneRen.gameHD;

import valneRen.data.AccountSettings;
import valneRen.data.MultiLangText;
import valneRen.game.DialogHelper;
import valneRen.game.FarmUi;
import valneRen.game.GuiDraw;
import valneRen.game.UiTheme;
import valneRen.game.comUI.RollField;
import valneRen.gameHD.comUI.ComUiSizeHD;

public class ActiveDegreePage {
   /**
    * Each rectangle array holds {x, y, width, height} as shorts. panelRect comes from
    * UiTheme.getPanelRect in initLayout, and the other rectangles are derived from it there.
    */
   static short[] panelRect;
   static short[] calendarRect;
   static short[] boxD;
   static short[] boxE;
   static short[] boxF;
   static short[] boxG;
   static short[] boxH;
   static short[] weekHeaderRect;
   static short[] awardListRect;
   static short[] menuRect;
   static short[] menuInnerRect;
   static short[] menuBottomRect;
   /**
    * Built in initAwards as the text of a title plus monthTitle.
    */
   static String dateLabel;
   /**
    * Reused as the button key for each calendar day while initCalendar builds the day buttons.
    */
   static String dayIndexText;
   static short[] boxQ;
   static short[] rectR;
   static short[] rectS;
   static short[] weekRect;
   static short[] dayGridRect;
   static short[] boxW;
   static short[] boxX;
   static int adRightX;
   static int adHeight;
   static int adLeftIconId;
   static int adLeftIconW;
   static int adLeftIconH;
   static int adLeftCenterX;
   static int adLeftY;
   static int adRightIconId;
   static int adRightIconW;
   static int adRightIconH;
   static int adRightCenterX;
   static int adRightY;
   /**
    * The left and right extra awards each have a current count, a target total, a done flag and a
    * hint, all read by loadData. An extra award can be claimed when it is not done and current is
    * at least total.
    */
   static short adLeftCurrent;
   static short adLeftTotal;
   static boolean adLeftDone;
   static String adLeftHint;
   static short adRightCurrent;
   static short adRightTotal;
   static boolean adRightDone;
   static String adRightHint;
   /**
    * Eight {width, height} pairs filled in initActiveAwards. Row 0 sizes each award slot and is
    * used in the spacing formula, and row 4 is used for the progress bar's vertical position.
    */
   static int[][] adIconRects;
   public static final String KING_ACTIVE_KEY = "king_activedegree";
   static int dayCellW;
   static int dayCellH;
   /**
    * True only when the day last tapped in the calendar is listed in rewardDays. It decides
    * whether the make-up confirmation dialog opens and whether paintCalendar highlights that day.
    */
   static boolean hasCheckedDay;
   static String awardTitle;
   static String awardFooter;
   static int adTop;
   static int awardY;
   static int awardGap;
   static int selectedAward;
   static final String LABEL_MENU = "lable_menu";
   static final String ACTIVE_DEGREE = "activedegree";
   /**
    * Set by handleCalendar from the pressed button key. On key 2, value 1 sends requestSignIn and
    * value 2 starts the make-up flow.
    */
   static byte calendarState;
   static byte menuState;
   /**
    * activeRows and adRows each hold rows of three strings: a name, a count column and a points
    * column, painted in that order by paintMenu.
    */
   static String[][] activeRows;
   static String[][] adRows;
   static String adHeaderText;
   static String adFooterText;
   /**
    * awardNeed, awardNames and awardClaimed are parallel arrays. Award i can be claimed when
    * activeDegree is at least awardNeed[i] and awardClaimed[i] is 0.
    */
   static short[] awardNeed;
   static String[] awardNames;
   static short[] awardClaimed;
   static int adListX;
   static int adItemStep;
   static int adSelected;
   static int adBoxX;
   static int adBoxY;
   private static final String CM_PAINT_CALENDAR_RECHECK_KEY = "CM_PAINT_CALENDAR_CHECKANDRECHECK";
   private static final String CM_CHECK_AWARD_KEY = "CM_CHECKAWARDNAME";
   private static final String CM_A_LIST_KEY = "CM_ALISTNAME";
   private static final String CM_AD_AWARD_KEY = "CM_ADAWARDNAME";
   private static String popupText;
   private static int popupW;
   private static int popupH;
   private static int popupX;
   private static int popupY;
   private static int popupPadX;
   private static int popupPadY;
   /**
    * The first byte of the data reply. open sets it to -1 before the reply comes, and 1 means the
    * reply ends after this byte. The calendar, award and menu sections are built, handled and
    * painted only when it is 0.
    */
   static byte dayState;
   static long awardCost;
   /**
    * buqianCost and buqianCount are shown in the calendar header, and requestBuqian sends them
    * back unchanged.
    */
   static short buqianCost;
   static byte buqianCount;
   /**
    * The 1-based day of the month for today, compared against signedDays and used to place today's
    * cell.
    */
   static byte todayDay;
   /**
    * The grid column of day 1. Day d sits at column (d - 1 + firstWeekday) % 7 and row (d - 1 +
    * firstWeekday) / 7.
    */
   static byte firstWeekday;
   static byte dayCount;
   static short activeDegree;
   /**
    * Read straight before signedDays and used as its length, so it equals the number of signed
    * days. It is also compared against awardThresholds.
    */
   static byte totalDays;
   static byte adCount;
   /**
    * 1-based days already signed. paintCalendar stamps a mark on each one, and loadData clears
    * canClaim when today is among them.
    */
   static byte[] signedDays;
   /**
    * Days accepted by handleCalendar as targets for a make-up request.
    */
   static byte[] rewardDays;
   /**
    * The parallel arrays awardThresholds, awardLabels and awardRewarded describe the signed-day
    * milestones. A milestone can be claimed when totalDays reaches its threshold and awardRewarded
    * is 0.
    */
   static byte[] awardThresholds;
   static String[] awardLabels;
   static byte[] awardRewarded;
   static String monthTitle;
   static byte[] boxBv;
   static long startTime;
   static String[] awardTexts;
   static String[] adTexts;
   private static final String CM_CALENDAR_KEY = "CM_CALENDARNAME";
   static int panelRightX;
   static int panelBottomY;
   static int panelTopY;
   /**
    * -1 from open until initLayout sets it to 0. update hands input to handleInput, and paint
    * draws content, only at 0.
    */
   public static int pageState;
   static final int STATE_NONE = 0;
   static final int STATE_ONE = 1;
   static final int STATE_TWO = 2;
   static final int STATE_THREE = 3;
   static final int STATE_FOUR = 4;
   static final int STATE_FIVE = 5;
   static final byte MAX_FLAG = 10;
   static byte dayFlag;
   static int screenWidth;
   static int screenHeight;
   static final int fontHeight;
   static int panelWidth;
   static int menuUnit;
   static int zeroIndex;
   static int rowHeight;
   static int rectColOffset;
   static int rectRowHeight;
   static int rectBigRow;
   static int lineHeight;
   /**
    * True while the make-up confirmation dialog is showing, so that update treats the next dialog
    * choice as a yes or no for requestBuqian.
    */
   static boolean waitingReply;
   /**
    * True while a requested load is pending. Until initLayout clears it, update returns -1 and
    * paint skips content.
    */
   static boolean loading;
   /**
    * Set by open so that the next loadData with data switches GameController into STATE_ACTIVITY.
    * loadData then clears it.
    */
   static boolean needsRefresh;
   /**
    * Set on each loadData and each refresh. checkRefresh sends a new request once more than 60000
    * ms have passed since this time.
    */
   public static long lastCheckTime;
   static int[] emptyIntArray;
   static int selectedDay;
   static String[] weekNames;
   static String activeDegreeCommand;
   /**
    * initMenu adds one menu tab for each entry in this array.
    */
   static final short[][] buttonRects;
   static int pendingAction;
   /**
    * Set while tick compares dates, and stored by saveKingState.
    */
   public static boolean kingDirty;
   /**
    * Makes the date check in tick run only once, on the first qualifying tick after login.
    */
   public static boolean firstLoad;
   /**
    * Recomputed by loadData and exposed through hasClaimable.
    */
   public static boolean canClaim;
   /**
    * Set true when the page should close or has nothing to show, and cleared by tick before it
    * opens the page.
    */
   public static boolean readyFlag;
   /**
    * Counts calls to tick and wraps at 3.
    */
   public static int tickCounter;
   static byte[] emptyBytes;
   /**
    * buqianSlotCopy holds the 1-based day last tapped in the calendar, and requestBuqian sends it.
    * paintCalendar copies it into selectedSlotCopy whenever it draws the highlight.
    */
   static int buqianSlotCopy;
   static int selectedSlotCopy;

   /**
    * Runs once per frame and returns 0 when the page should close, -1 to stay. While a dialog is
    * showing, the choice is routed by state, and every path except the early return yields -1.
    */
   public static int update() {
      int result = 0;
      if(DialogHelper.dialogShowing) {
         int choice = DialogHelper.pollDialog();
         if(choice >= 0) {
            if(waitingReply) {
               if(choice == 0) {
                  // Choice 0 confirms the make-up. The request is sent only when
                  // AccountSettings.getStartTime() is at least 10; otherwise message 2098 is
                  // shown. waitingReply is cleared in both cases so a later dialog is not read as
                  // this confirmation.
                  if(AccountSettings.getStartTime() >= 10L) {
                     requestBuqian();
                     waitingReply = false;
                  } else {
                     waitingReply = false;
                     DialogHelper.showMessage(MultiLangText.getText(2098, "", (String[][])null), 1);
                  }
               } else if(choice == 1) {
                  waitingReply = false;
               }
            } else if(dayState != 1 && dayState != -1) {
               DialogHelper.setWaiting(false);
            } else if(choice == 0) {
               readyFlag = true;
               return result;
            }
         }

         result = -1;
      } else if(dayState == 1) {
         readyFlag = true;
      } else if(loading) {
         result = -1;
      } else if(pageState == 0) {
         result = handleInput();
      } else {
         if(pageState == 10) {
         }

         result = -1;
      }

      return result;
   }

   /**
    * Action 0 hit-tests pointer 1 against rectR and rectS, which initButtons builds, and stores 1
    * or 2 in selectedDay. A later action 2 returns 0 if either was hit; choosing rectS also clears
    * waitingReply.
    */
   public static int processButton(int action) {
      if(action == 0) {
         if(scriptAPI.device.RegistryStore.isPointerIn(1, rectR[0], rectR[1], rectR[2], rectR[3])) {
            selectedDay = 1;
            GuiDraw.resetPress();
            scriptAPI.device.RegistryStore.clearPointer();
         } else if(scriptAPI.device.RegistryStore.isPointerIn(1, rectS[0], rectS[1], rectS[2], rectS[3])) {
            selectedDay = 2;
            GuiDraw.resetPress();
            scriptAPI.device.RegistryStore.clearPointer();
         }
      }

      if(action == 2) {
         if(selectedDay == 1) {
            return 0;
         }

         if(selectedDay == 2) {
            waitingReply = false;
            return 0;
         }
      }

      return -1;
   }

   /**
    * Clears the waiting indicator in every case. Only request types 7, 8 and 9 show the message
    * and return 1; these are the types set by requestSignIn, requestCheckAward and
    * requestActiveAward. Type 6 from requestBuqian and all other types return -1 without a
    * message.
    */
   public static int onRequestError(int type, int code, String message) {
      DialogHelper.setWaiting(false);
      boolean showMessage;
      if(type != 7 && type != 8 && type != 9) {
         showMessage = false;
      } else {
         showMessage = true;
      }

      if(showMessage) {
         DialogHelper.showMessage(message, 1);
         return 1;
      } else {
         return -1;
      }
   }

   /**
    * Appends spaces until text reaches length, so ("ab", 4) gives "ab  ". Text already that long
    * or longer is returned unchanged.
    */
   public static String padRight(String text, int length) {
      while(text.length() < length) {
         text = text + " ";
      }

      return text;
   }

   /**
    * Saves the current clip and clips to the box inset by 1 pixel on each side; with x = 10 and
    * width 100 the clip starts at 11 and is 98 wide. It centres image 7966 in that area, draws
    * frame style 2 over the full box, and then restores the saved clip.
    */
   public static void drawBox(int x, int y, int width, int height) {
      int[] clip = scriptAPI.device.TextRenderer.getClip();
      scriptAPI.device.TextRenderer.setClip(0, 0, scriptAPI.device.Screen.getWidth(), scriptAPI.device.Screen.getHeight());
      scriptAPI.device.TextRenderer.setClip(x + 1, y + 0 + 1, width - 2, height - 0 - 2);
      scriptAPI.device.CanvasDraw.drawImage(7966, x + 1 + (width - 2 - scriptAPI.device.CanvasDraw.getImageWidth(7966, 0)) / 2, y + 0 + 1 + (height - 0 - 2 - scriptAPI.device.CanvasDraw.getImageHeight(7966, 0)) / 2, 0);
      scriptAPI.device.TextRenderer.setClip(x, y + 0, width, height - 0);
      GuiDraw.drawFrame(2, x, y + 0, width, height - 0);
      scriptAPI.device.TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
   }

   /**
    * Reads the reply in a fixed order that must match the sender's layout: any change to the order
    * or the types shifts every later read. A leading dayState of 1 ends the read, showing message
    * 2602 when a load was pending.
    */
   public static void loadData(String stream) {
      dayState = scriptAPI.device.LocalStorage.readByte2(stream);
      if(dayState == 1) {
         if(loading) {
            DialogHelper.showMessage(MultiLangText.getText(2602, "", (String[][])null), 1);
         } else {
            DialogHelper.setWaiting(false);
         }
      } else {
         awardCost = scriptAPI.device.LocalStorage.readLong2(stream);
         buqianCost = scriptAPI.device.LocalStorage.readShort2(stream);
         buqianCount = scriptAPI.device.LocalStorage.readByte2(stream);
         todayDay = scriptAPI.device.LocalStorage.readByte2(stream);
         firstWeekday = scriptAPI.device.LocalStorage.readByte2(stream);
         dayCount = scriptAPI.device.LocalStorage.readByte2(stream);
         totalDays = scriptAPI.device.LocalStorage.readByte2(stream);
         // Each array is sized from the count byte read just before it, so a count of zero gives
         // an empty array and the loop reads nothing.
         signedDays = new byte[totalDays];
         for(byte i = 0; i < signedDays.length; i++) {
            signedDays[i] = scriptAPI.device.LocalStorage.readByte2(stream);
         }

         adCount = scriptAPI.device.LocalStorage.readByte2(stream);
         rewardDays = new byte[adCount];
         for(byte i = 0; i < rewardDays.length; i++) {
            rewardDays[i] = scriptAPI.device.LocalStorage.readByte2(stream);
         }

         byte awardCount = scriptAPI.device.LocalStorage.readByte2(stream);
         awardThresholds = new byte[awardCount];
         awardLabels = new String[awardCount];
         awardRewarded = new byte[awardCount];
         for(byte i = 0; i < awardCount; i++) {
            awardThresholds[i] = scriptAPI.device.LocalStorage.readByte2(stream);
            awardLabels[i] = scriptAPI.device.LocalStorage.readUTF2(stream);
            awardRewarded[i] = scriptAPI.device.LocalStorage.readByte2(stream);
         }

         monthTitle = scriptAPI.device.LocalStorage.readUTF2(stream);
         for(int i = 0; i < signedDays.length && 1 != i; i++) {
         }

         startTime = scriptAPI.device.LocalStorage.readLong2(stream);
         activeDegree = scriptAPI.device.LocalStorage.readShort2(stream);
         short adRowCount = scriptAPI.device.LocalStorage.readShort2(stream);
         adRows = new String[adRowCount][3];
         for(int i = 0; i < adRowCount; i++) {
            adRows[i][0] = scriptAPI.device.LocalStorage.readUTF2(stream);
            adRows[i][1] = scriptAPI.device.LocalStorage.readUTF2(stream);
            adRows[i][2] = scriptAPI.device.LocalStorage.readUTF2(stream);
         }

         short activeRowCount = scriptAPI.device.LocalStorage.readShort2(stream);
         activeRows = new String[activeRowCount][3];
         for(int i = 0; i < activeRowCount; i++) {
            activeRows[i][0] = scriptAPI.device.LocalStorage.readUTF2(stream);
            activeRows[i][1] = scriptAPI.device.LocalStorage.readUTF2(stream);
            activeRows[i][2] = scriptAPI.device.LocalStorage.readUTF2(stream);
         }

         byte activeAwardCount = scriptAPI.device.LocalStorage.readByte2(stream);
         awardNeed = new short[activeAwardCount];
         awardNames = new String[activeAwardCount];
         awardClaimed = new short[activeAwardCount];
         for(byte i = 0; i < activeAwardCount; i++) {
            awardNeed[i] = scriptAPI.device.LocalStorage.readShort2(stream);
            awardNames[i] = scriptAPI.device.LocalStorage.readUTF2(stream);
            awardClaimed[i] = scriptAPI.device.LocalStorage.readShort2(stream);
         }

         adLeftCurrent = scriptAPI.device.LocalStorage.readShort2(stream);
         adLeftTotal = scriptAPI.device.LocalStorage.readShort2(stream);
         adLeftDone = scriptAPI.device.LocalStorage.readBoolean2(stream);
         adLeftHint = scriptAPI.device.LocalStorage.readUTF2(stream);
         adRightCurrent = scriptAPI.device.LocalStorage.readShort2(stream);
         adRightTotal = scriptAPI.device.LocalStorage.readShort2(stream);
         adRightDone = scriptAPI.device.LocalStorage.readBoolean2(stream);
         adRightHint = scriptAPI.device.LocalStorage.readUTF2(stream);
         if(loading) {
            DialogHelper.setWaiting(false);
         }

         // canClaim starts true and is cleared if today is already signed, then set again if any
         // milestone or active award can be claimed. Example: today is signed, totalDays is 7,
         // thresholds are {3, 7, 14} and rewarded flags are {1, 0, 0}; since 7 >= 7 and that award
         // is unrewarded, canClaim ends true.
         canClaim = true;
         for(byte i = 0; i < signedDays.length; i++) {
            if(signedDays[i] == todayDay) {
               canClaim = false;
            }
         }

         for(int i = 0; i < awardRewarded.length; i++) {
            if(awardRewarded[i] == 0 && totalDays >= awardThresholds[i]) {
               canClaim = true;
            }
         }

         for(int i = 0; i < awardClaimed.length; i++) {
            if(activeDegree >= awardNeed[i] && awardClaimed[i] == 0) {
               canClaim = true;
            }
         }

         // Resets the refresh timer so checkRefresh waits a full minute from this reply.
         lastCheckTime = valneRen.GameController.currentTime();
         if(needsRefresh) {
            valneRen.GameController.setPreviousState(valneRen.GameController.getState());
            valneRen.GameController.setState(valneRen.GameController.STATE_ACTIVITY);
            needsRefresh = false;
         }

         // The layout is rebuilt on every successful reply, so the arrays just read are what the
         // builders and painters use.
         initLayout();
      }
   }

   // Places the popup on the side of the anchor point that keeps it on screen.
   private static void showPopup(String text, int x, int y) {
      // A null text leaves the popup that is already showing unchanged.
      if(text != null) {
         popupText = text;
         popupW = 300;
         popupH = 110;
         // The height grows to the wrapped text height plus 10, with 110 as the minimum. Text that
         // wraps to 150 pixels gives popupH 160.
         int textHeight = GuiDraw.getTextHeight(popupText, popupW) + 10;
         if(textHeight > popupH) {
            popupH = textHeight;
         }

         int centerX = screenWidth / 2;
         int centerY = screenHeight / 2;
         // An anchor in the left or upper half places the popup's corner at the anchor; otherwise
         // the popup ends at the anchor. On an 800-wide screen an anchor at x = 600 gives popupX
         // 300.
         if(x <= centerX) {
            popupX = x;
         } else {
            popupX = x - popupW;
         }

         if(y <= centerY) {
            popupY = y;
         } else {
            popupY = y - popupH;
         }
      }
   }

   /**
    * Rebuilds the LABEL_MENU tabs inside menuRect and creates the scroll view 20 pixels narrower
    * than menuInnerRect, which leaves room for the bar that paintMenu may draw. updateMenuContent
    * then measures activeRows and adRows, so loadData must have filled them first.
    */
   static void initMenu(short height) {
      valneRen.game.comUI.TabLabel.reset(LABEL_MENU);
      valneRen.game.comUI.TabLabel.setBounds(LABEL_MENU, menuRect);
      for(int i = 0; i < buttonRects.length; i++) {
         valneRen.game.comUI.TabLabel.addTab(LABEL_MENU, buttonRects[i], "", false, (byte)52);
      }

      valneRen.gameHD.comUI.ScrollView.create(ACTIVE_DEGREE);
      valneRen.gameHD.comUI.ScrollView.setBounds(ACTIVE_DEGREE, new short[]{menuInnerRect[0], menuInnerRect[1], (short)(menuInnerRect[2] - 20), menuInnerRect[3]});
      updateMenuContent();
   }

   /**
    * Resets the page state and requests data. dayState and pageState are set to -1 so update and
    * paint skip content until the reply arrives, and needsRefresh makes that reply switch the game
    * state. The three button sizes are taken from UiTheme, replacing the values set in the static
    * block.
    */
   public static void open(boolean showLoading) {
      rectColOffset = UiTheme.buttonOffset;
      rowHeight = UiTheme.buttonHeight;
      rectRowHeight = UiTheme.buttonWidth;
      menuUnit = UiTheme.screenWidth * 5 / 240;
      dayState = -1;
      pageState = -1;
      waitingReply = false;
      needsRefresh = true;
      hasCheckedDay = false;
      requestData(showLoading);
   }

   /**
    * Key 0 handles taps and key 2 acts on the chosen button. The clicked calendar button index is
    * 0-based, so it is incremented into a 1-based day; tapping button 4 selects day 5, and
    * hasCheckedDay becomes true only if 5 is in rewardDays.
    */
   static int handleCalendar(int key) {
      if(key == 0) {
         int day = valneRen.gameHD.comUI.ButtonGroupHD.getClicked(CM_CALENDAR_KEY);
         if(day >= 0) {
            hasCheckedDay = false;
            day++;
            buqianSlotCopy = day;
            for(int i = 0; i < rewardDays.length; i++) {
               if(rewardDays[i] == buqianSlotCopy) {
                  hasCheckedDay = true;
               }
            }
         }

         valneRen.game.comUI.ButtonGroup.pollEvent(CM_PAINT_CALENDAR_RECHECK_KEY, 3);
         String pressed = valneRen.game.comUI.ButtonGroup.getButtonKey(CM_PAINT_CALENDAR_RECHECK_KEY, valneRen.game.comUI.ButtonGroup.getClicked(CM_PAINT_CALENDAR_RECHECK_KEY));
         if(pressed.equals("")) {
            calendarState = 1;
         } else if(pressed.equals("")) {
            calendarState = 2;
         }
      }

      // Key 2 acts on the state chosen at key 0. A make-up day that passed the rewardDays check
      // opens the confirmation dialog and sets waitingReply, so update handles the answer; any
      // other day shows message 2760 instead.
      if(key == 2) {
         if(calendarState == 1) {
            requestSignIn();
            return 0;
         }

         if(calendarState == 2) {
            if(hasCheckedDay) {
               waitingReply = true;
               DialogHelper.showMessage(MultiLangText.getText(2761, "", (String[][])null), 0);
               DialogHelper.setWaiting(true);
               return 0;
            }

            DialogHelper.showMessage(MultiLangText.getText(2760, "", (String[][])null), 0);
            return 0;
         }
      }

      return -1;
   }

   /**
    * Draws the background (except in GameController state 6), repaints the view when UiTheme marks
    * it dirty, then draws content and any dialog on top inside a pushed font.
    */
   public static void paint() {
      scriptAPI.device.TextRenderer.pushFont(-1, UiTheme.fontSize);
      if(valneRen.GameController.getState() != 6) {
         UiTheme.paintBackground();
      }

      if(UiTheme.backgroundDirty) {
         UiTheme.backgroundDirty = false;
         UiTheme.repaintView(UiTheme.viewOrigins[UiTheme.getViewIndex()][0], UiTheme.viewOrigins[UiTheme.getViewIndex()][1], 0, 0, scriptAPI.device.Screen.getWidth(), scriptAPI.device.Screen.getHeight());
      }

      if(pageState == 0) {
         if(loading) {
            return;
         }

         paintContent();
      }

      if(DialogHelper.dialogShowing) {
         DialogHelper.drawDialog();
      }

      scriptAPI.device.TextRenderer.popFont();
   }

   /**
    * A status of 0 shows the reward for awardCost. Any other status is followed in the stream by a
    * message string, which is shown instead.
    */
   public static void onRewardResponse(String stream) {
      byte status = scriptAPI.device.LocalStorage.readByte2(stream);
      DialogHelper.setWaiting(false);
      if(status == 0) {
         FarmUi.showReward(awardCost, null);
      } else {
         DialogHelper.showMessage(scriptAPI.device.LocalStorage.readUTF2(stream), 1);
      }
   }

   /**
    * Sends packet 25088 with an empty payload, since nothing is written between opening and
    * reading the writer. showLoading controls both the waiting dialog and the loading flag that
    * makes update return -1 until initLayout runs.
    */
   public static void requestData(boolean showLoading) {
      loading = showLoading;
      scriptAPI.device.LocalStorage.openMemoryWriter("houyedu");
      byte[] data = scriptAPI.device.LocalStorage.getMemoryBytes("houyedu");
      scriptAPI.device.LocalStorage.closeOutput("houyedu");
      if(loading) {
         DialogHelper.showWaiting(MultiLangText.getText(53, "", (String[][])null));
      }

      valneRen.dispatch.NetPacketSender.send((short)25088, data);
   }

   /**
    * A claimable milestone is requested at once. Otherwise a popup explains the threshold, built
    * from texts 2461, 2462 and 2458 with the label on a new line, and anchored 10 pixels above the
    * slot centre.
    */
   static int handleCheckAward(int key) {
      String tip = null;
      int index = valneRen.gameHD.comUI.ButtonGroupHD.getClicked(CM_CHECK_AWARD_KEY);
      if(index >= 0) {
         selectedAward = index;
         if(totalDays >= awardThresholds[index] && awardRewarded[index] == 0) {
            requestCheckAward(awardThresholds[index]);
         } else {
            tip = MultiLangText.getText(2461, "", (String[][])null) + (int)awardThresholds[index] + MultiLangText.getText(2462, "", (String[][])null) + MultiLangText.getText(2458, "", (String[][])null) + "\n" + awardLabels[index];
         }

         if(tip != null) {
            short[][] positions = valneRen.gameHD.comUI.ButtonGroupHD.getPositions(CM_CHECK_AWARD_KEY);
            short[][] sizes = valneRen.gameHD.comUI.ButtonGroupHD.getSizes(CM_CHECK_AWARD_KEY);
            short[] position = positions[index];
            short[] size = sizes[index];
            showPopup(tip, position[0] + size[0] / 2, position[1] + size[1] / 2 - 10);
         }
      }

      // Advances the per-award sprites that initAwards created under the keys "0", "1" and so on.
      // It runs on every input pass, whether or not anything was clicked.
      for(int i = 0; i < awardThresholds.length; i++) {
         scriptAPI.device.CanvasDraw.drawSprite("" + i);
      }

      return -1;
   }

   // Re-requests the data once a minute.
   public static void checkRefresh() {
      // The gap must be more than 60000 ms. A gap of exactly 60000 does not refresh, but 60001
      // does. The refresh sends no loading dialog.
      long now = valneRen.GameController.currentTime();
      boolean expired;
      if(now - lastCheckTime > 60000L) {
         lastCheckTime = now;
         expired = true;
      } else {
         expired = false;
      }

      if(expired) {
         lastCheckTime = now;
         requestData(false);
      }
   }

   /**
    * On success, fetching the data again lets loadData rebuild the layout with the new signed days
    * and claim flags. On failure, the message that follows the status byte is shown.
    */
   public static void onActionResponse(String stream) {
      byte status = scriptAPI.device.LocalStorage.readByte2(stream);
      DialogHelper.setWaiting(false);
      if(status == 0) {
         requestData(false);
      } else {
         DialogHelper.showMessage(scriptAPI.device.LocalStorage.readUTF2(stream), 1);
      }
   }

   /**
    * Updates scroll view input and the menu tabs, then stores the selected tab in menuState.
    * updateMenuContent reads menuState when it is called from initMenu.
    */
   static int handleMenu(int key) {
      valneRen.gameHD.comUI.ScrollView.update(ACTIVE_DEGREE, 2);
      byte previous = menuState;
      valneRen.game.comUI.TabLabel.handleInput(LABEL_MENU, 2);
      menuState = (byte)valneRen.game.comUI.TabLabel.getSelected(LABEL_MENU);
      if(previous == menuState) {
      }

      return -1;
   }

   /**
    * The calendar is seven cells wide, each the width of image 850 plus 1. rowUnit splits the
    * calendar height minus 55 into five parts: three go to the week grid and two plus 20 go to the
    * award list, which overlaps the grid by 20. Example: panel {0, 0, 800, 480}, titleHeight 40
    * and image width 59 give calendarRect {20, 50, 420, 410}, rowUnit 71, awardListRect y 283 and
    * menuRect x 445.
    */
   static void initLayout() {
      pageState = 0;
      short[] panel = UiTheme.getPanelRect();
      int calendarWidth = (scriptAPI.device.CanvasDraw.getImageWidth(850, 0) + 1) * 7;
      panelRect = panel;
      calendarRect = new short[]{(short)(panelRect[0] + 20), (short)(panelRect[1] + UiTheme.titleHeight + 10), (short)(calendarWidth + 10), (short)(panelRect[3] - 30 - UiTheme.titleHeight)};
      int rowUnit = (calendarRect[3] - 45 - 10) / 5;
      weekHeaderRect = new short[]{(short)(calendarRect[0] + 5), (short)(calendarRect[1] + 35), (short)calendarWidth, (short)(rowUnit * 3)};
      awardListRect = new short[]{(short)(calendarRect[0] + 5), (short)(weekHeaderRect[1] + weekHeaderRect[3] + 5 - 20), (short)calendarWidth, (short)(rowUnit * 2 + 20)};
      menuRect = new short[]{(short)(calendarRect[0] + calendarRect[2] + 5), calendarRect[1], (short)(panelRect[2] - calendarRect[2] - 40 - 5), calendarRect[3]};
      menuInnerRect = new short[]{(short)(calendarRect[0] + calendarRect[2] + 10), (short)(calendarRect[1] + 35), (short)(panelRect[2] - calendarRect[2] - 40 - 15), (short)(rowUnit * 3 - 70)};
      menuBottomRect = new short[]{menuInnerRect[0], (short)(5 + (menuInnerRect[1] + menuInnerRect[3])), menuInnerRect[2], (short)(menuRect[3] - 35 - menuInnerRect[3] - 10)};
      // The section builders read the arrays filled by loadData, so they run only when dayState is
      // 0.
      if(dayState == 0) {
         initCalendar();
         initAwards();
         initMenu((short)(rowUnit * 3));
         initActiveAwards();
      }

      UiTheme.onLayoutDone();
      loading = false;
   }

   /**
    * Only a non-zero status is reported, using the message string that follows it.
    */
   public static void onSimpleResponse(String stream) {
      byte status = scriptAPI.device.LocalStorage.readByte2(stream);
      DialogHelper.setWaiting(false);
      if(status != 0) {
         DialogHelper.showMessage(scriptAPI.device.LocalStorage.readUTF2(stream), 1);
      }
   }

   /**
    * Any pointer activity dismisses the open popup before the handlers run, so one tap can close
    * an old popup and open a new one. UiTheme.pollBack() returning 0 closes the page. Otherwise
    * all four handlers receive the same key, their results are ignored, and -1 is returned.
    */
   static int handleInput() {
      if(popupText != null && scriptAPI.device.RegistryStore.getPointerState() >= 0) {
         popupText = null;
      }

      int key = GuiDraw.getPointerState();
      int result;
      if(UiTheme.pollBack() == 0) {
         readyFlag = true;
         result = 0;
      } else {
         if(dayState == 0) {
            handleCalendar(key);
            handleCheckAward(key);
            handleMenu(key);
            handleActiveAward();
         }

         result = -1;
      }

      return result;
   }

   /**
    * Request type 8 links errors to onRequestError's message path. The threshold is written as a
    * single byte, which matches the byte-sized awardThresholds it comes from.
    */
   public static void requestCheckAward(int days) {
      FarmUi.setRequestType((byte)8);
      DialogHelper.showWaiting(MultiLangText.getText(2756, "", (String[][])null));
      scriptAPI.device.LocalStorage.openMemoryWriter("");
      scriptAPI.device.LocalStorage.writeByte2("", (byte)days);
      byte[] data = scriptAPI.device.LocalStorage.getMemoryBytes("");
      scriptAPI.device.LocalStorage.closeOutput("");
      valneRen.dispatch.NetPacketSender.send((short)25094, data);
   }

   /**
    * Draws the window, the calendar header with buqianCost and buqianCount, the right-aligned
    * awardFooter, the calendar and the awards. It then draws the menu panel with a centred title,
    * the menu list and the active awards. The popup is drawn last so it sits above all of these.
    */
   static void paintContent() {
      if(dayState == 0) {
         GuiDraw.drawWindow(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 644);
         UiTheme.drawPanel(calendarRect[0], calendarRect[1], calendarRect[2], calendarRect[3]);
         scriptAPI.device.TextRenderer.setColor(emptyIntArray[0]);
         scriptAPI.device.TextRenderer.drawWrapped((int)buqianCost + MultiLangText.getText(2762, "", (String[][])null) + (int)buqianCount + MultiLangText.getText(2763, "", (String[][])null), calendarRect[0] + 10, calendarRect[1] + 5, calendarRect[0] + 5, calendarRect[1] + 5, calendarRect[2] - 20, calendarRect[3] - 10);
         scriptAPI.device.TextRenderer.drawString(awardFooter, calendarRect[0] + calendarRect[2] - scriptAPI.device.TextRenderer.stringWidth(awardFooter) - 10, calendarRect[1] + 5, 0);
         paintCalendar();
         paintAwards();
         UiTheme.drawPanel(menuRect[0], menuRect[1], menuRect[2], menuRect[3]);
         String title = MultiLangText.getText(2463, "", (String[][])null);
         scriptAPI.device.TextRenderer.drawString(title, menuRect[0] + (menuRect[2] - scriptAPI.device.TextRenderer.stringWidth(title)) / 2, calendarRect[1] + 5, 0);
         paintMenu();
         paintActiveAwards();
         scriptAPI.device.TextRenderer.setColor(emptyIntArray[0]);
         if(popupText != null) {
            GuiDraw.drawFrame(22, popupX, popupY, popupW, popupH);
            scriptAPI.device.TextRenderer.setColor(16777215);
            scriptAPI.device.TextRenderer.drawWrapped(popupText, popupX + 10, popupY + 10, popupX + 10, popupY + 10, popupW - 20, popupH - 20, 2);
         }
      }
   }

   /**
    * Request type 9. The value sent is an award's awardNeed or the total of an extra award,
    * written as a short.
    */
   public static void requestActiveAward(int points) {
      FarmUi.setRequestType((byte)9);
      DialogHelper.showWaiting(MultiLangText.getText(2757, "", (String[][])null));
      scriptAPI.device.LocalStorage.openMemoryWriter("");
      scriptAPI.device.LocalStorage.writeShort2("", (short)points);
      byte[] data = scriptAPI.device.LocalStorage.getMemoryBytes("");
      scriptAPI.device.LocalStorage.closeOutput("");
      valneRen.dispatch.NetPacketSender.send((short)25095, data);
   }

   /**
    * Places rectR at the bottom-left of the dialog and rectS at its bottom-right, both inset by 5
    * pixels. processButton hit-tests these, so this must run before it.
    */
   public static void initButtons() {
      panelWidth = DialogHelper.dialogWidth - 10;
      panelRightX = DialogHelper.dialogHeight - 10;
      rectR = new short[]{(short)(DialogHelper.dialogX + 5), (short)(DialogHelper.dialogY + DialogHelper.dialogHeight - 5 - rowHeight), (short)rectRowHeight, (short)rowHeight};
      rectS = new short[]{(short)(DialogHelper.dialogX + DialogHelper.dialogWidth - 5 - rectColOffset), (short)(DialogHelper.dialogY + DialogHelper.dialogHeight - 5 - rowHeight), (short)rectRowHeight, (short)rowHeight};
   }

   public static void release() {
   }

   /**
    * The week row takes the height of image 849. The day grid below it has six rows, each the
    * height of image 851 plus 1.
    */
   static void initCalendar() {
      int cellWidth = scriptAPI.device.CanvasDraw.getImageWidth(849, 0) + 1;
      int cellHeight = scriptAPI.device.CanvasDraw.getImageHeight(849, 0) + 1;
      weekRect = new short[]{(short)(weekHeaderRect[0] + 2), weekHeaderRect[1], weekHeaderRect[2], (short)cellHeight};
      int dayHeight = scriptAPI.device.CanvasDraw.getImageHeight(851, 0) + 1;
      dayGridRect = new short[]{weekRect[0], (short)(weekRect[1] + cellHeight + 1), weekRect[2], (short)(dayHeight * 6)};
      // During a pending load, the selection starts at today.
      if(loading) {
         buqianSlotCopy = todayDay;
         selectedSlotCopy = todayDay;
      }

      dayCellW = scriptAPI.device.CanvasDraw.getImageWidth(851, 0);
      dayCellH = scriptAPI.device.CanvasDraw.getImageHeight(851, 0);
      valneRen.gameHD.comUI.ButtonGroupHD.create(CM_CALENDAR_KEY, true);
      // Buttons are created only while a group is empty, so they are built once for as long as the
      // group exists. Button index i is placed at column (firstWeekday + i) % 7 and row
      // (firstWeekday + i) / 7; with firstWeekday 3, index 4 (day 5) lands at column 0, row 1.
      if(valneRen.gameHD.comUI.ButtonGroupHD.getButtonCount(CM_CALENDAR_KEY) == 0) {
         for(int day = 0; day < dayCount; day++) {
            dayIndexText = "" + day;
            ComUiSizeHD.createButton(dayIndexText, dayCellW, dayCellH);
            valneRen.gameHD.comUI.ButtonGroupHD.addButton(CM_CALENDAR_KEY, dayIndexText, dayGridRect[0] + (dayCellW + 1) * ((firstWeekday + day) % 7), dayGridRect[1] + (dayCellH + 1) * ((firstWeekday + day) / 7));
         }
      }

      valneRen.game.comUI.ButtonGroup.create(CM_PAINT_CALENDAR_RECHECK_KEY, true);
      int buttonWidth = GuiDraw.getButtonWidth(40);
      // The two buttons are aligned to the right edge of the calendar just below the grid. With a
      // button width of 80 and a right edge of 450, "check" starts at 290 and "recheck" at 350.
      if(valneRen.game.comUI.ButtonGroup.getButtonCount(CM_PAINT_CALENDAR_RECHECK_KEY) == 0) {
         valneRen.game.comUI.ButtonBuilder.createButton(CM_PAINT_CALENDAR_RECHECK_KEY + "check", 40, 634, 634, "", buttonWidth);
         valneRen.game.comUI.ButtonGroup.addButton(CM_PAINT_CALENDAR_RECHECK_KEY, CM_PAINT_CALENDAR_RECHECK_KEY + "check", calendarRect[0] + calendarRect[2] - 40 - buttonWidth * 2, dayGridRect[1] + dayGridRect[3] + 2 - cellHeight);
         valneRen.game.comUI.ButtonBuilder.createButton(CM_PAINT_CALENDAR_RECHECK_KEY + "recheck", 40, 638, 638, "", buttonWidth);
         valneRen.game.comUI.ButtonGroup.addButton(CM_PAINT_CALENDAR_RECHECK_KEY, CM_PAINT_CALENDAR_RECHECK_KEY + "recheck", calendarRect[0] + calendarRect[2] - 20 - buttonWidth, dayGridRect[1] + dayGridRect[3] + 2 - cellHeight);
      }
   }

   /**
    * Columns 0 and 6 of the header use colour entry 1 and the other columns use entry 2. Each name
    * is centred in its header image.
    */
   static void paintCalendar() {
      int headerWidth = scriptAPI.device.CanvasDraw.getImageWidth(850, 0);
      int headerHeight = scriptAPI.device.CanvasDraw.getImageHeight(850, 0);
      for(int column = 0; column < 7; column++) {
         scriptAPI.device.CanvasDraw.drawImage(850, weekRect[0] + (dayCellW + 1) * column, weekRect[1], 0);
         if(column != 0 && column != 6) {
            scriptAPI.device.TextRenderer.setColor(emptyIntArray[2]);
         } else {
            scriptAPI.device.TextRenderer.setColor(emptyIntArray[1]);
         }

         scriptAPI.device.TextRenderer.drawString(weekNames[column], weekRect[0] + (dayCellW + 1) * column + (headerWidth - scriptAPI.device.TextRenderer.stringWidth(weekNames[column])) / 2, weekRect[1] + (headerHeight - scriptAPI.device.TextRenderer.getFontHeight()) / 2, 0);
      }

      // In the sixth row only columns 0 and 1 are drawn. That is enough for 31 days starting at
      // column 6, since offset 6 + 30 = 36 falls at row 5, column 1.
      for(int column = 0; column < 7; column++) {
         for(int row = 0; row < 6; row++) {
            if(column <= 1 || row != 5) {
               scriptAPI.device.CanvasDraw.drawImage(849, dayGridRect[0] + (dayCellW + 1) * column, dayGridRect[1] + (dayCellH + 1) * row, 0);
            }
         }
      }

      for(int day = 1; day <= dayCount; day++) {
         scriptAPI.device.CanvasDraw.drawImage(851, dayGridRect[0] + (dayCellW + 1) * ((day - 1 + firstWeekday) % 7), dayGridRect[1] + (day - 1 + firstWeekday) / 7 * (dayCellH + 1), 0);
      }

      // Today's cell is drawn again with image 850. Signed-day marks are then centred in their
      // cells using half the size difference between images 851 and 650.
      scriptAPI.device.CanvasDraw.drawImage(850, dayGridRect[0] + (dayCellW + 1) * ((todayDay - 1 + firstWeekday) % 7), dayGridRect[1] + (dayCellH + 1) * ((todayDay - 1 + firstWeekday) / 7), 0);
      int markOffsetX = (scriptAPI.device.CanvasDraw.getImageWidth(851, 0) - scriptAPI.device.CanvasDraw.getImageWidth(650, 0)) / 2;
      int markOffsetY = (scriptAPI.device.CanvasDraw.getImageHeight(851, 0) - scriptAPI.device.CanvasDraw.getImageHeight(650, 0)) / 2;
      for(int i = 0; i < signedDays.length; i++) {
         scriptAPI.device.CanvasDraw.drawImage(650, dayGridRect[0] + (dayCellW + 1) * ((signedDays[i] - 1 + firstWeekday) % 7) + markOffsetX, dayGridRect[1] + (dayCellH + 1) * ((signedDays[i] - 1 + firstWeekday) / 7) + markOffsetY, 0);
      }

      // The first drawNumber call, with false, is used only to get the number's width for
      // centring. Column 0 leaves out the column offset, which would be zero anyway, and each
      // number sits 5 pixels below the top of its cell.
      for(int day = 1; day <= dayCount; day++) {
         if((day - 1 + firstWeekday) % 7 == 0) {
            int numberWidth = GuiDraw.drawNumber(12, day, -1, 0, 0, false);
            if(day < 10) {
               GuiDraw.drawNumber(12, day, -1, dayGridRect[0] + (headerWidth - numberWidth) / 2, dayGridRect[1] + (day - 1 + firstWeekday) / 7 * (dayCellH + 1) + 5, true);
            } else {
               GuiDraw.drawNumber(12, day, -1, dayGridRect[0] + (headerWidth - numberWidth) / 2, dayGridRect[1] + (day - 1 + firstWeekday) / 7 * (dayCellH + 1) + 5, true);
            }
         } else {
            int numberWidth = GuiDraw.drawNumber(12, day, -1, 0, 0, false);
            if(day < 10) {
               GuiDraw.drawNumber(12, day, -1, dayGridRect[0] + (dayCellW + 1) * ((day - 1 + firstWeekday) % 7) + (headerWidth - numberWidth) / 2, dayGridRect[1] + (day - 1 + firstWeekday) / 7 * (dayCellH + 1) + 5, true);
            } else {
               GuiDraw.drawNumber(12, day, -1, dayGridRect[0] + (dayCellW + 1) * ((day - 1 + firstWeekday) % 7) + (headerWidth - numberWidth) / 2, dayGridRect[1] + (day - 1 + firstWeekday) / 7 * (dayCellH + 1) + 5, true);
            }
         }
      }

      // Highlights the tapped make-up day with image 852.
      if(hasCheckedDay) {
         selectedSlotCopy = buqianSlotCopy;
         scriptAPI.device.CanvasDraw.drawImage(852, dayGridRect[0] + (dayCellW + 1) * ((buqianSlotCopy - 1 + firstWeekday) % 7), dayGridRect[1] + (dayCellH + 1) * ((buqianSlotCopy - 1 + firstWeekday) / 7), 0);
      }

      valneRen.game.comUI.ButtonGroup.draw(CM_PAINT_CALENDAR_RECHECK_KEY, true, true);
   }

   /**
    * Builds the footer from totalDays and one label per threshold. awardGap gives n slots n + 1
    * equal gaps; a 420-wide list with 80-wide slots and three awards gives a gap of 45 and slots
    * at 45, 170 and 295.
    */
   static void initAwards() {
      scriptAPI.device.TextRenderer.pushFont(-1, UiTheme.fontSize);
      awardTitle = MultiLangText.getText(2460, "", (String[][])null) + monthTitle;
      selectedAward = 0;
      awardFooter = MultiLangText.getText(2461, "", (String[][])null) + (int)totalDays + MultiLangText.getText(2462, "", (String[][])null);
      awardTexts = new String[awardThresholds.length];
      for(int i = 0; i < awardThresholds.length; i++) {
         awardTexts[i] = (int)awardThresholds[i] + MultiLangText.getText(2462, "", (String[][])null);
      }

      int slotWidth = scriptAPI.device.CanvasDraw.getImageWidth(7965, 0);
      int slotHeight = scriptAPI.device.CanvasDraw.getImageHeight(7965, 0);
      awardGap = (awardListRect[2] - awardTexts.length * slotWidth) / (awardTexts.length + 1);
      valneRen.gameHD.comUI.ButtonGroupHD.create(CM_CHECK_AWARD_KEY, true);
      if(valneRen.gameHD.comUI.ButtonGroupHD.getButtonCount(CM_CHECK_AWARD_KEY) == 0) {
         // The slot row is aligned to the bottom of the right-hand menu panel, 15 pixels above its
         // edge, not to the award list rectangle.
         awardY = menuRect[1] + menuRect[3] - slotHeight - 15;
         for(int i = 0; i < awardThresholds.length; i++) {
            String buttonKey = "" + i;
            ComUiSizeHD.createButton(buttonKey, slotWidth, slotHeight);
            valneRen.gameHD.comUI.ButtonGroupHD.addButton(CM_CHECK_AWARD_KEY, buttonKey, awardListRect[0] + awardGap + (awardGap + slotWidth) * i, awardY);
         }
      }

      // On each rebuild, every award sprite is released and created again at its slot centre, so
      // sprites from the previous layout do not stay in place.
      for(int i = 0; i < awardThresholds.length; i++) {
         scriptAPI.device.CanvasDraw.releaseAnimation("" + i, false);
         scriptAPI.device.CanvasDraw.createSprite("" + i, 8845, awardListRect[0] + awardGap + (awardGap + slotWidth) * i + slotWidth / 2, awardY + 5 + scriptAPI.device.CanvasDraw.getImageHeight(926, 0) / 2);
         scriptAPI.device.CanvasDraw.setAction("" + i, 1, -1);
      }

      scriptAPI.device.TextRenderer.popFont();
   }

   /**
    * A rewarded slot shows image 925. A reached but unrewarded slot shows image 33 plus its
    * animation, and any other slot shows image 926. Labels are centred under the image area, and a
    * hint is drawn just above the slot row.
    */
   static void paintAwards() {
      scriptAPI.device.TextRenderer.setColor(emptyIntArray[0]);
      scriptAPI.device.TextRenderer.drawWrapped(awardTitle, calendarRect[0] + 10, awardListRect[1], calendarRect[0] + 10, awardListRect[1], awardListRect[2] - 20, awardListRect[3] - 20);
      scriptAPI.device.TextRenderer.setColor(emptyIntArray[5]);
      int slotWidth = scriptAPI.device.CanvasDraw.getImageWidth(7965, 0);
      int slotHeight = scriptAPI.device.CanvasDraw.getImageHeight(7965, 0);
      int labelY = awardY + 5 + scriptAPI.device.CanvasDraw.getImageHeight(926, 0) + (slotHeight - scriptAPI.device.CanvasDraw.getImageHeight(926, 0) - 5 - scriptAPI.device.TextRenderer.getFontHeight()) / 2;
      for(int i = 0; i < awardThresholds.length; i++) {
         scriptAPI.device.CanvasDraw.drawImage(7965, awardListRect[0] + awardGap + (awardGap + slotWidth) * i, awardY, 0);
         if(awardRewarded[i] != 0) {
            scriptAPI.device.CanvasDraw.drawImage(925, awardListRect[0] + awardGap + (awardGap + slotWidth) * i + 5, awardY + 5, 0);
         } else if(awardRewarded[i] == 0 && totalDays >= awardThresholds[i]) {
            scriptAPI.device.CanvasDraw.drawImage(33, awardListRect[0] + awardGap + (awardGap + slotWidth) * i + 5, awardY + 5, 0);
            scriptAPI.device.CanvasDraw.drawAnimation("" + i, 0);
         } else {
            scriptAPI.device.CanvasDraw.drawImage(926, awardListRect[0] + awardGap + (awardGap + slotWidth) * i + 5, awardY + 5, 0);
         }

         scriptAPI.device.TextRenderer.drawWrapped(awardTexts[i], awardListRect[0] + awardGap + (awardGap + slotWidth) * i + (slotWidth - scriptAPI.device.TextRenderer.stringWidth(awardTexts[i])) / 2, labelY, awardListRect[0] + awardGap + (awardGap + slotWidth) * i + (slotWidth - scriptAPI.device.TextRenderer.stringWidth(awardTexts[i])) / 2, labelY, awardListRect[2] - 20, awardListRect[3] - 20);
      }

      scriptAPI.device.TextRenderer.setColor(emptyIntArray[0]);
      String hint = MultiLangText.getText(2461, "", (String[][])null) + MultiLangText.getText(2458, "", (String[][])null);
      int hintHeight = GuiDraw.getTextHeight(hint, calendarRect[2]);
      scriptAPI.device.TextRenderer.drawWrapped(hint, calendarRect[0] + 10, awardY - 5 - hintHeight, calendarRect[0] + 10, awardY - 5 - hintHeight, calendarRect[2], awardListRect[3] - 20);
   }

   /**
    * Each row adds the font height plus 5, on top of one header line. With a font height of 20,
    * four active rows and three ad rows, the height is 25 + 7 × 25 = 200. Scroll state entries 5
    * and 6 are reset to zero, and device flag 3 adds one more line.
    */
   static void updateMenuContent() {
      int contentHeight = scriptAPI.device.TextRenderer.getFontHeight() + 5;
      if(menuState == 0) {
         for(int i = 0; i < activeRows.length; i++) {
            contentHeight += scriptAPI.device.TextRenderer.getFontHeight() + 5;
         }

         for(int i = 0; i < adRows.length; i++) {
            contentHeight += scriptAPI.device.TextRenderer.getFontHeight() + 5;
         }
      } else if(menuState == 1) {
         for(int i = 0; i < activeRows.length; i++) {
            contentHeight += scriptAPI.device.TextRenderer.getFontHeight() + 5;
         }

         for(int i = 0; i < adRows.length; i++) {
            contentHeight += scriptAPI.device.TextRenderer.getFontHeight() + 5;
         }
      }

      valneRen.gameHD.comUI.ScrollView.getState(ACTIVE_DEGREE)[5] = 0;
      valneRen.gameHD.comUI.ScrollView.getState(ACTIVE_DEGREE)[6] = 0;
      int totalHeight = scriptAPI.device.DeviceInfo.getDefaultFlag() == 3 || scriptAPI.device.DeviceInfo.getDefaultFlag() == 3 ? contentHeight + (scriptAPI.device.TextRenderer.getFontHeight() + 5) : contentHeight;
      valneRen.gameHD.comUI.ScrollView.setContentSize(ACTIVE_DEGREE, menuInnerRect[2] - 10, totalHeight);
   }

   /**
    * Rows are placed using scroll offset state[5] inside a clip of the view area. Names wider than
    * nameWidth scroll through RollField. Counts and points are centred in their columns, and only
    * activeRows get icon 649.
    */
   static void paintMenu() {
      short left = menuRect[0];
      int top = menuRect[1] + scriptAPI.device.TextRenderer.getFontHeight();
      GuiDraw.drawButton(menuInnerRect[0], menuInnerRect[1] - 5, 10, menuInnerRect[2], -1, false);
      scriptAPI.device.TextRenderer.setColor(2631168);
      int[] clip = scriptAPI.device.TextRenderer.getClip();
      short[] state = valneRen.gameHD.comUI.ScrollView.getState(ACTIVE_DEGREE);
      int x = state[0] + 5;
      int y = state[1];
      short width = state[2];
      short height = state[3];
      // The view gets wider when no scroll bar is drawn.
      int viewWidth = (valneRen.gameHD.comUI.ScrollView.drawScrollBar(ACTIVE_DEGREE, state[0] + width, y + 5, height - 10) ? 0 : 20) + width;
      scriptAPI.device.TextRenderer.setClip(x, y, viewWidth, height);
      y += 5;
      short scroll = state[5];
      int countWidth = scriptAPI.device.TextRenderer.stringWidth("");
      int pointsWidth = scriptAPI.device.TextRenderer.stringWidth("+10");
      // With viewWidth 300, points width 30, icon width 20 and count width c, nameWidth is 225 -
      // c.
      int nameWidth = viewWidth - 25 - countWidth - pointsWidth - scriptAPI.device.CanvasDraw.getImageWidth(649, 0);
      scriptAPI.device.TextRenderer.setColor(emptyIntArray[5]);
      int row = 0;
      // fieldIndex keeps counting across both lists, so each name gets its own RollField key.
      int fieldIndex = 0;
      while(row < adRows.length) {
         if(scriptAPI.device.TextRenderer.stringWidth(adRows[row][0]) > nameWidth) {
            RollField.draw("ACTIVEDEGREELIST" + fieldIndex, adRows[row][0], x + 5, y - scroll, nameWidth, true, emptyIntArray[5]);
         } else {
            scriptAPI.device.TextRenderer.drawString(adRows[row][0], x + 5, y - scroll, 0);
         }

         scriptAPI.device.TextRenderer.drawString(adRows[row][1], x + 10 + nameWidth + (countWidth - scriptAPI.device.TextRenderer.stringWidth(adRows[row][1])) / 2, y - scroll, 0);
         scriptAPI.device.TextRenderer.drawString(adRows[row][2], x + 15 + nameWidth + countWidth + (pointsWidth - scriptAPI.device.TextRenderer.stringWidth(adRows[row][2])) / 2, y - scroll, 0);
         y += scriptAPI.device.TextRenderer.getFontHeight() + 5;
         row++;
         fieldIndex++;
      }

      scriptAPI.device.TextRenderer.setColor(emptyIntArray[3]);
      for(int i = 0; i < activeRows.length; i++) {
         if(scriptAPI.device.TextRenderer.stringWidth(activeRows[i][0]) > nameWidth) {
            RollField.draw("ACTIVEDEGREELIST" + fieldIndex, activeRows[i][0], x + 5, y - scroll, nameWidth, true, emptyIntArray[5]);
         } else {
            scriptAPI.device.TextRenderer.drawString(activeRows[i][0], x + 5, y - scroll, 0);
         }

         scriptAPI.device.TextRenderer.drawString(activeRows[i][1], x + 10 + nameWidth + (countWidth - scriptAPI.device.TextRenderer.stringWidth(activeRows[i][1])) / 2, y - scroll, 0);
         scriptAPI.device.TextRenderer.drawString(activeRows[i][2], x + 15 + nameWidth + countWidth + (pointsWidth - scriptAPI.device.TextRenderer.stringWidth(activeRows[i][2])) / 2, y - scroll, 0);
         scriptAPI.device.CanvasDraw.drawImage(649, x + 20 + nameWidth + countWidth + pointsWidth, y - scroll, 0);
         y += scriptAPI.device.TextRenderer.getFontHeight() + 5;
         fieldIndex++;
      }

      scriptAPI.device.TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
   }

   /**
    * Lays out the award icons below the list. The gap formula leaves room for n slots plus one
    * extra slot and n + 2 gaps, and the row starts one step in. With a width of 320, icons 40 wide
    * and five awards, the gap is 11, the step is 51 and the first icon is at x + 62.
    */
   static void initActiveAwards() {
      adTop = menuInnerRect[1] + menuInnerRect[3] + 60;
      adSelected = 0;
      adHeaderText = MultiLangText.getText(2459, "", (String[][])null) + (int)activeDegree;
      int headerHeight = GuiDraw.getTextHeight(adHeaderText, awardListRect[2] - 20) + 0;
      adTexts = new String[awardNeed.length];
      for(int i = 0; i < awardNeed.length; i++) {
         adTexts[i] = awardNames[i];
      }

      adIconRects = new int[8][2];
      adIconRects[0][0] = scriptAPI.device.CanvasDraw.getImageWidth(934, 0);
      adIconRects[0][1] = scriptAPI.device.CanvasDraw.getImageHeight(934, 0);
      adIconRects[1][0] = scriptAPI.device.CanvasDraw.getImageWidth(637, 0);
      adIconRects[1][1] = scriptAPI.device.CanvasDraw.getImageHeight(637, 0);
      adIconRects[2][0] = scriptAPI.device.CanvasDraw.getImageWidth(646, 0);
      adIconRects[2][1] = scriptAPI.device.CanvasDraw.getImageHeight(646, 0);
      adIconRects[3][0] = scriptAPI.device.CanvasDraw.getImageWidth(647, 0);
      adIconRects[3][1] = scriptAPI.device.CanvasDraw.getImageHeight(647, 0);
      adIconRects[4][0] = scriptAPI.device.CanvasDraw.getImageWidth(648, 0);
      adIconRects[4][1] = scriptAPI.device.CanvasDraw.getImageHeight(648, 0);
      adIconRects[5][0] = scriptAPI.device.CanvasDraw.getImageWidth(639, 0);
      adIconRects[5][1] = scriptAPI.device.CanvasDraw.getImageHeight(639, 0);
      adIconRects[6][0] = scriptAPI.device.CanvasDraw.getImageWidth(640, 0);
      adIconRects[6][1] = scriptAPI.device.CanvasDraw.getImageHeight(640, 0);
      adIconRects[7][0] = scriptAPI.device.CanvasDraw.getImageWidth(636, 0);
      adIconRects[7][1] = scriptAPI.device.CanvasDraw.getImageHeight(636, 0);
      int gap = (menuInnerRect[2] - adIconRects[0][0] * (awardNeed.length + 1)) / (awardNeed.length + 2);
      adItemStep = adIconRects[0][0] + gap;
      adListX = gap + menuInnerRect[0] + adItemStep;
      valneRen.gameHD.comUI.ButtonGroupHD.create(CM_AD_AWARD_KEY, true);
      // The award buttons come first and the left and right extra-award buttons are added after
      // them. handleActiveAward relies on this order, reading indices n and n + 1 as the extra
      // awards.
      if(valneRen.gameHD.comUI.ButtonGroupHD.getButtonCount(CM_AD_AWARD_KEY) == 0) {
         for(int i = 0; i < awardNeed.length; i++) {
            String buttonKey = "" + i;
            ComUiSizeHD.createButton(buttonKey, adIconRects[0][0], adIconRects[0][1]);
            valneRen.gameHD.comUI.ButtonGroupHD.addButton(CM_AD_AWARD_KEY, buttonKey, adListX + adItemStep * i, adTop - 20);
         }
      }

      adBoxX = menuInnerRect[0];
      adBoxY = adTop + 85;
      adRightX = menuInnerRect[2];
      adHeight = 88;
      // The icon variant depends on state: the base id, a done id, or a reached-total id. The left
      // icon is centred 90 pixels in from the box's left edge and the right icon 90 pixels in from
      // its right edge, and both bottoms sit 60 pixels below the box top.
      adLeftIconId = 12261;
      if(adLeftDone) {
         adLeftIconId = 12263;
      } else if(adLeftCurrent >= adLeftTotal) {
         adLeftIconId = 12262;
      }

      adLeftIconW = scriptAPI.device.CanvasDraw.getImageWidth(adLeftIconId, 0);
      adLeftIconH = scriptAPI.device.CanvasDraw.getImageHeight(adLeftIconId, 0);
      adLeftCenterX = adBoxX + 90;
      adLeftY = adBoxY + 60 - adLeftIconH;
      ComUiSizeHD.createButton("", adLeftIconW, adLeftIconH);
      valneRen.gameHD.comUI.ButtonGroupHD.addButton(CM_AD_AWARD_KEY, "", adLeftCenterX - adLeftIconW / 2, adLeftY);
      adRightIconId = 12264;
      if(adRightDone) {
         adRightIconId = 12266;
      } else if(adRightCurrent >= adRightTotal) {
         adRightIconId = 12265;
      }

      adRightIconW = scriptAPI.device.CanvasDraw.getImageWidth(adRightIconId, 0);
      adRightIconH = scriptAPI.device.CanvasDraw.getImageHeight(adRightIconId, 0);
      adRightCenterX = adBoxX + adRightX - 90;
      adRightY = adBoxY + 60 - adRightIconH;
      ComUiSizeHD.createButton("", adRightIconW, adRightIconH);
      valneRen.gameHD.comUI.ButtonGroupHD.addButton(CM_AD_AWARD_KEY, "", adRightCenterX - adRightIconW / 2, adRightY);
   }

   static int handleActiveAward() {
      String tip = null;
      int index = valneRen.gameHD.comUI.ButtonGroupHD.getClicked(CM_AD_AWARD_KEY);
      if(index >= 0) {
         String prefix = MultiLangText.getText(2458, "", (String[][])null);
         if(index >= adTexts.length) {
            // The two buttons after the award list are the left and right extra awards.
            adSelected = -1;
            int extraIndex = index - adTexts.length;
            if(extraIndex == 0) {
               if(!adLeftDone && adLeftCurrent >= adLeftTotal) {
                  requestActiveAward(adLeftTotal);
               } else {
                  tip = prefix + adLeftHint;
               }
            } else if(extraIndex == 1) {
               if(!adRightDone && adRightCurrent >= adRightTotal) {
                  requestActiveAward(adRightTotal);
               } else {
                  tip = prefix + adRightHint;
               }
            }
         } else {
            adSelected = index;
            // An award is requested only if it is reached and unclaimed; otherwise its name is
            // shown in a popup with prefix 2458. Unlike the milestone popup in handleCheckAward,
            // this one is anchored at the exact button centre.
            if(awardClaimed[index] == 0 && activeDegree >= awardNeed[index]) {
               requestActiveAward(awardNeed[index]);
            } else {
               tip = prefix + adTexts[adSelected];
            }

            RollField.resetRollPos("AwardOutOfRange");
         }

         if(tip != null) {
            short[][] positions = valneRen.gameHD.comUI.ButtonGroupHD.getPositions(CM_AD_AWARD_KEY);
            short[][] sizes = valneRen.gameHD.comUI.ButtonGroupHD.getSizes(CM_AD_AWARD_KEY);
            short[] position = positions[index];
            short[] size = sizes[index];
            showPopup(tip, position[0] + size[0] / 2, position[1] + size[1] / 2);
         }
      }

      return -1;
   }

   static void paintActiveAwards() {
      scriptAPI.device.TextRenderer.setColor(16777215);
      // The bar starts a third of an icon width past the first gap and spans n × (icon + gap).
      // With a bar 255 wide and activeDegree 50, the fill is 50 × 253 / 100 = 126 pixels from
      // fillStart.
      int gap = (menuInnerRect[2] - adIconRects[0][0] * (awardNeed.length + 1)) / (awardNeed.length + 2);
      int firstX = menuInnerRect[0] + gap;
      int barX = adIconRects[0][0] / 3 + firstX;
      int barWidth = adIconRects[0][0] * awardNeed.length + gap * awardNeed.length;
      int fillStart = barX + 4;
      int barEnd = barX + barWidth;
      // The fill is capped at 100 points.
      int fillEnd = fillStart + (activeDegree > 100 ? (short)100 : activeDegree) * (barWidth - 2) / 100;
      scriptAPI.device.TextRenderer.setColor(emptyIntArray[0]);
      GuiDraw.drawButton(menuInnerRect[0], menuInnerRect[1] + menuInnerRect[3] + 2, 10, menuInnerRect[2], -1, false);
      scriptAPI.device.TextRenderer.drawString(adHeaderText, menuInnerRect[0] + 5, menuInnerRect[1] + menuInnerRect[3] + 8, 0);
      String label = MultiLangText.getText(2464, "", (String[][])null);
      scriptAPI.device.TextRenderer.drawString(label, menuInnerRect[0] + menuInnerRect[2] - scriptAPI.device.TextRenderer.stringWidth(label) - 10, menuInnerRect[1] + menuInnerRect[3] + 8, 0);
      // The five point icons are indexed by award position, so the loop needs awardNeed to have at
      // most five entries.
      short[] pointIcons = new short[]{879, 880, 881, 882, 883};
      int boxWidth = scriptAPI.device.CanvasDraw.getImageWidth(934, 0);
      for(int i = 0; i < awardNeed.length; i++) {
         scriptAPI.device.CanvasDraw.drawImage(946, adListX + adItemStep * i + (boxWidth - scriptAPI.device.CanvasDraw.getImageWidth(946, 0)) / 2, adTop + 40, 0);
         scriptAPI.device.CanvasDraw.drawImage(637, adListX + adItemStep * i + (boxWidth - scriptAPI.device.CanvasDraw.getImageWidth(637, 0)) / 2, adTop + 25, 1);
         scriptAPI.device.CanvasDraw.drawImage(945, adListX + adItemStep * i + (boxWidth - scriptAPI.device.CanvasDraw.getImageWidth(945, 0)) / 2, adTop + 53, 0);
         scriptAPI.device.CanvasDraw.drawImage(pointIcons[i], adListX + adItemStep * i + (boxWidth - scriptAPI.device.CanvasDraw.getImageWidth(pointIcons[i], 0)) / 2, adTop + 61, 0);
         // A reached, unclaimed award uses a state icon at adTop - 20, a claimed one uses a
         // different icon at adTop - 30, and an unreached one uses image 934. The icons are chosen
         // per index from 0 to 4.
         if(activeDegree >= awardNeed[i] && awardClaimed[i] == 0) {
            int iconY = adTop - 20;
            if(i == 0) {
               scriptAPI.device.CanvasDraw.drawImage(936, adListX + adItemStep * i, iconY, 0);
            }

            if(i == 1) {
               scriptAPI.device.CanvasDraw.drawImage(938, adListX + adItemStep * i, iconY, 0);
            }

            if(i == 2) {
               scriptAPI.device.CanvasDraw.drawImage(940, adListX + adItemStep * i, iconY, 0);
            }

            if(i == 3) {
               scriptAPI.device.CanvasDraw.drawImage(942, adListX + adItemStep * i, iconY, 0);
            }

            if(i == 4) {
               scriptAPI.device.CanvasDraw.drawImage(943, adListX + adItemStep * i, iconY, 0);
            }
         } else if(activeDegree >= awardNeed[i] && awardClaimed[i] != 0) {
            int iconY = adTop - 30;
            if(i == 0) {
               scriptAPI.device.CanvasDraw.drawImage(935, adListX + adItemStep * i, iconY, 0);
            }

            if(i == 1) {
               scriptAPI.device.CanvasDraw.drawImage(937, adListX + adItemStep * i, iconY, 0);
            }

            if(i == 2) {
               scriptAPI.device.CanvasDraw.drawImage(939, adListX + adItemStep * i, iconY, 0);
            }

            if(i == 3) {
               scriptAPI.device.CanvasDraw.drawImage(941, adListX + adItemStep * i, iconY, 0);
            }

            if(i == 4) {
               scriptAPI.device.CanvasDraw.drawImage(944, adListX + adItemStep * i, iconY, 0);
            }
         } else {
            int iconY = adTop - 20;
            scriptAPI.device.CanvasDraw.drawImage(934, adListX + adItemStep * i, iconY, 0);
         }
      }

      int barY = adTop + 95 - adIconRects[0][1] - adIconRects[4][1];
      int capWidth = scriptAPI.device.CanvasDraw.getImageWidth(647, 0);
      int segmentWidth = scriptAPI.device.CanvasDraw.getImageWidth(648, 0);
      scriptAPI.device.CanvasDraw.drawImage(647, barX, barY, 0);
      scriptAPI.device.CanvasDraw.drawImage(647, barEnd, barY, 2);
      // Tiles the bar between the two end caps. A segment that would run past barEnd is drawn
      // flush against barEnd instead, overlapping the one before it; a 100-pixel span with
      // 30-pixel segments draws them at 0, 30, 60 and 70.
      for(int x = capWidth + barX; x < barEnd; x += segmentWidth) {
         if(x + segmentWidth > barEnd) {
            scriptAPI.device.CanvasDraw.drawImage(648, barEnd - segmentWidth, barY, 0);
            break;
         }

         scriptAPI.device.CanvasDraw.drawImage(648, x, barY, 0);
      }

      int fillCapWidth = scriptAPI.device.CanvasDraw.getImageWidth(639, 0);
      int fillSegmentWidth = scriptAPI.device.CanvasDraw.getImageWidth(640, 0);
      int fillY = barY + 4;
      // A fill shorter than one cap width is drawn as a cropped region of the cap image, fillEnd -
      // fillStart pixels wide, rather than as caps and segments.
      if(fillEnd - fillStart >= fillCapWidth) {
         scriptAPI.device.CanvasDraw.drawImage(639, fillStart, fillY, 0);
         scriptAPI.device.CanvasDraw.drawImage(639, fillEnd, fillY, 2);
         for(int x = fillStart + fillCapWidth; x < fillEnd; x += fillSegmentWidth) {
            if(x + fillSegmentWidth > fillEnd) {
               scriptAPI.device.CanvasDraw.drawImage(640, fillEnd - fillSegmentWidth, fillY, 0);
               break;
            }

            scriptAPI.device.CanvasDraw.drawImage(640, x, fillY, 0);
         }
      } else {
         scriptAPI.device.CanvasDraw.drawImageRegion(639, fillStart, fillY, 0, 0, fillEnd - fillStart, scriptAPI.device.CanvasDraw.getImageHeight(639, 0), 0, true);
      }

      GuiDraw.drawFrame(5, adBoxX, adBoxY, adRightX, adHeight);
      // The left icon size and position are read again from adLeftIconId on each paint. The right
      // icon uses the values stored by initActiveAwards. Each icon is labelled with current/total,
      // centred below it.
      adLeftIconW = scriptAPI.device.CanvasDraw.getImageWidth(adLeftIconId, 0);
      adLeftIconH = scriptAPI.device.CanvasDraw.getImageHeight(adLeftIconId, 0);
      adLeftCenterX = adBoxX + 90;
      adLeftY = adBoxY + 60 - adLeftIconH;
      scriptAPI.device.CanvasDraw.drawImage(adLeftIconId, adLeftCenterX - adLeftIconW / 2, adLeftY, 0);
      String leftText = MultiLangText.getText(2881, "", (String[][])null) + (int)adLeftCurrent + "/" + (int)adLeftTotal;
      scriptAPI.device.TextRenderer.setColor(emptyIntArray[0]);
      scriptAPI.device.TextRenderer.drawString(leftText, adLeftCenterX - scriptAPI.device.TextRenderer.stringWidth(leftText) / 2, adLeftY + adLeftIconH + 2, 0);
      scriptAPI.device.CanvasDraw.drawImage(adRightIconId, adRightCenterX - adRightIconW / 2, adRightY, 0);
      String rightText = MultiLangText.getText(2882, "", (String[][])null) + (int)adRightCurrent + "/" + (int)adRightTotal;
      scriptAPI.device.TextRenderer.setColor(emptyIntArray[0]);
      scriptAPI.device.TextRenderer.drawString(rightText, adRightCenterX - scriptAPI.device.TextRenderer.stringWidth(rightText) / 2, adRightY + adRightIconH + 2, 0);
   }

   /**
    * Returns the flag as last computed by loadData, without requesting anything.
    */
   public static boolean hasClaimable() {
      return canClaim;
   }

   // Every third tick after login, compares the saved date with today's to decide whether to open the page.
   public static void tick() {
      tickCounter++;
      if(tickCounter >= 3) {
         tickCounter = 0;
         if(HdSession.loggedIn && firstLoad) {
            tickCounter = 0;
            firstLoad = false;
            int savedYear;
            int savedMonth;
            int savedDay;
            boolean savedFlag;
            // Record 1 holds year, month and day as ints followed by a boolean. A missing store or
            // record gives all zeros, so the saved date cannot match today's.
            if(scriptAPI.device.LocalStorage.rmsExists(KING_ACTIVE_KEY)) {
               scriptAPI.device.LocalStorage.openRms(KING_ACTIVE_KEY);
               byte[] record;
               if(scriptAPI.device.LocalStorage.rmsRecordExists(KING_ACTIVE_KEY, 1) && (record = scriptAPI.device.LocalStorage.rmsReadRecord(KING_ACTIVE_KEY, 1)) != null) {
                  scriptAPI.device.LocalStorage.openBytesStream(record, KING_ACTIVE_KEY);
                  savedYear = scriptAPI.device.LocalStorage.readInt2(KING_ACTIVE_KEY);
                  savedMonth = scriptAPI.device.LocalStorage.readInt2(KING_ACTIVE_KEY);
                  savedDay = scriptAPI.device.LocalStorage.readInt2(KING_ACTIVE_KEY);
                  savedFlag = scriptAPI.device.LocalStorage.readBoolean2(KING_ACTIVE_KEY);
                  scriptAPI.device.LocalStorage.closeInput(KING_ACTIVE_KEY);
               } else {
                  savedFlag = false;
                  savedDay = 0;
                  savedMonth = 0;
                  savedYear = 0;
               }

               scriptAPI.device.LocalStorage.closeRms(KING_ACTIVE_KEY);
            } else {
               savedFlag = false;
               savedDay = 0;
               savedMonth = 0;
               savedYear = 0;
            }

            long now = valneRen.GameController.currentTime();
            int year = scriptAPI.device.Screen.getTimeField(now, 1);
            int month = scriptAPI.device.Screen.getTimeField(now, 2);
            int day = scriptAPI.device.Screen.getTimeField(now, 5);
            // On the same date, the stored flag decides; on a different date, the page is always
            // opened. Before opening, kingDirty is cleared so saveKingState stores false, and
            // later logins on the same day only fetch data.
            if(year == savedYear && month == savedMonth && day == savedDay) {
               if(savedFlag) {
                  kingDirty = true;
               } else {
                  kingDirty = false;
               }
            } else {
               kingDirty = true;
            }

            if(kingDirty) {
               kingDirty = false;
               readyFlag = false;
               saveKingState();
               open(false);
            } else {
               requestData(false);
            }
         }
      }
   }

   /**
    * Writes record 1 in the same int, int, int, boolean order that tick reads, using fields 1, 2
    * and 5 of the current time. The two methods must keep this layout in step.
    */
   public static void saveKingState() {
      long now = valneRen.GameController.currentTime();
      int year = scriptAPI.device.Screen.getTimeField(now, 1);
      int month = scriptAPI.device.Screen.getTimeField(now, 2);
      int day = scriptAPI.device.Screen.getTimeField(now, 5);
      scriptAPI.device.LocalStorage.openMemoryWriter(KING_ACTIVE_KEY);
      scriptAPI.device.LocalStorage.writeInt2(KING_ACTIVE_KEY, year);
      scriptAPI.device.LocalStorage.writeInt2(KING_ACTIVE_KEY, month);
      scriptAPI.device.LocalStorage.writeInt2(KING_ACTIVE_KEY, day);
      scriptAPI.device.LocalStorage.writeBoolean2(KING_ACTIVE_KEY, kingDirty);
      byte[] data = scriptAPI.device.LocalStorage.getMemoryBytes(KING_ACTIVE_KEY);
      scriptAPI.device.LocalStorage.closeOutput(KING_ACTIVE_KEY);
      scriptAPI.device.LocalStorage.openRms(KING_ACTIVE_KEY);
      scriptAPI.device.LocalStorage.writeRecord(KING_ACTIVE_KEY, 1, data);
      scriptAPI.device.LocalStorage.closeRms(KING_ACTIVE_KEY);
   }

   /**
    * Request type 7 with an empty payload, sent as packet 25090.
    */
   public static void requestSignIn() {
      FarmUi.setRequestType((byte)7);
      DialogHelper.showWaiting(MultiLangText.getText(2759, "", (String[][])null));
      scriptAPI.device.LocalStorage.openMemoryWriter("");
      byte[] data = scriptAPI.device.LocalStorage.getMemoryBytes("");
      scriptAPI.device.LocalStorage.closeOutput("");
      valneRen.dispatch.NetPacketSender.send((short)25090, data);
   }

   /**
    * Sends the cost, the count and the 1-based day chosen in handleCalendar, in the order the
    * reply handler on the other side expects. Request type 6 is not among the types that
    * onRequestError reports.
    */
   public static void requestBuqian() {
      FarmUi.setRequestType((byte)6);
      DialogHelper.showWaiting(MultiLangText.getText(2758, "", (String[][])null));
      scriptAPI.device.LocalStorage.openMemoryWriter("buqian");
      scriptAPI.device.LocalStorage.writeShort2("buqian", buqianCost);
      scriptAPI.device.LocalStorage.writeByte2("buqian", buqianCount);
      scriptAPI.device.LocalStorage.writeByte2("buqian", (byte)buqianSlotCopy);
      byte[] data = scriptAPI.device.LocalStorage.getMemoryBytes("buqian");
      scriptAPI.device.LocalStorage.closeOutput("buqian");
      valneRen.dispatch.NetPacketSender.send((short)25092, data);
   }

   static {
      // Sets the defaults used before the first open. loading starts true so nothing is drawn
      // before a layout exists, and readyFlag starts true. firstLoad starts true so tick runs its
      // date check once. weekNames holds seven texts indexed by grid column, and emptyIntArray
      // holds the six colour entries the painters index.
      screenWidth = scriptAPI.device.Screen.getWidth();
      screenHeight = scriptAPI.device.Screen.getHeight();
      fontHeight = scriptAPI.device.TextRenderer.getFontHeight();
      panelWidth = DialogHelper.dialogWidth - 10;
      menuUnit = screenWidth * 5 / 240;
      zeroIndex = 0;
      rowHeight = DialogHelper.scaled(8);
      rectColOffset = menuUnit * 2 + 40;
      rectRowHeight = menuUnit * 2 + 60;
      rectBigRow = menuUnit * 2 + 80;
      lineHeight = scriptAPI.device.TextRenderer.getFontHeight();
      waitingReply = false;
      loading = true;
      needsRefresh = false;
      lastCheckTime = 0L;
      emptyIntArray = new int[]{16777215, 16777215, 16777215, 16777215, 16777215, 16777215};
      selectedDay = 0;
      weekNames = new String[]{MultiLangText.getText(2755, "", (String[][])null), MultiLangText.getText(2749, "", (String[][])null), MultiLangText.getText(2750, "", (String[][])null), MultiLangText.getText(2751, "", (String[][])null), MultiLangText.getText(2752, "", (String[][])null), MultiLangText.getText(2753, "", (String[][])null), MultiLangText.getText(2754, "", (String[][])null)};
      activeDegreeCommand = "activeDegreeCommand";
      buttonRects = new short[][]{{642, 642}};
      pendingAction = -1;
      kingDirty = false;
      firstLoad = true;
      canClaim = false;
      readyFlag = true;
      tickCounter = 0;
      emptyBytes = new byte[]{};
      buqianSlotCopy = 0;
      selectedSlotCopy = 0;
   }
}
