package com.baidu.mms.voicesearch.voice.bean.dao;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.voicesearch.middleware.utils.AppLogger;

//错误的监听器
final class LoggingErrorListener implements Response.ErrorListener {
	
	/**  Url. */
	final String url;

	/**
	 * Instantiates a new logging error listener.
	 *
	 * @param url the url
	 */
	LoggingErrorListener( final String url ) {
		this.url = url;
	}

	@Override
	public void onErrorResponse( VolleyError error ) {
		// Logs only. Unlike the other error listener, it sets no failure flag and runs no
		// completion check.
		AppLogger.info("NewUIDao", "NewUIDao" + url + ": onErrorResponse  :" + error.getMessage() );
	}
}
