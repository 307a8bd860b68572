/*
 * Hands a liveness check outcome back: both outcomes cast to LivenessRecogResult and store its
 * JSON form as the identify token on the holder the activity saved earlier.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.biometrics.base.result.SapiBiometricResult;
import com.baidu.sapi2.biometrics.liveness.callback.LivenessRecogCallback;
import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;

/**
 * Liveness recognition result callback: writes the result JSON into
 * the stored SapiWebView.BiometricsIdentifyResult.
 */
class WebViewLivenessCallback extends LivenessRecogCallback {

    final LoadExternalWebViewActivity activity;

    WebViewLivenessCallback(LoadExternalWebViewActivity spec) {
        activity = spec;
    }

    @Override
    public void onSuccess(SapiBiometricResult result) {
        applySuccessResult((LivenessRecogResult) result);
    }

    @Override
    public void onFailure(SapiBiometricResult result) {
        applyFailureResult((LivenessRecogResult) result);
    }

    public void applySuccessResult(LivenessRecogResult livenessRecogResult) {
        // If no holder was stored, the result is dropped.
        if (activity.identifyResult != null) {
            activity.identifyResult.setIdentifyToken(livenessRecogResult.toJSONObject().toString());
        }
    }

    public void applyFailureResult(LivenessRecogResult livenessRecogResult) {
        // Failure is recorded the same way as success; only the JSON content differs.
        if (activity.identifyResult != null) {
            activity.identifyResult.setIdentifyToken(livenessRecogResult.toJSONObject().toString());
        }
    }
}
