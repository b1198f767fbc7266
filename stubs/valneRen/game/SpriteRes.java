package valneRen.game;

/**
 * Stand-in for the game's sprite sets, which the title screen loads before it leaves for the
 * game's state 64: neither the sets nor state 64 are here (the engine's sprite resources are
 * engineBase.res.SpriteRes, loaded by id through ResManager), so there is nothing to load.
 */
public class SpriteRes {

	public static void load(int set) {
	}
}
