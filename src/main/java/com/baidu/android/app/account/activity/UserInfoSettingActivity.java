/*
 * Screen where a logged-in user fills in a username and sees the portrait, age, horoscope and
 * gender. onCreate reads the current account, then init wires the views to listener classes that
 * call back into this activity's package-visible fields and methods. The portrait comes from the
 * account manager, with a remote refresh. Age, horoscope and gender come from a local user-info
 * store keyed by the session uid. onResume reloads them only when a flag says they may have
 * changed. Request codes 104, 2001 and 2002 tie returning child screens to these reloads.
 */
package com.baidu.android.app.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.app.account.ui.ResizeRelativeLayout;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.FillUsernameCallback;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.userinfo.activity.AccountBirthdayEditActivity;
import com.baidu.searchbox.database.AccountUserInfoControl;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserInfoSettingActivity extends BoxAccountBaseActivity {

    SimpleDraweeView portraitImage;
    EditText usernameEdit;
    private Button skipButton;
    private Button finishButton;
    BoxAccountManager mLoginManager;
    /**
     * Username of the current account, read once in onCreate. When non-empty it is shown in the
     * edit box and locks it.
     */
    String username;
    private ResizeRelativeLayout mRoot;
    private ImageView portraitClickView;
    private View ageZones;
    private View horoscopeZones;
    private View genderZones;
    TextView ageText;
    private String birthday;
    TextView horoscopeText;
    TextView genderTextView;
    /**
     * Display strings built by loadUserInfo. Each falls back to the choose prompt when the stored
     * value is absent.
     */
    String genderText;
    String mAgeText;
    String mHoroscopeText;
    /**
     * Gender code copied from a stored record; it stays -1 until one is loaded.
     */
    int mGender = -1;
    /**
     * Set once a remote portrait fetch has started, so later non-forced loads skip the network
     * when a cached portrait exists.
     */
    private boolean isPortraitLoad = false;
    /**
     * Starts true so the first onResume reads the stored info. Child screens returning RESULT_OK
     * set it again.
     */
    private boolean isNeedLoadUserInfo = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, 0, 0);
        setContentView(R.layout.sbaccount_user_info_setting_layout);
        setActionBarTitle(R.string.user_info_setting_title_bar);
        mLoginManager = AccountManager2.getBoxAccountManager(this);
        // getAccount returns null when nobody is logged in. In that case username stays null and
        // the edit box remains editable.
        if (mLoginManager.getAccount() != null) {
            username = mLoginManager.getAccount().username;
        }
        init();
    }

    private void init() {
        mRoot = (ResizeRelativeLayout) findViewById(R.id.container);
        portraitImage = (SimpleDraweeView) findViewById(R.id.portrait_img);
        portraitClickView = (ImageView) findViewById(R.id.portrait_click);
        usernameEdit = (EditText) findViewById(R.id.edit_text);
        finishButton = (Button) findViewById(R.id.finish_button);
        skipButton = (Button) findViewById(R.id.skip_button);
        ageZones = findViewById(R.id.user_header_age_zones);
        horoscopeZones = findViewById(R.id.user_header_horoscope_zones);
        ageText = (TextView) findViewById(R.id.user_age_text);
        horoscopeText = (TextView) findViewById(R.id.user_horoscope_text);
        genderZones = findViewById(R.id.user_header_gender_zones);
        genderTextView = (TextView) findViewById(R.id.user_gender_text);
        prefillUsername();
        // Forced on first load, so a logged-in user's portrait is fetched from the server even
        // when a cached one is already shown.
        loadPortrait(true);
        // Posted rather than run directly, so it runs from the root view's message queue after
        // init has returned.
        mRoot.post(new ShowInputMethodRunnable(this));
        mRoot.setOnClickListener(new HideInputMethodClickListener(this));
        portraitClickView.setOnClickListener(new SaveUserInfoClickListener(this));
        finishButton.setOnClickListener(new UserInfoConfirmClickListener(this));
        skipButton.setOnClickListener(new UserInfoCloseClickListener(this));
        ageZones.setOnClickListener(new DialogOpenClickListener(this));
        horoscopeZones.setOnClickListener(new PickerOpenClickListener(this));
        genderZones.setOnClickListener(new GenderSelectClickListener(this));
    }

    private void prefillUsername() {
        if (!TextUtils.isEmpty(username)) {
            usernameEdit.setText(username);
            usernameEdit.setEnabled(false);
        }
    }

    final void openPortraitSetting() {
        Intent intent = new Intent(this, PortraitSettingActivity.class);
        // onActivityResult checks request code 104 to force a portrait reload after a successful
        // change.
        startActivityForResult(intent, 104);
    }

    final void submitFillUsername() {
        // A SAPI bduss session is required. Without one, no request is sent and only a hint toast
        // appears. The reply arrives in fillUsernameCallback.
        String bdussForCookie = SapiAccountManager.getInstance().getSession("bduss");
        // String.valueOf turns the editable text into a plain string; an empty box sends an empty
        // username.
        String username = String.valueOf(usernameEdit.getText());
        if (!TextUtils.isEmpty(bdussForCookie)) {
            SapiAccountManager.getInstance().getAccountService().fillUsername(fillUsernameCallback, bdussForCookie, username);
        } else {
            Toast.makeText(this, R.string.user_info_setting_hint_txt_six, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built during field initialization, holding this activity, and reused for every fillUsername
     * request.
     */
    private FillUsernameCallback fillUsernameCallback = new UsernameFillCallback(this);

    /**
     * Shows the cached account portrait right away, then fetches a fresh account if no portrait is
     * cached, the call is forced, or no fetch has run yet. Example: forced false, portrait cached
     * and isPortraitLoad true gives no fetch; flipping any one of these triggers it. Nothing
     * happens when the user is logged out or the image view is missing.
     */
    private void loadPortrait(final boolean isForceRefresh) {
        if (mLoginManager.isLogin() && portraitImage != null) {
            final AccountInfo info = mLoginManager.getAccount();
            if (info != null && !TextUtils.isEmpty(info.portrait)) {
                portraitImage.setImageURI(Uri.parse(info.portrait));
            }
            if (info == null || TextUtils.isEmpty(info.portrait) || isForceRefresh || !isPortraitLoad) {
                isPortraitLoad = true;
                mLoginManager.getBoxAccount(12, new BoxAccountManager.OnGetBoxAccountListener() {
                    @Override
                    public void onSuccess(AccountInfo accountInfo) {
                        if (!(accountInfo == null || TextUtils.isEmpty(accountInfo.portrait))) {
                            if (isForceRefresh) {
                                // Evicting the URI from Fresco's cache first makes a forced reload
                                // fetch the new image even when the portrait URL is unchanged.
                                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(Uri.parse(accountInfo.portrait));
                            }
                            portraitImage.setImageURI(Uri.parse(accountInfo.portrait));
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        // Only error -1 logs the user out and closes the screen with
                        // RESULT_CANCELED; other errors leave the current portrait in place.
                        if (errorCode == -1) {
                            LogoutIntent logoutIntent = new LogoutIntent.LogoutIntentBuilder().build();
                            mLoginManager.logout(logoutIntent);
                            setResult(RESULT_CANCELED);
                            finish();
                        }

                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 104 && resultCode == RESULT_OK) {
            loadPortrait(true);
        }
        // 2001 is the birthday edit request. A successful return marks the stored info for reload,
        // which happens in the onResume that follows.
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            isNeedLoadUserInfo = true;
        }
        // A successful 2002 result triggers the same reload.
        if (requestCode == 2002 && resultCode == RESULT_OK) {
            isNeedLoadUserInfo = true;
        }
    }

    @Override
    protected RelativeLayout getRootView() {
        return mRoot;
    }

    final void openBirthdayEdit() {
        Intent intent = new Intent(this, AccountBirthdayEditActivity.class);
        // Passes the last loaded birthday so the editor starts from it; before any stored record
        // is read this is null.
        intent.putExtra("extra_birthday_time_key", birthday);
        startActivityForResult(intent, 2001);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, but loadUserInfo skips the store read unless isNeedLoadUserInfo
        // is set.
        loadUserInfo();
    }

    public void loadUserInfo() {
        if (isNeedLoadUserInfo) {
            // The stored profile is looked up by the BoxAccount_uid session value.
            String userId = mLoginManager.getSession("BoxAccount_uid");
            AccountUserInfoControl.UserInfo info = AccountUserInfoControl.getInstance(getApplicationContext()).getUserInfo(userId);
            if (info != null) {
                birthday = info.birthday;
                // An age of -1 means none is stored, so the choose prompt is shown; for example,
                // age 25 gives the text "25".
                if (info.age != -1) {
                    mAgeText = String.valueOf(info.age);
                } else {
                    mAgeText = getApplicationContext().getResources().getString(R.string.user_info_setting_choose_text);
                }
                if (TextUtils.isEmpty(info.horoscope)) {
                    mHoroscopeText = getApplicationContext().getResources().getString(R.string.user_info_setting_choose_text);
                } else {
                    mHoroscopeText = info.horoscope;
                }
                if (TextUtils.isEmpty(info.getGenderText())) {
                    genderText = getApplicationContext().getResources().getString(R.string.user_info_setting_choose_text);
                } else {
                    genderText = info.getGenderText();
                }
                mGender = info.mGender;
            } else {
                mAgeText = getApplicationContext().getResources().getString(R.string.user_info_setting_choose_text);
                mHoroscopeText = getApplicationContext().getResources().getString(R.string.user_info_setting_choose_text);
                genderText = getApplicationContext().getResources().getString(R.string.user_info_setting_choose_text);
            }
            // Cleared only after a read, so later resumes reuse the cached strings until a child
            // screen sets the flag again.
            isNeedLoadUserInfo = false;
        }
        // The views are refreshed on every call, from the cached strings when the store read was
        // skipped.
        updateViewsOnUiThread();
    }

    private void updateViewsOnUiThread() {
        // Routes the view update through Utility.runOnUiThread so the widgets are touched on the
        // main thread.
        Utility.runOnUiThread(new UpdateUserInfoViewsRunnable(this));
    }
}
