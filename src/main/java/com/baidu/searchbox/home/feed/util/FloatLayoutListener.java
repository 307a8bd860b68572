/*
 * Runs once after the float view's next layout pass: it first removes itself from the view tree
 * observer so later layouts do not call it again, then applies the deferred show or hide using the
 * stored flag.
 */
package com.baidu.searchbox.home.feed.util;

import android.view.ViewTreeObserver;

import com.baidu.android.common.logging.Log;

class FloatLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FloatSearchBoxManager owner;
    final boolean showAfterLayout;

    FloatLayoutListener(FloatSearchBoxManager owner, boolean showAfterLayout) {
        this.owner = owner;
        this.showAfterLayout = showAfterLayout;
    }

    @Override
    public void onGlobalLayout() {
        if (FloatSearchBoxManager.DEBUG) {
            Log.d(FloatSearchBoxManager.TAG, " FloatView haven't invoke measure()");
        }
        owner.floatView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.applyFloatState(true, showAfterLayout);
    }
}
