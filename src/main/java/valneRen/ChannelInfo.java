/*
 * Gathers facts about the client from the config and the Android app context, and keeps in static
 * fields what the login server's replies set. Most setters only store a value. setChannelId writes
 * into the config instead. selectAccount also hands the address to ServerSession, so the later
 * connection goes to the picked server.
 */
package valneRen;

import android.content.Context;

import main.AppHolder;
import scriptAPI.device.Screen;
import valneRen.game.GameConfig;

/**
 * What the client says about itself that the config does not hold as it is: its version as a
 * number, its app name and the device directory its engine keeps its buffers in; and what the
 * login server's answers tell it: the account title of the server entry picked, the login path,
 * the server mode, the script and update URLs and the latest version.
 */
public class ChannelInfo {

	/**
	 * Strings start as "" and numbers at 0, so a read before the login reply gets those values.
	 */
	static String accountTitle = "";
	static String loginPath = "";
	static int serverMode;
	static String scriptUrl = "";
	static String updateUrl = "";
	static int latestVersion;

	/** The client's version as a number, the config's version.fullnum; 0 when it is not one. */
	public static int getVersionCode() {
		return Screen.parseInt(GameConfig.getVersionFullNum());
	}

	/** The directory the engine keeps its buffers in: the app's files directory. */
	public static String getAddress() {
		// Looked up through AppHolder on every call; nothing is cached.
		return AppHolder.getInstance().getContext().getFilesDir().getPath();
	}

	/** The app's name: its label. */
	public static String getAppName() {
		Context context = AppHolder.getInstance().getContext();
		// loadLabel resolves the label through the package manager; toString turns the
		// CharSequence it returns into a String.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** The channel id the login server gives, kept as the config's channel.id. */
	public static void setChannelId(String id) {
		GameConfig.setValue("channel.id", id);
	}

	/**
	 * Keeps the account title of the server entry picked, before connecting to it: the game
	 * server's address, "host:port", which the connection opens to.
	 */
	public static void selectAccount(String title) {
		accountTitle = title;
		// The title is the address itself, so storing it in both places keeps ChannelInfo and the
		// session in step.
		ServerSession.setServerAddress(title);
	}

	public static void setLoginPath(String path) {
		loginPath = path;
	}

	public static void setServerMode(int mode) {
		serverMode = mode;
	}

	public static void setScriptUrl(String url) {
		scriptUrl = url;
	}

	public static void setUpdateUrl(String url) {
		updateUrl = url;
	}

	public static void setLatestVersion(int version) {
		latestVersion = version;
	}
}
