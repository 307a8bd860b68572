/*
 * Button handler for the permission dialog that only dismisses it; the click never uses the held
 * fragment reference.
 */
package com.baidu.searchbox.videocapture;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final VideoCaptureFragment fragment;

    DismissDialogClickListener(VideoCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
