package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.navigation.newnavigation.navigationrecdialog.ResultCallback;

class NavigationRecCallback implements ResultCallback {
    final BottomBarItemListener bottomBarListener;

    NavigationRecCallback(BottomBarItemListener bottomBarListener) {
        this.bottomBarListener = bottomBarListener;
    }

    @Override
    public void onComplete(String uri) {
        bottomBarListener.activity.handleNavigationRecResult(uri);
    }
}
