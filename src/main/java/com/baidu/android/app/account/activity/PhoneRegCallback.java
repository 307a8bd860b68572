/*
 * Handles the phone registration request sent from the SMS code screen: start and finish show and
 * hide the activity's loading view, success records a statistics event and closes the screen with
 * RESULT_OK, and failure only toasts the server message. Results arrive as ISapiResult and are
 * cast to PhoneRegResult before handling.
 */
package com.baidu.android.app.account.activity;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.PhoneRegResult;
import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class PhoneRegCallback implements SapiCallback {

    /**
     * Listener that created this callback; each step reaches the verification activity through its
     * verifyActivity field.
     */
    final SmscodeVerifyClickListener clickListener;

    PhoneRegCallback(SmscodeVerifyClickListener spec) {
        clickListener = spec;
    }

    @Override
    public void onFailure(ISapiResult iSapiResult) {
        // The cast throws ClassCastException for any result that is not a PhoneRegResult.
        handleFailure((PhoneRegResult) iSapiResult);
    }

    @Override
    public void onSuccess(ISapiResult iSapiResult) {
        handleSuccess((PhoneRegResult) iSapiResult);
    }

    /**
     * Registered successfully
     *
     * @param result registration result
     */
    public void handleSuccess(PhoneRegResult result) {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "phoneReg onSuccess result:" + result);
        }
        StatisticsHelper.onEvent(clickListener.verifyActivity.getApplicationContext(), "016611");
        // RESULT_OK reaches the activity that started the verification screen for a result.
        clickListener.verifyActivity.setResult(Activity.RESULT_OK);
        clickListener.verifyActivity.finish();
    }

    /**
     * Registered failed
     *
     * @param result registration result
     */
    public void handleFailure(PhoneRegResult result) {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "phoneReg onFailure result:" + result);
        }

        // The screen stays open on failure so another code can be tried; a null result skips the
        // toast.
        if (result != null) {
            Toast.makeText(clickListener.verifyActivity, result.getResultMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show Loading icon
     */
    @Override
    public void onStart() {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "phoneReg onStart ");
        }
        clickListener.verifyActivity.showLoadingView(R.string.sbaccount_smscode_verify);
    }

    /**
     * Hide Loading
     */
    @Override
    public void onFinish() {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "phoneReg onFinish ");
        }
        clickListener.verifyActivity.hideLoadingView();
    }
}
