/*
 * Handles a tap on the low-traffic button, which LowTrafficDialogTask adds to the download
 * confirmation dialog. It hands the pending download to the app-search wrapper for a bundled
 * install.
 */
package com.baidu.appsearch.lite;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.appsearch.wrapper.AppSearchWrapper;

class BundledInstallClickListener implements AdapterView.OnItemClickListener {
    final LowTrafficDialogTask lowTrafficTask;

    BundledInstallClickListener(LowTrafficDialogTask lowTrafficDialogTask) {
        this.lowTrafficTask = lowTrafficDialogTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The context, url and filename come from the dialog task that built the dialog, reached
        // through the low-traffic task and its info listener.
        AppSearchWrapper.getInstance(this.lowTrafficTask.infoListener.dialogTask.context).startInstallBundledAppSearch(this.lowTrafficTask.infoListener.dialogTask.context, this.lowTrafficTask.infoListener.dialogTask.url, this.lowTrafficTask.infoListener.dialogTask.filename);
    }
}
