package com.baidu.searchbox;

import android.widget.CompoundButton;

import com.baidu.searchbox.update.UpdatePreferences;

/**
 * The about page's auto-update switch: stores its state under "auto_update", which the update
 * checker reads before it checks on its own.
 */
class SilentUpgradeManager implements CompoundButton.OnCheckedChangeListener {

    final AboutActivity activity;

    SilentUpgradeManager(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UpdatePreferences.getInstance().putBoolean("auto_update", isChecked);
    }
}
