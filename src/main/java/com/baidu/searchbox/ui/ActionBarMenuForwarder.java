/*
 * Relays menu item updates from a MenuBuilder to the action bar's own update listener, so outside
 * code sees the item list the builder produced.
 */
package com.baidu.searchbox.ui;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.MenuBuilder;

import java.util.List;

class ActionBarMenuForwarder implements MenuBuilder.MenuUpdateListener {
    final BdActionBar actionBar;

    ActionBarMenuForwarder(BdActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onMenuItemsUpdate(List<ContextMenuItem> list) {
        // The bar's listener may be unset; updates are then dropped.
        if (this.actionBar.onMenuItemsUpdateListener != null) {
            this.actionBar.onMenuItemsUpdateListener.onMenuItemsUpdate(list);
        }
    }
}
