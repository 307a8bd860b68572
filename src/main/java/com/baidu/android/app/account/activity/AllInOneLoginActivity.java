package com.baidu.android.app.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.sapi2.result.FastRegResult;
import com.baidu.searchbox.R;

/**
 * One-step sign-in by fast registration: the sign-in service registers or signs in the phone in
 * one step. Success closes with RESULT_OK; failure closes with 100, which makes the login page
 * fall back to SMS login.
 */
public class AllInOneLoginActivity extends AccountWebViewActivity {
    /** The result that sends the login page to SMS login. */
    static final int RESULT_USE_SMS_LOGIN = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadFastReg(new AllInOneLoginCallback(this));
    }

    final void onFastRegStart() {
        showLoadingView(R.string.sbaccount_login_loading);
    }

    final void onFastRegSuccess(FastRegResult result) {
        hideLoadingView();
        setResult(Activity.RESULT_OK);
        finish();
    }

    final void onFastRegFailure() {
        hideLoadingView();
        Toast.makeText(this, R.string.login_fail_text, Toast.LENGTH_SHORT).show();
        setResult(RESULT_USE_SMS_LOGIN);
        finish();
    }
}
