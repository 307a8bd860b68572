package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;

/**
 * Biometrics identification callback — stores the result holder and
 * delegates to the activity's handleBiometrics() or startLiveness(),
 * depending on which overload is invoked.
 */
class WebViewBiometricsCallback implements SapiWebView.BiometricsIdentifyCallback {

    final LoadExternalWebViewActivity activity;

    WebViewBiometricsCallback(LoadExternalWebViewActivity spec) {
        activity = spec;
    }

    /**
     * Basic biometrics identification.
     */
    @Override
    public void onBiometricsIdentify(
            int identifyType,
            int livenessMode,
            SapiWebView.BiometricsIdentifyResult result
    ) {
        // Stored before starting so WebViewLivenessCallback can write the token into this holder.
        // Each new request replaces the previous holder.
        activity.identifyResult = result;
        activity.handleBiometrics(identifyType, livenessMode);
    }

    /**
     * Liveness authentication via cert info.
     */
    @Override
    public void onBiometricsIdentify(
            int identifyType,
            int livenessMode,
            String name,
            String cardNum,
            SapiWebView.BiometricsIdentifyResult result
    ) {
        activity.identifyResult = result;
        // identifyType is ignored here. This overload always uses RECOG_TYPE_CERTINFO with name
        // and card number, and passes null for the last two arguments.
        activity.startLiveness(LivenessRecogType.RECOG_TYPE_CERTINFO,
                livenessMode, name, cardNum, null, null);
    }

    /**
     * Liveness authentication via auth token.
     */
    @Override
    public void onBiometricsIdentify(
            int identifyType,
            int livenessMode,
            String authToken,
            SapiWebView.BiometricsIdentifyResult result
    ) {
        activity.identifyResult = result;
        // In the auth-token overload only authToken is passed. Name, card number and the fifth
        // argument are null.
        activity.startLiveness(LivenessRecogType.RECOG_TYPE_AUTHTOKEN,
                livenessMode, null, null, null, authToken);
    }
}
