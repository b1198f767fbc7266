package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.GameController;
import valneRen.data.MultiLangText;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComUiRect;
import valneRen.game.comUI.RollField;
import valneRen.gameHD.Painter;
import valneRen.gameHD.comUI.ButtonGroupHD;
import valneRen.gameHD.comUI.ComUiSizeHD;

public class LoginScreen {
    public static byte pendingState;

    public static final short NEXT_BUTTON_ID = 6795;
    public static final short BACK_BUTTON_ID = 6794;
    public static final short iconIdC = 6783;
    public static short[]btnIconIds = new short[]{
            7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150
    };
    public static short[]cachedIcons=null;
    static int panelWidth = 360;
    static int panelHeight = 240;
    static int panelX = (Screen.getWidth() - panelWidth) / 2;
    static int panelY = (Screen.getHeight() - panelHeight) / 2;
    static String infoPanelKey = "infopanelbegin";
    static boolean rememberPassword = true;
    static boolean allowGuest = true;
    static final byte MODE_A = 2;
    static short [] buttonImageIds= new short [] {5724,5725,5726,5727,5832,5833,5834,5835};
    static short[] emptyIconIds = new short[] {
    };

    static String loginListComponent = "comlistLogin";
    static long lastTimeMs = 0L;
    static String displayTitle = "";

    static String serverTitle = "";
    static byte serverStatus = 0;
    static String serverPort = "";
    static boolean autoLoginPending;
    static int roleState;
    public static String[]namePrefixes;
    public static String[]nameSuffixes;
    public static long[]itemIds;
    public static short[]itemAmounts;
    public static String [] itemNames;
    public static byte [] itemKinds;
    public static String[]itemDescs;
    public static String[]serverNames;
    public static long playerId;
    public static short[] listBounds;
    static int colCount;
    static int pageCount;
    public static short[] gridRect;
    public static long coolDownEnd;
    public static final int loginTimeoutMs = 3000;

    static short[] pageRect;
    static boolean needsRedraw;
    static int buttonHeight;
    static short[] slotRectC;
    static int headerHeight2;
    static int gapHeight2;
    static int gapSize;
    public static short[] buttonRect;
    static short[] buttonRect2;
    static short[] rolePanelRect;
    static short[] secondRect;
    static int buttonGroupWidth;
    static int listHeight;

    public static final String beginIntoWord = "beginInto_word";
    static long nextRefreshTime;
    static String itemListName = "loginitemlist";
    static String chooseRoleComponent = "comlistchooseRole";
    static String roleBtnKey = "rolepagebtn";
    static int layoutMode;
    static int curPage =1;
    static int[] frameSizes;
    static String historyText="";
    public static final int listRowHeight = 45;
    static byte nextState;
    static byte mode;
    static byte mode2;
    public static String defaultText = MultiLangText.getText(2043, "", (String[][])null);
    static void drawRoleInfo() {
        CanvasDraw.drawImage(10406, panelX, panelY, 0);
        CanvasDraw.drawImage(10497, panelX + gapSize, panelY + listHeight + headerHeight2, 0);
        String title = MultiLangText.getText(2138, "", (String[][])null);
        int textX = panelX + gapSize + 5;
        int textY = panelY + headerHeight2 + gapHeight2 + 5;
        int iconId = (int)coolDownEnd;
        int cachedIndex = DialogHelper.indexOf((int)coolDownEnd, buttonImageIds);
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
        String[] labelValues = new String[] { serverTitle, (int)serverStatus + MultiLangText.getText(1586, "", (String[][])null),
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
            DialogHelper.drawImageStrip(33, labelEndX, rowY - 4, 240, -1);
            int valueX = labelEndX + 10;
            int rightLimit = panelX + panelWidth - gapSize - valueX;
            if (TextRenderer.stringWidth(labelValues[rowIndex]) > 220) {
                RollField.draw("rolestatevalue" + rowIndex, labelValues[rowIndex], valueX, (CanvasDraw.getImageHeight(labelIds[rowIndex], 0) - UiTheme.lineHeight) / 2 + rowY, 220, true, 16753920);
            } else {
                DialogHelper.drawText(labelValues[rowIndex], valueX, (CanvasDraw.getImageHeight(labelIds[rowIndex], 0) - UiTheme.lineHeight) / 2 + rowY, 0, 16753920);
            }
            rowY += CanvasDraw.getImageHeight(labelIds[rowIndex], 0) + (gapHeight2 - CanvasDraw.getImageHeight(labelIds[rowIndex], 0) * 4) / 4;
        }
        ButtonGroup.draw(loginListComponent,true,false);
        if (ComUiRect.updateScroll(itemListName, 50L, nextRefreshTime) == 3) {
            nextRefreshTime = GameController.currentTime() + 5000L;
        }
        if (ComUiRect.getItemCount(itemListName)<=0) {
            DialogHelper.drawText("", listBounds[0] + 5, listBounds[1] + 10, 0, UiTheme.colors[0]);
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
                    int[] rowColors = new int[]{};
                    if (rowIndex == 0) {
                        DialogHelper.drawText(title, startX, startY + rowOffsetY, 0, rowColors[0]);
                        DialogHelper.drawText("", TextRenderer.stringWidth(title) + startX, startY + rowOffsetY, 0, rowColors[2]);
                    } else if (autoLoginPending) {
                        if (rowIndex == 1) {
                            TextRenderer.setColor(rowColors[0]);
                            TextRenderer.drawStringInBox(historyText,startX, startY + rowOffsetY,startX, startY,
                                    listBounds[2]-5, listBounds[3]);
                        } else if (rowIndex == 2) {
                            String label = MultiLangText.getText(1591, "", (String[][])null);
                            DialogHelper.drawText(label, startX, startY+rowOffsetY, 0, rowColors[0]);
                            DialogHelper.drawText(DialogHelper.formatTime(lastTimeMs), TextRenderer.stringWidth(label) + startX,
                                    startY + rowOffsetY, 0, rowColors[0]);
                        } else if (rowIndex == 3) {
                            DialogHelper.drawText(MultiLangText.getText(1592, "", (String[][])null), startX, startY + rowOffsetY,
                                    0, rowColors[1]);
                        }

                        if (serverNames!=null&&serverNames.length>0&&rowIndex>3) {
                            String name = namePrefixes == null ? "" : namePrefixes[rowIndex-4];
                            name += "---";
                            name += nameSuffixes == null ? "" : nameSuffixes[rowIndex-4];
                            DialogHelper.drawText(serverNames == null ?MultiLangText.getText(53, "", (String[][])null) : rowIndex-3 +"" +serverNames[rowIndex-4], startX, startY + rowOffsetY, 0, rowColors[3]);
                            if (serverNames != null ) {
                                TextRenderer.drawLine(TextRenderer.stringWidth((rowIndex - 2) + "")+startX, startY + rowOffsetY+ UiTheme.lineHeight, TextRenderer.stringWidth(serverNames[rowIndex-4]) + startX+TextRenderer.stringWidth((rowIndex - 2) + ""), startY + rowOffsetY+UiTheme.lineHeight);

                            }
                        }
                    } else {
                        if (rowIndex == 1) {
                            String label = MultiLangText.getText(1591, "", (String[][])null);
                            DialogHelper.drawText(label, startX, startY + rowOffsetY, 0, rowColors[0]);
                            DialogHelper.drawText(DialogHelper.formatTime(lastTimeMs), TextRenderer.stringWidth(label) + startX,
                                    startY + rowOffsetY, 0, rowColors[0]);
                        } else if (rowIndex == 2) {
                            DialogHelper.drawText(MultiLangText.getText(1592, "", (String[][])null), startX, startY + rowOffsetY,
                                    0, rowColors[1]);
                        }

                        if (serverNames != null && serverNames.length > 0 &&rowIndex>2) {

                            DialogHelper.drawTextOutlined(serverNames==null?MultiLangText.getText(53, "", (String[][])null):rowIndex-2 +""+ serverNames[rowIndex-3], startX, startY + rowOffsetY, 13294598, 0,0);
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
        ComUiRect.clear(itemListName);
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

    static void initRoleLayout() {
        refreshPanelLayout(0, 0);
        buttonGroupWidth = CanvasDraw.getImageWidth(10288, 0) * 2 + CanvasDraw.getImageWidth(10289, 0) * 2;
        buttonHeight = CanvasDraw.getImageHeight(10288, 0);
        pageRect = new short[] { (short)((Screen.getWidth() - CanvasDraw.getImageWidth(10468, 0)) / 2), (short)((Screen.getHeight() - CanvasDraw.getImageHeight(10468, 0)) / 2), (short)CanvasDraw.getImageWidth(10468, 0), (short)CanvasDraw.getImageHeight(10468, 0) };
        int buttonH = CanvasDraw.getImageHeight(10251, 0);
        int buttonW = CanvasDraw.getImageWidth(10251, 0);
        String[] labels = new String[] { "" ,"" ,"" ,""};
        rolePanelRect = new short[] { };
        secondRect = new short[] {  };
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
        slotRectC = new short[] {  };
        ButtonBuilder.createButton(labels[3], slotRectC[2], slotRectC[3]);
        ButtonGroup.addButton(roleBtnKey, labels[3], slotRectC[0], slotRectC[1]);
        buttonRect2 = new short[] { pageRect[0], pageRect[1], pageRect[2], pageRect[3] };
        layoutRoleGrid(chooseRoleComponent, itemIds.length, buttonRect2);
        roleState = 0;
    }

    static int handleRoleSelect() {
        int result = 0;
        String[] labels = new String[] { "" ,"" ,"","" };
        String pressed = ButtonGroup.getPressedButton(roleBtnKey, 3);
        if (pressed.endsWith("2")) {
        String pressedKey = pressed.substring(0, pressed.length() - 1);
        for(int index = 0; index < labels.length; ++index) {
            if (labels[index].equals(pressedKey)) {
                if (index == 3) {
                    roleState = 2;
                    return result;
                } else {
                    navigatePage(index);
                }

          break;
            }
        } }

        String savedPage = RegistryStore.getValue("rolepage");
        if (!savedPage.equals("") && Screen.isNumeric(savedPage) && pageCount > 1) {
            int clampedPage = Screen.parseInt(savedPage);
            if (clampedPage < 1) {
                clampedPage = 1;
            } else if (clampedPage >= pageCount) {
                clampedPage = pageCount;
            }
            RegistryStore.remove("compage");
            curPage = clampedPage;
            layoutRoleGrid(chooseRoleComponent, itemIds.length, buttonRect2);
        }

        int selectedIndex = ButtonGroupHD.getClickedIndex(chooseRoleComponent);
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
        TextRenderer.setTextColors(-1, UiTheme.textColor);
        TextRenderer.drawString(pageText, baseX + buttonW + (buttonGroupWidth - TextRenderer.stringWidth(pageText)) / 2, (buttonH - buttonHeight) / 2 + buttonY + (buttonHeight - UiTheme.lineHeight) / 2, 0);
        CanvasDraw.drawImage(hitTestCloseButton() >= 0 ? 10352 : 10266, panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY, 0);

        ButtonGroupHD.draw(chooseRoleComponent);

        String[] roleNames = new String[colCount + (curPage - 1) * 6];
        for (int roleIndex = 0; roleIndex < colCount; ++roleIndex) {
            roleNames[(curPage - 1) * 6 + roleIndex] = chooseRoleComponent + "role" + roleIndex + (curPage - 1) * 6;
            int slotX = ButtonGroupHD.getButtonX(chooseRoleComponent, roleNames[(curPage - 1) * 6 + roleIndex]);
            int slotY = ButtonGroupHD.getButtonY(chooseRoleComponent, roleNames[(curPage - 1) * 6 + roleIndex]);
            int slotW = ComUiSizeHD.getWidth(roleNames[(curPage - 1) * 6 + roleIndex]);
            int slotH = ComUiSizeHD.getHeight(roleNames[(curPage - 1) * 6 + roleIndex]);
            boolean selected = (ComUiRect.getSelectedIndex(chooseRoleComponent) == roleIndex && roleState == 0);
            if (selected) {
                DialogHelper.drawHighlight(16, slotX, slotY, slotW, slotH);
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

    public static void enterRolePage() {
        if (UiTheme.screenWidth <= 320) {
            refreshPanelLayout(360, 320);
        } else {
            refreshPanelLayout(360, 360);
        }
        nextState = 1;
        layoutServiceUi();
        if (!DialogHelper.busy) {
                dispatchPageLoad("bakload", 0, 0);
        }
        curPage =1;
    }

    static int updateRolePage() {
        int buttonResult;
        if (DialogHelper.busy) {
            if (DialogHelper.getDialogResult() >= 0) {
                DialogHelper.setBusy(false);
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
            if (DialogHelper.getDialogResult() == 0) {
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

        if (DialogHelper.busy) {
            TextRenderer.fillTranslucentRect(0, 30, 0, 0, Screen.getWidth(), Screen.getHeight());
            DialogHelper.drawDialog();
        }
    }
}
