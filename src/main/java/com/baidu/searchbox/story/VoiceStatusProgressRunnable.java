/*
 * Reports the stored progress value with status code 3 for the play id of the speech callback
 * session that created it, using the outer controller's context.
 */
package com.baidu.searchbox.story;

import com.baidu.android.readersdk.ReaderManager;

class VoiceStatusProgressRunnable implements Runnable {
    final int progress;
    final NovelReaderCallback.SpeechCallback session;

    VoiceStatusProgressRunnable(final NovelReaderCallback.SpeechCallback session2, final int progress2) {
        this.session = session2;
        this.progress = progress2;
    }

    @Override
    public void run() {
        ReaderManager.getInstance(this.session.outer.mContext).notifyVoicePlayStatus(this.session.mId, this.progress, 3, 0);
    }
}
