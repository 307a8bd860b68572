/*
 * Handles the result of invoking the paper viewer plugin. Any nonzero result code shows the
 * load-failure dialog for the stored intent, while zero does nothing.
 */
package com.baidu.searchbox.plugins;

import android.content.Intent;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class PaperViewerInvokeCallback implements InvokeCallback {

    final PluginPaperViewerActivity activity;
    final Intent intent;

    PaperViewerInvokeCallback(PluginPaperViewerActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onResult(int i, String s) {
        if (i != 0) {
            activity.showLoadFailDialog(intent);
        }

    }
}
