/*
 * Handles a dialog click that wipes the saved search history through HistoryControl.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;

import com.baidu.searchbox.database.HistoryControl;

/**
 * Confirms "clear search history" on the privacy page.
 */
class ClearHistoryClickListener implements DialogInterface.OnClickListener {
    final HistoryPrivacySettingsActivity.PrivacySettingsFragment fragment;

    ClearHistoryClickListener(HistoryPrivacySettingsActivity.PrivacySettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getActivity() is null once the fragment is detached, and then nothing is cleared. The
        // value of which is not checked.
        if (fragment.getActivity() != null) {
            HistoryControl.getInstance(fragment.getActivity().getApplicationContext()).clearHistory();
        }
    }
}
