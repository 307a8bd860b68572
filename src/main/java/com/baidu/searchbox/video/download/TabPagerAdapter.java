package com.baidu.searchbox.video.download;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.ui.viewpager.BdPagerAdapter;

/**
 * The pages are the prebuilt views held in activity.views, so the page count follows that list.
 */
class TabPagerAdapter extends BdPagerAdapter {
    final DownloadVideoTabActivity activity;

    TabPagerAdapter(DownloadVideoTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.views.size();
    }

    @Override
    protected View createItemView(ViewGroup container, int position) {
        return activity.views.get(position);
    }

    /**
     * This is left empty so that each page view stays in the container and is returned again by
     * createItemView.
     */
    @Override
    protected void destroyItemView(View view, int position) {
    }
}
