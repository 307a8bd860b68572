/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent pass the launching intent to an
 * IWXAPI, which then calls onReq or onResp on this activity. A successful auth response forwards
 * its state and code to WXSsoLoginActivity, and any other response type goes to WXShareHandler
 * together with the current intent. Every callback path ends by finishing the activity, so it
 * stays open for only one round trip.
 */
package com.baidu.searchbox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.android.app.account.activity.WXSsoLoginActivity;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.share.social.share.handler.WXShareHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

//微信回调的应该是此格式的名字
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "WXEntryActivity";
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the intent is rejected, the method returns before wxApi is created, so no SDK
        // callback is handled.
        if (IntentUtils.isInvalidIntent(this)) {
            return;
        }

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (DEBUG) {
            Log.i(TAG, "onNewIntent");
        }
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current, because onResp passes getIntent() to WXShareHandler
        // for non-auth responses.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    // 微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq baseReq) {
        if (DEBUG) {
            Log.i(TAG, "onReq: BaseReq:" + baseReq);
        }
        // Requests sent from WeChat are only logged, and the activity closes without answering
        // them.
        finish();
    }

    // 发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp baseResp) {
        if (DEBUG) {
            Log.i(TAG, "onResp: baseResp:" + baseResp);
        }
        // 1: auth response
        if (1 == baseResp.getType()) {
            // An auth response whose errCode is not ERR_OK starts nothing, and the activity still
            // finishes below.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The cast to SendAuth.Resp depends on type 1 having been checked above.
                String wxState = ((SendAuth.Resp) baseResp).state;
                String wxCode = ((SendAuth.Resp) baseResp).code;
                Intent intent = new Intent(this, WXSsoLoginActivity.class);
                intent.putExtra("extra_auth_weixin", true);
                intent.putExtra("result_state", wxState);
                intent.putExtra("result_code", wxCode);
                startActivity(intent);
            }
        } else {
            WXShareHandler.handleShareResult(this, getIntent());
        }

        finish();
    }
}
