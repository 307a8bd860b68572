/*
 * Runs on the UI thread with the JSON text returned by a report invocation, and confirms a
 * successful report to the user.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.R;
import com.baidu.searchbox.feed.data.FeedPendingItemQueue;
import com.baidu.searchbox.feed.model.ItemTabKey;
import com.baidu.searchbox.feed.util.FeedToast;

import org.json.JSONException;
import org.json.JSONObject;

class ReportResultRunnable implements Runnable {

    final InvokeResultListener listener;
    final String jsonResult;

    ReportResultRunnable(InvokeResultListener listener, String jsonResult) {
        this.listener = listener;
        this.jsonResult = jsonResult;
    }

    @Override
    public void run() {
        try {
            // optString returns an empty string when "result" is missing, so only an explicit
            // "success" value continues. Malformed JSON is caught and logged, and nothing is
            // shown.
            if (new JSONObject(this.jsonResult).optString("result").equals("success")) {
                // The toast is shown even when no report data exists; only the queue step depends
                // on mPageReportData.
                if (this.listener.activity.mPageReportData != null) {
                    FeedPendingItemQueue.getInstance().addItem(new ItemTabKey(this.listener.activity.mPageReportData.itemId, this.listener.activity.mPageReportData.tabId));
                }
                FeedToast.showToast(R.string.page_report_tips, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
