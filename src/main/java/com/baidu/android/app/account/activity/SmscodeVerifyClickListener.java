/*
 * Submits the typed SMS code: the registration flow stores it in phoneRegDto and calls phoneReg,
 * the SMS login flow calls dynamicPwdLogin with the phone number and code.
 */
package com.baidu.android.app.account.activity;

import android.text.TextUtils;
import android.view.View;

import com.baidu.sapi2.SapiAccountManager;

class SmscodeVerifyClickListener implements View.OnClickListener {

    final SmscodeVerifyActivity verifyActivity;

    SmscodeVerifyClickListener(SmscodeVerifyActivity spec) {
        verifyActivity = spec;
    }

    @Override
    public void onClick(View view) {
        // The code is also kept on the activity in verifyCode; an mType other than these two flows
        // sends nothing.
        verifyActivity.verifyCode = verifyActivity.verifyCodeEdit.getText().toString();

        if (TextUtils.equals(verifyActivity.mType, "fromRegister")) {
            verifyActivity.phoneRegDto.regCode = verifyActivity.verifyCodeEdit.getText().toString();
            SapiAccountManager.getInstance().getAccountService().phoneReg(
                    new PhoneRegCallback(this),
                    verifyActivity.phoneRegDto
            );
        } else if (TextUtils.equals(verifyActivity.mType, "fromSmsLogin")) {
            SapiAccountManager.getInstance().getAccountService().dynamicPwdLogin(
                    new SmsLoginCallback(this),
                    verifyActivity.phoneNumber,
                    verifyActivity.verifyCode
            );
        }
    }
}
