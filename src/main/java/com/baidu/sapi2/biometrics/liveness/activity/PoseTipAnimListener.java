/*
 * Loops the pose tip animation. Whenever an animation ends, a PoseTipReplayRunnable carrying this
 * listener's poseState is posted 600 ms later, and it restarts the tip. The start and repeat
 * callbacks do nothing.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

class PoseTipAnimListener implements Animation.AnimationListener {
    final LivenessRecogActivity activity;
    final int poseState;

    PoseTipAnimListener(LivenessRecogActivity activity, int poseState) {
        this.activity = activity;
        this.poseState = poseState;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting to the main looper runs the replay on the UI thread, where the view animation is
        // started.
        new Handler(Looper.getMainLooper()).postDelayed(new PoseTipReplayRunnable(this), 600);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
