/*
 * Checks static helpers for numbers, typed characters and URL encoding, with no Android runtime
 * needed.
 */
package scriptAPI.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Numbers, checks and encodings of what is typed and received. */
public class ScreenTest {

	@Test
	public void numbersAreWholeDecimals() {
		assertTrue(Screen.isNumber("-12"));
		assertFalse(Screen.isNumber("-"));
		assertFalse(Screen.isNumber(""));
		assertFalse(Screen.isNumber("1a"));
		// Surrounding spaces are ignored. Text that is not a whole number, null, or a value beyond
		// the long range gives 0 instead of throwing.
		assertEquals(42, Screen.parseInt(" 42 "));
		assertEquals(0, Screen.parseInt("4x"));
		assertEquals(0, Screen.parseInt(null));
		assertEquals(0L, Screen.parseLong("99999999999999999999"));
	}

	@Test
	public void typedTextIsCheckedAndEncoded() {
		// Only ASCII letters and digits pass; an underscore or a CJK character fails.
		assertTrue(Screen.isValidChar("Abc123"));
		assertFalse(Screen.isValidChar("abc_1"));
		assertFalse(Screen.isValidChar("\u738b"));
		// Form encoding: a space becomes '+', & and = are escaped, and U+4E2D is escaped as its
		// three UTF-8 bytes.
		assertEquals("a+b%26c%3D%E4%B8%AD", Screen.urlEncode("a b&c=\u4e2d"));
	}
}
