/*
 * Turns off the runtime environment switch flag in the default shared preferences and then
 * restarts the environment through RuntimeEnvUtils.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.baidu.searchbox.util.RuntimeEnvUtils;

class DisableEnvSwitchClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    DisableEnvSwitchClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor e =
            PreferenceManager.getDefaultSharedPreferences(v.getContext().getApplicationContext())
                .edit();
        e.putBoolean("spai_runtime_enviroment_switch", false);
        // commit writes synchronously, so the flag is already stored before setEnvAndRestart runs.
        e.commit();
        RuntimeEnvUtils.setEnvAndRestart(v.getContext(), true);
    }
}
