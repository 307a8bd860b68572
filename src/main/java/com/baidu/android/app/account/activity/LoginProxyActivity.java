package com.baidu.android.app.account.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;

/**
 * The page that a protected account must visit to finish a password login (title and address in
 * the extras EXTRA_ACTION_TITLE and EXTRA_ACTION_URL). It closes with RESULT_OK once the login
 * went through.
 */
public class LoginProxyActivity extends AccountWebViewActivity {
    static final boolean DEBUG = AppRuntime.DEBUG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("EXTRA_ACTION_TITLE");
        String url = getIntent().getStringExtra("EXTRA_ACTION_URL");
        if (!TextUtils.isEmpty(title)) {
            setActionBarTitle(title);
        }
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadLoginProxy(url, new LoginProxyCallback(this));
    }
}
