/*
 * Splits text on a separator string of any length, keeping every field unless empty ones are asked
 * to be dropped.
 */
package scriptAPI.extAPI;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Splitting server replies and file text into fields. */
public class StringUtilTest {

	@Test
	public void everyFieldIsKeptInPlace() {
		// Doubled and trailing separators give empty fields in place. With "&&", a single & stays
		// inside a field.
		assertArrayEquals(new String[] { "a", "", "b", "" }, StringUtil.split("a``b`", "`"));
		assertArrayEquals(new String[] { "x", "y&z" }, StringUtil.split("x&&y&z", "&&"));
		assertArrayEquals(new String[] { "abc" }, StringUtil.split("abc", ","));
		// An empty string gives one empty field, while null gives none.
		assertArrayEquals(new String[] { "" }, StringUtil.split("", ","));
		assertArrayEquals(new String[0], StringUtil.split(null, ","));
	}

	@Test
	public void emptyFieldsCanBeLeftOut() {
		// With true, the leading, doubled and trailing empty fields are all dropped.
		assertArrayEquals(new String[] { "a", "b" }, StringUtil.split(",a,,b,", ",", true));
		assertArrayEquals(new String[0], StringUtil.split("", ",", true));
	}
}
