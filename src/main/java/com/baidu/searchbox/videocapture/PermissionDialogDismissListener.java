/*
 * Runs whenever the permission dialog closes, whichever button closed it, and reports the capture
 * as cancelled to the fragment's listener when one is set.
 */
package com.baidu.searchbox.videocapture;

import android.content.DialogInterface;

class PermissionDialogDismissListener implements DialogInterface.OnDismissListener {
    final VideoCaptureFragment fragment;

    PermissionDialogDismissListener(VideoCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (fragment.listener != null) {
            fragment.listener.onCancel();
        }
    }
}
