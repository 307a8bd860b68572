/*
 * Dialog button handler that resumes the kernel download after the cancel click paused it, by
 * calling the enclosing binder's toggleDownloading with cancel set to false.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

class KeepDownloadDialogListener implements DialogInterface.OnClickListener {
    final WebkitPluginViewBinder.CancelDownloadClickListener outerBinder;
    final FragmentActivity activity;

    KeepDownloadDialogListener(WebkitPluginViewBinder.CancelDownloadClickListener listener, FragmentActivity acitivity) {
        this.outerBinder = listener;
        this.activity = acitivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // With cancel false, a paused download is resumed.
        outerBinder.binder.toggleDownloading(activity, false);
    }
}
