/*
 * Pages the menu grid with a ViewPager that never lets its children claim horizontal drags. The
 * pager's height comes from a fixed dimension resource rather than the base class's value.
 */
package com.baidu.browser.menu;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.SlideableGridView;
import com.baidu.searchbox.ui.WrapContentHeightViewPager;

public class BdMenuSlideableGridView extends SlideableGridView {
    public BdMenuSlideableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BdMenuSlideableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdMenuSlideableGridView(Context context) {
        super(context);
    }

    @Override // com.baidu.searchbox.ui.SlideableGridView
    protected ViewPager createViewPager(Context context) {
        return new NonScrollPager(context);
    }

    @Override // com.baidu.searchbox.ui.SlideableGridView
    protected int getPagerHeight() {
        // getDimension returns pixels as a float, and the cast truncates the fraction.
        return (int) getResources().getDimension(R.dimen.browser_menu_gridview_height);
    }

    private class NonScrollPager extends WrapContentHeightViewPager {
        public NonScrollPager(Context context) {
            super(context);
        }

        @Override
        protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
            return false;
        }
    }
}
