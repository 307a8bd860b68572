/*
 * Lets the user edit a group's name and send it to the IM SDK. launchActivity passes the group id
 * and current name as extras, and onCreate reads them, prefills the input, and wires the action
 * bar's right button, the clear button and a text watcher to helper objects that are given this
 * activity. Those helpers call back into the package-private methods: generateFinalData captures
 * the input text, handleResult sends it once behind the isSaving guard, and handleComplete returns
 * mNewName to the caller with RESULT_OK and closes the screen.
 */
package com.baidu.searchbox.account.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.widget.CountDownEditText;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.push.set.SettingConstants;
import com.baidu.searchbox.ui.BdActionBar;

/**
 * 群remark设置
 */
public class GroupRemarkNameActivity extends ActionBarBaseActivity implements NoProGuard {
    private static final String TAG = "GroupRemarkNameActivity";
    static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static final int MAX_REMARK_LENGTH = 15;

    /**
     * Stays zero when the extra is absent, which handleResult treats as invalid.
     */
    private long mGroupId;
    CountDownEditText mInput;
    View mClearInput;
    boolean isSaving = false;
    /**
     * Text captured from the input by generateFinalData and sent, trimmed, by handleResult.
     */
    String mfinalData;
    private String mGroupName;
    String mNewName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_remark_name_layout);
        // Extras must be read before initView, because setDefaultInput prefills the input from
        // mGroupName.
        initIntent();
        initView();
        initData();
        setup();
    }

    private void initIntent() {
        if (getIntent() != null) {
            mGroupId = getIntent().getLongExtra(SettingConstants.GroupKeys.GroupExtraKeys.GROUP_ID, 0L);
            mGroupName = getIntent().getStringExtra(SettingConstants.GroupKeys.GroupExtraKeys.GROUP_NAME);
        }
    }

    private void initView() {
        mInput = (CountDownEditText) findViewById(R.id.account_remark_name_content);
        mClearInput = findViewById(R.id.account_remark_name_clear);
        setActionBarTitle(R.string.group_name);
        setDefaultInput();
        initRightButton();
    }

    private void setDefaultInput() {
        // A null or empty name leaves the input at its layout default.
        if (!TextUtils.isEmpty(mGroupName)) {
            mInput.setText(mGroupName);
        }
    }

    private void initData() {

    }

    private void initRightButton() {
        final BdActionBar bar = getBdActionBar();
        bar.setRightTxtZone1Text(R.string.config);
        bar.setRightTxtZone1Visibility(View.VISIBLE);
        bar.setRightTxtZone1OnClickListener(new RemarkSaveClickListener(this));
    }

    final void handleResult() {
        // Once isSaving is set, later calls return without sending, so repeated taps produce a
        // single request.
        if (!isSaving) {
            // With a missing id, debug builds throw and release builds skip the request silently.
            if(mGroupId<=0){
                if(DEBUG){
                    throw new RuntimeException("handleResult groupid is null");
                }
                return;
            }
            isSaving = true;
            showProgressBarOnMainThread(true);
            // Both values become strings by concatenation and the name is trimmed; for example an
            // id of 42 and input "  Team  " are sent as "42" and "Team".
            ImSdkManager.getInstance(this).updateGroupName(mGroupId + "", (mfinalData + "").trim(), new RemarkResultCallback(this));
        }
    }

    final void handleComplete() {
        Intent intent = new Intent();
        intent.putExtra(SettingConstants.GroupKeys.GroupExtraKeys.GROUP_NAME, mNewName);
        setResult(RESULT_OK, intent);
        // Avoids calling finish again if the activity is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    final void generateFinalData() {
        Editable mTmpEditable = mInput.getText();
        // Concatenation copies the Editable into an immutable String, so later edits in the field
        // do not change the captured text.
        mfinalData = mTmpEditable + "";
    }

    private void setup() {
        mClearInput.setOnClickListener(new RemarkClearClickListener(this));
        mInput.addTextChangedListener(new RemarkTextWatcher(this));
    }

    final void toastServerError() {
        runOnUiThread(new RemarkErrorToastRunnable(this));
    }

    /**
     * Posting through runOnUiThread lets this be called from any thread.
     */
    final void showProgressBarOnMainThread(final boolean show) {
        runOnUiThread(new RemarkProgressRunnable(this, show));
    }

    public static void launchActivity(ActionBarBaseActivity activity, long groupId, String groupName) {
        // A non-positive id opens nothing; debug builds throw instead.
        if (groupId > 0) {
            Bundle bundle = new Bundle();
            bundle.putLong(SettingConstants.GroupKeys.GroupExtraKeys.GROUP_ID, groupId);
            bundle.putInt(SettingConstants.ActionKeys.ACTION_TYPE, 3);
            bundle.putString(SettingConstants.GroupKeys.GroupExtraKeys.GROUP_NAME, groupName);
            Intent intent = new Intent(activity,
                    GroupRemarkNameActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if(DEBUG){
            throw new RuntimeException("groupid is null,showAllMember");
        }
    }

    final void hideInput() {
        if (DEBUG) Log.d(TAG, "hideInput");
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hiding is attempted only while the input method is active; otherwise only a debug log is
        // written.
        if (imm.isActive()) {
            if (DEBUG) Log.d(TAG, "hideInput isActive");
            imm.hideSoftInputFromWindow(mInput
                    .getApplicationWindowToken(), 0);
        } else {
            if (DEBUG) Log.d(TAG, "hideInput not Active");
        }
    }

}
