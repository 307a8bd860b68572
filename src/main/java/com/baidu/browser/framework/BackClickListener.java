/*
 * Click handler that navigates the frame view back; when a back step is possible, it first marks
 * the current window with setRiskyForbiddenForward(true).
 */
package com.baidu.browser.framework;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final BdFrameView frameView;

    BackClickListener(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void onClick(View v) {
        if (frameView.canGoBack()) {
            frameView.getCurrentWindow().setRiskyForbiddenForward(true);
        }
        frameView.goBack();
    }
}
