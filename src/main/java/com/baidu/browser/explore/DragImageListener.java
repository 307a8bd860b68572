package com.baidu.browser.explore;

import com.baidu.searchbox.lightbrowser.FullScreenFloatView;

/**
 * The full-screen float button of a page that asked for full screen: a tap tells the page, and
 * closing the button tells it too.
 */
class DragImageListener implements FullScreenFloatView.FloatViewClickListener {

    /** Sent to the page when the float button is tapped. */
    static final int EVENT_CLICK = 1;

    /** Sent to the page when the float button is closed. */
    static final int EVENT_CLOSE = 3;

    final BdExploreView view;

    DragImageListener(BdExploreView view) {
        this.view = view;
    }

    @Override
    public void onClick() {
        view.sendFullScreenEvent(EVENT_CLICK);
    }

    @Override
    public void onClose() {
        view.setFullScreenFloatViewVisible(android.view.View.GONE);
        view.sendFullScreenEvent(EVENT_CLOSE);
    }
}
