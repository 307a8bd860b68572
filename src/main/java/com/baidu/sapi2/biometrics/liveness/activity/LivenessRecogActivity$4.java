package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.R;

/**
 * 声音开关按钮点击回调
 */

class LivenessRecogActivity$4 implements View.OnClickListener {

    final LivenessRecogActivity activity;

    LivenessRecogActivity$4(LivenessRecogActivity livenessRecogActivity) {
        activity = livenessRecogActivity;
    }

    /**
     * The flag flips first, and the icon is then chosen from the new value, so the two stay in
     * step.
     */
    public void onClick(View v) {
        activity.soundSwitch = !activity.soundSwitch;
        if (activity.soundSwitch) {
            activity.switchVoiceBtn.setImageResource(R.drawable.sapi_liveness_switch_sound_open);
        } else {
            activity.switchVoiceBtn.setImageResource(R.drawable.sapi_liveness_switch_sound_close);
        }
    }

}
