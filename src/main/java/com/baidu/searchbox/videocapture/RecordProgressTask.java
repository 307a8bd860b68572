/*
 * Timer task that counts recording time in 100 ms steps on the timer thread and hands UI updates
 * to the fragment's Handler.
 */
package com.baidu.searchbox.videocapture;

import java.util.TimerTask;

class RecordProgressTask extends TimerTask {
    final VideoCaptureFragment fragment;
    final int maxDuration;

    RecordProgressTask(VideoCaptureFragment fragment, int maxDuration) {
        this.fragment = fragment;
        this.maxDuration = maxDuration;
    }

    @Override
    public void run() {
        fragment.recordedTime += 100;
        // With a 10000 ms maximum, the hundredth run reaches the limit and stops the timer instead
        // of posting.
        if (fragment.recordedTime >= maxDuration) {
            fragment.cancelTimer();
        } else {
            fragment.mHandler.sendEmptyMessage(0);
        }
    }
}
