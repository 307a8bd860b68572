package com.baidu.searchbox.share.social.share.handler;

import android.content.Context;

import com.baidu.searchbox.share.social.core.MediaType;
import com.baidu.searchbox.share.social.share.SocialShare;

/**
 * Stand-in for the share SDK's handler factory: a handler for each known channel name, null for
 * any other name (SocialShare then treats "custom..." names itself).
 */
public class ShareHandlerFactory {

    private final Context mContext;

    public ShareHandlerFactory(Context context, String clientId, SocialShare.Theme theme) {
        mContext = context;
    }

    /** Drops the share that waits for another app's answer. */
    public static void initHandlers() {
        PendingShare.clear();
    }

    public ShareHandler createHandler(String mediaType) {
        MediaType type;
        try {
            type = MediaType.fromString(mediaType);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String pkg = null;
        switch (type) {
            case WEIXIN_FRIEND:
            case WEIXIN_TIMELINE:
                pkg = WXShareHandler.WEIXIN_PACKAGE;
                break;
            case SINAWEIBO:
                pkg = "com.sina.weibo";
                break;
            default:
                break;
        }
        return new IntentShareHandler(mContext, type, pkg);
    }
}
