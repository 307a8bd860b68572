/*
 * Its only work is to call rejectRecommend on the panel it was built with.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

class RefreshPanelRunnable implements Runnable {
        final NSNavigationPanel panel;

        RefreshPanelRunnable(NSNavigationPanel nSNavigationPanel) {
            this.panel = nSNavigationPanel;
        }

        @Override
        public void run() {
            this.panel.rejectRecommend();
        }
}
