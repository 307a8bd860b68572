/*
 * Share-URL callback that behaves like FrameWorkLightAppShareListener: it resets the social-share
 * state, sets it to sharing, and shares the title and the finished URL from the framework view.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.socialshare.SocialShareState;

class FrameWorkLightAppShareListenerAlt implements ShareUtils.CreateShareCloseLoopUrlListener {
    final LightBrowserFrameWorkView frameWorkView;
    final String title;

    FrameWorkLightAppShareListenerAlt(LightBrowserFrameWorkView frameWorkView, String title) {
        this.frameWorkView = frameWorkView;
        this.title = title;
    }

    @Override
    public void onCreateShareCloseLoopUrlFinished(String url, String channelId) {
        SocialShareState.reset();
        SocialShareState.setSharing(true);
        // The source tag is lightapp_ plus the channel id, so a channel of abc gives lightapp_abc;
        // the raw channel id is passed as well.
        ShareUtils.shareSync(frameWorkView.getContext(), frameWorkView, this.title, this.title,
                url, null, channelId, "lightapp_" + channelId);
    }
}
