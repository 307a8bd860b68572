package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.navigation.newnavigation.navigationrecdialog.ResultCallback;

class NavigationRecDialogCallback implements ResultCallback {
    final BottomBarItemListener bottomBarListener;

    NavigationRecDialogCallback(BottomBarItemListener bottomBarListener) {
        this.bottomBarListener = bottomBarListener;
    }

    @Override
    public void onComplete(String uri) {
        bottomBarListener.activity.handleNavigationRecResult(uri);
    }
}
