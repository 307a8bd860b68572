/*
 * Checkbox listener that passes the new checked state to RNConfig.setAsISpeedOnLineUrl each time
 * the state changes.
 */
package com.baidu.searchbox.developer;

import android.widget.CompoundButton;

import com.facebook.react.RNConfig;

class ISpeedOnLineUrlCheckListener implements CompoundButton.OnCheckedChangeListener {

    final DebugPluginThirdActivity activity;

    ISpeedOnLineUrlCheckListener(DebugPluginThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches pass the same boolean as isChecked, so the setting always matches the
        // checkbox.
        if (isChecked) {
            RNConfig.setAsISpeedOnLineUrl(true);
        } else {
            RNConfig.setAsISpeedOnLineUrl(false);
        }
    }
}
