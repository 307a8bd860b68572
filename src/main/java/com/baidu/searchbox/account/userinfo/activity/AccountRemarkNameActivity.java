/*
 * Edits the remark name shown for another user, whose uid, user name and current remark arrive in
 * the launching intent. init fills the input with the current remark, puts the cursor at its end,
 * and wires the text watcher, the clear button and the action-bar save. saveRemarkName sends the
 * new text through SocialityHttpMethodUtils.updateRemarkByUk only when the account is logged in
 * and the text differs from the original. An unchanged remark just closes the page.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.widget.CountDownEditText;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.Utility;

/**
 * 用户备注名编辑类
 *
 */
public class AccountRemarkNameActivity extends BoxAccountBaseActivity {

    private TextView userNameText;
    CountDownEditText remarkInput;
    ImageView clearButton;

    private String mUserName;
    /**
     * Remark passed in; saveRemarkName compares against it to decide whether a request is needed.
     */
    private String originalRemarkName;
    private String mUid;
    private RelativeLayout mRootView;
    /**
     * Assigned after init, so it is in place before any save; saveRemarkName is its only reader
     * here.
     */
    private BoxAccountManager mAccountManager;

    static final boolean DEBUG = AppRuntime.DEBUG;

    @Override
    protected void onActionBarBackPressed() {
        // Hides the keyboard before the base class handles the back press.
        Utility.hideInputMethod(this, remarkInput);
        super.onActionBarBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_remark_name_layout);
        final Intent intent = getIntent();
        mUserName = intent.getStringExtra("user_name");
        originalRemarkName = intent.getStringExtra("remark_name");
        mUid = intent.getStringExtra("uid");
        init();

        mAccountManager = AccountManager2.getBoxAccountManager(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        initActionBar();
        mRootView = (RelativeLayout) findViewById(R.id.root);
        userNameText = (TextView) findViewById(R.id.account_remark_name_user_name);
        remarkInput = (CountDownEditText) findViewById(R.id.account_remark_name_content);
        // The text is set before the watcher is added below, so this initial value does not reach
        // RemarkNameTextWatcher.
        if (!TextUtils.isEmpty(originalRemarkName)) {
            remarkInput.setText(originalRemarkName);
        }
        // 文本输入框获得焦点，光标置于尾部
        if (!TextUtils.isEmpty(remarkInput.getText())) {
            remarkInput.setSelection(remarkInput.getText().length());
        }
        clearButton = (ImageView) findViewById(R.id.account_remark_name_clear);
        userNameText.setText(getResources().getString(R.string.account_remark_name_user_name_lable) + mUserName);
        remarkInput.addTextChangedListener(new RemarkNameTextWatcher(this));
        clearButton.setOnClickListener(new RemarkNameClearClickListener(this));
        // Because the watcher misses the initial text, the clear button's first visibility is set
        // here from the current content.
        if (TextUtils.isEmpty(remarkInput.getText())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }
    private void initActionBar() {
        final BdActionBar actionBar = getBdActionBar();
        setActionBarTitle(R.string.account_remark_name_title);
        actionBar.setRightTxtZone1Visibility(View.VISIBLE);
        actionBar.setRightTxtZone1Text(R.string.save);
        actionBar.setRightTxtZone1OnClickListener(new RemarkNameSaveClickListener(this));
    }

    @Override
    protected RelativeLayout getRootView() {
        return mRootView;
    }

    /**
     * 保存备注名
     */
    final void saveRemarkName() {
        if (DEBUG) {
            Log.i("AccountRemarkNameActivity", "saveRemarkName isLogin:" + mAccountManager.isLogin());
        }
        // When the account is not logged in, nothing happens and the page stays open.
        if (mAccountManager.isLogin()) {
            final String newRemarkName = remarkInput.getText().toString();
            // TextUtils.equals treats two nulls as equal, but an empty input against a null
            // original counts as a change and is sent.
            if (TextUtils.equals(newRemarkName, originalRemarkName)) {
                finish();
            } else {
                // 请求网络，保存备注
                showLoadingView(R.string.account_remark_name_saving);
                // The new name goes to RemarkNameSaveCallback together with this activity.
                SocialityHttpMethodUtils.updateRemarkByUk(mUid, newRemarkName,
                        new RemarkNameSaveCallback(this, newRemarkName));
                // The keyboard is hidden only after the request has been started.
                Utility.hideInputMethod(this, remarkInput);
            }
        }
    }

}
