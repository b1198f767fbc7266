/*
 * readPacket and writePacket mirror each other, so bytes written by one read back through the
 * other. Compound bodies use the same framing after their count byte.
 */
package engineBase.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A game packet: a short type and a body. On the wire, big-endian: short type, int body length,
 * body bytes. A compound packet (PacketConnection.COMPRESSED_TYPE) carries in its body one count
 * byte, then that many packets in the same framing.
 */
public class Packet {
	private final short type;
	private final byte[] data;

	/**
	 * A null body is taken as an empty one.
	 */
	public Packet(short type, byte[] data) {
		this.type = type;
		// Because of this, getData and getCount never see null, and an empty body has count 0.
		this.data = data == null ? new byte[0] : data;
	}

	public short getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * The inner packet count of a compound packet: its first body byte, 0 for an empty body.
	 */
	public int getCount() {
		// Masked to 0..255, so a first byte of 0xFF counts as 255, not -1.
		return data.length > 0 ? data[0] & 255 : 0;
	}

	/**
	 * Reads one packet. A top-level read returns null while no byte is waiting, so a socket
	 * reader can poll; an inner read (topLevel false) reads at once.
	 */
	public static Packet readPacket(DataInputStream in, boolean topLevel) throws IOException {
		// available() only counts bytes readable without blocking; once the first byte is there,
		// the rest is read with blocking calls.
		if (topLevel && in.available() == 0) {
			return null;
		}
		short type = in.readShort();
		int length = in.readInt();
		// A negative length would make the array allocation fail, so it is reported as bad data
		// instead.
		if (length < 0) {
			throw new IOException("bad packet length " + length);
		}
		byte[] data = new byte[length];
		in.readFully(data);
		return new Packet(type, data);
	}

	/**
	 * Writes one packet, then flushes the stream when flush is set.
	 */
	public static void writePacket(DataOutputStream out, Packet packet, boolean flush) throws IOException {
		out.writeShort(packet.type);
		out.writeInt(packet.data.length);
		out.write(packet.data);
		if (flush) {
			out.flush();
		}
	}
}
