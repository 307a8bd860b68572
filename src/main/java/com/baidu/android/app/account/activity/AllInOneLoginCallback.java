/*
 * Routes fast registration callbacks to the all-in-one login activity. Start and success call the
 * matching activity methods, success passing along the FastRegResult, while onFinish does nothing.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.FastRegResult;

class AllInOneLoginCallback implements SapiCallback {

    final AllInOneLoginActivity activity;

    AllInOneLoginCallback(AllInOneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ISapiResult iSapiResult) {
        // After the cast, failure details are not used, since onFastRegFailure takes no argument.
        onFailureResult((FastRegResult) iSapiResult);
    }

    @Override
    public void onSuccess(ISapiResult iSapiResult) {
        onSuccessResult((FastRegResult) iSapiResult);
    }

    public void onSuccessResult(FastRegResult result) {
        activity.onFastRegSuccess(result);
    }

    public void onFailureResult(FastRegResult result) {
        activity.onFastRegFailure();
    }

    @Override
    public void onStart() {
        activity.onFastRegStart();
    }

    @Override
    public void onFinish() {

    }
}
