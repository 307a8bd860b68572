/*
 * Checked-change handler that forwards the new switch state to RNConfig.setAsISpeedOnLineUrl.
 * Turning the switch on passes true, and turning it off passes false, so the call always matches
 * isChecked.
 */
package com.baidu.searchbox.developer.ui;

import android.widget.CompoundButton;

import com.facebook.react.RNConfig;

class ISpeedOnlineCheckedListener implements CompoundButton.OnCheckedChangeListener {
    ISpeedOnlineCheckedListener(DebugFeaturesLayout debugTab) {
        this.debugTab = debugTab;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            RNConfig.setAsISpeedOnLineUrl(true);
        } else {
            RNConfig.setAsISpeedOnLineUrl(false);
        }
    }

    final DebugFeaturesLayout debugTab;
}
