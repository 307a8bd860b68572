/*
 * Performs an HTTP GET described by a JSON request from the page bound to VGetDownUrlJSInterface.
 * On success it passes "status|||body" to the named JavaScript callback. Every failure goes to
 * throwNetworkError with an ErrorReport, and no callback runs. Category 1 / 50001 covers missing
 * or unparsable JSON, an empty url and an invalid URI. Category 3 / 50003 covers a header entry
 * that fails. Category 2 / 50002 covers any failure while executing or reading the request.
 */
package com.baidu.searchbox.video.download;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.BrowserType;
import com.baidu.searchbox.net.DelegatingHttpClient;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HttpGetTask implements Runnable {
    final VGetDownUrlJSInterface mJsInterface;
    final String mRequestJson;
    final String mCallback;

    HttpGetTask(VGetDownUrlJSInterface jsInterface, String requestJson, String callback) {
        this.mJsInterface = jsInterface;
        this.mRequestJson = requestJson;
        this.mCallback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        JSONObject jsonObject = null;
        // A null request string leaves jsonObject null, which is reported by the next check rather
        // than here.
        if (this.mRequestJson != null) {
            try {
                jsonObject = new JSONObject(this.mRequestJson);
            } catch (JSONException e) {
                VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(null, null, null, null, null, this.mRequestJson, 50001, null, e.getMessage());
                this.mJsInterface.throwNetworkError(1, error);
                if (VGetDownUrlJSInterface.DEBUG) {
                    e.printStackTrace();
                }
                return;
            }
        }
        if (jsonObject == null) {
            VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(null, null, null, null, null, this.mRequestJson, 50001, null, "json is null");
            this.mJsInterface.throwNetworkError(1, error);
            return;
        }
        // optString yields an empty string for a missing key, so the isEmpty test covers both a
        // missing and a blank url.
        String url = jsonObject.optString("url");
        if (TextUtils.isEmpty(url)) {
            VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(null, null, null, null, null, this.mRequestJson, 50001, null, "url is null");
            this.mJsInterface.throwNetworkError(1, error);
            return;
        }
        // Expected as an array of one-key objects, for example [{"Referer":"x"},{"Cookie":"y"}]. A
        // missing array means no extra headers.
        JSONArray hArrs = jsonObject.optJSONArray("header");
        if (VGetDownUrlJSInterface.DEBUG) {
            Log.d("VideoDownloadJSInterface", "VideoDownloadJSInterface httpGet : " + this.mRequestJson);
        }
        HttpGet mTagGet;
        try {
            // The HttpGet constructor throws IllegalArgumentException for a string it cannot parse
            // as a URI, which lands in the catch below. The processed User-Agent is set before the
            // custom headers, so a "User-Agent" entry in the header array replaces it.
            mTagGet = new HttpGet(url);
            String ua = UrlProcessor.getInstance(this.mJsInterface.mContext).getUserAgent();
            mTagGet.setHeader("User-Agent", UrlProcessor.getInstance(this.mJsInterface.mContext).processUserAgent(ua, BrowserType.MAIN));
        } catch (IllegalArgumentException e) {
            VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(url, null, null, null, null, this.mRequestJson, 50001, null, "uri is invalid");
            this.mJsInterface.throwNetworkError(1, error);
            if (VGetDownUrlJSInterface.DEBUG) {
                e.printStackTrace();
            }
            return;
        }
        if (hArrs != null && hArrs.length() > 0) {
            for (int i = 0; i < hArrs.length(); i++) {
                JSONObject temp = hArrs.optJSONObject(i);
                // Entries that are not objects are skipped silently and the loop moves on.
                if (temp == null) {
                    continue;
                }
                Iterator keys = temp.keys();
                // Only the first key the iterator returns is used, so {"A":"1","B":"2"} adds one
                // header.
                if (keys.hasNext()) {
                    try {
                        String name = (String) keys.next();
                        String value = temp.getString(name);
                        mTagGet.setHeader(name, value);
                    } catch (JSONException e) {
                        VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(url, null, null, "header", "header does Not exist", this.mRequestJson, 50003, null, e.getMessage());
                        this.mJsInterface.throwNetworkError(3, error);
                        if (VGetDownUrlJSInterface.DEBUG) {
                            e.printStackTrace();
                        }
                        // After a header error no further headers are added, but execution
                        // continues and the request is still sent with the headers set so far.
                        break;
                    }
                }
            }
        }
        DelegatingHttpClient httpclient = null;
        try {
            httpclient = Utility.createHttpClient(this.mJsInterface.mContext);
            HttpResponse responsePost = httpclient.executeSafely(mTagGet);
            HttpEntity entity = responsePost.getEntity();
            // When no gzip stream is returned, the raw entity content is read instead.
            InputStream stream = Utility.getGzipInputStream(entity);
            if (stream == null) {
                stream = entity.getContent();
            }
            String body = Utility.streamToString(stream);
            Integer responseCode = Integer.valueOf(responsePost.getStatusLine().getStatusCode());
            // The status code and body are joined with "|||". For example, status 200 and body
            // {"ok":1} give "200|||{\"ok\":1}", which the page has to split again.
            String data = responseCode + "|||" + body;
            if (VGetDownUrlJSInterface.DEBUG) {
                Log.d("VideoDownloadJSInterface", data);
            }
            this.mJsInterface.loadCallback(this.mCallback, data);
        } catch (Exception e) {
            VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(url, null, null, null, null, this.mRequestJson, 50002, null, e.getMessage());
            this.mJsInterface.throwNetworkError(2, error);
            if (VGetDownUrlJSInterface.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            // Runs on every path that created a client, including a failure during execution.
            if (httpclient != null) {
                httpclient.close();
            }
        }
    }
}
