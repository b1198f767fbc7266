/*
 * Steps a sprite's action one frame per nextFrame call and draws that step's frame at a stored
 * position. Action -1 means none is chosen yet, so nextFrame and render do nothing until
 * playAction or setActionFrame sets one.
 */
package engineBase.anim;

import engineBase.graphics.Graphics;
import engineBase.res.SpriteRes;

/**
 * Plays the actions of a sprite resource at a position: nextFrame() moves one step through the
 * current action and render() draws the frame of that step.
 */
public class SpriteAnimator {
	private final SpriteRes res;
	private int x;
	private int y;
	private int action = -1;
	/** Step within the action. */
	private int step;
	/** Plays of the action left, the current one included; -1 plays it for ever. */
	private int loops = -1;

	public SpriteAnimator(SpriteRes res, int x, int y) {
		this.res = res;
		this.x = x;
		this.y = y;
	}

	/**
	 * Starts the action at its first step, to play loops times (-1 for ever). The action that is
	 * already playing goes on where it is, so this may be called every frame.
	 */
	public void playAction(int action, int loops) {
		// Calling again with the action already playing keeps its step and its play count, so a
		// new loops value is ignored until another action is picked.
		if (action != this.action) {
			this.action = action;
			this.loops = loops;
			step = 0;
		}
	}

	/**
	 * One step on. After the last step the action starts again while plays are left; the last
	 * play stops on its last step.
	 */
	public void nextFrame() {
		if (action < 0) {
			return;
		}
		if (step + 1 < res.getFrameCount(action)) {
			step++;
		} else if (loops < 0 || loops > 1) {
			if (loops > 1) {
				loops--;
			}
			step = 0;
		}
	}

	/**
	 * Draws the step's frame with its offset point at the position; mode mirrors it.
	 */
	public void render(Graphics g, int mode) {
		if (action >= 0) {
			res.drawFrame(g, x, y, res.getActionFrame(action, step), mode);
		}
	}

	/**
	 * Shows the given step of the action; the play count stays as it was.
	 */
	public void setActionFrame(int action, short frame) {
		this.action = action;
		step = frame;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
