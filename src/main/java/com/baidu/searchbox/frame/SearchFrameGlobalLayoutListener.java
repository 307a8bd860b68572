package com.baidu.searchbox.frame;

import android.view.ViewTreeObserver;

/**
 * Watches the height of the frame's root to tell the layout states apart: 0 after the first
 * layout, 2 when the root shrank (the keyboard came up; its height is kept in inputViewHeight) and
 * 1 when it grew back. A new state is passed to onStateChanged.
 */
class SearchFrameGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SearchFrame searchFrame;

    SearchFrameGlobalLayoutListener(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void onGlobalLayout() {
        if (searchFrame.rootView == null) {
            return;
        }
        int height = searchFrame.rootView.getHeight();
        int state;
        if (searchFrame.layoutHeight == 0) {
            state = 0;
        } else if (height < searchFrame.layoutHeight) {
            state = 2;
            searchFrame.inputViewHeight = searchFrame.layoutHeight - height;
        } else if (height > searchFrame.layoutHeight) {
            state = 1;
        } else {
            return;
        }
        searchFrame.layoutChanged = searchFrame.layoutHeight != height;
        searchFrame.layoutHeight = height;
        if (state != searchFrame.lastLayoutState || state == 0) {
            searchFrame.lastLayoutState = state;
            searchFrame.onStateChanged(state);
        }
    }
}
