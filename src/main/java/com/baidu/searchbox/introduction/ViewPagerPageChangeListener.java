/*
 * Keeps a ViewPager-based introduction in step with the current page. When scrolling settles it
 * reports the current item to the builder; on each selection it updates the builder's page state,
 * indicator and dots.
 */
package com.baidu.searchbox.introduction;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.baidu.searchbox.ui.Workspace;

class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {

    final ViewPagerIntroductionBuilder builder;
    final Bundle bundle;

    ViewPagerPageChangeListener(ViewPagerIntroductionBuilder viewPagerIntroductionBuilder, Bundle bundle1) {
        builder = viewPagerIntroductionBuilder;
        bundle = bundle1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so onPageIdle runs once a drag or fling has
        // settled, using the pager's current item.
        if (state == 0) {
           builder.onPageIdle(builder.viewPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only position 3 changes anything here, making the pager background transparent;
        // positions 0 to 2 go straight to the shared updates below.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position == 3)
                        builder.viewPager.setBackgroundResource(android.R.color.transparent);
                } else {
                }
            } else {
            }
        } else {
        }
        builder.updateCurrentPage(position);
        builder.updateIndicator(position);
        // The dot count is the pager's current child-view count; bundle supplies the dot margin
        // and drawables.
        Workspace.updateDots(builder.dotsLayout, builder.viewPager.getChildCount(), position, bundle);
    }
}
