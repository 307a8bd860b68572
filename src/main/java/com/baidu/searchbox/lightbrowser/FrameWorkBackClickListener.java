/*
 * Back handler for the framework view: it steps back in web history when possible and otherwise
 * finishes the view. Unlike the activity's back button, it does not hide the soft keyboard.
 */
package com.baidu.searchbox.lightbrowser;

import android.view.View;

class FrameWorkBackClickListener implements View.OnClickListener {
    final LightBrowserFrameWorkView frameWorkView;

    FrameWorkBackClickListener(LightBrowserFrameWorkView frameWorkView) {
        this.frameWorkView = frameWorkView;
    }

    @Override
    public void onClick(View view) {
        if (frameWorkView.mLightBrowserView != null) {
            LightBrowserWebView lightBrowserWebView = frameWorkView.mLightBrowserView.getWebView();
            // The web view must exist, must not be destroyed, and must have history; failing any
            // of these falls through to finish().
            if (lightBrowserWebView != null && !lightBrowserWebView.isDestroyedEx()
                    && lightBrowserWebView.canGoBack()) {
                lightBrowserWebView.goBack();
                // After a step back, the second left action-bar view is shown if mIsShowCloseView
                // is set.
                if (frameWorkView.mIsShowCloseView) {
                    frameWorkView.mBdActionBar.setLeftSecondViewVisibility(View.VISIBLE);
                }
                return;
            }
        }
        frameWorkView.finish();
    }
}
