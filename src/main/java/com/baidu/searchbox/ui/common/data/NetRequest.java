/*
 * Holds the URL and connection settings for one JSON request and sends it through NetClient. The
 * constructor builds the base URL from action and type, and setters adjust the flags. acquire then
 * finishes the URL and fetches parameters from the subclass. It then executes with ResponseParser
 * to turn the stream into JSON and with the subclass's response handler to receive the outcome.
 * Subclasses supply the parameters and the handler; the Status values describe outcomes to
 * listeners.
 */
package com.baidu.searchbox.ui.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.DebugLog;
import com.baidu.searchbox.util.UrlProcessor;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetRequest {

	public Context mContext;

	/**
	 * http connection related variables
	 */
	private String url;
	private String action;
	private String type;
	private String extraParams;
	/**
	 * Passed to RequestInfo with each request.
	 */
	private byte retryCount = 5;
	private boolean needsUrlProcessing = false;
	private boolean needsCache = false;
	private boolean needsLocation = false;
	private int mPriority = android.os.Process.THREAD_PRIORITY_BACKGROUND;
	/**
	 * Default used only when a subclass does not call setTimeOut; DataRequest always overwrites
	 * it.
	 */
	private int timeOut = 15000;
	private boolean shouldRetry = true;

	public NetRequest(Context context, String action, String type) {

		mContext = context;

		this.action = action;
		this.type = type;
		// Built once, here; acquire later appends to this value.
		this.url = buildUrl(this.action, this.type);
	}

	public void setNeedsUrlProcessing(boolean b) {
		this.needsUrlProcessing = b;
	}

	public void setNeedsCache(boolean b) {
		this.needsCache = b;
	}

	public void setNeedsLocation(boolean b) {
		this.needsLocation = b;
	}

	public void setTimeOut(int t) {
		this.timeOut = t;
	}

	public void setShouldRetry(boolean b) {
		this.shouldRetry = b;
	}

	public void setExtraParams(String p) {
		this.extraParams = p;
	}

	public void acquire() {
		// Changes the priority of whichever thread calls acquire; through DataManager, that is the
		// task's work thread.
		android.os.Process.setThreadPriority(mPriority);
		DebugLog.verbose("NetRequest", "Thread Priority: "+ mPriority);
		if(!TextUtils.isEmpty(extraParams)){
			// The url field is rewritten in place, so each further acquire on the same instance
			// would append the extras and the processing again.
			url = url+"&"+extraParams;
		}
		if (needsUrlProcessing)
			url = UrlProcessor.getInstance(mContext).processUrl(url);
		if (needsLocation)
			url = UrlProcessor.getInstance(mContext).appendLocParam(url);

		DebugLog.verbose("NetRequest", "Request url: " + url);

		List<RequestParam<?>> params = getParams();
                String str = "TAG";
		DebugLog.info(str, formatParams(params));
		NetClient<JSONObject> cmd = new NetClient<JSONObject>(mContext, true);
		RequestInfo request = new RequestInfo(url, retryCount, timeOut);
		ResponseCallback.ResponseHandler2<JSONObject> responseHandler = getResponseHandler();
		NetCallbackWrapper<JSONObject> responseCallback = new NetCallbackWrapper<JSONObject>(
				request, responseHandler);
		cmd.setCacheEnabled(needsCache);
		cmd.setRetryEnabled(shouldRetry);
		// The parser turns the response stream into JSON, and the wrapper passes the outcome to
		// the handler from getResponseHandler.
		cmd.execute(request, params, responseParser, responseCallback);
	}

	public static String buildUrl(String a, String t) {

		// The parts are joined without encoding; for example, action "a" and type "t" give host +
		// "/searchbox?action=a&type=t".
		String url = SearchBoxConfig.getSearchBoxHost()
				+ "/searchbox?action=" + a + "&type=" + t;

		return url;
	}

	private String formatParams(List<RequestParam<?>> params) {
		// Returns an empty string for null parameters; otherwise each parameter goes on its own
		// indented line.
		String text = "";

		if (params != null) {
			StringBuffer out = new StringBuffer();
			for (RequestParam<?> param : params) {

				out.append("\n\t");
				out.append(param);
			}
			text = out.toString();
		}

		return text;
	}

	public static void dumpJson(String tag, String prefix, JSONObject json) {

		if (json != null) {
			try {
				if (prefix == null)
					prefix = "";

				@SuppressWarnings("unchecked")
				Iterator<String> keys = json.keys();
				// Logs only top-level keys, with values converted by getString; a JSONException
				// stops the loop and skips any remaining keys.
				while (keys.hasNext()) {
					String key = keys.next();
					DebugLog.debug(tag,
							prefix + "\t" + key + ":" + json.getString(key));
				}
			} catch (JSONException e) {
				DebugLog.errorWithThrowable(tag, "dump: JSONException", e);
			}
		}

	}

	public abstract List<RequestParam<?>> getParams();

	public abstract ResponseCallback.ResponseHandler2<JSONObject> getResponseHandler();

	/**
	 * One parser instance is shared by every acquire call on this request.
	 */
	private final StreamParser<InputStream, JSONObject> responseParser = new ResponseParser(
			this);

	/**
	 * Outcome passed to DataRequest.Listener.onStatus; only the error values are sent by the
	 * handlers here.
	 */
	public static enum Status {

		UNKNOWN,

		NET_ERROR,

		LOC_ERROR,

		DATA_NULL,

		DATA_ERROR,

		DATA_OK;
	}

}
