package com.baidu.searchbox.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/** The second row of tabs, for the sub-categories of the selected tab. */
public class BdPagerSubTabBar extends BdPagerTabBar {

    public BdPagerSubTabBar(Context context) {
        super(context);
    }

    public BdPagerSubTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
