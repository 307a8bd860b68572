package com.baidu.android.app.account.activity;

import android.os.Bundle;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;

/**
 * The sign-in service's page that completes the profile of an account that signed in through a
 * third party. Leaving it unfinished asks whether to sign out.
 */
public class FillUProfileActivity extends AccountWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setAuthorizationListener(new FillUProfileAuthListener(this));
        webView.loadFillUProfile();
    }

    @Override
    protected void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            new AlertDialogView.AlertDialogBuilder(this)
                    .setTitle(R.string.third_login_close_title)
                    .setMessage(getString(R.string.third_login_close_content))
                    .setPositiveButton(R.string.third_login_close_positive, null)
                    .setNegativeButton(R.string.third_login_close_negative, new FillUProfileLogoutListener(this))
                    .show();
        }
    }
}
