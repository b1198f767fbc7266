/*
 * Owns the single game connection: connect replaces it, stopping the old one first, and send wraps
 * a type and body in a Packet for whichever connection is current.
 */
package valneRen.dispatch;

import engineBase.io.Packet;
import engineBase.io.PacketConnection;

/**
 * Sends the game's packets to the game server over its one socket connection, which
 * ServerSession.openConnection opens to the server picked on the login screen. The server's
 * replies queue on the same connection.
 */
public class NetPacketSender {

	/** The game server connection; null until one is opened. */
	public static PacketConnection connection;

	/** Opens the connection to host and port; the one before it is closed. */
	public static void connect(String host, int port) {
		// Stopping the previous connection first keeps at most one connection open.
		if (connection != null) {
			connection.stop();
		}
		connection = new PacketConnection("game", false, host, port);
	}

	/** Sends one packet of the type with the body; nothing goes out while no connection is open. */
	public static void send(short type, byte[] body) {
		// Before the first connect, sends are dropped rather than queued.
		if (connection != null) {
			connection.sendPacket(new Packet(type, body));
		}
	}
}
