package com.baidu.searchbox.developer;

import android.widget.CompoundButton;

import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

class WebViewKernelSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final AboutSettingsActivity activity;

    WebViewKernelSwitchListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * The setting must be stored before applySpdyMode, because that call applies what was stored.
     * WebViewFlagSwitchListener feeds the same call.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // store the setting
        WebkitKernelPlugin.setSpdySetting(buttonView.getContext(), isChecked);
        // apply the stored settings
        WebkitKernelPlugin.applySpdyMode(buttonView.getContext());
    }

}
