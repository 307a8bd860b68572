package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's response base: the answer WeChat hands back to this app, read
 * from the intent extras that the stand-in IWXAPI is given.
 */
public class BaseResp {

    /** Result codes of a WeChat response. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    public String errStr;

    public String transaction;

    protected int type;

    public int getType() {
        return type;
    }

    /** Reads the fields that WeChat puts into the intent. */
    public void fromBundle(Bundle bundle) {
        type = bundle.getInt("_wxapi_command_type");
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
        errStr = bundle.getString("_wxapi_baseresp_errstr");
        transaction = bundle.getString("_wxapi_baseresp_transaction");
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", errCode=" + errCode + "}";
    }
}
