package scriptAPI;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the login server (the login, server-list and account URLs that
 * valneRen.dispatch.ChannelInfo.sendRequest reaches under the config's channel.passport): a plain
 * HTTP server on loopback that answers each request from a reply file that whoever runs it
 * writes, and has no reply of its own.
 * <p>
 * The reply file is UTF-8, one reply a line: {@code PATH<TAB>REPLY}. A request is answered with
 * the REPLY of the first line whose PATH begins the request's path and query less its first "/"
 * (so {@code common/area/list.action} answers every server-list request, and
 * {@code /getCharacterInfo} the role information, which the client asks for under "//"). In REPLY
 * {@code \n} stands for a line break and {@code \\} for a backslash. Lines starting with "#" and
 * lines without a tab are skipped. A request that no line answers gets a 404.
 */
public class StubHttpServer {

	private static ServerSocket server;

	/** Starts answering on loopback at port from the reply file file. */
	public static void start(int port, String file) throws IOException {
		final List<String[]> replies = new ArrayList<String[]>();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			int tab = line.indexOf('\t');
			if (!line.startsWith("#") && tab >= 0) {
				replies.add(new String[] { line.substring(0, tab), unescape(line.substring(tab + 1)) });
			}
		}
		in.close();
		server = listen(port, socket -> answer(socket, replies));
	}

	/** What a stand-in server does with each connection it accepts. */
	public interface Connection {
		void take(Socket socket) throws IOException;
	}

	/**
	 * Listens on loopback at port and hands each connection to connection, on a thread of its own,
	 * until the socket is closed. A server started again on the port takes it at once, and its thread
	 * answers from its own file.
	 */
	public static ServerSocket listen(int port, final Connection connection) throws IOException {
		final ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		Thread t = new Thread() {
			public void run() {
				try {
					while (true) {
						connection.take(socket.accept());
					}
				} catch (IOException e) {
					// closed by stop
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return socket;
	}

	/** Stops the server. */
	public static void stop() throws IOException {
		server.close();
	}

	/** Reads one request ("GET target HTTP/1.1" and its headers) and answers it. */
	private static void answer(Socket socket, List<String[]> replies) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		String[] request = in.readLine().split(" ");
		// The method and the headers are read past and ignored, so a POST is answered like a GET
		// of the same target, and no request body is read, where an HTTP server reads the body
		// whose length its Content-Length header gives.
		for (String line; (line = in.readLine()) != null && line.length() > 0;) {
		}
		String target = request[1].substring(1);
		byte[] body = null;
		for (String[] reply : replies) {
			if (target.startsWith(reply[0])) {
				body = reply[1].getBytes("UTF-8");
				break;
			}
		}
		OutputStream out = socket.getOutputStream();
		// Every reply carries Connection: close and the socket is closed after one request, where
		// an HTTP/1.1 server keeps a connection open for further requests by default; a client
		// that reuses connections opens a new one for each request here.
		out.write(((body == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Length: "
				+ (body == null ? 0 : body.length) + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		if (body != null) {
			out.write(body);
		}
		socket.close();
	}

	private static String unescape(String text) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length()) {
				c = text.charAt(++i);
				s.append(c == 'n' ? '\n' : c);
			} else {
				s.append(c);
			}
		}
		return s.toString();
	}
}
