/*
 * Maps the account service's set-portrait outcome to the upload callback's integer codes: 0 on
 * success, -1 when the failure's result code is -201, and -2 for any other failure or a null
 * result. Start and finish are ignored.
 */
package com.baidu.android.app.account;

import com.baidu.sapi2.callback.SetPortraitCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.SetPortraitResult;

class SetPortraitResultCallback extends SetPortraitCallback {
    final PortraitUploadTask task;

    SetPortraitResultCallback(PortraitUploadTask portraitUploadTask) {
        this.task = portraitUploadTask;
    }

    @Override
    public void onBdussExpired(ISapiResult result) {
        handleBdussExpired((SetPortraitResult) result);
    }

    @Override
    public void onFailure(ISapiResult result) {
        onSetPortraitFailure((SetPortraitResult) result);
    }

    @Override
    public void onSuccess(ISapiResult result) {
        onSetPortraitSuccess((SetPortraitResult) result);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    public void onSetPortraitSuccess(SetPortraitResult setPortraitResult) {
        this.task.callback.onResult(0);
    }

    public void onSetPortraitFailure(SetPortraitResult setPortraitResult) {
        // Example: a failure with code -201 yields -1, while code -202 or a null result yields -2.
        if (setPortraitResult == null || setPortraitResult.getResultCode() != -201) {
            this.task.callback.onResult(-2);
        } else {
            this.task.callback.onResult(-1);
        }
    }

    /**
     * An expired session is reported to the callback as a failure.
     */
    public void handleBdussExpired(SetPortraitResult setPortraitResult) {
        onSetPortraitFailure(setPortraitResult);
    }
}
