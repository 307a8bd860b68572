/*
 * Reports the tab held by a ShowAnimationListener as focused to that tab's listener; nothing
 * happens if the tab has no listener.
 */
package com.baidu.searchbox.ui.multiwindow;

class TabFocusRunnable implements Runnable {
    final ShowAnimationListener mTabRef;

    TabFocusRunnable(final ShowAnimationListener tabREf) {
        mTabRef = tabREf;
    }

    @Override
    public void run() {
        if (mTabRef.mTab.mTabListener != null) {
            mTabRef.mTab.mTabListener.onTabFocused(mTabRef.mTab);
        }
    }
}
