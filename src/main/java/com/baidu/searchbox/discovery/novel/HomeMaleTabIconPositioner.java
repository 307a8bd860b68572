/*
 * Positions an icon over the male tab's label in the home tab bar. It reads the label's on-screen
 * location and measured width and writes the result into the icon's FrameLayout margins.
 */
package com.baidu.searchbox.discovery.novel;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class HomeMaleTabIconPositioner implements Runnable {
    final NovelHomeActivity activity;
    final ImageView maleTabIcon;

    HomeMaleTabIconPositioner(NovelHomeActivity activity, ImageView imageView) {
        this.activity = activity;
        this.maleTabIcon = imageView;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.maleTabIcon.getLayoutParams();
        // The label is the child at the male-tab ordinal inside the first child of the pager tab
        // bar, which is cast to a LinearLayout of TextViews.
        TextView label = (TextView) ((LinearLayout) this.activity.tabHost.getPagerTabBar().getChildAt(0)).getChildAt(NovelHomeActivity.NovelTabs.MALE.ordinal());
        int[] location = {0, 0};
        label.getLocationOnScreen(location);
        // The left margin is a quarter of the label's unused width plus its screen x. For example,
        // a 160px label with text 60px wide, at x=40, gives 40 + 100/4 = 65.
        params.leftMargin = (((int) (((float) label.getMeasuredWidth()) - label.getPaint().measureText(label.getText().toString()))) / 4) + location[0];
        params.topMargin = location[1];
        this.maleTabIcon.setLayoutParams(params);
    }
}
