/*
 * Debug-screen click handler that asks for storage permission when the check returns 0. It then
 * opens a system chooser for any file type, with the result delivered to the activity under
 * request code 1.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.PermissionUtils;

class FileChooserClickListener implements View.OnClickListener {

    final DebugSettingActivity activity;

    FileChooserClickListener(DebugSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int perm = PermissionUtils.checkStoragePermission(activity);
        if (perm == 0) {
            // The chooser below is launched right after this request, without waiting for the
            // permission result.
            activity.requestPermissions(DebugSettingActivity.storagePermissions, 1001);
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        try {
            activity.startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 1);
        } catch (ActivityNotFoundException ex) {
            // Reached when no app can handle ACTION_GET_CONTENT.
            Toast.makeText(activity, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }
}
