package com.baidu.searchbox.liveshow.presenter;

import com.baidu.searchbox.imsdk.IMStateChangeEvent;
import com.baidu.searchbox.liveshow.model.ChatInfo;
import com.baidu.searchbox.liveshow.model.ChatMessage;

/**
 * Operations the chat presenter uses to drive the live-show chat screen: adding and removing
 * messages, showing notices, toasts, live info and retry hints, reacting to IM state changes, and
 * handling lifecycle steps such as finishing and destroying.
 */
public interface ChatContainerView {

    void appendMessage(ChatMessage message);

    void hideInputMethod();

    void showNotice(String liveId, String msg, String postion);

    void removeMessage(ChatMessage message);

    void refreshView();

    void showToast(String toastStr);

    void updateOnlineCount();

    void showLiveEnded();

    void finish();

    void showChatList();

    void showLiveInfo(ChatInfo info, String liveId);

    void showRetryHint();

    void onDestroy();

    /**
     * Passes IM connection state changes from the messaging SDK to the view.
     */
    void onImMessage(IMStateChangeEvent event);

    void scrollToBottom();

    /** Opens the room's chat after a successful join; chatToken is the join's chat token. */
    void connectChat(String chatToken);

}
