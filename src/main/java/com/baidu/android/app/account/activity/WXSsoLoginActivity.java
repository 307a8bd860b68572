/*
 * Hosts a SAPI web view for Weixin single sign-on and runs one of two steps chosen by intent
 * extras. With extra_load_weixin set, it stores the caller's login component in a static field and
 * starts the Weixin SSO page. With extra_auth_weixin set, it passes the returned code and state to
 * the web view to complete login. The web view's callbacks are installed before either step. Any
 * activity result is posted on RxBus as a LoginResultEvent, and the screen then closes.
 */
package com.baidu.android.app.account.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.app.account.event.LoginResultEvent;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.SapiWebView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

public class WXSsoLoginActivity extends AccountWebViewActivity {

    static final boolean DEBUG = SearchBoxApp.DEBUG;

    private SapiWebView webView;

    /**
     * Static, so the value outlives this instance after it finishes and is shared by every
     * instance.
     */
    static ComponentName loginComponent;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (DEBUG) {
            Log.i("WXSsoLoginActivity", "onCreate");
        }


        super.onCreate(savedInstanceState);
        setContentView(R.layout.sbaccount_layout_sapi_webview);



        initWebView();
        // The load extra is checked first, so an intent carrying both extras only runs the load
        // step. With neither extra, the web view is set up but nothing is loaded.
        if (getIntent().getBooleanExtra("extra_load_weixin", false)) {
            if (DEBUG) {
                Log.i("WXSsoLoginActivity", "EXTRA_LOAD_WEIXIN");
            }
            loginComponent = getIntent().getParcelableExtra("extra_login_component");
            webView.loadWeixinSSOLogin();
        } else if (getIntent().getBooleanExtra("extra_auth_weixin", false)) {

            if (DEBUG) {
                Log.i("WXSsoLoginActivity", "EXTRA_AUTH_WEIXIN");
            }

            String state = getIntent().getStringExtra("result_state");
            String code = getIntent().getStringExtra("result_code");
            webView.weixinSSOLogin(code, state);
        }
    }

    private void initWebView() {
        // Callbacks and handlers are attached here, before onCreate calls loadWeixinSSOLogin or
        // weixinSSOLogin.
        webView = (SapiWebView) findViewById(R.id.sapi_webview);
        com.baidu.searchbox.account.webview.SapiWebViewHelper.setUp(this, webView);

        webView.setOnBackCallback(new WXSsoBackCallback(this));
        webView.setOnFinishCallback(new WXSsoFinishCallback(this));

        webView.setWeixinHandler(new WeixinInstallHandler(this));
        webView.setAuthorizationListener(new WXSsoAuthorizationListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is forwarded as an event before the screen
        // closes.
        RxBus.release(new LoginResultEvent(requestCode, resultCode));
        finish();
    }
}
