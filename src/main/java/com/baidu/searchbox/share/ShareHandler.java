/*
 * Contract for one share target: prepareShare readies the content, setShareTarget names the
 * target, and startShare launches the share, reports through the callback and returns a boolean.
 */
package com.baidu.searchbox.share;

import com.baidu.searchbox.share.social.core.MediaType;
import com.baidu.searchbox.share.social.share.ShareContent;
import com.baidu.searchbox.share.social.share.SocialShare;

public interface ShareHandler {
    void prepareShare(ShareContent shareContent);

    void setShareTarget(String str);

    boolean startShare(SocialShare socialShare, ShareContent shareContent, MediaType mediaType, ShareCallback shareCallback, int i);
}
