package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK's factory. The API it makes reads the command type from the
 * intent's extras: with a response error code it builds a response (SendAuth.Resp for type 1),
 * otherwise a request, and passes it to the handler. No WeChat app is contacted.
 */
public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey("_wxapi_command_type")) {
                    return false;
                }
                if (extras.containsKey("_wxapi_baseresp_errcode")) {
                    BaseResp resp = extras.getInt("_wxapi_command_type") == SendAuth.TYPE
                            ? new SendAuth.Resp() : new BaseResp();
                    resp.fromBundle(extras);
                    handler.onResp(resp);
                } else {
                    BaseReq req = new BaseReq();
                    req.fromBundle(extras);
                    handler.onReq(req);
                }
                return true;
            }
        };
    }
}
