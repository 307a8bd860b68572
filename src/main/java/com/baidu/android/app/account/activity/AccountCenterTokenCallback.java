/*
 * Handles the token fetched before a biometric recognition. A non-empty token under key "pp"
 * starts realname auth, but only when recogType is 1. A missing or empty token, or a failed
 * request, instead writes a JSON object with errno and errmsg into the activity's identify result
 * holder.
 */
package com.baidu.android.app.account.activity;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.searchbox.R;

import org.json.JSONException;
import org.json.JSONObject;

class AccountCenterTokenCallback extends GetTplStokenCallback {

    final AccountCenterActivity activity;
    /**
     * Only the value 1 leads to an action on success; any other value does nothing.
     */
    final int recogType;
    /**
     * Passed as the second argument to startRealNameAuth.
     */
    final int requestCode;

    AccountCenterTokenCallback(AccountCenterActivity activity, int recogType, int requestCode) {
        this.activity = activity;
        this.recogType = recogType;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(GetTplStokenResult result) {
        final String stoken = result.tplStokenMap.get("pp");
        if (!TextUtils.isEmpty(stoken)) {
            // When a token exists but recogType is not 1, nothing starts and nothing is written
            // back, so the holder keeps whatever it already had.
            switch (recogType) {
                case 1:
                    activity.startRealNameAuth(LivenessRecogType.RECOG_TYPE_BDUSS, requestCode, null, null, stoken,
                            null);
                    break;
                default:
                    break;
            }
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // A missing or empty token is reported with the fixed errno -402, whereas
                // onFailure uses the result's own code.
                jsonObject.put("errno", -402);
                jsonObject.put("errmsg", activity.getResources().getString(R.string.sapi_get_token_failure));
            } catch (JSONException e) {
                if (AccountCenterActivity.DEBUG) {
                    Log.i("AccountCenterActivity", "getStoken exception:" + e);
                }
            }
            if (activity.biometricsIdentifyResult != null) {
                activity.biometricsIdentifyResult.setIdentifyToken(jsonObject.toString());
            }
        }
    }

    @Override
    public void onFailure(GetTplStokenResult result) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses the failed result's own code, together with the same localized message as the
            // empty-token case.
            jsonObject.put("errno", result.getResultCode());
            jsonObject.put("errmsg", activity.getResources().getString(R.string.sapi_get_token_failure));
        } catch (JSONException e) {
            if (AccountCenterActivity.DEBUG) {
                Log.i("AccountCenterActivity", "getStoken exception:" + e);
            }
        }
        if (activity.biometricsIdentifyResult != null) {
            activity.biometricsIdentifyResult.setIdentifyToken(jsonObject.toString());
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
