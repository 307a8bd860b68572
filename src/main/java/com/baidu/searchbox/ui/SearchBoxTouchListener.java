package com.baidu.searchbox.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the home search box as pressed while a finger is on it; lifting the finger hands the tap
 * to the box's click handling, which opens the search (the button has no click listener of its own).
 */
class SearchBoxTouchListener implements View.OnTouchListener {

    final SearchBoxViewBase searchBoxView;

    SearchBoxTouchListener(SearchBoxViewBase searchBoxView) {
        this.searchBoxView = searchBoxView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getX() >= 0 && event.getX() < v.getWidth()
                        && event.getY() >= 0 && event.getY() < v.getHeight()) {
                    searchBoxView.onClick(v);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                break;
            default:
                break;
        }
        return false;
    }
}
