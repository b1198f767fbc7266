/*
 * Runs a small settings panel that fetches a numeric mail setting from the server, lets the player
 * edit it up to a limit and sends it back. reset() sends a query packet and shows a blocking wait
 * dialog. load() stores the reply and stamps timestamp, and checkMailReady and updateInput watch
 * that stamp to know an answer arrived. update() drives state (0 waiting for the first reply, 1
 * editing) with updateInput keeping its own step, while process() draws whichever state is
 * current; all fields are static, so one panel exists at a time.
 */
package valneRen.game;

import scriptAPI.device.DeviceInfo;
import scriptAPI.device.LocalStorage;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.TextRenderer;
import valneRen.data.MultiLangText;
import valneRen.dispatch.NetPacketSender;
import valneRen.gameHD.comUI.ButtonGroup;
import valneRen.gameHD.comUI.ComUiSizeHD;

public class MailSet {
   /**
    * mailType, mailSubType and mailParam are filled by load only when the reply index is
    * non-negative; showMailSetPanel takes them as current count, maximum and info text.
    */
   private static int mailType;
   private static int mailSubType;
   private static String mailParam;
   /**
    * Stays 0 until the first valid reply opens the panel, then 1; only reset sets it back to 0.
    */
   private static int state;
   private static final int RESULT_NONE = 0;
   private static final int RESULT_READY = 1;
   /**
    * 0 means editing, 1 waiting for the answer to a submit, 2 showing the info dialog.
    */
   private static int step;
   private static final int MODE_NONE = 0;
   private static final int MODE_SEND = 1;
   private static final int MODE_WAIT = 2;
   /**
    * Edited number as text, clamped to limit by updateInput and drawn inside the box.
    */
   private static String inputValue;
   /**
    * Input box as {x, y, width, height}, computed in showMailSetPanel and used for both hit
    * testing and drawing.
    */
   private static short[] layoutRect;
   private static int mailCount;
   private static int limit;
   private static String targetName;
   private static final String mailSetCmdList = "mailSetCmdList";
   private static long startTime;
   /**
    * 0 means no reply since the last request; load sets it to the current time.
    */
   private static long timestamp;
   private static int mailIndex;
   private static String mailName;
   /**
    * 101 marks a press that began inside the input box, -1 means none.
    */
   private static int pendingAction = -1;

   public static void reset() {
      close();
      state = 0;
   }

   /**
    * The packet is one mode byte, followed by a value byte only in mode 1, so the value is cut to
    * its low 8 bits. Clearing timestamp first lets the waiting code tell a new reply from an
    * earlier one.
    */
   private static void sendMailSetRequest(int mode, int value) {
      startTime = scriptAPI.device.Screen.currentTime();
      timestamp = 0L;
      LocalStorage.openMemoryWriter("reqMailSet");
      LocalStorage.writeByte2("reqMailSet", (byte)mode);
      if(mode == 1){
         LocalStorage.writeByte2("reqMailSet", (byte)value);
      }

      byte[] data = LocalStorage.getMemoryBytes("reqMailSet");
      LocalStorage.closeOutput("reqMailSet");
      NetPacketSender.send((short)25225, data);
   }

   private static void showMailSetPanel(int count, int maxCount, String name) {
      inputValue = "" + count;
      mailCount = count;
      limit = maxCount;
      targetName = name;
      short[] rect = Screen.rect;
      int boxHeight = TextRenderer.getFontHeight() + 20;
      // Box is 180 wide and centred in rect: with rect[0] = 0 and rect[2] = 480, x = 0 + (480 -
      // 180) / 2 = 150; its top is 100 below rect[4].
      layoutRect = new short[]{(short)(rect[0] + (rect[2] - 180) / 2), (short)(rect[4] + 100), (short)180, (short)boxHeight};
      String[] labels = new String[]{"", "", ""};
      ButtonGroup.create("mailSetCmdList", true);
      // Buttons are added only to an empty group, so calling this again after each valid reply
      // does not duplicate them; they sit left, centred and right-aligned on buttonY.
      if(ButtonGroup.getButtonCount("mailSetCmdList") == 0) {
         byte buttonSize = 40;
         int buttonWidth = GuiDraw.getButtonWidth(buttonSize);
         ComUiSizeHD.createButton(labels[0], 17, 2570, 2570);
         ComUiSizeHD.createButton(labels[1], 17, 2659, 2659);
         ComUiSizeHD.createButton(labels[2], 17, 2547, 2547);
         ButtonGroup.addButton("mailSetCmdList", labels[0], rect[0], Screen.buttonY);
         ButtonGroup.addButton("mailSetCmdList", labels[1], rect[0] + (rect[2] - buttonWidth) / 2, Screen.buttonY);
         ButtonGroup.addButton("mailSetCmdList", labels[2], rect[2] + rect[0] - buttonWidth, Screen.buttonY);
      }

      // Resetting step here returns updateInput to editing, even when called from step 1.
      pendingAction = -1;
      step = 0;
   }

   /**
    * Fields are read in a fixed order (index, name, then type, subtype and param only when index
    * >= 0). timestamp is set first, so a reply with a negative index still counts as arrived and
    * its name is later shown as a message.
    */
   public static void load(String key) {
      timestamp = scriptAPI.device.Screen.currentTime();
      mailIndex = LocalStorage.readInt2(key);
      mailName = LocalStorage.readUTF2(key);
      if(mailIndex >= 0) {
         mailType = LocalStorage.readInt2(key);
         mailSubType = LocalStorage.readInt2(key);
         mailParam = LocalStorage.readUTF2(key);
      }

   }

   /**
    * Returns 0 whenever checkMailReady or updateInput return 0, otherwise -1, including on the
    * frame the panel first opens.
    */
   public static int update() {
      byte result = 0;
      if(state == 0) {
         int ready = checkMailReady();
         if(ready == 0) {
            return result;
         }

         if(ready == 1) {
            showMailSetPanel(mailType, mailSubType, mailParam);
            state = 1;
         }
      } else if(state == 1) {
         int inputResult = updateInput();
         if(inputResult == 0) {
            return result;
         }
      }

      return -1;
   }

   private static void showMessage(String text) {
      EscortManager.openInfo(text);
   }

   public static void process() {
      if(state == 0) {
         closeInput();
      } else if(state == 1) {
         drawPanel();
      }

   }

   private static void close() {
      sendMailSetRequest(0, 0);
      GuiDraw.showWaiting(MultiLangText.getText(2538, "", (String[][])null));
      GuiDraw.setShowButtons(false);
      GuiDraw.setCancelable(false);
   }

   // 1 once the server answered with a valid setting, -1 on failure, 0 while waiting
   private static int checkMailReady() {
      byte result = 0;
      // Result is 1 only when the poll is negative and a reply with a non-negative index is in. A
      // negative index shows its name and yields 0, no reply yet (timestamp 0) yields -1, and a
      // non-negative poll yields 0.
      if(GuiDraw.pollDialog() < 0) {
         if(timestamp > 0L) {
            if(mailIndex >= 0) {
               GuiDraw.clearDialog();
               result = 1;
            } else {
               GuiDraw.showMessage(mailName, 1);
            }
         } else {
            result = -1;
         }
      }

      return result;
   }

   private static void closeInput() {
      GuiDraw.drawDialog();
   }

   private static int updateInput() {
      byte result = 0;
      if(step == 0) {
         // A zero from pollBack ends the frame with 0 before any input is read.
         if(Screen.pollBack() == 0) {
            return result;
         }

         String typed = RegistryStore.getInput("input_chatLimitLevel");
         if(!typed.equals("") && scriptAPI.device.Screen.isNumber(typed)) {
            // With limit 50, typed "80" becomes "50" while "30" is kept; empty or non-numeric
            // input leaves the value unchanged.
            inputValue = scriptAPI.device.Screen.parseInt(typed) > limit?"" + limit:typed;
         }

         // A press inside the box (state 0) arms 101, and the release (state 2) opens the numeric
         // input with the current value only if armed; either way the flag and input are cleared
         // on release.
         int pointerState = GuiDraw.getPointerState();
         if(pointerState == 0) {
            short left = layoutRect[0];
            short top = layoutRect[1];
            short width = layoutRect[2];
            short height = layoutRect[3];
            int pressed;
            if(RegistryStore.isPointerIn(1, left, top, width, height)) {
               GuiDraw.pressArea(left, top, width, height);
               // input box pressed; the input dialog opens on release
               pendingAction = 101;
               pressed = 1;
            } else {
               pressed = 0;
            }

            if(pressed == 0) {
               pendingAction = -1;
            }
         } else if(pointerState == 2) {
            if(pendingAction == 101) {
               RegistryStore.openInput(DeviceInfo.getDefaultFlag() == 3?1:0, "input_chatLimitLevel", MultiLangText.getText(223, "", (String[][])null), inputValue, 0, 1, 3, 1, false);
            }

            pendingAction = -1;
            RegistryStore.clearInput();
         }

         int clicked = ButtonGroup.getClicked("mailSetCmdList");
         if(clicked == 0) {
            // A non-numeric value makes the submit button do nothing.
            if(scriptAPI.device.Screen.isNumber(inputValue)) {
               sendMailSetRequest(1, scriptAPI.device.Screen.parseInt(inputValue));
               GuiDraw.showWaiting(MultiLangText.getText(2538, "", (String[][])null));
               GuiDraw.setShowButtons(false);
               GuiDraw.setCancelable(false);
               step = 1;
            }
         } else if(clicked == 1) {
            showMessage(targetName);
            step = 2;
         } else if(clicked == 2) {
            RegistryStore.clearInput("input_chatLimitLevel");
            RegistryStore.clearInput();
            return result;
         }
      } else if(step == 1) {
         // A non-negative poll returns to editing. Once a reply arrives, a valid one rebuilds the
         // panel with the returned values, and its name is shown as a message.
         if(GuiDraw.pollDialog() >= 0) {
            step = 0;
         } else if(timestamp > 0L) {
            if(mailIndex >= 0) {
               showMailSetPanel(mailType, mailSubType, mailParam);
            }

            GuiDraw.showMessage(mailName, 1);
            step = 0;
         }
      } else if(step == 2) {
         int closed = isDialogClosed();
         if(closed == 0) {
            step = 0;
         }
      }

      return -1;
   }

   private static void drawPanel() {
      Screen.drawBackground((short)12258);
      GuiDraw.drawFrame(5, Screen.rect[0] + 5, Screen.rect[4] + 5, Screen.rect[2] - 10, Screen.rect[5] - 10);
      int fontHeight = TextRenderer.getFontHeight();
      short left = layoutRect[0];
      short top = layoutRect[1];
      short width = layoutRect[2];
      short height = layoutRect[3];
      GuiDraw.drawFrame(22, left, top, width, height);
      byte bottomGap = 20;
      byte topGap = 20;
      String valueText = inputValue + MultiLangText.getText(2868, "", (String[][])null);
      TextRenderer.setColor(16777215);
      // The value and its unit text are centred in the box. The count line sits fontHeight + 20
      // above it, so with fontHeight 16 and top 200 it is drawn at y 164. The limit line sits 20
      // below the box.
      TextRenderer.drawString(valueText, left + (width - TextRenderer.stringWidth(valueText)) / 2, top + (height - fontHeight) / 2, 0);
      TextRenderer.setColor(65535);
      String countText = MultiLangText.getText(2869, "", new String[][]{{"", "" + mailCount}});
      TextRenderer.drawString(countText, left + (width - TextRenderer.stringWidth(countText)) / 2, top - fontHeight - topGap, 0);
      String limitText = MultiLangText.getText(2870, "", new String[][]{{"", "" + limit}});
      TextRenderer.drawString(limitText, left + (width - TextRenderer.stringWidth(limitText)) / 2, top + height + bottomGap, 0);
      ButtonGroup.draw("mailSetCmdList", false, true);
      // Overlays are drawn after the panel so they appear on top of it.
      if(step == 1) {
         GuiDraw.drawDialog();
      } else if(step == 2) {
         openDialog();
      }

   }

   private static int isDialogClosed() {
      byte result = 0;
      // Gives 0 when runInfo returns 0, else -1; step 2 ends only on 0.
      return EscortManager.runInfo() == 0?result:-1;
   }

   private static void openDialog() {
      EscortManager.drawInfo(null, (short)2659);
   }
}
