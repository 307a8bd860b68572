/*
 * Holds every share parameter and, when run, asks ShareUtils to build a closed-loop share URL from
 * shareUrl and the container's browser type. The result goes to a ShareUrlCreatedListener, which
 * reads these package-visible fields back through its reference to this object to open the share
 * sheet.
 */
package com.baidu.browser.lightapp.open;

import com.baidu.searchbox.lib.ShareUtils;

/**
 * Runnable that opens sharing menu.
 */
class CreateShareUrlRunnable implements Runnable {
    final WebappAblityContainer webappContainer;

    final String shareUrl;
    final String shareTitle;
    final String shareContent;
    final String shareImageUrl;
    final WebappAblityContainer.ShareResultListener shareResultListener;
    final String shareTag;
    final String shareExtra;
    final String shareType;
    final String shareMode;
    final String shareFlag;
    final String shareSource;

    CreateShareUrlRunnable(WebappAblityContainer webappContainer, String shareUrl, String shareTitle, String shareContent, String shareImageUrl,
            WebappAblityContainer.ShareResultListener shareResultListener, String shareTag, String shareExtra, String shareType, String shareMode, String shareFlag, String shareSource) {
        this.webappContainer = webappContainer;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImageUrl = shareImageUrl;
        this.shareResultListener = shareResultListener;
        this.shareTag = shareTag;
        this.shareExtra = shareExtra;
        this.shareType = shareType;
        this.shareMode = shareMode;
        this.shareFlag = shareFlag;
        this.shareSource = shareSource;
    }

    @Override
    public void run() {
        // Only the URL and browser type vary here; the null and false arguments are fixed. All
        // remaining fields reach the share call through the listener's reference to this runnable.
        ShareUtils.createShareCloseLoopUrl(shareUrl, null, false, webappContainer.mBrowserType, new ShareUrlCreatedListener(this));
    }
}
