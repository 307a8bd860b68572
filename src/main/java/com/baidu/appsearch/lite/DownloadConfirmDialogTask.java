/*
 * Builds and shows the download confirmation dialog with the url and message. The dialog offers a
 * normal download button, an optional save-to-cloud button and a cancel button. Each button
 * listener keeps a reference to this task and reads its fields when tapped, so the fields describe
 * the pending download. After showing, the dialog's day or night look follows the web kernel's
 * night mode. If the app-search client is absent and bundled install is not disabled, an
 * asynchronous query may later add a low-traffic button to the same shown dialog.
 */
package com.baidu.appsearch.lite;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.ext.widget.dialog.DownloadUrlCheckDialog.DownloadUrlCheckDialogBuilder;
import com.baidu.appsearch.wrapper.AppSearchWrapper;
import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.util.DeviceUtils;

final class DownloadConfirmDialogTask implements Runnable {
    final long contentLength;
    final int source;
    final Spanned message;
    final String filename;
    final Context context;
    final String url;
    final String contentDisposition;
    final String mimeType;
    final String referer;
    final String userAgent;

    DownloadConfirmDialogTask(Context context, String url, Spanned message, String userAgent, String contentDisposition, String mimeType, String referer, long contentLength, int source, String filename) {
        this.context = context;
        this.url = url;
        this.message = message;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.referer = referer;
        this.contentLength = contentLength;
        this.source = source;
        this.filename = filename;
    }

    @Override
    public void run() {
        // Nothing is shown when the context is an Activity that is finishing; any non-Activity
        // context goes ahead.
        if (!(this.context instanceof Activity) || !((Activity) this.context).isFinishing()) {
            DownloadUrlCheckDialogBuilder builder = new DownloadUrlCheckDialogBuilder(this.context);
            builder.setCancelable(false);
            builder.setUrl(this.url).setMessage(this.message).addButton(this.context.getText(R.string.normal_download_btn), new DownloadOptionClickListener(this));
            if (DeviceUtils.isCloudSaveSupported(this.context.getApplicationContext())) {
                // The cloud option is added only when the device check, run on the application
                // context, reports support.
                builder.addButton(this.context.getText(R.string.browser_menu_save_image_net), new SaveToCloudClickListener(this));
            }
            // The cancel button has no listener. The title is set after all buttons are added.
            builder.addButton(this.context.getText(R.string.dialog_nagtive_button_text), null).setTitle(R.string.confirm_download_title);
            // Day or night mode is applied through the builder of the shown view, so it happens
            // after show.
            AlertDialogView alertDialogView = builder.show();
            if (WebkitKernelPlugin.isNightMode(this.context)) {
                alertDialogView.getBuilder().setDayMode(false);
            } else {
                alertDialogView.getBuilder().setDayMode(true);
            }
            if (!DownloadHelper.isAppSearchInstalled(this.context) && !DownloadHelper.isBundledInstallDisabled(this.context)) {
                // The wrapper answers later through DownloadInfoResultListener, which keeps the
                // shown dialog so that a button can be added to it.
                AppSearchWrapper.getInstance(this.context).isNeedBundledInstall(this.url, new DownloadInfoResultListener(this, alertDialogView));
            }
        }
    }
}
