/*
 * Feeds a night-mode query result back into a MenuItemView to style one item. A non-zero code, or
 * a null or non-Boolean value, styles it as day.
 */
package com.baidu.browser.menu;

import com.baidu.ResultCallback;

class MenuItemStyleCallback implements ResultCallback {

    final MenuItemView owner;
    final BdMenuItem item;

    MenuItemStyleCallback(MenuItemView owner, BdMenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onResult(int code, Object param) {
        boolean nightMode = false;
        if (code == 0 && null != param && param instanceof Boolean) {
            nightMode = (Boolean) param;
            owner.applyItemStyle(item, nightMode);
        } else {
            owner.applyItemStyle(item, false);
        }
    }
}
