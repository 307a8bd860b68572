/*
 * Adapts a share-URL callback to a ShareCallback by handing the ready share URL to the listener's
 * onComplete.
 */
package com.baidu.searchbox.lib;

import com.baidu.searchbox.share.core.ShareUrlHelper;
import com.baidu.searchbox.socialshare.ShareCallback;

final class ShareCompleteListener extends ShareUrlHelper.ShareUrlCallback {
    final ShareCallback listener;

    ShareCompleteListener(String longUrl, ShareCallback shareCallback) {
        super(longUrl);
        this.listener = shareCallback;
    }

    @Override
    public void onShareUrlReady(String shareUrl, String sData, boolean isSendShareUrl) {
        // A null listener is allowed, and the URL is then dropped. sData and isSendShareUrl are
        // ignored in both cases.
        if (this.listener != null) {
            this.listener.onComplete(shareUrl);
        }
    }
}
