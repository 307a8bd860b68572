/*
 * Touch handling for the song information page that measures vertical travel between press and
 * release.
 */
package com.baidu.searchbox.music;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the activity after a downward swipe longer than a quarter of the view height.
 */
class SwipeDismissListener implements View.OnTouchListener {
    final MusicInfoFragment fragment;
    private int distance;

    SwipeDismissListener(MusicInfoFragment f) {
        this.fragment = f;
        this.distance = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. distance first holds the press Y, then the
        // travel. Example: a height of 800 gives a threshold of 200, and a press at 300 with a
        // release at 550 travels 250, which closes the activity. Upward swipes give a negative
        // travel and never close it.
        if (event.getAction() == 0) {
            distance = (int) event.getRawY();
        } else if (event.getAction() == 1) {
            distance = ((int) event.getRawY()) - distance;
            if (distance > v.getHeight() / 4) {
                fragment.getActivity().finish();
            }
            distance = 0;
        }
        // Consuming the down event is what lets the view receive the later up event.
        return true;
    }
}
