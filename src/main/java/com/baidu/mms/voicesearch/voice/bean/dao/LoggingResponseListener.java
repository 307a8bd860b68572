package com.baidu.mms.voicesearch.voice.bean.dao;

import com.android.volley.Response;
import com.baidu.voicesearch.middleware.utils.AppLogger;

//成功的监听器
final class LoggingResponseListener implements Response.Listener<String> {
	/**  Url. */
	final String url;
	
	/**
	 * Instantiates a new logging response listener.
	 *
	 * @param url the url
	 */
	LoggingResponseListener( final String url ) {
		this.url = url;
	}

	@Override
	public void onResponse( String response ) {
		// Logs only. Unlike the listener that also holds a file path, no image download follows.
		AppLogger.info("NewUIDao", "NewUIDao" + ":" + url + " 下载成功-->response  :" + response );
	}
}
