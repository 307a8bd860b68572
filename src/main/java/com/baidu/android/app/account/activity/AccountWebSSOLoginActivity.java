/*
 * Confirms a web single-sign-on request for a channel id, which is taken from the launching URI's
 * query or from an intent extra. It shows the current account's name and portrait, and a button
 * confirms through AccountWebSSOConfirmListener. If nobody is logged in, or fetching the account
 * fails with -1, it starts native login, and a successful login submits the confirmation directly.
 * Leaving by back reports authorized=false unless ssoConfirmed is set. loginResultReceived makes
 * the next onResume close the page after a login round trip.
 */
package com.baidu.android.app.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.dto.SSOConfirmDTO;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.FileLogger;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.ui.BdActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class AccountWebSSOLoginActivity extends BoxAccountBaseActivity {
    /**
     * ANDed with true, this equals AppRuntime.DEBUG.
     */
    static final boolean DEBUG = (AppRuntime.DEBUG & true);
    private String mChannelId;
    BoxAccountManager mLoginManager;
    private Button loginButton;
    SimpleDraweeView portraitView;
    boolean loginResultReceived;
    boolean ssoConfirmed;
    private TextView userNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and init run only when IntentUtils accepts the intent.
        if (!IntentUtils.isIntentInvalid(this)) {
            setContentView(R.layout.account_web_sso_layout);
            Intent intent = getIntent();
            Uri uri = intent.getData();
            if (uri != null) {
                this.mChannelId = uri.getQueryParameter("channel_id");
            }
            // When both sources are present, the extra overrides the URI parameter.
            if (intent.hasExtra("channel_id")) {
                this.mChannelId = intent.getStringExtra("channel_id");
            }
            FileLogger.log("AccountWebSSOLoginActivity", this.mChannelId);
            // Without a channel id there is nothing to confirm, so the activity closes before
            // init.
            if (TextUtils.isEmpty(this.mChannelId)) {
                finish();
                return;
            }
            init();
        }
    }

    private void init() {
        this.portraitView = (SimpleDraweeView) findViewById(R.id.account_login_img);
        this.userNameView = (TextView) findViewById(R.id.account_login_user_name);
        this.mLoginManager = AccountManager2.getInstance(AppRuntime.getAppContext());
        this.loginButton = (Button) findViewById(R.id.web_sso_login_btn);
        this.loginButton.setOnClickListener(new AccountWebSSOConfirmListener(this));
        setupActionBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once login has reported back, whether it succeeded or failed while logged out, the next
        // resume closes the page. Otherwise refreshUserInfo runs and may itself start login.
        if (this.loginResultReceived) {
            finish();
        } else {
            refreshUserInfo();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected RelativeLayout getRootView() {
        return (RelativeLayout) findViewById(R.id.root_view);
    }

    public void setupActionBar() {
        BdActionBar bdActionBar = getBdActionBar();
        bdActionBar.setRightTxtZone1Text(R.string.switch_other_account);
        bdActionBar.setRightTxtZone1Visibility(0);
        bdActionBar.setRightTxtZone1OnClickListener(new AccountWebSSOActionListener(this));
    }

    /**
     * A resultCode of 0 marks the result and submits the SSO confirmation with doNoop false. A
     * non-zero code while still logged in only logs and keeps the page open. A non-zero code while
     * logged out marks the result, so onResume finishes.
     */
    public void gotoLogin() {
        if (DEBUG) {
            Log.i("accountwebSSOLoginActivity", "gotoLogin");
        }
        this.mLoginManager.login(this, new LoginIntent.LoginIntentBuilder().setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "web_sso_login")).setUserSettingForLogin(false).build(), new BoxAccountManager.OnLoginResultListener() {
            @Override
            public void onResult(int resultCode) {
                if (AccountWebSSOLoginActivity.DEBUG) {
                    Log.i("accountwebSSOLoginActivity", "login onresult resultCode:" + resultCode);
                }
                if (resultCode == 0) {
                    AccountWebSSOLoginActivity.this.loginResultReceived = true;
                    AccountWebSSOLoginActivity.this.submitSso(false);
                } else if (AccountWebSSOLoginActivity.this.mLoginManager.isLogin()) {
                    if (AccountWebSSOLoginActivity.DEBUG) {
                        Log.i("accountwebSSOLoginActivity", "login result failure islogin true");
                    }
                } else {
                    AccountWebSSOLoginActivity.this.loginResultReceived = true;
                }
            }
        });
    }

    /**
     * Sends authorized=true with the current bduss session and the channel id; doNoop is passed
     * unchanged to AccountWebSSOConfirmCallback.
     */
    public void submitSso(boolean doNoop) {
        if (DEBUG) {
            Log.i("accountwebSSOLoginActivity", "submitSso channelID:" + this.mChannelId);
        }
        SSOConfirmDTO ssoConfirmDTO = new SSOConfirmDTO();
        ssoConfirmDTO.authorized = true;
        ssoConfirmDTO.bduss = this.mLoginManager.getSession("BoxAccount_bduss");
        ssoConfirmDTO.channelID = this.mChannelId;
        SapiAccountManager.getInstance().getAccountService().wapSSOConfirm(new AccountWebSSOConfirmCallback(this, doNoop), ssoConfirmDTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When logged out, this goes straight to gotoLogin. When logged in, it shows the display name
     * and the portrait when it has one. Without a portrait it fetches the account again, and a
     * failure code of -1 from that fetch also leads to login.
     */
    public void refreshUserInfo() {
        if (this.mLoginManager.isLogin()) {
            AccountInfo account = this.mLoginManager.getAccount();
            if (account != null) {
                this.userNameView.setText(account.displayname);
            }
            if (!(account == null || TextUtils.isEmpty(account.portrait))) {
                this.portraitView.setImageURI(Uri.parse(account.portrait));
            }
            if (account == null || TextUtils.isEmpty(account.portrait)) {
                this.mLoginManager.getBoxAccount(12, new BoxAccountManager.OnGetBoxAccountListener() {
                    @Override
                    public void onSuccess(AccountInfo account) {
                        if (account != null && !TextUtils.isEmpty(account.portrait)) {
                            // Evicting the cached portrait URI first keeps Fresco from showing an
                            // older image stored under the same URL.
                            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(Uri.parse(account.portrait));
                            AccountWebSSOLoginActivity.this.portraitView.setImageURI(Uri.parse(account.portrait));
                        }
                    }

                    @Override
                    public void onFailed(int resultCode) {
                        if (resultCode == -1) {
                            AccountWebSSOLoginActivity.this.gotoLogin();
                        }
                    }
                });
                return;
            }
            return;
        }
        gotoLogin();
    }

    @Override
    protected void onActionBarBackPressed() {
        cancelSso();
        super.onActionBarBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK; the cancel is reported and the default key handling still runs.
        if (keyCode == 4) {
            cancelSso();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void cancelSso() {
        // A cancel is sent only when the SSO is not yet confirmed, init has created the manager,
        // and a user is logged in. Exceptions from the service call are swallowed and logged only
        // in debug builds.
        if (!this.ssoConfirmed && this.mLoginManager != null && this.mLoginManager.isLogin()) {
            SSOConfirmDTO ssoConfirmDTO = new SSOConfirmDTO();
            ssoConfirmDTO.authorized = false;
            ssoConfirmDTO.channelID = this.mChannelId;
            ssoConfirmDTO.bduss = this.mLoginManager.getSession("BoxAccount_bduss");
            try {
                SapiAccountManager.getInstance().getAccountService().wapSSOConfirm(new AccountWebSSONoopConfirmCallback(this), ssoConfirmDTO);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e("accountwebSSOLoginActivity", e);
                }
            }
        }
    }
}
