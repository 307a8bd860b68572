/*
 * Turns blocking on without a toast, then reads the kernel state back for both the statistic and
 * the screen state.
 */
package com.baidu.browser.abblock;

import android.view.View;

import com.baidu.searchbox.plugins.kernels.webview.WebKernelHelper;

class SettingOnClickListener implements View.OnClickListener {

    final AdBlockSettingActivity settingActivity;

    SettingOnClickListener(AdBlockSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        AdBlockManager.toggleAdBlock(settingActivity.getApplicationContext(), true, false);
        // When the kernel plugin is unavailable, toggleAdBlock opens the plugin page instead, so
        // this can be false and the screen shows disabled.
        boolean enabled = WebKernelHelper.isAdBlockEnabled(settingActivity.getApplicationContext());
        AdBlockManager.sendOpenCloseEvent(enabled);
        if (enabled) {
            settingActivity.showEnabledState();
        } else {
            settingActivity.showDisabledState();
        }
    }
}
