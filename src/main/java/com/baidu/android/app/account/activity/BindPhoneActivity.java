package com.baidu.android.app.account.activity;

import android.os.Bundle;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.searchbox.R;

/**
 * The sign-in service's page that binds a phone number to the signed-in account. A number that
 * belongs to another account comes back as result 300 with the number ("mUserPhone"); leaving
 * without binding asks whether to sign out.
 */
public class BindPhoneActivity extends AccountWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.setOnBackCallback(new BindPhoneBackCallback(this));
        webView.setOnFinishCallback(new BindPhoneFinishCallback(this));
        webView.setBindWidgetCallback(new BindPhoneWidgetCallback(this));
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        webView.loadBindWidget(SapiWebView.BindWidgetAction.BIND_MOBILE, session != null ? session.bduss : null);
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
                    .setNegativeButton(R.string.third_login_close_negative, new BindPhoneLogoutListener(this))
                    .show();
        }
    }
}
