/*
 * Toolbar menu handler whose second reserved action reloads the current page; the first reserved
 * action does nothing.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Context;

import com.baidu.browser.menu.ToolbarMenuItemHandler;

class BottomNavRefreshMenuItem extends ToolbarMenuItemHandler {
    final LightBrowserBottomNavigatorActivity activity;

    BottomNavRefreshMenuItem(LightBrowserBottomNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reservedActionA(Context context) {
    }

    @Override
    public void reservedActionB(Context context) {
        // With no browser view, the action does nothing instead of refreshing.
        if (activity.mLightBrowserView != null) {
            activity.mLightBrowserView.refresh();
        }
    }
}
