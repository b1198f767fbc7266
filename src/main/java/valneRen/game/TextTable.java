/*
 * A fixed table of 35 slots, so only indices 0 to 34 are valid.
 */
package valneRen.game;

/**
 * Texts the login screen shows by number: 32 to 34 when the login server's version answer is 0, 1
 * or 2. The game's texts are not here, so each is null, which a dialog shows as an empty message.
 */
public class TextTable {

    public static String[] texts = new String[35];
}
