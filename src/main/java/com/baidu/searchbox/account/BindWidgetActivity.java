package com.baidu.searchbox.account;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.webview.SapiWebViewHelper;

/**
 * The sign-in service's page that binds a phone number to the signed-in account. Finishing the
 * page closes it with RESULT_OK.
 */
public class BindWidgetActivity extends ActionBarBaseActivity {
    private SapiWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_settings_webview_common);
        BoxAccountManager loginManager = AccountManager2.getBoxAccountManager(this);
        if (!loginManager.isLogin()) {
            Toast.makeText(this, R.string.account_error_unlogin, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        webView = (SapiWebView) findViewById(R.id.sapi_webview);
        SapiWebViewHelper.setUp(this, webView);
        webView.setOnBackCallback(new BindWidgetBackCallback(this));
        webView.setOnFinishCallback(new BindWidgetFinishCallback(this));
        webView.loadBindWidget(SapiWebView.BindWidgetAction.BIND_MOBILE, loginManager.getSession("BoxAccount_bduss"));
    }

    @Override
    protected void onActionBarBackPressed() {
        goBack();
    }

    /** Steps back through the page history, and closes the page when there is none. */
    void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
