package com.baidu.searchbox.liveshow.userinfo;

import com.baidu.searchbox.liveshow.model.ChatInfo;

/**
 * Holds the last joined room in memory for the top bar's presenter.
 */
public class RoomDataRepository implements RoomDataSource {

    private ChatInfo chatInfo;

    @Override
    public void addChatInfo(ChatInfo info) {
        this.chatInfo = info;
    }

    @Override
    public ChatInfo.EnterRoomInfo getEnterRoomInfo() {
        return chatInfo != null ? chatInfo.hostInfo : null;
    }
}
