/*
 * A lone public static flag, false until some other class sets it.
 */
package valneRen.gameHD;

/**
 * The HD game's first command menu. The login screen marks in it that a server list it asked for
 * has come back; the menu is not in the client, so nothing reads the mark.
 */
public class FirstCmdMenu {

	public static boolean netRequestPending;
}
