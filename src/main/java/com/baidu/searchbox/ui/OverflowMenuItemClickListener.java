/*
 * Binds one context menu item to its row view, so a click on that row hands the item to the menu
 * view's onItemClicked.
 */
package com.baidu.searchbox.ui;

import android.view.View;

import com.baidu.android.ext.widget.menu.ContextMenuItem;

class OverflowMenuItemClickListener implements View.OnClickListener {
    final ContextMenuItem item;
    final CommonOverflowMenuView menuView;

    OverflowMenuItemClickListener(CommonOverflowMenuView menuView, ContextMenuItem contextMenuItem) {
        this.menuView = menuView;
        this.item = contextMenuItem;
    }

    @Override
    public void onClick(View v) {
        this.menuView.onItemClicked(this.item);
    }
}
