package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.ui.DrawerContainer;

//if feed stream not inited, init it now
class DrawerOpenListener implements DrawerContainer.DrawerOpenCallback {

    final HomeFeedView feedView;

    DrawerOpenListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onDrawerOpened(int index) {
        // Does nothing once feedFlowInited is set.
        if (!feedView.feedFlowInited) {
            // State 807 makes DrawerStateListener.onDrawerScrolled keep scrolling the drawer back
            // to its full top length.
            feedView.refreshState = 807;
            feedView.drawerContainer.setDrawerState(3);
            feedView.drawerContainer.scrollToPosition(feedView.drawerContainer.getTopDrawerLength(), false);
        }
    }
}
