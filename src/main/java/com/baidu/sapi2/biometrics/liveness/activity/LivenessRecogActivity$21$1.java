package com.baidu.sapi2.biometrics.liveness.activity;

class LivenessRecogActivity$21$1 implements Runnable {
    final LivenessRecogActivity$21 animationListener;

    LivenessRecogActivity$21$1(LivenessRecogActivity$21 listener) {
        this.animationListener = listener;
    }

    @Override
    public void run() {
        // Replays the pose tip with type 1 and the pose state captured by the listener.
        this.animationListener.activity.startPoseTipAnim(1, this.animationListener.poseState);
    }
}
