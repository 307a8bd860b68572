/*
 * Runnable that registers the feed view's update listener with the version checker, starts an
 * update check, then asks the feed view to show any pending update.
 */
package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.update.VersionUpdateChecker;

class UpdateCheckRunnable implements Runnable {

    final HomeFeedView feedView;

    UpdateCheckRunnable(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void run() {
        VersionUpdateChecker checker = VersionUpdateChecker.getInstance(feedView.getContext());
        checker.registerHtmlCompleteListener(feedView.mUpdateListener);

        checker.checkUpdate(feedView.getContext(), null);

        feedView.showPendingUpdate();
    }

}
