/*
 * Stores the check state as WebkitKernelPlugin's SPDY setting and then applies the SPDY mode, so
 * the setting is written before it is applied.
 */
package com.baidu.searchbox.developer.ui;

import android.widget.CompoundButton;

import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

class WebViewSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final DebugFeaturesLayout tab;

    WebViewSwitchListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        WebkitKernelPlugin.setSpdySetting(button.getContext(), isChecked);
        WebkitKernelPlugin.applySpdyMode(button.getContext());
    }
}
