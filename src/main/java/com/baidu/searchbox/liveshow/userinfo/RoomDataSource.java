package com.baidu.searchbox.liveshow.userinfo;

import com.baidu.searchbox.liveshow.model.ChatInfo;

/**
 * Keeps the room that the top bar shows.
 */
public interface RoomDataSource {

    /** Stores the joined room. */
    void addChatInfo(ChatInfo info);

    /** The host of the stored room, or null before a room is stored. */
    ChatInfo.EnterRoomInfo getEnterRoomInfo();
}
