/*
 * Runnable posted to the header's main handler that refreshes the friend new-tip.
 */
package com.baidu.searchbox.personalcenter;

class HeaderUpdateTask implements Runnable {
    final PersonCenterHeaderView headerView;

    HeaderUpdateTask(PersonCenterHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Dropping queued copies of this runnable first makes repeated posts collapse into a
        // single update.
        this.headerView.mMainHander.removeCallbacks(this);
        this.headerView.updateFriendNewTip();
    }
}
