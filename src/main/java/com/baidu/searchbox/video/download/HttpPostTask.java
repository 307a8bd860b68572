/*
 * Performs an HTTP POST described by a JSON request from the page bound to VGetDownUrlJSInterface.
 * The body is a UTF-8 URL-encoded form built from the "entity" array. On success "status|||body"
 * goes to the named JavaScript callback. Errors are reported through throwNetworkError in four
 * categories: 1/50001 for bad JSON, an empty url or an invalid URI; 3/50003 for headers; 4/50004
 * for form parameters and encoding; and 2/50002 for failures during execution. Unlike the GET
 * task, no User-Agent is set here and a non-object header entry is reported.
 */
package com.baidu.searchbox.video.download;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.net.DelegatingHttpClient;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HttpPostTask implements Runnable {
    final VGetDownUrlJSInterface mJsInterface;
    final String mRequestJson;
    final String mCallback;

    HttpPostTask(VGetDownUrlJSInterface jsInterface, String requestJson, String callback) {
        this.mJsInterface = jsInterface;
        this.mRequestJson = requestJson;
        this.mCallback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        JSONObject jsonObject = null;
        // A null request string leaves jsonObject null, which the next check reports as "json is
        // null".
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
        // A missing url gives an empty string from optString, so it fails the same isEmpty test as
        // a blank one.
        String url = jsonObject.optString("url");
        if (TextUtils.isEmpty(url)) {
            VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(null, null, null, null, null, this.mRequestJson, 50001, null, "url is null");
            this.mJsInterface.throwNetworkError(1, error);
            return;
        }
        JSONArray hArrs = jsonObject.optJSONArray("header");
        // Same shape as the headers, an array of one-key objects. For example, [{"a":"1"},{"b":"x
        // y"}] becomes the body a=1&b=x+y.
        JSONArray eArrs = jsonObject.optJSONArray("entity");
        if (VGetDownUrlJSInterface.DEBUG) {
            Log.d("VideoDownloadJSInterface", "VideoDownloadJSInterface httpPost : " + this.mRequestJson);
        }
        HttpPost httppost;
        try {
            // An unparsable URL string makes the constructor throw IllegalArgumentException, which
            // ends the task with category 1.
            httppost = new HttpPost(url);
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
                // A non-object header entry is reported as category 3 and stops adding headers.
                // The request is still sent with the headers added before it.
                if (temp == null) {
                    VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(url, null, null, "header", "header does Not exist", this.mRequestJson, 50003, null, "header is not object");
                    this.mJsInterface.throwNetworkError(3, error);
                    break;
                }
                Iterator keys = temp.keys();
                // Only the first key of each header object is used, so any additional keys in the
                // same object are dropped.
                if (keys.hasNext()) {
                    try {
                        String name = (String) keys.next();
                        String value = temp.getString(name);
                        httppost.setHeader(name, value);
                    } catch (JSONException e) {
                        VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(url, null, null, "header", "header does Not exist", this.mRequestJson, 50003, null, e.getMessage());
                        this.mJsInterface.throwNetworkError(3, error);
                        if (VGetDownUrlJSInterface.DEBUG) {
                            e.printStackTrace();
                        }
                        // A header JSONException also stops further headers but does not abort the
                        // request.
                        break;
                    }
                }
            }
        }
        List<NameValuePair> params = new ArrayList<>();
        if (eArrs != null && eArrs.length() > 0) {
            for (int i = 0; i < eArrs.length(); i++) {
                JSONObject temp = eArrs.optJSONObject(i);
                Iterator keys = temp.keys();
                // As with headers, each object contributes one parameter, taken from its first
                // key.
                if (keys.hasNext()) {
                    try {
                        String key = (String) keys.next();
                        String value = temp.getString(key);
                        params.add(new BasicNameValuePair(key, value));
                    } catch (JSONException e) {
                        // A parameter error is reported as category 4 and the loop goes on to the
                        // next entry, because there is no break here, so the remaining parameters
                        // are still sent.
                        VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(url, null, null, null, null, this.mRequestJson, 50004, null, e.getMessage());
                        this.mJsInterface.throwNetworkError(4, error);
                        if (VGetDownUrlJSInterface.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        UrlEncodedFormEntity entity = null;
        try {
            // An empty params list still produces a form entity with an empty body.
            entity = new UrlEncodedFormEntity(params, "utf-8");
            entity.setContentType("application/x-www-form-urlencoded");
        } catch (UnsupportedEncodingException e) {
            // The encoding failure is reported, and the code then goes on to attach the entity and
            // send the request.
            VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(url, null, null, null, null, this.mRequestJson, 50004, null, e.getMessage());
            this.mJsInterface.throwNetworkError(4, error);
            if (VGetDownUrlJSInterface.DEBUG) {
                e.printStackTrace();
            }
        }
        httppost.setEntity(entity);
        DelegatingHttpClient httpclient = null;
        try {
            httpclient = Utility.createHttpClient(this.mJsInterface.mContext);
            HttpResponse responsePost = httpclient.executeSafely(httppost);
            HttpEntity responseEntity = responsePost.getEntity();
            InputStream stream = Utility.getGzipInputStream(responseEntity);
            if (stream == null) {
                stream = responseEntity.getContent();
            }
            String body = Utility.streamToString(stream);
            Integer responseCode = Integer.valueOf(responsePost.getStatusLine().getStatusCode());
            // The status code and body are joined with "|||". For example, 404 with body "nf"
            // becomes "404|||nf". This result is not written to the debug log.
            String data = responseCode + "|||" + body;
            this.mJsInterface.loadCallback(this.mCallback, data);
        } catch (Exception e) {
            // Any exception from creating the client, executing the request or reading the stream
            // is reported as category 2.
            VideoDownloadStats.ErrorReport error = VideoDownloadStats.ErrorReport.create(url, null, null, null, null, this.mRequestJson, 50002, null, e.getMessage());
            this.mJsInterface.throwNetworkError(2, error);
            if (VGetDownUrlJSInterface.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            // The client is closed whether the request succeeded or failed.
            if (httpclient != null) {
                httpclient.close();
            }
        }
    }
}
