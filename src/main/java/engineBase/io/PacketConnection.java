package engineBase.io;

import engineBase.log.ResLog;
import engineBase.util.ThreadUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Vector;

/**
 * This class is made for send and receive packets
 */
public class PacketConnection implements Runnable {
    /**
     * The socket's streams, set by connect(); until then run() only sleeps and sendPacket() fails
     * on its write.
     */
    private DataOutputStream output;
    private DataInputStream input;
    private Socket socket;
    public boolean autoFlush = false;
    public String host;
    public short port = 0;
    public boolean running = false;
    String tag = null;

    /**
     * Receive queue holds only non-compound packets, in arrival order; compound packets are
     * unpacked before queuing.
     */
    private Vector outQueue = new Vector();
    private Vector receiveQueue = new Vector();

    /**
     * lock
     */
    private volatile boolean sendLocked = false;
    private volatile boolean receiveLocked = false;

    public static final short COMPRESSED_TYPE = 0x4100;
    private static final int MAX_PENDING = 10;

    public PacketConnection(String tag, boolean autoFlush, String host, int p) {
        this.tag = tag;
        this.autoFlush = autoFlush;
        this.host = host;
        port = (short) p;
        connect();
    }

    /**
     * Compound packets are unpacked recursively, so a nested compound packet is flattened into the
     * queue too. Null packets are ignored.
     */
    private void dispatchPacket(Packet pck) {
        if (pck != null) {
            if (!lockReceive()) {
                ResLog.log("接收缓冲常规锁定失败，强制锁定：" + tag);
            }

            if (pck.getType() == COMPRESSED_TYPE) {
                ByteArrayInputStream gbis = new ByteArrayInputStream(pck.getData());
                DataInputStream gzip = new DataInputStream(gbis);

                try {
                    // The first byte of a compound payload is the number of inner packets; read()
                    // gives -1 on an empty payload, which makes the loop run zero times.
                    int count = gzip.read();
                    if (pck.getCount() > 0) {
                        for (int i = 0; i < count; i++) {
                            // The lock is released before each recursive call because the nested
                            // call takes the same lock again and would otherwise wait the full 30
                            // seconds.
                            unlockReceive();
                            dispatchPacket(Packet.readPacket(gzip, false));
                        }
                    }
                } catch (Exception e) {
                    unlockReceive();
                    ResLog.log("组合包解包出错：" + tag);
                    e.printStackTrace();
                }
            } else {
                receiveQueue.addElement(pck);
            }
            unlockReceive();
        }
    }

    /**
     * Busy-wait flag lock polled every 50 ms for up to 30 seconds; false when it is still held
     * then.
     */
    private boolean lockSend() {
        if (sendLocked) {
            long c = System.currentTimeMillis();
            do {
                if (!sendLocked) {
                    sendLocked = true;
                    return true;
                }
                ThreadUtil.sleep(50);
            } while (System.currentTimeMillis() - c <= 30000);
            ResLog.log("异常发生！同步发送锁超时：" + tag);
            return false;
        } else {
            sendLocked = true;
            return true;
        }
    }

    private boolean unlockSend() {
        sendLocked = false;
        return true;
    }

    /**
     * Same polling scheme as lockSend().
     */
    private boolean lockReceive() {
        if (receiveLocked) {
            long c = System.currentTimeMillis();
            do {
                if (!receiveLocked) {
                    receiveLocked = true;
                    return true;
                }
                ThreadUtil.sleep(50);
            } while (System.currentTimeMillis() - c <= 30000);
            ResLog.log("异常发生！，同步接收锁超时：" + tag);
            return false;
        } else {
            receiveLocked = true;
            return true;
        }
    }

    private boolean unlockReceive() {
        receiveLocked = false;
        return true;
    }

    /**
     * With reverse true, removes and returns the first queued packet whose type equals type; with
     * reverse false, the first whose type differs. Returns null when nothing matches, since pTemp
     * is cleared on every skipped entry.
     */
    public Packet takePacket(short type, boolean reverse) {
        Packet pTemp = null;
        if (!lockReceive()) {
            ResLog.log("接收缓冲常规锁定失败，强制锁定：" + tag);
        }
        for (int i = 0; i < receiveQueue.size(); i++) {
            pTemp = (Packet) receiveQueue.elementAt(i);
            if (pTemp != null) {
                if (reverse) {
                    if (pTemp.getType() == type) {
                        receiveQueue.removeElementAt(i);
                        break;
                    } else {
                        pTemp = null;
                    }
                } else {
                    if (pTemp.getType() != type) {
                        receiveQueue.removeElementAt(i);
                        break;
                    } else
                        pTemp = null;
                }
            }
        }
        unlockReceive();
        return pTemp;
    }

    /**
     * Opens a socket to host and port. Stops any running reader thread first: stop() clears
     * running and sleeps 300 ms so the old loop can see the flag and exit before a new thread
     * starts. On failure the streams stay null and no reader thread is started.
     */
    public void connect() {
        try {
            stop();
            socket = new Socket(host, port & 0xffff);
            input = new DataInputStream(socket.getInputStream());
            output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            if (autoFlush) {
                output.flush();
            }
            running = true;
            new Thread(this).start();
            ResLog.log("socket连接成功开启：" + tag);
        } catch (Exception e) {
            ResLog.log("socket连接初始化失败：" + tag);
        }
    }


    /**
     * Returns false on any write failure.
     */
    public boolean sendPacket(Packet packet) {
        if (!lockSend()) {
            ResLog.log("发送流常规锁定失败，强制锁定：" + tag);
        }
        try {
            if (output == null) {
                connect();
            }

            Packet.writePacket(output, packet, true);
            output.flush();
        } catch (Exception e) {
            ResLog.log("发送数据包时发生异常："
                    + e.toString() + " | " + (packet == null ? 0 : packet.getType()) + " | " + tag);
            unlockSend();
            return false;
        }
        unlockSend();
        return true;
    }


    /**
     * Clears the flag; the reader thread ends after its current iteration, and the 300 ms wait
     * gives it time to do so. Then the socket is closed.
     */
    public void stop() {
        running = false;
        ThreadUtil.sleep(300);
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes and returns the oldest queued packet, or null when the queue is empty.
     */
    public Packet receivePacket() {
        Packet pTemp = null;
        if (!lockReceive()) {
            ResLog.log("接收缓冲常规锁定失败，强制锁定：" + tag);
        }
        if (receiveQueue.size() > 0) {
            pTemp = (Packet) receiveQueue.elementAt(0);
            receiveQueue.removeElementAt(0);
        }

        unlockReceive();
        return pTemp;
    }

    @Override
    public void run() {
        // A null packet from readPacket means nothing is ready yet, so the thread waits 30 ms
        // instead of spinning.
        Socket mySocket = socket;
        DataInputStream myInput = input;
        while (running && mySocket == socket) {
            try {
                if (myInput == null) {
                    ThreadUtil.sleep(300);
                } else {
                    Packet packet = Packet.readPacket(myInput, true);
                    if (packet == null) {
                        ThreadUtil.sleep(30);
                    } else
                        dispatchPacket(packet);
                }
            } catch (Exception e) {
                ResLog.log("SOCKET连接线程异常，连接关闭：" + e.toString() + " | " + tag);
                // Any read failure ends the loop: stop() clears running, or a newer connect() has
                // already replaced the socket this thread was reading.
                if (mySocket == socket) {
                    stop();
                }
            }
        }
    }
}
