package com.baidu.searchbox.home.feed;

import android.content.Context;
import android.view.MotionEvent;

import android.support.v4.widget.SlidingPaneLayout;

/**
 * The sliding pane that SlidingPaneHelper wraps a page in (swipe right to close). It can be made
 * unslidable, and then lets every touch through to the page.
 */
public class CustomSlidingPanelayout extends SlidingPaneLayout {

    private boolean mCanSlidable = true;

    public CustomSlidingPanelayout(Context context) {
        super(context);
    }

    public void setCanSlidable(boolean canSlidable) {
        mCanSlidable = canSlidable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mCanSlidable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanSlidable && super.onTouchEvent(ev);
    }
}
