/*
 * Keeps the light browser's current index in step with the pager: each page selection stores the
 * position and refreshes the index text using the adapter's page count; scroll callbacks do
 * nothing.
 */
package com.baidu.searchbox.discovery.picture;

import android.support.v4.view.ViewPager;

class LightPageChangeListener implements ViewPager.OnPageChangeListener {
    final LightPictureBrowseActivity activity;

    LightPageChangeListener(LightPictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.updateIndexText(position, activity.pagerAdapter.getCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
