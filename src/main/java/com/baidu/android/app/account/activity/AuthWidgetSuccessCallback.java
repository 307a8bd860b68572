/*
 * Ends the auth widget activity with RESULT_OK (-1) once the SAPI web view reports success,
 * returning the received code to the caller in the EXTRA_AUTH_SID extra.
 */
package com.baidu.android.app.account.activity;

import android.content.Intent;

import com.baidu.sapi2.SapiWebView;

class AuthWidgetSuccessCallback implements SapiWebView.AuthWidgetCallback {
    final AccountAuthWidgetActivity activity;

    AuthWidgetSuccessCallback(AccountAuthWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String code) {
        Intent data = new Intent();
        data.putExtra("EXTRA_AUTH_SID", code);
        // The caller reads the code from this Intent, so the extra must be set before the result.
        this.activity.setResult(-1, data);
        this.activity.finish();
    }
}
