package com.baidu.searchbox.share.social.core;

import android.content.Context;

/**
 * Stand-in for the share SDK's base of its entry classes: holds the context and the host's Baidu
 * client id from ShareConfigHolder.
 */
public abstract class SocialBase {

    protected Context mContext;
    protected String mClientId;

    protected SocialBase(Context context) {
        updateContext(context);
    }

    /** Switches to a newer context, for example the activity that shows the panel now. */
    protected void updateContext(Context context) {
        mContext = context;
        if (context != null && mClientId == null) {
            mClientId = ShareConfigHolder.getInstance(context).getClientId(MediaType.BAIDU);
        }
    }
}
