/*
 * Saves the sound switch under "key_receive_msg_notify_sound", the key GlobalIMSetState.initView
 * reads with a default of true.
 */
package com.baidu.searchbox.push.set;

import android.view.View;

import com.baidu.searchbox.util.PreferenceUtils;

class SoundClickListener implements View.OnClickListener {

    /** Binded object */
    final GlobalIMSetState state;

    SoundClickListener(GlobalIMSetState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        PreferenceUtils.setBoolean(
                "key_receive_msg_notify_sound",
                    state.soundCheckBox.isChecked());
    }
}
