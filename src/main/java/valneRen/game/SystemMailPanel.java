/*
 * Runs a panel that either shows one system mail with delete and return buttons or hands each
 * frame to Recharge, chosen by state. openMail or showRechargeTip must run first to set state, and
 * for mail also the layout and widgets that update and tick use. update handles input each frame
 * and tick draws. While GuiDraw reports a dialog, update only polls it and tick draws it over the
 * panel.
 */
package valneRen.game;

import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.GameController;
import valneRen.data.MultiLangText;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComDataStore;

public class SystemMailPanel {

    // 面板状态
    static int state;
    /**
     * Only these two values are acted on; with any other state, update and tick skip the panel's
     * own handling and drawing.
     */
    static final int STATE_MAIL = 0;
    static final int STATE_RECHARGE = 2;

    // 邮件数据
    static long mailId;           // 邮件ID
    static String mailTitle;      // 邮件标题
    static String mailContent;    // 邮件内容
    static long mailTime;          // 邮件时间
    static int panelWidth;        // 内容面板宽度
    static int panelHeight;       // 内容面板高度

    /**
     * Game state that runRecharge restores once Recharge.run reports 0.
     */
    static public int rechargeResult;

    /**
     * These are evaluated once at class initialization, so later font or screen size changes are
     * not picked up.
     */
    static final int lineHeight = TextRenderer.getFontHeight();
    static final int screenWidth = Screen.getWidth();
    static final int screenHeight = Screen.getHeight();

    // 控件标签ID
    static String tabInfo = "info";        // 内容滚动标签
    static String tabSystemMail = "systemMail";          // 按钮组

    // ========== 更新 ==========

    public static void update() {
        if (GuiDraw.dialogShowing) {
            // A non-negative poll result closes the dialog; panel input waits for the next frame
            // either way.
            if (GuiDraw.pollDialog() >= 0) {
                GuiDraw.dialogShowing = false;
            }
            return;
        }

        if (state == STATE_MAIL) {
            // 邮件状态: 用SystemMailPanel的逻辑
            handleClick();
        } else if (state == STATE_RECHARGE) {
            // 充值状态: 由Recharge自己处理
            runRecharge();
        }
    }

    // ========== 显示充值提示 ==========

    /**
     * 直接显示充值提示面板
     */
    public static void showRechargeTip(int result, String scence) {
        GameController.setState(GameController.STATE_RECHARGE_TIP);
        rechargeResult = result;
        state = STATE_RECHARGE;

        // 打开充值面板
        Recharge.initGoldTip(scence);
    }

    // ========== 打开邮件面板 ==========

    /**
     * 打开系统邮件面板
     */
    public static void openMail(long id,
                                        String title,
                                        String content,
                                        long time) {
        state = STATE_MAIL;
        mailId = id;
        mailTitle = title;
        mailContent = content;
        mailTime = time;

        int buttonHeight = GuiDraw.getButtonHeight(8);
        panelWidth = GuiDraw.rect[2] - 10;
        // This is the height left for the scrolling content after two button heights, a 30 px
        // margin and two rows of lineHeight + 6 for title and time. For example, a 300 px area, 30
        // px buttons and a 16 px font give 300 - 60 - 30 - 44 = 166.
        panelHeight = GuiDraw.rect[3] - buttonHeight * 2 - 30 - (lineHeight + 6) * 2;

        // 设置内容
        ComDataStore.create(tabInfo);
        // The scroll area starts one title row plus 10 px below GuiDraw.rect[4] and is 10 px
        // shorter than the drawn frame.
        short[] param1 = {(short) (GuiDraw.rect[0] + 5),
                (short) (GuiDraw.rect[4] + 10 + (lineHeight + 6)),
                (short) (panelWidth), (short) (panelHeight - 10)};
        ComDataStore.setBounds(tabInfo, param1);
        if (content != null) {
            // The measured text height sets how far the content can scroll; null content leaves
            // the size unset.
            int y = GuiDraw.getTextHeight(content, panelWidth - 30);
            ComDataStore.setContentSize(tabInfo,
                    panelWidth - 10,
                    y);
        }

        // 创建按钮组
        ButtonGroup.create(tabSystemMail, true);
        ButtonBuilder.createButton("del", 8, 2643, 2643,
                "删除", 80);
        ButtonBuilder.createButton("return", 8, 2547, 2547,
                "返回", 80);

        // 设置按钮位置
        ButtonGroup.addButton(tabSystemMail, "del", GuiDraw.rect[0] + 10,
                GuiDraw.rect[1] + GuiDraw.rect[3] - buttonHeight);
        ButtonGroup.addButton(tabSystemMail, "return",
                GuiDraw.rect[0] + GuiDraw.rect[2] - 80 - 10,
                GuiDraw.rect[1] + GuiDraw.rect[3] - buttonHeight);
    }

    // ========== 绘制 ==========

    public static void tick() {
        if (state == STATE_MAIL) {
            drawMail();
        } else if (state == STATE_RECHARGE) {
            drawRecharge();
        }
        if (GuiDraw.dialogShowing) {
            GuiDraw.drawDialog();
        }
    }

    // ========== 内部方法 ==========

    /**
     * 处理邮件面板的点击事件
     */
    public static void handleClick() {
        String buttonState = ButtonGroup.pollEvent(tabSystemMail, 3);
        // A state ending in "2" counts as a completed press. Selection 0 is the first button
        // added, del, which sends the delete operation for this mail. Either button then returns
        // to the previous game state.
        if (buttonState.endsWith("2")) {
            if (ButtonGroup.getSelected(tabSystemMail) == 0) {
                LoginFlow.sendMailOperation(0, -1, mailId);
            }
            valneRen.GameController.setState(
                    valneRen.GameController.getPreviousState());
            RegistryStore.clearInput();
        }
    }

    public static void drawMail() {
        TitleBar.draw(MultiLangText.getText(1881, "di_标题系统公告",
                (String[][])null));

        // 绘制标题背景
        int titleX = GuiDraw.rect[0] + 5;
        int titleY = GuiDraw.rect[4] + 5;
        GuiDraw.drawFrame(5, titleX, titleY, panelWidth,
                lineHeight + 6);
        GuiDraw.drawText(MultiLangText.getText(1661, "di_标题",
                (String[][])null) + "：" + mailTitle,
                titleX + 5, titleY + 3, 0, 0x00cccccc);

        // 绘制内容背景
        int contentY = titleY + (lineHeight + 5 + 6);
        // The content frame starts lineHeight + 11 below the title frame, which is that frame's
        // lineHeight + 6 height plus a 5 px gap.
        GuiDraw.drawFrame(5, titleX, contentY, panelWidth,
                panelHeight);
        ComDataStore.drawScrollBar(tabInfo,
                titleX + panelWidth - 5 - 2,
                contentY + 5, panelHeight - 10);

        String contentError = MultiLangText.getText(1406,
                "di_内容取失败", (String[][])null);
        short[] param5 = ComDataStore.getState(tabInfo);
        // Index 5 of the scroll state is subtracted from the text's y so the text moves up as it
        // scrolls. The last four arguments give the frame's inner area, inset by 5 px.
        TextRenderer.drawWrapped(mailContent != null ? mailContent : contentError,
                titleX + 5,
                contentY + 5 - (int) param5[5],
                titleX + 5, contentY + 5,
                panelWidth - 10, panelHeight - 10);

        // 绘制时间背景
        int timeY = contentY + panelHeight + 5;
        GuiDraw.drawFrame(5, titleX, timeY, panelWidth,
                lineHeight + 6);
        GuiDraw.drawText(GuiDraw.formatTime(mailTime),
                titleX + 5, timeY + 3, 0, 0x00cccccc);

        // 绘制按钮
        ButtonGroup.draw(tabSystemMail, true, true);
    }

    // ========== 充值相关（直接用Recharge的逻辑）==========

    public static void runRecharge() {
        int result = Recharge.run();
        // A result of 0 means leave; any other result keeps the recharge view for another frame.
        if (result == 0) {
            // 返回
            valneRen.GameController.setState(rechargeResult);
        }
    }

    public static void drawRecharge() {
        Recharge.draw();
    }
}
