package com.baidu.searchbox.developer;

import android.widget.CompoundButton;

import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

class WebViewFlagSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final AboutSettingsActivity activity;

    WebViewFlagSwitchListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Same store-then-apply order as WebViewKernelSwitchListener, and both end in the same
     * applySpdyMode call.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // store the setting
        WebkitKernelPlugin.setSpdyOnlySearch(buttonView.getContext(), isChecked);
        // apply the stored settings
        WebkitKernelPlugin.applySpdyMode(buttonView.getContext());
    }
}
