/*
 * Contract for a chat list view that can be shown and hidden, and is given enter-room entries
 * together with a string template, or a single chat info.
 */
package com.baidu.searchbox.liveshow.view;

import com.baidu.searchbox.liveshow.model.ChatInfo;

import java.util.ArrayList;

/**
 * Functions for ChatList
 */

public interface ChatListView extends ViewVisibility {

    void showMessages(ArrayList<ChatInfo.EnterRoomInfo> list, String enterStrTemplate);

    void showChatInfo(ChatInfo message);

}
