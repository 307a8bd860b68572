/*
 * Hides the soft keyboard on every scroll of the neighbor scroll view, whatever the offsets.
 */
package com.baidu.searchbox.frame.widget;

import com.baidu.searchbox.util.Utility;

class NeighborScrollListener implements
        NeighborScrollView.OnScrollChangedListener {
    final NeighborPageView pageView;

    NeighborScrollListener(NeighborPageView v) {
        pageView = v;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        Utility.hideInputMethod(pageView.getContext(), pageView);
    }
}
