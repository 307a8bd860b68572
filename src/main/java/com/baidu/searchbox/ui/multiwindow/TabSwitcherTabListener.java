/*
 * Forwards WindowTab callbacks to its TabSwitcher: taps and close taps go to the switcher, while
 * focus and removal become adapter calls by tab index or remaining count.
 */
package com.baidu.searchbox.ui.multiwindow;

class TabSwitcherTabListener implements WindowTab.WindowTabListener {
    final TabSwitcher mTabSwitcher;

    TabSwitcherTabListener(final TabSwitcher switcher) {
        mTabSwitcher = switcher;
    }

    @Override
    public void onTabFocused(final WindowTab tab) {
        if (mTabSwitcher.mAdapter != null) {
            // A tab not in the list gives -1, which is still passed to the adapter.
            int index = mTabSwitcher.mTabs.indexOf(tab);
            mTabSwitcher.mAdapter.onTabSelected(index);
        }
    }

    @Override
    public void onTabRemoved(final WindowTab tab) {
        // This check makes a repeated removal notice for the same tab do nothing.
        if (mTabSwitcher.mTabs.contains(tab)) {
            mTabSwitcher.mTabs.remove(tab);
            if (mTabSwitcher.mAdapter != null) {
                mTabSwitcher.mAdapter.onTabRemoved(tab, mTabSwitcher.mTabs
                        .size());
            }
        }
    }

    @Override
    public void onTabClicked(final WindowTab tab) {
        mTabSwitcher.performTabClick(tab);
    }

    @Override
    public void onCloseClicked(final WindowTab tab) {
        mTabSwitcher.performTabClose(tab);
    }
}
