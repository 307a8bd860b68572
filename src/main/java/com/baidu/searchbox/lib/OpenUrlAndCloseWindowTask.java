package com.baidu.searchbox.lib;

import com.baidu.browser.framework.BdWindow;
import com.baidu.searchbox.plugins.helper.PluginHelper;

final class OpenUrlAndCloseWindowTask implements Runnable {

    final boolean keepWindowOpen;
    final BdWindow window;
    final String url;

    OpenUrlAndCloseWindowTask(String url, boolean keepWindowOpen, BdWindow bdWindow) {
        this.url = url;
        this.keepWindowOpen = keepWindowOpen;
        this.window = bdWindow;
    }

    @Override
    public void run() {
        // The URL is invoked first. The window is closed afterwards only when keepWindowOpen
        // is false, so the window must then be non-null.
        PluginHelper.invokeUrl(this.url);
        if (!this.keepWindowOpen) {
            this.window.getFrameView().closeWindow(this.window, true);
        }
    }
}
