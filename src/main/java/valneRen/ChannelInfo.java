package valneRen;

import main.AppHolder;
import scriptAPI.device.Screen;
import valneRen.game.GameConfig;

/**
 * What the client says about itself that the config does not hold as it is: its version as a
 * number and the device directory its engine keeps its buffers in.
 */
public class ChannelInfo {

	/** The client's version as a number, the config's version.fullnum; 0 when it is not one. */
	public static int getVersionCode() {
		return Screen.parseInt(GameConfig.getVersionFullNum());
	}

	/** The directory the engine keeps its buffers in: the app's files directory. */
	public static String getAddress() {
		return AppHolder.getInstance().getContext().getFilesDir().getPath();
	}
}
