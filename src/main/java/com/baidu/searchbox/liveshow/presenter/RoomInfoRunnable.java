/*
 * Shows the live card for a room described in a chat message, using the room info's url and its
 * liveId turned into a string. A null message is ignored.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.searchbox.liveshow.model.ChatMessage;

class RoomInfoRunnable implements Runnable {
    final ChatMessage info;
    final LivePresenter presenter;

    RoomInfoRunnable(LivePresenter presenter, ChatMessage info) {
        this.presenter = presenter;
        this.info = info;
    }

    public void run() {
        if(this.info != null) {
            // Only the message itself is null-checked, so info.roomInfo must be non-null.
            this.presenter.showLiveCard(this.info.roomInfo.url, "" + this.info.roomInfo.liveId, false);
        }
    }
}
