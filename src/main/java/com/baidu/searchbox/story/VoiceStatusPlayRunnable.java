/*
 * Reports status code 1, with zero progress and zero extra, for the controller's playId, which is
 * the same call VoiceStatusResumeRunnable makes.
 */
package com.baidu.searchbox.story;

import com.baidu.android.readersdk.ReaderManager;

class VoiceStatusPlayRunnable implements Runnable {
    final NovelReaderCallback controller;

    VoiceStatusPlayRunnable(final NovelReaderCallback controller2) {
        this.controller = controller2;
    }

    @Override
    public void run() {
        ReaderManager.getInstance(this.controller.mContext).notifyVoicePlayStatus(this.controller.playId, 0, 1, 0);
    }
}
