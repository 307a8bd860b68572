/*
 * Each outcome of a PC QR login with a result goes through one private helper, which logs it only
 * when PassSapiHelper.DEBUG is on; start and finish do nothing at all.
 */
package com.baidu.android.app.account;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.callback.QrPcLoginCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;

/**
 * Used by {@link PassSapiHelper#qrPcLogin2} when the caller gives no callback: the outcome is only
 * logged.
 */
class DefaultQrPcLoginCallback extends QrPcLoginCallback {

    @Override
    public void onBdussExpired(ISapiResult result) {
        log("bduss expired", result);
    }

    @Override
    public void onSuccess(ISapiResult result) {
        log("success", result);
    }

    @Override
    public void onFailure(ISapiResult result) {
        log("failure", result);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    private static void log(String what, ISapiResult result) {
        if (PassSapiHelper.DEBUG) {
            // A null result is logged as the word null in place of a code and message, so the
            // helper never calls into a missing result.
            Log.d("PassSapiHelper", "qrPcLogin " + what + ": "
                    + (result != null ? result.getResultCode() + " " + result.getResultMsg() : null));
        }
    }
}
