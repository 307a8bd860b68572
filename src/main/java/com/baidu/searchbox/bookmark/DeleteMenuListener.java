/*
 * Handles a tap on the context menu's delete item by opening the single-delete confirmation
 * dialog, which is dialog 0.
 */
package com.baidu.searchbox.bookmark;

import com.baidu.android.ext.widget.menu.ContextMenuItem;

class DeleteMenuListener implements ContextMenuItem.MenuItemClickListener {
    final HistoryFragment fragment;

    DeleteMenuListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(ContextMenuItem instance) {
        fragment.showDialog(0);
    }
}
