/*
 * Starts the time count point animation by loading the sapi_liveness_time_count_point resource and
 * running it on timeCountPointIv.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.sapi2.biometrics.liveness.R;

class TimeCountPointAnimRunnable implements Runnable {
    final LivenessRecogActivity activity;

    TimeCountPointAnimRunnable(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A new Animation is loaded on each run, so every post restarts it from the beginning.
        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.sapi_liveness_time_count_point);
        this.activity.timeCountPointIv.startAnimation(animation);
    }
}
