/*
 * Forwards menu popup visibility changes to the activity, turning the boolean into an int: 1 when
 * shown, 0 when hidden.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.browser.menu.MenuPopup;

class CommonMenuStateListener implements MenuPopup.StateListener {

    final BottomToolBarActivity activity;

    CommonMenuStateListener(BottomToolBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(MenuPopup popup, boolean menuVisibility) {
        this.activity.onCommonMenuStateChanged(popup, menuVisibility ? 1 : 0);
    }
}
