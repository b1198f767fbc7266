package valneRen.dispatch;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import engineBase.io.Packet;
import scriptAPI.StubHttpServer;

/**
 * Stand-in for the game server that NetPacketSender connects to once a server is picked: a plain
 * socket server on loopback that reads the engine's packet framing (engineBase.io.Packet: short
 * type, int length, body) and answers each request from a reply file that whoever runs it writes.
 * It has no reply of its own: a request type that no line names gets no answer.
 * <p>
 * The reply file is UTF-8, one reply packet a line: {@code REQUEST<TAB>REPLY<TAB>FIELD<TAB>...}.
 * REQUEST is the request's packet type and REPLY the reply packet's type, both decimal (4097,
 * -32765). Each request is answered with every line naming its type, in the file's order. The
 * fields make the reply's body in the format LocalStorage's readers read (DataInputStream), each
 * {@code KIND:VALUE}: {@code b} byte, {@code s} short, {@code i} int, {@code l} long, {@code z}
 * boolean (true or false) and {@code u} text (writeUTF). Lines starting with "#" are skipped.
 */
public class StubGameServer {

	private static ServerSocket server;

	/** Starts answering on loopback at port from the reply file file. */
	public static void start(int port, String file) throws IOException {
		final List<Object[]> replies = new ArrayList<Object[]>();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (line.startsWith("#") || line.trim().length() == 0) {
				continue;
			}
			String[] f = line.split("\t");
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(body);
			for (int i = 2; i < f.length; i++) {
				String v = f[i].substring(2);
				switch (f[i].charAt(0)) {
				case 'b': out.writeByte(Byte.parseByte(v)); break;
				case 's': out.writeShort(Short.parseShort(v)); break;
				case 'i': out.writeInt(Integer.parseInt(v)); break;
				case 'l': out.writeLong(Long.parseLong(v)); break;
				case 'z': out.writeBoolean(Boolean.parseBoolean(v)); break;
				default: out.writeUTF(v); break;
				}
			}
			replies.add(new Object[] { Short.valueOf(f[0].trim()), new Packet(Short.parseShort(f[1].trim()), body.toByteArray()) });
		}
		in.close();
		server = StubHttpServer.listen(port, socket -> serve(socket, replies));
	}

	/** Stops the server. */
	public static void stop() throws IOException {
		server.close();
	}

	/** Answers the requests of one connection, on a thread of its own, until it closes. */
	private static void serve(final Socket socket, final List<Object[]> replies) {
		Thread t = new Thread() {
			public void run() {
				try {
					DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
					DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
					while (true) {
						short type = Packet.readPacket(in, false).getType();
						for (Object[] reply : replies) {
							if (((Short) reply[0]).shortValue() == type) {
								Packet.writePacket(out, (Packet) reply[1], false);
							}
						}
						out.flush();
					}
				} catch (IOException e) {
					// the connection closed
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
