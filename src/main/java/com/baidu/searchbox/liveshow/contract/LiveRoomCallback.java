package com.baidu.searchbox.liveshow.contract;

/**
 * A part of the live room's full-screen dialog that the room shows and hides.
 */
public interface LiveRoomCallback {
    void show();

    void hide();
}
