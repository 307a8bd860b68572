/*
 * Runnable that reads the window, app ID and URL from a LightAppCheckListener, sets that app ID on
 * the window, then loads the URL.
 */
package com.baidu.searchbox.lib;

class SetAppIdAndLoadUrlTask implements Runnable {

    final LightAppCheckListener listener;

    SetAppIdAndLoadUrlTask(LightAppCheckListener lightAppCheckListener) {
        this.listener = lightAppCheckListener;
    }

    @Override
    public void run() {
        this.listener.window.setAppIdAddJS(this.listener.appId);
        this.listener.window.loadUrl(this.listener.url);
    }
}
