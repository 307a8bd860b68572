package com.baidu.searchbox.account;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.BarcodeScannerActivity;
import com.baidu.searchbox.util.Utility;

/**
 * The scan button of the QR sign-in guide: opens the code scanner, from which a PC's sign-in code
 * leads to {@link QrLoginActivity}.
 */
class QrLoginSettingsLoginClickListener implements View.OnClickListener {
    final QrLoginSettingsActivity activity;

    QrLoginSettingsLoginClickListener(QrLoginSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utility.startActivitySafely(activity, new Intent(activity, BarcodeScannerActivity.class));
    }
}
