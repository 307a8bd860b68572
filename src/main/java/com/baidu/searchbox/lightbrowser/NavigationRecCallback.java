/*
 * Dialog listener created for bottom-bar item 1. When the recommendation dialog completes, the
 * resulting uri goes to the activity's handleNavigationRecResult through the bottom bar listener.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.navigation.newnavigation.navigationrecdialog.RecDialogListener;

class NavigationRecCallback implements RecDialogListener {
    final BottomBarItemListener bottomBarListener;

    NavigationRecCallback(BottomBarItemListener bottomBarListener) {
        this.bottomBarListener = bottomBarListener;
    }

    @Override
    public void onComplete(String uri) {
        bottomBarListener.activity.handleNavigationRecResult(uri);
    }
}
