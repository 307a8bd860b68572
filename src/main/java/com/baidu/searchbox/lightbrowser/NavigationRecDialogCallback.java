/*
 * Dialog listener created for bottom-bar item 2. When the recommendation dialog completes, the
 * resulting uri goes to the activity's handleNavigationRecResult through the bottom bar listener.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.navigation.newnavigation.navigationrecdialog.RecDialogListener;

class NavigationRecDialogCallback implements RecDialogListener {
    final BottomBarItemListener bottomBarListener;

    NavigationRecDialogCallback(BottomBarItemListener bottomBarListener) {
        this.bottomBarListener = bottomBarListener;
    }

    @Override
    public void onComplete(String uri) {
        bottomBarListener.activity.handleNavigationRecResult(uri);
    }
}
