package com.baidu.bainuosdk.local.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A pager adapter that builds its pages the way a list adapter does: subclasses give getView,
 * and pages taken off the pager are handed back to getView as convertView.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    /** Page count of a looping pager: large enough that the user never reaches either end. */
    protected static final int loopCount = Integer.MAX_VALUE;

    private final LinkedList<View> mRecycled = new LinkedList<View>();

    /** Builds the page at the position, reusing convertView when it is not null. */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, mRecycled.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
