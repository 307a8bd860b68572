/*
 * Builds a FileDownloadRequest and adds it to a Volley RequestQueue, which downloads the file and
 * reports to the given listeners. Failures found before queuing are passed to errorListener
 * instead of being thrown. The tagged variant additionally labels the request so the queue can
 * cancel it by tag.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mms.voicesearch.voice.requests.FileDownloadRequest;

public class DownloadHelper {
    /**
     * Returns immediately; success or failure reaches the listeners later, except that early
     * failures below are reported synchronously on the calling thread.
     */
    public static final void download(String url, String path, String fileName,
            Response.Listener<String> bundleListener, Response.ErrorListener errorListener, RequestQueue queue) {
        // An empty or null url, or no queue, means nothing is queued. The error listener gets a
        // VolleyError, and if that listener is null the call fails silently.
        if (TextUtils.isEmpty(url) || queue == null) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError("downLoad error:url or requestQueue is empty"));
            }
            return;
        }
        // Any exception while building or queuing the request is turned into a generic
        // VolleyError, so callers only need to handle the listener path.
        try {
            FileDownloadRequest request = new FileDownloadRequest(url, path,
                    fileName, bundleListener, errorListener);
            queue.add(request);
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError("downLoad error"));
            }
        }
    }

    /**
     * Same as download, except the request is tagged before it is queued, so it can be canceled by tag.
     */
    public static final void downloadWithTag(String url, String path,
            String fileName, Response.Listener<String> bundleListener,
            Response.ErrorListener errorListener, RequestQueue queue, String tag) {
        if (TextUtils.isEmpty(url) || queue == null) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError("downLoad error:url or requestQueue is empty"));
            }
            return;
        }
        try {
            FileDownloadRequest request = new FileDownloadRequest(url, path,
                    fileName, bundleListener, errorListener);
            // The tag is set before add, so a cancelAll with this tag on the queue matches the
            // request from the moment it is queued.
            request.setTag(tag);
            queue.add(request);
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError("downLoad error"));
            }
        }
    }
}
