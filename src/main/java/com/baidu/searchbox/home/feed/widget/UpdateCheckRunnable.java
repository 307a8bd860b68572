package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.update.UpdateChecker2;

class UpdateCheckRunnable implements Runnable {

    final HomeFeedView feedView;

    UpdateCheckRunnable(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void run() {
        UpdateChecker2 checker = UpdateChecker2.getInstance(feedView.getContext());
        // Registered before checkUpdate runs, so the listener is in place when this check starts.
        UpdateChecker2.getInstance(feedView.getContext()).registerHtmlCompleteListener(feedView.mUpdateListener);

        checker.checkUpdate(feedView.getContext(), null);

        feedView.showPendingUpdate();
    }

}
