/*
 * Feeds MultiFinder's prebuilt viewfinder views to a ViewPager. Each page is a list entry itself,
 * added and removed by position, so the page count and page content follow finderViews directly.
 */
package com.baidu.searchbox.qrcode.ui.preview;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class FinderPagerAdapter extends PagerAdapter {
    final MultiFinder finder;
    
    FinderPagerAdapter(MultiFinder finder){
        this.finder = finder;
    }

    @Override
    public void destroyItem(View container, int position, Object view) {
        ((ViewPager)container).removeView(finder.finderViews.get(position));
    }

    @Override
    public int getCount() {
        return finder.finderViews.size();
    }

    /**
     * Returns the view itself as the page key, which is why isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(finder.finderViews.get(position), 0);
        return finder.finderViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
