/*
 * Toggles the activity's shared soundSwitch flag on each click and swaps the button icon to match.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.R;

/**
 * 声音开关按钮点击回调
 */

class SwitchVoiceClickListener implements View.OnClickListener {

    final LivenessRecogActivity activity;

    SwitchVoiceClickListener(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The flag is flipped first, so the icon shows the new state: open when sound is now on,
        // closed when off.
        activity.soundSwitch = !activity.soundSwitch;
        if (activity.soundSwitch) {
            activity.switchVoiceBtn.setImageResource(R.drawable.sapi_liveness_switch_sound_open);
        } else {
            activity.switchVoiceBtn.setImageResource(R.drawable.sapi_liveness_switch_sound_close);
        }
    }

}
