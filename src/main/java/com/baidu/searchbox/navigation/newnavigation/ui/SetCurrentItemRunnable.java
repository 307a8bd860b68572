/*
 * Moves the panel's pager to the stored item without animation. It does nothing if the pager is
 * null when it runs.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

class SetCurrentItemRunnable implements Runnable {
        final int item;
        final NSNavigationPanel panel;

        SetCurrentItemRunnable(NSNavigationPanel nSNavigationPanel, int i) {
            this.panel = nSNavigationPanel;
            this.item = i;
        }

        @Override
        public void run() {
            if (this.panel.viewPager != null) {
                this.panel.viewPager.setCurrentItem(this.item, false);
            }
        }
}
