/*
 * Runs the once-per-second recording countdown. Each run shows videoCountFlag as 00:0N, decrements
 * it and posts itself again after 1000 ms.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

class VideoTimeCountRunnable implements Runnable {
    final LivenessRecogActivity activity;

    VideoTimeCountRunnable(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.headMode = 1;
        this.activity.timeCountTv.setText("00:0" + this.activity.animState.videoCountFlag);
        this.activity.animState.videoCountFlag = this.activity.animState.videoCountFlag - 1;
        this.activity.videoTimeCountHandler.postDelayed(this.activity.videoTimeCountRunnable, 1000);
        // After 7 is shown the counter is 6, so the pose tip appears. After 0 is shown it is -1:
        // recording stops, the point animation clears, and the repost just made is removed before
        // the done dialog is shown.
        if (this.activity.animState.videoCountFlag == 6) {
            this.activity.poseTipFl.setVisibility(0);
            this.activity.startPoseTipAnim(0, 2);
        } else if (this.activity.animState.videoCountFlag == -1) {
            this.activity.cameraInterface.stopRecord();
            this.activity.timeCountPointIv.clearAnimation();
            this.activity.videoTimeCountHandler.removeCallbacks(this.activity.videoTimeCountRunnable);
            this.activity.showVideoDoneDialog();
        }
    }
}
