/*
 * Drives paging for the detail activity's list. onScroll sets the activity's mIsLast flag once the
 * visible window reaches the last row or the one before it; for example, first 10, visible 8 and
 * total 19 gives 18 >= 18. A later idle scroll state then loads the next page from the current
 * item count, but only when loading is enabled and the adapter has more data. The flag is cleared
 * first, so more idle events don't request the same page again.
 */
package com.baidu.searchbox.video.download;

import android.widget.AbsListView;

class DetailScrollListener implements AbsListView.OnScrollListener {
    final VDownloadDetailActivity activity;

    DetailScrollListener(VDownloadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.mLoadMoreEnabled
                && activity.mIsLast
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && activity.videoAdapter.hasMoreData()) {
            activity.mIsLast = false;
            activity.loadData(activity.videoAdapter.getItems().size(),
                    VideoDownloadConstant.LoadDataTYPE.LOADDATA);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1)
                && totalItemCount > 0) {
            activity.mIsLast = true;
        }
    }
}
