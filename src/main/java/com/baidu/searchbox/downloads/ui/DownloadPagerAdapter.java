/*
 * Serves the activity's prebuilt page views to the pager. The count is the size of pageViews, and
 * each position returns the stored view object itself rather than inflating a new one.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.ui.viewpager.BdPagerAdapter;

class DownloadPagerAdapter extends BdPagerAdapter {
    final DownloadActivity activity;

    DownloadPagerAdapter(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.pageViews.size();
    }

    @Override
    protected View createItemView(ViewGroup container, int position) {
        return (View) this.activity.pageViews.get(position);
    }

    @Override
    protected void onCurrentPageChanged(View curview, int curPage) {
    }
}
