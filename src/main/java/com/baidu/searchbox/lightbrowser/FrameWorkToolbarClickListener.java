/*
 * Dispatches the framework view's toolbar buttons by view id to back, refresh, forward and stop on
 * the browser view. It then reports one statistic key per button.
 */
package com.baidu.searchbox.lightbrowser;

import android.view.View;

import com.baidu.searchbox.R;

class FrameWorkToolbarClickListener implements View.OnClickListener {
    final LightBrowserFrameWorkView frameWorkView;

    FrameWorkToolbarClickListener(LightBrowserFrameWorkView frameWorkView) {
        this.frameWorkView = frameWorkView;
    }

    @Override
    public void onClick(View v) {
        // Back reports 015105, refresh 015104, forward 015106 and stop 015108. Each key is
        // reported even with no browser view, so a tap is counted even when it does nothing.
        switch (v.getId()) {
            case R.id.browser_back:
                if (frameWorkView.mLightBrowserView != null) {
                    frameWorkView.mLightBrowserView.goBack();
                }
                frameWorkView.notifyStatisticCallBack("015105");
                return;
            case R.id.browser_refresh:
                if (frameWorkView.mLightBrowserView != null) {
                    frameWorkView.mLightBrowserView.refresh();
                }
                frameWorkView.notifyStatisticCallBack("015104");
                return;
            case R.id.browser_forward:
                if (frameWorkView.mLightBrowserView != null) {
                    frameWorkView.mLightBrowserView.goForward();
                }
                frameWorkView.notifyStatisticCallBack("015106");
                return;
            case R.id.browser_cancel:
                if (frameWorkView.mLightBrowserView != null) {
                    frameWorkView.mLightBrowserView.stop();
                }
                frameWorkView.notifyStatisticCallBack("015108");
                return;
            // Any other id is ignored and reports no statistic.
            default:
                return;
        }
    }
}
