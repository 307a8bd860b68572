/*
 * On click, switches the title bar's right text zone to progress. With no network it reports a
 * failure to the activity's handler; otherwise it reloads the web view, or loads the feedback URL
 * when no page is loaded.
 */
package com.baidu.searchbox;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.searchbox.util.Utility;

class FeedbackClickListener implements View.OnClickListener {
    final SettingsCommonActivity activity;

    FeedbackClickListener(final SettingsCommonActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View v) {
        activity.mTitleBar.showRightTxtZone1Progress();

        if (!Utility.isNetworkConnected(activity.mContext)) {
            // Sends what 1 with arg1 -6 to the activity's handler; SettingsCommonHandler treats
            // what 1 as a load failure, shows the error page for code -6 and restores the title
            // bar text.
            Message msg = Message.obtain(activity.mHandler,
                    1, -6, 0);
            activity.mHandler.sendMessage(msg);
        } else {
            // click to reload the current page or feedback page
            String url = activity.mWebView.getUrl();

            // A null or empty URL means no page is loaded, so the feedback URL is loaded and then
            // logged; otherwise the current page is reloaded.
            if (TextUtils.isEmpty(url)) {
                url = activity.getFeedbackUrl();
                activity.mWebView.loadUrl(url);
            } else {
                activity.mWebView.reload();
            }

            if (SettingsCommonActivity.DEBUG && url != null) {
                Log.d("SettingsCommonActivity",
                        "Feedback url: QALog-" + url);
            }
        }
    }
}
