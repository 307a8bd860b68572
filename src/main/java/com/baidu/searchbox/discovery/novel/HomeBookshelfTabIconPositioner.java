/*
 * Positions an icon over the bookshelf tab's label in the home tab bar. It reads the label's
 * on-screen location and measured width and writes the result into the icon's RelativeLayout
 * margins.
 */
package com.baidu.searchbox.discovery.novel;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HomeBookshelfTabIconPositioner implements Runnable {
    final ImageView bookshelfTabIcon;
    final NovelHomeActivity activity;

    HomeBookshelfTabIconPositioner(NovelHomeActivity activity, ImageView imageView) {
        this.activity = activity;
        this.bookshelfTabIcon = imageView;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.bookshelfTabIcon.getLayoutParams();
        // The label is the child at the bookshelf ordinal inside the first child of the pager tab
        // bar, which is cast to a LinearLayout of TextViews.
        TextView label = (TextView) ((LinearLayout) this.activity.tabHost.getPagerTabBar().getChildAt(0)).getChildAt(NovelHomeActivity.NovelTabs.BOOKSHELF.ordinal());
        int[] location = {0, 0};
        label.getLocationOnScreen(location);
        // The left margin is a quarter of the label's unused width plus its screen x. For example,
        // a 200px label whose text measures 80px, at x=300, gives 300 + 120/4 = 330. The top
        // margin is the label's screen y.
        params.leftMargin = (((int) (((float) label.getMeasuredWidth()) - label.getPaint().measureText(label.getText().toString()))) / 4) + location[0];
        params.topMargin = location[1];
        this.bookshelfTabIcon.setLayoutParams(params);
    }
}
