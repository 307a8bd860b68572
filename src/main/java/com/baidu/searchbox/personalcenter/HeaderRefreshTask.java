/*
 * Runnable posted to the header's main handler that refreshes the message tips.
 */
package com.baidu.searchbox.personalcenter;

class HeaderRefreshTask implements Runnable {
    final PersonCenterHeaderView headerView;

    HeaderRefreshTask(PersonCenterHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Dropping queued copies of this runnable first makes several posts made before it runs
        // collapse into one refresh.
        this.headerView.mMainHander.removeCallbacks(this);
        this.headerView.updateMessageTips();
    }
}
