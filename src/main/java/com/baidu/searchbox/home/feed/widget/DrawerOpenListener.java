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
        // Does nothing once mFeedViewInited is set.
        if (!feedView.mFeedViewInited) {
            // State 807 makes DrawerStateListener.onDrawerScrolled keep scrolling the drawer back
            // to its full top length.
            feedView.mCurrentState = 807;
            feedView.mDrawerView.setHeaderStatus2(3);
            feedView.mDrawerView.scrollToOffset(feedView.mDrawerView.getTopDrawerLength(), false);
        }
    }
}
