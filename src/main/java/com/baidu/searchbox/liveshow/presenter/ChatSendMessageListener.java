/*
 * Receives the result of each chat message send and turns selected response codes into user
 * feedback. Code 22 posts a CannotSpeakingRunnable to the UI thread. Code 1001 shows a
 * network-error toast. Code 1024 is deliberately silent, and every other code, success included,
 * does nothing.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.Utility;

class ChatSendMessageListener implements ISendMessageListener {

    final ChatContainerPresenter chatPresenter;

    ChatSendMessageListener(ChatContainerPresenter presenter) {
        chatPresenter = presenter;
    }

    @Override
    public void onSendMessageResult(int responseCode, ChatMsg chatMsg) {
        if (ChatContainerPresenter.DEBUG) {
            Log.d("ChatContainerPresenter", "sendChatMessage onSendMessageResult chatMsg:" + chatMsg);
            Log.d("ChatContainerPresenter", "sendChatMessage onSendMessageResult responseCode:" + responseCode);
        }
        // The view changes in CannotSpeakingRunnable must run on the UI thread, so the callback
        // posts them there instead of calling the view directly.
        if (responseCode == 22) {
            Utility.runOnUiThread(new CannotSpeakingRunnable(this));
        } else if (responseCode == 1024) {
            // no prompt for this code
        } else if (responseCode == 1001) {
            // Unlike code 22, this branch posts only a toast and leaves the input bar usable.
            ImageUtils.postToast(SearchBoxApp.getAppContext().getResources().getString(R.string.liveshow_net_work_error), false);
        }
    }

}
