package game;

import engineBase.graphics.Graphics;
import valneRen.GameController;

/**
 * The game's start: the one object the game views create. It readies the game at start and hands
 * each frame to the game's controller.
 */
public class GameCore {

	public void init() {
		GameController.init();
	}

	public void update() {
		GameController.update();
	}

	/** Software loop: runs right after update. */
	public void postUpdate() {
		GameController.postUpdate();
	}

	/** GL loop: runs on the main thread after each update. */
	public void tick() {
		GameController.postUpdate();
	}

	public void render(Graphics g) {
		GameController.render(g);
	}

	public void pause() {
		GameController.pause();
	}

	public void resume() {
		GameController.resume();
	}
}
