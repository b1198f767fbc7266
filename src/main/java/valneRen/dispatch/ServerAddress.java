/*
 * Splits the stored address at its last colon into a host and a port.
 */
package valneRen.dispatch;

import scriptAPI.device.Screen;

/**
 * The game server picked on the login screen: the host and the port of its address, which
 * ServerSession keeps, written "host:port".
 */
public class ServerAddress {

	/** The address; "" until a server is picked. */
	public static String address = "";

	/** The address up to its last colon; all of it when it has none. */
	public static String getHost() {
		// Splitting at the last colon keeps any earlier colons in the host; for example
		// "game:8000" gives host "game" and port 8000.
		int colon = address.lastIndexOf(':');
		return colon < 0 ? address : address.substring(0, colon);
	}

	/** The number after the address's last colon; 0 when it has none. */
	public static int getPort() {
		int colon = address.lastIndexOf(':');
		return colon < 0 ? 0 : Screen.parseInt(address.substring(colon + 1));
	}
}
