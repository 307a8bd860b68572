/*
 * Receives taps on toolbar menu items together with the view of the menu.
 */
package com.baidu.browser.menu;

import android.view.View;

public interface ToolbarMenuItemClickListener {

    boolean onItemClick(View menuView, BdMenuItem item);

}
