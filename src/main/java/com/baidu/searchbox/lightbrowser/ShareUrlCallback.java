/*
 * Completes a share once the share link is built. It resets the share state and marks sharing
 * active, then calls shareSync with the page title passed twice, the built url and the source tag
 * light_other.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.socialshare.SocialShareState;

class ShareUrlCallback implements ShareUtils.CreateShareCloseLoopUrlListener {
    final ShareRunnable shareRunnable;
    final String title;

    ShareUrlCallback(ShareRunnable shareRunnable, String title) {
        this.shareRunnable = shareRunnable;
        this.title = title;
    }

    @Override
    public void onCreateShareCloseLoopUrlFinished(String result, String type) {
        SocialShareState.reset();
        SocialShareState.setSharing(true);
        ShareUtils.shareSync(shareRunnable.activity, shareRunnable.activity.mLightBrowserView, title, title, result, null,
                "light_other");
    }
}
