/*
 * Menu callback that supplies the URL of the page shown in the activity's browser view.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.browser.menu.EmptyMenuCallback;

class BottomNavUrlMenuItem extends EmptyMenuCallback {
    final LightBrowserBottomNavigatorActivity activity;

    BottomNavUrlMenuItem(LightBrowserBottomNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getUrl() {
        if (activity.mLightBrowserView != null) {
            return activity.mLightBrowserView.getWebView().getUrl();
        }
        // Without a browser view, it returns an empty string rather than null.
        return "";
    }
}
