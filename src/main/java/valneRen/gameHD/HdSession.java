/*
 * One public static flag, false at start-up until another class sets it.
 */
package valneRen.gameHD;

/**
 * The HD game's session: whether the player is in the game, which the activity page waits for
 * before it opens by itself once a day.
 */
public class HdSession {

	public static boolean loggedIn;
}
