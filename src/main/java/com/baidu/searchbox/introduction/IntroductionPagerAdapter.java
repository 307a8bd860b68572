/*
 * PagerAdapter over a list of pre-built page views: addPage appends them, and the pager attaches
 * and detaches them by position. Each page view is also its own key, which is why isViewFromObject
 * compares by identity.
 */
package com.baidu.searchbox.introduction;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.searchbox.introduction.SlipIntroductionBuilder.SlipIntroductionCallback;

import java.util.ArrayList;

public class IntroductionPagerAdapter extends PagerAdapter{
    private SlipIntroductionCallback callback;
    private ArrayList<View> pageViews;
    
    public IntroductionPagerAdapter(LayoutInflater layout,SlipIntroductionCallback callback) {
        initialize(layout,callback);
    }
    
    private void initialize(LayoutInflater inflater,SlipIntroductionCallback callback) {
        this.callback = callback;
        pageViews = new ArrayList<View>();
    }

    /** Adds the next page; the builder adds all four before the pager is shown. */
    void addPage(View page) {
        pageViews.add(page);
    }

    @Override
    public int getCount() {
        // Fixed at four regardless of how many pages were added. pageViews must hold at least four
        // views before the pager asks for items, or get throws IndexOutOfBoundsException.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));

    }
    
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        return pageViews.get(position);
    }

}
