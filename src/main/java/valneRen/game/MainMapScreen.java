/*
 * A single shared static name that the login screen reads when it frees buffers; nothing here
 * changes it.
 */
package valneRen.game;

/**
 * The main map screen's name for the buffer its map images are kept in, which the login screen
 * frees. The screen is not in the client, so it keeps no buffer and the name is empty.
 */
public class MainMapScreen {

	public static String resourceKey = "";
}
