/*
 * Measures text and breaks it into lines with a 16-point default font set before each test. Every
 * test relies on the width found for "abc" rather than on fixed pixel counts.
 */
package scriptAPI.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import engineBase.graphics.Font;

/** Text width and line breaking in the game's default font. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextRendererTest {

	@Before
	public void defaultFont() {
		// init runs before the font is set, so the font set after it is the one measured.
		TextRenderer.init();
		TextRenderer.setDefaultFont(Font.create(Font.DEFAULT_FACE, Font.DEFAULT_STYLE, 16));
	}

	@Test
	public void aLineTakesEveryCharacterThatFitsItsWidth() {
		assertEquals(0, TextRenderer.stringWidth(""));
		assertEquals(0, TextRenderer.stringWidth(null));
		int w = TextRenderer.stringWidth("abc");
		// The widths rise strictly, so w is exactly the width of "abc" and can serve as a line
		// limit.
		assertTrue(TextRenderer.stringWidth("ab") < w && w < TextRenderer.stringWidth("abcd"));
		assertArrayEquals(new String[] { "abc" }, TextRenderer.wrap("abc", w));
		assertArrayEquals(new String[] { "abc", "d" }, TextRenderer.wrap("abcd", w));
		// One pixel less than w pushes "c" onto a second line.
		assertArrayEquals(new String[] { "ab", "c" }, TextRenderer.wrap("abc", w - 1));
	}

	@Test
	public void linesEndAtNewlinesAndHoldAtLeastOneCharacter() {
		// "\r\n" counts as one break, and the "\n" after it makes an empty line.
		assertArrayEquals(new String[] { "a", "", "b" }, TextRenderer.wrap("a\r\n\nb", 1000));
		// With a width of 0, each line still takes one character.
		assertArrayEquals(new String[] { "a", "b" }, TextRenderer.wrap("ab", 0));
		// Empty or null text gives no lines at all, not one empty line.
		assertEquals(0, TextRenderer.wrap("", 100).length);
		assertEquals(0, TextRenderer.wrap(null, 100).length);
	}
}
