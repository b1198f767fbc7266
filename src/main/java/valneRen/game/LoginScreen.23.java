package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import valneRen.data.MultiLangText;
import valneRen.game.comUI.CommandButton;
import valneRen.game.comUI.CommandList;
import valneRen.gameHD.comUI.HDCommandButton;
import valneRen.gameHD.comUI.HDCommandList;

public class LoginScreen {
    static short[] itemPos;
    static String[] helpCmds;
    public static String[] helpNames;
    static short[] helpIcons;
    static short[] helpIds;
    static final byte BUTTON_ROW_COUNT = 4;
    static int areaMode;
    static int colCount;
    static int pageCount;
    static short[] challengeData;
    static String[][] serverNames2;
    public static long[] challengeIds;
    public static final byte KEY_SELECT = 11;
    static String comListHelpKey = "comlisthelp";
    static int panelWidth = 360;
    static int panelHeight = 240;
    static int panelX = (Screen.getWidth() - panelWidth) / 2;
    static int panelY = (Screen.getHeight() - panelHeight) / 2;
    static String infoPanelKey = "infopanelbegin";
    static int columnCount = 3;
    static int pageStep = 2;
    static int curPage = 1;
    static String challengeListKey = "challengelistchoose";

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
        CommandList.count(comListHelpKey);
        CommandButton.define(returnCmds[0], CanvasDraw.getImageWidth(10352, 0), CanvasDraw.getImageHeight(10352, 0));
        // The return button sits flush with the panel's top right corner.
        CommandList.addCommand(comListHelpKey, returnCmds[0], panelX + panelWidth - CanvasDraw.getImageWidth(10352, 0), panelY);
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
        if (HDCommandList.count("NewHelpCmd") == 0) {
            // Gap between buttons when helpCmds.length buttons and length+1 equal gaps share the
            // panel width, e.g. width 360, 3 buttons of 80: (360-240)/4 = 30, so x offsets 30,
            // 140, 250. If the buttons are wider than the panel the gap goes negative and they
            // overlap.
            int cmdSpacing = (itemPos[2] - helpCmds.length * cmdWidth) / (helpCmds.length + 1);
            int offsetY = (itemPos[3] - cmdHeight) / 2;
            for (int i = 0; i < helpCmds.length; i++) {
                HDCommandButton.define(helpCmds[i], cmdWidth, cmdHeight);
                HDCommandList.addCommand("NewHelpCmd", helpCmds[i], itemPos[0] + cmdSpacing + (cmdSpacing + cmdWidth) * i, itemPos[1] + offsetY);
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
}
