package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's sign-in authorization messages (command type 1).
 */
public final class SendAuth {

    /** Command type of an authorization. */
    public static final int TYPE = 1;

    private SendAuth() {
    }

    /** WeChat's answer to a sign-in request: the one-time code and the state sent with it. */
    public static class Resp extends BaseResp {

        public String code;

        public String state;

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_wxapi_sendauth_resp_token");
            state = bundle.getString("_wxapi_sendauth_resp_state");
        }
    }
}
