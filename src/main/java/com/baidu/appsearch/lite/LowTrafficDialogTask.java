/*
 * Runs on the UI thread. It adds a low-traffic download button to the confirmation dialog already
 * on screen, redraws the dialog and reapplies day or night mode. Taps on the new button go to
 * BundledInstallClickListener.
 */
package com.baidu.appsearch.lite;

import com.baidu.android.ext.widget.dialog.ListButtonDialogView;
import com.baidu.android.ext.widget.dialog.ListButtonDialogView.ListButtonDialogBuilder;
import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

class LowTrafficDialogTask implements Runnable {
    final DownloadInfoResultListener infoListener;

    LowTrafficDialogTask(DownloadInfoResultListener downloadInfoResultListener) {
        this.infoListener = downloadInfoResultListener;
    }

    @Override
    public void run() {
        // Does nothing when the dialog is null or no longer showing, for example when it was
        // closed before the answer arrived.
        if (this.infoListener.dialog != null && this.infoListener.dialog.isShowing()) {
            // The builder and view casts require the shown dialog to be a list-button dialog.
            ListButtonDialogBuilder builder = (ListButtonDialogBuilder) this.infoListener.dialog.getBuilder();
            // The color array gives the day color first and the night color second.
            builder.addButton(this.infoListener.dialogTask.context.getText(R.string.low_traffic_download), 0, new int[]{R.color.low_traffic_download_day_color, R.color.low_traffic_download_night_color}, new BundledInstallClickListener(this));
            ((ListButtonDialogView) this.infoListener.dialog).refresh();
            // Mode is set again after refresh, matching what the confirmation task did after show.
            if (WebkitKernelPlugin.isNightMode(this.infoListener.dialogTask.context)) {
                builder.setDayMode(false);
            } else {
                builder.setDayMode(true);
            }
        }
    }
}
