/*
 * Screen shown after a third-party login. It shows the session's social portrait and a login
 * button, and the account can then be completed by binding a phone; the result of that bind screen
 * closes this one. Back from the key or the action bar first asks for confirmation in a dialog.
 */
package com.baidu.android.app.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.AppRuntime;
import com.facebook.drawee.view.SimpleDraweeView;

public class ThirdLoginActivity extends BoxAccountBaseActivity {

    private RelativeLayout rootLayout;

    private Button loginButton;

    private SimpleDraweeView avatarView;

    static final boolean DEBUG = AppRuntime.DEBUG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, 0, 0);
        setContentView(R.layout.sbaccount_account_third_login);

        setActionBarTitle(R.string.third_login_title);
        rootLayout = (RelativeLayout) findViewById(R.id.container);
        loginButton = (Button) findViewById(R.id.login_button);
        avatarView = (SimpleDraweeView) findViewById(R.id.login_logo);

        SapiAccount account = SapiAccountManager.getInstance().getSession();
        // The cached copy for this URI is evicted before setImageURI, so Fresco fetches the
        // portrait again instead of showing a stale copy.
        if ((account != null) && !TextUtils.isEmpty(account.getSocialPortrait())) {
            Uri imgUri = Uri.parse(account.getSocialPortrait());
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(imgUri);
            avatarView.setImageURI(imgUri);
        }

        loginButton.setOnClickListener(new SendSmsClickListener(this));
    }

    /**
     * Reads bduss from the session without a null check, so a session must exist here, unlike in
     * onCreate, which checks for one.
     */
    final void fetchUserProfile() {
        SapiAccountManager.getInstance().getAccountService().fillUserProfile(
                new ThirdLoginProfileCallback(this),
                SapiAccountManager.getInstance().getSession().bduss);
    }

    final void openBindPhone() {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("EXTRA_BDUSS",
                SapiAccountManager.getInstance().getSession().bduss);
        // Request code 1000 is matched in onActivityResult below.
        startActivityForResult(intent, 1000);
    }

    public void goBack(){

        // The positive button has no listener; the negative button carries
        // LogoutDialogClickListener.
        new AlertDialogView.AlertDialogBuilder(this)
                .setTitle(R.string.third_login_close_title)
                .setMessageText(getString(R.string.third_login_close_content))
                .setPositiveButton(R.string.third_login_close_positive, null)
                .setNegativeButton(R.string.third_login_close_negative, new LogoutDialogClickListener(this))
                .show();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }

        return ret;
    }

    @Override
    protected RelativeLayout getRootView() {
        return rootLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK answer from the bind screen closes this one with RESULT_OK. Any other answer also
        // closes it, forwarding the code and data only when data is present; otherwise the caller
        // gets RESULT_CANCELED by default.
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

    @Override
    protected void onActionBarBackPressed() {
        goBack();
    }

}
