/*
 * A Runnable that DataRequest.notifyStatus posts to the UI thread; it reports a status and its
 * source to the listener, or does nothing when the listener is null.
 */
package com.baidu.searchbox.ui.common.data;

class StatusNotifier implements Runnable
{

	final DataRequest request;
	final NetRequest.Status status;

	StatusNotifier(DataRequest request, NetRequest.Status status)
	{
		this.request = request;
		this.status = status;
	}

	@Override
	public void run()
	{
		if (request.listener != null)
		{
			request.listener.onStatus(request.source, status);
		}

	}

}
