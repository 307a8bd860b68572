/*
 * Runnable that calls a named JavaScript function in the activity's web view, passing params as
 * its single string argument through a javascript: URL.
 */
package com.baidu.searchbox.home.feed;

import org.json.JSONObject;

class JsCallbackTask implements Runnable {
    final FeedDetailActivity activity;
    final String callback;
    final String params;

    JsCallbackTask(FeedDetailActivity activity, String callback, String params) {
        this.activity = activity;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        // mWebView must be non-null when this runs; for example, callback "cb" with params null
        // gives javascript:cb("null").
        activity.mWebView.loadUrl("javascript:" + callback +
                "(" + JSONObject.quote(String.valueOf(params)) + ")");
    }
}
