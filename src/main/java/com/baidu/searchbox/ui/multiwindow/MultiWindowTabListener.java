/*
 * Keeps the multi-window header in step with the tab switcher and turns tab taps into actions.
 * When the current tab changes, the title and URL of the matching window in MultiWindowState's
 * window list fill the title and subtitle views, with placeholder strings where they are empty,
 * and the page indicator follows the new index. A tap on the current tab returns to the browser, a
 * tap on any other tab scrolls to it, and a close tap asks the switcher to close that tab.
 */
package com.baidu.searchbox.ui.multiwindow;

import android.text.TextUtils;

import com.baidu.browser.framework.BdWindow;
import com.baidu.searchbox.R;

class MultiWindowTabListener implements TabSwitcher.TabChangeListener {
    final MultiWindowState mMultiWindowState;

    MultiWindowTabListener(final MultiWindowState manager) {
        mMultiWindowState = manager;
    }

    @Override
    public void onCurrentTabChanged(final int oldIndex, final int newIndex) {
        String title = "";
        String url = "";
        if ((mMultiWindowState.mWindowsList != null)
                && (mMultiWindowState.mWindowsList.size() > 0)) {
            // An index past the end of the list leaves title and URL empty, so the placeholder
            // rules below apply.
            if (newIndex < mMultiWindowState.mWindowsList.size()) {
                BdWindow window =
                        mMultiWindowState.mWindowsList.get(newIndex);
                title = window.getTitle();
                url = window.getUrl();
            }
        }
        if (!TextUtils.isEmpty(title)) {
            mMultiWindowState.mMainTitleView.setText(title);
        } else {
            // when the windows more zero,and the window's title is empty
            // to show the no title string.
            if (!mMultiWindowState.isWindowsListEmpty()) {
                mMultiWindowState.mMainTitleView
                        .setText(R.string.multiwindow_no_title);
            } else {
                mMultiWindowState.mMainTitleView.setText(title);
            }
        }
        if (!TextUtils.isEmpty(url)) {
            mMultiWindowState.mSubTitleView.setText(url);
        } else {
            mMultiWindowState.mSubTitleView
                    .setText(R.string.multiwindow_no_subtitle);
        }
        mMultiWindowState.mTabIndicator.setSelectedIndex(newIndex);
    }

    @Override
    public void onTabCloseClicked(final int index, final WindowTab tab,
            final TabSwitcher switcher) {
        switcher.closeTab(index);
    }

    @Override
    public void onTabClicked(final int index, final WindowTab tab,
            final TabSwitcher switcher) {
        if (index == switcher.getCurrentTabIndex()) {
            // deal with the case when user click on the current
            // window
            mMultiWindowState.backToBrowser(index);
        } else {
            switcher.scrollToTab(index);
        }
    }
}
