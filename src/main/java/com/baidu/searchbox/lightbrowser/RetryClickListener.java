/*
 * Retry button handler that reloads the light browser view and shows the loading view, but only
 * when the network is connected. Otherwise the click does nothing.
 */
package com.baidu.searchbox.lightbrowser;

import android.view.View;

import com.baidu.searchbox.util.Utility;

class RetryClickListener implements View.OnClickListener {
    final LightBrowserView lightBrowserView;

    RetryClickListener(LightBrowserView lightBrowserView) {
        this.lightBrowserView = lightBrowserView;
    }

    @Override
    public void onClick(View v) {
        if (Utility.isNetworkConnected(lightBrowserView.getContext())) {
            lightBrowserView.refresh();
            lightBrowserView.showLoadingView();
        }
    }
}
