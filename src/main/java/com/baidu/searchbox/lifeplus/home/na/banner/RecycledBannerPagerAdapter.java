package com.baidu.searchbox.lifeplus.home.na.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A banner pager adapter that keeps the pages it takes down and gives them to the next pages
 * that come up, so that sliding through the banners makes no new views. Subclasses make a page
 * and fill it for a position.
 */
public abstract class RecycledBannerPagerAdapter extends PagerAdapter {

    /** Pages taken down and free for reuse. */
    private final LinkedList<View> mRecycledViews = new LinkedList<View>();

    /** Makes a new page. */
    protected abstract View createItemView(ViewGroup container, int position);

    /** Fills a page, new or reused, for the banner at the position. */
    protected abstract void bindItemView(View view, int position);

    /** The number of banners. */
    public abstract int getRealCount();

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mRecycledViews.poll();
        if (view == null) {
            view = createItemView(container, position);
        }
        bindItemView(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
