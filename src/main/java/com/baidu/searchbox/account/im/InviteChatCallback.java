/*
 * Handles the chat launch after a group was created. A non-zero code shows a failure toast and
 * leaves the activity open. Code 0 schedules FinishActivityTask after 300 ms.
 */
package com.baidu.searchbox.account.im;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;
import com.baidu.searchbox.util.Utility;

/**
 * Wrap class of plugin invoke chat window callback.
 */
class InviteChatCallback implements ImPluginHelper.ChatInvokeCallback {

    final CreateGroupCallback groupCallback;

    InviteChatCallback(CreateGroupCallback groupCallback) {
        this.groupCallback = groupCallback;
    }

    @Override
    public void onResult(int responseCode) {
        if (responseCode != 0) {
            Toast.makeText(groupCallback.activity.getApplicationContext(), R.string.account_invoke_chat_fail,
                    Toast.LENGTH_SHORT).show();
        } else {
            Utility.runOnUiThread(new FinishActivityTask(this), 300L);
        }

        // Runs on both paths, 400 ms later, so isHandleData is cleared only after the finish
        // scheduled at 300 ms.
        Utility.runOnUiThread(new ResetHandleDataTask(this), 400L);
    }
}
