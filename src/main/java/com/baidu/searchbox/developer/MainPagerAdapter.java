/*
 * Pager adapter that serves pages the activity has already built: createItemView returns the entry
 * at that position from pageViews, and bindItemView does nothing because the pages are never
 * rebound.
 */
package com.baidu.searchbox.developer;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.ui.viewpager.BdPagerAdapter;

class MainPagerAdapter extends BdPagerAdapter {
    MainPagerAdapter(DebugMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    protected void bindItemView(View view, int i) {
    }

    @Override
    protected View createItemView(ViewGroup viewGroup, int position) {
        return (View) activity.pageViews.get(position);
    }

    final DebugMainActivity activity;
    /**
     * pageViews must hold at least this many entries, or createItemView fails for the higher
     * positions.
     */
    static final int PAGE_COUNT = 3;
}
