/*
 * Default menu click handler that ignores every item and returns false. It holds the menu
 * callback, which starts as an empty callback; setController never replaces it with null.
 */
package com.baidu.browser.menu;

import android.view.View;

public class BaseMenuHandler implements ToolbarMenuItemClickListener {

    protected BrowserMenuCallback webController = new EmptyMenuCallback();

    public void setController(BrowserMenuCallback controller) {
        if (controller != null) {
            this.webController = controller;
        }
    }

    @Override
    public boolean onItemClick(View menuView, BdMenuItem item) {
        return false;
    }

}
