/*
 * Pages the common menu grid with a ViewPager whose canScroll always returns false, so horizontal
 * swipes go to the pager instead of scrolling child views. Unlike the browser menu grid, it keeps
 * the base class's pager height.
 */
package com.baidu.browser.menu;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.ui.SlideableGridView;
import com.baidu.searchbox.ui.WrapContentHeightViewPager;

public class CommonMenuSlidableGridView extends SlideableGridView {
    public CommonMenuSlidableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonMenuSlidableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonMenuSlidableGridView(Context context) {
        super(context);
    }

    @Override // com.baidu.searchbox.ui.SlideableGridView
    protected ViewPager createViewPager(Context context) {
        return new NonScrollPager(context);
    }

    /**
     * An inner, non-static class, so each pager holds a reference to its enclosing grid view.
     */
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
