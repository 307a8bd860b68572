/*
 * When the share URL is ready, this resets the social-share state, marks sharing as in progress,
 * and shares from the framework view with the title used as both title and text.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.socialshare.SocialShareState;

class FrameWorkLightAppShareListener implements ShareUtils.CreateShareCloseLoopUrlListener {
    final LightBrowserFrameWorkView frameWorkView;
    final String title;

    FrameWorkLightAppShareListener(LightBrowserFrameWorkView frameWorkView, String title) {
        this.frameWorkView = frameWorkView;
        this.title = title;
    }

    @Override
    public void onCreateShareCloseLoopUrlFinished(String url, String channelId) {
        SocialShareState.reset();
        SocialShareState.setSharing(true);
        // The channel id is passed on and also forms the source tag with a lightapp_ prefix; for
        // example, channel 12 gives lightapp_12.
        ShareUtils.shareSync(frameWorkView.getContext(), frameWorkView, this.title, this.title,
                url, null, channelId, "lightapp_" + channelId);
    }
}
