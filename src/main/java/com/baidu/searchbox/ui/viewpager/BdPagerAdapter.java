package com.baidu.searchbox.ui.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter whose pages are plain views: a subclass makes a page in
 * {@link #createItemView}, fills it in {@link #bindItemView} and may release it in
 * {@link #destroyItemView}, which by default takes it out of the pager.
 */
public abstract class BdPagerAdapter extends PagerAdapter {

    /** A page view that frees its content when the pager drops it. */
    public interface Recyclable {
        void recycle();
    }

    private View mCurrentView;

    private int mCurrentPosition = -1;

    /** Makes the view of the page at the position. */
    protected abstract View createItemView(ViewGroup container, int position);

    /** Fills the page's view with the data of the position. */
    protected void bindItemView(View itemView, int position) {
    }

    /** Called when the pager drops a page; takes its view out of the pager. */
    protected void destroyItemView(View itemView, int position) {
        if (itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }
    }

    /** Called when another page becomes the current one. */
    protected void onCurrentPageChanged(View currentView, int currentPosition) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createItemView(container, position);
        if (view == null) {
            return null;
        }
        bindItemView(view, position);
        if (view.getParent() != container) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            View view = (View) object;
            destroyItemView(view, position);
            if (view instanceof Recyclable) {
                ((Recyclable) view).recycle();
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != mCurrentPosition || object != mCurrentView) {
            mCurrentPosition = position;
            mCurrentView = object instanceof View ? (View) object : null;
            onCurrentPageChanged(mCurrentView, position);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
