package com.baidu.searchbox.lib;

import com.baidu.browser.framework.BdWindow;
import com.baidu.searchbox.plugins.helper.PluginHelper;

final class OpenUrlAndCloseWindowTask implements Runnable {

    final boolean val$keepWindowOpen;
    final BdWindow val$mWindow;
    final String val$url;

    OpenUrlAndCloseWindowTask(String str, boolean z, BdWindow bdWindow) {
        this.val$url = str;
        this.val$keepWindowOpen = z;
        this.val$mWindow = bdWindow;
    }

    @Override
    public void run() {
        // The URL is invoked first. The window is closed afterwards only when val$keepWindowOpen
        // is false, so val$mWindow must then be non-null.
        PluginHelper.invokeUrl(this.val$url);
        if (!this.val$keepWindowOpen) {
            this.val$mWindow.getFrameView().closeWindow(this.val$mWindow, true);
        }
    }
}
