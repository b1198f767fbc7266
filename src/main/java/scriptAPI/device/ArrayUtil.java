/*
 * Linear searches over the game's arrays, each giving the first matching index or -1. Each array
 * is scanned from index 0, so for duplicates the earliest one wins.
 */
package scriptAPI.device;

/**
 * Lookups in the arrays the game keeps: each indexOf gives the first index that holds value, or
 * -1 when none does.
 */
public class ArrayUtil {

	/** Strings are compared by equals, so a null value finds the first null. */
	public static int indexOf(String value, String[] array) {
		for (int i = 0; i < array.length; i++) {
			// Testing value for null first avoids calling equals on null; a null element never
			// equals a non-null value.
			if (value == null ? array[i] == null : value.equals(array[i])) {
				return i;
			}
		}
		return -1;
	}

	public static int indexOf(long value, long[] array) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Each short is widened to int before comparing, so a value outside the short range, such as
	 * 70000, never matches.
	 */
	public static int indexOf(int value, short[] array) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}

	public static int indexOf(int value, int[] array) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}
}
