/*
 * When run, turns animation back on for the tab switcher owned by the given MultiWindowState.
 */
package com.baidu.searchbox.ui.multiwindow;

class EnableAnimRunnable implements Runnable {
    final MultiWindowState mMultiWindowState;

    EnableAnimRunnable(final MultiWindowState manager) {
        mMultiWindowState = manager;
    }

    @Override
    public void run() {
        mMultiWindowState.mTabSwitcher.setNeedAnim(true);
    }
}
