/*
 * Relays a MenuBuilder item-list update to the activity's onUpdateOptionsMenuItems.
 */
package com.baidu.searchbox;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.MenuBuilder;

import java.util.List;

class ActionBarMenuUpdateListener implements MenuBuilder.MenuUpdateListener {
    final ActionBarBaseActivity activity;

    ActionBarMenuUpdateListener(ActionBarBaseActivity a) {
        activity = a;
    }

    @Override
    public void onMenuItemsUpdate(List<ContextMenuItem> items) {
        // The list is handed over as received, so the activity works on the same list the builder
        // supplied.
        activity.onUpdateOptionsMenuItems(items);
    }
}
