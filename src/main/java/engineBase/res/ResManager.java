/*
 * Caches game resources by integer id and fetches missing ones from, in turn, bundled asset files,
 * a local record store, a finished HTTP download or a ResChannel. Callers use getRes and its typed
 * wrappers. A waiting call loads directly and then blocks, while a non-waiting call only queues
 * the id in requestedIds for the loader thread that init starts. That thread's run loop also
 * applies a queued buffer-map load and retries keyed requests queued by getData, leaving results
 * in pendingData for a later getData call. All state is static and shared between caller threads
 * and the loader thread.
 */
package engineBase.res;

import android.app.Activity;

import engineBase.log.ResLog;
import engineBase.map.ResBufferMap;
import engineBase.util.ThreadUtil;
import engineBase.graphics.PngImage;
import engineBase.io.CacheBuffer;
import engineBase.io.PacketConnection;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ResManager implements Runnable {
	public static final int BUF_MAX_INIT = 360000;
	public static final int REQFILE_TIME_DELAY = 60000;
	public static String RES_SERVER_URL = "http://192.168.12.205/res/";
	public static String commPath = "data/";
	private static CacheBuffer httpChannel = null;
	private static PacketConnection fileChannel = null;
	private static ResChannel resChannel = null;
	private static RmsResChannel rmsChannel = null;
	private static boolean running = true;
	/**
	 * Three bytes written by setStatus: a status code, then the high and low byte of the resource
	 * id it concerns.
	 */
	public static byte[] status = new byte[3];
	public static byte STATUS_IDLESSE = 0;
	public static byte STATUS_LOAD_FILE = 1;
	public static byte STATUS_LOAD_NET = 2;
	public static Hashtable allRes = new Hashtable();
	public static Vector bufferedIDS = new Vector();
	public static int RES_BUF_SIZE = 0;
	public static int RES_BUF_MAX = 10485760;
	/**
	 * Ids waiting for the loader thread; getRes adds an id only when it is not already present.
	 */
	private static Vector requestedIds = new Vector();
	private static Thread loaderThread = null;
	private static long unusedTime = 0L;
	public static int allBufferPngImagesSize = 0;
	private static Activity activity;
	static boolean loadingListClosed;
	public static ResBufferMap bufferMap;
	public static byte[] bufferMapData;
	/**
	 * Serialises opening the asset file and reading the record store in loadRes across threads.
	 */
	static Object loadLock = new Object();
	/**
	 * Counts idle 100 ms passes of the loader loop; more than 600 (about a minute) triggers a
	 * flush of a flushable channel.
	 */
	static long idleCount = 0L;
	private static Hashtable pendingData = new Hashtable();
	/**
	 * pendingNames, pendingUrls, pendingKeys and pendingTimes are parallel: one index describes
	 * one request, so they are always added to and removed from together.
	 */
	private static Vector pendingNames = new Vector();
	private static Vector pendingUrls = new Vector();
	private static Vector pendingKeys = new Vector();
	private static Vector pendingTimes = new Vector();
	public static boolean isImgClearing = false;

	public void run() {
		while (running) {
			// The buffer map is loaded once on the loader thread, and both fields are cleared so
			// later passes skip it.
			if ((bufferMap != null) && (bufferMapData != null)) {
				bufferMap.load(bufferMapData);
				bufferMap.loaded = true;
				bufferMap = null;
				bufferMapData = null;
			}
			if (requestedIds.size() > 0) {
				// Each id is loaded without waiting, so a download or socket request may be
				// started but not blocked on; ids that don't arrive stay queued for the next pass.
				for (int i = 0; i < requestedIds.size(); i++) {
					Res res = loadRes(((Integer) requestedIds.elementAt(i)).intValue(), false, false);
					if (res != null) {
						requestedIds.removeElementAt(i);
					}
					if (loadingListClosed) {
						requestedIds.removeAllElements();
						break;
					}
				}
				ThreadUtil.sleep(50L);
			}
			if (pendingKeys.size() > 0) {
				if (resChannel != null) {
					for (int i = 0; i < pendingKeys.size(); i++) {
						long time = ((Long) pendingTimes.elementAt(i)).longValue();
						// A request is retried only after 60000 ms since its last try; a new
						// entry, stamped 0, qualifies at once.
						if (System.currentTimeMillis() - time >= 60000L) {
							String serverFileName = (String) pendingNames.elementAt(i);
							String fromLocation = (String) pendingUrls.elementAt(i);
							String key = (String) pendingKeys.elementAt(i);
							resChannel.requestData(serverFileName, fromLocation, key, false);
							byte[] bytes = resChannel.loadData(key);
							if (bytes != null) {
								pendingData.put(key, bytes);
								pendingNames.removeElementAt(i);
								pendingUrls.removeElementAt(i);
								pendingKeys.removeElementAt(i);
								pendingTimes.removeElementAt(i);
								resChannel.removeData(key);
							} else {
								// A failed try restamps the entry, so its next retry comes a
								// minute later.
								pendingTimes.setElementAt(new Long(System.currentTimeMillis()), i);
							}
							if (loadingListClosed) {
								pendingNames.removeAllElements();
								pendingUrls.removeAllElements();
								pendingKeys.removeAllElements();
								pendingTimes.removeAllElements();
								break;
							}
						}
					}
					ThreadUtil.sleep(50L);
				}
			} else {
				ThreadUtil.sleep(100L);
				idleCount += 1L;
				if (((resChannel != null) && (resChannel instanceof FlushableResChannel)) && (idleCount > 600L)) {
					((FlushableResChannel) resChannel).flush();
					idleCount = 0L;
				}
			}
			// closeLoadingList() drops the lists still queued at the end of the pass, also when it
			// was called during the pass's sleeps, and only then is its flag cleared.
			if (loadingListClosed) {
				requestedIds.removeAllElements();
				pendingNames.removeAllElements();
				pendingUrls.removeAllElements();
				pendingKeys.removeAllElements();
				pendingTimes.removeAllElements();
				loadingListClosed = false;
			}
		}
	}

	private static Res getBufferedRes(int id) {
		Object obj = allRes.get(id);
		if (obj != null) {
			return (Res) obj;
		}
		return null;
	}

	/**
	 * Tries the cache, the asset commPath + id + ".dat", the record store, a finished HTTP
	 * download, then the ResChannel, and finally starts a download or socket request. With
	 * isDirect only the cache, asset and record store are used. isWaitingMode makes it block on
	 * the download, or on the socket for up to 25000 ms.
	 */
	private static Res loadRes(int id, boolean isWaitingMode, boolean isDirect) {
		int reqId = id;
		Res res = null;
		res = (Res) getBufferedRes(reqId);
		if (res != null) {
			return res;
		}
		boolean local = false;
		DataInputStream dis = null;

		synchronized (loadLock) {
			InputStream is;
			try {
				is = activity.getAssets().open(commPath + reqId + ".dat");
			} catch (Exception e) {
				e.printStackTrace();
				is = null;
			}

			if (is != null) {
				dis = new DataInputStream(is);
			}

			if (dis != null) {
				local = true;
			} else if (rmsChannel != null) {
				res = rmsChannel.getRes(reqId);
				if (res != null) {
					res.local = true;
					cacheRes(reqId, res);
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					return res;
				}
			}
		}

		if (!isDirect && dis == null) {
			byte[] d = null;
			// Only a download that has finished and has not yet been taken is used.
			if (httpChannel != null && !httpChannel.isDownloading() && httpChannel.peekData() != null) {
				d = httpChannel.takeData();
				// the finished download belongs to the id recorded in status
				reqId = (status[1] << 8 & '\uff00') + (status[2] & 255);
				ResLog.log("ID changed:" + id + "->" + reqId);
				setStatus(STATUS_IDLESSE, (short) 0);
			}

			if (d != null) {
				dis = new DataInputStream(new ByteArrayInputStream(d));
			}
		}

		if (dis != null) {
			try {
				// local stays true only for data read from an asset file.
				res = Res.getRes(dis);
				res.local = local;
				cacheRes(reqId, res);
				ResLog.log("Get res : id=" + reqId);
				dis.close();
			} catch (IOException e) {
				ResLog.log("从数据流创建资源时出错：" + reqId);
				e.printStackTrace();
			}
		}

		// The lookup uses the asked id, so if the taken download held another id this misses and
		// the channels are tried next.
		res = (Res) getBufferedRes(id);
		if (null == res && !isDirect && resChannel != null) {
			byte[] bytes = resChannel.getResBytes(id);
			if (bytes != null) {
				// Fetched bytes are also saved to the record store so later loads find them
				// locally.
				rmsChannel.saveRes(id, bytes);
			}
			res = resChannel.getRes(id);
			if (res != null) {
				cacheRes(res.id, res);
				resChannel.removeRes(id);
			}
		}

		if (res != null) {
			return res;
		}
		if (isDirect) {
			return res;
		}
		if ((httpChannel != null)) {
			if (httpChannel.isDownloading()) {
				// A non-waiting call returns null rather than wait for another id's download.
				if (!isWaitingMode) {
					return res;
				}
				while (httpChannel.isDownloading()) {
					ThreadUtil.pause(50L);
				}
			}
			if (!httpChannel.startDownload(RES_SERVER_URL + id + ".dat")) {
				ResLog.log("异常，HTTP下载启动失败！请检查是否有多线程调用readRes存在");
				ResLog.log("资源同步异常，请退出重登!");
			} else {
				// The id is recorded so that whichever later loadRes takes this download caches it
				// under this id.
				setStatus(STATUS_LOAD_NET, (short) id);
				if (isWaitingMode) {
					// The loader thread sleeps between checks; other threads pause.
					while (httpChannel.isDownloading()) {
						if (Thread.currentThread() == loaderThread) {
							ThreadUtil.sleep(50L);
						} else {
							ThreadUtil.pause(50L);
						}
					}
					// With no data, the loader thread gives up, while another thread falls through
					// to getRes.
					if (httpChannel.peekData() == null) {
						if (Thread.currentThread() == loaderThread) {
							return res;
						}
						ResLog.log("主线程下载资源，不允许返回非空，强制下载！");
					}
					// getRes queues the id and waits for the loader thread to take the downloaded
					// data.
					return getRes(id, true);
				}
			}
		} else {
			// With no HTTP channel, data comes from the socket channel; with none, nothing is
			// waited for.
			if (resChannel != null) {
				// The loading flag is true when the caller is not the loader thread; idleCount is
				// reset to postpone the idle flush.
				resChannel.setLoading(id, Thread.currentThread() != loaderThread);
				idleCount = 0L;
				byte[] bytes = resChannel.getResBytes(id);
				if (bytes != null) {
					rmsChannel.saveRes(id, bytes);
				}
				res = resChannel.getRes(id);
				if (res != null) {
					cacheRes(id, res);
					resChannel.removeRes(id);
					return res;
				}
			}
			if (isWaitingMode && resChannel != null) {
				long startTime = System.currentTimeMillis();
				for (;;) {
					if (res != null) {
						break;
					}
					byte[] bytes = resChannel.getResBytes(id);
					if (bytes != null) {
						rmsChannel.saveRes(id, bytes);
					}
					res = resChannel.getRes(id);
					if (res != null) {
						cacheRes(id, res);
						break;
					}
					if (Thread.currentThread() == loaderThread) {
						ThreadUtil.sleep(50L);
					} else {
						ThreadUtil.pause(50L);
					}
					// On timeout the id is removed from the channel and null is returned.
					if (System.currentTimeMillis() - startTime > 25000L) {
						resChannel.removeRes(id);
						ResLog.log("socket \u8f7d\u5165\u8d44\u6e90\u8d85\u65f6\u79fb\u9664ID\uff1a"
								+ id);
						break;
					}
				}
			}
		}
		return res;
	}

	/**
	 * Splits the id into two bytes, e.g. 300 gives status[1] = 1 and status[2] = 44.
	 */
	private static void setStatus(byte id, short resID) {
		status[0] = id;
		status[1] = (byte) ((0xFF00 & resID) >> 8);
		status[2] = (byte) (resID & 0xFF);
	}

	private static void cacheRes(int id, Res res) {
		// The cache key comes from res.id, not from the id argument.
		allRes.put(new Integer(res.id), res);
		bufferedIDS.addElement(new Integer(res.id));
	}

	/**
	 * Sums width × height over every image in PngRes.pngs and records the total; three 2048×2048
	 * images (12582912 pixels) reach the 10485760 limit.
	 */
	private static boolean isBufferFull() {
		int size = 0;
		for (Iterator it = PngRes.pngs.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			PngImage obj = (PngImage) entry.getValue();
			if (obj != null) {
				PngImage img = (PngImage) obj;
				size += img.getWidth() * img.getHeight();
			}
		}
		allBufferPngImagesSize = size;
		if (size >= 10485760) {
			return true;
		}
		return false;
	}

	private static byte[] getPendingData(String key) {
		if (pendingData.containsKey(key)) {
			return (byte[]) pendingData.get(key);
		}
		return null;
	}

	/**
	 * The previous channel is cleared before being replaced.
	 */
	public static void addResChannel(ResChannel channel) {
		if (resChannel != null) {
			resChannel.clearAll();
		}
		resChannel = channel;
	}

	/**
	 * Without force, clears only when isBufferFull reports the image limit reached, then drops
	 * images, the resource cache and the size counter.
	 */
	public static void clearAllBuffer(boolean forceFlag) {
		if (!forceFlag) {
			forceFlag = isBufferFull();
		}
		if (forceFlag) {
			clearAllImg(forceFlag);
			allRes.clear();
			bufferedIDS.removeAllElements();
			System.gc();
			RES_BUF_SIZE = 0;
		}
	}

	/**
	 * isImgClearing is true while every PngRes drops its image and every PngImage is released and
	 * removed.
	 */
	public static void clearAllImg(boolean forceFlag) {
		if (!forceFlag) {
			forceFlag = isBufferFull();
		}
		if (forceFlag) {
			isImgClearing = true;
			for (int i = 0; i < bufferedIDS.size(); i++) {
				if (i > bufferedIDS.size() - 1) {
					break;
				}
				Integer id = (Integer) bufferedIDS.elementAt(i);
				if ((allRes.containsKey(id)) && ((allRes.get(id) instanceof PngRes))) {
					PngRes pr = (PngRes) allRes.get(id);
					pr.clearImage();
				}
			}
			for (Iterator it = PngRes.pngs.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				PngImage obj = (PngImage) entry.getValue();
				if (obj != null) {
					PngImage img = (PngImage) obj;
					img.release();
					img = null;
				}
			}
			PngRes.pngs.clear();
			isImgClearing = false;
		}
	}

	public static void clearAllPngData() {
	}

	public static void clearImg(int id) {
		Integer idObj = new Integer(id);
		if ((allRes.containsKey(idObj)) && ((allRes.get(idObj) instanceof PngRes))) {
			PngRes pr = (PngRes) allRes.get(idObj);
			pr.clearImage();
		}
	}

	public static void clearLocalRes() {
	}

	public static void clearPngData(int id) {
	}

	/**
	 * Drops a PngRes's image, removes the resource from the cache and removes matching entries
	 * from bufferedIDS.
	 */
	public static void clearRes(int id) {
		Integer idObj = new Integer(id);
		Res res = (Res) allRes.get(idObj);
		if (res != null) {
			if ((res instanceof PngRes)) {
				PngRes pr = (PngRes) res;
				pr.clearImage();
			}
			allRes.remove(idObj);
		}
		for (int i = 0; i < bufferedIDS.size(); i++) {
			if (((Integer) bufferedIDS.elementAt(i)).intValue() == id) {
				bufferedIDS.removeElementAt(i);
			}
		}
	}

	public static void close() {
		// The loader loop ends after finishing its current pass; init can start a new thread.
		running = false;
	}

	public static void closeLoadingList() {
		// The loader loop empties the queued lists at the end of its pass and then clears this
		// flag.
		loadingListClosed = true;
	}

	/**
	 * Returns data fetched earlier for key once, removing it. Otherwise a waiting call asks the
	 * ResChannel directly, while a non-waiting call queues the request once per key and returns
	 * null. Returns null if any argument is null.
	 */
	public static byte[] getData(String serverFileName, String fromLocation, String key, boolean isWaitingMode) {
		byte[] bytes = null;
		if ((serverFileName != null) && (fromLocation != null) && (key != null)) {
			bytes = getPendingData(key);
			if (bytes == null) {
				if (isWaitingMode) {
					if (resChannel != null) {
						resChannel.requestData(serverFileName, fromLocation, key, true);
						bytes = resChannel.loadData(key);
						if (bytes != null) {
							resChannel.removeData(key);
						}
					}
				} else if (!pendingKeys.contains(key)) {
					pendingNames.addElement(serverFileName);
					pendingUrls.addElement(fromLocation);
					pendingTimes.addElement(new Long(0L));
					pendingKeys.addElement(key);
				}
			} else {
				pendingData.remove(key);
			}
		}
		return bytes;
	}

	public static MapInfoRes getMapInfo(int id) {
		return getMapInfo(id, true);
	}

	public static MapInfoRes getMapInfo(int id, boolean isWaitingMode) {
		Res res = getRes(id, isWaitingMode);
		if (null != res) {
			// The cast throws ClassCastException if the id holds another resource type.
			return (MapInfoRes) res;
		}
		return null;
	}

	public static PngRes getPng(int id) {
		return getPng(id, true);
	}

	public static PngRes getPng(int id, boolean isWaitingMode) {
		Res res = getRes(id, isWaitingMode);
		if (null != res) {
			return (PngRes) res;
		}
		return null;
	}

	public static PngImage getPngImg(int id) {
		// Waits for the resource and asks it for its image with true.
		return getPng(id).getImage(true);
	}

	/**
	 * Negative ids give null. After the cache and, when waiting, a direct load, a non-waiting call
	 * returns null without queueing once RES_BUF_SIZE exceeds RES_BUF_MAX by more than 10000.
	 * Otherwise the id is queued, and waiting callers poll the cache for up to 60000 ms.
	 */
	public static Res getRes(int id, boolean isWaitingMode) {
		Res res = null;
		if (id < 0) {
			return res;
		}
		res = getBufferedRes(id);
		if (res != null) {
			return res;
		}
		if (isWaitingMode) {
			res = loadRes(id, isWaitingMode, true);
			if (res != null) {
				return res;
			}
		}
		if ((!isWaitingMode) && (RES_BUF_MAX + 10000 < RES_BUF_SIZE)) {
			return res;
		}
		Integer reqId = new Integer(id);
		if (!requestedIds.contains(reqId)) {
			requestedIds.addElement(reqId);
			ResLog.log("add reqId" + id);
		}
		if (isWaitingMode) {
			long time = System.currentTimeMillis();
			while (getBufferedRes(id) == null) {
				if (System.currentTimeMillis() - time > 60000L) {
					ResLog.log("\u5f02\u5e38\uff0c\u4e3b\u7ebf\u7a0b\u8f7d\u5165\u8d44\u6e90\u8d85\u65f6\uff1a"
							+ id);
					ResLog.log("\u8d44\u6e90\u4e0b\u8f7d\u8d85\u65f6\uff0c\u8bf7\u9000\u51fa\u91cd\u767b\u5e76\u68c0\u67e5\u7f51\u7edc!"
							+ id);
					return res;
				}
				// On the loader thread nothing else processes the queue, so the thread loads the
				// id itself.
				if (Thread.currentThread() == loaderThread) {
					// with no channel to wait on, nothing more can arrive
					if (loadRes(id, isWaitingMode, false) == null && resChannel == null && httpChannel == null) {
						return res;
					}
				} else {
					ThreadUtil.pause(50L);
				}
			}
			return (Res) getBufferedRes(id);
		}
		return res;
	}

	public static SpriteRes getSpriteInfo(int id) {
		return getSpriteInfo(id, true);
	}

	public static SpriteRes getSpriteInfo(int id, boolean isWaitingMode) {
		Res res = getRes(id, isWaitingMode);
		if (null != res) {
			return (SpriteRes) res;
		}
		return null;
	}

	/**
	 * Any existing channels are dropped. A new loader thread is created only when no loader thread
	 * is alive.
	 */
	public static void init() {
		resChannel = null;
		httpChannel = null;
		rmsChannel = new RmsResChannel();
		// The record store is named "res_Rms" with a limit of 1024000 bytes.
		rmsChannel.open("res_Rms", 1024000);
		running = true;
		if (loaderThread == null || !loaderThread.isAlive()) {
			loaderThread = new Thread(new ResManager());
			loaderThread.start();
		}
	}

	public static void setActivity(Activity act) {
		activity = act;
	}

	public static void setResBufSize(int size) {
		// This limit is compared with RES_BUF_SIZE in getRes.
		RES_BUF_MAX = size;
	}

	public static void setRmsResChannelMaxSize(int size) {
		// Has no effect before init creates the record store channel.
		if (rmsChannel != null) {
			rmsChannel.setMaxSize(size);
		}
	}
}
