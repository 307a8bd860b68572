/*
 * Stores the check state as WebkitKernelPlugin's spdy-only-search setting and then applies the
 * SPDY mode, so the setting is written before it is applied.
 */
package com.baidu.searchbox.developer.ui;

import android.widget.CompoundButton;

import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

class WebViewKernelListener implements CompoundButton.OnCheckedChangeListener {
    final DebugFeaturesLayout tab;

    WebViewKernelListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        WebkitKernelPlugin.setSpdyOnlySearch(button.getContext(), isChecked);
        WebkitKernelPlugin.applySpdyMode(button.getContext());
    }
}
