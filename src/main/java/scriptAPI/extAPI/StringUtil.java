/*
 * Splits text into fields on a plain-text separator; the two-argument split keeps empty fields and
 * the three-argument one can drop them.
 */
package scriptAPI.extAPI;

import java.util.Vector;

/**
 * Splitting of the text the game gets from its servers and its files.
 */
public class StringUtil {

	/**
	 * As split(text, separator, false): every field is kept, so "a``b`" gives "a", "", "b" and "".
	 */
	public static String[] split(String text, String separator) {
		return split(text, separator, false);
	}

	/**
	 * The fields of text between occurrences of separator, which is matched as plain text and may
	 * be several characters long. Text without the separator is one field; null text has none.
	 * With skipEmpty the empty fields are left out, so "" gives no fields at all.
	 */
	public static String[] split(String text, String separator, boolean skipEmpty) {
		Vector fields = new Vector();
		if (text != null) {
			int from = 0;
			while (true) {
				// indexOf with an empty separator would match at from every time and never
				// advance; treating it as no match makes the whole text one field.
				int at = separator.length() == 0 ? -1 : text.indexOf(separator, from);
				String field = at < 0 ? text.substring(from) : text.substring(from, at);
				if (!skipEmpty || field.length() > 0) {
					fields.addElement(field);
				}
				if (at < 0) {
					break;
				}
				// The whole separator is skipped: split("a::b", "::") finds "::" at 1, sets from
				// to 3, and gives "a" then "b".
				from = at + separator.length();
			}
		}
		String[] result = new String[fields.size()];
		fields.copyInto(result);
		return result;
	}
}
