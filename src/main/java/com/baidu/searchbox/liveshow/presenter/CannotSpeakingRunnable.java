/*
 * Shown when sending a chat message is refused, this runnable shows a "cannot speak" toast and
 * then turns off speaking and the input bar on the presenter's chat view; ChatSendMessageListener
 * posts it to the UI thread.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.ImageUtils;

class CannotSpeakingRunnable implements Runnable {

    /**
     * Gives access to the presenter, and through it to the chat view that run changes.
     */
    final ChatSendMessageListener sendListener;

    CannotSpeakingRunnable(ChatSendMessageListener listener) {
        sendListener = listener;
    }

    @Override
    public void run() {
        // The toast text comes from the app-wide context, so no activity reference is needed.
        ImageUtils.postToast(SearchBoxApp.getAppContext().getResources().getString(R.string.liveshow_cannot_speaking), true);
        sendListener.chatPresenter.chatView.disableSpeaking();
        sendListener.chatPresenter.chatView.hideInputBar();
    }

}
