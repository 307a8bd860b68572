/*
 * UI-thread retry that handleRequestTimeOut2 posts, trying the next feed again one second later.
 */
package com.baidu.searchbox.feed.tts.ui;

class PlayNextTask implements Runnable {

    final FeedTtsDispatcher mOwner;

    PlayNextTask(FeedTtsDispatcher owner) {
        mOwner = owner;
    }

    @Override
    public void run() {
        mOwner.playNextOne();
    }
}
