/*
 * Handles a failed image download. It logs the URL and error, sets the download-error flag on
 * SkinTemplateDao and cancels every queued request tagged "NewUIDao". It then runs the shared
 * post-download step with the stored context, so that step still runs after a failure.
 */
package com.baidu.mms.voicesearch.voice.bean.dao;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mms.voicesearch.voice.requests.RequestManager;
import com.baidu.voicesearch.middleware.utils.AppLogger;

//错误的监听器
final class ImageDownloadErrorListener implements Response.ErrorListener {
	/**  Url. */
	final String url;
	
	/**  Context. */
	final Context context;
	
	/**
	 * Instantiates a new image download error listener.
	 *
	 * @param url the url
	 * @param context the context
	 */
	ImageDownloadErrorListener( final String url, final Context context ) {
		this.url = url;
		this.context = context;
	}

	@Override
	public void onErrorResponse( VolleyError error ) {
		AppLogger.info("NewUIDao", "NewUIDao" + url + ": onErrorResponse  :" + error.getMessage() );
		// This is set before the follow-up call below, so the flag is already visible when that
		// call runs.
		SkinTemplateDao.mHasDownloadErrorHappened = true;
		// Cancels the pending requests that share this tag, so one failure stops the others still
		// waiting in the queue.
		RequestManager.getInstance().getRequestQueue().cancelAll("NewUIDao");
		SkinTemplateDao.doAfterDownloadAndTemplateCreated(context);
	}
}
