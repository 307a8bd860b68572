/*
 * Lets the user edit a user name. The current name arrives in an intent extra and is shown in a
 * countdown edit box with the cursor at the end. A text watcher and a clear button are attached to
 * the box. The action bar's confirm button is wired to UserNameSaveClickListener, and
 * setUserNameResult hands the box's text back to the caller under extra_result_data_username_key.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.widget.CountDownEditText;
import com.baidu.searchbox.ui.BdActionBar;

/**
 * 个人资料中修改用户名的activity。
 */
public class AccountUserNameActivity extends BoxAccountBaseActivity {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    CountDownEditText mNameInput;
    ImageView mClearButton;

    private String mUserName;
    private BdActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_user_name_layout);
        initActionBar();

        mNameInput = (CountDownEditText) findViewById(R.id.user_name_input_area);
        mClearButton = (ImageView) findViewById(R.id.user_name_input_clear);

        mUserName = getIntent().getStringExtra("extra_data_username_key");
        if (DEBUG) {
            Log.d("AccountUserNameActivity", "get username=" + mUserName);
        }
        // A missing name becomes "" so setText and setSelection(length) below get a value, which
        // puts the cursor at 0.
        if (mUserName == null) {
            mUserName = "";
        }

        mNameInput.setText(mUserName);
        mNameInput.setSelection(mUserName.length());
        mNameInput.addTextChangedListener(new UserNameTextWatcher(this));
        mClearButton.setOnClickListener(new UserNameClearClickListener(this));
    }

    private void initActionBar() {
        mActionBar = getBdActionBar();
        // Without an action bar there is no title or confirm button.
        if (mActionBar == null) {
            return;
        }
        setActionBarTitle(R.string.account_user_name_title);
        mActionBar.setRightTxtZone1Visibility(View.VISIBLE);
        mActionBar.setRightTxtZone1Text(R.string.dialog_positive_button_text);
        mActionBar.setRightTxtZone1OnClickListener(new UserNameSaveClickListener(this));
    }

    /**
     * Sets RESULT_OK with whatever text is in the box, empty text included. It does not finish the
     * activity.
     */
    final void setUserNameResult() {
        Intent intent = new Intent();
        intent.putExtra("extra_result_data_username_key", mNameInput.getText()
                .toString());
        setResult(RESULT_OK, intent);
        if (DEBUG) {
            Log.d("AccountUserNameActivity", "modified signature: " + mNameInput.getText().toString());
        }
    }

    @Override
    protected RelativeLayout getRootView() {
        return null;
    }
}
