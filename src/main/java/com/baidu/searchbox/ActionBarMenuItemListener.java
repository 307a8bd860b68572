/*
 * Passes a clicked context menu item to the activity's onOptionsMenuItemSelected, so the activity
 * handles the menu selection.
 */
package com.baidu.searchbox;

import com.baidu.android.ext.widget.menu.ContextMenuItem;

class ActionBarMenuItemListener implements ContextMenuItem.MenuItemClickListener {
    final ActionBarBaseActivity activity;

    ActionBarMenuItemListener(ActionBarBaseActivity a) {
        activity = a;
    }

    @Override
    public void onMenuItemClick(ContextMenuItem item) {
        activity.onOptionsMenuItemSelected(item);
    }
}
