/*
 * Volley error listener for the guide-sync request. It writes the error to the debug log under
 * RequestManager's tag and changes nothing else on failure.
 */
package com.baidu.mms.voicesearch.voice.requests;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.voicesearch.middleware.utils.AppLogger;

//syncGuide 请求的错误监听
class SyncGuideErrorListener implements Response.ErrorListener {
	
	/**  Owner. */
	final RequestManager owner;

	/**
	 * 构造函数.
	 *
	 * @param owner the owner
	 */
	SyncGuideErrorListener(final RequestManager owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		AppLogger.debug(RequestManager.TAG,
				"syncGuideRequest onErrorResponse : " + error);
	}
}
