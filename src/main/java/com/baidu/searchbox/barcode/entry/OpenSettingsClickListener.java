/*
 * Sends the user to the system app-details settings page so a denied camera permission can be
 * granted by hand. It then clears permissionRequested so the activity's next onResume asks for the
 * permission again.
 */
package com.baidu.searchbox.barcode.entry;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    final QRCodeScannerActivity activity;

    OpenSettingsClickListener(QRCodeScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent appDetailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The activity overrides getPackageName, so in scanner mode this opens the page for the
        // package that Util.getTargetPackageName reports.
        appDetailsIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        appDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(appDetailsIntent);
        activity.permissionRequested = false;
    }
}
