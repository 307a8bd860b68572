/*
 * On each tap, hides the soft keyboard for the signature input, then starts the save through the
 * activity's saveSignature.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.view.View;

import com.baidu.searchbox.util.Utility;

class UserSignatureSaveClickListener implements View.OnClickListener {
    final AccountUserSignatureActivity activity;

    UserSignatureSaveClickListener(AccountUserSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utility.hideInputMethod(activity, activity.mSignatureInput);
        activity.saveSignature();
    }
}
