/*
 * Edits the personal signature and saves it to the server before reporting it to the caller.
 * onCreate fills the box with the signature from the intent, puts the cursor at the end and opens
 * the keyboard. The save button's listener leads to saveSignature. It finishes at once when the
 * text is unchanged or the user is logged out, and otherwise sends a UserDetail update handled by
 * UserSignatureSaveCallback. applySignatureResult(true) makes the edited text the new original and
 * sets RESULT_OK with it, while back presses pass false.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.profile.UserDetail;
import com.baidu.searchbox.account.widget.CountDownEditText;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.Utility;

/**
 * 个人资料页的个人签名修改的activity。
 */
public class AccountUserSignatureActivity extends BoxAccountBaseActivity {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private String mOriginalSignature;
    private String mEditedSignature;
    CountDownEditText mSignatureInput;

    private BoxAccountManager mAccountManager;
    private BdActionBar mActionBar;

    private RelativeLayout mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_user_signature_layout);
        initActionBar();
        mAccountManager = AccountManager2.getInstance(SearchBoxApp.getAppContext());
        // Null becomes "" so the equality test in saveSignature treats an unchanged empty box as
        // no change; TextUtils.equals(null, "") would be false.
        mOriginalSignature = getIntent().getStringExtra("extra_data_signature_key");
        if (DEBUG) {
            Log.d("PersonalSignatureActivity", "get signature from intent: " + mOriginalSignature);
        }
        if (mOriginalSignature == null) {
            mOriginalSignature = "";
        }
        mRootView = (RelativeLayout) findViewById(R.id.account_personnal_signature_root);

        mSignatureInput = (CountDownEditText) findViewById(R.id.account_personnal_signature);
        mSignatureInput.setText(mOriginalSignature);
        if (!TextUtils.isEmpty(mSignatureInput.getText())) {
            mSignatureInput.setSelection(mSignatureInput.getText().length());
        }

        mSignatureInput.setCursorVisible(true);
        Utility.showInputMethod(this, mSignatureInput);
        StatisticsHelper.recordEvent(getApplicationContext(), "018307");
    }

    private void initActionBar() {
        mActionBar = getBdActionBar();
        // Without an action bar there is no title or save button.
        if (mActionBar == null) {
            return;
        }
        setActionBarTitle(R.string.account_user_signature_title);
        mActionBar.setRightTxtZone1Visibility(View.VISIBLE);
        mActionBar.setRightTxtZone1Text(R.string.save);
        mActionBar.setRightTxtZone1OnClickListener(new UserSignatureSaveClickListener(this));
    }

    final void saveSignature() {
        mEditedSignature = mSignatureInput.getText().toString();
        // Unchanged text skips the network: original "hi" and edited "hi" just finishes, and no
        // result is set here.
        if (TextUtils.equals(mOriginalSignature, mEditedSignature)) {
            finish();
        } else {
            // A logged-out user gets a toast and the activity closes without saving.
            if (!mAccountManager.isLogin()) {
                Toast.makeText(getApplicationContext(), R.string.user_info_save_no_login,
                        Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // The loading view stays up while the request runs, and the callback is built with
                // the uid read here.
                showLoadingView(R.string.user_info_save_sign_loading_text);
                String uid = mAccountManager.getSession("BoxAccount_uid");
                UserDetail userDetail = new UserDetail();
                userDetail.setSignature(mSignatureInput.getText().toString());
                AccountUserInfoManager.modifyUserInfo(256, userDetail,
                        new UserSignatureSaveCallback(this, uid), true);
            }
        }
    }

    /**
     * Only a true flag updates the original and sets the result. A result set by an earlier true
     * call stays in place when a later back press passes false.
     */
    final void applySignatureResult(boolean changed) {
        if (changed) {
            mOriginalSignature = mEditedSignature;
            Intent intent = new Intent();
            intent.putExtra("extra_result_data_signature_key", mOriginalSignature);
            setResult(RESULT_OK, intent);
        }
        if (DEBUG) {
            Log.d("PersonalSignatureActivity", "modified signature: " + mOriginalSignature);
        }
    }

    @Override
    protected void onActionBarBackPressed() {
        // Hides the keyboard before leaving through the action-bar back button.
        Utility.hideInputMethod(this, mSignatureInput);
        applySignatureResult(false);
        super.onActionBarBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Hardware back also goes through applySignatureResult(false), which here only logs in
        // debug builds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            applySignatureResult(false);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected RelativeLayout getRootView() {
        return mRootView;
    }
}
