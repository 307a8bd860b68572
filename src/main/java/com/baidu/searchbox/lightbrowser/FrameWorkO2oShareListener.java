/*
 * When the share URL is ready, this shares it from the framework view, with the title as both
 * title and text and the fixed tag o2o.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.lib.ShareUtils;

class FrameWorkO2oShareListener implements ShareUtils.CreateShareCloseLoopUrlListener {
    final LightBrowserFrameWorkView frameWorkView;
    final String title;

    FrameWorkO2oShareListener(LightBrowserFrameWorkView frameWorkView, String title) {
        this.frameWorkView = frameWorkView;
        this.title = title;
    }

    @Override
    public void onCreateShareCloseLoopUrlFinished(String url, String channel) {
        // Unlike the light-app listeners, this leaves the social-share state untouched and does
        // not pass the channel on.
        ShareUtils.shareSync(frameWorkView.getContext(), frameWorkView, this.title, this.title,
                url, null, "o2o");
    }
}
