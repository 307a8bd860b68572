package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API object; only the part that hands WeChat's intents back.
 */
public interface IWXAPI {

    /** Turns WeChat's intent into onReq/onResp; false when the intent is not from WeChat. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
