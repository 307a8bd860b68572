/*
 * Receives biometric identification requests from the account center web view. Each variant first
 * stores the web view's result holder on the activity so a later token can be written back to it.
 * It then either fetches a token or starts realname auth directly with the credentials it was
 * given.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;

class AccountCenterBiometricsCallback implements SapiWebView.BiometricsIdentifyCallback {

    final AccountCenterActivity activity;

    AccountCenterBiometricsCallback(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBiometricsIdentify(int identifyScene, int recogType, SapiWebView.BiometricsIdentifyResult result) {
        activity.biometricsIdentifyResult = result;
        // This variant carries no credentials, so a token is fetched first, and scene and
        // recognition type are passed through unchanged.
        activity.fetchIdentifyToken(identifyScene, recogType);
    }

    @Override
    public void onBiometricsIdentify(int identifyScene, int recogType, String name, String identity,
            SapiWebView.BiometricsIdentifyResult result) {
        activity.biometricsIdentifyResult = result;
        // Certificate variant: name and identity go straight into realname auth, and the last two
        // arguments are left null.
        activity.startRealNameAuth(LivenessRecogType.RECOG_TYPE_CERTINFO, recogType, name,
                identity, null, null);
    }

    @Override
    public void onBiometricsIdentify(int identifyScene, int recogType, String authToken,
            SapiWebView.BiometricsIdentifyResult result) {
        activity.biometricsIdentifyResult = result;
        // Auth-token variant passes empty name and identity strings and supplies authToken as the
        // final argument.
        activity.startRealNameAuth(LivenessRecogType.RECOG_TYPE_AUTHTOKEN, recogType,
                "", "", null, authToken);
    }
}
