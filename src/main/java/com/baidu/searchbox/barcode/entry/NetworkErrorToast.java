/*
 * Shows a short toast saying the network is unavailable, using the owner's context;
 * onResultDownloadClick posts it through the main-thread handler when no connection is found.
 */
package com.baidu.searchbox.barcode.entry;

import android.widget.Toast;

import com.baidu.searchbox.R;

class NetworkErrorToast implements Runnable {
    final ResultActionHandler owner;

    NetworkErrorToast(ResultActionHandler resultActionHandler) {
        this.owner = resultActionHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        Toast.makeText(this.owner.mContext, R.string.barcode_network_unavailable, 0).show();
    }
}
