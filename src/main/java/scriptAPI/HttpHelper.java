/*
 * Sends form-encoded HTTP GET and POST requests on a worker thread and hands back the response
 * body as a string. startRequest can show a waiting dialog with a timeout, then starts an
 * HttpThread. That thread calls httpGet or httpPost and posts the string to responseHandler, a
 * MessageHandler that routes it by the caller's message code. Failures come back as strings rather
 * than exceptions: a negative code, a backtick, then a message.
 */
package scriptAPI;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import valneRen.game.DialogHelper;

public class HttpHelper {

	/**
	 * Codes passed to startRequest as "what" and returned as the Message's what; MessageHandler
	 * switches on them, so a new code needs its own case there.
	 */
	public final static byte MSG_WEB_RESULT = 10;
	public final static byte MSG_LIST_RESULT = 11;
	public final static byte MSG_QUERY_RESULT = 12;
	public final static byte MSG_CONFIRM_RESULT = 13;
	public final static byte MSG_BAORUAN_RUBY = 14;
	public final static byte MSG_RESERVED = 15;
	public final static byte MSG_NET_RESULT = 16;
	public final static byte MSG_HELPER_RESULT = 17;
	public final static byte MSG_REMOTE_RESULT = 18;
	public final static byte MSG_360_CHARGE = 19;
	public final static byte MSG_HANDLER_RESULT = 20;
	public final static byte MSG_EXT_API_RESULT = 21;

	/**
	 * Created when this class is first loaded, with the no-argument Handler constructor, which
	 * binds to the loading thread's Looper. So this class must first be touched on a thread that
	 * has a Looper, and results are handled on that thread.
	 */
	public static Handler responseHandler = new MessageHandler();

	public static void init() {
	}

	/**
	 * Returns at once, because the request runs on a new thread. A method of exactly "post"
	 * selects POST; anything else, including null, selects GET. A null or empty tip shows no
	 * dialog.
	 */
	public static void startRequest(String url, Map params, byte what, String method, String tip) {
		Log.i("http connect", "http connent" + url + ((params != null) ? params.toString() : ""));
		if (tip != null && !"".equals(tip)) {
			DialogHelper.showWaiting(tip);
			// 30 * 1000 ms gives the waiting dialog a 30-second timeout.
			DialogHelper.setTimeout(30 * 1000);
		}

		HttpThread t = new HttpThread(url, params, what, method);
		t.start();
	}

	/**
	 * Returns the body decoded as UTF-8 on status 200. It returns a "-1`" string on any other
	 * status or an exception, and "-2`" if reading the body fails. Param keys and values must be
	 * Strings because of the casts.
	 */
	public static String httpGet(String url, Map params) {
		String result = "-1`error";
		HttpURLConnection conn = null;
		try {
			if (params != null && params.size() != 0) {
				StringBuffer sBuf = new StringBuffer(url);
				if (url.indexOf("?") == -1) {
					sBuf.append("?");
				} else {
					sBuf.append("&");
				}
				Iterator<String> i = params.keySet().iterator();
				while (i.hasNext()) {
					String key = i.next();
					sBuf.append(key + "=" + URLEncoder.encode((String) params.get(key), "utf-8")).append("&");
				}
				String addr = sBuf.toString();
				url = addr.substring(0, addr.length() - 1);
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			// A connect or read timeout of 6 seconds ends in the catch as "-1`" plus the exception
			// message.
			conn.setConnectTimeout(6 * 1000);
			conn.setReadTimeout(6 * 1000);
			int RspCode = conn.getResponseCode();
			if (RspCode == 200) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len = 0;
				// If there is no input stream, result keeps its initial "-1`error".
				if (in != null) {
					try {
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
						result = new String(out.toByteArray(), "utf8");
					} catch (IOException e) {
						e.printStackTrace();
						result = "-2`解析异常";
					}
				}
			} else {
				result = "-1`网络连接异常 code=" + RspCode;
			}
		} catch (Exception e) {
			result = "-1`异常" + e.getMessage();
			e.printStackTrace();
		} finally {
			// Disconnects on every path, including after an exception.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	private static final String CONTENT_TYPE_HEADER = "Content-Type";
	private static final String CONTENT_LENGTH_HEADER = "Content-Length";
	private static final String CHARSET_NAME = "UTF-8";

	public static String charset() {
		return CHARSET_NAME;
	}

	public static String contentType() {
		return "application/x-www-form-urlencoded; charset=" + charset();
	}

	/**
	 * Sends params as an urlencoded body and uses the same result strings as httpGet. Null or
	 * empty params send no body.
	 */
	public static String httpPost(String url, Map params) {
		String result = null;
		HttpURLConnection conn = null;
		byte[] data = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setConnectTimeout(6 * 1000);
			conn.setReadTimeout(6 * 1000);
			// The form Content-Type is declared even when no body is written.
			conn.setRequestProperty(CONTENT_TYPE_HEADER, contentType());
			if (params != null && !params.isEmpty()) {
				StringBuffer sBuf = new StringBuffer();
				Iterator i = params.entrySet().iterator();
				while (i.hasNext()) {
					Map.Entry entry = (Map.Entry) i.next();

					sBuf.append(((String) entry.getKey()) + "=")
					    .append(URLEncoder.encode((String) entry.getValue(), CHARSET_NAME))
					    .append("&");
				}
				// Drops the "&" left after the last pair, e.g. "a=1&b=2&" becomes "a=1&b=2".
				sBuf.deleteCharAt(sBuf.length() - 1);
				data = sBuf.toString().getBytes(CHARSET_NAME);
			}
			if (data != null) {
				// Fixed-length streaming sends the body without buffering it, so the declared
				// length must equal the bytes written, here data.length.
				conn.setFixedLengthStreamingMode(data.length);
				conn.setRequestProperty(CONTENT_LENGTH_HEADER, String.valueOf(data.length));
				OutputStream out = conn.getOutputStream();
				out.write(data);
			}
			// getResponseCode completes the request and reads the status line, so the body must be
			// fully written before this call.
			int RspCode = conn.getResponseCode();
			if (RspCode == 200) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len = 0;
				if (in != null) {
					try {
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
						result = new String(out.toByteArray(), "utf8");
					} catch (IOException e) {
						e.printStackTrace();
						result = "-2`解析异常";
					}
				} else {
					result = "-1`error";
				}
			} else {
				result = "-1`网络连接异常 code=" + RspCode;
			}
		} catch (Exception e) {
			result = "-1`异常" + e.getMessage();
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
}
