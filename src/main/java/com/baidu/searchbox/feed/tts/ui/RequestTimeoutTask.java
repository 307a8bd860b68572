/*
 * Posted once a feed request has waited over 60 seconds. It clears the requesting flag so a new
 * fetch can go out, and tells the listener with event 9.
 */
package com.baidu.searchbox.feed.tts.ui;

import android.util.Log;

class RequestTimeoutTask implements Runnable {

    final FeedTtsDispatcher mOwner;

    RequestTimeoutTask(FeedTtsDispatcher owner) {
        mOwner = owner;
    }

    @Override
    public void run() {
        //超时了
        mOwner.mIsRequestingData = false;
        if (mOwner.mPlayListener != null) {
            mOwner.mPlayListener.onPlayEvent(9, -1);
        }
        if (FeedTtsDispatcher.DEBUG) {
            Log.d("FeedLoad", "超时,isRequestingData:false");
        }
    }
}
