/*
 * A Runnable that DataRequest.notifyData posts to the UI thread; it hands the parsed JSON and its
 * source to the listener, or does nothing when the listener is null.
 */
package com.baidu.searchbox.ui.common.data;

import org.json.JSONObject;

class DataNotifier implements Runnable
{

	final DataRequest request;
	final JSONObject data;

	DataNotifier(DataRequest request, JSONObject data)
	{
		this.request = request;
		this.data = data;
	}

	@Override
	public void run()
	{
		if (request.listener != null)
		{
			request.listener.onData(request.source, data);
		}

	}

}
