/*
 * Each touch on the chat list turns adapter buffering on and restarts a three-second timer, after
 * which ChatHandler turns it off. Returning false lets the list still scroll and handle clicks.
 */
package com.baidu.searchbox.liveshow.view;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    final ChatContainerView chatView;

    ListTouchListener(ChatContainerView chatView) {
        this.chatView = chatView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dropping any pending 2016 first makes the timer count from the latest touch only.
        chatView.handler.removeMessages(2016);
        chatView.adapter.setNeedBufferChatMessage(true);
        chatView.handler.sendEmptyMessageDelayed(2016, 3000L);
        return false;
    }

}
