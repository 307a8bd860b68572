package com.baidu.searchbox.home;

import android.view.View;

/**
 * Moves the header container (login and weather) with the feed's scroll, so it stays glued to
 * the content under it between layouts; HomeFeedView's onLayout places it at the same offset.
 */
public class HeaderScrollHelper {

    private final View mHeader;

    public HeaderScrollHelper(View header) {
        mHeader = header;
    }

    /** Shifts the header up by the distance that the content scrolled down, and back. */
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        if (mHeader != null && mHeader.getVisibility() != View.GONE && y != oldY) {
            mHeader.offsetTopAndBottom(oldY - y);
        }
    }
}
