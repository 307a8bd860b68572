/*
 * Shares the finished URL from the framework view under the fixed tag o2o, with the title as both
 * title and text.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.lib.ShareUtils;

class FrameWorkO2oShareListenerAlt implements ShareUtils.CreateShareCloseLoopUrlListener {
    final LightBrowserFrameWorkView frameWorkView;
    final String title;

    FrameWorkO2oShareListenerAlt(LightBrowserFrameWorkView frameWorkView, String title) {
        this.frameWorkView = frameWorkView;
        this.title = title;
    }

    @Override
    public void onCreateShareCloseLoopUrlFinished(String url, String channel) {
        // The social-share state is neither reset nor set here, and the channel argument is not
        // passed on.
        ShareUtils.shareSync(frameWorkView.getContext(), frameWorkView, this.title, this.title,
                url, null, "o2o");
    }
}
