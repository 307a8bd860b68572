/*
 * Steps the video count-down. Each time the count-down animation ends, it raises the count in the
 * activity's animState and picks a step from the new value. On some steps it swaps the image and
 * plays the same animation again. Once the count passes 4, it hides the count-down views and
 * starts the recording timer.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.animation.Animation;

import com.baidu.sapi2.biometrics.liveness.R;

class VideoCountDownAnimListener implements Animation.AnimationListener {
    final LivenessRecogActivity activity;

    VideoCountDownAnimListener(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag is incremented before the checks.
        this.activity.animState.countDownFlag = this.activity.animState.countDownFlag + 1;
        // At 1, the image changes and the same animation is reset and replayed. At 3, the next
        // image plays.
        if (this.activity.animState.countDownFlag == 1 && this.activity.animState.countDownFlag <= 3) {
            this.activity.videoCountDownIv.setImageResource(R.drawable.sapi_liveness_video_count_down_2);
            animation.reset();
            this.activity.videoCountDownIv.startAnimation(animation);
        } else if (this.activity.animState.countDownFlag == 3 && this.activity.animState.countDownFlag <= 3) {
            this.activity.videoCountDownIv.setImageResource(R.drawable.sapi_liveness_video_count_down_1);
            // Unlike the step at 1, this one starts the animation again without calling reset()
            // first.
            this.activity.videoCountDownIv.startAnimation(animation);
        } else if (this.activity.animState.countDownFlag > 4) {
            // 8 is View.GONE, so the tip frees its space. 4 is View.INVISIBLE, so the image keeps
            // its place. When the count is 2 or 4, no step runs.
            this.activity.videoTipTv.setVisibility(8);
            this.activity.videoCountDownIv.setVisibility(4);
            this.activity.startTimeCountAnim();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
