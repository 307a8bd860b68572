package com.baidu.browser.explore;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures on the explore view. A tap while a text selection is shown ends the extended
 * selection, as a second finger does. No gesture consumes its event, so the web view still gets
 * every touch.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final BdExploreView view;

    GestureListener(BdExploreView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (view.checkPopMenuStatus() && view.getWebViewExt().isExtendSelectionExt()) {
            view.getWebViewExt().setExtendSelectionExt(false);
        }
        return false;
    }
}
