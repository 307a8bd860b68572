/*
 * Runs the delayed replay posted by PoseTipAnimListener, calling startPoseTipAnim with 1 and the
 * listener's saved poseState.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

class PoseTipReplayRunnable implements Runnable {
    final PoseTipAnimListener animationListener;

    PoseTipReplayRunnable(PoseTipAnimListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        this.animationListener.activity.startPoseTipAnim(1, this.animationListener.poseState);
    }
}
