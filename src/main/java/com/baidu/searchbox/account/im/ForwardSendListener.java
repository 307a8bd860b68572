/*
 * Result listener for a forwarded message. A non-zero response code sets the activity's shared
 * hasToast and retToast fields so that it can show a forward-failure toast.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.searchbox.R;

/**
 * forward send listener
 */
class ForwardSendListener implements ISendMessageListener {

    final SelectFriendListActivity activity;

    ForwardSendListener(SelectFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendMessageResult(int responseCode, ChatMsg msg) {
        if (SelectFriendListActivity.DEBUG) {
            Log.i("SelectFriendListActivity", "onSendMessageResult:" + msg);
        }
        // Success leaves both fields untouched, so one failed send keeps the failure flag set even
        // if later sends succeed.
        if(responseCode!=0){
            activity.hasToast = true;
            activity.retToast = R.string.forward_fail;
        }

    }
}
