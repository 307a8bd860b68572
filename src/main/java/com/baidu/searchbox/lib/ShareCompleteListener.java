package com.baidu.searchbox.lib;

import com.baidu.searchbox.share.core.ShareUrlHelper;
import com.baidu.searchbox.socialshare.ShareCallback;

final class ShareCompleteListener extends ShareUrlHelper.ShareUrlCallback {
    final ShareCallback val$listener;

    ShareCompleteListener(String str, ShareCallback shareCallback) {
        super(str);
        this.val$listener = shareCallback;
    }

    @Override
    public void onShareUrlReady(String shareUrl, String sData, boolean isSendShareUrl) {
        ShareCallback shareCallback = this.val$listener;
        if (shareCallback != null) {
            shareCallback.onComplete(shareUrl);
        }
    }
}
