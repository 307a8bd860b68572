/*
 * Detaches the dismissed tab from its parent if it is still attached, and only after that tells
 * the tab's listener it was removed; TabSwitcherTabListener then drops it from the switcher's
 * list.
 */
package com.baidu.searchbox.ui.multiwindow;

import android.view.ViewGroup;

class RemoveTabRunnable implements Runnable {
    final DismissAnimationListener mTabRef;

    RemoveTabRunnable(final DismissAnimationListener tab) {
        mTabRef = tab;
    }

    @Override
    public void run() {
        ViewGroup parent = (ViewGroup) mTabRef.mTab.getParent();
        if (parent != null) {
            parent.removeView(mTabRef.mTab);
        }
        if (mTabRef.mTab.mTabListener != null) {
            mTabRef.mTab.mTabListener.onTabRemoved(mTabRef.mTab);
        }
    }
}
