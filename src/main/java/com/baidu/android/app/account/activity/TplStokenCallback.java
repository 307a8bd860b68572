/*
 * Receives the stoken map requested for LoadExternalWebViewActivity. It either starts liveness
 * recognition or reports an error through the activity's identify-token handler. The recogType and
 * requestCode fixed at construction decide what the success path does. Errors are sent as a JSON
 * string with errno and errmsg fields. When the handler is null, the error is dropped.
 */
package com.baidu.android.app.account.activity;

import android.text.TextUtils;

import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.utils.L;
import com.baidu.searchbox.R;

import org.json.JSONException;
import org.json.JSONObject;

class TplStokenCallback extends GetTplStokenCallback {

    final LoadExternalWebViewActivity activity;

    final int recogType;

    final int requestCode;

    TplStokenCallback(LoadExternalWebViewActivity activity, int recogType, int requestCode) {
        this.activity = activity;
        this.recogType = recogType;
        this.requestCode = requestCode;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(GetTplStokenResult getTplStokenResult) {
        // Only the stoken under key pp is used. An empty or missing one is treated as a failure
        // and reported with errno -402.
        String ppStoken = getTplStokenResult.tplStokenMap.get("pp");
        if (!TextUtils.isEmpty(ppStoken)) {
            // Only recogType 1 starts recognition, using the BDUSS recognition type; any other
            // type with a valid stoken does nothing at all.
            if (recogType == 1) {
                activity.startLivenessRecognize(LivenessRecogType.RECOG_TYPE_BDUSS, requestCode, null, null, ppStoken, null);
            }
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errno", -402);
                jsonObject.put("errmsg", activity.getResources().getString(R.string.sapi_get_token_failure));
            } catch (JSONException e) {
                L.e(e);
            }
            if (activity.identifyTokenHandler != null) {
                activity.identifyTokenHandler.setIdentifyToken(jsonObject.toString());
            }
        }
    }

    @Override
    public void onFailure(GetTplStokenResult getTplStokenResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Here errno carries the server's own result code, unlike the fixed -402 used when the
            // stoken is missing.
            jsonObject.put("errno", getTplStokenResult.getResultCode());
            jsonObject.put("errmsg", activity.getResources().getString(R.string.sapi_get_token_failure));
        } catch (JSONException e) {
            L.e(e);
        }
        if (activity.identifyTokenHandler != null) {
            activity.identifyTokenHandler.setIdentifyToken(jsonObject.toString());
        }
    }


    @Override
    public void onFinish() {

    }
}
