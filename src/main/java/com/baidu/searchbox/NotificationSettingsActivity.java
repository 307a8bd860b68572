/*
 * Lets the user switch the lasting search notification on or off. onCreate picks the page's
 * transitions from the intent before the base activity sets up, and createSettingsFragment hands
 * over a NotificationSettingsFragment. The fragment loads the preference XML and, once its
 * activity exists, sets the checkbox from the state FastSearchUtils reports. A click on that
 * checkbox writes the new value to the default shared preferences and shows or cancels the
 * notification to match it.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.baidu.android.ext.widget.preference.CheckBoxPreference;
import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceFragment;
import com.baidu.searchbox.util.FastSearchUtils;

/**
 * The notification settings page, opened from the fast-search frame's settings button: turns
 * the lasting search notification on or off. The extra key_hidden_animation opens it without
 * the slide animation.
 */
public class NotificationSettingsActivity extends BasePreferenceActivity {

    /** Extra that opens the page without the slide animation. */
    static final String EXTRA_HIDDEN_ANIMATION = "key_hidden_animation";

    /**
     * Clicks on any key other than FastSearchUtils.KEY_NOTIFICATION_SEARCH change nothing.
     */
    public static class NotificationSettingsFragment extends PreferenceFragment
            implements Preference.OnPreferenceClickListener {

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.notification_settings);
        }

        @Override
        public void onActivityCreated(final Bundle savedInstanceState) {
            CheckBoxPreference searchPref =
                    (CheckBoxPreference) findPreference(FastSearchUtils.KEY_NOTIFICATION_SEARCH);
            // When the XML has no such preference, the page shows without the switch and nothing
            // is listened to.
            if (searchPref != null) {
                searchPref.setChecked(FastSearchUtils.isNotificationSearchOn(SearchBoxApp.getAppContext()));
                searchPref.setOnPreferenceClickListener(this);
            }
            super.onActivityCreated(savedInstanceState);
        }

        /** Stores the switch and shows or removes the search notification to match it. */
        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (FastSearchUtils.KEY_NOTIFICATION_SEARCH.equals(preference.getKey())) {
                Context context = SearchBoxApp.getAppContext();
                boolean on = ((CheckBoxPreference) preference).isChecked();
                // apply writes the value in the background, while the notification is changed at
                // once.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean(FastSearchUtils.KEY_NOTIFICATION_SEARCH, on).apply();
                if (on) {
                    FastSearchUtils.showNotification(context);
                } else {
                    FastSearchUtils.cancelNotification(context);
                }
            }
            // Returning false does not report the click as consumed.
            return false;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInst) {
        // With the extra set to true, all four animations are 0, so the page opens and closes
        // without a transition; otherwise it slides in from the right and slides back out to the
        // right.
        if (getIntent() != null && getIntent().getBooleanExtra(EXTRA_HIDDEN_ANIMATION, false)) {
            setPendingTransition(0, 0, 0, 0);
        } else {
            setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        super.onCreate(savedInst);
    }

    @Override
    protected CharSequence getActionBarTitle() {
        return getString(R.string.notification_settings_title);
    }

    @Override
    protected PreferenceFragment createSettingsFragment() {
        return new NotificationSettingsFragment();
    }
}
