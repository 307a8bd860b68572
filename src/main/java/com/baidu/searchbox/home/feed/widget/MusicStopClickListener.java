/*
 * Dialog button listener that, whichever button index it receives, hides the MiniPlayerView
 * singleton through its animated hide.
 */
package com.baidu.searchbox.home.feed.widget;

import android.content.DialogInterface;

import com.baidu.searchbox.music.MiniPlayerView;

class MusicStopClickListener implements DialogInterface.OnClickListener {

    final HomeFeedView feedView;

    MusicStopClickListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MiniPlayerView.getInstance().hideWithAnimation();
    }

}
