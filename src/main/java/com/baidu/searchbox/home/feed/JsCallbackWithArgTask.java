/*
 * Calls a named JavaScript function in the activity's web view with extraArg and then params as
 * two quoted string arguments. The call is skipped when the web view is null, and in debug builds
 * the script is logged first.
 */
package com.baidu.searchbox.home.feed;

import android.util.Log;

import org.json.JSONObject;

class JsCallbackWithArgTask implements Runnable {
    final FeedDetailActivity activity;
    final String callback;
    final String extraArg;
    final String params;

    JsCallbackWithArgTask(FeedDetailActivity activity, String callback, String extraArg, String params) {
        this.activity = activity;
        this.callback = callback;
        this.extraArg = extraArg;
        this.params = params;
    }

    @Override
    public void run() {
        if (activity.mWebView != null) {
            // Example: callback "f", extraArg "a" and params "x" give javascript:f("a","x"); a
            // null argument becomes the quoted string "null".
            String script = "javascript:" + callback +
                    "(" + JSONObject.quote(String.valueOf(extraArg)) + ","
                    + JSONObject.quote(String.valueOf(params)) + ")";

            if (FeedDetailActivity.DEBUG) {
                Log.d("FeedDetailActivity", script);
            }
            activity.mWebView.loadUrl(script);
        }
    }
}
