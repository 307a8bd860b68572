/*
 * Applies a player state event on the UI thread, then forwards it to the play listener.
 */
package com.baidu.searchbox.feed.tts.ui;

class PlayStateChangeTask implements Runnable {

    final FeedTtsDispatcher mOwner;
    final int mEventType;
    final int mEventArg;

    PlayStateChangeTask(FeedTtsDispatcher owner, int i, int status) {
        mOwner = owner;
        mEventType = i;
        mEventArg = status;
    }

    @Override
    public void run() {
        if (mEventType == 3 && mEventArg == 0) {
            // 状态事件为0时停止并清空播放队列，为1时暂停
            mOwner.setStoppedState();
            mOwner.reset();
        } else if (mEventType == 3 && mEventArg == 1) {
            mOwner.pause();
        }

        // The listener receives every event, including event 3 after the dispatcher has already
        // stopped or paused.
        if (mOwner.mPlayListener != null) {
            mOwner.mPlayListener.onPlayEvent(mEventType, mEventArg);
        }
    }
}
