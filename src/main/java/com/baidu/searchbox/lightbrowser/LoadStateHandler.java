/*
 * Handler that applies page load results to the light browser view according to the message code.
 * Code 1 means success: the loading and error views are hidden and the explore view is shown.
 * Codes 2 and 3 show the error view for the error carried in arg1; only code 2 also hides the
 * explore view.
 */
package com.baidu.searchbox.lightbrowser;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class LoadStateHandler extends Handler {
    final LightBrowserView lightBrowserView;

    LoadStateHandler(LightBrowserView lightBrowserView) {
        this.lightBrowserView = lightBrowserView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (LightBrowserView.DEBUG) {
                    Log.d("LightBrowserView", "onLoadSuccess !! ");
                }
                lightBrowserView.hideLoadingView();
                lightBrowserView.hideErrorView();
                // The explore view may be absent, hence the null check before its visibility is
                // changed.
                if (lightBrowserView.mExploreView != null) {
                    lightBrowserView.mExploreView.setVisibility(View.VISIBLE);
                }
                break;
            case 2: {
                if (LightBrowserView.DEBUG) {
                    Log.d("LightBrowserView", "onLoadFailed !! ");
                }
                // The error value travels in the message's arg1.
                int error = msg.arg1;
                lightBrowserView.showErrorView(error);
                if (lightBrowserView.mExploreView != null) {
                    // INVISIBLE keeps the explore view's layout space while the error view is
                    // shown.
                    lightBrowserView.mExploreView.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 3: {
                if (LightBrowserView.DEBUG) {
                    Log.d("LightBrowserView", "onLoadFailed !! ");
                }
                int errorcode = msg.arg1;
                // Same error display as code 2, but the explore view's visibility is left as it
                // was.
                lightBrowserView.showErrorView(errorcode);
                break;
            }
            default:
                break;
        }
    }
}
