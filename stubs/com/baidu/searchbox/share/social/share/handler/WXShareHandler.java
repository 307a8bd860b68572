package com.baidu.searchbox.share.social.share.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the share SDK's WeChat handler: takes WeChat's answer to a share (the response
 * extras WXEntryActivity received) to the share that waits for it.
 */
public final class WXShareHandler {

    static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private WXShareHandler() {
    }

    public static void handleShareResult(Activity activity, Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        BaseResp resp = new BaseResp();
        resp.fromBundle(extras);
        PendingShare.finish(resp.errCode, resp.errStr);
    }
}
