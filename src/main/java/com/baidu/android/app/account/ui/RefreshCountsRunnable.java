package com.baidu.android.app.account.ui;

/**
 * Shows the follow and fans counts of {@link UserHeaderView}; run on the UI thread.
 */
class RefreshCountsRunnable implements Runnable {
    final UserHeaderView headerView;

    RefreshCountsRunnable(UserHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void run() {
        if (headerView.followText != null) {
            headerView.followText.setText(headerView.followCount);
        }
        if (headerView.fansText != null) {
            headerView.fansText.setText(headerView.fansCount);
        }
    }
}
