/*
 * The three open methods only record which view is active, and each tick and draw pair behaves the
 * same for all three. Tick defers to UiTheme.pollBack, and draw calls drawView, which picks its
 * lines from ArmyData by view and selectedIndex. Callers must set selectedIndex and open a view
 * before drawing, because drawView reads both without checks. selectedId is kept for the screen,
 * but drawView does not use it.
 */
package valneRen.game;

import scriptAPI.device.TextRenderer;
import valneRen.data.ArmyData;

/**
 * The detail window of one army that opens over a screen in the popup panel, a line each: for
 * one of the player's armies (the expedition view) its state, the time to its arrival and its
 * troops; for an enemy march (the warning view) its name and the time to its arrival; for a
 * garrison its state, its start time and its troops. The screen names the army by its id and its
 * index in ArmyData's list of that kind before it opens a view.
 */
public class ArmyDetailView {

	public static long selectedId;
	public static short selectedIndex;
	/** The view open: 1 expedition, 2 warning, 3 garrison. */
	private static int view;

	public static void openExpeditionView() {
		view = 1;
	}

	public static void openWarningView() {
		view = 2;
	}

	public static void openGarrisonView() {
		view = 3;
	}

	/** The open view's frame: 0 once the player closes it (see UiTheme.pollBack), -1 while it stays. */
	public static int tickExpeditionView() {
		return UiTheme.pollBack();
	}

	public static int tickWarningView() {
		return UiTheme.pollBack();
	}

	public static int tickGarrisonView() {
		return UiTheme.pollBack();
	}

	public static void drawExpeditionView() {
		drawView();
	}

	public static void drawWarningView() {
		drawView();
	}

	public static void drawGarrisonView() {
		drawView();
	}

	private static void drawView() {
		// Widened from short to int; it indexes the list that matches the open view.
		int i = selectedIndex;
		String[] lines;
		String[] troops = {};
		if (view == 1) {
			// Remaining times are divided by 1000 before formatting, so they are read as
			// milliseconds: 65400 becomes 65 seconds, with the remainder dropped.
			lines = new String[] { ArmyData.getStateName(ArmyData.getArmyState(i)), GuiDraw.formatDuration(ArmyData.getArmyRemainingTime(i) / 1000) };
			troops = ArmyData.getArmyTroops(i);
		} else if (view == 2) {
			lines = new String[] { ArmyData.getEnemyMarchName(i), GuiDraw.formatDuration(ArmyData.getEnemyMarchRemainingTime(i) / 1000) };
		} else {
			lines = new String[] { ArmyData.getStateName(ArmyData.getGarrisonState(i)), GuiDraw.formatTime(ArmyData.getGarrisonStartTime(i)) };
			troops = ArmyData.getGarrisonTroops(i);
		}
		// A translucent wash over the whole screen dims what lies beneath before the panel
		// background is drawn.
		TextRenderer.fillAlphaRect(UiTheme.colors[2], 40, 0, 0, UiTheme.screenWidth, UiTheme.screenHeight);
		UiTheme.drawBackground((short) -1);
		int x = UiTheme.rect[0] + 20;
		int y = UiTheme.rect[4] + 10;
		// Fixed lines come first, then troops, one lineHeight apart; only the first row uses font
		// colour 1.
		for (int n = 0; n < lines.length + troops.length; n++, y += UiTheme.lineHeight) {
			GuiDraw.drawText(n < lines.length ? lines[n] : troops[n - lines.length], x, y, 0, UiTheme.fontColors[n == 0 ? 1 : 0]);
		}
	}
}
