/*
 * Completion handler for postReport's asynchronous form requests; both outcomes are only logged
 * when debug is on, and nothing is retried or returned.
 */
package com.baidu.searchbox.feed.data;

import android.util.Log;

import com.baidu.searchbox.http.callback.StringResponseCallback;

final class ReportCallback extends StringResponseCallback {

    @Override
    public void onSuccess(String response, int statusCode) {
        if (FeedReportUtils.DEBUG) {
            Log.d("FeedDataReportUtils", "onSuccess: " + response + ", statusCode = " + statusCode);
        }
    }

    @Override
    public void onFail(Exception e) {
        // Logs only the exception message, without a stack trace.
        if (FeedReportUtils.DEBUG && e != null) {
            Log.d("FeedDataReportUtils", "onFail: " + e.getMessage());
        }
    }
}
