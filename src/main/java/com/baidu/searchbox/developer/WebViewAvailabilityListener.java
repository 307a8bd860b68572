package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

class WebViewAvailabilityListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    WebViewAvailabilityListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WebkitKernelPlugin plugin =
                WebkitKernelPlugin.getInstance(activity);
        if (plugin.isAvailable()) {
            // GONE also removes the view from layout, so it takes no space and cannot be clicked
            // again.
            view.setVisibility(View.GONE);
        } else {
            // If plugin is not available,
            // attempt to install it.
            activity.installZeusKernel();
        }
    }

}
