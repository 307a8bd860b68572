/*
 * Opens an authorization widget page in the account web view, using a bduss and an auth token
 * taken from the launching intent. It finishes at once if either value is empty. Otherwise it
 * registers back, finish and success callbacks and then loads the widget. When the web history is
 * exhausted, back opens a close-confirmation dialog instead of ending the page.
 */
package com.baidu.android.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;

public class AccountAuthWidgetActivity extends AccountWebViewActivity {
    private String authToken;
    private String mBduss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mBduss = intent.getStringExtra("EXTRA_BDUSS");
        authToken = intent.getStringExtra("EXTRA_AUTH_TOKEN");
        // Both extras are required, and returning here keeps init and loadAuthWidget from running
        // without them.
        if (TextUtils.isEmpty(mBduss) || TextUtils.isEmpty(authToken)) {
            finish();
            return;
        }
        init();
    }

    protected void init() {
        // The callbacks are registered before loadAuthWidget starts the page, so handlers are in
        // place for anything the load reports.
        webView.setOnBackCallback(new AuthWidgetBackCallback(this));
        webView.setOnFinishCallback(new AccountAuthFinishCallback(this));
        webView.setAuthWidgetCallback(new AuthWidgetSuccessCallback(this));
        webView.loadAuthWidget(mBduss, authToken);
    }

    @Override
    protected void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // The positive button has no listener attached, so only the negative button acts,
            // through AccountAuthLogoutListener.
            new AlertDialogView.AlertDialogBuilder(this).setTitle(R.string.third_login_close_title).setMessage(getString(R.string.third_login_close_content)).setPositiveButton(R.string.third_login_close_positive, null).setNegativeButton(R.string.third_login_close_negative, new AccountAuthLogoutListener(this)).show();
        }
    }
}
