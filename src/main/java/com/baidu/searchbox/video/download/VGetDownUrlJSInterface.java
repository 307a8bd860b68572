/*
 * Bridge exposed to page JavaScript for fetching video download URLs. Page scripts call httpGet or
 * httpPost to run requests as background tasks, and setDownloadUrl hands the final JSON result to
 * a ResultNotifier on the UI thread. isDataLegal checks that result, and it and throwNetworkError
 * report failures to the registered DownloadResultListener with codes 200000 and 50000+n.
 */
package com.baidu.searchbox.video.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.lightbrowser.BaseJavaScriptInterface;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class VGetDownUrlJSInterface extends BaseJavaScriptInterface {


    private static final String TAG = "VideoDownloadJSInterface";
    /**
     * Equal to SearchBoxApp.DEBUG, since a boolean ANDed with true is unchanged.
     */
    static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    /**
     * Name under which this object is registered in the page's JavaScript.
     */
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_video_download";

    /**
     * Receives both success and failure results. Each method that reports a failure checks it for
     * null first.
     */
    DownloadResultListener mListener;

    public VGetDownUrlJSInterface(Context mContext, BdSailorWebView dynamicWebview) {
        super(mContext, dynamicWebview);
    }

    @JavascriptInterface
    public void httpGet(String url, String callBackId) {
        // The request runs on TaskScheduler under the name "DownloadVideoGet", so the JavaScript
        // call returns at once.
        TaskScheduler.execute(new HttpGetTask(this, url, callBackId), "DownloadVideoGet");
    }

    @JavascriptInterface
    public void httpPost(String url, String data) {
        // Same as httpGet, but the task carries a request body and is named "DownloadVideoPost".
        TaskScheduler.execute(new HttpPostTask(this, url, data), "DownloadVideoPost");
    }

    @JavascriptInterface
    public void setDownloadUrl(final String msg){
        if( msg != null ) {
            // This logs the raw result whenever it is non-null, whether or not DEBUG is set.
            Log.d("VideoDownloadJSInterface", "result jsonString : " + msg);
        }

        Utility.runOnUiThread(new ResultNotifier(this, msg));
    }

    protected boolean isDataLegal(String data) {
        boolean isLegal = false;
        try {
            JSONObject json = new JSONObject(data);
            final String url = json.optString("url");
            final int errno = json.optInt("errno");
            if( errno == 0 ) {
                if( !TextUtils.isEmpty(url)
                        && url.startsWith("http") ) {  // must start with "http"
                    isLegal = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // callback error and collect errno for stats
        if( !isLegal ) {
            if (mListener != null) {
                VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(null, null, null, null, null, data,
                        200000, null, null);
                // On failure the raw data is passed in the url slot with code 200000, which is not
                // 10000, so DownloadResultCallback shows an error.
                mListener.onDownloadResult(data, 200000, error);
            }
        }
        return isLegal;
    }

    /**
     * Returns the JSON errno. It returns 0 when data is empty, is not JSON, or has no errno field.
     */
    final int getErrorCode(String data){
        int errno = 0;
        if(!TextUtils.isEmpty(data)){
            JSONObject obj;
            try {
                obj = new JSONObject(data);
                errno = obj.optInt("errno");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return errno;
    }

    public void setWebView(BdSailorWebView mWebView){
        this.mWebView = mWebView;
    }

    public void setDownloadListener(DownloadResultListener listener) {
        this.mListener = listener;
    }

    /**
     * The offset maps a network error into the 50000 range, for example 404 becomes 50404.
     */
    final void throwNetworkError(int errorCode, VideoDownloadStats.ErrorReport error) {
        if (mListener != null) {
            mListener.onDownloadResult(null, 50000 + errorCode, error);
        }
    }

    final void loadCallback(String responseData,String url){
        // The response is posted to the UI thread, wrapped in a JsCallbackRunnable with its URL.
        Utility.runOnUiThread(new JsCallbackRunnable(this, responseData, url));
    }

}
