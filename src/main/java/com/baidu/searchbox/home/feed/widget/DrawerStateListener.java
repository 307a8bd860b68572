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
        // Any state change refreshes the feed. Both state arguments are ignored.
        feedView.refreshState = 804;
        // Marker 6 after a pull refresh, otherwise 5. The flag is reset below, so it applies to
        // one refresh only.
        String extraLog = feedView.pullRefreshed ? "6" : "5";
        feedView.feedTabContainer.refreshFeed(1, extraLog);

        feedView.pullRefreshed = false;
        if (feedView.drawerContainer != null) {
            feedView.drawerContainer.setDrawerState(5);
        }
    }

    @Override
    public void onDrawerScrolled() {
        //when pane is fully opened, start the refresh operation
        if (feedView.drawerContainer != null){
            if (feedView.refreshState == 803 &&
                    feedView.drawerContainer.isTopDrawerOpened() &&
                    feedView.drawerContainer.isRefreshable()) {
                // Leaving 803 keeps startRefresh from firing again on later scroll callbacks.
                feedView.refreshState = 806;
                feedView.drawerContainer.startRefresh();
            }
            // 807 comes from DrawerOpenListener. It holds the drawer fully open on every scroll.
            if (feedView.refreshState == 807) {
                feedView.drawerContainer.scrollToPosition(feedView.drawerContainer.getTopDrawerLength(), false);
            }
        }
    }

    @Override
    public void onDrawerClosed(int drawerIndex) {
        if (feedView.drawerContainer != null) {
            feedView.drawerContainer.finishRefresh();
            feedView.drawerContainer.setDrawerState(4);
        }
    }

}
