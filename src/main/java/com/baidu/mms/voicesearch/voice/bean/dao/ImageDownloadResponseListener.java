package com.baidu.mms.voicesearch.voice.bean.dao;

import android.content.Context;

import com.android.volley.Response;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;
import com.baidu.voicesearch.middleware.utils.AppLogger;

//成功的监听器
final class ImageDownloadResponseListener implements Response.Listener<String> {
	/**  Url. */
	final String url;
	
	/**  File path. */
	final String filePath;
	
	/**  File name. */
	final String fileName;
	
	/**  Context. */
	final Context context;
	
	/**
	 * Instantiates a new image download response listener.
	 *
	 * @param url the url
	 * @param filePath the file path
	 * @param fileName the file name
	 * @param context the context
	 */
	ImageDownloadResponseListener( final String url, final String filePath, final String fileName, final Context context ) {
		// The request values are kept so the work-thread task can build the target path and pass
		// the context on.
		this.url = url;
		this.filePath = filePath;
		this.fileName = fileName;
		this.context = context;
	}

	@Override
	public void onResponse( String response ) {
		AppLogger.info("NewUIDao", "NewUIDao" + ":" + url + " 下载成功-->response  :" + response );
		
		// The image download is handed to a work thread instead of running inside this response
		// callback; this callback only logs.
		TaskDispatcher.getInstance().sendOnWorkThread( new ImageDownloadTask( this ) );
	}
}
