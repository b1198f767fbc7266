/*
 * Runs the top-up screen as a per-frame state machine: init() picks either an account binding flow
 * or the channel list, then the host calls run() for input and logic and draw() for painting, and
 * both branch on the shared static status byte. The channel list comes back as backtick-separated
 * text from reqRechargeList and fills parallel arrays indexed by list row. Picking a row
 * dispatches on that row's passage code to one of several destinations: the form page (status 1),
 * the amount panel (status 3), a nested list (status 99), an external page, or a helper in the
 * channel package. Server replies arrive through the req...Result methods, which set order,
 * rubyUrl, requestTime and status, and the run loops poll those fields on later frames. Every
 * field is static, so only one top-up session exists at a time, and destroy() drops the list so
 * the next opening fetches it again.
 */
package valneRen.game;

import scriptAPI.device.ArrayUtil;
import scriptAPI.device.CanvasDraw;
import scriptAPI.device.DeviceInfo;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.TextRenderer;
import scriptAPI.extAPI.ChargeBridge;
import scriptAPI.extAPI.PayItems;
import scriptAPI.extAPI.StringUtil;

import valneRen.data.AccountSettings;
import valneRen.data.MultiLangText;
import valneRen.game.channel.ArChannel;
import valneRen.game.channel.BoChannel;
import valneRen.game.channel.ChannelAddressProvider;
import valneRen.game.channel.ChannelCharge;
import valneRen.game.channel.ChannelGameCharge;
import valneRen.game.channel.ChannelHandler;
import valneRen.game.channel.ChannelHelper;
import valneRen.game.channel.ChannelIdentity;
import valneRen.game.channel.ChannelInitOpener;
import valneRen.game.channel.ChannelInitPay;
import valneRen.game.channel.ChannelListHandler;
import valneRen.game.channel.ChannelMonitor;
import valneRen.game.channel.ChannelOrderHandler;
import valneRen.game.channel.ChannelOrderOpener;
import valneRen.game.channel.ChannelOrderPay;
import valneRen.game.channel.ChannelOrderSender;
import valneRen.game.channel.ChannelOrderStore;
import valneRen.game.channel.ChannelSerialPay;
import valneRen.game.channel.ChannelTaskA;
import valneRen.game.channel.ChannelTongbuPay;
import valneRen.game.channel.ChannelUrlGame;
import valneRen.game.channel.ChannelUrlPay;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComDataStore;
import valneRen.game.comUI.ComUiRect;
import valneRen.game.comUI.RollField;
import valneRen.dispatch.ChannelInfo;

public class Recharge {
   /**
    * Screen size is read once when the class loads; initGb and drawGb centre the amount panel with
    * these values, not with the live screen size.
    */
   static int screenWidth = scriptAPI.device.Screen.getWidth();
   static int screenHeight = scriptAPI.device.Screen.getHeight();
   /**
    * The panel size is shared by whichever page is open, and initChargeList, initChargeInfo and
    * initGb each overwrite it, so a page's drawing code is only right after its own init has run.
    */
   static int panelWidth;
   static int panelHeight;
   /**
    * Top-left corner of the centred amount panel, set by initGb and used by drawGb and the button
    * placement.
    */
   static short panelX;
   static short panelY;
   /**
    * Parallel per-row arrays, all sized to the number of channel lines in the last list reply. A
    * null channelId is the sign that the list must be requested again.
    */
   public static String[] channelId;
   public static String[] channelName;
   public static int[] channelPassage;
   /**
    * Mode of each row, used as the key into modes/channelData, so rows sharing a mode share one
    * cached icon slot.
    */
   public static int[] channelMode;
   public static String[] channelRes;
   /**
    * Address and route taken from the last line of the list reply and passed to
    * CanvasDraw.loadRemote when a row's icon bytes are fetched.
    */
   public static String channelResAdress;
   public static String channelResRoute;
   public static String[] channelDec;
   /**
    * Order text from the last successful order reply. It is null while none is known:
    * reqRechargerOrder clears it before every request, and the list branches that open the amount
    * panel clear it too.
    */
   public static String order;
   /**
    * Equals the status value that init() and run() use for the account binding flow, where it is
    * written as the literal 13.
    */
   private static final byte statusLogin = 13;
   /**
    * Row shown on the form page. initChargeInfo sets it, and it indexes channelRes, channelName,
    * channelDec and channelId while that page is drawn and confirmed.
    */
   public static short channelIdx;
   /**
    * Upper limit for the amount panel; runGb compares against the same literal and empties any
    * larger entry.
    */
   static final int maxChargeValue = 1000000;
   /**
    * When set, the form amount is sent as typed instead of times 100, and run() skips the field
    * checks and goes straight to a confirmation.
    */
   static boolean amountInUnits;
   /**
    * Set when an order reply starting with "-10" raised an alert. draw() keeps painting that alert
    * and run() keeps polling it until runAlert returns 0 or 1.
    */
   private static boolean errorPending = false;
   /**
    * Named values of status. draw() and run() compare against the same numbers as literals, so a
    * change here must be made there as well.
    */
   public static final byte status_list = 0;
   public static final byte status_info = 1;
   public static final byte status_chargesure = 2;
   public static final byte status_GB = 3;
   public static final byte status_goldtip = 4;
   public static final byte STATUS_RENREN = 5;
   public static final byte STATUS_APPSTORE = 6;
   public static final byte status_secondlist = 99;
   public static final byte STATUS_CHECK_ISRECHARGE = 10;
   public static final byte STATUS_TIP = 12;
   public static final byte TIP_TYPE = 0;
   /**
    * Current page. Besides the constants it can be 10, where the next run() returns 0, and 13, the
    * binding flow.
    */
   public static byte status;
   /**
    * Row picked in the list. Most dispatch reads channelPassage[ChargeList_Sel], so the value must
    * stay below the row count of whatever list is loaded.
    */
   public static int ChargeList_Sel = 0;
   /**
    * Layout units set in the static block: 5/240 of the screen width and 5/320 of the screen
    * height.
    */
   static int unitWidth;
   static int unitHeight;
   static int footerHeight;
   /**
    * modes[i] is the channel mode that owns icon slot i, or -1 when the slot is free;
    * channelData[i] holds that mode's icon bytes, or null until they are loaded.
    */
   public static int[] modes;
   public static byte[][] channelData;
   public static String[] channelId1;
   public static String[] channelName1;
   public static String[] channelDec1;
   public static int[] channelMode1;
   public static int[] channelPassage1;
   public static String[] channelRes1;
   public static String channelResAdress1;
   public static String channelResRoute1;
   static int fontHeight;
   static int buttonWidth;
   static int altButtonWidth;
   /**
    * Amount panel sub-state: 0 while the amount is being entered, 1 while waiting for the order
    * reply after submitting.
    */
   private static int gbState = 0;
   public static int zhifubao = 0;
   public static int chargeValueInt;
   /**
    * Amount text on the panel. It starts as "1", is replaced only by numeric input, and is emptied
    * when it parses above 1,000,000.
    */
   public static String chargeNumGold = "1";
   /**
    * Text appended after the order number in the panel's description line.
    */
   static String orderSuffix = "";
   /**
    * Set by initGb from the passage. runGb uses it to choose the input label and the multiplier
    * applied before the amount is sent.
    */
   private static int payMode;
   /**
    * Form field texts. chargeValueInt is the parsed amount and is only updated when the entered
    * text passes isNumber.
    */
   public static String chargeValue = "";
   public static String chargeAccount = "";
   public static String chargePassword = "";
   /**
    * Focus flags for the form and list pages: 0 means the scroll area or list has focus, 1 means
    * the button group has it.
    */
   public static byte chargeInfo_mainidx;
   public static byte chargelist_mainidx;
   /**
    * Height of the scrolling info area at the top of the form: icon height plus description height
    * plus 5.
    */
   public static int info_Infopanle_H;
   /**
    * True from the list request until its reply. While it is set, drawChargeList shows the waiting
    * text instead of rows and reqRubyUrl sends nothing.
    */
   public static boolean isReqChargeList = false;
   /**
    * Sub-state for runOrderRequest: 0 while waiting for confirm, 1 while waiting for the order
    * reply.
    */
   private static int chargeState = 0;
   /**
    * Time of the last order reply. reqRechargerOrder resets it to 0, so a positive value tells the
    * waiting loops that a reply has arrived.
    */
   private static long requestTime;
   private static String orderMessage;
   /**
    * When -1, reqRubyUrlResult leaves the waiting indicator alone and shows no error. A malformed
    * reply resets it to 0.
    */
   private static int rubyReqType = 0;
   /**
    * Null or empty means no payment address is known. "-1" marks a request in flight, so
    * reqRubyUrl does not send twice, and a good reply stores the address itself.
    */
   public static String rubyUrl;
   /**
    * Becomes false when reqInitCommodityResult reports a non-zero code; while false, run() leaves
    * the screen as soon as it reaches the amount panel page.
    */
   public static boolean commodityResult = true;

   public static void init() {
      // The binding flow runs only when security flag 2 is set and the server name is null or
      // empty; in every other case the list opens directly.
      boolean isNew = false;
      if(AccountSecurityScreen.hasFlag(2)) {
         String name = AccountSettings.getServerName();
         if(name == null || name.equals("")) {
            isNew = true;
         }
      }

      if(isNew) {
         // The binding flow is reset before status 13 so each entry starts from its first step;
         // run() reopens the list once updateBindFlow returns 1.
         AccountSecurityScreen.resetBindFlow();
         status = 13;
      } else {
         openChargeList();
      }
   }

   private static void openChargeList() {
      // When this channel id test holds, the screen shows a message and sets status 10, and the
      // next run() returns 0; otherwise the list page opens.
      if(GameConfig.getChannelId().startsWith("")) {
         status = 10;
         GuiDraw.showMessage(MultiLangText.getText(1761, "", (String[][])null));
      } else {
         status = 0;
         // The list is requested only when no rows are held, so reopening after an earlier fetch
         // reuses those rows until destroy() clears channelId.
         if(channelId == null) {
            isReqChargeList = true;
            reqRechargeList();
         }

         // The page is laid out at once even without rows; reqRechargeListResult calls
         // initChargeList again when the rows arrive.
         initChargeList();
      }

   }

   /**
    * Same as the list branch of openChargeList but without the channel id test, for callers that
    * jump straight to the list.
    */
   public static void initJumpChargeList() {
      status = 0;
      if(channelId == null) {
         isReqChargeList = true;
         reqRechargeList();
      }

      initChargeList();
   }

   public static void destroy() {
      // Recreating the groups with true leaves them empty, so the next init call places its
      // buttons afresh.
      ButtonGroup.create("rechargelist", true);
      ButtonGroup.create("chargeInfo", true);
      ComUiRect.remove("chargeInfo");
      RegistryStore.closeInput();
      // Clearing channelId makes the next openChargeList or initJumpChargeList request the list
      // again.
      channelId = null;
   }

   public static void initChargeList() {
      String[] title = new String[]{""};
      panelWidth = Screen.rect[2] - 10;
      panelHeight = Screen.rect[5] - 10 - fontHeight;
      int item_width = GuiDraw.getButtonWidth(40);
      int item_height = GuiDraw.getButtonHeight(40);
      ButtonGroup.create("rechargelist", true);
      // The button is registered by name on every call but positioned only while the group is
      // empty, so repeated calls never add a second copy.
      ButtonBuilder.createButton(title[0], 40, 2547, 2547, "", item_width);
      if(ButtonGroup.getButtonCount("rechargelist") == 0) {
         ButtonGroup.addButton("rechargelist", title[0], Screen.rect[0] + Screen.rect[2] - item_width, Screen.rect[1] + Screen.rect[3] - 15 - item_height);
      }

      ComUiRect.remove("rechargelist");
      // Row height is twice the font height but at least 50; for example, a font height of 20
      // gives 40, which is raised to 50.
      int roll_y = fontHeight * 2;
      if(roll_y < 50) {
         roll_y = 50;
      }

      // Rows are added only when setBounds returns 0 and a list is loaded, one fixed-height item
      // per channel in row order, so item k matches array index k.
      if(ComUiRect.setBounds("rechargelist", new short[]{(short)(Screen.rect[0] + 5), (short)(Screen.rect[4] + 15 + fontHeight), (short)(Screen.rect[2] - 30), (short)(Screen.rect[5] - 25 - fontHeight)}) == 0 && channelId != null) {
         for(int i = 0; i < channelId.length; ++i) {
            ComUiRect.addItem("rechargelist", roll_y);
         }
      }

      // The list starts with the focus on the rows rather than on the button.
      chargelist_mainidx = 0;
   }

   public static void initChargeInfo(int index) {
      // Fixes the row whose icon, name and description this page shows; run() still dispatches on
      // ChargeList_Sel.
      channelIdx = (short)index;
      panelWidth = Screen.rect[2] - 10;
      panelHeight = Screen.rect[5] - 10;
      String[] title = new String[]{"", "", "", "", ""};
      int label_width = TextRenderer.stringWidth(MultiLangText.getText(1367, "", (String[][])null) + ": ");
      // The input buttons fill the width left after the label, less 30 pixels of margins.
      int button_width = panelWidth - 30 - label_width;
      // Falls back to 48 when the row's image has not been created yet, so the area keeps a
      // sensible height before the icon arrives.
      int iconHeight = TextRenderer.getImageHeight(channelRes[channelIdx]);
      if(iconHeight <= 0) {
         iconHeight = 48;
      }

      int channelTextHeight = GuiDraw.getTextHeight(channelDec[channelIdx], panelWidth - 15);
      // For example, a 48 pixel icon and a 60 pixel description give a 113 pixel info area.
      info_Infopanle_H = iconHeight + channelTextHeight + 5;
      int gap = panelHeight - info_Infopanle_H - 10;
      ComDataStore.remove("chargeInfo");
      ComDataStore.setBounds("chargeInfo", new short[]{(short)(Screen.rect[0] + 10), (short)(Screen.rect[4] + 10), (short)(Screen.rect[2] - 30), (short)info_Infopanle_H});
      ComDataStore.setContentSize("chargeInfo", panelWidth - 15, info_Infopanle_H);
      int itemHeight = GuiDraw.getButtonHeight(11);
      // The space under the info area is shared by three input rows and four equal gaps. With
      // panelHeight 400, an info area of 100 and input height 30: gap = 290 and every_gap = (290 -
      // 90 - 10) / 4 = 47.
      int every_gap = (gap - itemHeight * 3 - 10) / 4;
      ButtonGroup.create("chargeInfo", true);
      ButtonBuilder.createButton(title[0], 11, -1, -1, "", button_width);
      ButtonBuilder.createButton(title[1], 11, -1, -1, "", button_width);
      ButtonBuilder.createButton(title[2], 11, -1, -1, "", button_width);
      ButtonBuilder.createButton(title[3], 40, 3076, 3076, "", buttonWidth);
      ButtonBuilder.createButton(title[4], 40, 2547, 2547, "", buttonWidth);
      // Placed only once: three inputs stacked one gap apart after the label column, then two
      // footer buttons at the left and right bottom corners.
      if(ButtonGroup.getButtonCount("chargeInfo") == 0) {
         int x = Screen.rect[0] + 10;
         int y = Screen.rect[4] + info_Infopanle_H + 5 + every_gap;
         ButtonGroup.addButton("chargeInfo", title[0], x + label_width + 10, y);
         y += itemHeight + every_gap;
         ButtonGroup.addButton("chargeInfo", title[1], x + label_width + 10, y);
         ButtonGroup.addButton("chargeInfo", title[2], x + label_width + 10, y + (itemHeight + every_gap));
         y = Screen.rect[1] + Screen.rect[3] - 15 - GuiDraw.getButtonHeight(40);
         ButtonGroup.addButton("chargeInfo", title[3], Screen.rect[0], y);
         ButtonGroup.addButton("chargeInfo", title[4], Screen.rect[0] + Screen.rect[2] - GuiDraw.getButtonWidth(40), y);
      }

      // Fields are cleared on every visit and the focus goes to the buttons, so earlier text never
      // carries over to another channel.
      chargeValue = "";
      chargeAccount = "";
      chargePassword = "";
      chargeValueInt = 0;
      chargeInfo_mainidx = 1;
   }

   public static void initGb() {
      // Each opening starts in amount entry, even if an earlier visit was left while waiting.
      gbState = 0;
      String[] title = new String[]{"", "", ""};
      int titleHeight = GuiDraw.getButtonHeight(9);
      panelWidth = GuiDraw.screenWidth * 4 / 5;
      panelHeight = GuiDraw.screenHeight / 2;
      panelX = (short)((screenWidth - panelWidth) / 2);
      panelY = (short)((screenHeight - panelHeight) / 2);
      // Height left after the title, 15 pixels of margins, the footer and two text lines, split
      // into three equal gaps.
      int gap = (panelHeight - titleHeight - 15 - footerHeight - fontHeight * 2) / 3;
      int halfWidth = panelWidth / 2;
      // The input is as wide as the panel minus 20 and the label width, but never wider than half
      // the panel.
      int inputWidth = panelWidth - 20 - TextRenderer.stringWidth(MultiLangText.getText(1774, "", (String[][])null)) < halfWidth ? panelWidth - 20 - TextRenderer.stringWidth(MultiLangText.getText(1774, "", (String[][])null)) : halfWidth;
      ButtonGroup.create("", true);
      ButtonBuilder.createButton(title[0], 11, -1, -1, "", inputWidth);
      ButtonBuilder.createButton(title[1], 8, 2570, 2570, "", buttonWidth);
      ButtonBuilder.createButton(title[2], 8, 2547, 2547, "", buttonWidth);
      // Positioned only when the group is empty: the input right of its label, confirm at the
      // bottom left, cancel at the bottom right.
      if(ButtonGroup.getButtonCount("") == 0) {
         ButtonGroup.addButton("", title[0], panelX + 20 + TextRenderer.stringWidth(MultiLangText.getText(1774, "", (String[][])null)), panelY + titleHeight + 5 + gap);
         ButtonGroup.addButton("", title[1], panelX + 5, panelY + panelHeight - 5 - footerHeight);
         ButtonGroup.addButton("", title[2], panelX + panelWidth - 5 - buttonWidth, panelY + panelHeight - 5 - footerHeight);
      }

      payMode = 0;
      // With no list, passage is -1, which falls into mode 1; the listed passages get mode 0, and
      // no branch here ever chooses mode 2.
      int passage = channelPassage != null ? channelPassage[ChargeList_Sel] : -1;
      if(channelPassage != null && (passage == 8020 || passage == 8101 || passage == 8102 || passage == 9602 || passage == 5700 || passage == 2000 || passage == 321 || passage == 2400 || passage == 700 || passage == 500)) {
         payMode = 0;
      } else {
         payMode = 1;
      }
   }

   public static void initGoldTip(String text) {
      // Two-button OK/cancel dialog; run() handles the answer under status 4 by comparing the
      // chosen key with the OK label.
      GuiDraw.showChoice(text, new String[]{GuiDraw.labelOk, GuiDraw.labelCancel}, new short[]{2557, 2547}, new String[]{"", ""}, 0);
      status = 4;
   }

   public static void draw() {
      // An open dialog takes over the whole frame, so the page under it is not drawn.
      if(GuiDraw.dialogShowing) {
         GuiDraw.setPopupFlag(false);
         GuiDraw.drawDialog();
      } else if(status == 0) {
         drawChargeList();
      } else if(status == 1) {
         // Form page dispatch by passage: 9900 and 2901 to 2912 draw nothing here, 2713 to 2715
         // and 6400 to 6402 use the ChannelCharge view, 3401 the monitor view, and every other
         // passage the built-in form.
         if(channelPassage[ChargeList_Sel] != 9900) {
            if(channelPassage[ChargeList_Sel] == 2713 || channelPassage[ChargeList_Sel] == 2714 || channelPassage[ChargeList_Sel] == 2715) {
               ChannelCharge.draw();
            } else if(channelPassage[ChargeList_Sel] != 6400 && channelPassage[ChargeList_Sel] != 6401 && channelPassage[ChargeList_Sel] != 6402) {
               if(channelPassage[ChargeList_Sel] != 2901 && channelPassage[ChargeList_Sel] != 2902 && channelPassage[ChargeList_Sel] != 2903 && channelPassage[ChargeList_Sel] != 2904 && channelPassage[ChargeList_Sel] != 2905 && channelPassage[ChargeList_Sel] != 2911 && channelPassage[ChargeList_Sel] != 2912 && channelPassage[ChargeList_Sel] != 2910) {
                  if(channelPassage[ChargeList_Sel] == 3401) {
                     ChannelMonitor.drawInfo();
                  } else {
                     drawChargeInfo();
                  }
               }
            } else {
               // For 6400 to 6402 the ChannelCharge view is drawn, and the waiting dialog is laid
               // over it while runOrderRequest waits for the order.
               endChannelAction();
            }
         }
      } else if(status == 2) {
         GuiDraw.drawDialog();
      } else if(status == 99) {
         // Nested lists under status 99: 3402 and 3403 use the monitor list and 4100 the list
         // handler; any other passage draws nothing.
         if(channelPassage[ChargeList_Sel] == 3402 || channelPassage[ChargeList_Sel] == 3403) {
            ChannelMonitor.drawList();
         } else if(channelPassage[ChargeList_Sel] == 4100) {
            ChannelListHandler.draw();
         }
      } else if(status == 3) {
         drawGb();
      } else if(status == 4) {
         GuiDraw.drawDialog();
      } else if(status == 5) {
         drawBlank();
      } else if(status == 6) {
         // Status 6 draws nothing in this screen.
         ;
      } else if(status == 12) {
         GuiDraw.drawDialog();
      } else if(status == 13) {
         AccountSecurityScreen.drawBindFlow();
      }

      // The alert is drawn after every page so it sits on top of it.
      if(errorPending) {
         GameState.drawAlert();
      }

   }

   public static void drawChargeInfo() {
      Screen.drawBackground((short)322);
      GuiDraw.drawFrame(5, Screen.rect[0] + 5, Screen.rect[4] + 5, Screen.rect[2] - 10, Screen.rect[5] - 10);
      // The button group shows as focused only when chargeInfo_mainidx is 1.
      ButtonGroup.draw("chargeInfo", chargeInfo_mainidx == 1, true);
      int x = Screen.rect[0] + 10;
      int y = Screen.rect[4] + 5;
      ComDataStore.drawScrollBar("chargeInfo", Screen.rect[0] + Screen.rect[2] - 15, y + 2, info_Infopanle_H - 7);
      // The clip is saved and narrowed to the info area so scrolled content cannot spill over,
      // then restored right after the description.
      int[] clip = TextRenderer.getClip();
      TextRenderer.setClip(Screen.rect[0], y + 5, Screen.rect[2] - 20, info_Infopanle_H - 5);
      // Element 5 of the area state is subtracted from every y below it, so the icon, name and
      // description scroll together.
      short temp = ComDataStore.getState("chargeInfo")[5];
      int[] size = drawChannelImage(channelIdx, x, y + 5 - temp);
      int channelImgW = size[0];
      int channlImgH = size[1];
      // The name is drawn right of the icon, along the icon's lower edge one font height up.
      GuiDraw.drawText(channelName[channelIdx], channelImgW + (x + 5), y + 5 + channlImgH - fontHeight - temp, 0, 8321219);
      TextRenderer.setColor(3328089);
      TextRenderer.drawWrapped(channelDec[channelIdx], x, y + 5 + channlImgH - temp, x, y + 5, panelWidth - 10, info_Infopanle_H - 5);
      TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
      GuiDraw.drawButton(x, y + info_Infopanle_H, 10, panelWidth - 10, "", false);
      int itembuttonWidth = ButtonBuilder.getWidth("chargeInfo_password");
      // Same spacing as initChargeInfo: every_gap = (panelHeight - info_Infopanle_H - 3 *
      // inputHeight - 20) / 4.
      int every_gap = (panelHeight - info_Infopanle_H - GuiDraw.getButtonHeight(11) * 3 - 20) / 4;
      y += info_Infopanle_H + 5 + every_gap;
      y = Screen.rect[4] + info_Infopanle_H + 5;
      y += every_gap;
      // Centres the text line in the input button: (buttonHeight - fontHeight) / 2 below the row
      // top.
      int y_item = y + (GuiDraw.getButtonHeight(11) - TextRenderer.getFontHeight()) / 2;
      // The value text starts 5 pixels right of the input button's own x, so it tracks any layout
      // change made in initChargeInfo.
      int chargeW = ButtonGroup.getItemX("chargeInfo", "chargeInfo_value");
      GuiDraw.drawText(MultiLangText.getText(1772, "", (String[][])null), x + 5, y_item, 0, 13421772);
      GuiDraw.drawClippedText(chargeValue, chargeW + 5, y_item, itembuttonWidth, 16711680);
      y = y_item + (GuiDraw.getButtonHeight(11) + every_gap);
      int accountW = ButtonGroup.getItemX("chargeInfo", "chargeInfo_account");
      GuiDraw.drawText(MultiLangText.getText(1773, "", (String[][])null), x + 5, y, 0, 13421772);
      GuiDraw.drawClippedText(chargeAccount, accountW + 5, y, itembuttonWidth, 16711680);
      y += GuiDraw.getButtonHeight(11) + every_gap;
      int passwordW = ButtonGroup.getItemX("chargeInfo", "chargeInfo_password");
      GuiDraw.drawText(MultiLangText.getText(1367, "", (String[][])null) + "", x + 5, y, 0, 13421772);
      GuiDraw.drawClippedText(chargePassword, passwordW + 5, y, itembuttonWidth, 16711680);
   }

   public static void drawChargeList() {
      Screen.drawBackground((short)8890);
      // The button group shows as focused only when chargelist_mainidx is 1.
      ButtonGroup.draw("rechargelist", chargelist_mainidx == 1, true);
      CanvasDraw.drawImage(3294, Screen.rect[0] + (Screen.rect[2] - CanvasDraw.getImageWidth(3294, 0)) / 2, Screen.rect[4] + 5, 0);
      // Elements 0 to 3 of the returned array are the viewport's x, y, width and height, element 4
      // is the scroll offset, and element 5 is the total content height.
      short[] listra = ComUiRect.getRect("rechargelist");
      if(listra == null) {
         listra = new short[]{};
      }

      short listX = listra[0];
      short listY = listra[1];
      short listW = listra[2];
      short listH = listra[3];
      GuiDraw.drawButton(Screen.rect[0] + 5, Screen.rect[4] + 5 + fontHeight, 10, Screen.rect[2] - 10, "", false);
      // Rows are drawn only once the reply has arrived and rows exist; otherwise a frame with the
      // waiting text, or with the empty-list text, takes their place.
      if(ComUiRect.getItemCount("rechargelist") > 0 && !isReqChargeList) {
         ComUiRect.drawScrollBar("rechargelist", listX + listW, listY, listH);
         // Row height comes from the content height, for example 300 over 5 rows gives 60 - 3 =
         // 57.
         int itemH = listra[5] / ComUiRect.getItemCount("rechargelist") - 3;
         short scrollY = listra[4];
         int[] clipRect = TextRenderer.getClip();
         TextRenderer.setClip(listX, listY, listW, listH);

         for(int k1 = 0; k1 < ComUiRect.getItemCount("rechargelist"); ++k1) {
            int itemY = ComUiRect.getItemY("rechargelist", k1);
            // Rows fully above or below the viewport are skipped. With scroll 100 and viewport
            // height 200, a row at itemY 40 of height 57 ends at -3 and is skipped, while a row at
            // 280 starts at 180 and is drawn.
            if(itemY + itemH - scrollY > 0 && itemY - scrollY <= listH) {
               boolean bool = false;
               // A row counts as selected only while the focus is on the list, so no highlight
               // shows while the button has focus.
               if(ComUiRect.getSelected("rechargelist") == k1 && chargelist_mainidx == 0) {
                  bool = true;
               }

               GuiDraw.drawFrame(5, listX, listY + itemY - scrollY, listW, itemH);
               int rowY = listY - scrollY + itemY;
               // Icons are cached per mode. The first time a mode is seen without bytes, the code
               // tries loadRemote and draws the default image until bytes exist, so each frame may
               // retry the fetch.
               int resIdx = getResIdx(channelMode[k1]);
               int imageW;
               if(channelData[resIdx] == null) {
                  byte[] data = null;
                  if(channelRes[k1] != null && !channelRes[k1].equals("")) {
                     data = CanvasDraw.loadRemote(channelResAdress, channelResRoute, channelRes[k1], false);
                  }

                  if(data != null) {
                     channelData[resIdx] = data;
                     TextRenderer.createImage(channelRes[k1], channelData[resIdx]);
                  }

                  imageW = CanvasDraw.getImageWidth(2126, 0);
                  CanvasDraw.drawImage(2126, listX + 5, (itemH - CanvasDraw.getImageHeight(2126, 0)) / 2 + rowY, 0);
               } else {
                  imageW = TextRenderer.getImageWidth(channelRes[k1]);
                  int imageH = TextRenderer.getImageHeight(channelRes[k1]);
                  TextRenderer.drawImage(channelRes[k1], listX + 5, (itemH - imageH) / 2 + rowY, 0, 0);
               }

               // The name sits a third of the way into the row's spare height; the description
               // starts two thirds in, one font height lower.
               GuiDraw.drawText(channelName[k1], listX + 10 + imageW, (itemH - fontHeight * 2) / 3 + rowY, 0, 8321219);
               int textW = listW - 15 - imageW;
               if(channelDec[k1] != null && !channelDec[k1].equals("")) {
                  // The description only scrolls when the row is selected and the text is wider
                  // than the space beside the icon.
                  RollField.draw("channelName" + k1, channelDec[k1], imageW + (listX + 10), rowY + (itemH - fontHeight * 2) * 2 / 3 + fontHeight, textW, bool && textW < TextRenderer.stringWidth(channelDec[k1]), 3328089);
               }

               // The selection frame is drawn 2 to 3 pixels outside the row so the row's own frame
               // stays visible.
               if(bool) {
                  GuiDraw.drawFrame(GuiDraw.STYLE_SELECTION, listX - 2, listY + itemY - 3 - scrollY, listW + 4, itemH + 6);
               }
            }
         }

         TextRenderer.setClip(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
      } else {
         // While the list request is pending, the waiting dialog shows under the placeholder text.
         if(isReqChargeList) {
            GuiDraw.drawDialog();
         }

         GuiDraw.drawFrame(5, Screen.rect[0] + 5, Screen.rect[4] + 10 + fontHeight, Screen.rect[2] - 10, Screen.rect[5] - 15 - fontHeight);
         GuiDraw.drawText(isReqChargeList?MultiLangText.getText(1731, "", (String[][])null):MultiLangText.getText(1761, "", (String[][])null), listX + 5, listY + 10, 8321219, 0, 0);
      }

   }

   // draws the channel icon, or the default image while the icon is not loaded yet
   public static int[] drawChannelImage(int index, int x, int y) {
      // Returns the drawn width and height so drawChargeInfo can place the name and the
      // description after the icon. The mode's slot must have been set up by resetChannelData
      // first.
      int resIdx = getResIdx(channelMode[index]);
      int imageW;
      int imageH;
      if(channelData[resIdx] == null) {
         byte[] bytearray = null;
         if(channelRes[index] != null && !channelRes[index].equals("")) {
            bytearray = CanvasDraw.loadRemote(channelResAdress, channelResRoute, channelRes[index], false);
         }

         if(bytearray != null) {
            channelData[resIdx] = bytearray;
            TextRenderer.createImage(channelRes[index], channelData[resIdx]);
         }

         imageW = CanvasDraw.getImageWidth(2126, 0);
         imageH = CanvasDraw.getImageHeight(2126, 0);
         CanvasDraw.drawImage(2126, x, y, 0);
      } else {
         imageW = TextRenderer.getImageWidth(channelRes[index]);
         imageH = TextRenderer.getImageHeight(channelRes[index]);
         TextRenderer.drawImage(channelRes[index], x, y, 0, 0);
      }

      return new int[]{imageW, imageH};
   }

   /**
    * Status 5 paints nothing; run() returns getZero() for it, so the screen closes on that frame.
    */
   static void drawBlank() {
   }

   public static void drawGb() {
      int j = GuiDraw.getButtonHeight(9);
      // A title bar button across the top, then a frame under it for the panel body and an inner
      // frame over the text area above the footer.
      GuiDraw.drawButton((screenWidth - panelWidth) / 2, (screenHeight - panelHeight) / 2, 9, panelWidth, 3076, false);
      GuiDraw.drawFrame(4, (screenWidth - panelWidth) / 2, (screenHeight - panelHeight) / 2 + j, panelWidth, panelHeight - j);
      GuiDraw.drawFrame(5, panelX + 5, panelY + j + 5, panelWidth - 10, panelHeight - j - 15 - footerHeight);
      ButtonGroup.draw("", true, true);
      int x = panelX + 10;
      int y = panelY + j + 5;
      // Same gap formula as initGb, so the description sits one gap below the label line.
      int i = (panelHeight - j - 15 - footerHeight - fontHeight * 2) / 3;
      // The order line appears only once an order is known; the suffix is always appended, even
      // when no order is shown.
      String s2 = (order != null?MultiLangText.getText(1775, "", (String[][])null) + order:"") + orderSuffix;
      // The label row is aligned to the input button's stored y rather than a computed offset.
      y = ButtonGroup.getItemY("", "");
      String s1 = "";
      // Only mode 1 has a label text; modes 0 and 2 leave it empty.
      if(payMode == 0) {
         s1 = "";
      } else if(payMode == 1) {
         s1 = MultiLangText.getText(1774, "", (String[][])null);
      } else if(payMode == 2) {
         s1 = "";
      }

      GuiDraw.drawText(s1, x, y - (fontHeight - GuiDraw.getButtonHeight(11)) / 2, 0, 3381657);
      if(s2 != null) {
         RollField.draw("illu", s2, x, i + (fontHeight + y), panelWidth - 20, TextRenderer.stringWidth(s2) > panelWidth - 20, 3328089);
      }

      // The amount is drawn only when the text is non-empty, clipped to half the panel width.
      if(!chargeNumGold.equals("")) {
         int val = ButtonGroup.getItemX("", "");
         GuiDraw.drawClippedText(chargeNumGold, val + 5, y - (fontHeight - GuiDraw.getButtonHeight(11)) / 2, panelWidth / 2, 16383799);
      }

      // While a submitted order is pending, the waiting dialog covers the panel.
      if(gbState == 1) {
         GuiDraw.drawDialog();
      }

   }

   public static int run() {
      // The alert is polled before everything else and cleared only on a 0 or 1 answer, so it
      // lasts through page changes.
      if(errorPending) {
         int alertResult = GameState.runAlert();
         if(alertResult == 0 || alertResult == 1) {
            errorPending = false;
         }
      }

      // While a dialog is open, only the dialog is polled; any answer also drops the waiting
      // indicator.
      if(GuiDraw.dialogShowing) {
         if(GuiDraw.pollDialog() >= 0) {
            GuiDraw.setWaiting(false);
         }
      } else {
         // Returning 0 tells the caller to leave this screen; -1 at the end means stay.
         if(status == 10) {
            return 0;
         }

         if(status == 0) {
            // ChannelCharge is ticked every list frame, even when no channel charge has been
            // started.
            ChannelCharge.tick();
            // 0 from the list means back was pressed or the bottom button activated, so the screen
            // is torn down.
            if(runChargeList() == 0) {
               destroy();
               return 0;
            }
         } else if(status == 1) {
            int result;
            // The page result is 0 to go back to the list, 2 when confirm was chosen, and anything
            // else to stay. Several passages force 0 here, which sends them straight back to the
            // list.
            if(channelPassage[ChargeList_Sel] == 9900) {
               result = 0;
            } else if(channelPassage[ChargeList_Sel] != 2713 && channelPassage[ChargeList_Sel] != 2714 && channelPassage[ChargeList_Sel] != 2715) {
               if(channelPassage[ChargeList_Sel] != 6400 && channelPassage[ChargeList_Sel] != 6401 && channelPassage[ChargeList_Sel] != 6402) {
                  if(channelPassage[ChargeList_Sel] != 2901 && channelPassage[ChargeList_Sel] != 2902 && channelPassage[ChargeList_Sel] != 2903 && channelPassage[ChargeList_Sel] != 2904) {
                     if(channelPassage[ChargeList_Sel] == 2905) {
                        result = 0;
                     } else if(channelPassage[ChargeList_Sel] != 2911 && channelPassage[ChargeList_Sel] != 2912) {
                        if(channelPassage[ChargeList_Sel] == 2910) {
                           result = 0;
                        } else if(channelPassage[ChargeList_Sel] == 3401) {
                           result = ChannelMonitor.runInfo();
                        } else {
                           result = runChargeInfo();
                        }
                     } else {
                        result = 0;
                     }
                  } else {
                     result = 0;
                  }
               } else {
                  result = runOrderRequest();
               }
            } else {
               result = ChannelCharge.run();
            }

            if(result == 0) {
               // The list layout is rebuilt because the form page overwrote panel sizes and focus
               // flags.
               status = 0;
               initChargeList();
            } else if(result == 2 && channelPassage[ChargeList_Sel] != 9900) {
               // On confirm, 2713 to 2715 and 6400 to 6402 hand over to ChannelCharge.confirm,
               // 2901 to 2912 do nothing, and 3401 and 3403 submit through the monitor. All other
               // passages run the form checks below.
               if(channelPassage[ChargeList_Sel] != 2713 && channelPassage[ChargeList_Sel] != 2714 && channelPassage[ChargeList_Sel] != 2715) {
                  if(channelPassage[ChargeList_Sel] != 6400 && channelPassage[ChargeList_Sel] != 6401 && channelPassage[ChargeList_Sel] != 6402) {
                     if(channelPassage[ChargeList_Sel] != 2901 && channelPassage[ChargeList_Sel] != 2902 && channelPassage[ChargeList_Sel] != 2903 && channelPassage[ChargeList_Sel] != 2904 && channelPassage[ChargeList_Sel] != 2905 && channelPassage[ChargeList_Sel] != 2911 && channelPassage[ChargeList_Sel] != 2912 && channelPassage[ChargeList_Sel] != 2910) {
                        if(channelPassage[ChargeList_Sel] == 3401) {
                           ChannelMonitor.submit();
                        } else if(channelPassage[ChargeList_Sel] == 3403) {
                           ChannelMonitor.submit();
                        } else if(amountInUnits) {
                           // With amountInUnits the field checks are skipped and the confirmation
                           // message is shown at once.
                           status = 2;
                           GuiDraw.showMessage(MultiLangText.getText(1748, "", (String[][])null), 0);
                        } else if(chargeValue.equals("")) {
                           // Checks run in order of amount empty, amount not positive, account
                           // empty, password empty; the first failure shows its message and the
                           // page stays.
                           GuiDraw.showMessage(MultiLangText.getText(1740, "", (String[][])null), 1);
                        } else if(chargeValueInt <= 0) {
                           GuiDraw.showMessage(MultiLangText.getText(1738, "", (String[][])null), 1);
                        } else if(chargeAccount.equals("")) {
                           GuiDraw.showMessage(MultiLangText.getText(1744, "", (String[][])null), 1);
                        } else if(chargePassword.equals("")) {
                           GuiDraw.showMessage(MultiLangText.getText(1743, "", (String[][])null), 1);
                        } else {
                           // The confirmation text repeats the amount, account and password;
                           // status 2 then waits for the answer.
                           status = 2;
                           GuiDraw.showMessage(MultiLangText.getText(1727, "", new String[][]{{"", chargeValue}}) + "\n" + MultiLangText.getText(1773, "", (String[][])null) + chargeAccount + "\n" + MultiLangText.getText(1367, "", (String[][])null) + ":" + chargePassword, 0);
                        }
                     }
                  } else {
                     ChannelCharge.confirm();
                  }
               } else {
                  ChannelCharge.confirm();
               }
            }
         } else if(status == 99) {
            // The nested list returns to the main list when its handler returns 0. A passage other
            // than 3402, 3403 and 4100 never leaves status 99 here.
            if(channelPassage[ChargeList_Sel] != 3402 && channelPassage[ChargeList_Sel] != 3403) {
               if(channelPassage[ChargeList_Sel] == 4100 && ChannelListHandler.run() == 0) {
                  status = 0;
               }
            } else if(ChannelMonitor.runList() == 0) {
               status = 0;
            }
         } else if(status == 2) {
            int choice = GuiDraw.pollDialog();
            // Choice 0 is the confirm button of the status 2 dialog; choice 1 returns to the
            // rebuilt list.
            if(choice == 0) {
               // Passages 9900, 2901 to 2912 and 2202 to 2204 do nothing on confirm and stay under
               // status 2.
               if(channelPassage[ChargeList_Sel] != 9900) {
                  if(channelPassage[ChargeList_Sel] != 2713 && channelPassage[ChargeList_Sel] != 2714 && channelPassage[ChargeList_Sel] != 2715) {
                     if(channelPassage[ChargeList_Sel] != 6400 && channelPassage[ChargeList_Sel] != 6401 && channelPassage[ChargeList_Sel] != 6402) {
                        if(channelPassage[ChargeList_Sel] != 2901 && channelPassage[ChargeList_Sel] != 2902 && channelPassage[ChargeList_Sel] != 2903 && channelPassage[ChargeList_Sel] != 2904 && channelPassage[ChargeList_Sel] != 2905 && channelPassage[ChargeList_Sel] != 2911 && channelPassage[ChargeList_Sel] != 2912 && channelPassage[ChargeList_Sel] != 2910 && channelPassage[ChargeList_Sel] != 2202 && channelPassage[ChargeList_Sel] != 2203 && channelPassage[ChargeList_Sel] != 2204) {
                           // 3401 sends a card charge with the account, password and current
                           // order, then returns to the list.
                           if(channelPassage[ChargeList_Sel] == 3401) {
                              GuiDraw.showWaiting("");
                              ChannelOrderStore.cardCharge(channelId[channelIdx], chargeAccount, chargePassword, order);
                              status = 0;
                           } else {
                              // The amount is sent in hundredths unless amountInUnits is set; for
                              // example, 30 typed becomes 3000.
                              int cents = chargeValueInt * 100;
                              int amount = amountInUnits ? chargeValueInt : cents;
                              reqCharge(channelId[channelIdx], amount, chargeAccount, chargePassword);
                              GuiDraw.showWaiting(MultiLangText.getText(1762, "", (String[][])null));
                              // Status 1 keeps the form up while the charge reply is awaited;
                              // reqChargeResult reports the outcome in a message.
                              status = 1;
                              RegistryStore.closeInput();
                           }
                        }
                     } else if(ChannelCharge.payType == 0) {
                        // For 6400 to 6402, payType 0 sends the same form request; any other
                        // payType finishes the channel charge and returns to the list.
                        int cents = chargeValueInt * 100;
                        int amount = amountInUnits ? chargeValueInt : cents;
                        reqCharge(channelId[channelIdx], amount, chargeAccount, chargePassword);
                        GuiDraw.showWaiting(MultiLangText.getText(1762, "", (String[][])null));
                        status = 1;
                        RegistryStore.closeInput();
                     } else {
                        status = 0;
                        ChannelCharge.finish();
                     }
                  } else if(ChannelCharge.payType == 0) {
                     int cents = chargeValueInt * 100;
                     int amount = amountInUnits ? chargeValueInt : cents;
                     reqCharge(channelId[channelIdx], amount, chargeAccount, chargePassword);
                     GuiDraw.showWaiting(MultiLangText.getText(1762, "", (String[][])null));
                     status = 1;
                     RegistryStore.closeInput();
                  } else {
                     // For 2713 to 2715 with a non-zero payType, control passes to the external
                     // charge bridge.
                     status = 0;
                     ChargeBridge.launch();
                  }
               }
            } else if(choice == 1) {
               status = 0;
               initChargeList();
            }
         } else if(status == 3) {
            // A failed commodity check leaves the screen before the panel is run.
            if(!commodityResult) {
               return 0;
            }

            int gbResult = runGb();
            if(gbResult == 0) {
               int passage;
               // The bounds check gives -1 when no list is loaded or the selected row is out of
               // range, and -1 matches none of the passages tested below.
               if(channelPassage != null && channelPassage.length > ChargeList_Sel) {
                  passage = channelPassage[ChargeList_Sel];
               } else {
                  passage = -1;
               }

               // Cancel leaves the whole screen unless the passage is 8020, 8101, 8102 or 9602,
               // which return to the list.
               if(passage != 8020 && passage != 8101 && passage != 8102 && passage != 9602) {
                  return 0;
               }

               status = 0;
            } else if(gbResult == 1) {
               // A confirmed order is paid first; the screen then closes except for 8020, 8101 and
               // 8102, which return to the list. 9602 is not among them here.
               productOrder();
               int passage;
               if(channelPassage != null && channelPassage.length > ChargeList_Sel) {
                  passage = channelPassage[ChargeList_Sel];
               } else {
                  passage = -1;
               }

               if(passage != 8020 && passage != 8101 && passage != 8102) {
                  return 0;
               }

               status = 0;
            }
         } else if(status == 4) {
            int choice = GuiDraw.pollDialog();
            if(choice >= 0) {
               // Any button other than the one labelled OK leaves the screen; OK starts the screen
               // over through init().
               if(!ButtonGroup.getButtonKey(GuiDraw.dialogKey, choice).equals(GuiDraw.labelOk)) {
                  return 0;
               }

               init();
            }
         } else {
            if(status == 5) {
               // Status 5 closes the screen on its first frame.
               return getZero();
            }

            // Status 6 does nothing and stays.
            if(status != 6) {
               if(status == 12) {
                  // On confirm, both OS branches open the same address built from
                  // LoginScreen.pendingMessage; an OS matching neither opens nothing. Both answers
                  // return to the list.
                  int choice = GuiDraw.pollDialog();
                  if(choice == 0) {
                     if(GameConfig.getOs().equals("")) {
                        scriptAPI.device.Screen.openUrl("" + LoginScreen.pendingMessage);
                     } else if(GameConfig.getOs().equals("flash")) {
                        scriptAPI.device.Screen.openUrl("" + LoginScreen.pendingMessage);
                     }

                     status = 0;
                  } else if(choice == 1) {
                     status = 0;
                  }
               } else if(status == 13) {
                  // The binding flow returns 0 to leave the screen and 1 when it is finished,
                  // which opens the list.
                  int bindResult = AccountSecurityScreen.updateBindFlow();
                  if(bindResult == 0) {
                     return 0;
                  }

                  if(bindResult == 1) {
                     openChargeList();
                  }
               }
            }
         }
      }

      // Staying on this screen.
      return -1;
   }

   public static int runChargeList() {
      // 0 is returned only when Screen.pollBack() returns 0 or the bottom button is activated;
      // every other path returns -1.
      int result = 0;
      if(Screen.pollBack() != 0) {
         // Pointer state 0 takes the key and focus handling below; state 2 activates the current
         // selection directly, and any other state does nothing this frame.
         int inputMode = GuiDraw.getPointerState();
         boolean bool;
         if(inputMode == 0) {
            // With the first button selected, key code 1 moves the focus from the button back to
            // the rows.
            if(chargelist_mainidx == 1 && ButtonGroup.getSelected("rechargelist") == 0 && RegistryStore.isKeyPressed(1)) {
               chargelist_mainidx = 0;
               RegistryStore.clearKeys();
            }

            // Key code 262144 moves the focus to the button and consumes the whole frame.
            if(RegistryStore.isKeyPressed(262144)) {
               chargelist_mainidx = 1;
               GuiDraw.resetPress();
               RegistryStore.clearKeys();
               return -1;
            }

            // The group is polled in mode 3 when it has focus and in mode 2 otherwise. An event
            // ending in "2" activates, and one ending in "1" only moves the focus to the button.
            String refreshbt = ButtonGroup.pollEvent("rechargelist", chargelist_mainidx == 1 ? 3 : 2);
            if(refreshbt.endsWith("2")) {
               RegistryStore.clearKeys();
               bool = true;
            } else {
               if(refreshbt.endsWith("1")) {
                  chargelist_mainidx = 1;
                  RegistryStore.clearKeys();
                  return -1;
               }

               bool = false;
            }

            // An empty list forces the focus to the button.
            if(ComUiRect.getItemCount("rechargelist") <= 0 && chargelist_mainidx == 0) {
               chargelist_mainidx = 1;
            } else {
               // The handler returns the row count when moving past the last row (focus goes to
               // the button), -100 or less to stay on the list, and 10000 or more when a row is
               // activated.
               int subIdx = ComUiRect.handleInput("rechargelist", chargelist_mainidx == 0 ? 3 : 2);
               if(subIdx == ComUiRect.getItemCount("rechargelist") && chargelist_mainidx == 0) {
                  chargelist_mainidx = 1;
                  RegistryStore.clearKeys();
               } else if(subIdx <= -100) {
                  chargelist_mainidx = 0;
               } else if(subIdx >= 10000) {
                  chargelist_mainidx = 0;
                  bool = true;
               }
            }
         } else {
            bool = false;
         }

         if(inputMode == 2 || bool) {
            if(chargelist_mainidx == 0) {
               // The selected row becomes ChargeList_Sel before dispatch, so every result handler
               // that arrives later reads the same passage.
               int sel = ComUiRect.getSelected("rechargelist");
               GuiDraw.setPopupFlag(false);
               ChargeList_Sel = sel;
               if(channelPassage[sel] != 9900) {
                  // 1101 needs a payment address: with one, an order is requested at once; without
                  // one, it is fetched and reqRubyUrlResult requests the order when it arrives.
                  if(channelPassage[sel] == 1101) {
                     if(rubyUrl != null && !rubyUrl.equals("")) {
                        reqRechargeOrder();
                     } else {
                        GuiDraw.showWaiting("");
                        reqRubyUrl("com.gbc.ruby.gamebox");
                     }

                     ChannelCharge.payType = 1;
                  } else if(channelPassage[sel] != 2713 && channelPassage[sel] != 2714 && channelPassage[sel] != 1101 && channelPassage[sel] != 2801 && channelPassage[sel] != 1200 && channelPassage[sel] != 2715) {
                     // 9602, 321 and 8020/8101/8102 open the amount panel when the address is
                     // known; otherwise they fetch it, and reqRubyUrlResult opens the panel.
                     if(channelPassage[sel] == 9602) {
                        if(rubyUrl != null && !rubyUrl.equals("")) {
                           order = null;
                           status = 3;
                           initGb();
                        } else {
                           GuiDraw.showWaiting("");
                           reqRubyUrl("" + GameConfig.getChannelNum());
                        }
                     } else if(channelPassage[sel] != 6400 && channelPassage[sel] != 6401 && channelPassage[sel] != 6402) {
                        // 3000 opens an external page only for one device flag and channel id;
                        // otherwise activating it does nothing.
                        if(channelPassage[ChargeList_Sel] == 3000) {
                           if(DeviceInfo.getDefaultFlag() == 3 && GameConfig.getChannelId().equals("GMFive")) {
                              scriptAPI.device.Screen.openUrl("");
                           }
                        } else if(channelPassage[ChargeList_Sel] != 2901 && channelPassage[ChargeList_Sel] != 2902 && channelPassage[ChargeList_Sel] != 2903 && channelPassage[ChargeList_Sel] != 2904 && channelPassage[ChargeList_Sel] != 2905 && channelPassage[ChargeList_Sel] != 2911 && channelPassage[ChargeList_Sel] != 2912 && channelPassage[ChargeList_Sel] != 2910) {
                           // 2901 to 2912 and the long passage lists further down fall through
                           // with no action in this method.
                           if(channelPassage[ChargeList_Sel] == 2311) {
                              scriptAPI.device.Screen.openUrl("http://g.10086.cn/pay/pcgame/buy?id=152&server=" + GameState.areaKey);
                           } else if(channelPassage[ChargeList_Sel] == 321) {
                              if(rubyUrl != null && !rubyUrl.equals("")) {
                                 order = null;
                                 status = 3;
                                 initGb();
                              } else {
                                 GuiDraw.showWaiting("");
                                 reqRubyUrl("com.gbc.ruby.dangle");
                              }
                           } else if(channelPassage[ChargeList_Sel] == 9813) {
                              // 9813 shows one message for an empty OS name or flash and another
                              // for any other OS; status 12 then handles the answer.
                              if(GameConfig.getOs().equals("")) {
                                 GuiDraw.showMessage(MultiLangText.getText(1751, "", (String[][])null), 0);
                              } else if(GameConfig.getOs().equals("flash")) {
                                 GuiDraw.showMessage(MultiLangText.getText(1751, "", (String[][])null), 0);
                              } else {
                                 GuiDraw.showMessage(MultiLangText.getText(1758, "", (String[][])null), 1);
                              }

                              status = 12;
                              initChargeList();
                           } else if(channelPassage[ChargeList_Sel] == 9400) {
                              // 9400 opens the provider's address, or shows an error message when
                              // it is null or empty.
                              if(ChannelAddressProvider.getAddress() != null && !ChannelAddressProvider.getAddress().equals("")) {
                                 scriptAPI.device.Screen.openUrl(ChannelAddressProvider.getAddress());
                              } else {
                                 GuiDraw.showMessage("\u5145\u503c\u5730\u5740\u4e0d\u5408\u6cd5");
                              }
                           } else if(channelPassage[ChargeList_Sel] != 2201 && channelPassage[ChargeList_Sel] != 2202 && channelPassage[ChargeList_Sel] != 2203 && channelPassage[ChargeList_Sel] != 2204 && channelPassage[ChargeList_Sel] != 2205 && channelPassage[ChargeList_Sel] != 700 && channelPassage[ChargeList_Sel] != 500 && channelPassage[ChargeList_Sel] != 800 && channelPassage[ChargeList_Sel] != 801 && channelPassage[sel] != 2400 && channelPassage[sel] != 2500 && channelPassage[sel] != 2600 && channelPassage[sel] != 4000 && channelPassage[ChargeList_Sel] != 4300 && channelPassage[ChargeList_Sel] != 4400 && channelPassage[ChargeList_Sel] != 3101 && channelPassage[ChargeList_Sel] != 3102 && channelPassage[ChargeList_Sel] != 3103 && channelPassage[ChargeList_Sel] != 3104 && channelPassage[ChargeList_Sel] != 3105 && channelPassage[ChargeList_Sel] != 3106 && channelPassage[ChargeList_Sel] != 4901 && channelPassage[ChargeList_Sel] != 4902 && channelPassage[ChargeList_Sel] != 4903 && channelPassage[ChargeList_Sel] != 4904 && channelPassage[ChargeList_Sel] != 4905 && channelPassage[ChargeList_Sel] != 5400) {
                              // 1300 hands over to ChannelTaskA.
                              if(channelPassage[sel] == 1300) {
                                 ChannelTaskA.open();
                              } else if(channelPassage[ChargeList_Sel] != 1301 && channelPassage[ChargeList_Sel] != 9700 && channelPassage[ChargeList_Sel] != -2000 && channelPassage[ChargeList_Sel] != 6000 && channelPassage[ChargeList_Sel] != 800 && channelPassage[ChargeList_Sel] != 801 && channelPassage[ChargeList_Sel] != 1500 && channelPassage[ChargeList_Sel] != 1900 && channelPassage[sel] != 1600 && channelPassage[ChargeList_Sel] != 1700 && channelPassage[sel] != ChannelIdentity.getPassage() && channelPassage[sel] != 5103 && channelPassage[sel] != 5104 && channelPassage[ChargeList_Sel] != 5900 && channelPassage[ChargeList_Sel] != 5600) {
                                 // 3401 requests an order and opens the form; the order reply
                                 // starts the authorisation request.
                                 if(channelPassage[ChargeList_Sel] == 3401) {
                                    reqRechargeOrder();
                                    initChargeInfo(sel);
                                 } else if(channelPassage[ChargeList_Sel] == 3402) {
                                    // 3402 refreshes cached amounts or requests the list first;
                                    // the waiting dialog stays until the store answers.
                                    if(ChannelOrderStore.amounts != null && ChannelOrderStore.amounts.length > 0) {
                                       ChannelOrderStore.refreshList();
                                       GuiDraw.showWaiting("");
                                    } else {
                                       ChannelOrderStore.requestList();
                                       GuiDraw.showWaiting("");
                                    }
                                 } else if(channelPassage[ChargeList_Sel] == 3403) {
                                    // 3403 with cached amounts shows them at once: the shown
                                    // arrays take the cached arrays themselves and the nested list
                                    // opens under status 99.
                                    if(ChannelOrderStore.amounts != null && ChannelOrderStore.amounts.length > 0) {
                                       ChannelOrderStore.shownIds = new String[ChannelOrderStore.amounts.length];
                                       ChannelOrderStore.shownNames = new String[ChannelOrderStore.amounts.length];
                                       ChannelOrderStore.shownAmounts = new String[ChannelOrderStore.amounts.length];
                                       ChannelOrderStore.shownDescs = new String[ChannelOrderStore.amounts.length];
                                       ChannelOrderStore.shownIds = ChannelOrderStore.ids;
                                       ChannelOrderStore.shownNames = ChannelOrderStore.names;
                                       ChannelOrderStore.shownAmounts = ChannelOrderStore.amounts;
                                       ChannelOrderStore.shownDescs = ChannelOrderStore.descs;
                                       GuiDraw.setWaiting(false);
                                       ChannelMonitor.initList();
                                       status = 99;
                                    } else {
                                       ChannelOrderStore.requestList();
                                       GuiDraw.showWaiting("");
                                    }
                                 } else if(channelPassage[ChargeList_Sel] == 9600) {
                                    // 9600 opens the amount panel with no order and no address
                                    // request.
                                    order = null;
                                    status = 3;
                                    initGb();
                                 } else if(channelPassage[ChargeList_Sel] != 5700 && channelPassage[ChargeList_Sel] != 2000) {
                                    // 6500 requests an order first, and the reply opens the amount
                                    // panel.
                                    if(channelPassage[ChargeList_Sel] == 6500) {
                                       reqRechargeOrder();
                                    } else if(channelPassage[ChargeList_Sel] != 9200) {
                                       // 9200, 5700, 2000, 2301 to 2307 and 3301 to 3308 take no
                                       // branch in this chain, though 2301 to 2307 are handled
                                       // earlier.
                                       if(channelPassage[ChargeList_Sel] != 2301 && channelPassage[ChargeList_Sel] != 2302 && channelPassage[ChargeList_Sel] != 2303 && channelPassage[ChargeList_Sel] != 2304 && channelPassage[ChargeList_Sel] != 2305 && channelPassage[ChargeList_Sel] != 2306 && channelPassage[ChargeList_Sel] != 2307) {
                                          if(channelPassage[ChargeList_Sel] != 3301 && channelPassage[ChargeList_Sel] != 3302 && channelPassage[ChargeList_Sel] != 3303 && channelPassage[ChargeList_Sel] != 3304 && channelPassage[ChargeList_Sel] != 3305 && channelPassage[ChargeList_Sel] != 3306 && channelPassage[ChargeList_Sel] != 3307 && channelPassage[ChargeList_Sel] != 3308) {
                                             if(channelPassage[ChargeList_Sel] != 8020 && channelPassage[ChargeList_Sel] != 8101 && channelPassage[ChargeList_Sel] != 8102) {
                                                // 4100 opens the pay-item list when items are
                                                // loaded; otherwise it requests or loads them and
                                                // returns -1, so the user must activate the row
                                                // again once they exist.
                                                if(channelPassage[ChargeList_Sel] == 4100) {
                                                   if(PayItems.list != null && PayItems.list.length > 0) {
                                                      GuiDraw.setWaiting(false);
                                                      ChannelListHandler.init();
                                                      status = 99;
                                                   } else {
                                                      scriptAPI.device.Screen.log("************\u521d\u59cb\u5316\u5927\u54e5\u5927\u5145\u503c\u5217\u8868");
                                                      if(ChannelListHandler.listData == null) {
                                                         ChannelListHandler.requestList();
                                                         return -1;
                                                      }

                                                      ChannelListHandler.loadList();
                                                      if(PayItems.list == null) {
                                                         return -1;
                                                      }
                                                   }
                                                } else {
                                                   // Every passage not matched above gets the built-in
                                                   // form page.
                                                   initChargeInfo(sel);
                                                   status = 1;
                                                }
                                             } else if(rubyUrl != null && !rubyUrl.equals("")) {
                                                // 8020, 8101 and 8102 share the address check with
                                                // 9602 and 321.
                                                order = null;
                                                status = 3;
                                                initGb();
                                             } else {
                                                GuiDraw.showWaiting("");
                                                reqRubyUrl("com.gbc.ruby.gamebox");
                                             }
                                          }
                                       } else {
                                          // The serial order is requested first, then payIndex is
                                          // set to the passage minus 2301; for example, 2304 gives
                                          // 3. The reply passes payIndex to ChannelSerialPay.pay.
                                          reqRechargeOrder(ChannelSerialPay.newSerial());
                                          if(channelPassage[ChargeList_Sel] == 2301) {
                                             ChannelSerialPay.payIndex = 0;
                                          } else if(channelPassage[ChargeList_Sel] == 2302) {
                                             ChannelSerialPay.payIndex = 1;
                                          } else if(channelPassage[ChargeList_Sel] == 2303) {
                                             ChannelSerialPay.payIndex = 2;
                                          } else if(channelPassage[ChargeList_Sel] == 2304) {
                                             ChannelSerialPay.payIndex = 3;
                                          } else if(channelPassage[ChargeList_Sel] == 2305) {
                                             ChannelSerialPay.payIndex = 4;
                                          } else if(channelPassage[ChargeList_Sel] == 2306) {
                                             ChannelSerialPay.payIndex = 5;
                                          } else if(channelPassage[ChargeList_Sel] == 2307) {
                                             ChannelSerialPay.payIndex = 6;
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     } else if(rubyUrl != null && !rubyUrl.equals("")) {
                        // 6400, 6401 and 6402 set payType 1, 2 and 3 and start the channel charge
                        // on the form page; without an address it is fetched first.
                        if(channelPassage[sel] == 6400) {
                           ChannelCharge.payType = 1;
                        } else if(channelPassage[sel] == 6401) {
                           ChannelCharge.payType = 2;
                        } else if(channelPassage[sel] == 6402) {
                           ChannelCharge.payType = 3;
                        }

                        startChannelCharge(ChargeList_Sel);
                        status = 1;
                     } else {
                        GuiDraw.showWaiting("");
                        reqRubyUrl("" + GameConfig.getChannelNum());
                     }
                  } else {
                     // 2713, 2714, 2715, 2801 and 1200 request an order with payType 1; the reply
                     // starts ChannelCharge for 2713 to 2715.
                     reqRechargeOrder();
                     ChannelCharge.payType = 1;
                  }
               }
            } else if(chargelist_mainidx == 1) {
               // Activating with the focus on the button returns 0, and run() then closes the
               // screen.
               return result;
            }

            // Rolling texts are dropped after any row activation so each description starts from
            // its first position next time.
            RollField.destroy();
         }

         result = -1;
      }

      return result;
   }

   public static int runGb() {
      int result = 0;
      if(gbState == 0) {
         // Entry is taken only when it is non-empty and differs from the current amount. A
         // non-number is rejected and cleared, and a number over 1,000,000 empties the amount.
         String input = RegistryStore.getInput("");
         if(!input.equals("") && !input.equals(chargeNumGold)) {
            if(!scriptAPI.device.Screen.isNumber(input)) {
               GuiDraw.showMessage("\u8bf7\u8f93\u5165\u6570\u503c\u578b\u7684\u9762\u989d\u503c!");
               RegistryStore.clearInput("");
            } else {
               chargeNumGold = input;
               if(scriptAPI.device.Screen.parseInt(chargeNumGold) > 1000000) {
                  chargeNumGold = "";
               }
            }
         }

         // Key code 131072 selects the confirm button and 262144 selects the last one (cancel);
         // both consume the keys.
         if(RegistryStore.isKeyPressed(131072)) {
            GuiDraw.resetPress();
            ButtonGroup.setSelected("", 1);
            RegistryStore.clearKeys();
         } else if(RegistryStore.isKeyPressed(262144)) {
            GuiDraw.resetPress();
            ButtonGroup.setSelected("", ButtonGroup.getButtonCount("") - 1);
            RegistryStore.clearKeys();
         }

         if(ButtonGroup.pollEvent("", 3).endsWith("2")) {
            byte index = ButtonGroup.getSelected("");
            // Index 0 opens the amount input with the label for the current payMode.
            if(index == 0) {
               String test = "";
               if(payMode == 0) {
                  test = "";
               } else if(payMode == 1) {
                  test = MultiLangText.getText(1774, "", (String[][])null);
               } else if(payMode == 2) {
                  test = "";
               }

               RegistryStore.openInput("", test, chargeNumGold, 0, 0, 16, 1, false);
            } else if(index == 1) {
               // The entered amount is scaled before sending: by 100 in mode 0 and by 10 in modes
               // 1 and 2. For example, "50" becomes "5000" in mode 0 and "500" in mode 1.
               if(scriptAPI.device.Screen.isNumber(chargeNumGold)) {
                  int amount = scriptAPI.device.Screen.parseInt(chargeNumGold);
                  if(payMode == 0) {
                     amount *= 100;
                  } else if(payMode == 1) {
                     amount *= 10;
                  } else if(payMode == 2) {
                     amount *= 10;
                  }

                  // Sends an order request with no serial; reqRechargerOrder clears order and
                  // requestTime, and the waiting state below uses them.
                  reqRechargerOrder("" + amount, null);
                  GuiDraw.showWaiting(MultiLangText.getText(1746, "", (String[][])null));
                  GuiDraw.setWaiting(false);
                  gbState = 1;
               }
            } else if(index == 2) {
               // Cancel clears the panel's buttons and rolling text and returns 0 to run().
               ButtonGroup.create("", true);
               RollField.destroy();
               return result;
            }
         }
      } else if(gbState == 1) {
         // While waiting, a dialog answer returns to entry. Once a reply has set requestTime, a
         // known order returns 1, and a failure goes back to entry.
         if(GuiDraw.pollDialog() >= 0) {
            gbState = 0;
         } else if(requestTime > 0L) {
            if(order != null) {
               return 1;
            }

            gbState = 0;
         }
      }

      return -1;
   }

   public static int runChargeInfo() {
      int result = 0;
      if(Screen.pollBack() != 0) {
         // Field values are taken from the input store each frame, but only when non-empty and
         // changed. A non-numeric amount is rejected, cleared and keeps its old value.
         String input = RegistryStore.getInput("value");
         if(!input.equals("") && !input.equals(chargeValue)) {
            if(scriptAPI.device.Screen.isNumber(input)) {
               chargeValue = input;
               chargeValueInt = scriptAPI.device.Screen.parseInt(chargeValue);
            } else {
               GuiDraw.showMessage(MultiLangText.getText(1739, "", (String[][])null));
               RegistryStore.clearInput("value");
            }
         }

         input = RegistryStore.getInput("chargeaccount");
         if(!input.equals("") && !input.equals(chargeAccount)) {
            chargeAccount = input;
         }

         input = RegistryStore.getInput("chargepass");
         if(!input.equals("") && !input.equals(chargePassword)) {
            chargePassword = input;
         }

         // A result of 2 moves the focus to the buttons. The focus also moves there whenever
         // element 3 of the area's state reaches element 7.
         int scrollResult = ComDataStore.update("chargeInfo", chargeInfo_mainidx == 0?3:2);
         if(scrollResult == 2) {
            chargeInfo_mainidx = 1;
            RegistryStore.clearKeys();
         } else if(ComDataStore.getState("chargeInfo")[3] >= ComDataStore.getState("chargeInfo")[7]) {
            chargeInfo_mainidx = 1;
         }

         // Key code 131072 selects the charge button and 262144 the game button; both move the
         // focus to the buttons.
         if(RegistryStore.isKeyPressed(131072)) {
            chargeInfo_mainidx = 1;
            GuiDraw.resetPress();
            ButtonGroup.setSelected("chargeInfo", "chargeInfo_charge");
            RegistryStore.clearKeys();
         } else if(RegistryStore.isKeyPressed(262144)) {
            chargeInfo_mainidx = 1;
            GuiDraw.resetPress();
            ButtonGroup.setSelected("chargeInfo", "chargeInfo_game");
            RegistryStore.clearKeys();
         }

         // With the first input selected, key code 1 moves the focus back to the info area, and a
         // held key 1 is swallowed.
         if(chargeInfo_mainidx == 1 && ButtonGroup.getSelected("chargeInfo") == 0) {
            if(RegistryStore.isKeyPressed(1)) {
               chargeInfo_mainidx = 0;
               RegistryStore.clearKeys();
            } else if(RegistryStore.isKeyHeld(1)) {
               RegistryStore.clearKeys();
            }
         }

         // Indexes 0 to 2 open the amount, account and password inputs. Index 3 returns 2
         // (confirm) and index 4 returns 0 (back to the list). An event of "1" only moves the
         // focus to the buttons.
         input = ButtonGroup.pollEvent("chargeInfo", chargeInfo_mainidx == 1?3:2);
         if(input.endsWith("2")) {
            byte subIdx = ButtonGroup.getSelected("chargeInfo");
            if(subIdx == 0) {
               RegistryStore.openInput("value", MultiLangText.getText(1741, "", (String[][])null), chargeValue, 0, 0, 5, 1, false);
            } else if(subIdx == 1) {
               RegistryStore.openInput("chargeaccount", MultiLangText.getText(1744, "", (String[][])null), chargeAccount, 0, 0, 50, 0, false);
            } else if(subIdx == 2) {
               RegistryStore.openInput("chargepass", MultiLangText.getText(1742, "", (String[][])null), chargePassword, 0, 0, 50, 0, false);
            } else {
               if(subIdx == 3) {
                  return 2;
               }

               if(subIdx == 4) {
                  RegistryStore.closeInput();
                  return result;
               }
            }
         } else if(input.equals("1")) {
            chargeInfo_mainidx = 1;
         }

         result = -1;
      }

      return result;
   }

   // makes sure every channel mode has an image slot, growing the table when no free slot is left
   public static void resetChannelData() {
      // The first call sizes both tables to the current list and marks every slot free, so later
      // lists reuse or extend them.
      if(modes == null) {
         modes = new int[channelMode.length];
         channelData = new byte[channelMode.length][];

         for(int i = 0; i < modes.length; ++i) {
            modes[i] = -1;
         }
      }

      // Each mode not already present takes the first free slot, or a new slot appended at the
      // end. For example, modes {3,5,-1} with new modes {3,7,8}: 7 takes slot 2, then 8 finds no
      // free slot and grows the table to length 4.
      for(int i = 0; i < channelMode.length; ++i) {
         if(ArrayUtil.indexOf(channelMode[i], modes) == -1) {
            int findi = ArrayUtil.indexOf(-1, modes);
            int newLength;
            // Growing copies the old modes and bytes, so icons already loaded for other modes are
            // kept.
            if(findi < 0) {
               newLength = modes.length + 1;
               int[] oldmdes = modes;
               byte[][] oldData = channelData;
               modes = new int[newLength];
               channelData = new byte[newLength][];

               int nextIndex;
               for(nextIndex = 0; nextIndex < oldmdes.length; ++nextIndex) {
                  modes[nextIndex] = oldmdes[nextIndex];
                  channelData[nextIndex] = oldData[nextIndex];
               }

               modes[newLength - 1] = channelMode[i];
               nextIndex = newLength - 1;
               channelData[nextIndex] = null;
            } else {
               // A reused slot has its bytes cleared so the icon for the new mode is loaded fresh.
               modes[findi] = channelMode[i];
               channelData[findi] = null;
            }
         }
      }

   }

   // image slot of a channel mode, or -1
   public static int getResIdx(int mode) {
      // The first matching slot wins. Callers index channelData with the result, so each mode in
      // the list must have been entered by resetChannelData first.
      int index = -1;

      for(int i = 0; i < modes.length; ++i) {
         if(modes[i] == mode) {
            index = i;
            break;
         }
      }

      return index;
   }

   /**
    * Returns null both when the mode has no slot and when its icon has not loaded yet.
    */
   public static byte[] gettChannelData(int mode) {
      byte[] data = null;

      for(int i = 0; i < modes.length; ++i) {
         if(modes[i] == mode) {
            data = channelData[i];
            break;
         }
      }

      return data;
   }

   public static void setChannelData(int mode, byte[] data) {
      // Every slot whose bytes are still null receives this mode and data; slots already holding
      // bytes keep theirs.
      for(int i = 0; i < channelData.length; ++i) {
         if(channelData[i] == null) {
            modes[i] = mode;
            channelData[i] = data;
         }
      }

   }

   public static void setReqRubyType(int type) {
      rubyReqType = type;
   }

   public static void reqRubyUrl(String identity) {
      // A request is sent only when no address is held or pending, none of the first four
      // ChannelInfo.busy flags is set, and the list request has finished; otherwise the call does
      // nothing.
      if(rubyUrl == null || "".equals(rubyUrl)) {
         if(!ChannelInfo.busy[0] && !ChannelInfo.busy[1] && !ChannelInfo.busy[2] && !ChannelInfo.busy[3]) {
            if(!isReqChargeList) {
               // The "-1" marker blocks repeat requests until the reply replaces it.
               rubyUrl = "-1";
               ChannelInfo.sendRequest(17, "system/gateway/access-url.action?identity=" + identity);
            }

         }
      }
   }

   public static void reqRubyUrlResult(String response) {
      // Cleared first, so a failed reply leaves no address and the next row activation can ask
      // again.
      rubyUrl = "";
      if(rubyReqType != -1) {
         GuiDraw.setWaiting(false);
      }

      // The reply must be exactly two backtick-separated parts, a code and the address; any other
      // shape shows the error message.
      String[] parts = StringUtil.split(response, "`");
      if(parts.length != 2) {
         if(rubyReqType != -1) {
            if(GameState.isEnglish()) {
               GuiDraw.showMessage("charge error, please repeat!", 1);
            } else {
               GuiDraw.showMessage("\u83b7\u53d6\u5145\u503c\u5730\u5740\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", 1);
            }
         }

         rubyReqType = 0;
      } else {
         // A negative code shows the English error or the server's own text and keeps the address
         // empty.
         if(parts[0].startsWith("-") && scriptAPI.device.Screen.parseInt(parts[0]) < 0) {
            if(rubyReqType != -1) {
               if(GameState.isEnglish()) {
                  GuiDraw.showMessage("charge error, please repeat!", 1);
               } else {
                  GuiDraw.showMessage(parts[1]);
               }
            }

            return;
         }

         // Once the address is stored, the flow continues for the row that asked: 6400 to 6402
         // start the channel charge, 1101 requests an order, and most others hand the address to
         // their helper and open the amount panel.
         rubyUrl = parts[1];
         if(channelPassage[ChargeList_Sel] == 6400) {
            ChannelCharge.payType = 1;
            startChannelCharge(ChargeList_Sel);
            status = 1;
         } else if(channelPassage[ChargeList_Sel] == 1101) {
            reqRechargeOrder();
         } else if(channelPassage[ChargeList_Sel] == 6401) {
            ChannelCharge.payType = 2;
            startChannelCharge(ChargeList_Sel);
            status = 1;
         } else if(channelPassage[ChargeList_Sel] == 6402) {
            ChannelCharge.payType = 3;
            startChannelCharge(ChargeList_Sel);
            status = 1;
         } else {
            // 2400, 9602, 5103/5104 and the identity passage, 1700, 321, 8102, 8101 and 8020 all
            // end on the amount panel with no order; 5700 and 2000 do nothing.
            if(channelPassage[ChargeList_Sel] == 2400) {
               ChannelUrlGame.setUrl(rubyUrl);
               order = null;
               status = 3;
               initGb();
            } else if(channelPassage[ChargeList_Sel] != 5700 && channelPassage[ChargeList_Sel] != 2000) {
               if(channelPassage[ChargeList_Sel] == 9602) {
                  ChannelOrderHandler.setUrl(rubyUrl);
                  order = null;
                  status = 3;
                  initGb();
               } else if(channelPassage[ChargeList_Sel] == 5103 || channelPassage[ChargeList_Sel] == ChannelIdentity.getPassage() || channelPassage[ChargeList_Sel] == 5104) {
                  ArChannel.setUrl(rubyUrl);
                  order = null;
                  status = 3;
                  initGb();
               } else if(channelPassage[ChargeList_Sel] == 1700) {
                  BoChannel.setUrl(rubyUrl);
                  order = null;
                  status = 3;
                  initGb();
               } else if(channelPassage[ChargeList_Sel] == 321) {
                  ChannelHandler.setUrl(rubyUrl);
                  order = null;
                  status = 3;
                  initGb();
               } else if(channelPassage[ChargeList_Sel] == 2910 || channelPassage[ChargeList_Sel] == 2911 || channelPassage[ChargeList_Sel] == 2912) {
                  // 2910 to 2912 request an order with a serial derived from the player id.
                  ChannelHelper.setUrl(rubyUrl);
                  reqRechargeOrder(ChannelHelper.getSerial(LoginScreen.playerId));
               } else if(channelPassage[ChargeList_Sel] == 8101) {
                  order = null;
                  status = 3;
                  initGb();
               } else if(channelPassage[ChargeList_Sel] == 8102) {
                  ChannelUrlPay.setUrl(rubyUrl);
                  order = null;
                  status = 3;
                  initGb();
               } else if(channelPassage[ChargeList_Sel] == 8020) {
                  order = null;
                  status = 3;
                  initGb();
               }
            } else {
               ;
            }

         }
      }
   }

   private static void startChannelCharge(int index) {
      // Resets the sub-state so runOrderRequest starts by waiting for confirm.
      ChannelCharge.start(index);
      chargeState = 0;
   }

   private static void endChannelAction() {
      // Drawing for 6400 to 6402 while runOrderRequest drives them: the charge view, plus the
      // waiting dialog once an order has been sent.
      ChannelCharge.draw();
      if(chargeState == 1) {
         GuiDraw.drawDialog();
      }

   }

   private static int runOrderRequest() {
      // Result 0 or 1 from ChannelCharge returns to the list. Result 2 checks the amount and sends
      // an order in hundredths; for example, 25 becomes "2500".
      if(chargeState == 0) {
         int result = ChannelCharge.run();
         if(result == 0) {
            return 0;
         }

         if(result == 1) {
            return 0;
         }

         if(result == 2) {
            if(chargeValue.equals("")) {
               GuiDraw.showMessage("\u8bf7\u8f93\u5165\u5145\u503c\u9762\u989d!");
            } else if(chargeValueInt <= 0) {
               GuiDraw.showMessage("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5145\u503c\u9762\u989d!");
            } else {
               reqRechargerOrder("" + chargeValueInt * 100, null);
               GuiDraw.showWaiting(MultiLangText.getText(1746, "", (String[][])null));
               GuiDraw.setWaiting(false);
               chargeState = 1;
            }
         }
      } else if(chargeState == 1) {
         // While waiting, a dialog answer goes back to the confirm stage. Once a reply sets
         // requestTime, a known order returns 2, which run() passes to ChannelCharge.confirm.
         if(GuiDraw.pollDialog() >= 0) {
            chargeState = 0;
         } else if(requestTime > 0L) {
            if(order != null) {
               return 2;
            }

            chargeState = 0;
         }
      }

      return -1;
   }

   public static void productOrder() {
      // Payment needs a numeric, non-empty amount and a non-empty order; each missing part shows
      // its own message and nothing is paid.
      if(!chargeNumGold.equals("") && scriptAPI.device.Screen.isNumber(chargeNumGold)) {
         if(order != null && !order.equals("")) {
            if(channelPassage != null) {
               if(channelPassage[ChargeList_Sel] == 9600) {
                  ChannelOrderSender.setAmount(chargeNumGold);
                  ChannelOrderSender.send();
               } else if(channelPassage[ChargeList_Sel] == 9602) {
                  ChannelOrderHandler.pay(order, chargeNumGold);
               } else if(channelPassage[ChargeList_Sel] != 700 && channelPassage[ChargeList_Sel] != 500 && channelPassage[ChargeList_Sel] != 1000 && channelPassage[ChargeList_Sel] != 1001 && channelPassage[ChargeList_Sel] != 1002 && channelPassage[ChargeList_Sel] != 1003 && channelPassage[ChargeList_Sel] != 1004 && channelPassage[ChargeList_Sel] != 1300 && channelPassage[ChargeList_Sel] != 6600) {
                  if(channelPassage[ChargeList_Sel] == 321) {
                     ChannelHandler.pay(order, chargeNumGold);
                  } else if(channelPassage[ChargeList_Sel] != 1301 && channelPassage[ChargeList_Sel] != 9700 && channelPassage[ChargeList_Sel] != 1900 && channelPassage[ChargeList_Sel] != -2000 && channelPassage[ChargeList_Sel] != 5700 && channelPassage[ChargeList_Sel] != 2000 && channelPassage[ChargeList_Sel] != 6000 && channelPassage[ChargeList_Sel] != 800 && channelPassage[ChargeList_Sel] != 801 && channelPassage[ChargeList_Sel] != 1500 && channelPassage[ChargeList_Sel] != 3000 && channelPassage[ChargeList_Sel] != 3101 && channelPassage[ChargeList_Sel] != 3102 && channelPassage[ChargeList_Sel] != 3103 && channelPassage[ChargeList_Sel] != 3104 && channelPassage[ChargeList_Sel] != 3105 && channelPassage[ChargeList_Sel] != 3106 && channelPassage[ChargeList_Sel] != 1600 && channelPassage[ChargeList_Sel] != 1700 && channelPassage[ChargeList_Sel] != 5900 && channelPassage[ChargeList_Sel] != 2201 && channelPassage[ChargeList_Sel] != 2202 && channelPassage[ChargeList_Sel] != 2203 && channelPassage[ChargeList_Sel] != 2204 && channelPassage[ChargeList_Sel] != 2205 && channelPassage[ChargeList_Sel] != 2400 && channelPassage[ChargeList_Sel] != 4300) {
                     if(channelPassage[ChargeList_Sel] == 8020) {
                        ChannelInitPay.pay();
                     } else if(channelPassage[ChargeList_Sel] == 8101) {
                        ChannelInitOpener.pay();
                     } else if(channelPassage[ChargeList_Sel] == 8102) {
                        ChannelUrlPay.pay(order, chargeNumGold);
                     } else if(channelPassage[ChargeList_Sel] == 6500) {
                        ChannelGameCharge.setAmount(chargeNumGold);
                        ChannelGameCharge.pay();
                     } else if(channelPassage[ChargeList_Sel] != 5100 && channelPassage[ChargeList_Sel] != 5103 && channelPassage[ChargeList_Sel] == 5104) {
                        ;
                     }
                  }
               }
            }
         } else {
            GuiDraw.showMessage(MultiLangText.getText(1754, "", (String[][])null));
         }
      } else {
         GuiDraw.showMessage(MultiLangText.getText(1737, "", (String[][])null));
      }

   }

   public static void reqInitCommodityResult(int code) {
      // Code 0 clears the waiting indicator and allows the panel; codes -1 and 1 block it with
      // different messages, and other codes change nothing.
      if(code == 0) {
         GuiDraw.setWaiting(false);
         commodityResult = true;
      } else if(code == -1) {
         commodityResult = false;
         GuiDraw.showMessage(MultiLangText.getText(1759, "", (String[][])null));
      } else if(code == 1) {
         commodityResult = false;
         GuiDraw.showMessage(MultiLangText.getText(1732, "", (String[][])null));
      }

   }

   public static void reqRechargeList() {
      // Request id 11 carries the session text from LoginScreen.pendingMessage and a fixed list of
      // target types.
      String url = "asset/type/list.action?session=" + LoginScreen.pendingMessage + "&target=1,2,3,5,6,7,21,91";
      ChannelInfo.sendRequest(11, url);
   }

   public static void reqRechargeListResult(String response) {
      // Cleared before parsing, so even a failed reply stops the waiting text and allows address
      // requests.
      isReqChargeList = false;
      String[] parts = StringUtil.split(response, "`");
      // A reply whose first field is a negative number is an error, shown as a fixed text in
      // English and as the server's text otherwise.
      if(parts[0].startsWith("-") && scriptAPI.device.Screen.parseInt(parts[0]) < 0) {
         if(GameState.isEnglish()) {
            GuiDraw.showMessage(MultiLangText.getText(1761, "", (String[][])null));
         } else {
            GuiDraw.showMessage(parts[1]);
         }

      } else {
         // Each line but the last is one channel and the last holds the icon address and route, so
         // the row count is lines minus 1; a three-line reply gives two channels.
         String[] names = StringUtil.split(response, "\n", false);
         int length = names.length;
         // An empty first line is logged and reported as a failure, and the old rows stay.
         if(length > 0 && !names[0].equals("")) {
            // The resource pack is cached before any row icon is drawn.
            if(!"".equals(GameState.resPack)) {
               CanvasDraw.cacheResource(main.AppHolder.getInstance().getContext(), GameState.resPack, 5120);
            }

            channelId = new String[length - 1];
            channelMode = new int[length - 1];
            channelName = new String[length - 1];
            channelDec = new String[length - 1];
            channelRes = new String[length - 1];
            channelPassage = new int[length - 1];

            for(int i = 0; i < length - 1; ++i) {
               parts = StringUtil.split(names[i], "`", false);
               channelId[i] = parts[0];
               channelMode[i] = scriptAPI.device.Screen.parseInt(parts[1]);
               channelName[i] = parts[2];
               channelPassage[i] = scriptAPI.device.Screen.parseInt(parts[3]);
               // A row of five fields has no description and the fifth is the icon; six or more
               // fields put the description fifth and the icon sixth. Shorter rows leave both
               // null.
               if(parts.length == 5) {
                  channelDec[i] = "";
                  channelRes[i] = parts[4];
               } else if(parts.length > 5) {
                  channelDec[i] = parts[4];
                  channelRes[i] = parts[5];
               }
            }

            // the last line holds the resource address and route
            String[] resInfo = StringUtil.split(names[length - 1], "`");
            channelResAdress = resInfo[0];
            channelResRoute = resInfo[1];
            // Icon slots are updated for the new modes before the list is rebuilt, because drawing
            // looks each mode up in them.
            resetChannelData();
            initChargeList();
         } else {
            scriptAPI.device.Screen.log(response);
            GuiDraw.showMessage(MultiLangText.getText(1761, "", (String[][])null));
         }
      }
   }

   public static void reqCharge(String typeId, int amount, String account, String password) {
      // Request id 12. The amount is already scaled by the caller, and the account and password
      // are percent-encoded so their characters cannot break the query.
      String url = "asset/charge/order.action?session=" + LoginScreen.pendingMessage + "&typeId=" + typeId + "&amount=" + amount + "&account=" + encodeParam(account) + "&password=" + encodeParam(password) + "&areaKey=" + GameState.areaKey + "&target=1,91";
      ChannelInfo.sendRequest(12, url);
   }

   private static String encodeParam(String value) {
      // Null is returned as null.
      if(value == null) {
         return value;
      }

      String hex = "0123456789ABCDEF";
      StringBuffer sb = new StringBuffer();
      for(int i = 0; i < value.length(); ++i) {
         char c = value.charAt(i);
         // Control characters, space, DEL and the query delimiters & = # % + ? become %XX;
         // everything else, including characters above 127, passes through. For example, "a b&c"
         // becomes "a%20b%26c".
         if(c <= ' ' || c == 127 || c == '&' || c == '=' || c == '#' || c == '%' || c == '+' || c == '?') {
            sb.append('%');
            // The high and low four bits of the character pick two uppercase hex digits, e.g. '&'
            // (0x26) gives %26.
            sb.append(hex.charAt((c >> 4) & 15));
            sb.append(hex.charAt(c & 15));
         } else {
            sb.append(c);
         }
      }

      return sb.toString();
   }

   public static void reqChargeResult(String response) {
      String[] parts = StringUtil.split(response, "`");
      // A negative first field shows the server text; otherwise the success text and the order
      // label are shown with the second field.
      if(parts[0].startsWith("-") && scriptAPI.device.Screen.parseInt(parts[0]) < 0) {
         GuiDraw.showMessage(parts[1]);
      } else {
         GuiDraw.showMessage(MultiLangText.getText(1736, "", (String[][])null) + "" + MultiLangText.getText(1775, "", (String[][])null) + parts[1]);
      }

   }

   public static void reqRechargeOrder() {
      // An order with amount "0" is requested for passages that pay later through their own
      // channel flow.
      reqRechargerOrder("0", null);
      GuiDraw.showWaiting(MultiLangText.getText(1746, "", (String[][])null));
   }

   public static void reqRechargeOrder(String serial) {
      reqRechargerOrder("0", serial);
      GuiDraw.showWaiting(MultiLangText.getText(1746, "", (String[][])null));
   }

   public static void reqRechargerOrder(String amount, String serial) {
      // Request id 13. typeId is added only when a list is loaded, and a serial only when one is
      // given.
      String url = "asset/charge/order-serial.action?session=" + LoginScreen.pendingMessage + "&areaKey=" + GameState.areaKey;
      if(channelPassage != null) {
         url = url + "&typeId=" + channelId[ChargeList_Sel];
      }

      url = url + "&target=91";
      url = url + "&amount=" + amount;
      if(serial != null) {
         url = url + "&serial=" + serial;
      }

      ChannelInfo.sendRequest(13, url);
      // Clearing order and requestTime is what lets runGb and runOrderRequest tell a fresh reply
      // from an old one.
      order = null;
      requestTime = 0L;
      orderMessage = null;
   }

   public static void reqRechargeOrderResult(String msg) {
      // The time is set before any parsing, so every reply, failed or not, ends the waiting loops'
      // wait.
      requestTime = scriptAPI.device.Screen.currentTime();
      // "-1" and HTML pages are treated as failures with a generic message and no order.
      if(!msg.equals("-1") && !msg.startsWith("<html>")) {
         // Replies starting with "-10" raise the blocking alert with the server text when present;
         // other negative replies show a plain message.
         if(msg.startsWith("-10")) {
            String[] itemRect = StringUtil.split(msg, "`");
            String errorMsg = MultiLangText.getText(1754, "", (String[][])null);
            if(itemRect != null && itemRect.length >= 2) {
               errorMsg = itemRect[1];
            }

            GameState.showAlert(errorMsg, true);
            errorPending = true;
         } else if(msg.startsWith("-")) {
            String[] itemRect = StringUtil.split(msg, "`");
            String st = MultiLangText.getText(1754, "", (String[][])null);
            if(itemRect != null && itemRect.length >= 2) {
               st = itemRect[1];
            }

            GuiDraw.showMessage(st);
         } else {
            GuiDraw.setWaiting(false);
            // A successful reply is the order itself and is then handed on according to the
            // selected row.
            order = msg;
            if(channelPassage != null) {
               // 9900 keeps the order and does nothing more.
               if(channelPassage[ChargeList_Sel] == 9900) {
                  ;
               } else if(channelPassage[ChargeList_Sel] == 2713 || channelPassage[ChargeList_Sel] == 2714 || channelPassage[ChargeList_Sel] == 2715) {
                  GuiDraw.setWaiting(false);
                  // For 2713 to 2715 the channel charge starts only when payType is 1.
                  if(ChannelCharge.payType == 1) {
                     ChannelCharge.start(ChargeList_Sel);
                     status = 1;
                  }
               } else if(channelPassage[ChargeList_Sel] != 6400 && channelPassage[ChargeList_Sel] != 6401 && channelPassage[ChargeList_Sel] != 6402 && channelPassage[ChargeList_Sel] != 3000 && channelPassage[ChargeList_Sel] != 2901 && channelPassage[ChargeList_Sel] != 2902 && channelPassage[ChargeList_Sel] != 2903 && channelPassage[ChargeList_Sel] != 2904 && channelPassage[ChargeList_Sel] != 2905 && channelPassage[ChargeList_Sel] != 2911 && channelPassage[ChargeList_Sel] != 2912 && channelPassage[ChargeList_Sel] != 2910) {
                  if(channelPassage[ChargeList_Sel] != 1101 && channelPassage[ChargeList_Sel] != 2801) {
                     // 1101 and 2801 skip to the two payment helpers at the end of this chain.
                     if(channelPassage[ChargeList_Sel] != 8020 && channelPassage[ChargeList_Sel] != 8101 && channelPassage[ChargeList_Sel] != 8102) {
                        // 5600 pays through one helper only for a single channel id, and always
                        // returns to the list.
                        if(channelPassage[ChargeList_Sel] == 5600) {
                           if(GameConfig.getChannelId().equals("TongbutuiIOS")) {
                              ChannelTongbuPay.pay(order);
                           }

                           status = 0;
                        } else if(channelPassage[ChargeList_Sel] != 1301 && channelPassage[ChargeList_Sel] != 321 && channelPassage[ChargeList_Sel] != 9700 && channelPassage[ChargeList_Sel] != -2000 && channelPassage[ChargeList_Sel] != 5700 && channelPassage[ChargeList_Sel] != 2000 && channelPassage[ChargeList_Sel] != 6000 && channelPassage[ChargeList_Sel] != 700 && channelPassage[ChargeList_Sel] != 500 && channelPassage[ChargeList_Sel] != 800 && channelPassage[ChargeList_Sel] != 801 && channelPassage[ChargeList_Sel] != 1500 && channelPassage[ChargeList_Sel] != 2201 && channelPassage[ChargeList_Sel] != 2205 && channelPassage[ChargeList_Sel] != 2500 && channelPassage[ChargeList_Sel] != 4000 && channelPassage[ChargeList_Sel] != 4300 && channelPassage[ChargeList_Sel] != 4400 && channelPassage[ChargeList_Sel] != 2202 && channelPassage[ChargeList_Sel] != 2203 && channelPassage[ChargeList_Sel] != 2204 && channelPassage[ChargeList_Sel] != 2400 && channelPassage[ChargeList_Sel] != 3101 && channelPassage[ChargeList_Sel] != 3102 && channelPassage[ChargeList_Sel] != 3103 && channelPassage[ChargeList_Sel] != 3104 && channelPassage[ChargeList_Sel] != 3105 && channelPassage[ChargeList_Sel] != 3106 && channelPassage[ChargeList_Sel] != 4901 && channelPassage[ChargeList_Sel] != 4902 && channelPassage[ChargeList_Sel] != 4903 && channelPassage[ChargeList_Sel] != 4904 && channelPassage[ChargeList_Sel] != 4905 && channelPassage[ChargeList_Sel] != 5400 && channelPassage[ChargeList_Sel] != 1900 && channelPassage[ChargeList_Sel] != 1600 && channelPassage[ChargeList_Sel] != 1700 && channelPassage[ChargeList_Sel] != 5900 && channelPassage[ChargeList_Sel] != 9600 && channelPassage[ChargeList_Sel] != 9602) {
                           // 6500 opens the amount panel with the order now known.
                           if(channelPassage[ChargeList_Sel] == 6500) {
                              GuiDraw.setWaiting(false);
                              status = 3;
                              initGb();
                           } else if(channelPassage[ChargeList_Sel] != ChannelIdentity.getPassage() && channelPassage[ChargeList_Sel] != 5103 && channelPassage[ChargeList_Sel] != 5104) {
                              // 3401 asks for authorisation with the new order.
                              if(channelPassage[ChargeList_Sel] == 3401) {
                                 GuiDraw.showWaiting("\u8bf7\u6c42\u6388\u6743\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
                                 ChannelOrderStore.requestAuth(order);
                              } else if(channelPassage[ChargeList_Sel] == 3402) {
                                 // 3402 charges the entry selected in the monitor list and stays
                                 // in the nested list under status 99.
                                 GuiDraw.showWaiting("\u8bf7\u6c42\u5145\u503c\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
                                 ChannelOrderStore.charge(ChannelOrderStore.shownIds[ChannelMonitor.selected], order, scriptAPI.device.Screen.parseInt(ChannelOrderStore.shownAmounts[ChannelMonitor.selected]));
                                 status = 99;
                              } else if(channelPassage[ChargeList_Sel] == 3403) {
                                 // 3403 charges the selected amount directly and returns to the
                                 // main list.
                                 GuiDraw.showWaiting("\u8bf7\u6c42\u5145\u503c\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
                                 ChannelOrderStore.chargeDirect(order, scriptAPI.device.Screen.parseInt(ChannelOrderStore.shownAmounts[ChannelMonitor.selected]));
                                 status = 0;
                              } else if(channelPassage[ChargeList_Sel] != 2301 && channelPassage[ChargeList_Sel] != 2302 && channelPassage[ChargeList_Sel] != 2303 && channelPassage[ChargeList_Sel] != 2304 && channelPassage[ChargeList_Sel] != 2305 && channelPassage[ChargeList_Sel] != 2306 && channelPassage[ChargeList_Sel] != 2307) {
                                 // 3301 to 3308 do nothing with the order; every remaining passage
                                 // opens the amount panel.
                                 if(channelPassage[ChargeList_Sel] != 3301 && channelPassage[ChargeList_Sel] != 3302 && channelPassage[ChargeList_Sel] != 3303 && channelPassage[ChargeList_Sel] != 3304 && channelPassage[ChargeList_Sel] != 3305 && channelPassage[ChargeList_Sel] != 3306 && channelPassage[ChargeList_Sel] != 3307 && channelPassage[ChargeList_Sel] != 3308) {
                                    GuiDraw.setWaiting(false);
                                    status = 3;
                                    initGb();
                                 }
                              } else {
                                 // 2301 to 2307 pay with the index chosen in runChargeList and the
                                 // row's description.
                                 GuiDraw.setWaiting(false);
                                 ChannelSerialPay.pay(ChannelSerialPay.payIndex, channelDec[ChargeList_Sel], order);
                              }
                           }
                        }
                     }
                  } else if(!GameConfig.getChannelId().equals("") && !GameConfig.getChannelId().equals("")) {
                     // The channel id tests choose between two helpers, which both get the raw
                     // reply; the list then shows again.
                     ChannelOrderPay.pay(msg);
                     status = 0;
                  } else {
                     ChannelOrderOpener.pay(msg);
                     status = 0;
                  }
               }
            } else {
               // With no list loaded, the order goes to the amount panel.
               GuiDraw.setWaiting(false);
               status = 3;
               initGb();
            }
         }
      } else {
         // The failure text is kept in orderMessage and shown, and order stays null so the waiting
         // loops fall back to entry.
         orderMessage = MultiLangText.getText(1754, "", (String[][])null);
         GuiDraw.showMessage(orderMessage);
         order = null;
      }

   }

   public static void reqSendOrder(int returnCode) {
      // -1 shows a failure message; any other code only clears the waiting indicator.
      if(returnCode == -1) {
         GuiDraw.showMessage(MultiLangText.getText(1756, "", (String[][])null));
      } else {
         GuiDraw.setWaiting(false);
      }

   }

   static int getIdleResult() {
      // Always 0; no code in this class calls it.
      return 0;
   }

   static void onIdle(int idleTime) {
   }

   static int getZero() {
      // Used by run() for status 5, so that status closes the screen at once.
      return 0;
   }

   static void onEnter() {
   }

   static void onPause() {
   }

   static {
      // Layout units scale with the screen. For example, 480 by 640 gives unit sizes of 10,
      // buttonWidth 60 and altButtonWidth 80.
      panelWidth = GuiDraw.screenWidth - 10;
      unitWidth = screenWidth * 5 / 240;
      unitHeight = screenHeight * 5 / 320;
      footerHeight = GuiDraw.getButtonHeight(8);
      fontHeight = TextRenderer.getFontHeight();
      buttonWidth = unitWidth * 2 + 40;
      altButtonWidth = unitWidth * 2 + 60;
   }
}
