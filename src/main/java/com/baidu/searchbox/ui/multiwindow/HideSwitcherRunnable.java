/*
 * When run, resets the switcher and hides its parent container, but only if no adapter is attached
 * to the switcher at that moment.
 */
package com.baidu.searchbox.ui.multiwindow;

import android.view.View;
import android.view.ViewGroup;

class HideSwitcherRunnable implements Runnable {
    final TabSwitcher mTabSwitcher;

    HideSwitcherRunnable(final TabSwitcher switcher) {
        mTabSwitcher = switcher;
    }

    @Override
    public void run() {
        if (mTabSwitcher.mAdapter == null) {
            mTabSwitcher.reset();
            ((ViewGroup) mTabSwitcher.getParent()).setVisibility(View.GONE);
        }
    }
}
