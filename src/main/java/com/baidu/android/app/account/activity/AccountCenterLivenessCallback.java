/*
 * Forwards the outcome of a liveness recognition to the web page. It writes the result, serialized
 * as JSON text, into the identify result holder stored on the activity. Success and failure write
 * in exactly the same way, so the JSON content is the only thing that differs between them.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.biometrics.base.result.SapiBiometricResult;
import com.baidu.sapi2.biometrics.liveness.callback.LivenessRecogCallback;
import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;

class AccountCenterLivenessCallback extends LivenessRecogCallback {

    final AccountCenterActivity activity;

    AccountCenterLivenessCallback(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(SapiBiometricResult result) {
        // The base result is cast to LivenessRecogResult, so any other subtype would throw
        // ClassCastException.
        sendFailureToken((LivenessRecogResult) result);
    }

    @Override
    public void onSuccess(SapiBiometricResult result) {
        sendSuccessToken((LivenessRecogResult) result);
    }

    /**
     * 人脸识别成功，传token给WEB
     */
    public void sendSuccessToken(LivenessRecogResult result) {
        // The holder is stored by the biometrics callback; if none has been set, the recognition
        // result is dropped.
        if (activity.biometricsIdentifyResult != null) {
            activity.biometricsIdentifyResult.setIdentifyToken(result.toJSONObject().toString());
        }
    }

    /**
     * 人脸识别失败，传token给WEB
     */
    public void sendFailureToken(LivenessRecogResult result) {
        if (activity.biometricsIdentifyResult != null) {
            activity.biometricsIdentifyResult.setIdentifyToken(result.toJSONObject().toString());
        }
    }
}
