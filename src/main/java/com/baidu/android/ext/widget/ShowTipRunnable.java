package com.baidu.android.ext.widget;

import android.view.View;

/**
 * Shows the "long press a tag to delete it" tip over the tag area once, and remembers that it was
 * shown; a tap on the tip closes it.
 */
class ShowTipRunnable implements Runnable {

    final FrequentTagWrapperView wrapper;

    ShowTipRunnable(FrequentTagWrapperView wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        // The wrapper may have left the window before this ran; a popup needs a window token.
        if (wrapper.mDeletePopup == null || wrapper.getWindowToken() == null) {
            return;
        }
        wrapper.mDeletePopup.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrapper.dismissDeleteTip();
            }
        });
        wrapper.mDeletePopup.showAsDropDown(wrapper);
        wrapper.saveBoolean("has_shown_stupid_tip", true);
    }
}
