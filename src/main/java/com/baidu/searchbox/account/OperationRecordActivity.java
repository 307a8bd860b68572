/*
 * Shows the signed-in user's operation record in a SAPI web view, or closes at once with a toast
 * when nobody is logged in. onCreate checks login, reads the bduss session and only then sets up
 * the web view. Its back and finish events come through OperationRecordBackCallback and
 * OperationRecordFinishCallback to goBack and finish.
 */
package com.baidu.searchbox.account;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.browser.lightapp.zhida.LightAppConfig;
import com.baidu.sapi2.SapiWebView;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.webview.SapiWebViewHelper;

public class OperationRecordActivity extends ActionBarBaseActivity {
    private SapiWebView webView;
    protected static final boolean DEBUG = LightAppConfig.DEBUG;
    private BoxAccountManager mLoginManager;
    private String bduss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_settings_webview_common);
        mLoginManager = AccountManager2.getBoxAccountManager(this);
        setActionBarTitle(R.string.account_operation_title);

        if (!mLoginManager.isLogin()) {
            Toast.makeText(this, R.string.account_error_unlogin, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // The session value is read once here and handed to loadOperationRecord; nothing in
            // this class reloads the page later.
            bduss = mLoginManager.getSession("BoxAccount_bduss");
            initWebView();
        }
    }

    private void initWebView() {
        webView = (SapiWebView) findViewById(R.id.sapi_webview);

        SapiWebViewHelper.setUp(this, webView);

        //设置统一后退和完成回调接口
        webView.setOnBackCallback(new OperationRecordBackCallback(this));
        webView.setOnFinishCallback(new OperationRecordFinishCallback(this));

        //加载操作记录页面
        webView.loadOperationRecord(bduss);
    }

    @Override
    protected void onActionBarBackPressed() {
        goBack();
    }

    /**
     * Back steps through the web view's history first and closes the activity only when no page
     * remains; the action bar back and the web view back both land here.
     */
    void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
