/*
 * Reports status code 1 with zero progress for the session's own mId rather than the controller's
 * playId, using the outer controller's context.
 */
package com.baidu.searchbox.story;

import com.baidu.android.readersdk.ReaderManager;

class VoiceStatusStartRunnable implements Runnable {
    final NovelReaderCallback.SpeechCallback session;

    VoiceStatusStartRunnable(final NovelReaderCallback.SpeechCallback session2) {
        this.session = session2;
    }

    @Override
    public void run() {
        ReaderManager.getInstance(this.session.outer.mContext).notifyVoicePlayStatus(this.session.mId, 0, 1, 0);
    }
}
