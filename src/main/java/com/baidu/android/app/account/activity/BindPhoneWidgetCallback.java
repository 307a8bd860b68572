/*
 * Runs when the bind-phone page reports that the number already exists. It stores the number as
 * the configuration's preset phone number, returns it under extra "mUserPhone" with result code
 * 300, and finishes the activity.
 */
package com.baidu.android.app.account.activity;

import android.content.Intent;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;

class BindPhoneWidgetCallback implements SapiWebView.BindWidgetCallback {

    final BindPhoneActivity activity;

    BindPhoneWidgetCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhoneNumberExist(String username) {
        SapiAccountManager.getInstance().getSapiConfiguration().presetPhoneNumber = username;
        Intent data = new Intent();
        data.putExtra("mUserPhone", username);
        activity.setResult(300, data);
        activity.finish();
    }
}
