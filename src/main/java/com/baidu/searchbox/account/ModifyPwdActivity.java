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
 * The sign-in service's page that sets or changes the signed-in user's password. A changed
 * password signs the user out ("modify_pwd") and the page closes with RESULT_OK.
 */
public class ModifyPwdActivity extends ActionBarBaseActivity {
    private SapiWebView webView;
    BoxAccountManager mLoginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_settings_webview_common);
        mLoginManager = AccountManager2.getBoxAccountManager(this);
        setActionBarTitle(R.string.account_modifypwd_title);
        if (!mLoginManager.isLogin()) {
            Toast.makeText(this, R.string.account_error_unlogin, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        webView = (SapiWebView) findViewById(R.id.sapi_webview);
        SapiWebViewHelper.setUp(this, webView);
        webView.setOnBackCallback(new ModifyPwdBackCallback(this));
        webView.setOnFinishCallback(new ModifyPwdFinishCallback(this));
        webView.setChangePwdCallback(new ModifyPwdChangeCallback(this));
        webView.loadModifyPwd(mLoginManager.getSession("BoxAccount_bduss"));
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
