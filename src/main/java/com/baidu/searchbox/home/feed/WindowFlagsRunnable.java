/*
 * Switches the holder's activity window to fullscreen when run.
 */
package com.baidu.searchbox.home.feed;

import android.view.WindowManager;

class WindowFlagsRunnable implements Runnable {

    final ShortVideoDetailActivity.PlayerCallback holder;

    WindowFlagsRunnable(ShortVideoDetailActivity.PlayerCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        holder.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Clearing FLAG_FORCE_NOT_FULLSCREEN keeps it from overriding the fullscreen flag just
        // added.
        holder.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
}
