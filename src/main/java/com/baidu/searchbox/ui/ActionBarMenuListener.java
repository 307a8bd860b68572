/*
 * Relays menu item updates from a MenuBuilder to the held ActionBarBaseState, passing the updated
 * item list unchanged to its onUpdateOptionsMenuItems method.
 */
package com.baidu.searchbox.ui;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.MenuBuilder;

import java.util.List;

class ActionBarMenuListener implements MenuBuilder.MenuUpdateListener {
    final ActionBarBaseState state;

    ActionBarMenuListener(ActionBarBaseState actionBarBaseState) {
        this.state = actionBarBaseState;
    }

    public void onMenuItemsUpdate(List<ContextMenuItem> menuItems) {
        this.state.onUpdateOptionsMenuItems(menuItems);
    }
}
