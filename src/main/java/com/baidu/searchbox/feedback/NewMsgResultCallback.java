package com.baidu.searchbox.feedback;

import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * Stores the new-message count reported by the plugin, plus the time it arrived.
 */
class NewMsgResultCallback implements InvokeCallback {

    final FeedbackUpdateTask task;

    NewMsgResultCallback(FeedbackUpdateTask task) {
        this.task = task;
    }

    @Override // com.baidu.searchbox.plugin.api.InvokeCallback
    public void onResult(int i, String str) {
        long countNew = -1;
        boolean isValid = !TextUtils.isEmpty(str);
        // Null or empty input writes nothing, so the previous count and time stay as they were.
        if (isValid) {
            try {
                countNew = Long.parseLong(str);
            } catch (NumberFormatException e) {
                // No need to set, already sets default to -1
                if (FeedbackPlugin.DEBUG) {
                    e.printStackTrace();
                }
            }
            // The count must be written before the update time. NewMsgObserver reacts to the time
            // key and reads the count at that moment.
            FeedbackPlugin.putLongPref(AppRuntime.getAppContext(), FeedbackMessageManager.KEY_NEW_MSG_COUNT, countNew);
            FeedbackPlugin.putLongPref(AppRuntime.getAppContext(), FeedbackMessageManager.KEY_UPDATE_TIME, System.currentTimeMillis());
        }
    }
}
