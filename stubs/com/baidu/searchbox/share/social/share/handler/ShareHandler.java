package com.baidu.searchbox.share.social.share.handler;

import com.baidu.searchbox.share.ShareCallback;
import com.baidu.searchbox.share.social.share.ShareContent;

/**
 * Stand-in for the share SDK's channel handler: shares a content to one channel and reports the
 * outcome to the callback.
 */
public interface ShareHandler {

    void share(ShareContent content, ShareCallback callback, boolean isHybrid);
}
