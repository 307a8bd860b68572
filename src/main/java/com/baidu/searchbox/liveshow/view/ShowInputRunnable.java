package com.baidu.searchbox.liveshow.view;

import android.view.View;

/**
 * Makes the input view visible; posted by onJoinSuccess() so the change runs on the UI thread.
 */
class ShowInputRunnable implements Runnable {

    final ChatContainerView chatView;

    ShowInputRunnable(ChatContainerView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void run() {
        chatView.inputView.setVisibility(View.VISIBLE);
    }
}
