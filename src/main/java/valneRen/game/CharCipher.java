/*
 * Shifts each letter or digit of a string along a 62-character alphabet by successive key bytes,
 * cycling through the key. Characters outside the alphabet pass through unchanged. encrypt adds
 * the shifts using the key stored by setKey. decrypt subtracts them using the key passed to it.
 */
package valneRen.game;

/**
 * Shift cipher over a fixed alphabet, keyed by the bytes of a key string.
 */
public class CharCipher {
    private static String key = "gamebox";
    static char[] alphabet= "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
	/**
	 * Wraps any int into 0..61, including negatives. Example: -1 % 62 is -1, adding 62 gives index
	 * 61, the character '9'.
	 */
	public static char alphabetCharAt(int i) {
		i %= alphabet.length;
		if (i < 0) {
			i += alphabet.length;
		}
		return alphabet[i];
	}

	/**
	 * Returns -1 for characters outside the alphabet, which encrypt and decrypt leave as they are.
	 */
	public static int alphabetIndexOf(char c) {
		for (int i = 0; i < alphabet.length; i++) {
			if (alphabet[i] == c) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Undoes encrypt only when given the same key encrypt used. The key position advances for
	 * every character, including unchanged ones, so both directions stay aligned. Example: with
	 * key byte 3, 'A' (index 0) encrypts to 'D' and decrypts back to 'A'.
	 */
	public static String decrypt(String text, String key) {
		char[] chars = text.toCharArray();
		// Key bytes come from getBytes, so bytes above 127 act as negative shifts, which
		// alphabetCharAt wraps.
		byte[] seedBytes = key.getBytes();
		int seedIdx = 0;
		for (int i = 0; i < chars.length; i++) {
			int index = alphabetIndexOf(chars[i]);
			if (index >= 0) {
				chars[i] = alphabetCharAt(index - seedBytes[seedIdx]);
			}
			seedIdx++;
			if (seedIdx == seedBytes.length) {
				seedIdx = 0;
			}
		}
		return new String(chars);
	}

	public static void setKey(String k){
		key = k;
	}

	public static String encrypt(String text) {
		char[] chars = text.toCharArray();
		byte[] seedBytes = key.getBytes();
		int seedIdx = 0;
		for (int i = 0; i < chars.length; i++) {
			int index = alphabetIndexOf(chars[i]);
			if (index >= 0) {
				chars[i] = alphabetCharAt(index + seedBytes[seedIdx]);
			}
			seedIdx++;
			if (seedIdx == seedBytes.length) {
				seedIdx = 0;
			}
		}
		return new String(chars);
	}
}
