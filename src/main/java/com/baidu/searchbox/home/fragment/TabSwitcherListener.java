/*
 * Handles TabSwitcher events for a MultiWindowFragment by writing into its package-visible views
 * and list. On a current-tab change it shows that window's title and URL, with placeholder strings
 * when empty, and moves the page indicator. Clicking the current tab returns to the browser, while
 * clicking another tab only scrolls to it; close clicks go back to the switcher.
 */
package com.baidu.searchbox.home.fragment;

import android.text.TextUtils;

import com.baidu.browser.framework.BdWindow;
import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.multiwindow.TabSwitcher;
import com.baidu.searchbox.ui.multiwindow.WindowTab;

class TabSwitcherListener implements TabSwitcher.TabChangeListener {

    final MultiWindowFragment fragment;

    TabSwitcherListener(MultiWindowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCurrentTabChanged(int last, int index) {
        String title = "";
        String url = "";
        // An index past the list or an empty list leaves both strings empty.
        if (fragment.mWindowsList != null && fragment.mWindowsList.size() > 0 && index < fragment.mWindowsList.size()) {
            BdWindow window = fragment.mWindowsList.get(index);
            title = window.getTitle();
            url = window.getUrl();
        }

        // An empty title shows the no-title string while windows exist, and stays blank when the
        // list is empty.
        if (!TextUtils.isEmpty(title)) {
            fragment.mMainTitleView.setText(title);
        } else if (!fragment.isWindowsListEmpty()) {
            fragment.mMainTitleView.setText(R.string.multiwindow_no_title);
        } else {
            fragment.mMainTitleView.setText(title);
        }

        if (!TextUtils.isEmpty(url)) {
            fragment.mSubTitleView.setText(url);
        } else {
            // The subtitle falls back to its placeholder even when there are no windows.
            fragment.mSubTitleView.setText(R.string.multiwindow_no_subtitle);
        }

        fragment.mTabIndicator.setSelectedIndex(index);
    }

    @Override
    public void onTabCloseClicked(int index, WindowTab tab, TabSwitcher tabSwitcher) {
        tabSwitcher.closeTab(index);
    }

    @Override
    public void onTabClicked(int lastIndex, WindowTab lastTab, TabSwitcher tabSwitcher) {
        if (lastIndex == tabSwitcher.getCurrentTabIndex()) {
            fragment.backToBrowser(lastIndex);
        } else {
            tabSwitcher.scrollToTab(lastIndex);
        }
    }
}
