/*
 * Confirms or cancels a QR-code login request. onCreate reads the "lp" and "sign" intent extras.
 * When lp is "pc", it sends a NOTICE action with the signature, starts a login first if no account
 * is logged in, and then showLoginTips shows the greeting and wires the login button. The cancel
 * button, action-bar back and a failed or abandoned login all go through sendCancelNotice, which
 * sends a CANCEL action only for "pc", and end with RESULT_CANCELED. QrPcLoginCallbackImpl turns
 * the login-request outcome into a toast, hides the loading view and closes the screen, with
 * RESULT_OK only on success.
 */
package com.baidu.searchbox.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.PassSapiHelper;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.LoadingView;
import com.baidu.browser.lightapp.zhida.LightAppConfig;
import com.baidu.sapi2.callback.QrPcLoginCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.QrPcLoginResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.utils.enums.QrLoginAction;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;

/**
 * 二维码登录界面
 */
public class QrLoginActivity extends ActionBarBaseActivity {
    protected final static boolean DEBUG = LightAppConfig.DEBUG;

    /**
     * Value of the "lp" extra; only "pc" starts the notice and login flow and makes cancel paths
     * send a CANCEL action.
     */
    private String loginParam;
    private String mLoginSrc;
    /**
     * Value of the "sign" extra, sent with every NOTICE and CANCEL action; it is package-private,
     * so classes in this package can read it.
     */
    String signature;

    BoxAccountManager mLoginManager;

    private RelativeLayout mRootView;
    private TextView tipsText;
    private ImageView arrowImage;
    private Button loginButton;
    private Button cancelButton;
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_qrcode);

        loginParam = getIntent().getStringExtra("lp");
        signature = getIntent().getStringExtra("sign");
        mLoginManager = AccountManager2.getBoxAccountManager(this);
        mLoginSrc = getIntent().getStringExtra("intent_extra_key_login_src");
        if (TextUtils.isEmpty(mLoginSrc)) {
            // A missing or empty extra is stored as "", never null.
            mLoginSrc = "";
        }
        setActionBarTitle(R.string.login_qrcode_title);

        initViews();
    }

    private void initViews() {
        mRootView = (RelativeLayout) findViewById(R.id.rootview);
        arrowImage = (ImageView) findViewById(R.id.login_img_arrow);
        tipsText = (TextView) findViewById(R.id.login_tips);
        loginButton = (Button) findViewById(R.id.login_btn);
        cancelButton = (Button) findViewById(R.id.login_cancel_btn);

        if (TextUtils.equals(loginParam, "pc")) {
            // The NOTICE action goes out first, before the login state is checked.
            PassSapiHelper.qrPcLogin2(this, null, signature, QrLoginAction.NOTICE.getName());
            if (!mLoginManager.isLogin()) {
                Toast.makeText(this, R.string.login_qrcode_login_unlogin_tip, Toast.LENGTH_LONG).show();
                LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder()
                            .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "qrcode"))
                            .build();
                // Login result 0 alone is not trusted: the state is checked again, and only a
                // logged-in account moves on to the tips; every other outcome finishes with a
                // cancel notice.
                mLoginManager.login(this, loginIntent, new BoxAccountManager.OnLoginResultListener() {
                    @Override
                    public void onResult(int resultCode) {
                        if (resultCode == 0) {
                            if (!mLoginManager.isLogin()) {
                                Toast.makeText(QrLoginActivity.this, R.string.login_fail_text, Toast.LENGTH_LONG).show();
                                finishLogin(true);
                            } else {
                                showLoginTips();
                            }
                        } else {
                            finishLogin(true);
                        }
                    }

                });
            } else {
                showLoginTips();
            }
        }

        // The cancel button is wired for every lp value, while the login button gets a listener
        // from this class only in showLoginTips.
        cancelButton.setOnClickListener(new QrLoginClickListener(this));
    }

    @Override
    protected void onActionBarBackPressed() {
        // The cancel notice goes out before the result is set and the default back handling runs.
        sendCancelNotice();
        setResult(Activity.RESULT_CANCELED);
        super.onActionBarBackPressed();
    }

    private void sendCancelNotice() {
        if (TextUtils.equals(loginParam, "pc")) {
            PassSapiHelper.qrPcLogin2(this, null, signature, QrLoginAction.CANCEL.getName());
        }
    }

    /**
     * 显示二维码登录提示
     */
    final void showLoginTips() {
        // The cast requires this animation resource to load as an AnimationDrawable.
        arrowImage.setImageResource(R.anim.login_qrcode_arrow_toright);
        ((AnimationDrawable) arrowImage.getDrawable()).start();

        String tips1 = getResources().getString(R.string.login_qrcode_tip_use_app_part1);
        String tips2 = getResources().getString(R.string.login_qrcode_tip_use_app_part2);
        String userName = mLoginManager.getSession("BoxAccount_displayname");
        if (TextUtils.isEmpty(userName)) {
            // The name is padded with a space on each side, and a missing display name falls back
            // to a default string padded the same way.
            userName = " " + getResources().getString(R.string.login_qrcode_displayname_default) + " ";
        } else {
            userName = " " + userName + " ";
        }
        String fullTips = tips1 + userName + tips2;

        SpannableString spanUserName = new SpannableString(fullTips);
        ForegroundColorSpan userNameColor = new ForegroundColorSpan(this.getResources().getColor(R.color.login_qrcode_tip_color)); //设置文字颜色
        // The span covers the padded name: with tips1 of length 6 and the name " Tom ", startPos
        // is 6 and endPos is 11, so both spaces are colored too.
        int startPos = tips1.length();
        int endPos = userName.length() + tips1.length();
        spanUserName.setSpan(userNameColor, startPos, endPos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(spanUserName);
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        loginButton.setText(R.string.login_qrcode_login_pc);
        // The label and listener are set only here, so the button gets no listener from this class
        // until a logged-in account is confirmed.
        loginButton.setOnClickListener(new QrLoginConfirmClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1000 follows the same rule as the login listener: RESULT_OK plus a
            // logged-in account shows the tips, and anything else finishes with a cancel notice.
            case 1000:
                if (resultCode == RESULT_OK) {
                    if (!mLoginManager.isLogin()) {
                        Toast.makeText(this, R.string.login_fail_text, Toast.LENGTH_LONG).show();
                        finishLogin(true);
                    } else {
                        showLoginTips();
                    }
                } else {
                    finishLogin(true);
                }
                break;
            // A result for any other request code also closes the screen with a cancel notice.
            default:
                finishLogin(true);
                break;
        }
    }

    /**
     * 显示登录中
     */
    final void showLoadingView() {
        if(DEBUG) {
            Log.d("QrLoginActivity", "showLoadingView");
        }

        // The loading view is built and attached once and then reused; if the root view was never
        // found, the method returns without showing anything.
        if(mLoadingView == null) {
            if(mRootView == null) {
                return;
            }
            mLoadingView = new LoadingView(this);
            mLoadingView.setMsg(R.string.login_qrcode_login_ing);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // A view may have only one parent, so any existing parent is detached before the view
            // is added to mRootView.
            ViewGroup loadingViewParent = (ViewGroup) mLoadingView.getParent();
            if(loadingViewParent != null) {
                loadingViewParent.removeView(mLoadingView);
            }
            mRootView.addView(mLoadingView, params);
        }
        mLoadingView.show();
    }

    private void hideLoadingView() {
        if(DEBUG) {
            Log.d("QrLoginActivity", "hideLoadingView");
        }

        // Does nothing when the loading view was never created.
        if(mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }

    /**
     * 登录完成
     * @param sendCancelNotice true为需要发送取消登录通知
     *                         false为不需要发送取消登录通知
     */
    final void finishLogin(boolean sendCancelNotice) {
        // RESULT_CANCELED is set whether or not the notice is sent; the success path sets
        // RESULT_OK itself instead of calling this.
        if (sendCancelNotice) {
            sendCancelNotice();
        }
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Maps each login-request outcome to the UI. An incomplete user, an expired bduss and a
     * failure each hide the loading view, show the failure toast and close with RESULT_CANCELED
     * without a cancel notice. onStart and onFinish do nothing.
     */
    class QrPcLoginCallbackImpl extends QrPcLoginCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onIncompleteUser(SapiResult result) {
            // Each cast assumes the SDK delivers a QrPcLoginResult; the handlers never read the
            // result.
            handleIncompleteUser((QrPcLoginResult) result);
        }

        @Override
        public void onBdussExpired(ISapiResult result) {
            handleBdussExpired((QrPcLoginResult) result);
        }

        @Override
        public void onSuccess(ISapiResult result) {
            handleSuccess((QrPcLoginResult) result);
        }

        @Override
        public void onFailure(ISapiResult result) {
            handleFailure((QrPcLoginResult) result);
        }

        @Override
        public void onFinish() {
        }

        public void handleIncompleteUser(QrPcLoginResult qrPcLoginResult) {
            hideLoadingView();
            Toast.makeText(QrLoginActivity.this, R.string.login_qrcode_failed, Toast.LENGTH_LONG).show();
            finishLogin(false);
        }

        public void handleBdussExpired(QrPcLoginResult qrPcLoginResult) {
            hideLoadingView();
            Toast.makeText(QrLoginActivity.this, R.string.login_qrcode_failed, Toast.LENGTH_LONG).show();
            finishLogin(false);
        }

        public void handleSuccess(QrPcLoginResult qrPcLoginResult) {
            hideLoadingView();
            Toast.makeText(QrLoginActivity.this, R.string.login_qrcode_success, Toast.LENGTH_LONG).show();
            // A statistics event is recorded before the result is set and the screen closes.
            StatisticsHelper.onEvent(QrLoginActivity.this, "016602");
            // RESULT_OK is set directly because finishLogin always sets RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        }

        public void handleFailure(QrPcLoginResult qrPcLoginResult) {
            hideLoadingView();
            Toast.makeText(QrLoginActivity.this, R.string.login_qrcode_failed, Toast.LENGTH_LONG).show();
            finishLogin(false);
        }
    }
}
