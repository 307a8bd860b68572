/*
 * Lets the user edit their own nickname in one IM group and saves it through the IM SDK.
 * launchActivity puts the group id, a buid and the current nickname into the intent. onCreate
 * reads them, fills the input with the current name and wires the save button, clear button and
 * text watcher. Saving runs generateFinalData to copy the input text and then handleResult to send
 * it trimmed; handleComplete returns mNewName to the caller and closes the screen.
 */
package com.baidu.searchbox.account.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.widget.CountDownEditText;
import com.baidu.searchbox.common.util.StreamUtils;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.push.set.SettingConstants;
import com.baidu.searchbox.push.set.SettingConstants.ActionKeys;
import com.baidu.searchbox.push.set.SettingConstants.GroupKeys;
import com.baidu.searchbox.ui.BdActionBar;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNickNameActivity extends ActionBarBaseActivity implements
        NoProGuard {
    private static final int MAX_NICK_LENGTH = 12;
    private static final String TAG = "GroupNickNameActivity";
    private long mGroupId;
    /**
     * Snapshot of the input text taken by generateFinalData; handleResult sends it trimmed.
     */
    String mfinalData;
    private long mGroupBuid;
    private View mClearInput;
    /**
     * Name put into the result intent by handleComplete.
     */
    String mNewName;
    TextView mTvNumNow;
    View mLlRestNum;
    String mGroupName;
    CountDownEditText mInput;
    /**
     * Set by handleResult while a save is running, so repeated taps send only one request.
     */
    boolean isSaving = false;
    static final boolean DEBUG = AppRuntime.DEBUG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_nick_name_layout);
        // initIntent must run first, because setDefaultInput inside initView reads mGroupName.
        initIntent();
        initView();
        initData();
        setup();
    }

    private void initIntent() {
        if (getIntent() != null) {
            mGroupId = getIntent().getLongExtra(
                    GroupKeys.GroupExtraKeys.GROUP_ID, 0);
            mGroupName = getIntent().getStringExtra(
                    GroupKeys.GroupExtraKeys.GROUP_NAME);
            mGroupBuid = getIntent().getLongExtra(
                    GroupKeys.GroupExtraKeys.GROUP_BUID, 0);
        }
    }

    private void initView() {
        mInput = (CountDownEditText) findViewById(R.id.account_nick_name_content);
        mClearInput = findViewById(R.id.account_nick_name_clear);
        mLlRestNum = (LinearLayout) findViewById(R.id.ll_rest_num);
        mTvNumNow = (TextView) findViewById(R.id.tv_num_now);
        setActionBarTitle(R.string.nickname_group_my);
        setDefaultInput();
        initRightButton();
    }

    private void setDefaultInput() {
        if (!TextUtils.isEmpty(mGroupName)) {
            mInput.setText(mGroupName);
            // Sets the counter to match the text already in the input, using
            // StreamUtils.countLength.
            mTvNumNow.setText("" + StreamUtils.countLength(mGroupName.toString()));
        }
    }

    private void initData() {
    }

    private void initRightButton() {
        BdActionBar actionBar = getBdActionBar();
        actionBar.setRightTxtZone1Text(R.string.save);
        actionBar.setRightTxtZone1Visibility(View.VISIBLE);
        actionBar
                .setRightTxtZone1OnClickListener(new NickNameConfirmListener(
                        this));
    }

    final void handleResult() {
        // Ignored while a save is running; a group id of 0 or less sends nothing and throws only
        // in debug builds.
        if (!isSaving) {
            if (mGroupId <= 0) {
                if (DEBUG) {
                    throw new RuntimeException("handleResult groupid is null");
                }
            } else {
                isSaving = true;
                showProgressBarOnMainThread(true);
                // generateFinalData must have run first so mfinalData holds the input text;
                // surrounding spaces are trimmed before sending.
                ImSdkManager.getInstance(this).setGroupNickName(
                        mGroupId + "", mGroupBuid,
                        (mfinalData + "").trim(),
                        new NickNameResultCallback(this));
            }
        }
    }

    /**
     * Returns the new name with RESULT_OK and skips finish() if the activity is already finishing.
     */
    final void handleComplete() {
        Intent intent = new Intent();
        intent.putExtra(SettingConstants.GroupKeys.GroupExtraKeys.GROUP_NICK_NAME, mNewName);
        setResult(RESULT_OK, intent);
        if (!isFinishing()) {
            finish();
        }
    }

    final void generateFinalData() {
        // Appending "" turns the Editable into a plain String of the current text.
        mfinalData = mInput.getText() + "";
    }

    private void setup() {
        mClearInput.setOnClickListener(new ClearInputListener(this));
        mInput.addTextChangedListener(new NickNameTextWatcher(this));
    }

    final void toastServerError() {
        runOnUiThread(new ShowErrorToastRunnable(this));
    }

    final void showProgressBarOnMainThread(boolean isShow) {
        runOnUiThread(new ShowProgressRunnable(this, isShow));
    }

    /**
     * A group id of 0 or less starts nothing and throws only in debug builds; nickName becomes the
     * text filled into the input.
     */
    public static void launchActivity(ActionBarBaseActivity context,
            long groupCode, long buid, String nickName) {
        if (groupCode > 0) {
            Bundle params = new Bundle();
            params.putLong(GroupKeys.GroupExtraKeys.GROUP_ID, groupCode);
            params.putInt(ActionKeys.ACTION_TYPE, 3);
            params.putLong(GroupKeys.GroupExtraKeys.GROUP_BUID, buid);
            params.putString(GroupKeys.GroupExtraKeys.GROUP_NAME, nickName);
            Intent intent = new Intent(context, GroupNickNameActivity.class);
            intent.putExtras(params);
            context.startActivity(intent);
        } else if (DEBUG) {
            throw new RuntimeException("groupid is null,showAllMember");
        }
    }

    final void hideInput() {
        if (DEBUG) {
            Log.d(TAG,"hideInput");
        }
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the input field's window token, and only when the input
        // method reports itself active.
        if (inputMethodManager.isActive()) {
            if (DEBUG) {
                Log.d(TAG,"hideInput isActive");
            }
            inputMethodManager.hideSoftInputFromWindow(this.mInput
                    .getApplicationWindowToken(), 0);
        } else {
            if (DEBUG) {
                Log.d(TAG,"hideInput not Active");
            }
        }
    }

    /**
     * Builds a fixed four-field JSON string; on a JSONException the fields already put are kept
     * and the stack trace is printed.
     */
    final String getContentString() {
        JSONObject params = new JSONObject();
        try {
            params.put("from", "imgroupchat");
            params.put("source", "imchat");
            params.put("page", "imchatdetails");
            params.put("type", "save");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
