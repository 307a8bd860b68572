/*
 * HTTP string response callback for feed bar requests that changes no state. When
 * FeedBarView.DEBUG is set, it only logs the response and status code, or the failure message when
 * the exception is non-null.
 */
package com.baidu.searchbox.feed.template;

import android.util.Log;

class FeedBarRequestCallback extends com.baidu.searchbox.http.callback.StringResponseCallback {
    final FeedBarView barView;

    FeedBarRequestCallback(FeedBarView barView) {
        this.barView = barView;
    }

    @Override
    public void onSuccess(String response, int statusCode) {
        if (FeedBarView.DEBUG) {
            Log.d("FeedBarView", "onSuccess: " + response + ", statusCode = " + statusCode);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (FeedBarView.DEBUG && e != null) {
            Log.d("FeedBarView", "onFail: " + e.getMessage());
        }
    }
}
