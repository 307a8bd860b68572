/*
 * Send-status callback for IM chat messages that only writes status and progress to the debug log.
 * Neither method reads or changes presenter state, so it has no effect in release builds.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.chatmessage.ISendMessageStatusListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

class SendStatusListener implements ISendMessageStatusListener {

    final ChatContainerPresenter chatPresenter;

    SendStatusListener(ChatContainerPresenter presenter) {
        chatPresenter = presenter;
    }

    @Override
    public void onSendStatus(int statusCode, ChatMsg chatMsg) {
        if (ChatContainerPresenter.DEBUG) {
            Log.d("ChatContainerPresenter", "sendChatMessage ISendMessageStatusListener chatMsg:" + chatMsg);
            Log.d("ChatContainerPresenter", "sendChatMessage ISendMessageStatusListener responseCode:" + statusCode);
        }
    }

    @Override
    public void onSendProgress(int nProgress, ChatMsg chatMsg) {
        // The debug labels reuse the wording of onSendStatus, so the value logged as responseCode
        // here is really the progress value nProgress.
        if (ChatContainerPresenter.DEBUG) {
            Log.d("ChatContainerPresenter", "sendChatMessage onSendProgress chatMsg:" + chatMsg);
            Log.d("ChatContainerPresenter", "sendChatMessage onSendProgress responseCode:" + nProgress);
        }
    }

}
