/*
 * Volley error listener for the suggestion request. It logs the error at debug level and a fixed
 * failure note at info level. Nothing else happens on failure: no state changes and no retry.
 */
package com.baidu.mms.voicesearch.voice.requests;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.voicesearch.middleware.utils.AppLogger;

/**
 * The Class GetSugErrorListener.
 */
class GetSugErrorListener implements Response.ErrorListener {
	
	/**  Owner. */
	final RequestManager owner;

	/**
	 * 构造函数.
	 *
	 * @param owner the owner
	 */
	GetSugErrorListener(final RequestManager owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		AppLogger.debug(RequestManager.TAG, "getSugRequest onErrorResponse : " + error);
		AppLogger.info(RequestManager.TAG, "ssl 请求失败");
	}
}
