/*
 * If the WebKit kernel plugin is already available, the clicked view is hidden with View.GONE;
 * otherwise the tab's installZeusKernel is called.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

class WebViewCheckListener implements View.OnClickListener {
    final DebugFeaturesLayout tab;

    WebViewCheckListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onClick(View view) {
        if(WebkitKernelPlugin.getInstance(this.tab.mContext).isAvailable()) {
            view.setVisibility(8);
        } else {
            this.tab.installZeusKernel();
        }

    }
}
