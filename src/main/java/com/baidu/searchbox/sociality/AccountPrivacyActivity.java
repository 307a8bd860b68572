/*
 * Shows the account privacy screen: two checkbox switches decide whether others can find the user
 * by phone number or by interests, and a third entry leads to a black list. The fragment requires
 * a logged-in account and starts the login flow when there is none. If that login fails, it closes
 * the activity. Both the hardware back key and the action-bar back call saveChanges before
 * leaving, so edits are sent only on exit. Switches change freely while the screen is open, and
 * saveChanges sends only the ones that differ from their initial values.
 */
package com.baidu.searchbox.sociality;

import android.os.Bundle;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.ext.widget.preference.CheckBoxPreference;
import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceFragment;
import com.baidu.searchbox.BasePreferenceActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.profile.RangeInfo;

public class AccountPrivacyActivity extends BasePreferenceActivity {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static final String TAG = AccountPrivacyActivity.class.getSimpleName();

    /**
     * Set in createSettingsFragment; both back handlers read it, so the fragment must have been
     * created before back is pressed.
     */
    private AccountPrivacyFragment privacyFragment;

    @Override
    protected CharSequence getActionBarTitle() {
        return getString(R.string.account_privacy_setting);
    }

    @Override
    protected PreferenceFragment createSettingsFragment() {
        privacyFragment = new AccountPrivacyFragment();
        return privacyFragment;
    }

    @Override
    public void onBackPressed() {
        // Saving comes before super so the request goes out before the activity finishes.
        privacyFragment.saveChanges();
        super.onBackPressed();
    }

    @Override
    protected void onActionBarBackPressed() {
        privacyFragment.saveChanges();
        super.onActionBarBackPressed();
    }

    public static class AccountPrivacyFragment extends PreferenceFragment
            implements Preference.OnPreferenceChangeListener {

        CheckBoxPreference searchByPhonePref;
        CheckBoxPreference searchByInterestPref;
        private Preference blackListPref;
        /**
         * saveChanges does nothing while this is false. The initial* flags it compares against
         * start as true until real values replace them.
         */
        boolean initialized = false;
        boolean initialPhoneSearch = true;
        boolean initialInterestSearch = true;
        BoxAccountManager mLoginManager;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.account_privacy_preference);
            mLoginManager = AccountManager2.getBoxAccountManager(getActivity());

            // When the user is already logged in, no login is started. Loading then happens only
            // from onActivityCreated.
            if (mLoginManager.isLogin()) {
                return;
            }
            LoginIntent intent = new LoginIntent.LoginIntentBuilder()
                    .setLoginSource(new UserxHelper.UserAccountActionItem(
                                UserxHelper.UserAccountAction.LOGIN, "native", "account_user_info"))
                    .build();
            // loadPrivacySettings also runs from onActivityCreated regardless of login. After a
            // successful login it runs a second time here, and a failed login finishes the
            // activity.
            mLoginManager.login(getActivity(), intent, new BoxAccountManager.OnLoginResultListener() {

                @Override
                public void onResult(int resultCode) {
                    if (!mLoginManager.isLogin()) {
                        getActivity().finish();
                        return;
                    }
                    loadPrivacySettings();
                }

            });
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Each preference is looked up by its key and null-checked, so a key missing from the
            // XML skips that entry instead of crashing. Checked states come from
            // AccountUserInfoManager's current values.
            searchByPhonePref = (CheckBoxPreference) findPreference("pref_key_search_me_by_phone_number");
            if (searchByPhonePref != null) {
                boolean value = AccountUserInfoManager.isSearchByTel();
                searchByPhonePref.setChecked(value);
                searchByPhonePref.setOnPreferenceChangeListener(this);
                searchByPhonePref.setSummary(R.string.sociality_searc_me_by_phone_number_subtitle);
            }

            searchByInterestPref = (CheckBoxPreference) findPreference("pref_key_search_me_by_intresting_people");
            if (searchByInterestPref != null) {
                boolean value = AccountUserInfoManager.isSearchByInterest();
                searchByInterestPref.setChecked(value);
                searchByInterestPref.setOnPreferenceChangeListener(this);
                searchByInterestPref.setSummary(R.string.sociality_searc_me_by_intresting_people_subtitle);
            }

            blackListPref = findPreference("pref_black_list");
            if (blackListPref != null) {
                blackListPref.setOnPreferenceChangeListener(this);
                blackListPref.setSummary("");
            }
            // Called even before login is confirmed, so the fetch starts as soon as the views are
            // set up.
            loadPrivacySettings();
        }

        /**
         * Maps a switch state to the integer form RangeInfo holds: true gives 1, false gives 0.
         */
        private int toInt(boolean value) {
            return value ? 1 : 0;
        }

        final boolean toBoolean(int value) {
            return value != 0;
        }

        final void loadPrivacySettings() {
            int value = 16;
            // The request passes 16 and a UserInfoLoadCallback bound to this fragment.
            AccountUserInfoManager.fetchUserInfo(value, new UserInfoLoadCallback(this), true);
        }

        private void saveChanges() {
            if (!initialized) {
                return;
            }

            // Builds a bit-style strategy from the changed switches. An interest change assigns
            // 1048576 and a phone change adds 65536. The interest check runs first with plain
            // assignment, and that order is what keeps the sum right.
            int streategy = 0;
            boolean nowPhoneSearch = searchByPhonePref.isChecked();
            boolean nowInterestSearch = searchByInterestPref.isChecked();

            RangeInfo range = new RangeInfo();

            // The interest switch's new state travels in range.maxValue. For example, interest
            // turned on and phone turned off gives a strategy of 1048576 + 65536 = 1114112, with
            // maxValue 1 and minValue 0.
            if (nowInterestSearch != initialInterestSearch) {
                streategy = 1048576;
                range.maxValue = toInt(nowInterestSearch);
            }

            // The phone switch's new state travels in range.minValue. If only the phone switch
            // changed, the strategy is 65536.
            if (nowPhoneSearch != initialPhoneSearch) {
                streategy += 65536;
                range.minValue = toInt(nowPhoneSearch);
            }

            // When neither switch changed, the strategy stays 0 and no request is sent.
            if (streategy != 0) {
                AccountUserInfoManager.modifyUserSwitch(streategy, range,
                    new PrivacyModifyCallback(this), true);
            }
        }

        /**
         * Lets every tapped switch take its new state; saveChanges sends what differs on leaving.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            return true;
        }

    }
}
