package com.baidu.android.app.account.activity;

import android.os.Bundle;

/**
 * The sign-in service's page that resets a forgotten password; a changed password shows a hint
 * and closes the page.
 */
public class ForgetPwdActivity extends AccountWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setChangePwdCallback(new ForgetPwdChangePwdCallback(this));
        webView.setOnFinishCallback(new ForgetPwdFinishCallback(this));
        webView.loadForgetPwd();
    }
}
