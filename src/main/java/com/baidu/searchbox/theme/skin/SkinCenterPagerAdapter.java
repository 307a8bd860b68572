/*
 * Serves the activity's prebuilt page views to the tab host by position, and reports zero pages
 * while the list is null.
 */
package com.baidu.searchbox.theme.skin;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.ui.viewpager.BdPagerAdapter;

class SkinCenterPagerAdapter extends BdPagerAdapter {

    final SkinCenterNewActivity activity;

    SkinCenterPagerAdapter(final SkinCenterNewActivity statsActivity) {
        super();
        activity = statsActivity;
    }

    @Override
    public int getCount() {
        return activity.pageViews != null ? activity.pageViews.size() : 0;
    }

    @Override
    protected View createItemView(final ViewGroup container, final int position) {
        // Views are built once by the activity and returned by index, so a position outside the
        // list makes List.get throw.
        return activity.pageViews != null ? activity.pageViews.get(position) : null;
    }

    @Override
    protected void destroyItemView(final View view, final int i) {
        //no op
    }
}
