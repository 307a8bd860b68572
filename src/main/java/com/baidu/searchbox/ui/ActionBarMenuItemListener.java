/*
 * Forwards each context menu item click to the action bar state's onOptionsMenuItemSelected,
 * passing the clicked item unchanged to the state it was built with.
 */
package com.baidu.searchbox.ui;

import com.baidu.android.ext.widget.menu.ContextMenuItem;

class ActionBarMenuItemListener implements ContextMenuItem.MenuItemClickListener {
    final ActionBarBaseState mActionBarState;

    ActionBarMenuItemListener(ActionBarBaseState actionBarState) {
        this.mActionBarState = actionBarState;
    }

    @Override
    public void onMenuItemClick(ContextMenuItem item) {
        this.mActionBarState.onOptionsMenuItemSelected(item);
    }
}
