/*
 * Runnable that disables chat input and hides the chat view before handing one ChatMessage to the
 * presenter's host with code 1.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.searchbox.liveshow.model.ChatMessage;

class MessageDisplayRunnable implements Runnable {

    final ChatContainerPresenter chatPresenter;

    final ChatMessage message;

    MessageDisplayRunnable(ChatContainerPresenter presenter, ChatMessage msg) {
        chatPresenter = presenter;
        message = msg;
    }

    @Override
    public void run() {
        chatPresenter.setInputEnabled(false);
        chatPresenter.chatView.hide();
        chatPresenter.host.handleMessage(1, message);
    }

}
