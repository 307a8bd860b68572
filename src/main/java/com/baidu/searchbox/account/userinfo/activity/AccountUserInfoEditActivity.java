/*
 * Shows the signed-in user's profile (avatar, age, horoscope, gender, signature and city) as
 * tappable rows, and reports which of them changed when the page is left. Each row gets a click
 * listener that holds this activity, and child screens report back through onActivityResult, which
 * sets a per-field changed flag and usually marks the cached profile for reload. Every onResume
 * redraws the avatar and calls loadUserInfo, which re-reads the profile record only while
 * needReload is set and then posts a view refresh. On back, returnResult turns the changed flags
 * into a JSON string that is set as the activity result.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;
import com.baidu.searchbox.database.AccountUserInfoControl;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息 编辑页
 */
public class AccountUserInfoEditActivity extends BoxAccountBaseActivity {
    /**
     * Row containers found in init; each one also hosts the label and value TextViews of its row.
     */
    private View avatarZone;
    private View ageZone;
    private View horoscopeZone;
    private View genderZone;
    private View signatureZone;
    private View cityZone;
    /**
     * Set in init from AccountManager2 and used for login state, the account's portrait, the
     * session uid and logout.
     */
    BoxAccountManager mLoginManager;

    /**
     * Value TextViews of the rows; they all use the id item_name_text, looked up inside each row's
     * own container.
     */
    TextView ageView;
    TextView horoscopeView;
    TextView cityView;
    TextView genderView;
    TextView signatureView;

    SimpleDraweeView avatarView;

    /**
     * Display strings filled by loadUserInfo; mAgeText is null when the stored age is -1.
     */
    String mAgeText;
    String mCityText;
    String mHoroscopeText;
    String mSignatureText;
    String birthdayDisplay;
    private String birthdayTime;

    /**
     * Changed flags start false and are only set to true, in onActivityResult, so one successful
     * edit stays reported until the activity ends.
     */
    private Boolean avatarChanged = false;
    private Boolean genderChanged = false;
    private Boolean ageChanged = false;
    private Boolean signatureChanged = false;
    private Boolean cityChanged = false;
    private Boolean horoscopeChanged = false;

    /**
     * Starts true so the first onResume reads the profile record; it is set back to true whenever
     * an edit returns RESULT_OK.
     */
    private boolean needReload = true;

    /**
     * Stays -1 until loadUserInfo copies the stored gender.
     */
    int gender = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after setContentView because every lookup in it needs the inflated layout.
        setContentView(R.layout.account_user_info_eidt_layout);
        setActionBarTitle(R.string.user_info_edit_title);
        this.init();
    }

    @Override
    protected RelativeLayout getRootView() {
        return null;
    }

    /**
     * Looks up all rows before wiring them, because the value and label views are searched inside
     * each row container and not in the whole window.
     */
    private void init() {
        avatarZone = this.findViewById(R.id.user_img_zones);
        ageZone = this.findViewById(R.id.user_age_zones);
        horoscopeZone = this.findViewById(R.id.user_horoscope_zones);
        genderZone = this.findViewById(R.id.user_gender_zones);
        signatureZone = this.findViewById(R.id.user_signature_zones);
        cityZone = this.findViewById(R.id.user_city_zones);

        avatarView = (SimpleDraweeView) avatarZone.findViewById(R.id.user_info_edit_login_img);
        // A zero fade duration makes a new portrait appear at once instead of fading in.
        avatarView.getHierarchy().setFadeDuration(0);

        ageView = (TextView) ageZone.findViewById(R.id.item_name_text);
        genderView = (TextView) genderZone.findViewById(R.id.item_name_text);
        horoscopeView = (TextView) horoscopeZone.findViewById(R.id.item_name_text);

        signatureView = (TextView) signatureZone.findViewById(R.id.item_name_text);
        cityView = (TextView) cityZone.findViewById(R.id.item_name_text);

        mLoginManager = AccountManager2.getInstance(this.getApplication());

        // Label TextViews are only needed here to set their fixed text, so they stay local.
        TextView mAgeEditText = (TextView) ageZone.findViewById(R.id.item_label);
        TextView mHoroscopeEditText = (TextView) horoscopeZone.findViewById(R.id.item_label);
        TextView mGenderEditText = (TextView) genderZone.findViewById(R.id.item_label);
        TextView mSignatureEditText = (TextView) signatureZone.findViewById(R.id.item_label);
        TextView mCityEditText = (TextView) cityZone.findViewById(R.id.item_label);

        mAgeEditText.setText(R.string.account_user_age_label_text);
        mHoroscopeEditText.setText(R.string.account_user_horoscope_label_text);
        mGenderEditText.setText(R.string.account_user_gender_label_text);
        mSignatureEditText.setText(R.string.account_user_signature_label_text);
        mCityEditText.setText(R.string.account_user_city_lable_text);

        // Each listener is given this activity, so it can reach the package-level members such as
        // openBirthdayEdit.
        ageZone.setOnClickListener(new EditPrimaryClickListener(this));
        horoscopeZone.setOnClickListener(new EditSecondaryClickListener(this));

        avatarZone.setOnClickListener(new PortraitClickListener(this));
        genderZone.setOnClickListener(new GenderClickListener(this));
        signatureZone.setOnClickListener(new SignatureClickListener(this));
        cityZone.setOnClickListener(new ProvinceCityClickListener(this));
        // Back in the action bar uses its own listener, so this path does not go through
        // onBackPressed.
        this.getBdActionBar().setLeftZoneOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For every code except 2001, the flag is only set when the child returns RESULT_OK, and
        // needReload makes the next onResume re-read the stored profile.
        switch (requestCode) {
            // The portrait is reloaded with force and avatarChanged is set whatever the result
            // code is, so a cancelled pick is still reported as a change.
            case 2001:
                this.loadPortrait(true);
                avatarChanged = true;
                break;
            // 2002 is the request code used by openBirthdayEdit.
            case 2002:
                if (resultCode == RESULT_OK) {
                    this.needReload = true;
                    ageChanged = true;
                }
                break;
            case 2004:
                if (resultCode == RESULT_OK) {
                    this.needReload = true;
                    genderChanged = true;
                }
                break;
            case 2005:
                if (resultCode == RESULT_OK) {
                    this.needReload = true;
                    signatureChanged = true;
                }
                break;
            case 2006:
                if (resultCode == RESULT_OK) {
                    this.needReload = true;
                    cityChanged = true;
                }
                break;
            case 2007:
                if (resultCode == RESULT_OK) {
                    this.needReload = true;
                    horoscopeChanged = true;
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // 编辑成功后返回 结果数据
        returnResult();
        // returnResult must run before super.onBackPressed, since the super call finishes the
        // activity and a result set after finish is not delivered.
        super.onBackPressed();
    }

    /**
     * Builds a result with a params object plus status "0", where each changed field adds its key
     * mapped to "1". For example, after a successful age edit and city edit, params holds age and
     * addr, both "1". A JSONException here is caught and ignored, so whatever was already put is
     * still returned.
     */
    public void returnResult() {
        JSONObject resultObj = new JSONObject();
        try {
            JSONObject mparamsObj = new JSONObject();
            // 编辑成功后返回 结果数据
            if (avatarChanged) {
                mparamsObj.put("avatar", "1");
            }
            if (ageChanged) {
                mparamsObj.put("age", "1");
            }
            if (genderChanged) {
                mparamsObj.put("gender", "1");
            }
            if (signatureChanged) {
                mparamsObj.put("sign", "1");
            }
            if (cityChanged) {
                mparamsObj.put("addr", "1");
            }
            resultObj.put("params", mparamsObj);
            resultObj.put("status", "0");
        } catch (JSONException jsonException) {

        }
        String result = resultObj.toString();
        if (!TextUtils.isEmpty(result)) {
            // The JSON text goes out under extra_result_data_key, with RESULT_OK.
            Intent data = new Intent();
            data.putExtra("extra_result_data_key", result);
            this.setResult(RESULT_OK, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The portrait is drawn first without force, from the account cached in the manager when
        // it has one; then the profile text is reloaded or just redrawn.
        this.loadPortrait(false);
        this.loadUserInfo();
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

    /**
     * Sends the birthdayTime last read by loadUserInfo; if no record was read yet, the extra is
     * null.
     */
    final void openBirthdayEdit() {
        Intent intent = new Intent(AccountUserInfoEditActivity.this , AccountBirthdayEditActivity.class);
        intent.putExtra("extra_birthday_time_key" , birthdayTime);
        this.startActivityForResult(intent , 2002);
    }

    /**
     * Passing the old controller lets Fresco reuse the view's current controller when it swaps the
     * image.
     */
    final void setLoginImageUri(Uri loginUri) {
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
        .setUri(loginUri)
        .setOldController(avatarView.getController())
        .setControllerListener(new AvatarControllerListener(this))
        .build();
        avatarView.setController(draweeController);
    }

    /**
     * Shows the cached portrait at once, then asks the manager for the account when there is no
     * cached portrait or when force is set. With force and a cached portrait, the view is set
     * twice: first the cached URI, then the fetched one after its memory-cache entry has been
     * evicted. Nothing happens when the user is not logged in.
     */
    private void loadPortrait(final boolean force) {
        if (mLoginManager.isLogin() && avatarView != null) {
            AccountInfo loginedAccount = mLoginManager.getAccount();
            if (loginedAccount != null && !TextUtils.isEmpty(loginedAccount.portrait)) {
                Uri loginUri = Uri.parse(loginedAccount.portrait);
                this.setLoginImageUri(loginUri);
            }
            if (loginedAccount == null || TextUtils.isEmpty(loginedAccount.portrait) || force) {
                mLoginManager.getBoxAccount(12,
                        new BoxAccountManager.OnGetBoxAccountListener() {
                            @Override
                            public void onSuccess(AccountInfo account) {
                                if (account != null && !TextUtils.isEmpty(account.portrait)) {
                                    if (force) {
                                        // Eviction makes Fresco load the image again instead of
                                        // reusing a bitmap still kept in memory for the same URI.
                                        Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(account.portrait));
                                    }
                                    Uri loginUri = Uri.parse(account.portrait);
                                    AccountUserInfoEditActivity.this.setLoginImageUri(loginUri);
                                }
                            }

                            @Override
                            public void onFailed(int resultCode) {
                                // Only failure code -1 is handled: the user is logged out, the
                                // result is set to RESULT_CANCELED and the page closes. Other
                                // codes leave the page as it is.
                                if (resultCode == -1) {
                                    LogoutIntent logoutIntent = new LogoutIntent.LogoutIntentBuilder()
                                            .setAction(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGOUT, "native", "passport_bduss_expired"))
                                            .build();
                                    mLoginManager.logout(logoutIntent);
                                    setResult(Activity.RESULT_CANCELED);
                                    AccountUserInfoEditActivity.this.finish();
                                }
                            }

                        });
            }
        }
    }

    /**
     * The record is looked up by the uid stored in the session. needReload is cleared only when a
     * record is found, so a missing record is looked up again on each resume.
     */
    public void loadUserInfo() {
        if (this.needReload) {
            String uid = mLoginManager.getSession("BoxAccount_uid");
            AccountUserInfoControl manager = AccountUserInfoControl.getInstance(getApplicationContext());
            AccountUserInfoControl.UserInfo userInfo = manager.getUserInfo(uid);
            if (userInfo != null) {
                this.birthdayTime = userInfo.birthday;
                this.gender = userInfo.mGender;
                this.birthdayDisplay = userInfo.getGenderText();
                if (userInfo.age != -1) {
                    // A stored age of -1 gives a null text, so the row can show that no value is
                    // set.
                    mAgeText = String.valueOf(userInfo.age);
                } else {
                    mAgeText = null;
                }

                mHoroscopeText = userInfo.horoscope;
                mSignatureText = userInfo.mSignature;
                mCityText = userInfo.mCity;
                if (!TextUtils.isEmpty(mCityText)) {
                    // Every dash becomes a space, so "A-B" is shown as "A B".
                    mCityText = mCityText.replace("-", " ");
                }
                this.needReload = false;
            }
        }
        // Runs even when nothing was reloaded, so the rows are redrawn from the current fields on
        // every resume.
        this.refreshViews();
    }

    private void refreshViews() {
        // The refresh goes through Utility.runOnUiThread, so it can be called from any thread.
        Utility.runOnUiThread(new EditInfoRefreshRunnable(this));
    }
}
