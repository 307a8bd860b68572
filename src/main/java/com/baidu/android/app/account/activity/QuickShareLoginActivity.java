/*
 * Quick login with an account shared on the device, run inside the inherited web view.
 */
package com.baidu.android.app.account.activity;

import android.os.Bundle;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.searchbox.R;

/**
 * 快捷登录
 * 
 * 
 */
public class QuickShareLoginActivity extends AccountWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, 0, 0);

        setActionBarTitle(R.string.quick_share_login_title_bar);

        init();
    }

    protected void init() {
        // With at least one shared account, the web view gets finish and authorization listeners
        // and loads the quick-login page. With none, the screen just closes.
        if (SapiAccountManager.getInstance().getShareAccounts().size() > 0) {
            webView.setOnFinishCallback(new QuickShareFinishCallback(this));
            webView.setAuthorizationListener(new QuickShareAuthorizationListener(this));
            webView.loadQuickLogin(new QuickShareQuickLoginHandler(this));
        } else {
            finish();
        }
    }
}
