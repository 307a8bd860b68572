package com.baidu.mms.voicesearch.voice.requests;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baidu.mms.voicesearch.voice.util.FileUtil;

import java.io.File;

/**
 * 自定义一个Request
 * responseListener为自定义的Listener
 */
public class FileDownloadRequest extends Request {
	/**  The Response listener. */
	private final Response.Listener<String> responseListener;

	/**
	 * Directory Path.
	 */
	private String dirPath;

	/**
	 * FileName.
	 */
	private String fileName;

	/**
	 * Url.
	 */
	private String url;

	@Override
	protected void deliverResponse(final Object arg0) {
		// parseNetworkResponse succeeds with the saved file's path, so the delivered object is
		// that path string, not the response body.
		final String downloadUrl = (String) arg0;
		notifyListener(downloadUrl);
	};

	/**
	 * Instantiates a new file download request.
	 *
	 * @param method the method
	 * @param url the url
	 * @param responseListener the response listener
	 * @param errorListener the error listener
	 */
	public FileDownloadRequest(final int method, final String url, final Response.Listener<String> responseListener,
			final Response.ErrorListener errorListener) {
		super( method, url, errorListener );
		this.responseListener = responseListener;
		// Kept so a file name can be derived from the URL when none is given.
		this.url = url;
	}

	/**
	 * 构造函数.
	 *
	 * @param url Url
	 * @param dirPath Directory Path
	 * @param fileName FileName
	 * @param listener 结果监听
	 * @param errorListener 错误监听
	 */
	public FileDownloadRequest(final String url, final String dirPath, final String fileName,
	    final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
	    // Downloads always use GET; only this constructor sets dirPath and fileName.
	    this(Method.GET, url, listener, errorListener);
		this.dirPath = dirPath;
		this.fileName = fileName;
	  }

	/**
	 * Notify listener.
	 *
	 * @param apkPath the downloaded file path
	 */
	protected void notifyListener(final String apkPath) {
		// The listener receives the local path of the saved file.
		responseListener.onResponse( apkPath );
	}

	@Override
	protected Response<String> parseNetworkResponse(final NetworkResponse response) {
		Response<String> parsed;
		try {
			byte[] responseData;
			responseData = response.data;
			// An empty or null name falls back to one derived from the URL. If that is also empty,
			// the request fails below.
			if (TextUtils.isEmpty(this.fileName)) {
				this.fileName = FileUtil.getFileName(this.url);
			}
			if (TextUtils.isEmpty(this.fileName)) {
				return Response
						.error(new VolleyError("download error : fileName == null"));
			}
			// With the four-argument constructor dirPath is null, so this throws; the catch below
			// turns that into an error response.
			final File dirFile = new File(this.dirPath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			// The result of mkdirs is ignored and existence is checked again instead, so a failed
			// create still ends as an error.
			if (!dirFile.exists()) {
				return Response
						.error(new VolleyError(
								"download error: dirFile not exists! dirFile ="
										+ dirFile.getAbsolutePath()));
			}
			final String filePath = FileUtil.joinPath(this.dirPath,
					this.fileName);
			final File file = FileUtil.saveBytesToFile(responseData, filePath);
			if (file == null) {
				return Response
						.error(new VolleyError(
								"download error : file  == null"));
      		}
			// The success value is the file path, for example dirPath "/a" and fileName "b.png"
			// give the path built by FileUtil.joinPath.
			parsed = Response.success(filePath, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Any exception, including a null dirPath, becomes a VolleyError carrying the
			// exception text.
			e.printStackTrace();
			parsed = Response.error(new VolleyError(e
					.toString()));
		}
		return parsed;
	}

}
