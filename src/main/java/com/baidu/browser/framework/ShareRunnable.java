/*
 * Starts sharing the current page by asking ShareUtils to build a share link for the frame's URL,
 * tagged with the current window's light-app id, which is empty when there is no window. Sharing
 * continues in ShareUrlCallback once the link is ready.
 */
package com.baidu.browser.framework;

import com.baidu.browser.BrowserType;
import com.baidu.searchbox.lib.ShareUtils;

/* package */class ShareRunnable implements Runnable {
    final BdFrameView frameView;

    ShareRunnable(final BdFrameView host) {
        frameView = host;
    }

    @Override
    public void run() {
        String lightAppId = "";
        if(frameView.getCurrentWindow() != null) {
            lightAppId = frameView.getCurrentWindow().getLightAppId();
        }
        ShareUtils.createShareCloseLoopUrl(frameView.getUrl(), lightAppId,
                false, BrowserType.MAIN, new ShareUrlCallback(this));
    }
}
