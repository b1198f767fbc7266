/*
 * Runs one HTTP request off the calling thread and posts its result string to
 * HttpHelper.responseHandler, with what set to the stored code. Set the fields through the
 * constructor or setters before start(). Only the exact lowercase method "post" selects POST.
 */
package scriptAPI;

import android.os.Message;

import java.util.Map;

public class HttpThread extends Thread {

	private String url;
	private Map params;
	private byte msgType;
	private String method;

	public HttpThread() {
		super();
	}

	public HttpThread(String url, Map params, byte type, String method) {
		super();
		this.url = url;
		this.params = params;
		this.msgType = type;
		this.method = method;
	}

	public void setMsgType(byte msgType) {
		this.msgType = msgType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public void run() {
		String result = null;
		if ("post".equals(method)) {
			result = HttpHelper.httpPost(this.url, this.params);
		} else {
			result = HttpHelper.httpGet(this.url, this.params);
		}
		Message msg = new Message();
		msg.obj = result;
		msg.what = msgType;
		HttpHelper.responseHandler.sendMessage(msg);
	}
}
