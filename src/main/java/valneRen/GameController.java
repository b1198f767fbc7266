package valneRen;

import engineBase.config.GameConfig;
import engineBase.graphics.Graphics;

/**
 * The game's controller: GameCore hands it every frame. It runs the current state's update and
 * draw; while the game is paused the state is not updated.
 */
public class GameController {

	public static boolean paused;
	private static int state;

	public static void init() {
		state = 0;
		paused = false;
	}

	public static void update() {
		if (paused) {
			return;
		}
	}

	public static void postUpdate() {
	}

	public static void render(Graphics g) {
		g.setClip(0, 0, GameConfig.canvasWidth, GameConfig.canvasHeight);
		g.setColor(0);
		g.fillRect(0, 0, GameConfig.canvasWidth, GameConfig.canvasHeight);
	}

	public static void pause() {
		paused = true;
	}

	public static void resume() {
		paused = false;
	}
}
