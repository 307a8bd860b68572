/*
 * Each time the switch toggles, writes its new checked state to the QuickConfig singleton under
 * the dev_settings key, so the value left stored is always the latest toggle.
 */
package com.baidu.searchbox.developer.ui;

import android.widget.CompoundButton;

import com.baidu.searchbox.config.QuickConfig;

/**
 * 开发者设置开关
 */
class DebugSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DebugFeaturesPanel owner;

    DebugSettingCheckedListener(DebugFeaturesPanel panel) {
        owner = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        QuickConfig.getInstance().putBoolean("dev_settings", isChecked);
    }
}
