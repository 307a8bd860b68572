package com.baidu.searchbox.qrcode.ui.widget;

import android.view.View;

/**
 * A tap on a neighbouring category in the strip picks it: left of the pager goes one back, right
 * of it one on.
 */
class PagerClickListener implements View.OnClickListener {

    final BarcodeToolBar toolBar;

    PagerClickListener(BarcodeToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void onClick(View v) {
        if (toolBar.viewPager == null || toolBar.touchState == 2) {
            return;
        }
        int current = toolBar.viewPager.getCurrentItem();
        if (toolBar.touchDownX < toolBar.viewPager.getLeft() && current > 0) {
            toolBar.viewPager.setCurrentItem(current - 1);
        } else if (toolBar.touchDownX > toolBar.viewPager.getRight()
                && current < toolBar.pagerAdapter.getCount() - 1) {
            toolBar.viewPager.setCurrentItem(current + 1);
        }
    }
}
