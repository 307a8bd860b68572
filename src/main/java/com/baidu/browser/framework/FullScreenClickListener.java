/*
 * On a click, starts the full screen animation only when the button sits at its resting bottom,
 * not partway along its orbit.
 */
package com.baidu.browser.framework;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {

    private final BdFrameView frameView;

    FullScreenClickListener(BdFrameView frameView) {
        this.frameView = frameView;
    }


    @Override
    public void onClick(View v) {
        if (v.getBottom() == frameView.mFullScreenBtnBottom) {
            frameView.animUnderFullScreen(true);
        }
    }
}
