package valneRen.gameHD;

/**
 * The HD game's general panel, which shows the server list and a server's notice on some of its
 * pages. The panel is not in the client: its page stays 0 and there is nothing to rebuild.
 */
public class GeneralPanelHD {

	/** The page the panel shows (12 the server list, 13 a notice). */
	public static int panelState;

	/** Rebuilds the page from the server list that has come; the panel is not in the client. */
	public static void reload() {
	}
}
