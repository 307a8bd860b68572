/*
 * Handles the permission dialog's confirm by asking the activity to request READ_CONTACTS with
 * request code 1.
 */
package com.baidu.searchbox.account.friendselect;

import android.Manifest;

class PermissionDialogListener implements PermissionDialogFragment.Listener {
    final LinkmanListActivity activity;
    PermissionDialogListener(LinkmanListActivity a) {
        activity = a;
    }

    @Override
    public void onConfirm() {
        activity.requestPermission(new String[]{Manifest.permission.READ_CONTACTS},
                1);
    }
}
