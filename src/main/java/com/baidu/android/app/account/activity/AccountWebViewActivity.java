/*
 * Base for account pages shown in a SapiWebView. It initializes SAPI, inflates the shared layout,
 * and wires default back and finish callbacks, which subclasses may replace. Both the hardware
 * back key and the action-bar back route to goBack. goBack walks the web history before closing,
 * and subclasses can override it.
 */
package com.baidu.android.app.account.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.sapi2.SapiWebView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.account.webview.SapiWebViewHelper;

public abstract class AccountWebViewActivity extends BoxAccountBaseActivity {
    protected RelativeLayout rootLayout;
    protected SapiWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchBoxInitHelper.getInstance(getApplicationContext()).initSapi2();
        setContentView(R.layout.sbaccount_layout_sapi_webview);
        this.rootLayout = (RelativeLayout) findViewById(R.id.sapi_webview_root);
        this.webView = (SapiWebView) findViewById(R.id.sapi_webview);
        // The helper runs before the callbacks are set, so these two callbacks are registered
        // after its setup.
        SapiWebViewHelper.setUp(this, this.webView);
        this.webView.setOnBackCallback(new AccountWebViewBackCallback(this));
        this.webView.setOnFinishCallback(new AccountWebViewFinishCallback(this));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            goBack();
            // Returning true consumes the key so the platform's own back handling does not also
            // run.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActionBarBackPressed() {
        goBack();
    }

    protected void goBack() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        // 0 is RESULT_CANCELED.
        setResult(0);
        finish();
    }

    @Override
    protected RelativeLayout getRootView() {
        return this.rootLayout;
    }
}
