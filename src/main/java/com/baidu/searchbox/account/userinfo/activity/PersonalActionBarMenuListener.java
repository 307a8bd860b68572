/*
 * Relays menu item updates from a MenuBuilder to the action bar's current menu. The null check
 * drops updates that arrive while no menu object exists, instead of failing on them.
 */
package com.baidu.searchbox.account.userinfo.activity;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.MenuBuilder;

import java.util.List;

class PersonalActionBarMenuListener implements MenuBuilder.MenuUpdateListener {
    final BdPersonalActionBar actionBar;

    PersonalActionBarMenuListener(BdPersonalActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onMenuItemsUpdate(List<ContextMenuItem> listItems) {
        if (actionBar.menu != null) {
            actionBar.menu.onMenuItemsUpdate(listItems);
        }
    }
}
