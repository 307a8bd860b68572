/*
 * Privacy settings screen for clearing cookies, search history and the IM image/audio cache, and
 * for switching history private mode. The checkbox shows the inverse of private mode, so checked
 * means private mode is off. Clicking it disables the toggle and starts an asynchronous update.
 * The activity subscribes to PrivateModeResult events on the main thread through RxBus, and
 * onHistoryPrivacyChanged forwards a result to the fragment's syncPrivateMode. syncPrivateMode
 * re-enables the toggle, re-reads the stored mode and shows the outcome.
 */
package com.baidu.searchbox;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.ext.widget.preference.CheckBoxPreference;
import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceFragment;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.database.HistoryConfig;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;

/**
 * Searchbox privacy settings.
 * 
 */
public class HistoryPrivacySettingsActivity extends BasePreferenceActivity {
    
    private PrivacySettingsFragment privacyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPendingTransition(0, 0, R.anim.hold, R.anim.slide_out_to_bottom);
        super.onCreate(savedInstanceState);
        // The subscription delivers results on the main thread and is released in onDestroy, so
        // events stop once the activity is gone.
        RxBus.subscribeMain(this, HistoryConfig.PrivateModeResult.class, new PrivateModeResultAction(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.unregister(this);
    }

    @Override
    protected CharSequence getActionBarTitle() {
        return getString(R.string.history_private_setting);
    }

    @Override
    protected PreferenceFragment createSettingsFragment() {
        // The fragment is kept so private-mode results can be passed to it later.
        privacyFragment = new PrivacySettingsFragment();
        privacyFragment.setHandler(getMainHandler());
        return privacyFragment;
    }

    public static class PrivacySettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

        private Handler mHandler;
        private CheckBoxPreference privateModePreference;

        public void setHandler(Handler h) {
            mHandler = h;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.privacy_settings);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {

            // The click listeners are attached before super.onActivityCreated runs.
            Preference pref = findPreference("pref_key_clear_cookie");
            pref.setOnPreferenceClickListener(this);

            pref = findPreference("pref_key_clear_history");
            pref.setOnPreferenceClickListener(this);

            loadImCacheSize();

            boolean isPrivateMode = HistoryConfig.isPrivateMode(getActivity());
            CheckBoxPreference privateModePref = (CheckBoxPreference) findPreference("pref_key_history_private_mode");
            // Inverted: in private mode the box is unchecked.
            privateModePref.setChecked(!isPrivateMode);
            privateModePref.setOnPreferenceClickListener(this);
            // While an update is still running, the toggle stays disabled so no second change can
            // start; syncPrivateMode enables it again.
            if (HistoryConfig.isUpdatingPrivateMode()) {
                privateModePref.setEnabled(false);
            }
            privateModePref.setOnPreferenceChangeListener(new PrivateModePreferenceListener(this));

            // Null until this point, which is why disablePrivateModeToggle and syncPrivateMode
            // check for null.
            privateModePreference = privateModePref;
            super.onActivityCreated(savedInstanceState);
        }

        /**
         * Load and display total size of IM cache.
         */
        private void loadImCacheSize() {
            final Preference pref = findPreference("clear_im_img_audio");
            pref.setOnPreferenceClickListener(this);

            // The cache size is computed off the UI thread as a named task, and the loader
            // receives the preference to display it.
            TaskScheduler.execute(new ImCacheSizeLoader(this, pref), "getIMCacheSize");
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            String key = preference.getKey();
            if ("pref_key_clear_cookie".equals(key)) {
                new AlertDialogView.AlertDialogBuilder(getActivity())
                .setTitle(getString(R.string.delete_cookies))
                .setMessage(getString(R.string.confirm_clean_visit_cookies))
                .setNegativeButton(R.string.cancel_clean, null)
                .setPositiveButton(R.string.confirm_clean, new ClearCookiesClickListener(this))
                .show(true);

            } else if ("pref_key_clear_history".equals(key)) {
                new AlertDialogView.AlertDialogBuilder(getActivity())
                .setTitle(getString(R.string.clear_search_history))
                .setMessage(getString(R.string.confirm_clean_search_history))
                .setPositiveButton(getString(R.string.confirm_clean), new ClearHistoryClickListener(this))
                .setNegativeButton(R.string.cancel_clean, null)
                .show(true);


            } else if ("pref_key_history_private_mode".equals(key)) {

                // Disable the private mode toggle to avoid interfering during sync process.
                disablePrivateModeToggle();

                // Passes the opposite of the stored mode: a stored true sends false, and a stored
                // false sends true.
                boolean isPrivateModeOpen = !(HistoryConfig.isPrivateMode(getActivity()));

                // Start update process.
                HistoryConfig.setPrivateModeAsync(getActivity().getApplicationContext(),
                        isPrivateModeOpen);

            } else if ("clear_im_img_audio".equals(key)) {
                confirmClearImCache();
            }
            return false;
        }

        private void confirmClearImCache() {
            new AlertDialogView.AlertDialogBuilder(getActivity())
            .setTitle(getString(R.string.video_dialog_tip))
            .setMessage(getString(R.string.config_clear_im_img_audio))
            .setPositiveButton(getString(R.string.download_confirm), new ClearImCacheClickListener(this))
            .setNegativeButton(R.string.cancel_clean, null)
            .show(true);
        }

        private void disablePrivateModeToggle() {
            if (privateModePreference != null) {
                privateModePreference.setEnabled(false);
            }
        }

        /**
         * Reads the stored mode again instead of trusting the click, so the checkbox shows what
         * was actually saved. On success, a tip appears only when private mode is now on; any
         * failure shows the sync-failed toast. The statistics event is sent even when the
         * preference is null.
         */
        public void syncPrivateMode(boolean isSuccessed) {
            // Set private mode toggle state to next.
            if (privateModePreference != null) {
                privateModePreference.setEnabled(true);

                boolean isUserClosePrivateMode = HistoryConfig.isPrivateMode(getActivity());
                privateModePreference.setChecked(!isUserClosePrivateMode);

                if (isSuccessed) {
                    if (isUserClosePrivateMode) {
                        Toast.makeText(getActivity(),
                                getActivity().getResources().getText(R.string.private_mode_open_tip),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getText(R.string.private_mode_sync_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }

            // add the stats for private mode showed on setting page.
            boolean isLogin = AccountManager2.getAccountManager(
                    AppRuntime.getAppContext()).isLogin();
            // The first parameter is "1" when logged in and "0" otherwise, followed by a fixed
            // label.
            ArrayList<String> params = new ArrayList<String>();
            if (isLogin) {
                params.add("1");
            } else {
                params.add("0");
            }
            params.add("priacty");
            StatisticsHelper.onEvent(AppRuntime.getAppContext(), "010714", params);
        }
    }

    public void onHistoryPrivacyChanged(HistoryConfig.PrivateModeResult result) {
        // A null result counts as a failure.
        boolean isSuccessed = result != null ? result.success : false;
        // Skipped while the fragment is detached, because syncPrivateMode needs getActivity for
        // its toasts.
        if (privacyFragment != null && privacyFragment.getActivity() != null) {
            privacyFragment.syncPrivateMode(isSuccessed);
        }
    }
}
