/*
 * TTS prepare callback. When the data is ready it sets HomeFeedView.miniPlayerEnabled and calls
 * addMiniPlayer(true, true); a failure changes nothing.
 */
package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.feed.tts.content.TtsDataHelper;

class MiniPlayerListener implements TtsDataHelper.PrepareCallback {

    final HomeFeedView feedView;

    MiniPlayerListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onReady() {
        feedView.miniPlayerEnabled = true;
        feedView.addMiniPlayer(true, true);
    }

    @Override
    public void onFailure() {

    }

}
