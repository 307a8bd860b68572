/*
 * Finish listener for the share relay; when the share completes, it finishes the share activity
 * reached through the dispatching runnable.
 */
package com.baidu.searchbox.plugins;

class ShareFinishCallback implements PluginShareActivity.FinishListener {

    final ShareDispatchRunnable shareRunnable;

    ShareFinishCallback(ShareDispatchRunnable runnable) {
        shareRunnable = runnable;
    }

    @Override
    public void onFinish() {
        shareRunnable.firstDrawListener.shareActivity.finish();
    }
}
