/*
 * Shows the full-screen tip popup, anchored at the bottom right of the full-screen button's
 * window, then clears the stored flag that allows it and schedules its dismissal. The tip appears
 * only when the popup isn't already showing and the "key_should_full_screen_tips" preference is
 * still true.
 */
package com.baidu.browser.framework;

import android.os.Handler;
import android.view.Gravity;

import com.baidu.searchbox.util.Utility;

class FullScreenTipsRunnable implements Runnable {

    final BdFrameView frameView;

    FullScreenTipsRunnable(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void run() {
        if (!frameView.mFullScreenTips.isShowing()
                && frameView.getPopupTipsPreferencesValue("key_should_full_screen_tips", true)) {
            frameView.mFullScreenTips.showAtLocation(frameView.mFullScreenBtn, Gravity.BOTTOM | Gravity.RIGHT,
                    Utility.dip2px(frameView.mContext, 16), Utility.dip2px(frameView.mContext, 40));
            // The flag is cleared right after showing, so later runs skip the popup even if this
            // one was dismissed early.
            frameView.setPopupTipsPreferencesValue("key_should_full_screen_tips", false);
            // new Handler() binds to the calling thread's looper, so the dismissal runs on that
            // same thread 3000 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new FullScreenTipsDismissRunnable(this), 3000);
        }
    }
}
