/*
 * Volley error listener for the resource-sync request. It logs the error at debug level and a
 * fixed failure note at info level. It changes no state and does not retry the request.
 */
package com.baidu.mms.voicesearch.voice.requests;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.voicesearch.middleware.utils.AppLogger;

/**
 * The Class AddResSyncErrorListener.
 */
class AddResSyncErrorListener implements Response.ErrorListener {
	
	/**  Owner. */
	final RequestManager owner;

	/**
	 * 构造函数.
	 *
	 * @param owner the owner
	 */
	AddResSyncErrorListener(final RequestManager owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		AppLogger.debug(RequestManager.TAG, "addResSyncRequest onErrorResponse : " + error);
		AppLogger.info(RequestManager.TAG, "ssl 请求失败");
	}
}
