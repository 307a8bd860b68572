package com.baidu.searchbox.liveshow.view;

/**
 * Listener for position changed.
 */
public interface PositionListener {
    /**
     * Called with the new position each time it changes.
     */
    void onPositionChanged(int position);
}
