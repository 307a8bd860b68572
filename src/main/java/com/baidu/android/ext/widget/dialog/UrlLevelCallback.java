/*
 * Receives the URL level answer from SafeUrlManager and moves both the status code and the result
 * string onto the UI thread through UrlLevelUpdateRunnable, because the handling touches views.
 */
package com.baidu.android.ext.widget.dialog;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.util.Utility;

class UrlLevelCallback implements InvokeCallback {

    final DownloadUrlCheckDialog dialog;

    UrlLevelCallback(DownloadUrlCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void onResult(int statusCode, String result) {
        Utility.runOnUiThread(new UrlLevelUpdateRunnable(this, statusCode, result));
    }
}
