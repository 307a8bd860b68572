/*
 * Follows page changes in the comic home ViewPager: the selected index becomes the activity's
 * currentTab, and moving to any page other than 0 while in edit mode ends edit mode first. The
 * scroll callbacks do nothing.
 */
package com.baidu.searchbox.comic;

import android.support.v4.view.ViewPager;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    final ComicHomeActivity activity;

    HomePageChangeListener(ComicHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position != 0 && activity.editMode) {
            activity.exitEditMode();
        }
        activity.currentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
