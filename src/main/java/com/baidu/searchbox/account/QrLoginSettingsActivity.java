/*
 * Shows the QR-code login entry screen with two animated arrows and, when an account is logged in,
 * the current user's name. initViews runs once from onCreate to find the views, start the arrow
 * animations and attach click listeners. onResume runs after it on every return to the screen, so
 * the login info block is refreshed each time the login state may have changed.
 */
package com.baidu.searchbox.account;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.browser.lightapp.zhida.LightAppConfig;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;

/**
 * 二维码登录设置界面
 */
public class QrLoginSettingsActivity extends ActionBarBaseActivity {
    protected final static boolean DEBUG = LightAppConfig.DEBUG;

    BoxAccountManager mLoginManager;

    private LinearLayout loginInfoLayout;
    private TextView usernameText;
    private TextView changeText;

    private ImageView leftArrowImage;
    private ImageView rightArrowImage;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_qrcode_settings_entrance);

        // The account manager must be set before onResume, which reads it on each return.
        mLoginManager = AccountManager2.getBoxAccountManager(this);
        setActionBarTitle(R.string.login_qrcode_setting_title);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When nobody is logged in, the whole info block is hidden rather than showing an empty
        // name.
        if (mLoginManager.isLogin()) {
            loginInfoLayout.setVisibility(View.VISIBLE);

            String userName = getResources().getString(R.string.login_qrcode_logintip);
            String underName = mLoginManager.getSession("BoxAccount_displayname");
            if (TextUtils.isEmpty(underName)) {
                underName = getResources().getString(R.string.default_display_name);
            }
            // The display name is appended directly to the prefix string, for example the prefix
            // "User: " and the name "Tom" give "User: Tom"; an empty name uses
            // default_display_name instead.
            userName += underName;
            usernameText.setText(userName);
        } else {
            loginInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the views, then starts both arrow animations before attaching the listeners; the arrow
     * images must load as AnimationDrawable, or the casts throw ClassCastException.
     */
    private void initViews() {
        leftArrowImage = (ImageView) findViewById(R.id.login_img_arrow_left);
        rightArrowImage = (ImageView) findViewById(R.id.login_img_arrow_right);
        loginButton = (Button) findViewById(R.id.login_btn);
        loginInfoLayout = (LinearLayout) findViewById(R.id.login_info);
        usernameText = (TextView) findViewById(R.id.login_info_username);
        changeText = (TextView) findViewById(R.id.login_info_change);

        ((AnimationDrawable) leftArrowImage.getDrawable()).start();
        ((AnimationDrawable) rightArrowImage.getDrawable()).start();
        changeText.setOnClickListener(new QrLoginSettingsChangeClickListener(this));
        loginButton.setOnClickListener(new QrLoginSettingsLoginClickListener(this));
    }

}
