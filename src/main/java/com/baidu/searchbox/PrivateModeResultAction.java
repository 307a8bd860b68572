package com.baidu.searchbox;

import com.baidu.searchbox.database.HistoryConfig;

import rx.functions.Action1;

/**
 * Hands the result of the asynchronous private-mode update to the privacy settings page.
 */
class PrivateModeResultAction implements Action1<HistoryConfig.PrivateModeResult> {
    final HistoryPrivacySettingsActivity activity;

    PrivateModeResultAction(HistoryPrivacySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(HistoryConfig.PrivateModeResult result) {
        activity.onHistoryPrivacyChanged(result);
    }
}
