/*
 * Draws every control with plain TextRenderer shapes: a frame is a fill plus a one-pixel border, a
 * button is a fill that darkens when pressed, and images are centred over them through CanvasDraw.
 * getTextHeight wraps and measures text, and DialogHelper and drawWrappedText size their boxes
 * from it. The pointer helpers turn the device's raw pointer into per-frame states.
 * getPointerState follows a press across frames with wasDown and the optional area set by
 * pressArea. isReleasedIn uses up the release, so only the first matching hit test in a frame sees
 * it. Date and duration formatting share the two-digit helper.
 */
package valneRen.game;

import java.util.Calendar;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.Screen;
import scriptAPI.device.TextRenderer;

/**
 * The game's drawing of its controls: frames and boxes by style, windows with a title image,
 * buttons with an image or a word, highlights, text, and the pointer's states that the screens'
 * hit tests rest on. A style is a kind of control; here each is drawn as a solid shape whose
 * colours tell its states apart (normal, pressed, highlighted), and a button's image is drawn
 * through the resource manager over it. GuiDraw extends DialogHelper, so the screens reach the
 * one dialog and the theme through it too.
 */
public class GuiDraw extends DialogHelper {

	/** The highlight style, drawn over a chosen row or cell. */
	static final int STYLE_HIGHLIGHT = 16;
	/** The selection frame's style, drawn over a chosen element. */
	static final int STYLE_SELECTION = 3;
	/** The panels' small button style and the HD panels' button style. */
	static final int STYLE_SMALL_BUTTON = 40;
	static final int STYLE_HD_BUTTON = 17;
	/** Fill and border colours of a frame, a button and a pressed button. */
	static final int FRAME_FILL = 0x2a1f14;
	static final int FRAME_BORDER = 0x8c6a3c;
	static final int BUTTON_FILL = 0x6b4a22;
	static final int BUTTON_PRESSED = 0x3a2810;

	/** The area the finger pressed, which a release must fall in to count; null for none. */
	private static short[] pressed;
	/** True once getPointerState has seen a finger down that has not come up yet. */
	private static boolean wasDown;

	/**
	 * Width of a button of style: the panels' small button (style 40), which their rows place 90
	 * px apart (the escort's help and refresh, the treasure's search and give-up), is 80 wide, as
	 * is the HD panels' button (style 17), which the roster extension places by style 40's width;
	 * every other style is a button of the theme's size.
	 */
	public static int getButtonWidth(int style) {
		// Only these two styles differ; style 8, for example (the dialog's buttons), gets
		// buttonWidth.
		return style == STYLE_SMALL_BUTTON || style == STYLE_HD_BUTTON ? 80 : buttonWidth;
	}

	public static int getButtonHeight(int style) {
		// Every style gets the theme's button height; style is ignored.
		return buttonHeight;
	}

	/**
	 * Draws a frame of style: a solid box with a one pixel border; the selection frame, which the
	 * screens draw over the element chosen after drawing it, is a bright border only.
	 */
	public static void drawFrame(int style, int x, int y, int w, int h) {
		// Returning early leaves the element underneath visible through the selection frame.
		if (style == STYLE_SELECTION) {
			drawBorder(colors[1], x, y, w, h);
			return;
		}
		TextRenderer.setColor(FRAME_FILL);
		TextRenderer.fillRect(x, y, w, h);
		drawBorder(FRAME_BORDER, x, y, w, h);
	}

	private static void drawBorder(int rgb, int x, int y, int w, int h) {
		TextRenderer.setColor(rgb);
		// Lines include both end points, hence the -1: a w by h box ends at x+w-1 and y+h-1.
		TextRenderer.drawLine(x, y, x + w - 1, y);
		TextRenderer.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
		TextRenderer.drawLine(x, y, x, y + h - 1);
		TextRenderer.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
	}

	/**
	 * Draws a window: a panel frame with a title band holding titleImage (-1 for none) and a close
	 * mark at the band's right end, where UiTheme.pollBack looks for the close tap.
	 */
	public static void drawWindow(int x, int y, int w, int h, int titleImage) {
		drawFrame(STYLE_PANEL, x, y, w, h);
		// The title band is a second frame over the top titleHeight px of the first, sharing its
		// border.
		drawFrame(STYLE_PANEL, x, y, w, titleHeight);
		if (titleImage >= 0) {
			// The image's frame-0 size is used to centre it in the band.
			CanvasDraw.drawImage(titleImage, x + (w - CanvasDraw.getImageWidth(titleImage, 0)) / 2,
					y + (titleHeight - CanvasDraw.getImageHeight(titleImage, 0)) / 2, 0);
		}
		// The X is drawn with anchor 1, the same anchor drawButton uses for its centred label,
		// half a band height from the right edge.
		drawText("X", x + w - titleHeight / 2, y + (titleHeight - fontHeight) / 2, 1, fontColors[0]);
	}

	/** Draws a highlight of style over the rect: a translucent fill with a bright border. */
	public static void drawHighlight(int style, int x, int y, int w, int h) {
		// style is not used; every highlight is the same 30-alpha fill in colors[1] with a border.
		TextRenderer.fillAlphaRect(colors[1], 30, x, y, w, h);
		drawBorder(colors[1], x, y, w, h);
	}

	/**
	 * Draws a button of style at x, y, w wide and as high as the style, with the image (-1 for
	 * none) in its middle; pressed draws it darker.
	 */
	public static void drawButton(int x, int y, int style, int w, int image, boolean pressed) {
		int h = getButtonHeight(style);
		drawButtonShape(x, y, w, h, pressed);
		if (image >= 0) {
			CanvasDraw.drawImage(image, x + (w - CanvasDraw.getImageWidth(image, 0)) / 2, y + (h - CanvasDraw.getImageHeight(image, 0)) / 2, 0);
		}
	}

	/** As drawButton with an image, with the word label in its middle instead. */
	public static void drawButton(int x, int y, int style, int w, String label, boolean pressed) {
		int h = getButtonHeight(style);
		drawButtonShape(x, y, w, h, pressed);
		if (label != null) {
			// Anchor 1 at x + w/2 puts the label in the middle, as the image version does by
			// measuring the image.
			drawText(label, x + w / 2, y + (h - fontHeight) / 2, 1, fontColors[0]);
		}
	}

	private static void drawButtonShape(int x, int y, int w, int h, boolean pressed) {
		TextRenderer.setColor(pressed ? BUTTON_PRESSED : BUTTON_FILL);
		TextRenderer.fillRect(x, y, w, h);
		// A pressed button gets the bright colors[1] border instead of the frame border.
		drawBorder(pressed ? colors[1] : FRAME_BORDER, x, y, w, h);
	}

	/** Draws text at the anchor (as TextRenderer's) in rgb. */
	public static void drawText(String text, int x, int y, int anchor, int rgb) {
		TextRenderer.drawStringColored(text, x, y, anchor, rgb);
	}

	/** Draws text in rgb with a one pixel outline in outline, at the anchor. */
	public static void drawText(String text, int x, int y, int rgb, int outline, int anchor) {
		// setTextColors takes the outline first; the colour is set back to rgb afterwards, so
		// later plain drawing uses it.
		TextRenderer.setTextColors(outline, rgb);
		TextRenderer.drawString(text, x, y, anchor);
		TextRenderer.setColor(rgb);
	}

	/** Draws text from x, y in rgb, cut off at w pixels, as a text field shows what is typed. */
	public static void drawClippedText(String text, int x, int y, int w, int rgb) {
		// The old clip is saved and restored, so the cut applies only to this text.
		int[] clip = TextRenderer.getClip();
		TextRenderer.setClip(x, y, w, lineHeight);
		drawText(text, x, y, 0, rgb);
		TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	/**
	 * The caret that text typed in place (as the inline input boxes of platform 3 take it) ends
	 * with: "|" for half of each second, "" for the other half, so that it blinks.
	 */
	public static String getSuffix() {
		// Screen time mod 1000 from 0 to 499 ms shows the bar.
		return Screen.currentTime() % 1000 < 500 ? "|" : "";
	}

	/** Draws text wrapped in the box boxX, boxY, w, h from x, y, in rgb at the anchor. */
	public static void drawTextBox(String text, int x, int y, int boxX, int boxY, int w, int h, int rgb, int anchor) {
		TextRenderer.setColor(rgb);
		TextRenderer.drawWrapped(text, x, y, boxX, boxY, w, h, anchor);
	}

	/** Height of text wrapped in lines of w pixels, a line height each. */
	public static int getTextHeight(String text, int w) {
		// Null or empty text measures 0, so open adds only its margins.
		if (text == null || text.length() == 0) {
			return 0;
		}
		int lines = 1;
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				lines++;
				width = 0;
				continue;
			}
			// Width is measured one character at a time, so lines can break anywhere, not only at
			// spaces.
			int cw = TextRenderer.stringWidth(String.valueOf(c));
			// A character that does not fit starts a new line, but the first character on a line
			// is always placed, so even a narrow w keeps advancing. Example: w 20 with 8 px
			// characters gives 8, 16, then a break at 24, so four characters take 2 lines.
			if (width > 0 && width + cw > w) {
				lines++;
				width = 0;
			}
			width += cw;
		}
		// The height is lines times the font height, not lineHeight.
		return lines * TextRenderer.getFontHeight();
	}

	/**
	 * Draws text wrapped in lines of w pixels from x, y in rgb, gap pixels between lines, when draw
	 * is set; returns the height the text takes either way.
	 */
	public static int drawWrappedText(String text, int x, int y, int w, int gap, int rgb, boolean draw) {
		// The line count is recovered from the height; Math.max avoids dividing by zero when the
		// font height is 0.
		int lines = getTextHeight(text, w) / Math.max(1, TextRenderer.getFontHeight());
		// Every line, the last one included, gets gap px added.
		int h = getTextHeight(text, w) + lines * gap;
		if (draw) {
			TextRenderer.setColor(rgb);
			TextRenderer.drawWrapped(text, x, y, x, y, w, h);
		}
		return h;
	}

	/** Draws number at x, y in rgb (-1 for the text colour) when draw is set; returns its width. */
	public static int drawNumber(int style, int number, int rgb, int x, int y, boolean draw) {
		String text = String.valueOf(number);
		if (draw) {
			drawText(text, x, y, 0, rgb == -1 ? fontColors[0] : rgb);
		}
		// The width is returned even when nothing is drawn, so callers can measure before placing.
		return TextRenderer.stringWidth(text);
	}

	/** Draws a bar w wide at x, y filled to percent (0 to 100) of its width. */
	public static void drawProgressBar(int x, int y, int w, int percent, int style) {
		// The bar's height follows the font: half the font height plus 4.
		int h = fontHeight / 2 + 4;
		drawFrame(style, x, y, w, h);
		TextRenderer.setColor(colors[1]);
		// percent is clamped to 0..100, and the fill sits inside the 1 px border: w 102 at 50
		// fills 50 px.
		TextRenderer.fillRect(x + 1, y + 1, (w - 2) * Math.max(0, Math.min(100, percent)) / 100, h - 2);
	}

	/** Draws a tip box holding text in the middle of the screen, moved by x, y. */
	public static void drawTip(String text, int x, int y, int anchor) {
		int w = TextRenderer.stringWidth(text) + 30;
		int h = lineHeight + 20;
		// x and y shift the centred box rather than placing it.
		int left = (screenWidth - w) / 2 + x;
		int top = (screenHeight - h) / 2 + y;
		drawFrame(STYLE_DIALOG, left, top, w, h);
		// anchor | 1 always adds the anchor flag used for middle placement at left + w/2.
		drawText(text, left + w / 2, top + 10, anchor | 1, fontColors[0]);
	}

	/** A date and time as "yyyy-MM-dd HH:mm", from ms since 1970. */
	public static String formatTime(long ms) {
		// Calendar.getInstance uses the device's default time zone, so the text shows local time.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		// Calendar months count from 0, hence the + 1.
		return c.get(Calendar.YEAR) + "-" + two(c.get(Calendar.MONTH) + 1) + "-" + two(c.get(Calendar.DAY_OF_MONTH)) + " "
				+ two(c.get(Calendar.HOUR_OF_DAY)) + ":" + two(c.get(Calendar.MINUTE));
	}

	/** A duration in seconds as "HH:mm:ss"; the hours may pass 99. */
	public static String formatDuration(long seconds) {
		// A negative duration shows as 00:00:00.
		if (seconds < 0) {
			seconds = 0;
		}
		// Hours are not wrapped at 24, and two pads only numbers below 10, so 360000 s gives
		// 100:00:00.
		return two((int) (seconds / 3600)) + ":" + two((int) (seconds / 60 % 60)) + ":" + two((int) (seconds % 60));
	}

	private static String two(int n) {
		return n < 10 ? "0" + n : "" + n;
	}

	/**
	 * The pointer's state for the screens' hit tests: 0 while nothing is released (the screen
	 * tests the down point), 2 on the frame a finger comes up where it pressed (on the area that
	 * pressArea marked, or anywhere when none was marked), 1 on the frame it comes up elsewhere,
	 * which cancels the press. The marked area is forgotten with the release; the release itself
	 * stays for the button groups that the screen polls after it in the same frame.
	 */
	public static int getPointerState() {
		// Any state other than -1 means a finger is down this frame; wasDown remembers it for the
		// frame the finger lifts.
		if (RegistryStore.getPointerState() != -1) {
			wasDown = true;
			return 0;
		}
		// A lift with no tracked press is ignored, so a press that started before resetPress
		// counts for nothing.
		if (!wasDown) {
			return 0;
		}
		wasDown = false;
		int ux = RegistryStore.getReleaseX();
		int uy = RegistryStore.getReleaseY();
		// Edges count as inside (<=), so an area w wide accepts w+1 columns.
		boolean in = pressed == null || ux >= pressed[0] && ux <= pressed[0] + pressed[2] && uy >= pressed[1] && uy <= pressed[1] + pressed[3];
		pressed = null;
		return in ? 2 : 1;
	}

	/**
	 * The command the keys give this frame apart from a screen's own buttons: 2 (confirm) for the
	 * extra key, 0 for none.
	 */
	public static int getInputCommand() {
		return RegistryStore.isKeyPressed(KEY_EXTRA) ? 2 : 0;
	}

	/** Marks the area the finger pressed: its release counts only over it. */
	public static void pressArea(int x, int y, int w, int h) {
		// Values are stored as shorts, so coordinates outside the short range wrap around.
		pressed = new short[] { (short) x, (short) y, (short) w, (short) h };
	}

	/** Forgets the marked area and the press, as when keys take over. */
	public static void resetPress() {
		pressed = null;
		wasDown = false;
	}

	/** True while a finger is down over the rect. */
	public static boolean isPointerIn(int x, int y, int w, int h) {
		return RegistryStore.isPointerIn(2, x, y, w, h);
	}

	/** True while a finger is down that pressed in the rect. */
	public static boolean isPressedIn(int x, int y, int w, int h) {
		return RegistryStore.isPointerIn(1, x, y, w, h);
	}

	/** True once when a finger came up over the rect; the release is then used up. */
	public static boolean isReleasedIn(int x, int y, int w, int h) {
		int ux = RegistryStore.getReleaseX();
		int uy = RegistryStore.getReleaseY();
		// Fails while a finger is still down, when no release is kept (x is -1), or when the
		// release falls outside the rect, edges included.
		if (RegistryStore.getPointerState() != -1 || ux == -1 || ux < x || ux > x + w || uy < y || uy > y + h) {
			return false;
		}
		// Clearing the release makes any later hit test this frame, even over the same rect,
		// answer false.
		RegistryStore.clearRelease();
		return true;
	}
}
