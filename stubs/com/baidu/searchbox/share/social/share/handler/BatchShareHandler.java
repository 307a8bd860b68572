package com.baidu.searchbox.share.social.share.handler;

import android.content.Context;

import com.baidu.searchbox.share.ShareCallback;
import com.baidu.searchbox.share.ShareException;
import com.baidu.searchbox.share.social.share.ShareContent;

/**
 * Stand-in for the share SDK's multi-channel share: shares the content to each channel in turn.
 */
public class BatchShareHandler {

    private final ShareHandlerFactory mFactory;
    private final String[] mMediaTypes;

    public BatchShareHandler(Context context, String clientId, String[] mediaTypes) {
        mFactory = new ShareHandlerFactory(context, clientId, null);
        mMediaTypes = mediaTypes;
    }

    public void share(ShareContent content, ShareCallback callback, boolean isHybrid) {
        for (String mediaType : mMediaTypes) {
            ShareHandler handler = mFactory.createHandler(mediaType);
            if (handler != null) {
                handler.share(content, callback, isHybrid);
            } else if (callback != null) {
                callback.onError(new ShareException("no sharing handler for " + mediaType));
            }
        }
    }
}
