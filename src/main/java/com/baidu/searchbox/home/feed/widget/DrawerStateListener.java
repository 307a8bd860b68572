/*
 * Drawer callback that drives the feed view's shared mCurrentState and header status. A state
 * change asks the feed tab to refresh. A scroll in state 803, with the drawer open past the
 * trigger, moves to 806 and starts refreshing. State 807 keeps the drawer at its full top length.
 */
package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.ui.DrawerContainer;

//keeps the feed refresh state in step with the top drawer
class DrawerStateListener implements DrawerContainer.DrawerStateCallback {

    final HomeFeedView feedView;

    DrawerStateListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onDrawerStateChanged(int state, int previousState) {
        feedView.mCurrentState = 804;
        // mPullRefresh is read before it is cleared below, so only the first change after a pull
        // passes "6". mFeedTab must already be set, because it is used without a null check.
        String extraLog = feedView.mPullRefresh ? "6" : "5";
        feedView.mFeedTab.notifyRefresh(1, extraLog);

        feedView.mPullRefresh = false;
        if (feedView.mDrawerView != null) {
            feedView.mDrawerView.setHeaderStatus2(5);
        }
    }

    @Override
    public void onDrawerScrolled() {
        //when pane is fully opened, start the refresh operation
        if (feedView.mDrawerView != null){
            if (feedView.mCurrentState == 803 &&
                    feedView.mDrawerView.isDrawerOpened() &&
                    feedView.mDrawerView.isTriggerRefreshReached()) {
                feedView.mCurrentState = 806;
                feedView.mDrawerView.startRefreshing();
            }
            if (feedView.mCurrentState == 807) {
                feedView.mDrawerView.scrollToOffset(feedView.mDrawerView.getTopDrawerLength(), false);
            }
        }
    }

    @Override
    public void onDrawerClosed(int drawerIndex) {
        if (feedView.mDrawerView != null) {
            feedView.mDrawerView.resetRefreshResult();
            feedView.mDrawerView.setHeaderStatus2(4);
        }
    }

}
