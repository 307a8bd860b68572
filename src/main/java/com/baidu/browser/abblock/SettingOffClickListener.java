/*
 * Turns blocking off without a toast, reports the kernel's resulting state and shows the disabled
 * screen. An unavailable plugin is not touched, so the reported state can still be on.
 */
package com.baidu.browser.abblock;

import android.view.View;

import com.baidu.searchbox.plugins.kernels.webview.WebKernelHelper;

class SettingOffClickListener implements View.OnClickListener {

    final AdBlockSettingActivity settingActivity;

    SettingOffClickListener(AdBlockSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        AdBlockManager.toggleAdBlock(settingActivity.getApplicationContext(), false, false);
        AdBlockManager.sendOpenCloseEvent(WebKernelHelper.isAdBlockEnabled(settingActivity.getApplicationContext()));
        settingActivity.showDisabledState();
    }
}
