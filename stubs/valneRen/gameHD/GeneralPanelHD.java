package valneRen.gameHD;

/**
 * Stand-in for the HD game's general panel (game state 84), which shows the server list and a
 * server's notice on some of its pages: the panel is not here, so its page stays 0 and there is
 * nothing to rebuild.
 */
public class GeneralPanelHD {

	/** The page the panel shows (12 the server list, 13 a notice). */
	public static int panelState;

	/** Rebuilds the page from the server list that has come; the panel is not here. */
	public static void reload() {
	}
}
