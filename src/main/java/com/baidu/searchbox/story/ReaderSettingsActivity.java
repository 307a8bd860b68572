/*
 * Builds the reader's "more settings" screen. The activity reads the "gid" extra, passes it to a
 * SettingsFragment placed in the settings_fragment container, and wires the title bar's left zone
 * to close the screen. The fragment loads its preferences from XML and attaches listeners in
 * onActivityCreated. It reloads current values from ReaderManager in onResume and writes user
 * changes back through onPreferenceChange (list and time choices) and onPreferenceClick (check
 * boxes, feedback, auto-buy). The parsed book id is shared by the auto-buy lookup and the auto-buy
 * save. The reader brightness applied to the window in onResume is released again when the
 * activity stops.
 */
package com.baidu.searchbox.story;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.ext.widget.preference.CheckBoxPreference;
import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceCategory;
import com.baidu.android.ext.widget.preference.PreferenceFragment;
import com.baidu.android.ext.widget.preference.PreferenceScreen;
import com.baidu.android.ext.widget.preference.SingleChoicePreference;
import com.baidu.android.ext.widget.preference.TimePickerPreference;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.feedback.FeedbackPlugin;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.view.ReaderActionBar;

/**
 * 阅读器的更多设置界面
 */
public class ReaderSettingsActivity extends BaseActivity {

    private static final String TAG_REAER_SETTINGS_FRAGMENT = "ReaderSettingsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchBoxInitHelper.getInstance(this).initBWebkitSync();
        setContentView(R.layout.reader_activity_settings);
        Intent intent = getIntent();
        // 取书的id
        String gid = intent.getStringExtra("gid");
        // The raw extra is passed through unparsed; the fragment constructor turns it into a
        // number and leaves the id at -1 when the extra is missing or not numeric.
        SettingsFragment settingsFragment = new SettingsFragment(gid);
        // The tag lets the fragment be found again through the fragment manager.
        getSupportFragmentManager().beginTransaction()
            .add(R.id.settings_fragment, settingsFragment, TAG_REAER_SETTINGS_FRAGMENT)
            .commit();
        ReaderActionBar titleBar = (ReaderActionBar) findViewById(R.id.title_bar);
        // The null check lets the layout leave out the title bar without crashing.
        if (titleBar != null) {
            titleBar.setCenterTitle(R.string.more_settings);
            titleBar.hideRightButtons();
            titleBar.setLeftZoneOnClickListener(new ReaderSettingsCloseListener(this));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the one triggered by the title bar's close listener, so
        // every exit uses the same slide animation.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A negative screenBrightness makes the window follow the system brightness again, undoing
        // the reader brightness that the fragment's onResume applied.
        layoutParams.screenBrightness = -1;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Settings list backed by ReaderManager. This class is its own change and click listener, so
     * both callbacks dispatch on the preference key.
     */
    public static class SettingsFragment extends PreferenceFragment implements
            Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

        private SingleChoicePreference nextPagePreference;

        private CheckBoxPreference voiceFlipPreference;

        private SingleChoicePreference screenTimeoutPreference;

        private SingleChoicePreference restTimeoutPreference = null;

        private SingleChoicePreference prefetchPreference = null;

        private CheckBoxPreference autoSwitchModePreference = null;

        private CheckBoxPreference autoBuyPreference = null;
        private PreferenceCategory autoBuyCategory = null;

        private TimePickerPreference autoSwitchNightPreference = null;

        private TimePickerPreference autoSwitchDayPreference = null;

        private CheckBoxPreference leftHandModePreference = null;

        private Preference feedbackPreference;

        /**
         * Scale of the ReaderManager brightness value: a stored 1..100 becomes window brightness
         * 0.01..1.0.
         */
        private final int brightnessLimit = 100;
        /**
         * -1 means no usable book id. getAutoBuyStatus then returns null and the auto-buy category
         * is removed.
         */
        private long gid = -1;

        /**
         * A non-numeric id such as "abc" throws NumberFormatException, which is only printed, so
         * gid stays -1.
         */
        SettingsFragment(String gid) {
            super();
            if (!TextUtils.isEmpty(gid)) {
                try {
                    this.gid = Long.parseLong(gid);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The no-argument form leaves gid at -1. It is the constructor the framework uses when it
         * re-creates a fragment.
         */
        public SettingsFragment() {
            super();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preferences must exist before onActivityCreated looks them up by key.
            addPreferencesFromResource(R.xml.reader_more_settings);
        }

        /**
         * Returns the stored auto-buy status only when a user is logged in and gid is
         * non-negative. Otherwise it returns null, which hides the auto-buy section.
         */
        String getAutoBuyStatus() {
            AccountManager2 am = AccountManager2.getInstance(getActivity());
            if (am.isLogin() && gid >= 0) {
                return SearchBoxDownloadManager.getInstance(getActivity())
                        .getLoginUserAutoBuyStatus(gid);
            }
            return null;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {

            // Each lookup here except the feedback one is dereferenced without a null check, so
            // the XML must declare these keys with these exact preference types.
            nextPagePreference = (SingleChoicePreference) findPreference("pref_key_next_page");
            nextPagePreference.setOnPreferenceChangeListener(this);
            // Index 2 is the entry shown selected when no value is stored yet.
            nextPagePreference.setDefaultIndex(2);

            voiceFlipPreference = (CheckBoxPreference) findPreference("pref_key_voice_flip");
            voiceFlipPreference.setOnPreferenceClickListener(this);

            screenTimeoutPreference = (SingleChoicePreference) findPreference("pref_key_screen_timeout");
            screenTimeoutPreference.setOnPreferenceChangeListener(this);

            leftHandModePreference = (CheckBoxPreference) findPreference("pref_key_left_hand_mode");
            leftHandModePreference.setOnPreferenceClickListener(this);

            restTimeoutPreference = (SingleChoicePreference) findPreference("pref_key_rest_timeout");
            restTimeoutPreference.setOnPreferenceChangeListener(this);

            prefetchPreference = (SingleChoicePreference) findPreference("pref_key_prefetch");
            prefetchPreference.setOnPreferenceChangeListener(this);

            autoBuyPreference = (CheckBoxPreference) findPreference("pref_key_autobuy");
            autoBuyPreference.setOnPreferenceClickListener(this);

            final PreferenceScreen root = getPreferenceScreen();
            autoBuyCategory = (PreferenceCategory) findPreference("pref_key_category_autobuy");
            String autoBuyStatus = getAutoBuyStatus();
            // "0" leaves the box unchecked and "1" checks it. Any other status, including null for
            // a logged-out user or a missing book id, removes the whole auto-buy category from the
            // screen.
            if (TextUtils.equals("0", autoBuyStatus)) {
                autoBuyPreference.setChecked(false);
            } else if (TextUtils.equals("1", autoBuyStatus)) {
                autoBuyPreference.setChecked(true);
            } else {
                root.removePreference(autoBuyCategory);
            }

            autoSwitchModePreference = (CheckBoxPreference) findPreference("pref_key_auto_switch_mode");
            autoSwitchModePreference.setOnPreferenceClickListener(this);

            autoSwitchNightPreference = (TimePickerPreference) findPreference("pref_key_auto_switch_night");
            autoSwitchNightPreference.setOnPreferenceChangeListener(this);

            autoSwitchDayPreference = (TimePickerPreference) findPreference("pref_key_auto_switch_day");
            autoSwitchDayPreference.setOnPreferenceChangeListener(this);

            feedbackPreference = findPreference("pref_key_feedback");
            // Feedback is the only optional entry; when the XML omits it, no listener is attached.
            if (feedbackPreference != null) {
                feedbackPreference.setOnPreferenceClickListener(this);
            }
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        @Override
        public void onResume() {
            super.onResume();

            // Padding is cleared on every resume so the list fills the container edge to edge.
            getListView().setPadding(0, 0, 0, 0);
            ReaderManager readerManager = ReaderManager.getInstance(getActivity());
            int brightness = readerManager.getScreenBrightnessValue();
            WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
            // Only 1..100 is applied; for example, 60 becomes 60 / 100 = 0.6f. A value of 0 or out
            // of range leaves the window brightness unchanged.
            if (brightness > 0 && brightness <= brightnessLimit) {
                layoutParams.screenBrightness = (float) brightness / brightnessLimit;
                getActivity().getWindow().setAttributes(layoutParams);
            }
            // Values are reloaded on every resume so the list shows ReaderManager's current state.
            // Each string must match an entry value in the matching array for a choice to appear
            // selected.
            nextPagePreference.setValue(getFlipAnimationText());
            voiceFlipPreference.setChecked(readerManager.isFlipByVolumeKeyEnabled());
            screenTimeoutPreference.setValue(getScreenTimeoutText());
            if (restTimeoutPreference != null) {
                restTimeoutPreference.setValue(getRestTimeoutText());
            }
            if (prefetchPreference != null) {
                prefetchPreference.setValue(getPrefetchText());
            }
            // The three auto-switch entries are filled together. The stored times are longs, shown
            // as their decimal strings so the time pickers can read them back.
            if (autoSwitchModePreference != null && autoSwitchNightPreference != null
                && autoSwitchDayPreference != null) {
                autoSwitchModePreference.setChecked(readerManager.isAutoSwitchModeEnabled());
                autoSwitchNightPreference.setValue(
                    String.valueOf(readerManager.getAutoSwitchNightTime()));
                autoSwitchDayPreference.setValue(
                    String.valueOf(readerManager.getAutoSwitchDayTime()));
            }
            if (leftHandModePreference != null) {
                leftHandModePreference.setChecked(readerManager.isLeftHandModeEnabled());
            }
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            String key = preference.getKey();
            if ("pref_key_voice_flip".equals(key)) {
                CheckBoxPreference checkBox = (CheckBoxPreference) preference;
                ReaderManager.getInstance(getActivity()).setFlipByVolumeKeyEnabled(
                    checkBox.isChecked());
                return false;
            } else if ("pref_key_left_hand_mode".equals(key)) {
                CheckBoxPreference checkBox = (CheckBoxPreference) preference;
                ReaderManager.getInstance(getActivity()).setLeftHandModeEnabled(
                    checkBox.isChecked());
                return false;
            } else if ("pref_key_auto_switch_mode".equals(key)) {
                CheckBoxPreference checkBox = (CheckBoxPreference) preference;
                ReaderManager.getInstance(getActivity()).setAutoSwitchModeEnabled(
                    checkBox.isChecked());
                return false;
            } else if ("pref_key_feedback".equals(key)) {
                // Opens the FAQ page and records a statistics event for the tap.
                FeedbackPlugin.openFaq("2");
                StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "010609", "2");
                return true;
            } else if ("pref_key_autobuy".equals(key)) {
                CheckBoxPreference checkBox = (CheckBoxPreference) preference;
                // Uses the same "1"/"0" encoding that onActivityCreated reads, stored against this
                // fragment's book id.
                String status = checkBox.isChecked() ? "1" : "0";
                SearchBoxDownloadManager.getInstance(getActivity())
                        .saveOrUpdateAutoBuyStatus(gid, status);
            }
            return false;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String key = preference.getKey();
            if ("pref_key_next_page".equals(key)) {
                String selected = (String) newValue;
                // Unlike the other list branches, the flip type has no fallback: an unmatched
                // selection stores type 0.
                int newType = 0;
                String[] flipAnimationEntryValues = getResources()
                    .getStringArray(R.array.reader_flip_ani_entry_values);
                int len = flipAnimationEntryValues.length;
                for (int i = 0; i < len; i++) {
                    String entry = flipAnimationEntryValues[i];
                    if (!entry.equals(selected)) {
                        continue;
                    }
                    try {
                        newType = Integer.parseInt(entry);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                ReaderManager.getInstance(getActivity()).setFlipAnimationType(newType);
            } else if ("pref_key_screen_timeout".equals(key)) {
                String selected = (String) newValue;
                int newTimeout = 0;
                String[] timeEntryValues = getResources()
                    .getStringArray(R.array.reader_screen_time_entry_values);
                int len = timeEntryValues.length;
                for (int i = 0; i < len; i++) {
                    String entry = timeEntryValues[i];
                    if (!entry.equals(selected)) {
                        continue;
                    }
                    try {
                        newTimeout = Integer.parseInt(entry);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // A result of 0 means the loop found no match, the entry failed to parse, or the
                // entry itself was "0". In each case the first entry of the array is used; for
                // example, an unknown string takes timeEntryValues[0].
                if (newTimeout == 0) {
                    try {
                        newTimeout = Integer.parseInt(timeEntryValues[0]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                ReaderManager.getInstance(getActivity()).setScreenOffTimeValue(newTimeout);
            } else if ("pref_key_rest_timeout".equals(key)) {
                String selected = (String) newValue;
                // The rest time is kept as a long, matching ReaderManager's setRestTimeValue and
                // getRestTimeValue.
                long newTimeout = 0l;
                String[] timeEntryValues = getResources()
                    .getStringArray(R.array.reader_rest_time_entry_values);
                int len = timeEntryValues.length;
                for (int i = 0; i < len; i++) {
                    String entry = timeEntryValues[i];
                    if (!entry.equals(selected)) {
                        continue;
                    }
                    try {
                        newTimeout = Long.parseLong(entry);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                if (newTimeout == 0) {
                    try {
                        newTimeout = Long.parseLong(timeEntryValues[0]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                ReaderManager.getInstance(getActivity()).setRestTimeValue(newTimeout);
            } else if ("pref_key_prefetch".equals(key)) {
                String selected = (String) newValue;
                int newPrefetch = 0;
                String[] timeEntryValues = getResources()
                    .getStringArray(R.array.reader_prefetch_entry_values);
                int len = timeEntryValues.length;
                for (int i = 0; i < len; i++) {
                    String entry = timeEntryValues[i];
                    if (!entry.equals(selected)) {
                        continue;
                    }
                    try {
                        newPrefetch = Integer.parseInt(entry);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Same fallback as the screen timeout: an unmatched choice takes the first
                // prefetch entry.
                if (newPrefetch == 0) {
                    try {
                        newPrefetch = Integer.parseInt(timeEntryValues[0]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                ReaderManager.getInstance(getActivity()).setPrefetchNumber(newPrefetch);
            } else if ("pref_key_auto_switch_night".equals(key)) {
                String selected = (String) newValue;
                // The time picker supplies its value as a string of digits; anything else stores 0
                // as the night switch time.
                long newTime = parseDigitsToLong(selected);
                ReaderManager.getInstance(getActivity()).setAutoSwitchNightTime(newTime);
            } else if ("pref_key_auto_switch_day".equals(key)) {
                String selected = (String) newValue;
                long newTime = parseDigitsToLong(selected);
                ReaderManager.getInstance(getActivity()).setAutoSwitchDayTime(newTime);
            }
            return true;
        }

        /**
         * Returns the parsed number, or 0 when the string has a non-digit or is too long for a
         * long (the NumberFormatException is caught). For example, "1230" gives 1230 and "12:30"
         * gives 0.
         */
        private long parseDigitsToLong(String str) {
            long value = 0;
            if (TextUtils.isDigitsOnly(str)) {
                try {
                    value = Long.parseLong(str);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return value;
        }

        /**
         * These getters turn the stored numbers into strings so they can be compared with the
         * string entry values of the list preferences.
         */
        private String getFlipAnimationText() {
            int type = ReaderManager.getInstance(getActivity()).getFlipAnimationType();
            return String.valueOf(type);
        }

        private String getScreenTimeoutText() {
            int timeout = ReaderManager.getInstance(getActivity()).getScreenOffTimeValue();
            return String.valueOf(timeout);
        }

        private String getRestTimeoutText() {
            long timeout = ReaderManager.getInstance(getActivity()).getRestTimeValue();
            return String.valueOf(timeout);
        }

        private String getPrefetchText() {
            int value = ReaderManager.getInstance(getActivity()).getPrefetchNumber();
            return String.valueOf(value);
        }
    }
}
