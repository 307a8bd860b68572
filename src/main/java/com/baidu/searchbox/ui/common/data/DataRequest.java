/*
 * Turns a DataSource into a NetRequest. The URL comes from the source's action name and type, and
 * its flags, timeout and extra query text are copied onto the base request. Parameters are read
 * from the current source when acquire runs. Responses go to a DataResponseHandler bound to this
 * request, which calls notifyStatus or notifyData. Both post to the UI thread so that the Listener
 * is always called there.
 */
package com.baidu.searchbox.ui.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.util.Utility;

import java.util.List;

import org.json.JSONObject;

public class DataRequest extends NetRequest
{

	DataSource<?> source;
	DataRequest.Listener listener = null;

	public DataRequest(Context context, DataSource<?> source,
			DataRequest.Listener listener)
	{
		// The base constructor builds the URL from action and type before any of the flags below
		// are applied.
		super(context, source.getActionName(), source.getType());
		this.listener = listener;
		this.source = source;

		this.setNeedsUrlProcessing(source.isUrlProcessing());
		this.setNeedsCache(source.isNeedsCache());
		this.setNeedsLocation(source.isNeedsLocation());
		this.setShouldRetry(source.isShouldRetry());
		this.setTimeOut(source.getTimeOut());
		// An empty or null extra string is not stored, so acquire appends nothing to the URL.
		if (!TextUtils.isEmpty(source.getExtraParams())) {
			this.setExtraParams(source.getExtraParams());
		}
	}

	public void setSource(DataSource<?> source)
	{
		this.source = source;
	}

	@Override
	public List<RequestParam<?>> getParams()
	{
		// Read when acquire runs, so a source swapped in through setSource before then supplies
		// the parameters.
		return source != null ? (List<RequestParam<?>>) source.getParams()
				: null;
	}

	@Override
	public ResponseCallback.ResponseHandler2<JSONObject> getResponseHandler()
	{
		return responseHandler;
	}

	/**
	 * Created during construction and reused for every response to this request.
	 */
	private ResponseCallback.ResponseHandler2<JSONObject> responseHandler = new DataResponseHandler(
			this);

	final void notifyStatus(NetRequest.Status status)
	{
		Utility.runOnUiThread(new StatusNotifier(this, status));
	}

	final void notifyData(JSONObject json)
	{

		Utility.runOnUiThread(new DataNotifier(this, json));
	}

	public interface Listener
	{
		void onStatus(DataSource<?> source, NetRequest.Status status);

		void onData(DataSource<?> source, JSONObject json);
	}

}
