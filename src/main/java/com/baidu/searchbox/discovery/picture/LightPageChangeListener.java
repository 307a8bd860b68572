package com.baidu.searchbox.discovery.picture;

import android.support.v4.view.ViewPager;

class LightPageChangeListener implements ViewPager.OnPageChangeListener {
    final LightPictureBrowseActivity activity;

    LightPageChangeListener(LightPictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // The save button reads currentIndex to pick which picture to download.
        activity.currentIndex = i;
        activity.updateIndexText(i, activity.pagerAdapter.getCount());
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
