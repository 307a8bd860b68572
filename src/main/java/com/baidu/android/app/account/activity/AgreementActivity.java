package com.baidu.android.app.account.activity;

import android.os.Bundle;

/**
 * Shows the sign-in service's user agreement, opened from the registration page.
 */
public class AgreementActivity extends AccountWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadRegistAgreement();
    }
}
