/*
 * Tests PacketConnection against a real loopback server socket. The setup opens a server on a free
 * port, constructs the connection to it and accepts the peer end, so each test can write raw
 * packets from the peer with Packet.writePacket and read what the connection sent with
 * Packet.readPacket. Received packets are polled, since they arrive on the connection's own
 * schedule. Compound packets are built as a count byte followed by inner packets, under
 * COMPRESSED_TYPE, to check how the connection unpacks them. One test reaches the private
 * receiveLocked flag by reflection.
 */
package engineBase.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engineBase.util.ThreadUtil;

/** A PacketConnection to a server on a loopback socket, written to and read by the test. */
@RunWith(RobolectricTestRunner.class)
public class PacketConnectionTest {
	private ServerSocket server;
	private PacketConnection connection;
	private Socket peer;
	private DataOutputStream out;

	@Before
	public void connect() throws IOException {
		// Port 0 asks the system for any free port; a backlog of 1 is enough because only the
		// connection under test connects, and accept then waits for it.
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		connection = new PacketConnection("test", true, "127.0.0.1", server.getLocalPort());
		peer = server.accept();
		out = new DataOutputStream(peer.getOutputStream());
	}

	@After
	public void close() throws IOException {
		connection.stop();
		peer.close();
		server.close();
	}

	/**
	 * Each int is cast to a byte, so only its low eight bits count: 300 would become 44.
	 */
	static Packet packet(int type, int... body) {
		byte[] data = new byte[body.length];
		for (int i = 0; i < body.length; i++) {
			data[i] = (byte) body[i];
		}
		return new Packet((short) type, data);
	}

	static Packet compound(Packet... inner) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream body = new DataOutputStream(b);
		// The body is a count byte and then each inner packet, written with the same false flag as
		// the outer writes; an inner packet may itself be compound, which is how nesting is built.
		body.writeByte(inner.length);
		for (Packet p : inner) {
			Packet.writePacket(body, p, false);
		}
		return new Packet(PacketConnection.COMPRESSED_TYPE, b.toByteArray());
	}

	/** The types the connection has received, oldest first, once n have come. */
	private String received(int n) {
		String types = "";
		// Polls up to 250 times with 20 ms sleeps after empty reads, about five seconds, and
		// returns whatever types came even if fewer than n, so a missing packet fails as a shorter
		// string instead of a hang.
		for (int t = 0; t < 250 && n > 0; t++) {
			Packet p = connection.receivePacket();
			if (p == null) {
				ThreadUtil.sleep(20);
			} else {
				types += " " + p.getType();
				n--;
			}
		}
		return types.trim();
	}

	@Test
	public void sendsAndReceivesPacketsACompoundOneAmongThem() throws IOException {
		assertTrue(connection.sendPacket(packet(1, 10, 20)));
		Packet sent = Packet.readPacket(new DataInputStream(peer.getInputStream()), false);
		assertEquals(1, sent.getType());
		assertArrayEquals(new byte[] { 10, 20 }, sent.getData());

		Packet.writePacket(out, packet(5, 1), false);
		Packet.writePacket(out, compound(packet(6), packet(7, 2, 3)), false);
		Packet.writePacket(out, packet(8), true);
		// The compound packet in the middle comes out as its inner types 6 and 7, in place between
		// 5 and 8.
		assertEquals("5 6 7 8", received(4));
	}

	@Test
	public void compoundPacketsFlattenInPlaceAndTakePacketPicksByType() throws IOException {
		// The nested compound sits between 2 and 5, so an order of 2 3 4 5 means it is flattened
		// where it stands; the empty compound after it yields no packet.
		Packet.writePacket(out, compound(packet(2), compound(packet(3), packet(4)), packet(5)), false);
		Packet.writePacket(out, compound(), false);
		Packet.writePacket(out, packet(6), true);
		// Waiting until 6 can be taken by type ensures everything written before it has been
		// unpacked before the checks below.
		for (int t = 0; t < 250 && connection.takePacket((short) 6, true) == null; t++) {
			ThreadUtil.sleep(20);
		}
		// With false, asking for type 2 removes and returns packet 3 and leaves 2 queued, as the
		// read of 2 4 5 that follows shows.
		assertEquals(3, connection.takePacket((short) 2, false).getType());
		assertEquals("2 4 5", received(3));
		assertNull(connection.receivePacket());
	}

	@Test
	public void aHeldReceiveLockBlocksUntilReleased() throws Exception {
		Field locked = PacketConnection.class.getDeclaredField("receiveLocked");
		locked.setAccessible(true);
		// Setting the private flag by reflection ties this test to the name receiveLocked.
		locked.setBoolean(connection, true);
		Thread reader = new Thread(connection::receivePacket);
		reader.start();
		// A reader still alive after 300 ms is waiting on the flag rather than returning null;
		// after the flag is cleared it must finish within a second.
		reader.join(300);
		assertTrue(reader.isAlive());
		locked.setBoolean(connection, false);
		reader.join(1000);
		assertFalse(reader.isAlive());
	}

	@Test
	public void aFailedSendReleasesTheSendLock() throws IOException {
		int port;
		// Closing the server at once leaves a port that nothing listens on, so connecting there is
		// refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		PacketConnection nowhere = new PacketConnection("nowhere", false, "127.0.0.1", port);
		long start = System.currentTimeMillis();
		// Two failed sends in a row both return false within five seconds, so the first failure
		// did not leave the second waiting on the send lock.
		assertFalse(nowhere.sendPacket(packet(1)));
		assertFalse(nowhere.sendPacket(packet(1)));
		assertTrue(System.currentTimeMillis() - start < 5000);
	}
}
