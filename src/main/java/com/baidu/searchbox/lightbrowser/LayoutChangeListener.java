/*
 * Dismisses the activity's popup bubble on every layout change of the view it is registered on.
 * Moved content therefore never leaves the bubble pointing at a stale position.
 */
package com.baidu.searchbox.lightbrowser;

import android.view.View;

class LayoutChangeListener implements View.OnLayoutChangeListener {

    final BottomToolBarActivity activity;

    LayoutChangeListener(BottomToolBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        this.activity.dismissPopupBubble();
    }
}
