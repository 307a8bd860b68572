package com.baidu.searchbox;

import com.baidu.android.ext.widget.preference.Preference;

/**
 * Keeps the private-mode checkbox from flipping on its own: the click starts the update, and the
 * checkbox follows the stored state once the update reports back.
 */
class PrivateModePreferenceListener implements Preference.OnPreferenceChangeListener {
    final HistoryPrivacySettingsActivity.PrivacySettingsFragment fragment;

    PrivateModePreferenceListener(HistoryPrivacySettingsActivity.PrivacySettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return false;
    }
}
