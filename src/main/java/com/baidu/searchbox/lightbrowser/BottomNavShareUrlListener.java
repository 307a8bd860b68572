/*
 * Callback for the finished share URL: it resets the social-share state, marks a share as in
 * progress, then shares the title and that URL from the activity's browser view.
 */
package com.baidu.searchbox.lightbrowser;

class BottomNavShareUrlListener implements
        com.baidu.searchbox.lib.ShareUtils.CreateShareCloseLoopUrlListener {
    final BottomNavShareRunnable shareRunnable;
    final String title;

    BottomNavShareUrlListener(BottomNavShareRunnable shareRunnable, String title) {
        this.shareRunnable = shareRunnable;
        this.title = title;
    }

    @Override
    public void onCreateShareCloseLoopUrlFinished(String url, String channel) {
        com.baidu.searchbox.socialshare.SocialShareState.reset();
        com.baidu.searchbox.socialshare.SocialShareState.setSharing(true);
        // The title fills both title and content; the channel argument is not passed on, and the
        // fixed tag light_other is used instead.
        com.baidu.searchbox.lib.ShareUtils.shareSync(shareRunnable.activity, shareRunnable.activity.mLightBrowserView,
                title, title, url, null, "light_other");
    }
}
