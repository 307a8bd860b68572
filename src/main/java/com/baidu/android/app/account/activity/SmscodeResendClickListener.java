/*
 * Resends the SMS code: restarts the countdown at 60, swaps the resend link for the timer,
 * schedules a tick on the activity handler and asks the account service for a new code according
 * to mType.
 */
package com.baidu.android.app.account.activity;

import android.text.TextUtils;
import android.view.View;

import com.baidu.sapi2.SapiAccountManager;

class SmscodeResendClickListener implements View.OnClickListener {

    final SmscodeVerifyActivity verifyActivity;

    SmscodeResendClickListener(SmscodeVerifyActivity spec) {
        verifyActivity = spec;
    }

    @Override
    public void onClick(View view) {
        // restart the 60 second resend countdown
        verifyActivity.countdownSeconds = 60;
        verifyActivity.timerView.setText(verifyActivity.countdownSeconds + verifyActivity.resendWaitText);
        verifyActivity.resendView.setVisibility(View.GONE);
        verifyActivity.timerView.setVisibility(View.VISIBLE);
        // Message 1 is delivered to the activity's handler one second later.
        verifyActivity.mHandler.sendEmptyMessageDelayed(1, 1000);

        // Registration asks for a new registration code and SMS login for a new dynamic password;
        // any other mType sends no request, though the timer still restarts.
        if (TextUtils.equals(verifyActivity.mType, "fromRegister")) {
            SapiAccountManager.getInstance().getAccountService().getRegCode(
                    new SmsRegCodeCallback(this),
                    verifyActivity.phoneNumber
            );
        } else if (TextUtils.equals(verifyActivity.mType, "fromSmsLogin")) {
            SapiAccountManager.getInstance().getAccountService().getDynamicPwd(
                    new ResendDynamicPwdCallback(this),
                    verifyActivity.phoneNumber,
                    null
            );
        }
    }
}
