/*
 * Posted after a plain share starts, it sets the share activity as the touch listener of its
 * window's decor view.
 */
package com.baidu.searchbox.plugins;

class ShareTouchRunnable implements Runnable{

    final ShareDispatchRunnable shareRunnable;

    ShareTouchRunnable(ShareDispatchRunnable runnable) {
        shareRunnable = runnable;
    }

    @Override
    public void run() {
        shareRunnable.firstDrawListener.shareActivity.getWindow().getDecorView()
                .setOnTouchListener(shareRunnable.firstDrawListener.shareActivity);
    }
}
