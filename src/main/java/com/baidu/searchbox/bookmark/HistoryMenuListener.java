/*
 * Handles the delete menu item by closing any open popup before opening the single-delete
 * confirmation dialog.
 */
package com.baidu.searchbox.bookmark;

import com.baidu.android.ext.widget.menu.ContextMenuItem;

class HistoryMenuListener implements ContextMenuItem.MenuItemClickListener {
    final HistoryFragment fragment;

    HistoryMenuListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(ContextMenuItem item) {
        fragment.dismissMenu();
        fragment.showDialog(0);
    }
}
