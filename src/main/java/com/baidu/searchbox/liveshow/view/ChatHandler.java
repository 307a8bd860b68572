/*
 * Handler created as a field of ChatContainerView, so it is bound to the Looper of the thread that
 * builds that view. Every message it receives switches the chat adapter's buffering off.
 */
package com.baidu.searchbox.liveshow.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ChatHandler extends Handler {
    final ChatContainerView chatView;

    ChatHandler(ChatContainerView chatView) {
        this.chatView = chatView;
    }

    /**
     * msg.what is not checked; the shown code posts only code 2016 here.
     */
    @Override
    public void handleMessage(Message msg) {
        if (ChatContainerView.DEBUG) {
            Log.d("ChatContainerView", "handleMessage setNeedBufferChatMessage false");
        }
        chatView.adapter.setNeedBufferChatMessage(false);
    }
}
