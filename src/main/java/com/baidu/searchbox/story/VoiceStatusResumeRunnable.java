/*
 * Reports status code 1 for the controller's playId, exactly like VoiceStatusPlayRunnable, so the
 * reader receives play and resume identically.
 */
package com.baidu.searchbox.story;

import com.baidu.android.readersdk.ReaderManager;

class VoiceStatusResumeRunnable implements Runnable {
    final NovelReaderCallback controller;

    VoiceStatusResumeRunnable(final NovelReaderCallback controller2) {
        this.controller = controller2;
    }

    @Override
    public void run() {
        ReaderManager.getInstance(this.controller.mContext).notifyVoicePlayStatus(this.controller.playId, 0, 1, 0);
    }
}
