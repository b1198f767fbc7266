/*
 * Keeps the picked game server's address in ServerAddress and, on request, opens the packet
 * connection to it; openConnection stores the address first so the host and port it reads come
 * from the new one.
 */
package valneRen;

import valneRen.dispatch.NetPacketSender;
import valneRen.dispatch.ServerAddress;

/**
 * The session with the game server: the address of the server picked on the login screen,
 * "host:port", and the connection to it that the game's packets go over.
 */
public class ServerSession {

	/** Keeps the address of the game server picked. */
	public static void setServerAddress(String address) {
		ServerAddress.address = address;
	}

	/** Keeps the address and opens the game server connection to it. */
	public static void openConnection(String address) {
		setServerAddress(address);
		NetPacketSender.connect(ServerAddress.getHost(), ServerAddress.getPort());
	}
}
