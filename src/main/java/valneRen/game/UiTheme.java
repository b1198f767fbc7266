/*
 * Holds the layout metrics as shared statics. The static initialiser works them out once, and
 * applyTheme works them out again whenever full-screen mode changes, so every screen reads the
 * same numbers. Besides the metrics, the class runs two overlays: a popup menu kept as a
 * ButtonGroup, and a single text page whose scroll state lives in a ComDataStore area. show or
 * showPopup opens the page, update runs it each frame and draw paints it; pageText null means the
 * page is shut. Both the page and other panels close through the pollBack rule.
 */
package valneRen.game;

import scriptAPI.device.LocalStorage;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComDataStore;

/**
 * The game's UI theme: the screen and text metrics the screens lay out with, the theme colours,
 * the rect of the popup panel that the panels open in, and the text page (help, contact and
 * bulletin texts) that pops up over a screen. DialogHelper and GuiDraw extend it, so the theme is
 * also read through them and through the other names the screens give it (Theme, GameScreen,
 * MainCanvas, UIStyle, UiMetrics, GameFont, PopPanel, MainPanel, Screen).
 */
public class UiTheme {

	/** Key code of the back key. */
	static final int KEY_BACK = 262144;
	/** Key code of the extra key, the confirm key beside fire. */
	static final int KEY_EXTRA = 131072;
	/** Key codes that scroll a text page up and down. */
	static final int KEY_UP = 1;
	static final int KEY_DOWN = 2;
	/** Frame style of the popup panel and of the boxes inside it. */
	static final int STYLE_PANEL = 4;
	static final int STYLE_BOX = 5;

	public static int screenWidth;
	public static int screenHeight;
	/** Height of a line of the default font, and a line of text with its spacing. */
	public static int fontHeight;
	public static int lineHeight;
	/** Pixel size of the default font, for TextRenderer.setFont and pushFont. */
	public static int fontSize = 16;
	/** Height of the title band at the top of the popup panel. */
	public static int titleHeight;
	/** The size of a plain button, and the gap between buttons in a row. */
	public static int buttonWidth;
	public static int buttonHeight;
	public static int buttonOffset;
	/** x where the 800 pixel wide login scene starts when it is centred on the screen. */
	public static int offsetX;
	/**
	 * y the login page's side buttons are laid out against, the screen's lower edge: they rise as
	 * far as the login scene's lower edge lies above it.
	 */
	public static int layoutBaseY;
	/** 0 text, 1 titles and highlights, 2 the shade laid over a screen behind a popup. */
	public static int[] colors = { 0xffffff, 0xffcc33, 0x000000 };
	/** 0 plain text, 1 titles, 2 good news, 3 warnings. */
	public static int[] fontColors = { 0xffffff, 0xffcc33, 0x33ff33, 0xff3333 };
	/** The fill behind the login scene. */
	public static int[] bgColors = { 0x101820 };
	/**
	 * The popup panel: x, y, width, height, then the y and height of its content area below the
	 * title band and above the button row.
	 */
	public static short[] rect = new short[6];
	/** y of the button row at the bottom of the popup panel. */
	public static int buttonY;
	/** True when panels cover the whole screen instead of a centred popup. */
	private static boolean fullScreen;

	/** The text page: its area key in ComDataStore, title image and text; null text when shut. */
	private static final String PAGE_KEY = "uithemepage";
	private static String pageText;
	private static short pageTitle = -1;

	/**
	 * The game's views and their origins {x, y}, the top-left of the part of the scene each shows;
	 * the build draws no scene, so it has the one view at 0, 0.
	 */
	public static short[][] viewOrigins = { { 0, 0 } };
	/** True when the view behind a page is to be drawn again on the page's next paint. */
	public static boolean backgroundDirty;

	static {
		// The initialiser runs after the field initialisers above it, so rect is already allocated
		// and fullScreen is false when the first layout is worked out.
		applyTheme();
	}

	/** Index in viewOrigins of the view the game shows. */
	public static int getViewIndex() {
		// Always 0, so viewOrigins[0] is the only entry ever read.
		return 0;
	}

	/** Draws the view behind a page over the whole screen, seen from the view's origin. */
	public static void paintBackground() {
		short[] origin = viewOrigins[getViewIndex()];
		repaintView(origin[0], origin[1], 0, 0, screenWidth, screenHeight);
	}

	/**
	 * Draws the view seen from originX, originY in the screen rect x, y, w, h; with no scene in the
	 * build, that is the background fill.
	 */
	public static void repaintView(int originX, int originY, int x, int y, int w, int h) {
		// originX and originY are not read; the rect is filled flat with the first background
		// colour.
		TextRenderer.setColor(bgColors[0]);
		TextRenderer.fillRect(x, y, w, h);
	}

	/** A page has laid itself out: the view behind it is drawn again on its next paint. */
	public static void onLayoutDone() {
		backgroundDirty = true;
	}

	/**
	 * Works the metrics out again from the screen size and the default font, and lays the popup
	 * panel out: three quarters of the screen wide and five sixths high in the middle of it, or
	 * the whole screen in full-screen mode.
	 */
	public static void applyTheme() {
		screenWidth = Screen.getWidth();
		screenHeight = Screen.getHeight();
		fontHeight = TextRenderer.getFontHeight();
		// Example with an 800 by 480 screen and a 16 px font: lineHeight 20, titleHeight 36,
		// buttonHeight 32, buttonWidth max(80, 100) = 100.
		lineHeight = fontHeight + 4;
		titleHeight = lineHeight + 16;
		buttonHeight = lineHeight + 12;
		buttonWidth = Math.max(80, screenWidth / 8);
		buttonOffset = 10;
		// This value is negative on screens narrower than 800, so the scene then starts left of
		// the screen's edge; on an 800 wide screen it is 0.
		offsetX = (screenWidth - 800) / 2;
		layoutBaseY = screenHeight;
		// Popup case on 800 by 480: w 600, h 400, panel at 100, 40, content y 76, content height
		// 400 - 36 - 32 - 15 = 317, buttonY 40 + 400 - 32 - 5 = 403.
		int w = fullScreen ? screenWidth : screenWidth * 3 / 4;
		int h = fullScreen ? screenHeight : screenHeight * 5 / 6;
		rect[0] = (short) ((screenWidth - w) / 2);
		rect[1] = (short) ((screenHeight - h) / 2);
		rect[2] = (short) w;
		rect[3] = (short) h;
		rect[4] = (short) (rect[1] + titleHeight);
		rect[5] = (short) (h - titleHeight - buttonHeight - 15);
		buttonY = rect[1] + h - buttonHeight - 5;
	}

	/** Panels cover the whole screen (true) or open as a centred popup (false). */
	public static void setFullScreen(boolean full) {
		fullScreen = full;
		// Everything is worked out again, not only the rect, so the change holds at once for every
		// reader.
		applyTheme();
	}

	/** value, given for a screen 240 pixels wide, for this screen's width. */
	public static int scaled(int value) {
		// Integer maths with the multiplication first, so small values survive truncation: 120 on
		// a 480 wide screen gives 240.
		return value * screenWidth / 240;
	}

	/** The screen size as {width, height}. */
	public static short[] getScreenSize() {
		// A new array is built on each call, so a caller may change it without touching the stored
		// metrics.
		return new short[] { (short) screenWidth, (short) screenHeight };
	}

	/** The popup panel's x, y, width and height. */
	public static short[] getPanelRect() {
		// A fresh four-value copy is returned, so changing it leaves rect and its content-area
		// entries alone.
		return new short[] { rect[0], rect[1], rect[2], rect[3] };
	}

	/** Draws the popup panel: its window with the title image titleImage. */
	public static void drawBackground(short titleImage) {
		GuiDraw.drawWindow(rect[0], rect[1], rect[2], rect[3], titleImage);
	}

	/** Draws a box inside the popup panel, as its lists and detail areas sit in. */
	public static void drawPanel(int x, int y, int w, int h) {
		GuiDraw.drawFrame(STYLE_BOX, x, y, w, h);
	}

	/** Size of the page number box that drawPageNumber draws. */
	public static int pageIndicatorWidth() {
		// The box is sized for three-digit page numbers, the widest text drawn, plus 20 px of
		// padding.
		return TextRenderer.stringWidth("000/000") + 20;
	}

	public static int pageIndicatorHeight() {
		return lineHeight + 4;
	}

	/** Draws "page/pages" in a box centred on centerX, its top at y. */
	public static void drawPageNumber(int centerX, int y, int page, int pages) {
		int w = pageIndicatorWidth();
		drawPanel(centerX - w / 2, y, w, pageIndicatorHeight());
		GuiDraw.drawText(page + "/" + pages, centerX, y + 2, 1, fontColors[0]);
	}

	/**
	 * The popup panel's close: 0 on the frame the back key is pressed or its close button (the
	 * square at the right end of the title band) is tapped, -1 otherwise.
	 */
	public static int pollBack() {
		if (RegistryStore.isKeyPressed(KEY_BACK)) {
			RegistryStore.clearKeys();
			return 0;
		}
		// The close square is titleHeight on each side and flush with the panel's top-right
		// corner; in the popup example it spans x 664 to 700 and y 40 to 76.
		if (GuiDraw.isReleasedIn(rect[0] + rect[2] - titleHeight, rect[1], titleHeight, titleHeight)) {
			return 0;
		}
		return -1;
	}

	/** The ButtonGroup of the popup menu. */
	private static final String MENU_KEY = "uithememenu";

	/**
	 * Opens a popup menu in the middle of the screen: a column of buttons keyed keys, with the
	 * images images and the words labels, the one at focus focused.
	 */
	public static void showMenu(short[] images, String[] keys, String[] labels, int focus) {
		int step = buttonHeight + buttonOffset;
		// The column is centred vertically: three buttons with a step of 42 on a 480 high screen
		// put the first top at (480 - 126) / 2 = 177.
		int top = (screenHeight - keys.length * step) / 2;
		ButtonGroup.create(MENU_KEY, true);
		for (int i = 0; i < keys.length; i++) {
			// images[i] is given for both the normal and pressed looks. images and labels must be
			// at least as long as keys.
			ButtonBuilder.createButton(keys[i], DialogHelper.STYLE_BUTTON, images[i], images[i], labels[i], buttonWidth);
			ButtonGroup.addButton(MENU_KEY, keys[i], (screenWidth - buttonWidth) / 2, top + i * step);
		}
		ButtonGroup.setSelected(MENU_KEY, focus);
	}

	/** Runs the popup menu for one frame; its event as ButtonGroup.pollEvent gives it. */
	public static String pollMenuEvent() {
		return ButtonGroup.pollEvent(MENU_KEY, 3);
	}

	/** Draws the popup menu in a frame over the screen. */
	public static void drawMenu() {
		int n = ButtonGroup.getButtonCount(MENU_KEY);
		int step = buttonHeight + buttonOffset;
		// The frame reaches 20 px beyond the column on each side and above it, and 20 px below the
		// last button with the default 10 px gap: width buttonWidth + 40, height n * step + 30.
		GuiDraw.drawFrame(DialogHelper.STYLE_DIALOG, (screenWidth - buttonWidth) / 2 - 20, (screenHeight - n * step) / 2 - 20, buttonWidth + 40, n * step + 30);
		ButtonGroup.draw(MENU_KEY, true, true);
	}

	/**
	 * The server's text for the player (0x8018): its body is the one text, which opens in the text
	 * page.
	 */
	public static void showServerText(String stream) {
		show(LocalStorage.readUTF2(stream), 0);
	}

	/** Opens the text page over the screen with text; mode 0 is the plain page. */
	public static void show(String text, int mode) {
		showPopup(text, (short) -1, null, mode);
	}

	/**
	 * Opens the text page with the title image titleImage (-1 for none) and title over text. The
	 * text scrolls in the popup panel's content area. Only mode 0, a page the player closes, is
	 * used.
	 */
	public static void showPopup(String text, short titleImage, String title, int mode) {
		// A given title becomes the first line of the scrolled text and scrolls with it, while
		// titleImage is drawn separately in the title band; mode is not read.
		pageText = title == null ? text : title + "\n" + text;
		pageTitle = titleImage;
		openTextArea(PAGE_KEY, pageText);
	}

	/** Lays text out as the scrolling area key in the popup panel's content area. */
	static void openTextArea(String key, String text) {
		// The area is inset 15 px from the panel's left and 5 px from the content top and bottom.
		// Its width, rect[2] - 40, leaves room on the right for the scroll bar drawn 5 px past it.
		int w = rect[2] - 40;
		ComDataStore.create(key);
		ComDataStore.setBounds(key, new short[] { (short) (rect[0] + 15), (short) (rect[4] + 5), (short) w, (short) (rect[5] - 10) });
		// The content height comes from wrapping the text at the same width, so the scroll range
		// matches the lines drawn.
		ComDataStore.setContentSize(key, w, GuiDraw.getTextHeight(text, w));
	}

	/**
	 * Scrolls the area key by keys and drags; 0 once the player closes it (see pollBack), and the
	 * area is gone, -1 while it stays.
	 */
	static int runTextArea(String key) {
		ComDataStore.update(key, 3);
		if (pollBack() == 0) {
			// The area is removed before 0 is returned, so it must be opened again before it can
			// run or draw.
			ComDataStore.remove(key);
			return 0;
		}
		return -1;
	}

	/** Draws the area key's scroll bar and its text. */
	static void drawTextArea(String key, String text) {
		short[] area = ComDataStore.getState(key);
		ComDataStore.drawScrollBar(key, area[0] + area[2] + 5, area[1], area[3]);
		TextRenderer.setColor(fontColors[0]);
		// area[5] is subtracted from the text's top, so the text moves up by that amount, while
		// the area's first four values clip it as x, y, width and height.
		TextRenderer.drawWrapped(text, area[0], area[1] - area[5], area[0], area[1], area[2], area[3]);
	}

	/**
	 * The text page's frame: scrolls it by keys and drags, and returns 0 once the player closes it
	 * (see pollBack), -1 while it stays open; 0 when no page is open.
	 */
	public static int update() {
		// With no page open, the result equals that of a page just closed, so callers see 0 either
		// way.
		if (pageText == null) {
			return 0;
		}
		if (runTextArea(PAGE_KEY) == 0) {
			pageText = null;
			return 0;
		}
		return -1;
	}

	/** Draws the open text page over the screen. */
	public static void draw() {
		if (pageText == null) {
			return;
		}
		// The whole screen is shaded with colour 2 at alpha 50 before the panel is drawn.
		TextRenderer.fillAlphaRect(colors[2], 50, 0, 0, screenWidth, screenHeight);
		drawBackground(pageTitle);
		drawTextArea(PAGE_KEY, pageText);
	}
}
