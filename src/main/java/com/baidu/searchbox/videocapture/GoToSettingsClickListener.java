/*
 * Negative-button handler of the permission dialog: it opens this app's details page in system
 * settings so camera and microphone access can be granted there, then closes the dialog.
 */
package com.baidu.searchbox.videocapture;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class GoToSettingsClickListener implements DialogInterface.OnClickListener {
    final VideoCaptureFragment fragment;

    GoToSettingsClickListener(VideoCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI naming this app selects which app's details page opens.
        Uri uri = Uri.fromParts("package", fragment.getContext().getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
