/*
 * Keeps a row of page-indicator dots in step with a ViewPager. On each page selection, the dot at
 * the selected index gets the current-dot drawable and every other dot gets the plain one. Scroll
 * callbacks are ignored.
 */
package com.baidu.searchbox.discovery.novel;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.baidu.searchbox.R;

class DotPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageView[] dotViews;
    final NovelHomeActivity activity;

    DotPageChangeListener(NovelHomeActivity activity, ImageView[] imageViewArr) {
        this.activity = activity;
        this.dotViews = imageViewArr;
    }

    @Override
    public void onPageSelected(int page) {
        for (int i = 0; i < this.dotViews.length; i++) {
            // A page index outside the array leaves every dot plain.
            if (i == page) {
                this.dotViews[i].setBackgroundResource(R.drawable.dot_current);
            } else {
                this.dotViews[i].setBackgroundResource(R.drawable.dot);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
