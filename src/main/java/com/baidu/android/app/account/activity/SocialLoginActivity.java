/*
 * Third-party login in the inherited web view, with the provider taken from the "social_type"
 * extra. The title is chosen from that type, with a generic title for anything other than QQ,
 * SINA_WEIBO and WEIXIN. init then loads that provider's login page with an authorization
 * listener.
 */
package com.baidu.android.app.account.activity;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.sapi2.utils.enums.SocialType;
import com.baidu.searchbox.R;
import com.baidu.searchbox.AppRuntime;

public class SocialLoginActivity extends AccountWebViewActivity {

    static final boolean DEBUG = AppRuntime.DEBUG;
    private SocialType socialType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, 0, 0);

        socialType = (SocialType) getIntent().getSerializableExtra("social_type");
        if (socialType == null) {
            finish();
        } else if (socialType == SocialType.QQ) {
            setActionBarTitle(R.string.social_login_qq);
        } else if (socialType == SocialType.SINA_WEIBO) {
            setActionBarTitle(R.string.social_login_weibo);
        } else if (socialType == SocialType.WEIXIN) {
            setActionBarTitle(R.string.social_login_weixin);
        } else {
            setActionBarTitle(R.string.social_login_third);
        }

        init();
    }

    protected void init() {
        webView.setAuthorizationListener(new SocialAuthorizationListener(this));
        webView.loadSocialLogin(socialType, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 1000, an OK answer closes the screen with RESULT_OK. Any other answer
        // also closes it, passing on the code and data only when data came back; otherwise the
        // caller gets RESULT_CANCELED by default.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else {
                if (data != null) {
                    setResult(resultCode, data);
                }
                finish();
            }
        }
    }
}
