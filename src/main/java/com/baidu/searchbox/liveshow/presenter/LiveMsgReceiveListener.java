/*
 * Entry point for live broadcast messages from the IM SDK. Each raw payload is parsed by the
 * presenter's messageConverter into ChatMessage objects, and the resulting list is handed to the
 * presenter's handleMessage.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.mcast.ILiveMsgReceiveListener;
import com.baidu.searchbox.liveshow.model.ChatMessage;

import java.util.List;

class LiveMsgReceiveListener implements ILiveMsgReceiveListener {

    final ChatContainerPresenter chatPresenter;

    LiveMsgReceiveListener(ChatContainerPresenter presenter) {
        chatPresenter = presenter;
    }

    @Override
    public void onReceiveMessage(int responseCode, String content) {
        if (ChatContainerPresenter.DEBUG) {
            Log.d("ChatContainerPresenter", "registerLiveMsgReceiveListener msg:" + content);
            Log.d("ChatContainerPresenter", "registerLiveMsgReceiveListener responseCode:" + responseCode);
        }
        // responseCode is only logged and never checked, so every payload is parsed whatever the
        // code, and parseMessages must cope with any content it receives.
        List<ChatMessage> messages = chatPresenter.messageConverter.parseMessages(content);
        chatPresenter.handleMessage(messages);
    }

}
