package com.baidu.searchbox;

import android.content.DialogInterface;

import com.baidu.webkit.sdk.BCookieManager;

/**
 * Confirms "clear cookies" on the privacy page: removes every cookie of the browser.
 */
class ClearCookiesClickListener implements DialogInterface.OnClickListener {
    final HistoryPrivacySettingsActivity.PrivacySettingsFragment fragment;

    ClearCookiesClickListener(HistoryPrivacySettingsActivity.PrivacySettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BCookieManager.getInstance().removeAllCookie();
    }
}
