/*
 * Reports status code 4 for the session's mId, with progress 0 and the stored extra value passed
 * through as the last argument.
 */
package com.baidu.searchbox.story;

import com.baidu.android.readersdk.ReaderManager;

class VoiceStatusStopRunnable implements Runnable {
    final int extra;
    final NovelReaderCallback.SpeechCallback session;

    VoiceStatusStopRunnable(final NovelReaderCallback.SpeechCallback session2, final int extra2) {
        this.session = session2;
        this.extra = extra2;
    }

    @Override
    public void run() {
        ReaderManager.getInstance(this.session.outer.mContext).notifyVoicePlayStatus(this.session.mId, 0, 4, this.extra);
    }
}
