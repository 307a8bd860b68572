/*
 * Close handler for the framework view: it reports statistic key 015102 through the view's
 * callback, then finishes the view without walking web history.
 */
package com.baidu.searchbox.lightbrowser;

import android.view.View;

class FrameWorkCloseClickListener implements View.OnClickListener {
    final LightBrowserFrameWorkView frameWorkView;

    FrameWorkCloseClickListener(LightBrowserFrameWorkView frameWorkView) {
        this.frameWorkView = frameWorkView;
    }

    @Override
    public void onClick(View view) {
        frameWorkView.notifyStatisticCallBack("015102");
        frameWorkView.finish();
    }
}
