/*
 * Saves the vibrate switch under "key_receive_msg_notify_virbate", spelled as
 * GlobalIMSetState.initView reads it. When the switch is turned on, it also vibrates the device
 * for 500 ms through the activity's Vibrator service.
 */
package com.baidu.searchbox.push.set;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.baidu.searchbox.util.PreferenceUtils;

class VibrateClickListener implements View.OnClickListener {

    /**Binded object */
    final GlobalIMSetState state;

    VibrateClickListener(GlobalIMSetState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        boolean checkTag = state.vibrateCheckBox.isChecked();
        // Turning the switch off writes the preference without any vibration.
        if (checkTag) {
            ((Vibrator) state.activity
                    .getSystemService(Context.VIBRATOR_SERVICE))
                    .vibrate(500);
        }
        PreferenceUtils.setBoolean(
                "key_receive_msg_notify_virbate", checkTag);
    }
}
