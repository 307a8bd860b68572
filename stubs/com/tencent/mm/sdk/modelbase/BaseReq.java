package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's request base: a request that WeChat sends to this app. Its
 * fields are read from the intent extras that the stand-in IWXAPI is given.
 */
public class BaseReq {

    public String transaction;

    public int type;

    public int getType() {
        return type;
    }

    /** Reads the fields that WeChat puts into the intent. */
    public void fromBundle(Bundle bundle) {
        type = bundle.getInt("_wxapi_command_type");
        transaction = bundle.getString("_wxapi_basereq_transaction");
    }
}
