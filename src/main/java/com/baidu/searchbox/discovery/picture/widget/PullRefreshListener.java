/*
 * Connects the pull gestures of the multi-column list to the album layout: pulling down calls
 * onRefresh and pulling up calls onLoadMore.
 */
package com.baidu.searchbox.discovery.picture.widget;

import com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<BdMultiColumnListView> {
    final PictureAlbumLayout mLayout;

    PullRefreshListener(PictureAlbumLayout pictureAlbumLayout) {
        mLayout = pictureAlbumLayout;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<BdMultiColumnListView> refreshView) {
        mLayout.onRefresh();
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<BdMultiColumnListView> refreshView) {
        mLayout.onLoadMore();
    }
}
