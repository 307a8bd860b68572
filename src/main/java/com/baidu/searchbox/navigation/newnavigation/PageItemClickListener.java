/*
 * Forwards a tap on a pager item view to the adapter's current click listener. It passes the item,
 * the view and the item's index in mItems, which was fixed when the page was built.
 */
package com.baidu.searchbox.navigation.newnavigation;

import android.view.View;

class PageItemClickListener implements View.OnClickListener {
    final NavigationPagerAdapter adapter;
    final int position;

    PageItemClickListener(NavigationPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(adapter.mItems.get(position), v, position);
        }
    }
}
