/*
 * On click, asks the switcher's adapter, if one is set, to add a tab with request code 0, and logs
 * a statistics event either way.
 */
package com.baidu.searchbox.ui.multiwindow;

import android.view.View;

import com.baidu.searchbox.statistics2.StatisticsHelper;

class NewWindowClickListener implements View.OnClickListener {
    final TabSwitcher mTabSwitcher;

    NewWindowClickListener(final TabSwitcher switcher) {
        mTabSwitcher = switcher;
    }

    @Override
    public void onClick(final View v) {
        if (mTabSwitcher.mAdapter != null) {
            mTabSwitcher.mAdapter.onAddTab(0);
        }
        StatisticsHelper.onEvent(mTabSwitcher.getContext(), "014201");
    }
}
