package valneRen.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharCipherTest {

	@Test
	public void encryptShiftsByTheKeyBytesAndDecryptWithTheSameKeyUndoesIt() {
		CharCipher.setKey("gamebox");
		// 'A' (0) + 'g' (103) wraps to 41, 'p'; '9' (61) + 'a' (97) to 34, 'i'
		String secret = CharCipher.encrypt("A9player1");
		assertEquals("pi", secret.substring(0, 2));
		assertEquals("A9player1", CharCipher.decrypt(secret, "gamebox"));
		// characters outside the alphabet stay as they are and come back
		secret = CharCipher.encrypt("a b!");
		assertEquals(" ", secret.substring(1, 2));
		assertEquals("a b!", CharCipher.decrypt(secret, "gamebox"));
	}
}
