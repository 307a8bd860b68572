package com.baidu.searchbox.lib;

/**
 * Reads the window, app id and URL from the listener when run.
 */
class SetAppIdAndLoadUrlTask implements Runnable {

    final LightAppCheckListener listener;

    SetAppIdAndLoadUrlTask(LightAppCheckListener lightAppCheckListener) {
        this.listener = lightAppCheckListener;
    }

    @Override
    public void run() {
        this.listener.val$mWindow.setAppIdAddJS(this.listener.val$appId);
        this.listener.val$mWindow.loadUrl(this.listener.val$url);
    }
}
