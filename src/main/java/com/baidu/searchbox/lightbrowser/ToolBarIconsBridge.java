/*
 * Lets page JavaScript exchange toolbar icon data with the activity. Icons sent by the page go to
 * handleToolBarIcons, and getToolBarIconsData returns the activity's current data string.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.browser.UtilsJavaScriptInterface;

class ToolBarIconsBridge implements UtilsJavaScriptInterface.ToolBarIconsListener {
    final LightBrowserActivity activity;

    ToolBarIconsBridge(LightBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToolBarIcons(String iconsData) {
        activity.handleToolBarIcons(iconsData);
    }

    @Override
    public String getToolBarIconsData() {
        return activity.getToolBarIconsData();
    }
}
