/*
 * Posted after a close-loop share starts, it sets the share activity as the touch listener of its
 * window's decor view.
 */
package com.baidu.searchbox.plugins;

class CloseLoopTouchRunnable implements Runnable {

    final ShareDispatchRunnable shareRunnable;

    CloseLoopTouchRunnable(ShareDispatchRunnable runnable) {
        this.shareRunnable = runnable;
    }

    @Override
    public void run() {
        shareRunnable.firstDrawListener.shareActivity.getWindow().getDecorView()
        .setOnTouchListener(shareRunnable.firstDrawListener.shareActivity);
    }
}
