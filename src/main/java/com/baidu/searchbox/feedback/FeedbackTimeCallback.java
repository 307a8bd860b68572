/*
 * Decides whether the feedback info task should run, from the plugin's last send time and the
 * stored task update time. It reports "1" to run or "0" to skip to the owner's wrapped callback.
 */
package com.baidu.searchbox.feedback;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugin.api.InvokeCallback;

/* package */ class FeedbackTimeCallback implements InvokeCallback {

    final LastSendTimeCallback owner;

    FeedbackTimeCallback(LastSendTimeCallback t) {
        owner = t;
    }

    @Override
    public void onResult(int errCode, final String responseString) {
        if (errCode == 0) {
            // Stays -1 when the response is null or not a number, so the first test below passes
            // and the result is "0".
            long lastSendTime = -1L;
            try {
                lastSendTime = Long.valueOf(responseString);
            } catch (NumberFormatException e) {
                if (FeedbackPlugin.DEBUG) {
                    e.printStackTrace();
                }
            }
            long taskUpdateTime = FeedbackPlugin.getLongPref(
                    SearchBoxApp.getAppContext(), "feedback_task_update");
            long time = System.currentTimeMillis();
            // Times are in milliseconds: 259200000 is 72 hours and 7200000 is 2 hours. Example: a
            // last send 1 hour ago and a task update 3 hours ago fail both tests and give "1".
            if (time - lastSendTime >= 259200000L) {
                if (owner.callback != null) {
                    owner.callback.onResult(0, "0");
                }
            } else if (time - taskUpdateTime <= 7200000L) {
                if (owner.callback != null) {
                    owner.callback.onResult(0, "0");
                }
            } else {
                if (owner.callback != null) {
                    owner.callback.onResult(0, "1");
                }
            }
        } else {
            // Failures are forwarded unchanged.
            if (owner.callback != null) {
                owner.callback.onResult(errCode, responseString);
            }
        }
    }
}
