/*
 * Reports status code 2, with zero progress and zero extra, for the controller's current playId to
 * the reader.
 */
package com.baidu.searchbox.story;

import com.baidu.android.readersdk.ReaderManager;

class VoiceStatusPauseRunnable implements Runnable {
    final NovelReaderCallback controller;

    VoiceStatusPauseRunnable(final NovelReaderCallback controller2) {
        this.controller = controller2;
    }

    @Override
    public void run() {
        ReaderManager.getInstance(this.controller.mContext).notifyVoicePlayStatus(this.controller.playId, 0, 2, 0);
    }
}
