/*
 * Pushes a finished sync request into the panel, using the captured page index and refresh flag:
 * visible items become the page data and hidden items drive the new-tip state.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import com.baidu.searchbox.navigation.newnavigation.NavigationSyncRequest;

class ApplyDataRunnable implements Runnable {
        final NavigationSyncRequest recommendDetail;
        final int pageIndex;
        final NSNavigationPanel panel;
        final boolean refresh;

        ApplyDataRunnable(NSNavigationPanel nSNavigationPanel, NavigationSyncRequest navigationSyncRequest, int i, boolean z) {
            this.panel = nSNavigationPanel;
            this.recommendDetail = navigationSyncRequest;
            this.pageIndex = i;
            this.refresh = z;
        }

        @Override
        public void run() {
            this.panel.setNavigationData(this.recommendDetail.visibleItems);
            // This runs after setNavigationData, so the page index is applied to the new item set
            // and not to the old one.
            this.panel.setCurrentPage(this.pageIndex, this.refresh);
            this.panel.updateNewTip(this.recommendDetail.hiddenItems);
        }
}
