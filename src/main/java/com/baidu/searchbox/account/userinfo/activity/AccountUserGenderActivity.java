/*
 * Lets the user pick a gender and saves it to the account. The starting code comes from the intent
 * (default -1). updateGenderView repaints the two rows and records the choice in selectedGender,
 * and the row click listeners are built with this activity. saveGender sends selectedGender
 * through AccountUserInfoManager.modifyUserInfo. finishWithResult puts either the saved code or
 * the original code into the activity result, and both back paths call it before passing on to the
 * base class.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.profile.UserDetail;
import com.baidu.searchbox.statistics2.StatisticsHelper;

/**
 * 性别编辑主页面。
 *
 */
public class AccountUserGenderActivity extends BoxAccountBaseActivity {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    /**
     * Code received in the intent; only finishWithResult(true) replaces it with selectedGender.
     */
    private int gender;
    private RelativeLayout maleLayout;
    private TextView maleText;
    private ImageView maleCheck;
    private RelativeLayout femaleLayout;
    private TextView femaleText;
    private ImageView femaleCheck;
    private RelativeLayout mRootView;
    private BoxAccountManager mAccountManager;
    /**
     * Last code passed to updateGenderView, and the value that saveGender sends.
     */
    private int selectedGender;
    // 用户是否选择新的性别，而更改了ＵＩ
    boolean edited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_user_gender_layout);
        setActionBarTitle(R.string.account_user_gender_title);
        // Gives -1 when the extra is missing, which updateGenderView shows with both rows
        // unselected.
        gender = getIntent().getIntExtra("extra_data_gender_key", -1);
        if (DEBUG) {
            Log.d("PersonalGenderActivity", "gender=" + gender);
        }
        mAccountManager = AccountManager2.getBoxAccountManager(AppRuntime.getAppContext());
        mRootView = (RelativeLayout) findViewById(R.id.personal_gender_root);
        maleLayout = (RelativeLayout) findViewById(R.id.personal_gender_male);
        maleLayout.setOnClickListener(new UserGenderMaleClickListener(this));
        maleText = (TextView) findViewById(R.id.personal_gender_male_text);
        maleCheck = (ImageView) findViewById(R.id.personal_gender_male_selected);

        femaleLayout = (RelativeLayout) findViewById(R.id.personal_gender_female);
        femaleLayout.setOnClickListener(new UserGenderFemaleClickListener(this));
        femaleText = (TextView) findViewById(R.id.personal_gender_female_text);
        femaleCheck = (ImageView) findViewById(R.id.personal_gender_female_selected);

        updateGenderView(gender);
        StatisticsHelper.onEvent(getApplicationContext(), "018306");
    }

    /**
     * 性别选择的UI刷新处理
     * @param gender 刷新性别代码
     */
    final void updateGenderView(int gender) {
        // Stores the code before repainting. 0 marks the female row, 1 marks the male row, and any
        // other code, -1 included, leaves both rows unmarked.
        selectedGender = gender;
        switch (gender) {
        case 0:
            maleText.setTextColor(getResources().getColor(R.color.personal_gender_unselected_color));
            maleCheck.setVisibility(View.GONE);
            femaleText.setTextColor(getResources().getColor(R.color.personal_gender_selected_color));
            femaleCheck.setVisibility(View.VISIBLE);
            break;
        case 1:
            maleText.setTextColor(getResources().getColor(R.color.personal_gender_selected_color));
            maleCheck.setVisibility(View.VISIBLE);
            femaleText.setTextColor(getResources().getColor(R.color.personal_gender_unselected_color));
            femaleCheck.setVisibility(View.GONE);
            break;
        default:
            maleText.setTextColor(getResources().getColor(R.color.personal_gender_unselected_color));
            maleCheck.setVisibility(View.GONE);
            femaleText.setTextColor(getResources().getColor(R.color.personal_gender_unselected_color));
            femaleCheck.setVisibility(View.GONE);
            break;
        }
        // Asks both rows to redraw with the new colors and check marks.
        maleLayout.invalidate();
        femaleLayout.invalidate();
    }

    /**
     * 保存性别
     */
    final void saveGender() {
        // An unedited page closes without calling finishWithResult, so no result is set on this
        // path.
        if (!edited) {
            finish();
        } else {
            if(!mAccountManager.isLogin()) {
                // 未登录，结束
                Toast.makeText(getApplicationContext(), R.string.user_info_save_no_login, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            showLoadingView(R.string.user_info_save_gender_loading_text);
            final String uid = mAccountManager.getSession("BoxAccount_uid");
            UserDetail profile = new UserDetail();
            // Only the gender is filled in this UserDetail. The 16 is passed to modifyUserInfo as
            // is, and GenderSaveCallback gets this activity and the session uid.
            profile.setGender(selectedGender);
            AccountUserInfoManager.modifyUserInfo(16,
                    profile, new GenderSaveCallback(this, uid), true);
        }
    }

    @Override
    protected RelativeLayout getRootView() {
        return mRootView;
    }

    /**
     * 设置返回的性别结果
     */
    final void finishWithResult(boolean saved) {
        // Sets the result but does not finish; the back handlers below call it first and then pass
        // on to the base class.
        if (saved) {
            gender = selectedGender;
        }
        Intent intent = new Intent();
        intent.putExtra("extra_result_data_gender_key", gender);
        setResult(Activity.RESULT_OK, intent);
        if (DEBUG) {
            Log.d("PersonalGenderActivity", "modified gender=" + gender);
        }
    }

    @Override
    protected void onActionBarBackPressed() {
        finishWithResult(false);
        super.onActionBarBackPressed();
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Releasing the back key records the original gender as the result before the base class
        // handles the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finishWithResult(false);
        }
        return super.onKeyUp(keyCode, event);
    }

}
