package com.baidu.searchbox.qrcode.ui.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the category strip, which is wider than its pager so that the neighbouring
 * categories show: they are passed to the pager so that a swipe anywhere on the strip turns it,
 * and where a touch went down is kept for PagerClickListener. touchState is 1 while a finger is
 * down and 2 once it has moved far enough to be a swipe.
 */
class PagerTouchListener implements View.OnTouchListener {

    /** How far a finger may move, in pixels, and still tap. */
    private static final float TAP_SLOP = 10f;

    final BarcodeToolBar toolBar;

    PagerTouchListener(BarcodeToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                toolBar.touchState = 1;
                toolBar.touchDownX = event.getX();
                toolBar.touchMoveX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                toolBar.touchMoveX = event.getX();
                if (Math.abs(toolBar.touchMoveX - toolBar.touchDownX) > TAP_SLOP) {
                    toolBar.touchState = 2;
                }
                break;
            default:
                break;
        }
        if (toolBar.viewPager != null) {
            // The pager sits centred in the strip; the event is moved into its frame.
            MotionEvent forwarded = MotionEvent.obtain(event);
            forwarded.offsetLocation(-toolBar.viewPager.getLeft(), 0);
            toolBar.viewPager.dispatchTouchEvent(forwarded);
            forwarded.recycle();
        }
        // A tap (no swipe) still reaches the click listener.
        return toolBar.touchState == 2;
    }
}
