/*
 * Starts the game and relays each frame call to GameController. init must run first: it loads
 * config, the text table, the name pools and the saved input state in that order, and only then
 * starts the controller. Every later call (update, postUpdate or tick, render, pause, resume)
 * forwards to the static controller.
 */
package game;

import engineBase.graphics.Graphics;
import scriptAPI.device.LocalStorage;
import valneRen.GameController;
import valneRen.data.MultiLangText;
import valneRen.data.RecordTable;
import valneRen.game.GameConfig;
import valneRen.game.InputState;

/**
 * The game's start: the one object the game views create. It readies the game at start and hands
 * each frame to the game's controller.
 */
public class GameCore {

	/** The text table: entries split on "\r\n#", each "index\tkey\ttext". */
	static final String textPath = "/script/multiLangText.txt";
	/** The name pools of the random role name: a short count, then short id, UTF name, byte type. */
	static final String namesPath = "/script/roleNames.dat";

	/**
	 * Loads the config, the text table, the name pools and the player's saved state, then starts the
	 * controller.
	 */
	public void init() {
		// The config loads before anything else, so the later loaders and the controller see its
		// values.
		GameConfig.loadConfig();
		GameConfig.dumpConfig();
		// The name "text" ties the open, the read and the close to the same LocalStorage stream.
		LocalStorage.openAssetStream(textPath, "text");
		// The whole text file goes to MultiLangText as one byte array.
		MultiLangText.init(LocalStorage.readAllBytes("text"));
		LocalStorage.closeInput("text");
		LocalStorage.openAssetStream(namesPath, "names");
		// RecordTable reads from the stream that was just opened under "names", so the open must
		// come first and the close after.
		RecordTable.load("names");
		LocalStorage.closeInput("names");
		InputState.load();
		// The controller starts last, once every table it reads is loaded.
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
		// tick does exactly what postUpdate does; the two names serve the two loops.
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
