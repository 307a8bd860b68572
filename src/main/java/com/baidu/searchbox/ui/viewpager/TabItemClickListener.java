/*
 * Forwards a click in the tab container to the tab bar's select listener, but only when a listener
 * is set and the clicked position differs from the container's current selection.
 */
package com.baidu.searchbox.ui.viewpager;

import android.view.View;

class TabItemClickListener implements AdapterLinearLayout.ItemClickListener {
    final BdPagerTabBar bar;

    TabItemClickListener(BdPagerTabBar bar) {
        this.bar = bar;
    }

    @Override
    public void onItemClick(AdapterLinearLayout parent, View view, int position) {
        if (bar.tabSelectListener != null && bar.tabContainer.getSelectedPosition() != position) {
            bar.tabSelectListener.onTabSelected(bar, position);
        }
    }
}
