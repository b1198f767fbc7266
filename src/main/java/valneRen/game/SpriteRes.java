package valneRen.game;

/**
 * The sprite set that the title screen loads before it leaves for the game's state 64. No sprite
 * set of the game is in the client (the engine's sprite resources are engineBase.res.SpriteRes,
 * loaded by id through ResManager), so there is nothing to load.
 */
public class SpriteRes {

	public static void load(int set) {
	}
}
