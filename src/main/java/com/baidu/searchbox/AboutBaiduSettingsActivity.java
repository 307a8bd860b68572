/*
 * Shows the About settings as a preference screen; the activity supplies only the title, the slide
 * transitions and AboutSettingsFragment. The fragment loads its preferences from XML. In
 * onActivityCreated it makes itself the click listener for the check-update entry and requests
 * update info at once. It also points the service protocol entry at SettingsCommonActivity, with
 * the agreement URL and title as extras. A later click on the check-update entry marks it as
 * checking and starts a full update check whose result goes to updateListener.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceFragment;
import com.baidu.android.ext.widget.preference.PreferenceScreen;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.update.UpdateCallback;
import com.baidu.searchbox.update.UpdateChecker;
import com.baidu.searchbox.update.VersionUpdateChecker;
import com.baidu.searchbox.util.Utility;

public class AboutBaiduSettingsActivity extends BasePreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the transition values are already in place when the base
        // activity's creation code runs.
        setPendingTransition(0, 0, R.anim.hold, R.anim.slide_out_to_bottom);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CharSequence getActionBarTitle() {
        return getString(R.string.about_baidu_settings);
    }

    @Override
    protected PreferenceFragment createSettingsFragment() {
        return new AboutSettingsFragment();
    }

    public static class AboutSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

        private Preference protocolPref;
        Preference checkUpdatePref;
        /**
         * Receives the results of checks started by clicking the check-update entry; the info
         * request made when the screen is created uses a separate AboutUpdateCallback.
         */
        private UpdateCallback updateListener = new AboutUpdateToastCallback(this);

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.about_baidu_settings);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            final Context appContext = getActivity().getApplicationContext();

            checkUpdatePref = findPreference("pref_key_check_update");
            if (checkUpdatePref != null) {
                checkUpdatePref.setOnPreferenceClickListener(this);
                // Update info is requested each time the fragment's activity is created, before
                // the user clicks anything.
                VersionUpdateChecker.getInstance(appContext).requestUpdateInfo(appContext, new AboutUpdateCallback(this));
            }
            protocolPref = findPreference("pref_key_service_protocal");
            if (protocolPref != null) {
                Intent intent = new Intent(getActivity(), SettingsCommonActivity.class);
                intent.putExtra("load_url", SearchBoxConfig.getAgreementUrl());
                intent.putExtra("title", getString(R.string.service_protocal));
                protocolPref.setIntent(intent);
            }

            // super.onActivityCreated runs only after both preferences have been wired.
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Acts only on the check-update key, and only if that preference was found in
            // onActivityCreated.
            if ("pref_key_check_update".equals(preference.getKey()) && checkUpdatePref != null) {
                // for check update pref
                final Context appContext = getActivity().getApplicationContext();
                // update button touched
                checkUpdatePref.setSubTitle(R.string.about_checking);
                // Special versions check through UpdateChecker with the activity. All others use
                // VersionUpdateChecker with the application context. Both report to updateListener.
                if (Utility.isSpecialVersion()) {
                    UpdateChecker.getInstance(getActivity()).checkUpdate(getActivity(), updateListener);
                } else {
                    VersionUpdateChecker.getInstance(appContext).checkUpdate(appContext, updateListener);
                }
            }
            // Returns false in every case, so the click is never reported as consumed.
            return false;
        }

        @Override
        public boolean onPreferenceTreeClick(
                PreferenceScreen preferenceScreen, Preference preference) {
            // Only preferences that carry an intent, such as the protocol entry, get the slide
            // transitions set before super handles the click.
            if (preference.getIntent() != null) {
                BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
            }
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
    }
}
