/*
 * Advances the liveness state machine when a prompt animation finishes, so each detection phase
 * begins only after its prompt has played, and its timer starts at that moment. Start and repeat
 * events are ignored, and the listener reads and writes the activity's processState and
 * statService directly.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.animation.Animation;

class PoseTipStateListener implements Animation.AnimationListener {
    /**
     * Activity whose stateFlag and phase start times this listener updates.
     */
    final LivenessRecogActivity activity;

    PoseTipStateListener(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Maps a finished prompt to the next state: 0 to 1, 5 to 6, 7 to 8. The phase start time
        // is stamped first. Other states stay unchanged.
        if (this.activity.processState.stateFlag == 0) {
            this.activity.statService.statStartFindFaceTime = System.currentTimeMillis();
            this.activity.processState.stateFlag = 1;
        } else if (this.activity.processState.stateFlag == 5) {
            this.activity.statService.statStartBlinkTime = System.currentTimeMillis();
            this.activity.processState.stateFlag = 6;
        } else if (this.activity.processState.stateFlag == 7) {
            this.activity.statService.statStartOpenMouthTime = System.currentTimeMillis();
            this.activity.processState.stateFlag = 8;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
