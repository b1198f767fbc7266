package valneRen.game;

/**
 * Stand-in for the battle view that the map's and the escort list's battle actions open through
 * EscortRequest (which extends this): the view is not here, so opening it changes nothing.
 */
public class BattleViewer {

	/** Opens the battle view on target, of kind. */
	public static void open(long target, int kind) {
	}

	/** Sets the state the battle view returns to. */
	public static void setState(int state) {
	}
}
