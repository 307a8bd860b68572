/*
 * Ends both pull-to-refresh animations on the album list. It then sets whether more data can be
 * loaded, by asking the loader whether pages remain beyond the adapter's current item count.
 */
package com.baidu.searchbox.discovery.picture.widget;

import com.baidu.searchbox.discovery.picture.utils.PictureAlbumLoader;

class RefreshCompleteRunnable implements Runnable {
    final PictureAlbumLayout mLayout;
    final PictureAlbumLoader mLoader;

    RefreshCompleteRunnable(PictureAlbumLayout pictureAlbumLayout,
            PictureAlbumLoader loader) {
        mLayout = pictureAlbumLayout;
        mLoader = loader;
    }

    @Override
    public void run() {
        boolean hasMore = mLoader.hasMorePages(mLayout.albumAdapter.getCount());
        mLayout.pullRefreshList.onPullDownRefreshComplete();
        mLayout.pullRefreshList.onPullUpRefreshComplete();
        mLayout.pullRefreshList.setHasMoreData(hasMore);
    }
}
